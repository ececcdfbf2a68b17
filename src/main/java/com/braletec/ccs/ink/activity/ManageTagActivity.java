/*
 * Loads tag data in the background, then shows it in four tabs, each hosting TagCommonActivity
 * filtered by a "tagStatus" extra. onCreate checks the session, may show a one-time tips overlay,
 * starts BasicTimedTask with this activity as delegate and prepares the TabHost. loadData and
 * updateUI are this activity's DelegateTaskActivity callbacks: loadData runs
 * TagManagementTask.load, and updateUI either shows an error dialog or adds the tabs. An optional
 * "currentTab" intent extra picks the starting tab.
 */
package com.braletec.ccs.ink.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.LoginHelper;
import com.braletec.ccs.ink.Prefs;
import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.activity.tasks.BasicTimedTask;
import com.braletec.ccs.ink.activity.tasks.DelegateTaskActivity;
import com.braletec.ccs.ink.activity.tasks.ProgressTimedTask;
import com.braletec.ccs.ink.activity.tasks.TagManagementTask;
import com.braletec.ccs.ink.jot.util.JotLog;

public class ManageTagActivity<Params, Progress, Result> extends SessionManagedTabActivity implements DelegateTaskActivity<Void, Void> {

    /**
     * updateUI sets the current tab by these tags, so a "currentTab" extra must be one of these
     * exact strings.
     */
    public static final String ALL_TAG = "All";
    public static final String ACTIVE_TAG = "Active";
    public static final String PENDING_TAG = "Pending";

