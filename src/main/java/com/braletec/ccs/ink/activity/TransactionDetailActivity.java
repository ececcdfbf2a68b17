/*
 * Shows the transaction history of the selected account as three tabs, All, Tagged and Untagged,
 * each hosting its own activity started from an intent. onCreate sets the header, prepares the tab
 * host, may show a one-time tip, and starts a BasicTimedTask with this activity as its delegate.
 * loadData loads transactions and then tags; updateUI either shows an error dialog that closes the
 * screen or builds the tabs. An isLoading flag, set in onCreate and cleared in updateUI, keeps the
 * options menu empty and makes menu selections do nothing until loading ends. Quick tag mode,
 * entered from the menu or the header button, hides the header buttons and disables the tabs that
 * are not current.
 */
package com.braletec.ccs.ink.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.Prefs;
import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.activity.tasks.BasicTimedTask;
import com.braletec.ccs.ink.activity.tasks.DelegateTaskActivity;
import com.braletec.ccs.ink.activity.tasks.LoadTagsTask;
import com.braletec.ccs.ink.activity.tasks.LoadTransactionsTask;
import com.braletec.ccs.ink.activity.tasks.ProgressTimedTask;
import com.braletec.ccs.ink.jot.util.JotLog;
import com.braletec.sig.android.domain.IAccount;

/**
 * Implements DelegateTaskActivity so the activity itself can be passed to BasicTimedTask in
 * LoadDataInBackground.
 */
