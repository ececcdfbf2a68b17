/*
 * Binds each sub-account of one account to a row that shows either its spending balance as plain
 * text or its spending limit on a tappable button, chosen by the spendingLimitAdapter flag.
 * Tapping a limit button opens SpendingLimitListener's input dialog. That dialog checks the
 * entered amount against the owner account's credit limit and, if it passes, hands it to
 * SpendingLimitKludgeHelper through setSpendingLimit. The success and error dialog methods show
 * the outcome. On success the new limit is stored in the application's account details, written
 * onto the button, and the list is refreshed.
 */
package com.braletec.ccs.ink.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.jot.vo.InkAccountDetail;
import com.braletec.sig.android.domain.Account;
import com.braletec.sig.android.domain.IAccount;

import java.util.Map;

/**
 * List adapter showing the sub-accounts of an account with their balance or spending limit.
 */
public class CardsItemsListAdapter extends BaseAdapter {

	/**
	 * Parent whose sub-accounts are the rows; getCount and getItem dereference it, so it must be
	 * set before the adapter is given to a list.
	 */
	private IAccount account;

	/**
	 * Mapping of any custom information required to render this account
	 */
	private Map<String, InkAccountDetail> accountDetailList;
	
	/**
	 * When true, rows show the spending limit on a button instead of the spending balance as text;
	 * the default false gives the balance view.
	 */
	private boolean spendingLimitAdapter = false;

	Context context;
	LayoutInflater infalInflater;

