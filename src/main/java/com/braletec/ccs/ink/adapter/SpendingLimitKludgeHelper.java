/*
 * Turns a new spending-limit amount into a SpendingLimitRequest and runs it on a SpendingLimitTask
 * bound to whichever adapter asked. The two builder pairs differ in where the ids come from. The
 * Account form uses the application's owner account id plus the sub-account's id, and it keeps the
 * row's button in the request. The SpendingListItem form uses the logged-in account's id plus the
 * item's account id.
 */
package com.braletec.ccs.ink.adapter;

import android.widget.Button;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.activity.tasks.SpendingLimitTask;
import com.braletec.ccs.ink.jot.vo.SpendingLimit;
import com.braletec.ccs.ink.jot.vo.SpendingLimitRequest;
import com.braletec.ccs.ink.view.SpendingListItem;
import com.braletec.sig.android.domain.Account;

public class SpendingLimitKludgeHelper {
	
	/**
	 * Each set method builds its request, creates a task that holds the calling adapter, and
	 * starts it with a two-element input array.
	 */
	public static void setSpendingLimitCardsItemsExpandableListAdapter(CardsItemsExpandableListAdapter cardsItemsAdapter, Account account, String newSpendingLimit, Button button) {

		SpendingLimitRequest spendingLimitRequest = buildSpendingLimitRequest(account, newSpendingLimit, button);
		SpendingLimitTask spendingLimitTask = new SpendingLimitTask(cardsItemsAdapter, spendingLimitRequest);
		String [] input = new String[2];
		input[0] = "";
		input[1] = "";
		spendingLimitTask.execute(input);
	}

	public static void setSpendingLimitCardsItemsListAdapter(
			CardsItemsListAdapter cardsItemsAdapter, Account account,
			String newSpendingLimit, Button button) {

		SpendingLimitRequest spendingLimitRequest = buildSpendingLimitRequest(
				account, newSpendingLimit, button);
		SpendingLimitTask spendingLimitTask = new SpendingLimitTask(
				cardsItemsAdapter, spendingLimitRequest);
		String[] input = new String[2];
		input[0] = "";
		input[1] = "";
		spendingLimitTask.execute(input);
	}

	public static void setSpendingLimitSpendingLimitListAdapter(
			SpendingLimitListAdapter spendingLimitAdapter,
			String newSpendingLimitAmount, SpendingListItem spendingItem) {

		SpendingLimitRequest spendingLimitRequest = buildSpendingLimitRequest(newSpendingLimitAmount, spendingItem); 
		SpendingLimitTask spendingLimitTask = new SpendingLimitTask(spendingLimitAdapter, spendingLimitRequest);
		String [] input = new String[2];
		input[0] = "";
		input[1] = "";
		spendingLimitTask.execute( input);
	}

	/* Spending Limit Setter Helper Methods */
	public static SpendingLimitRequest buildSpendingLimitRequest(Account account, String newSpendingLimit, Button accountButton) {

		SpendingLimit spendingLimit = 
				buildSpendingLimitValueObject(account, newSpendingLimit);
		// Carries the amount text, the value object, the account and the row's button together.
		SpendingLimitRequest spendingLimitRequest =
				new SpendingLimitRequest(newSpendingLimit, spendingLimit, account, accountButton);

		return spendingLimitRequest;
	}
	
	public static SpendingLimitRequest buildSpendingLimitRequest(
			String newSpendingLimitAmount, SpendingListItem spendingItem) {
		SpendingLimit spendingLimit = buildSpendingLimitValueObject(
				newSpendingLimitAmount, spendingItem);
		SpendingLimitRequest spendingLimitRequest = new SpendingLimitRequest(
				newSpendingLimitAmount, spendingLimit);

		return spendingLimitRequest;
	}
	
	public static SpendingLimit buildSpendingLimitValueObject(Account account, String newSpendingLimit) { 
		SpendingLimit spendingLimit = new SpendingLimit();
		// Parent id is the owner account and sub id is the row's account; the amount is kept as
		// the text the user entered.
		spendingLimit.setAccountId(
			ChaseInkApplication.getCurrent().getAccountOwnerAccountId());
		spendingLimit.setAmount(newSpendingLimit);
		spendingLimit.setSubAccountId(account.getId());
		return spendingLimit;
	}

	public static SpendingLimit buildSpendingLimitValueObject(
			String newSpendingLimitAmount, SpendingListItem spendingItem) {
		SpendingLimit spendingLimit = new SpendingLimit();
		// Here the parent id is the logged-in account rather than the owner account.
		spendingLimit
				.setAccountId(ChaseInkApplication.getCurrent().getLoggedInAccount().getId());
		spendingLimit.setAmount(newSpendingLimitAmount);
		spendingLimit.setSubAccountId(spendingItem.getAccountId());
		return spendingLimit;
	}
}