    public static final String INACTIVE_TAG = "Inactive";
    TabHost mTabHost;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a redirect to login, no layout is set and no load starts.
        if (!LoginHelper.redirectUserToLoginScreen(this)) {
            setContentView(R.layout.base_tab_no_title);
            showTips();
            // Loading starts before setupTabHost, but tabs are added only later, in updateUI.
            LoadDataInBackground();
            TextView title = (TextView) findViewById(R.id.commonHeaderTitle);
            title.setText("Tags");
            setupTabHost();
        }
    }

    /**
     * The overlay appears only when both "showtips" and "showtipsintagmng" are 1. The screen flag
     * is reset to 0 and committed before showing, so the overlay shows once until something sets
     * it again, and a tap hides it.
     */
    private void showTips() {

        final SharedPreferences prefs = Prefs.get(this);
        final SharedPreferences.Editor editor = prefs.edit();
        if (prefs.getInt("showtips", 0) == 1) {
            if (prefs.getInt("showtipsintagmng", 0) == 1) {
                editor.putInt("showtipsintagmng", 0);
                editor.commit();

                final View tipsLayout = findViewById(R.id.tipsoverlay);
                Animation hyperspaceJump = AnimationUtils.loadAnimation(this, R.anim.fade);
                tipsLayout.startAnimation(hyperspaceJump);
                tipsLayout.setVisibility(View.VISIBLE);

                tipsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    private void setupAllTab() {

        Intent allIntent = new Intent(this, TagCommonActivity.class);
        // Each tab passes its own status code ("-1" here, "0001" active, "0000" pending, "0002"
        // inactive), and TagCommonActivity decides what the code selects.
        allIntent.putExtra("tagStatus", "-1");
        // The indicator text is only spaces, and each tab gets a fixed width in pixels: 125 here,
        // then 150, 150 and 180 for the others.
        final View aView = createTabView(mTabHost.getContext(), "   ");
        aView.setLayoutParams(new LinearLayout.LayoutParams(125, LinearLayout.LayoutParams.WRAP_CONTENT));
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(ALL_TAG).setIndicator(aView).setContent(allIntent);
        mTabHost.addTab(tabSpec);
    }

    private void setupActiveTab() {
        Intent activeIntent = new Intent(this, TagCommonActivity.class);
        activeIntent.putExtra("tagStatus", "0001");
        final View aView = createTabView(mTabHost.getContext(), "      ");
        aView.setLayoutParams(new LinearLayout.LayoutParams(150, LinearLayout.LayoutParams.WRAP_CONTENT));
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(ACTIVE_TAG).setIndicator(aView).setContent(activeIntent);
        mTabHost.addTab(tabSpec);
    }

    private void setupPendingTab() {
        Intent pendingIntent = new Intent(this, TagCommonActivity.class);
        pendingIntent.putExtra("tagStatus", "0000");
        final View aView = createTabView(mTabHost.getContext(), "       ");
        aView.setLayoutParams(new LinearLayout.LayoutParams(150, LinearLayout.LayoutParams.WRAP_CONTENT));
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(PENDING_TAG).setIndicator(aView).setContent(pendingIntent);
        mTabHost.addTab(tabSpec);
    }

    private void setupInactiveTab() {
        Intent inactiveIntent = new Intent(this, TagCommonActivity.class);
        inactiveIntent.putExtra("tagStatus", "0002");
        final View aView = createTabView(mTabHost.getContext(), "        ");
        aView.setLayoutParams(new LinearLayout.LayoutParams(180, LinearLayout.LayoutParams.WRAP_CONTENT));
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(INACTIVE_TAG).setIndicator(aView).setContent(inactiveIntent);
        mTabHost.addTab(tabSpec);
    }

    /**
     * Inflates the view without a parent, so each caller sets the layout params afterwards.
     */
    private static View createTabView(final Context context, final String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_indicator, null);
        TextView tv = (TextView) view.findViewById(R.id.tabText);
        tv.setText(text);
        return view;
    }

    /**
     * This runs from onCreate and again from updateUI. Each call finds the TabHost again, runs
     * setup() and replaces the change listener.
     */
    private void setupTabHost() {
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup();

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(final String tabId) {
                final View aView = findViewById(R.id.tabArrow);
                // Every tab change sets the app's fromBackPressed flag to true.
                ChaseInkApplication.getCurrent().setFromBackPressed(true);
                // Arrows are chosen by tab index, which follows the add order in updateUI: 0 All,
                // 1 Pending, 2 Active, 3 Inactive. Reordering those setup calls would show the
                // wrong arrow.
                if (mTabHost.getCurrentTab() == 0) {
                    aView.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_all));
                }
                if (mTabHost.getCurrentTab() == 1) {
                    aView.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_pending));
                }
                if (mTabHost.getCurrentTab() == 2) {
                    aView.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_active));
                }
                if (mTabHost.getCurrentTab() == 3) {
                    aView.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_inactive));
                }
            }
        });
    }


    @Override
    public Void loadData(Void... params) {
        TagManagementTask.load();
        return null;
    }

    @Override
    public void updateUI(Void... result) {

        // On a load error, a non-cancelable dialog offers only OK, which closes the screen. show()
        // is guarded because it can throw once the activity window is gone, and that case is only
        // logged.
        if (TagManagementTask.isErrorOnLoad()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.loadtagserror)).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    ManageTagActivity.this.finish();
                }
            });
            AlertDialog alert = builder.create();
            alert.setTitle(R.string.loadtagserrortitle);
            try {
                alert.show();
            } catch (Exception exe) {
                Log.e("Tag ManageMent Task", exe.getLocalizedMessage());
            }
        } else {
            // The order of these calls fixes the tab indices the change listener relies on.
            setupTabHost();
            setupAllTab();
            setupPendingTab();
            setupActiveTab();
            setupInactiveTab();

            Bundle extras = getIntent().getExtras();
            // Defaults to All; a "currentTab" extra of "Pending", for example, opens the second
            // tab.
            String selectedTab = ALL_TAG;

            if (extras != null) {
                if (extras.getString("currentTab") != null) {
                    selectedTab = extras.getString("currentTab");
                    JotLog.d(getLocalClassName(), "ManageTagActivity currentTab*****" + selectedTab);
                }
            }
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            getTabHost().setCurrentTabByTag(selectedTab);
        }
    }

    /**
     * Shows the splash_progress view before execute and gives the task this activity as its
     * delegate.
     */
    private void LoadDataInBackground() {
        ProgressTimedTask taskObj = new BasicTimedTask(this);
        taskObj.setProgressBar(this.findViewById(R.id.splash_progress));
        taskObj.showProgressBar();
        taskObj.execute((Void[]) null);
    }
}