	public CardsItemsListAdapter(Context context) {
		this.context = context;
		this.infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public Map<String, InkAccountDetail> getAccountDetailList() {
		return accountDetailList;
	}
	
	public void setAccountDetailList(Map<String, InkAccountDetail> accountDetailList) {
		this.accountDetailList = accountDetailList;
	}
	
	public IAccount getAccount() {
		return account;
	}

	public void setAccount(IAccount account) {
		this.account = account;
	}

	public boolean isSpendingLimitAdapter() {
		return spendingLimitAdapter;
	}

	public void setSpendingLimitAdapter(boolean spendingLimitAdapter) {
		this.spendingLimitAdapter = spendingLimitAdapter;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.BaseAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return account.getSubAccounts().size();
	}

	/* (non-Javadoc)
	 * @see android.widget.BaseAdapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return account.getSubAccounts().get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.BaseAdapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.BaseAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The row views are inflated and looked up only for a new row; recycled rows reuse the
		// ViewHolder stored in their tag.
		if (convertView == null) {
			convertView = infalInflater.inflate(R.layout.fav_account_list_item, null);
			holder = new ViewHolder();
			holder.nameNumberMask = (TextView) convertView.findViewById(R.id.fav_name_deposit);
			holder.currentBalance = (TextView) convertView.findViewById(R.id.fav_value_deposit);
			holder.currentBalanceButton = (Button) convertView.findViewById(R.id.fav_value_deposit_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The cast requires every sub-account to be an Account, because the name mask and id used
		// below come from it.
		Account nextItem = (Account) getItem(position);
		
        holder.nameNumberMask.setText(nextItem.getAccountNameNumberMask(false));
        holder.nameNumberMask.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
	        
		// Each branch shows one of the two value views and hides the other, so a recycled row from
		// the other mode never shows both.
		if(!isSpendingLimitAdapter()) {
			String spendingAmountDetail = ChaseInkApplication.getCurrent().getAmountDetail(nextItem.getId(), "spendingBalance");
	        holder.currentBalance.setText(spendingAmountDetail);
	        holder.currentBalance.setVisibility(View.VISIBLE);
	        holder.currentBalanceButton.setVisibility(View.GONE);
		} else {
			String spendingLimitAmountDetail = ChaseInkApplication.getCurrent().getAmountDetail(nextItem.getId(),
					"spendingLimit");
			
			try {
				// Drops the leading character before comparing, e.g. "$0.00" gives "0.00" and the
				// button reads "Not Set", while "$250.00" is shown unchanged; a null detail throws
				// inside the try, is logged, and the raw value is used.
				String subAmount = spendingLimitAmountDetail.substring(1);
				if(subAmount.equals("0.00")) {
					spendingLimitAmountDetail = "Not Set";
				}
			} catch (Exception e) {
				Log.e("Error Spending Limit", e.getLocalizedMessage());
			}
			
			holder.currentBalanceButton.setText(spendingLimitAmountDetail);
			// A new listener is attached on every bind so a recycled button always acts on the
			// sub-account now at this position.
			holder.currentBalanceButton.setOnClickListener(new SpendingLimitListener(nextItem, holder.currentBalanceButton));
			holder.currentBalanceButton.setVisibility(View.VISIBLE);		
	        holder.currentBalance.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * Delegates to SpendingLimitKludgeHelper, which builds the request for this sub-account and
	 * runs it on a SpendingLimitTask created with this adapter.
	 */
	public void setSpendingLimit(Account account, String newSpendingLimit, Button button) {
		SpendingLimitKludgeHelper
				.setSpendingLimitCardsItemsListAdapter(this, account, newSpendingLimit, button);
	}
	
	/**
	 * sets up the notification that the spending limit has successfully been set and
	 * offers to share it
	 * 
	 * @param account
	 * @param newSpendingLimit
	 * @param button
	 */
	public void showSuccessFromTryingSetSpendingLimit(
			final Account account, final String newSpendingLimit, final Button button) {
		final String transitionMessageBodyInitial = context.getString(R.string.spendingLimitTransitionMessageBodyInitial);
		// build success dialog and tweet it option
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Not cancelable, so the dialog closes only through Yes or No, and both apply the update.
		builder.setMessage(transitionMessageBodyInitial).setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Stores the new limit under "spendingLimit" for the sub-account, writes
						// it on the button and refreshes the list, then starts a plain-text
						// ACTION_SEND activity.
						ChaseInkApplication.getCurrent().setAccountDetailValue(account.getId(), "spendingLimit", newSpendingLimit);
						// Passing through Double reformats the text, e.g. "250" becomes "$250.0"
						// and "99.50" becomes "$99.5"; amounts from the listener have already
						// parsed as doubles.
						String newText = "$" + Double.valueOf(newSpendingLimit).toString();
						button.setText(newText);
						notifyDataSetChanged();
						
						Intent tweetIntent = new Intent(Intent.ACTION_SEND);
						tweetIntent.setType("text/plain");
						tweetIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.help_tweet_subject));
						tweetIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.spendingLimitTransitionMessageTweetText));
						tweetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						context.startActivity(tweetIntent);
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						ChaseInkApplication.getCurrent().setAccountDetailValue(account.getId(), "spendingLimit", newSpendingLimit);
						String newText = "$" + Double.valueOf(newSpendingLimit).toString();
						button.setText(newText);
						notifyDataSetChanged();
						dialog.cancel();
					}
				});
		AlertDialog alertNo = builder.create();
		alertNo.setTitle(context.getString(R.string.spendingLimitTransitionMessageTitle));
		alertNo.show();
	}
	
	/**
	 * failed to set spending limit
	 */
	public void showErrorFromTryingSetSpendingLimit() {
		// build error dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(context.getString(R.string.spendingLimitErrorMessageBodyInitial)).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
					}
				});
		AlertDialog alertNo = builder.create();
		alertNo.setTitle(R.string.spendingLimitErrorMessageTitle);
		alertNo.show();
	}

	/**
	 * Remembers the sub-account and button of one row, so the dialog it opens validates and
	 * submits the limit for that row.
	 */
	public class SpendingLimitListener implements View.OnClickListener {
		
		Account account;
		Button currentBalanceButton;
								
		public SpendingLimitListener(Account account, Button balanceButton) {
			this.account = account;
			this.currentBalanceButton = balanceButton;
		}

		/* (non-Javadoc)
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
		@Override
		public void onClick(View v) {
			// A fresh layout is inflated on each tap, so the entered text never carries over
			// between dialogs.
			View layout = infalInflater.inflate(R.layout.dialog_spending_limit,
			                               null);
			
			final EditText newSpendingLimit = (EditText) layout.findViewById(R.id.spending_limit_amount_dialog);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			View title = infalInflater.inflate(R.layout.dialog_title, null);
			builder.setCustomTitle(title);
			TextView tv = (TextView)title.findViewById(R.id.customtitleDialog);

			
			builder.setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// An amount is invalid when it does not parse or parses to exactly
							// zero; "abc" and "0" both fail, "150" passes.
							boolean isValidAmount = true;
							String spendingLimitAmount = newSpendingLimit.getText().toString();
							double newSpendingLimitValue = 0.00D;
							try {
								newSpendingLimitValue = Double.parseDouble(newSpendingLimit
										.getText().toString());
								if(newSpendingLimitValue == 0.00D) {
									isValidAmount = false;
								}
							} catch (Exception e) {
								isValidAmount = false;
							}
							double maxSpendingLimitValue = 0.00D;
							try {
								// The maximum is the credit limit stored for the owner account; if
								// that value is missing or unparsable the maximum stays 0, and
								// every positive amount is then rejected as too high.
								maxSpendingLimitValue = Double.parseDouble(
									ChaseInkApplication.getCurrent().getKeyValueOrNullIfDoesNotExist(
										ChaseInkApplication.getCurrent().getAccountOwnerAccountId(),
										"creditLimit"));
							} catch (Exception e) {
								// a missing or unparsable credit limit leaves the maximum at zero
							}
		
							// Example: with a credit limit of "5000", entering "6000" shows the
							// error dialog, while "4000" goes on to setSpendingLimit with the text
							// exactly as typed.
							if (isValidAmount == false || newSpendingLimitValue > maxSpendingLimitValue) {
								// bounds validation failed, try again
								AlertDialog.Builder builderNo = new AlertDialog.Builder(
									context);
								
								String errorMessage = "";
								if(isValidAmount == false) {
									errorMessage = "Please enter a valid amount";
								} else if (newSpendingLimitValue > maxSpendingLimitValue) {
									if (account != null) {
										// Types SCC and SFC get the card wording; other types get
										// the account wording followed by the formatted credit
										// limit.
										if ("SCC".equals(account.getType())
												|| "SFC".equals(account.getType())) {
											errorMessage = context.getString(R.string.spendingLimitTooHighErrorMessageBodyCard);
										} else {
											errorMessage = context.getString(R.string.spendingLimitTooHighErrorMessageBodyAccount) 
												+ " " + ChaseInkApplication.getCurrent().getAmountDetail(
														ChaseInkApplication.getCurrent().
																			getAccountOwnerAccountId(),
														"creditLimit");
										}
									}
								}							
								builderNo.setMessage(errorMessage)
										.setCancelable(false)
										.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int id) {
												
												dialog.cancel();
											}
										});
								AlertDialog alertNo = builderNo.create();
								alertNo.setTitle("Error");
								alertNo.show();
							} else {
								// we are in bounds, set the spending limit and display
								setSpendingLimit(
										account, spendingLimitAmount, currentBalanceButton);
							}
						}
					}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			// The custom title is filled from the row's sub-account after the dialog is created
			// and before it is shown.
			tv.setText(account.getAccountNameNumberMask(false));
			alert.setView(layout);

			alert.show();
		}
	}

	/**
	 * Keeps a row's views in the row's tag so findViewById runs only when the row is first
	 * inflated.
	 */
	static class ViewHolder {
			TextView nameNumberMask;
			TextView currentBalance;
			Button currentBalanceButton;
	}
}
