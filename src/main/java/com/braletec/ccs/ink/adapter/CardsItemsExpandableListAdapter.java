/*
 * Turns a list of accounts into an expandable list. Each account is grouped under one letter taken
 * from its masked name, after the list has been sorted with a last-name comparator. Group rows
 * show the letter. Child rows show either the spending balance as text or, when
 * spendingLimitAdapter is set, the spending limit on a tappable button. Tapping the button opens
 * an input dialog through SpendingLimitListener, which checks the amount against the owner's
 * credit limit before passing it to setSpendingLimit. The groups list and children map are filled
 * once in the constructor, and every position-based getter reads them.
 */
package com.braletec.ccs.ink.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.jot.util.AccountLastNameComparator;
import com.braletec.ccs.ink.jot.vo.InkAccountDetail;
import com.braletec.sig.android.domain.Account;
import com.braletec.sig.android.domain.IAccount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardsItemsExpandableListAdapter extends BaseExpandableListAdapter {

	private Map<String, InkAccountDetail> accountDetailList;
	/**
	 * Group keys in first-seen order; an index here is the group position used by all getters.
	 * Because the accounts are sorted before grouping, this order follows the comparator's sort
	 * order.
	 */
	private List<String> groups = new ArrayList<String>();
	/**
	 * Maps each group key to its accounts, kept in the order they were appended after sorting.
	 */
	private Map<String, ArrayList<IAccount>> children = new HashMap<String, ArrayList<IAccount>>();
	Context context;
	LayoutInflater inflater;
	/**
	 * Chooses how getChildView renders a child: false shows the balance as text, true shows the
	 * limit on a button.
	 */
	private boolean spendingLimitAdapter = false;

	public CardsItemsExpandableListAdapter(Context context,
			List<IAccount> accounts, ExpandableListView list) {

		super();
		this.context = context;
		// This inflater is shared by the row views and by SpendingLimitListener's dialogs.
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Sorting must come first so group order and child order both follow the comparator;
		// Collections.sort reorders the caller's list in place.
		sortSubAccounts(accounts);
		setGroupsAndChildren(accounts);
	}

	public Map<String, InkAccountDetail> getAccountDetailList() {
		return accountDetailList;
	}

	public void setAccountDetailList(
			Map<String, InkAccountDetail> accountDetailList) {
		this.accountDetailList = accountDetailList;
	}

	public boolean isSpendingLimitAdapter() {
		return spendingLimitAdapter;
	}

	public void setSpendingLimitAdapter(boolean spendingLimitAdapter) {
		this.spendingLimitAdapter = spendingLimitAdapter;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	private void setGroupsAndChildren(List<IAccount> list) {
		String group;

		for (IAccount a : list) {
			// Group by the first letter of the second word, or of the first
			// word when there is no second one.
			String[] ss = a.getAccountNameNumberMask(false).split(" ");
			// For "Card Smith 1234", ss[1] is "Smith", giving group "S". For a one-word name,
			// ss[1] throws and the catch uses ss[0]. An empty second token, as from a double
			// space, also throws and falls back.
			try {
				group = ss[1].substring(0, 1);
			} catch (Exception e) {
				group = ss[0].substring(0, 1);
			}

			// The contains check keeps each key once and preserves first-seen order.
			if (!groups.contains(group))
				groups.add(group);

			if (children.containsKey(group)) {
				children.get(group).add(a);
			} else {
				ArrayList<IAccount> subList = new ArrayList<IAccount>();
				subList.add(a);
				children.put(group, subList);
			}
		}
	}

	private void sortSubAccounts(List<IAccount> accounts) {
		Collections.sort(accounts, new AccountLastNameComparator());
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The group position is resolved to its key through groups, then the child is looked up in
		// that key's list.
		return children.get(groups.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are only positions within a group, so children in different groups share ids.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;

		String tmpVal;

		// Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when a
		// row is first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.activity_cards_spending_limits_sub_list, null);

			holder = new ViewHolder();

			if (convertView != null) {
				holder.nameNumberMask = (TextView) convertView
						.findViewById(R.id.transfer_account_name);
				holder.currentBalance = (TextView) convertView
						.findViewById(R.id.transfer_current_balance);
				holder.currentBalanceButton = (Button) convertView
						.findViewById(R.id.transfer_current_balance_button);
				convertView.setTag(holder);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every stored IAccount must be an Account here, or this cast throws ClassCastException.
		Account subAccount = (Account) getChild(groupPosition, childPosition);

		holder.nameNumberMask.setText(subAccount
				.getAccountNameNumberMask(false));
		holder.nameNumberMask.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

		// Both branches set both views' visibility, because a recycled row may last have been
		// bound in the other mode.
		if (!isSpendingLimitAdapter()) {
			tmpVal = ChaseInkApplication.getCurrent().getAmountDetail(
					subAccount.getId(), "spendingBalance");

			holder.currentBalance.setText(tmpVal);
			holder.currentBalance.setVisibility(TextView.VISIBLE);
			holder.currentBalanceButton.setVisibility(Button.GONE);
		} else {
			tmpVal = ChaseInkApplication.getCurrent().getAmountDetail(
					subAccount.getId(), "spendingLimit");

			// substring(1) drops the leading symbol, so "$0.00" becomes "0.00" and is shown as
			// "Not Set". A null or empty value throws, and the error is only logged.
			try {
				if (tmpVal.substring(1).equals("0.00"))
					tmpVal = "Not Set";
			} catch (Exception e) {
				Log.e("Error Spending Limit", e.getLocalizedMessage());
			}

			holder.currentBalanceButton.setText(tmpVal);
			// A new listener is attached on every bind so a recycled button always refers to the
			// account now in that row.
			holder.currentBalanceButton
					.setOnClickListener(new SpendingLimitListener(this,
							subAccount, holder.currentBalanceButton));
			holder.currentBalanceButton.setVisibility(Button.VISIBLE);
			holder.currentBalance.setVisibility(TextView.GONE);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		String groupName = groups.get(groupPosition);
		// A group with no entry in children counts as zero children.
		return (children.get(groupName) != null) ? children.get(groupName)
				.size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(
					R.layout.activity_cards_spending_limits_group_row, null);

		TextView row = (TextView) convertView.findViewById(R.id.groupRow);
		row.setTextColor(Color.parseColor("#EEEEEE"));
		row.setShadowLayer(1, 1, 1, Color.parseColor("#444444"));
		row.setTextScaleX(1.2f);
		row.setTextSize(14);

		if (row != null)
			row.setText(getGroup(groupPosition).toString());

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Forwards the validated amount, the account and its button to SpendingLimitKludgeHelper along
	 * with this adapter.
	 */
	public void setSpendingLimit(Account subAccount, String tmpVal,
			Button button) {
		SpendingLimitKludgeHelper.setSpendingLimitCardsItemsExpandableListAdapter(
				this, subAccount, tmpVal, button);
	}

	/**
	 * Both buttons store tmpVal under "spendingLimit" and show it as "$" plus
	 * Double.valueOf(tmpVal).toString(), so "250" displays as "$250.0". Only "Yes" then starts a
	 * send intent.
	 */
	public void showSuccessFromTryingSetSpendingLimit(final Account account,
			final String tmpVal, final Button button) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(context.getString(R.string.display_card_balance))
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						ChaseInkApplication
								.getCurrent()
								.setAccountDetailValue(
										account.getId(),
										"spendingLimit",
										tmpVal);
						button.setText("$" + Double.valueOf(tmpVal).toString());
						// notifyDataSetChanged rebinds the rows, so getChildView reloads
						// "spendingLimit" from the application store.
						notifyDataSetChanged();

						Intent i = new Intent(android.content.Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(
								android.content.Intent.EXTRA_SUBJECT,
								context.getString(R.string.display_card_balance_share_subject));
						i.putExtra(
								android.content.Intent.EXTRA_TEXT,
								context.getString(R.string.display_card_balance_share_text));
						// FLAG_ACTIVITY_CLEAR_TOP is set on the send intent before it is started
						// from the adapter's context.
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(i);
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						ChaseInkApplication
								.getCurrent()
								.setAccountDetailValue(
										account.getId(),
										"spendingLimit",
										tmpVal);
						button.setText("$" + Double.valueOf(tmpVal).toString());
						notifyDataSetChanged();
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();
		alert.setTitle(context
				.getString(R.string.display_spending_limit_successful));
		alert.show();
	}

	/**
	 * Shows a non-cancelable notice with only an OK button that dismisses it.
	 */
	public void showErrorFromTryingSetSpendingLimit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(
				context.getString(R.string.display_spending_limit_contact))
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();
		alert.setTitle(R.string.display_spending_limit_error);
		alert.show();
	}

	/**
	 * Caches a child row's views; it is stored in the row's tag.
	 */
	static class ViewHolder {
		TextView nameNumberMask;
		TextView currentBalance;
		Button currentBalanceButton;
	}

	/**
	 * Handles a tap on a child row's limit button for one account and button, captured when the
	 * row is bound.
	 */
	public static class SpendingLimitListener implements View.OnClickListener {
		final CardsItemsExpandableListAdapter adapter;
		Account account;
		Button currentBalanceButton;

		public SpendingLimitListener(
				CardsItemsExpandableListAdapter adapter, Account account,
				Button currentBalanceButton) {
			this.adapter = adapter;
			this.account = account;
			this.currentBalanceButton = currentBalanceButton;
		}

		@Override
		public void onClick(View view) {
			// The dialog layout and title are inflated fresh on every click, so no input text
			// carries over from a previous dialog.
			View cLayout = adapter.inflater.inflate(
					R.layout.activity_cards_spending_limit_custom_dialog, null);

			final EditText spendingLimitInput = (EditText) cLayout
					.findViewById(R.id.enter_spending_limit_input);

			AlertDialog.Builder builder = new AlertDialog.Builder(
					adapter.context);

			View aTitle = adapter.inflater.inflate(
					R.layout.activity_cards_transfer_money_title, null);
			builder.setCustomTitle(aTitle);
			TextView aTitleText = (TextView) aTitle
					.findViewById(R.id.onscreen_spending_account_title_textview);

			builder.setCancelable(false).setPositiveButton(
					"OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							double tmpDouble = 0d;
							double cLimit = 0d;
							boolean error = true;

							String tmpVal = spendingLimitInput.getText()
									.toString();

							// Empty or non-numeric input fails to parse and leaves error true.
							try {
								tmpDouble = Double.parseDouble(spendingLimitInput
										.getText().toString());
								error = false;
							} catch (Exception e) {
								tmpDouble = 0d;
							}

							// The limit comes from the owner account's "creditLimit" key. A
							// missing value makes parseDouble(null) throw, so cLimit stays 0 and
							// any positive amount is rejected.
							try {
								cLimit = Double
										.parseDouble(ChaseInkApplication
												.getCurrent()
												.getKeyValueOrNullIfDoesNotExist(
														ChaseInkApplication
																.getCurrent()
																.getAccountOwnerAccountId(),
														"creditLimit"));
							} catch (Exception e) {
								cLimit = 0d;
							}

							// With cLimit 5000, the input "6000" shows this error dialog, while
							// "5000" or "4000" passes, since only amounts strictly above the limit
							// are rejected.
							if (error || tmpDouble > cLimit) {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										adapter.context);

								String msg = "";

								if (error)
									msg = "Please enter a valid amount";
								else if (account != null) {
									// Accounts of type "SCC" or "SFC" get the combined-card
									// warning. Others get the warning followed by the owner's
									// formatted credit limit. A null account leaves the message
									// empty.
									if ("SCC".equals(account.getType())
											|| "SFC".equals(account.getType()))
										msg = adapter.context
												.getString(R.string.display_combined_card_spending_limit_warning);
									else
										msg = adapter.context
												.getString(R.string.display_spending_limit_warning)
												+ " "
												+ ChaseInkApplication
														.getCurrent()
														.getAmountDetail(
																ChaseInkApplication
																		.getCurrent()
																		.getAccountOwnerAccountId(),
																"creditLimit");
								}

								builder.setMessage(msg)
										.setCancelable(false)
										.setPositiveButton(
												"OK",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {
														dialog.cancel();
													}
												});

								AlertDialog alert = builder.create();
								alert.setTitle("Error");
								alert.show();
							} else {
								// The raw input text is passed on, not the parsed double, so
								// "4000" stays "4000".
								adapter.setSpendingLimit(account, tmpVal,
										currentBalanceButton);
							}
						}
					}).setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

			AlertDialog alert = builder.create();
			// The custom title's text is set after create but before show, so it appears when the
			// dialog opens.
			aTitleText.setText(account.getAccountNameNumberMask(false));

			alert.setView(cLayout);
			alert.show();
		}
	}

}
