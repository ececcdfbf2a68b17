/*
 * Posts a test notification whose launch intent carries a fixed sample transaction under the "key"
 * extra, the same key that SplitTxnActivity reads.
 */
package com.braletec.ccs.ink.activity;

import android.content.Intent;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.LauncherUtils;
import com.braletec.ccs.ink.jot.util.GenConst;
import com.braletec.ccs.ink.jot.vo.Transaction;

public class TestPushNotificationHelper implements GenConst {

	public static void launchDummyPushNotification(String pushNotificationText) {
		// create the intent from Jot
		Intent pushNotificationIntent = LauncherUtils
				.getLaunchIntentForJot(ChaseInkApplication.getCurrent());

		// add a dummy txn for testing
		pushNotificationIntent.putExtra("key",
				buildDummyTransaction());

		// show the test push notification in the status bar
		LauncherUtils.generateCustomNotification(
				ChaseInkApplication.getCurrent(), "Test Push Notification",
				"Tag your purchase with Jot(SM)", pushNotificationIntent);
	}

	/**
	 * The sample is a pending purchase of 10 with an auth id and no account id, which matches the
	 * push-notification path where SplitTxnActivity sends the auth id instead of account and
	 * transaction ids.
	 */
	public static Transaction buildDummyTransaction() {
		Transaction transaction = new Transaction();
		transaction.setAccountId(null);
		transaction.setAmount(10);
		transaction.setAuthId("2Bv54xE1Ll0spNHXS2n3oA..");
		transaction.setMerchantName("Example Merchant, Inc.");
		transaction.setPendingTransactionIndicator("1");
		transaction.setPostDate("20141209");
		transaction.setRemainingAmount(0);
		transaction.setTransactionDate("20141209");
		transaction.setTransactionType("Pending");
		return transaction;
	}
}