public class TransactionDetailActivity<Params, Progress, Result> extends
                SessionManagedTabActivity implements DelegateTaskActivity {

    protected Button leftNavButton;
    protected ImageButton rightNavButton;
    /**
     * quickTagButton and txnSearchButton stay null until setHeaderInformation assigns them from
     * the layout.
     */
    protected Button quickTagButton;
    protected Button quickTagCancelButton;
    protected ImageButton txnSearchButton;
    TabHost mTabHost;
    /**
     * Copied into the "quickTag" extra of each tab intent by the setup methods; setTabs assigns it
     * before calling them.
     */
    private boolean quickTag = false;
    protected TextView tvHeaderTitle;

    /**
     * These strings are used as tab tags, as the "txnType" extra and as header text; TAG_SEARCH is
     * checked only in createTabView.
     */
    public static final String QUICK_TAG = "Quick Tag";
    public static final String TAG_ALL = "All";
    public static final String TAG_TAGGED = "Tagged";
    public static final String TAG_UNTAGGED = "Untagged";
    public static final String TAG_SEARCH = "Search";

    public static final String TRANSACTIONS = "Transactions";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // While loading, the menu is left empty; onPrepareOptionsMenu inflates it on a later
        // opening once loading has finished.
        if(!isLoading) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.transactions_for_account, menu);

        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Fills a menu that was left empty while loading.
        if(!isLoading && (menu.size() == 0)) {
            getMenuInflater().inflate(R.menu.transactions_for_account, menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Handles the options menu for a host activity, reaching into its fields; it returns true for
     * every item, including ids it does not handle.
     */
    public static class TransactionMenuOption {

        final TransactionDetailActivity host;

        public TransactionMenuOption(TransactionDetailActivity transactionDetailActivity) {
            host = transactionDetailActivity;
        }

        public boolean onOptionsItemSelected(Context context, Activity activity,
                        MenuItem item) {
            switch(item.getItemId()) {
                case R.id.transactions_sort_tagged:
                    // setHeaderInformation must run first because it assigns quickTagButton and
                    // txnSearchButton, and it makes them visible, so the two hide calls must
                    // follow it.
                    host.setHeaderInformation(QUICK_TAG);
                    host.quickTagButton.setVisibility(View.GONE);
                    host.txnSearchButton.setVisibility(View.GONE);
                    host.toggleQuickTag(true);
                    break;
                case R.id.transactions_manage_cards:
                    activity.startActivity(new Intent(context, MyCardsActivity.class));
                    break;
                case R.id.transactions_search:
                    activity.startActivity(new Intent(context, SearchTxnActivity.class));
                    break;
            }
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While loading, any selection is consumed without acting.
        if(!isLoading) {
            return new TransactionMenuOption(this).onOptionsItemSelected(this, this, item);
        }
        return true;
    }

    /**
     * True from the start of onCreate until updateUI finishes, on both its error and success
     * paths.
     */
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that any menu callback made during creation already sees
        // the loading state.
        isLoading = true;
        super.onCreate(savedInstanceState);
        JotLog.d(getLocalClassName(), "TransactionDetailActivity.onCreate method*****");
        // Kept so that updateUI can pass it to setTabs.
        this.savedInstanceState = savedInstanceState;
        setContentView(R.layout.txnhistory);
        IAccount selectedAccount = ChaseInkApplication.getCurrent().getSelectedAccount();
        tvHeaderTitle = (TextView) findViewById(R.id.transaction_account_info);
        // Without an account or a masked name, the header keeps the text from the layout.
        if((selectedAccount != null) && (selectedAccount.getAccountNameNumberMask(false) != null)) {
            tvHeaderTitle.setText(selectedAccount.getAccountNameNumberMask(false));
        }
        // setupTabHost has to run before loading starts, because updateUI calls setTabs, which
        // adds tabs to mTabHost.
        setupTabHost();
        showTips();
        LoadDataInBackground();
    }

    private void showTips() {
        SharedPreferences prefs = Prefs.get(this);
        int showTips = prefs.getInt("showtipsintxn", 0);
        // A stored value of 1 means the tip is pending; writing 0 before showing it makes it
        // appear only once, and any other value shows nothing.
        if(showTips == 1) {
            Editor edit = prefs.edit();
            edit.putInt("showtipsintxn", 0);
            edit.commit();
            final View tipView = findViewById(R.id.tips_layout);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.popup_expand);
            tipView.startAnimation(animation);
            tipView.setVisibility(View.VISIBLE);
            tipView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tip hides it for the rest of this screen.
                    v.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * This overload takes a Bundle, so it is not the lifecycle onResume; it rebuilds the tabs with
     * quick tag off.
     */
    protected void onResume(Bundle instanceState) {
        setTabs(instanceState, false);
    }

    private Bundle savedInstanceState;

    protected void setTabs(Bundle instanceState, boolean quickTag) {
        // Must be assigned before the setup methods, which copy it into each tab intent.
        this.quickTag = quickTag;
        // The order All, Tagged, Untagged fixes tab indices 0, 1 and 2, which toggleQuickTag and
        // the tab-change listener depend on.
        setupAllTab();
        setupTaggedTab();
        setupUnTaggedTab();
        Bundle extras = getIntent().getExtras();
        String currentTab = TAG_ALL;
        // The "currentTab" extra chooses the first tab, otherwise All is used; for example an
        // extra of "Tagged" selects index 1.
        if((extras != null) && (extras.getString("currentTab") != null)) {
            currentTab = extras.getString("currentTab");
            JotLog.d(getLocalClassName(), "TransactionDetailActivity.setTabs currentTab*****"
                            + currentTab);
        }
        getTabHost().setCurrentTabByTag(currentTab);
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
    }

    protected void setHeaderInformation(String header) {
        // Points tvHeaderTitle at the header_txt view, replacing the account-info view it held
        // after onCreate.
        tvHeaderTitle = (TextView) findViewById(R.id.header_txt);
        tvHeaderTitle.setText(header);
        quickTagButton = (Button) findViewById(R.id.tag);
        quickTagButton.setVisibility(View.VISIBLE);
        // A new listener is attached on every call, replacing the previous one.
        quickTagButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // This call makes both buttons visible again, so hiding them has to come after it.
                setHeaderInformation(QUICK_TAG);
                quickTagButton.setVisibility(View.GONE);
                txnSearchButton.setVisibility(View.GONE);
                toggleQuickTag(true);
            }
        });
        txnSearchButton = (ImageButton) findViewById(R.id.search);
        txnSearchButton.setVisibility(View.VISIBLE);
        txnSearchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransactionDetailActivity.this,
                                SearchTxnActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Works on the tab at index 0, 1 or 2, relying on setTabs adding All, Tagged and Untagged in
     * that order; any other index changes nothing. It calls setQuickTagMode on the current tab's
     * activity and disables the other two tab views while quick tag is on.
     */
    final void toggleQuickTag(boolean enable) {
        AllTxnsActivity allTxnsActivity;
        TaggedTxnsActivity taggedTxnsActivity;
        UntaggedTxnsActivity untaggedTxnsActivity;
        final int currentTab = getTabHost().getCurrentTab();
        switch(currentTab) {
            case 0:
                // The cast holds because setupAllTab registers AllTxnsActivity under TAG_ALL; each
                // case relies on the same pairing.
                allTxnsActivity = (AllTxnsActivity) getLocalActivityManager().getActivity(
                                TAG_ALL);
                allTxnsActivity.setQuickTagMode(enable);
                // For example, with enable true on tab 0, tabs 1 and 2 are disabled; calling again
                // with false on the same tab enables them.
                mTabHost.getTabWidget().getChildTabViewAt(1).setEnabled(!enable);
                mTabHost.getTabWidget().getChildTabViewAt(2).setEnabled(!enable);
                break;
            case 1:
                taggedTxnsActivity = (TaggedTxnsActivity) getLocalActivityManager()
                                .getActivity(TAG_TAGGED);
                taggedTxnsActivity.setQuickTagMode(enable);
                mTabHost.getTabWidget().getChildTabViewAt(0).setEnabled(!enable);
                mTabHost.getTabWidget().getChildTabViewAt(2).setEnabled(!enable);
                break;
            case 2:
                untaggedTxnsActivity = (UntaggedTxnsActivity) getLocalActivityManager()
                                .getActivity(TAG_UNTAGGED);
                untaggedTxnsActivity.setQuickTagMode(enable);
                mTabHost.getTabWidget().getChildTabViewAt(0).setEnabled(!enable);
                mTabHost.getTabWidget().getChildTabViewAt(1).setEnabled(!enable);
                break;
        }
    }

    private void setupAllTab() {
        // The label consists only of spaces, so the tab view shows no text; widths 90, 135 and 185
        // are passed as pixel sizes to the layout params.
        View view = createTabView(mTabHost.getContext(), "   ");
        Intent intent = new Intent(this, AllTxnsActivity.class);
        intent.putExtra("quickTag", quickTag);
        view.setLayoutParams(new LayoutParams(90, LayoutParams.WRAP_CONTENT));
        TabSpec setContent = mTabHost.newTabSpec(TAG_ALL).setIndicator(view).setContent(intent);
        mTabHost.addTab(setContent);
    }

    private void setupTaggedTab() {
        View view = createTabView(mTabHost.getContext(), "      ");
        view.setLayoutParams(new LayoutParams(135, LayoutParams.WRAP_CONTENT));
        Intent intent = new Intent(this, TaggedTxnsActivity.class);
        // txnType tells the hosted activity which subset it shows, next to the quickTag flag.
        intent.putExtra("txnType", TAG_TAGGED);
        intent.putExtra("quickTag", quickTag);
        TabSpec setContent = mTabHost.newTabSpec(TAG_TAGGED).setIndicator(view)
                        .setContent(intent);
        mTabHost.addTab(setContent);
    }

    private void setupUnTaggedTab() {
        View view = createTabView(mTabHost.getContext(), "        ");
        view.setLayoutParams(new LayoutParams(185, LayoutParams.WRAP_CONTENT));
        Intent intent = new Intent(this, UntaggedTxnsActivity.class);
        intent.putExtra("txnType", TAG_UNTAGGED);
        intent.putExtra("quickTag", quickTag);
        TabSpec setContent = mTabHost.newTabSpec(TAG_UNTAGGED).setIndicator(view)
                        .setContent(intent);
        mTabHost.addTab(setContent);
    }

    private void setupTabHost() {
        // setup() must be called on a TabHost found by id before any tab is added.
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup();
        mTabHost.setOnTabChangedListener(new OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                View view = findViewById(R.id.button_layout);
                // Every tab change sets this application flag to true.
                ChaseInkApplication.getCurrent().setFromBackPressed(true);
                // Each check paints the shared button_layout background for the selected index; an
                // index outside 0 to 2 leaves it unchanged.
                if(mTabHost.getCurrentTab() == 0) {
                    view.setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.transactions_all_selected));
                }
                if(mTabHost.getCurrentTab() == 1) {
                    view.setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.transactions_tagged_selected));
                }
                if(mTabHost.getCurrentTab() == 2) {
                    view.setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.transactions_untagged_selected));
                }
            }
        });
    }

    private static View createTabView(final Context context, final String text) {
        // Inflated without a parent; the caller sets layout params before using it as an
        // indicator.
        View view = LayoutInflater.from(context).inflate(R.layout.tabs, null);
        TextView tv = (TextView) view.findViewById(R.id.tabsText);
        // Text equal to TAG_SEARCH swaps the label for an image; any other text is shown as the
        // label.
        if(TAG_SEARCH.equals(text)) {
            tv.setVisibility(View.GONE);
            ImageView imgView = (ImageView) view.findViewById(R.id.tabsImg);
            imgView.setVisibility(View.VISIBLE);
        } else {
            tv.setText(text);
        }
        return view;
    }

    private void LoadDataInBackground() {
        ProgressTimedTask loadTxns = new BasicTimedTask(this);
        // The progress bar is attached and shown before the task runs.
        loadTxns.setProgressBar(findViewById(R.id.progress));
        loadTxns.showProgressBar();
        loadTxns.execute((Void[]) null);
    }

    @Override
    public Void loadData(Void... arg0) {
        // Tags are loaded only when transactions loaded without error; updateUI reads both static
        // error flags afterwards.
        LoadTransactionsTask.load();
        if(!LoadTransactionsTask.isErrorOnLoad()) {
            LoadTagsTask.load();
        }
        return null;
    }

    @Override
    public void updateUI(Void... arg0) {
        // An error from either load shows a dialog that cannot be cancelled; its OK button
        // finishes this activity.
        if((LoadTransactionsTask.isErrorOnLoad()) || (LoadTagsTask.isErrorOnLoad())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.msg_service_err_txnserviceunavailable))
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.setTitle(R.string.title_alert_general);
            // An exception from show is logged and the activity stays open without the tabs.
            try {
                alert.show();
            } catch(Exception e) {
                Log.e("Transaction Details alert", e.getLocalizedMessage());
            }
        } else {
            // On success, tabs are built with quick tag off.
            setTabs(savedInstanceState, false);
        }
        // Cleared on both paths, so the menu becomes usable even behind the error dialog.
        isLoading = false;
    }
}
