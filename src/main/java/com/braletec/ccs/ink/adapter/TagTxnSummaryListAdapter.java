/*
 * Builds the rows of a tag list where each row shows a tag's name, transaction count and total,
 * and where an account owner can long-press the status area to change the tag. The constructor
 * flattens the status-grouped summaries into one sorted list, dropping tags whose status is
 * "0003", then narrows that list by the requested status into the list the adapter serves. getView
 * inflates a new row on each call and uses the numeric tag status to choose the count badge
 * background and which long-press menu to attach. Each menu action either starts another activity,
 * passing the tag and the current tab as extras, or updates the tag through the shared jot service
 * and shows a result dialog that leads back to ManageTagActivity.
 */
package com.braletec.ccs.ink.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.activity.EditTagActivity;
import com.braletec.ccs.ink.activity.ManageTagActivity;
import com.braletec.ccs.ink.activity.ReassignTransactionsActivity;
import com.braletec.ccs.ink.activity.TagDetailsActivity;
import com.braletec.ccs.ink.jot.service.JotService;
import com.braletec.ccs.ink.jot.service.exception.JotServiceException;
import com.braletec.ccs.ink.jot.service.impl.JotServiceFactory;
import com.braletec.ccs.ink.jot.util.JotDateUtil;
import com.braletec.ccs.ink.jot.util.StatusTagNameComparator;
import com.braletec.ccs.ink.jot.vo.TagStatusSummary;
import com.braletec.ccs.ink.jot.vo.TagSummary;
import com.braletec.ccs.ink.jot.vo.TagSummaryDetail;
import com.braletec.ccs.ink.jot.vo.Transaction;
import com.braletec.ccs.ink.jot.vo.TransactionRequest;
import com.braletec.ccs.ink.quickaction.ActionItem;
import com.braletec.ccs.ink.quickaction.QuickAction;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * The list of rows is computed once in the constructor. Menu actions change the TagSummary objects
 * in place but do not change which rows this adapter serves.
 */
