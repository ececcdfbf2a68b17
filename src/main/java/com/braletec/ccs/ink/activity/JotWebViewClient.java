package com.braletec.ccs.ink.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class JotWebViewClient extends WebViewClient {

    final WebPageActivity activity;

    JotWebViewClient(WebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel(); // Do not load pages with SSL certificate errors
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;

        view.loadUrl(url);
        // Returning true tells WebView this client handled the navigation, so the loadUrl call
        // above is the only load.
        return true;

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.progressDialog.show();

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressDialog.dismiss();
        view.setVisibility(View.VISIBLE);
    }
}
