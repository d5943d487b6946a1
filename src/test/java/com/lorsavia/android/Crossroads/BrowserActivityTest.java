/*
 * Drives BrowserActivity through its intents, WebView callbacks and buttons, and checks how a
 * login page's address decides that a login has succeeded. The login cases reach the browser
 * either through MainActivity's openLink or through a LoginHelper set on the application.
 */
package com.lorsavia.android.Crossroads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorsavia.android.Crossroads.activities.BrowserActivity;
import com.lorsavia.android.Crossroads.activities.MainActivity;
import com.lorsavia.android.Crossroads.utils.LoginHelper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class BrowserActivityTest extends AppTestBase {

    public BrowserActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume, so its WebView already has
        // a URL and clients when it is returned.
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    public Intent browserIntent(String url) {
        return new Intent(app, BrowserActivity.class).putExtra("URLKEY", url);
    }

    @Test
    public void browserLoadsUrlAndRunsItsButtons() {
        BrowserActivity browser = open(browserIntent("http://example.org/page"));
        assertEquals("http://example.org/page", browser.getTitle());
        assertEquals("http://example.org/page", shadowOf(browser.webView).getLastLoadedUrl());

        // The progress values are fed straight to the chrome client: at 40 the bar must be
        // visible, at 100 invisible.
        shadowOf(browser.webView).getWebChromeClient().onProgressChanged(browser.webView, 40);
        assertEquals(View.VISIBLE, browser.progressBar.getVisibility());
        shadowOf(browser.webView).getWebChromeClient().onProgressChanged(browser.webView, 100);
        assertEquals(View.INVISIBLE, browser.progressBar.getVisibility());

        shadowOf(browser.webView).getWebViewClient().onReceivedError(browser.webView, null, null);
        assertEquals(app.getString(R.string.errorLoadingPage), ShadowToast.getTextOfLatestToast());

        browser.findViewById(R.id.refresh).performClick();
        assertEquals(1, shadowOf(browser.webView).getReloadInvocations());
        browser.findViewById(R.id.openInBrowser).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.org/page", view.getDataString());
        browser.findViewById(R.id.done).performClick();
        assertTrue(browser.isFinishing());

        // With an empty URL there is nothing to show, so the activity is expected to finish right
        // after setup.
        assertTrue(open(browserIntent("")).isFinishing());
    }

    @Test
    public void loginSuccessSavesAccessAndTellsPage() throws Exception {
        MainActivity main = launch(null);
        main.webAppInterface.openLink("{\"type\":\"login\",\"url\":\"http://example.org/login\","
                + "\"successUrl\":\"http://example.org/welcome*\",\"expirationDays\":30}");
        // MainActivity starts the browser for a result with request code 1 and TYPEKEY login. That
        // same intent then opens the browser, so it sees exactly what MainActivity sent.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        Intent login = started.intent;
        assertEquals("login", login.getStringExtra("TYPEKEY"));
        BrowserActivity browser = open(login);
        assertEquals("http://example.org/login", shadowOf(browser.webView).getLastLoadedUrl());

        long before = System.currentTimeMillis();
        // The address differs from the successUrl in case (HTTP, Welcome) and has extra path after
        // the prefix. The match must therefore ignore case and let the trailing star take the
        // rest, and the browser finishes with RESULT_OK.
        shadowOf(browser.webView).getWebViewClient().onPageStarted(browser.webView, "HTTP://example.org/Welcome/home", null);
        assertTrue(browser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        long end = Long.parseLong(app.getSharedPreferences("TtyPrefs", 0).getString("rfaEnd", null));
        // rfaEnd is an end time in milliseconds. The added minute lets the check pass if the end
        // was computed from a clock read just before before: 30 days minus 5 ms truncates to 29
        // days alone, but to 30 with the minute.
        assertEquals(30, TimeUnit.MILLISECONDS.toDays(end - before + 60000));

        // Handing the result to MainActivity must send a login message with success SUCCESS to
        // contentHubAction, with every quote backslash-escaped.
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals("window.contentHubAction(\"{\\\"type\\\":\\\"login\\\",\\\"platform\\\":\\\"android\\\","
                + "\\\"response\\\":{\\\"success\\\":\\\"SUCCESS\\\"}}\")", shadowOf(main.webView).getLastEvaluatedJavascript());
    }

    /**
     * Opens a fresh login-typed browser for each case and reports one page start; a match shows as
     * the activity finishing.
     */
    public boolean loginMatches(String successUrl, String pageUrl) {
        LoginHelper helper = new LoginHelper();
        helper.setUrl("http://example.org/login");
        helper.setSuccessUrl(successUrl);
        app.setLoginHelper(helper);
        BrowserActivity browser = open(new Intent(app, BrowserActivity.class).putExtra("TYPEKEY", "login"));
        shadowOf(browser.webView).getWebViewClient().onPageStarted(browser.webView, pageUrl, null);
        return browser.isFinishing();
    }

    @Test
    public void successUrlMatchesExactPrefixAndSuffix() {
        // Without a star, the whole URL must match ignoring case. A trailing star accepts any URL
        // with that prefix. A leading star needs the suffix to end the URL.
        assertTrue(loginMatches("http://example.org/Done", "http://EXAMPLE.org/done"));
        assertFalse(loginMatches("http://example.org/done", "http://example.org/done/more"));
        assertTrue(loginMatches("http://example.org/ok*", "http://example.org/ok?user=1"));
        assertFalse(loginMatches("http://example.org/ok*", "http://example.org/login"));
        assertTrue(loginMatches("*/welcome", "https://other.example.org/welcome"));
        assertFalse(loginMatches("*/welcome", "https://other.example.org/welcome/not"));
    }
}
