/*
 * Shows an in-app web page chosen by an integer "URL" extra, which WebPageActivityHelper maps to
 * an address, under an optional "title" extra. The WebView runs JavaScript and sends a user agent
 * extended with device and app version details. JotWebViewClient reads the shared progressDialog
 * to show loading. When a session is authenticated, its token is set as a cookie for the page
 * before it loads.
 */
package com.braletec.ccs.ink.activity;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.jot.util.JotLog;

public class WebPageActivity extends SessionManagedActivity {

    private WebPageActivityHelper webPageActivityHelper;
    /**
     * Package-private so JotWebViewClient can show it when a page starts and dismiss it when it
     * finishes.
     */
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_base);
        webPageActivityHelper = new WebPageActivityHelper();
        progressDialog = new ProgressDialog(WebPageActivity.this);
        progressDialog.setMessage("Loading...");

        WebView webView = (WebView) findViewById(R.id.webView);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        String userAgent = webSettings.getUserAgentString();

        PackageInfo pInfo;
        try {
            pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            // Device maker, model and app version name are appended directly to the default user
            // agent; if the package lookup fails, the default string is kept.
            userAgent += "Make:" + Build.MANUFACTURER + ";Model:" + Build.MODEL + ";Version:"
                    + pInfo.versionName;
            JotLog.d("JOTUserAgentNew", userAgent);
        } catch (PackageManager.NameNotFoundException e) {
            JotLog.d("NameNotFoundException", e.getMessage());
        }

        webSettings.setUserAgentString(userAgent);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(new JotWebViewClient(this));

        Bundle bundle = getIntent().getExtras();
        TextView webTitle = (TextView) findViewById(R.id.webPageTitle);
        if (bundle != null && bundle.getString("title") != null) {
            webTitle.setText(bundle.getString("title"));
        }

        String websiteURL = null;
        // getInt returns 0 for a missing key, so the check passes without a URL extra and findUrl
        // receives 0; only a negative value skips it, leaving websiteURL null.
        if (bundle != null && bundle.getInt("URL") >= 0) {
            int urlValue = bundle.getInt("URL");
            websiteURL = webPageActivityHelper.findUrl(urlValue);
        }

        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();

        if (ChaseInkApplication.getCurrent().getSession() != null
                && ChaseInkApplication.getCurrent().getSession().getAuthentication() != null) {
            // The token goes into the SMSESSION cookie for the target URL and is synced before
            // loadUrl, so the first page request carries it.
            cookieManager.setCookie(websiteURL, "SMSESSION="
                    + ChaseInkApplication.getCurrent().getSession().getAuthentication().getToken());
            CookieSyncManager.getInstance().sync();
        }
        webView.loadUrl(websiteURL);
    }
}
