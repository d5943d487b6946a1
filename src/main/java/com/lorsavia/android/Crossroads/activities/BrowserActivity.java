/*
 * Shows one web page in an embedded WebView with a progress bar and can also watch navigation for
 * a login success URL. onCreate sets up the WebView. It picks up the application's shared
 * LoginHelper only when the intent's "TYPEKEY" extra is "login". It then loads the "URLKEY" extra,
 * falls back to the helper's URL, or closes when neither exists. When a page starts loading at a
 * URL that matches the helper's success pattern, global access is granted for the helper's day
 * count and the activity finishes with RESULT_OK. Button handlers reload the page, close the
 * screen, or pass the current page to another app.
 */
package com.lorsavia.android.Crossroads.activities;

import a.a.k.m;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lorsavia.android.Crossroads.GtxApplication;
import com.lorsavia.android.Crossroads.R;
import com.lorsavia.android.Crossroads.utils.LoginHelper;

public class BrowserActivity extends m {

    public String url;

    public ProgressBar progressBar;
    public WebView webView;
    /**
     * Stays null unless this is a login request; while null, no success URL is checked and there
     * is no fallback URL to load.
     */
    public LoginHelper loginHelper;

    public void done(View view){
        finish();
    }

    public void initLoginHelper() {

        String requestType = getIntent().getStringExtra("TYPEKEY");
        LoginHelper orgHelper = ((GtxApplication) getApplication()).getLoginHelper();

        // The comparison ignores case, so "LOGIN" also counts as a login request; a missing extra
        // or a missing application helper leaves loginHelper null.
        if ((requestType != null) && (orgHelper != null) && (requestType.equalsIgnoreCase("login"))) {
            this.loginHelper = orgHelper;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);

        progressBar = findViewById(R.id.progress_bar);

        webView = findViewById(R.id.webview);

        // Enable JavaScript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        initLoginHelper();

        // set webViewClient Listeners
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning false also routes every navigation through onPageStarted below, which
                // is where the success URL is detected.
                return false;   // allow all page transitions to load in this webview

            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {


                if (loginHelper != null) {

                    // check the success condition if the URL has been defined
                    String successUrl = loginHelper.getSuccessUrl();
                    if (successUrl != null) {

                        boolean matchFound = false;
                        // Both sides are lowercased so matching ignores case; this reassigns only
                        // the callback parameter, not the activity's url field.
                        url = url.toLowerCase();
                        successUrl = successUrl.toLowerCase();


                        if (successUrl.endsWith("*")) {
                            // instruction is to match everything up to wildcard
                            int strLen = successUrl.length() - 1;
                            String urlBeginning = successUrl.substring(0, strLen);
                            matchFound = url.startsWith(urlBeginning);
                        } else if (successUrl.startsWith("*")) {
                            // instruction is to match everything after
                            matchFound = url.endsWith(successUrl.substring(1));
                        } else {
                            // need to match entire string
                            matchFound = url.equals(successUrl);
                        }

                        // check for match
                        if (matchFound) {
                            // wohoo - send success notification
                            LoginHelper.setGlobalAccess(loginHelper.getDaysUntilExpire());

                            // The caller receives RESULT_OK in its onActivityResult once this
                            // activity finishes.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                } // END login check

            }    // END onPageStarted(...)

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                Toast.makeText(BrowserActivity.this, getString(R.string.errorLoadingPage), Toast.LENGTH_SHORT).show();

            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                String msg = String.format("%s @ %d: %s", consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
                Log.d("BrowserActivity", msg);
                // Returning true marks the console message as handled after it is logged as
                // message, line number, then source id.
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {

                progressBar.setProgress(progress);

                int progVisibility = View.VISIBLE;
                // Progress runs from 0 to 100, and the bar hides once a load completes. INVISIBLE
                // rather than GONE keeps the bar's layout space.
                if (progress >= 100) {
                    progVisibility = View.INVISIBLE;
                }

                progressBar.setVisibility(progVisibility);

            }

        });

        // load the URL sent to us
        Bundle b = getIntent().getExtras();
        this.url = b.getString("URLKEY");

        // A blank or whitespace-only URL counts as missing. Without a helper there is nothing to
        // load, so the activity closes and the return skips loadUrl.
        if (this.url == null || this.url.trim().equals("")) {
            if (this.loginHelper != null) {
                this.url = this.loginHelper.getUrl();
            } else {
                finish();
                return;
            }
        }
        // about:blank is not used as the window title.
        if (!this.url.equals("about:blank")) {
            this.setTitle(this.url);
        }

        webView.loadUrl(this.url);
        webView.requestFocus();
    }

    public void refresh(View v) {

        webView.reload();

    }

    public void openInBrowser(View v) {

        // Uses the WebView's current URL, which can differ from the url field after in-page
        // navigation.
        String url = webView.getUrl();
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url));
        v.getContext().startActivity(browserIntent);

    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }
}