public class TagTxnSummaryListAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows, read resources, build dialogs and start activities. AlertDialog needs
	 * an Activity context to show, so whatever is passed here or through setContext must be able
	 * to host dialogs.
	 */
	Context context;
	/**
	 * Raw input grouped by status; it is read only by getTags during construction.
	 */
	private List<TagStatusSummary> tagStatusSummaries;
	/**
	 * Passed back unchanged as the "currentTab" extra on every intent the menus start.
	 */
	final String currentTab;
	/**
	 * Filter applied by filterTags: "-1" keeps every tag, any other value keeps only tags whose
	 * status string is equal to it, and null keeps none.
	 */
	private final String tagStatus;

	/** The original, unfiltered tags. */
	private List<TagSummary> tagsOrig;

	/** The tags. */
	private List<TagSummary> tags;

	/** The logged-in account id. */
	String acctId = ChaseInkApplication.getCurrent().getLoggedInAccount()
			.getId();

	/** The jot service. */
	static JotService jotService = JotServiceFactory.getJotService();
	/**
	 * Always prints two decimals and at least one integer digit, with no grouping separators. For
	 * example, 5 becomes "$5.00", 0.5 becomes "$0.50" and 1234.5 becomes "$1234.50".
	 */
	private static final DecimalFormat currency = new DecimalFormat("$#0.00");

	/**
	 * Assignment order matters here. getTags reads tagStatusSummaries and filterTags reads both
	 * tagsOrig and tagStatus, so each must be set before the call that uses it.
	 */
	public TagTxnSummaryListAdapter(Context context,
			List<TagStatusSummary> tagStatusSummaries, String tagStatus,
			String currentTab) {
		this.context = context;
		this.tagStatusSummaries = tagStatusSummaries;
		// This must come after tagStatusSummaries is assigned, otherwise getTags would see null
		// and return an empty list.
		this.tagsOrig = getTags();
		this.tagStatus = tagStatus;
		this.currentTab = currentTab;
		// This runs last because it depends on both tagsOrig and tagStatus having been set.
		filterTags();
	}

	/**
	 * Gets the tags.
	 * 
	 * @return List<TagSummary>
	 */
	private List<TagSummary> getTags() {
		// The result is never null; a null tagStatusSummaries gives an empty list. Groups with a
		// null or empty tag list are skipped.
		List<TagSummary> tagSummaries = new ArrayList<TagSummary>();
		if (tagStatusSummaries != null) {
			for (TagStatusSummary tsSummary : tagStatusSummaries) {
				if (tsSummary.getTagSummary() != null) {
					if (tsSummary.getTagSummary().size() > 0) {
						for (TagSummary summary : tsSummary.getTagSummary()) {
							// This drops tags with status "0003", which is the value the reject
							// action writes, so rejected tags are missing even when the filter is
							// "-1". Every tag and its status must be non-null to pass this check.
							if (!summary.getTag().getTagStatus()
									.equals("0003")) {
								tagSummaries.add(summary);
							}
						}
					}
				}
			}
			// Sorting happens once here, so both branches of filterTags keep this order.
			Collections.sort(tagSummaries, new StatusTagNameComparator());
		}
		return tagSummaries;
	}

	/**
	 * Filter tags.
	 */
	private void filterTags() {

		// Reset and build the filter
		tags = new ArrayList<TagSummary>();

		// tagsOrig is never null after getTags, so this guard only matters if the construction
		// order changes.
		if (tagsOrig != null) {
			// In the show-all case, tags becomes the same list object as tagsOrig rather than a
			// copy.
			if ("-1".equals(tagStatus)) {
				// Show all tags
				tags = tagsOrig;
			} else {
				for (TagSummary tagSummary : tagsOrig) {
					// This compares whole strings. For example, a filter of "0001" keeps a tag
					// whose status is "0001", but a filter of "1" keeps nothing.
					if ((tagStatus != null)
							&& (tagStatus.equals(tagSummary.getTag()
									.getTagStatus()))) {
						tags.add(tagSummary);
					}
				}
			}
		}
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * The constructor always leaves tags non-null, so in practice this returns the filtered size.
	 */
	@Override
	public int getCount() {
		if (tags != null) {
			return tags.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// position must be between 0 and getCount() - 1; there is no bounds handling, so an
		// out-of-range position throws.
		return tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are tied to list order and not to a particular
		// tag.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// This is declared final so the anonymous listeners below can capture it and act on this
		// exact tag object.
		final TagSummary tagSummary = (TagSummary) getItem(position);

		LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is ignored, so every call inflates a fresh row and attaches new listeners;
		// no state carries over from a recycled row. Passing a null parent means the layout's root
		// layout parameters are not applied.
		View v = vi.inflate(R.layout.tag_txn_summary, null);

		TextView amount = (TextView) v.findViewById(R.id.tag_info_amount);
		final View status = v.findViewById(R.id.tag_info_status);
		TextView txtTagName = (TextView) v.findViewById(R.id.tag_info_name);
		// The date view is looked up only for status exactly "0000". For every other status it
		// stays null, and only the pending branch writes to it.
		TextView tagDt = null;

		// This must be non-null and numeric, because the switch below parses it.
		if (tagSummary.getTag().getTagStatus().equals("0000")) {
			tagDt = (TextView) v.findViewById(R.id.tag_info_date);
		}
		txtTagName.setText(tagSummary.getTag().getTagName());

		// Background and long-press actions depend on the tag status
		switch (Integer.parseInt(tagSummary.getTag().getTagStatus())) {
		case 0:
			// Pending
			amount.setBackgroundResource(R.drawable.amount_bg);
			// The create date is reformatted from the YYYYMMDD pattern into the MM_DD_YYYY pattern
			// of JotDateUtil and shown after the "Requested on " prefix.
			if (tagSummary != null && tagSummary.getTag().getCreateDate() != null) {

				String date = tagSummary.getTag().getCreateDate();
				
				if (tagDt != null) {
					tagDt.setText("Requested on "+ JotDateUtil.format(date, JotDateUtil.YYYYMMDD, JotDateUtil.MM_DD_YYYY));
				}
			} else {
				if (tagDt != null) {
					// Without a create date, only the prefix is shown.
					tagDt.setText("Requested on ");
				}
			}
			// The request date is made visible only on pending rows.
			tagDt.setVisibility(View.VISIBLE);
			// Only the account owner gets a long-press menu. For other users no listener is
			// attached, so a long press on the row does nothing here.
			if (ChaseInkApplication.getCurrent().isAccountOwner()) {
				status.setLongClickable(true);
				status.setOnLongClickListener(new OnLongClickListener() {
					public boolean onLongClick(View v) {

						// The popup is anchored to the long-pressed status view.
						final QuickAction quickAction = new QuickAction(v);
						final ActionItem detailsItem = new ActionItem();

						detailsItem.setIcon(context.getResources().getDrawable(
								R.drawable.arrow_big));
						detailsItem.setTitle("Details");
						detailsItem.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								quickAction.dismiss();
								Intent detailTagIntent = new Intent(context,
										TagDetailsActivity.class);
								detailTagIntent.putExtra("selectedTag",
										tagSummary.getTag());
								detailTagIntent.putExtra("currentTab",
										currentTab);
								context.startActivity(detailTagIntent);
							}
						});

						// Approve writes status "0001", the value case 1 shows as active, together
						// with the logged-in account id, directly onto the tag object.
						final ActionItem approveItem = new ActionItem();

						approveItem.setIcon(context.getResources().getDrawable(
								R.drawable.icon_check));
						approveItem.setTitle("Approve");
						approveItem.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								quickAction.dismiss();

								// The icon is changed after the popup has already been dismissed.
								approveItem.setIcon(context.getResources()
										.getDrawable(
												R.drawable.icon_check_pressed));
								// The tag is changed before updateTag is called, so if the service
								// throws, the in-memory tag still holds the new status.
								tagSummary.getTag().setTagStatus(
										"0001");
								tagSummary.getTag().setAccountId(acctId);

								try {
									// The update runs inside the click handler, so the UI thread
									// waits for the service to return.
									jotService.updateTag(tagSummary.getTag());
									
									// This dialog cannot be cancelled, so the user must pick Yes
									// or No, and both return to ManageTagActivity with the current
									// tab and FLAG_ACTIVITY_CLEAR_TOP.
									AlertDialog.Builder builder = new AlertDialog.Builder(
											context);
									builder.setMessage(
											context.getResources().getString(
													R.string.tag_approval_msg))
											.setCancelable(false)
											.setPositiveButton(
													"Yes",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int id) {
															Intent manageTagIntent = new Intent(context,
																	ManageTagActivity.class);
															manageTagIntent.putExtra("currentTab",currentTab);
															manageTagIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
															// ManageTagActivity is started before the send
															// intent, so the app that handles the send opens on
															// top of it.
															context.startActivity(manageTagIntent);
															
															 // Use the Intent constructor that takes an action
													         Intent intent = new Intent(Intent.ACTION_SEND);
													         
													         // Set the mime type of the data
													         intent.setType("text/plain");
													         
													         // Put data into the intent
													         intent.putExtra(Intent.EXTRA_SUBJECT, String.format(context.getString(R.string.tagApprovalRejectionSubject),tagSummary.getTag().getTagName(), "approved"));
													         // The subject is filled from
													         // tagApprovalRejectionSubject with the tag name and
													         // "approved". The body is filled from
													         // tagApprovalText with the tag name, and both go out
													         // as plain text through ACTION_SEND.
													         intent.putExtra(Intent.EXTRA_TEXT, String.format(context.getString(R.string.tagApprovalText),tagSummary.getTag().getTagName()));
													         intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													         context.startActivity(intent);
														}
													})
											.setNegativeButton(
													"No",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int id) {
															Intent manageTagIntent = new Intent(context,
																	ManageTagActivity.class);
															manageTagIntent.putExtra("currentTab",currentTab);
															manageTagIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
															context.startActivity(manageTagIntent);
														}
													});
									AlertDialog alert = builder.create();
									alert.setTitle(context.getResources()
											.getString(R.string.tag_response_title));
									alert.show();
								} catch (JotServiceException e) {
									// When the update fails, a dialog with no cancel option shows
									// the error, and its only button returns to ManageTagActivity.
									AlertDialog.Builder failedBuilder = new AlertDialog.Builder(
											context);
									failedBuilder
											.setMessage(
													context.getResources()
															.getString(
																	R.string.tag_error_msg))
											.setCancelable(false)
											.setPositiveButton(
													"OK",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int id) {
															Intent manageTagIntent = new Intent(
																	context,
																	ManageTagActivity.class);
															manageTagIntent.putExtra("currentTab",currentTab);
															manageTagIntent
																	.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
															context.startActivity(manageTagIntent);
														}
													});
									AlertDialog alert = failedBuilder.create();
									alert.setTitle(context.getResources()
											.getString(R.string.tag_error_title));
									alert.show();
								}
							}
						});

						// Rename hands the tag to EditTagActivity. FLAG_ACTIVITY_NO_HISTORY keeps
						// that screen off the back stack once the user leaves it. The tag must be
						// Serializable or Parcelable to travel as the "selectedTag" extra.
						final ActionItem renameItem = new ActionItem();

						renameItem.setIcon(context.getResources().getDrawable(
								R.drawable.edit));
						renameItem.setTitle("Rename");
						renameItem.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								quickAction.dismiss();

								renameItem.setIcon(context.getResources()
										.getDrawable(R.drawable.edit_pressed));
								Intent editTagIntent = new Intent(context,
										EditTagActivity.class);
								editTagIntent
										.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
								editTagIntent.putExtra("currentTab", currentTab);
								editTagIntent.putExtra("selectedTag",
										tagSummary.getTag());
								context.startActivity(editTagIntent);
							}
						});
						
						// Reassign loads the tag's transactions from the service before it opens
						// ReassignTransactionsActivity with refreshData set to true.
						final ActionItem reassignItem = new ActionItem();

						reassignItem.setIcon(context.getResources().getDrawable(
								R.drawable.edit));
						reassignItem.setTitle("Reassign");
						reassignItem.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								quickAction.dismiss();

								reassignItem.setIcon(context.getResources()
										.getDrawable(R.drawable.edit_pressed));
								Intent reassignTagActIntent = new Intent(context,
										ReassignTransactionsActivity.class);
								reassignTagActIntent
										.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
								reassignTagActIntent.putExtra("currentTab", currentTab);
								reassignTagActIntent.putExtra("refreshData", true);
								reassignTagActIntent.putExtra("selectedTag",
										tagSummary.getTag());
								// This fetch runs on the click thread. On failure
								// getTagSummaryDetail has already shown its error dialog and
								// returned null, so the activity is not started.
								TagSummaryDetail tagSummaryDetail = getTagSummaryDetail();
								// The error dialog has already been shown
								if (tagSummaryDetail == null) {
									return;
								}
								// The transactions are passed as a HashSet, which can go into an
								// extra as a Serializable. getTransactions must not return null,
								// because it is iterated directly.
								reassignTagActIntent.putExtra("txnSelectedList",populateTransactionSet(tagSummaryDetail.getTransactions()));
								context.startActivity(reassignTagActIntent);
							}

							// Copying the list into a HashSet drops any entries the set treats as
							// equal, so the receiving screen may get fewer items than the list
							// held.
							private HashSet<Transaction> populateTransactionSet(
									List<Transaction> transactions) {
								HashSet<Transaction> transactionsSet = new HashSet<Transaction>();
								Iterator<Transaction> itr = transactions.iterator();
								while (itr.hasNext()) {
									Transaction tx = itr.next();
									transactionsSet.add(tx);
								}
								return transactionsSet;
							}

							// The request pairs the logged-in account id with this tag's id. The
							// method returns null after showing the error dialog if the service
							// throws.
							private TagSummaryDetail getTagSummaryDetail() {
								TransactionRequest transactionRequest = new TransactionRequest();
								transactionRequest.setAccountId(acctId);
								transactionRequest.setTagId(tagSummary.getTag().getTagId());
								
								TagSummaryDetail tagSummaryDetail = null;
								try {
								tagSummaryDetail = jotService
										.getTagSummaryDetail(transactionRequest);
								}catch (JotServiceException e) {
									AlertDialog.Builder failedBuilder = new AlertDialog.Builder(
											context);
									failedBuilder
											.setMessage(
													context.getResources()
															.getString(
																	R.string.tag_error_msg))
											.setCancelable(false)
											.setPositiveButton(
													"OK",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int id) {
															// The error dialog's only button leads back to
															// ManageTagActivity. By then the reassign screen has
															// not been started.
															Intent manageTagIntent = new Intent(
																	context,
																	ManageTagActivity.class);
															manageTagIntent.putExtra("currentTab",currentTab);
															manageTagIntent
																	.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
															context.startActivity(manageTagIntent);
														}
													});
									AlertDialog alert = failedBuilder.create();
									alert.setTitle(context.getResources()
											.getString(R.string.tag_error_title));
									alert.show();
								}
								return tagSummaryDetail;
							}
						});

						// Reject asks for confirmation first, and only OK changes the tag and
						// calls the service.
						final ActionItem rejectItem = new ActionItem();

						rejectItem.setIcon(context.getResources().getDrawable(
								R.drawable.delete));
						rejectItem.setTitle("Reject");
						rejectItem.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								quickAction.dismiss();

								rejectItem.setIcon(context.getResources()
										.getDrawable(
												R.drawable.delete_pressed));

								final AlertDialog.Builder rejectTagDialog = new AlertDialog.Builder(
										context);
								rejectTagDialog
										.setMessage(
												context.getString(R.string.tag_reject_msg))
										.setCancelable(false)
										.setPositiveButton(
												"OK",
												new DialogInterface.OnClickListener() {

													// Reject Tag
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														// Status "0003" is the value getTags filters out, so
														// the tag is absent from any list built from fresh
														// data after this.
														tagSummary
																.getTag()
																.setTagStatus(
																		"0003");
														tagSummary.getTag()
																.setAccountId(
																		acctId);
														// The intent is built before the service call so
														// that the failure dialog below can reuse it.
														final Intent manageTagIntent = new Intent(
																context,
																ManageTagActivity.class);
														manageTagIntent
																.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
														manageTagIntent.putExtra("currentTab",currentTab);

														try {
															jotService
																	.updateTag(tagSummary
																			.getTag());
															
															AlertDialog.Builder builder = new AlertDialog.Builder(
																	context);
															// On success the user chooses Yes or No, and both go
															// back to ManageTagActivity. Yes also opens a
															// plain-text send with "rejected" in the subject.
															builder.setMessage(
																	context.getResources().getString(
																			R.string.tag_rejection_msg))
																	.setCancelable(false)
																	.setPositiveButton(
																			"Yes",
																			new DialogInterface.OnClickListener() {
																				public void onClick(
																						DialogInterface dialog,
																						int id) {
																					Intent manageTagIntent = new Intent(
																							context,
																							ManageTagActivity.class);
																					manageTagIntent
																							.putExtra(
																									"currentTab",
																									currentTab);
																					manageTagIntent
																							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
																					context.startActivity(manageTagIntent);
																					
																					Intent intent = new Intent(Intent.ACTION_SEND);
																					
																					// Set the mime type of the data
																					intent.setType("text/plain");
																					
																					// Put data into the intent
																					intent.putExtra(Intent.EXTRA_SUBJECT, String.format(context.getString(R.string.tagApprovalRejectionSubject),tagSummary.getTag().getTagName(), "rejected"));
																					// tagRejectionText is formatted with the tag name
																					// passed twice, so the string can refer to it in two
																					// places.
																					intent.putExtra(Intent.EXTRA_TEXT, String.format(context.getString(R.string.tagRejectionText),tagSummary.getTag().getTagName(),tagSummary.getTag().getTagName()));
																					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
																					context
																					
																							.startActivity(intent);
																					
																				}
																			})
																	.setNegativeButton(
																			"No",
																			new DialogInterface.OnClickListener() {
																				public void onClick(
																						DialogInterface dialog,
																						int id) {
																					Intent manageTagIntent = new Intent(
																							context,
																							ManageTagActivity.class);
																					manageTagIntent
																							.putExtra(
																									"currentTab",
																									currentTab);
																					manageTagIntent
																							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
																					context.startActivity(manageTagIntent);
																				}
																			});
															AlertDialog alert = builder
																	.create();
															alert.setTitle(context.getResources()
																	.getString(R.string.tag_rejected_title));
															alert.show();
														} catch (JotServiceException e) {
															AlertDialog.Builder failedBuilder = new AlertDialog.Builder(
																	context);
															failedBuilder
																	.setMessage(
																			context.getResources()
																					.getString(
																							R.string.tag_error_msg))
																	.setCancelable(
																			false)
																	.setPositiveButton(
																			"OK",
																			new DialogInterface.OnClickListener() {
																				@Override
																				public void onClick(
																						DialogInterface dialog,
																						int which) {
																					// This reuses the intent built before the call,
																					// which already carries CLEAR_TOP and the current
																					// tab.
																					context.startActivity(manageTagIntent);
																				}
																			});
															AlertDialog alert = failedBuilder
																	.create();
															alert.setTitle(context.getResources()
																	.getString(
																			R.string.tag_error_title));
															alert.show();
														}
													}
												})
										.setNegativeButton(
												"Cancel",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														// Cancel closes the confirmation and leaves the tag
														// unchanged.
														dialog.cancel();
													}
												});
								AlertDialog alert = rejectTagDialog.create();
								alert.setTitle(context.getResources()
										.getString(R.string.tag_reject_title));
								alert.show();
							}
						});

						// Menu order is Approve, Rename, optionally Reassign, then Reject. For
						// example, a tag with zero transactions shows three items, and a tag with
						// three transactions shows four.
						quickAction.addActionItem(approveItem);
						quickAction.addActionItem(renameItem);
						if(tagSummary.getNumberOfTransactions()>0){
							quickAction.addActionItem(reassignItem);
						}
						quickAction.addActionItem(rejectItem);
						quickAction.show();

						// Returning true tells Android the long press was handled.
						return true;
					}
				});
			}
			break;
		case 1:
			// Active
			amount.setBackgroundResource(R.drawable.amount_rounded);
			if (ChaseInkApplication.getCurrent().isAccountOwner()) {
				status.setLongClickable(true);
				status.setOnLongClickListener(new OnLongClickListener() {
					public boolean onLongClick(View v) {

						final QuickAction quickAction = new QuickAction(v);
						final ActionItem deactivateItem = new ActionItem();

						deactivateItem
								.setIcon(context.getResources().getDrawable(
										R.drawable.delete));
						deactivateItem.setTitle("Deactivate");
						deactivateItem
								.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										// Deactivate also asks for confirmation first; the tag is
										// changed only on OK.
										quickAction.dismiss();

										AlertDialog.Builder builder = new AlertDialog.Builder(
												context);
										builder.setMessage(
												context.getResources()
														.getString(
																R.string.dectivate))
												.setCancelable(false)
												.setPositiveButton(
														"OK",
														new DialogInterface.OnClickListener() {

															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																// Status "0002" is the value case 2 shows as
																// inactive. As with approve, it is written onto the
																// tag before the service call.
																tagSummary
																		.getTag()
																		.setTagStatus(
																				"0002");
																tagSummary
																		.getTag()
																		.setAccountId(
																				acctId);
																final Intent manageTagIntent = new Intent(
																		context,
																		ManageTagActivity.class);
																manageTagIntent
																		.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
																manageTagIntent
																		.putExtra(
																				"currentTab",
																				currentTab);
																try {
																	jotService
																			.updateTag(tagSummary
																					.getTag());
																	// Unlike the other outcomes, the success message and
																	// title here are literal strings rather than string
																	// resources.
																	AlertDialog.Builder builder = new AlertDialog.Builder(
																			context);
																	builder.setMessage(
																			"Tag Deactivated.")
																			.setCancelable(
																					false)
																			.setPositiveButton(
																					"OK",
																					new DialogInterface.OnClickListener() {
																						public void onClick(
																								DialogInterface dialog,
																								int id) {
																							Intent manageTagIntent = new Intent(
																									context,
																									ManageTagActivity.class);
																							manageTagIntent
																									.putExtra(
																											"currentTab",
																											currentTab);
																							manageTagIntent
																									.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
																							context.startActivity(manageTagIntent);
																						}
																					});
																	AlertDialog alert = builder
																			.create();
																	alert.setTitle("Tag Update Successful.");
																	alert.show();
																} catch (JotServiceException e) {
																	AlertDialog.Builder failedBuilder = new AlertDialog.Builder(
																			context);
																	failedBuilder
																			.setMessage(
																					context.getResources()
																							.getString(
																									R.string.tag_error_msg))
																			.setCancelable(
																					false)
																			.setPositiveButton(
																					"OK",
																					new DialogInterface.OnClickListener() {
																						@Override
																						public void onClick(
																								DialogInterface dialog,
																								int which) {
																							context.startActivity(manageTagIntent);
																						}
																					});
																	AlertDialog alert = failedBuilder
																			.create();
																	// This uses the setTitle overload that takes a
																	// resource id directly.
																	alert.setTitle(R.string.tag_error_title);
																	alert.show();
																}
															}
														})
												.setNegativeButton(
														"Cancel",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int id) {
																// Cancel leaves the tag active and untouched.
																dialog.cancel();
															}
														});
										AlertDialog alert = builder.create();
										alert.setTitle(context.getResources()
												.getString(R.string.deactivate_title));
										alert.show();
									}
								});

						final ActionItem renameItem = new ActionItem();

						renameItem.setIcon(context.getResources().getDrawable(
								R.drawable.edit));
						renameItem.setTitle("Rename");
						renameItem.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								quickAction.dismiss();

								renameItem.setIcon(context.getResources()
										.getDrawable(R.drawable.edit_pressed));
								Intent editTagIntent = new Intent(context,
										EditTagActivity.class);
								editTagIntent
										.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
								editTagIntent.putExtra("currentTab", currentTab);
								editTagIntent.putExtra("selectedTag",
										tagSummary.getTag());
								context.startActivity(editTagIntent);
							}
						});

						quickAction.addActionItem(deactivateItem);
						quickAction.addActionItem(renameItem);
						quickAction.show();

						return true;
					}
				});
			}
			break;
		case 2:
			// Inactive
			amount.setBackgroundResource(R.drawable.amount_r_grey);
			if (ChaseInkApplication.getCurrent().isAccountOwner()) {
				status.setLongClickable(true);
				status.setOnLongClickListener(new OnLongClickListener() {
					public boolean onLongClick(View v) {

						final QuickAction quickAction = new QuickAction(v);
						final ActionItem activateItem = new ActionItem();

						activateItem.setIcon(context.getResources()
								.getDrawable(R.drawable.icon_check));
						activateItem.setTitle("Activate");
						activateItem.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								// Activate follows the same confirm-then-update flow as
								// Deactivate, but writes "0001".
								quickAction.dismiss();

								AlertDialog.Builder builder = new AlertDialog.Builder(
										context);
								builder.setMessage(
										context.getResources().getString(
												R.string.activate))
										.setCancelable(false)
										.setPositiveButton(
												"OK",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														// This is written before updateTag, so a failed call
														// still leaves the in-memory tag at "0001".
														tagSummary
																.getTag()
																.setTagStatus(
																		"0001");
														tagSummary
																.getTag()
																.setAccountId(
																		acctId);
														final Intent manageTagIntent = new Intent(
																context,
																ManageTagActivity.class);
														manageTagIntent
																.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
														manageTagIntent
																.putExtra(
																		"currentTab",
																		currentTab);
														try {
															jotService
																	.updateTag(tagSummary
																			.getTag());
															AlertDialog.Builder builder = new AlertDialog.Builder(
																	context);
															builder.setMessage(
																	"Tag Activated.")
																	.setCancelable(
																			false)
																	.setPositiveButton(
																			"OK",
																			new DialogInterface.OnClickListener() {
																				public void onClick(
																						DialogInterface dialog,
																						int id) {
																					Intent manageTagIntent = new Intent(
																							context,
																							ManageTagActivity.class);
																					manageTagIntent
																							.putExtra(
																									"currentTab",
																									currentTab);
																					manageTagIntent
																							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
																					context.startActivity(manageTagIntent);
																				}
																			});
															AlertDialog alert = builder
																	.create();
															alert.setTitle("Tag Update Successful.");
															alert.show();
														} catch (JotServiceException e) {
															AlertDialog.Builder failedBuilder = new AlertDialog.Builder(
																	context);
															failedBuilder
																	.setMessage(
																			context.getResources()
																					.getString(
																							R.string.tag_error_msg))
																	.setCancelable(
																			false)
																	.setPositiveButton(
																			"OK",
																			new DialogInterface.OnClickListener() {
																				@Override
																				public void onClick(
																						DialogInterface dialog,
																						int which) {
																					// The failure dialog's button reuses the prebuilt
																					// intent back to ManageTagActivity.
																					context.startActivity(manageTagIntent);
																				}
																			});
															AlertDialog alert = failedBuilder
																	.create();
															alert.setTitle(R.string.tag_error_title);
															alert.show();
														}
													}
												})
										.setNegativeButton(
												"Cancel",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {
														// Cancel leaves the tag inactive.
														dialog.cancel();
													}
												});
								AlertDialog alert = builder.create();
								alert.setTitle(context.getResources()
										.getString(R.string.activate_title));
								alert.show();
							}
						});

						final ActionItem renameItem = new ActionItem();

						renameItem.setIcon(context.getResources().getDrawable(
								R.drawable.edit));
						renameItem.setTitle("Rename");
						renameItem.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								quickAction.dismiss();

								renameItem.setIcon(context.getResources()
										.getDrawable(R.drawable.edit_pressed));
								Intent editTagIntent = new Intent(context,
										EditTagActivity.class);
								editTagIntent
										.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
								editTagIntent.putExtra("currentTab", currentTab);
								editTagIntent.putExtra("selectedTag",
										tagSummary.getTag());
								context.startActivity(editTagIntent);
							}
						});

						quickAction.addActionItem(activateItem);
						quickAction.addActionItem(renameItem);
						quickAction.show();

						return true;
					}
				});
			}
			break;
		// This covers status values other than 0, 1 and 2 that parse as integers. The row gets the
		// pending background and no menu.
		default:
			amount.setBackgroundResource(R.drawable.amount_bg);
			if (ChaseInkApplication.getCurrent().isAccountOwner()) {
				status.setLongClickable(true);
				// The listener returns false, so the long press is not consumed and normal
				// long-press handling still applies.
				status.setOnLongClickListener(new OnLongClickListener() {
					public boolean onLongClick(View v) {
						return false;
					}
				});
			}
			break;
		}

		// The total is formatted with the shared currency pattern. For example, an amount of 12.5
		// shows as "$12.50".
		TextView txtAmt = (TextView) v.findViewById(R.id.tag_info_total);
		txtAmt.setText(currency.format(tagSummary.getAmount()));

		// The badge shows the transaction count, for example "3", and is left blank when the count
		// is zero or negative.
		if (tagSummary.getNumberOfTransactions() > 0) {
			amount.setText(String.valueOf(tagSummary.getNumberOfTransactions()));
		} else {
			amount.setText("");
		}
		return v;
	}
}
