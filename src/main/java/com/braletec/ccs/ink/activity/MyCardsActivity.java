/*
 * Builds the three-tab card screen for a logged-in user: card balance, spending limit and
 * notifications, and each tab hosts its own activity through an intent. onCreate must call
 * setupTabHost before setTabs, because every tab builder adds to mTabHost. The starting tab comes
 * from the launching intent's "currentTab" extra. At start and on every tab change, the header
 * text is set to the tab's tag and the header background to a drawable picked by tab index. The
 * static unSavedSettings flag, which NotificationsActivity sets and clears, decides whether a
 * further notifications tab is added when the third tab is shown.
 */
package com.braletec.ccs.ink.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.LoginHelper;
import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.jot.util.JotLog;

public class MyCardsActivity extends SessionManagedTabActivity {

	public static final String CARD_BALANCE_TAB = "Card Balance";
	public static final String SPENDING_LIMIT_TAB = "Spending Limit";
	public static final String NOTIFICATIONS_TAB = "Notifications";
	public static final String MY_CARDS = "Cards";
	TabHost mTabHost;
	/**
	 * Shared across instances and written by NotificationsActivity: it is true from a toggle click
	 * until a successful save or a cancel.
	 */
	public static boolean unSavedSettings = false;

	protected TextView tvHeaderTitle;

	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);

		// Stops setup when the helper has sent the user to log in, so no tabs are built without a
		// logged-in account.
		if (LoginHelper.redirectUserToLoginScreen(this))
			return;

		setContentView(R.layout.my_cards);
		setupTabHost();
		tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderCardBalance);
		tvHeaderTitle.setText(CARD_BALANCE_TAB);
		setTabs(paramBundle);
	}

	protected void setTabs(Bundle paramBundle) {

		setupCardBalanceTab();
		setupSpendingLimitTab();
		setupNotificationsTab();

		// The tag doubles as header text, so a passed value is shown as given; for example,
		// "Spending Limit" opens the second tab with that title.
		String currentTab = CARD_BALANCE_TAB; // defaulting it to Card Balance
		Bundle bundle = getIntent().getExtras();

		if (bundle != null && bundle.getString("currentTab") != null) {
			currentTab = bundle.getString("currentTab");
			JotLog.d(getLocalClassName(),
					"MyCardsActivity.setTabs currentTab*****" + currentTab);
		}

		this.getTabHost().setCurrentTabByTag(currentTab);
		this.tvHeaderTitle.setText(currentTab);

		// Indices follow the order the tabs were added above: 0 is card balance, 1 is spending
		// limit and 2 is notifications.
		View myCardsTabBackGround = findViewById(R.id.cardBalanceTabBg);
		if (mTabHost.getCurrentTab() == 0) {
			myCardsTabBackGround.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.cardbalance_header));
		}
		if (mTabHost.getCurrentTab() == 1) {
			myCardsTabBackGround.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.spendinglimit_header));
		}
		if (mTabHost.getCurrentTab() == 2) {
			myCardsTabBackGround.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.notifications_header));

			// With unsaved alert changes, a further Notifications tab spec is added to the host.
			if (unSavedSettings == true) {
				setupNotificationsTab();
			}

		}

		this.getTabHost().setOnTabChangedListener(new OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {

				MyCardsActivity.this.tvHeaderTitle.setText(tabId);
				View myCardsTabBackGround = findViewById(R.id.cardBalanceTabBg);
				if (mTabHost.getCurrentTab() == 0) {
					myCardsTabBackGround
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.cardbalance_header));
				}
				if (mTabHost.getCurrentTab() == 1) {
					myCardsTabBackGround
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.spendinglimit_header));
				}
				if (mTabHost.getCurrentTab() == 2) {
					myCardsTabBackGround
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.notifications_header));

					// Here the extra tab is added only while the widget holds at most two tabs.
					if (unSavedSettings == true
							&& mTabHost.getTabWidget().getTabCount() <= 2) {
						setupNotificationsTab();
					}

				}

			}
		});
	}

	/**
	 * With more than five sub-accounts the tab hosts the expanded activity; for example, 6
	 * sub-accounts gives CardBalanceExpandedActivity and 5 gives CardBalanceActivity.
	 */
	private void setupCardBalanceTab() {
		TabSpec localTabSpec = null;
		View localView = createTabView(this.mTabHost.getContext(), "           ");
		// Fixed width of 165 pixels; -2 is the wrap-content value of LayoutParams, so the height
		// fits the content.
		localView.setLayoutParams(new LinearLayout.LayoutParams(165,
				-2));
		if (ChaseInkApplication.getCurrent().getLoggedInAccount()
				.getSubAccounts().size() > 5) {
			Intent localIntent = new Intent().setClass(this,
					CardBalanceExpandedActivity.class);
			localTabSpec = this.mTabHost.newTabSpec(CARD_BALANCE_TAB)
					.setIndicator(localView).setContent(localIntent);
		} else {
			Intent localIntent = new Intent().setClass(this,
					CardBalanceActivity.class);
			localTabSpec = this.mTabHost.newTabSpec(CARD_BALANCE_TAB)
					.setIndicator(localView).setContent(localIntent);
		}
		mTabHost.addTab(localTabSpec);
	}

	private void setupSpendingLimitTab() {
		TabSpec localTabSpec = null;
		View localView = createTabView(this.mTabHost.getContext(), "              ");
		localView.setLayoutParams(new LinearLayout.LayoutParams(190,
				-2));
		// Uses the same more-than-five sub-account threshold as the card balance tab, with a
		// 190-pixel-wide indicator.
		if (ChaseInkApplication.getCurrent().getLoggedInAccount()
				.getSubAccounts().size() > 5) {
			Intent localIntent = new Intent().setClass(this,
					SpendingLimitExpandedActivity.class);
			localTabSpec = this.mTabHost.newTabSpec(SPENDING_LIMIT_TAB)
					.setIndicator(localView).setContent(localIntent);
		} else {
			Intent localIntent = new Intent().setClass(this,
					SpendingLimitActivity.class);
			localTabSpec = this.mTabHost.newTabSpec(SPENDING_LIMIT_TAB)
					.setIndicator(localView).setContent(localIntent);
		}
		mTabHost.addTab(localTabSpec);
	}

	/**
	 * Always hosts NotificationsActivity, whatever the sub-account count; setTabs and its tab
	 * listener call this again to add another tab.
	 */
	final void setupNotificationsTab() {
		TabSpec localTabSpec;
		View localView = createTabView(this.mTabHost.getContext(), "             ");
		localView.setLayoutParams(new LinearLayout.LayoutParams(180,
				-2));
		Intent localIntent = new Intent().setClass(this, NotificationsActivity.class);
		localTabSpec = this.mTabHost.newTabSpec(NOTIFICATIONS_TAB)
				.setIndicator(localView).setContent(localIntent);
		
		mTabHost.addTab(localTabSpec);
	}

	private void setupTabHost() {
		this.mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() must run before addTab on a TabHost looked up by id, which is why onCreate calls
		// this before setTabs.
		this.mTabHost.setup();
	}

	/**
	 * Inflates the tab background layout and puts the given text into its tabsText view; the
	 * result becomes a tab indicator.
	 */
	private static View createTabView(Context paramContext,
			String paramString1) {
		View localObject = LayoutInflater.from(paramContext).inflate(
				R.layout.tabs_bg, null);
		((TextView) localObject.findViewById(R.id.tabsText)).setText(paramString1);
		return localObject;
	}
}
