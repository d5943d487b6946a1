/*
 * Launches MainActivity against the test hub and checks the URL it builds and what the
 * page-finished callback sets off. It also covers the status-bar colour, a hub that is down, link
 * routing and deep links. await idles the main looper between polls so that callbacks from
 * background requests can run.
 */
package com.lorsavia.android.Crossroads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebViewClient;

import com.lorsavia.android.Crossroads.activities.BrowserActivity;
import com.lorsavia.android.Crossroads.activities.MainActivity;
import com.lorsavia.android.Crossroads.services.JSONRequest;
import com.lorsavia.android.Crossroads.services.GtxService;
import com.lorsavia.android.Crossroads.services.WSBase;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class MainActivityTest extends AppTestBase {

    @Test
    public void launcherOpensHubPageWithKeptDeviceId() {
        MainActivity activity = launch(null);
        assertEquals(View.VISIBLE, activity.splashImageView.getVisibility());
        assertSame(activity.webAppInterface, shadowOf(activity.webView).getJavascriptInterface("NativeApp"));
        String url = shadowOf(activity.webView).getLastLoadedUrl();
        // phoneId must be 36 hex digits and dashes, and subscriberId is literally null before one
        // is set. notchHt is a pixel count and version is 1.0.
        assertTrue(url, url.matches("http://localhost:8765/crossroads/library/\\?app=true&platform=android"
                + "&phoneId=[-0-9a-f]{36}&subscriberId=null&darkmode=false&notchHt=\\d+px&version=1\\.0"));

        // a second launch, in a new process, reads the saved id
        app.deviceId = null;
        app.loadPreferences();
        String again = shadowOf(launch(null).webView).getLastLoadedUrl();
        assertEquals(Uri.parse(url).getQueryParameter("phoneId"), Uri.parse(again).getQueryParameter("phoneId"));
    }

    /** Also the README's start: run with -Drobolectric.logging=stdout it shows the app's log. */
    @Test
    public void pageFinishedShowsPageRegistersTokenAndLoadsProducts() throws Exception {
        MainActivity activity = launch(null);
        // Any string serves as the URL here. Only the switch from splash to WebView is checked.
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, "hub page");
        assertEquals(View.GONE, activity.splashImageView.getVisibility());
        assertEquals(View.VISIBLE, activity.webView.getVisibility());

        // The token request runs in the background, so the test waits until the hub has recorded
        // one under this phone id.
        await(() -> hub.pushTokens.containsKey(app.getPhoneId()));
        Map<String, String> sent = hub.pushTokens.get(app.getPhoneId());
        assertEquals(app.getPushToken(), sent.get("pushTokenId"));
        assertEquals("android", sent.get("platform"));
        assertEquals("google", sent.get("store"));
        assertEquals("1.0", sent.get("version"));
        // No subscriberId has been set yet, so the request must leave that field out entirely.
        assertFalse(sent.containsKey("subscriberId"));

        // The product list from the hub is expected to hold two entries, with issue_1 first.
        await(() -> app.getGtxInAppPurchaseService() != null);
        assertEquals(2, activity.pendingItems.length());
        assertEquals("issue_1", activity.pendingItems.getJSONObject(0).getString("productId"));
    }

    @Test
    public void appConfigSetsStatusBar() throws Exception {
        MainActivity activity = launch(null);
        // ARGB 255, 30, 107, 82 is expected from the hub's app configuration. The light-status-bar
        // flag must stay clear on it.
        int green = Color.argb(255, 30, 107, 82);
        await(() -> app.getStatusbarColor() == green);
        assertEquals(green, activity.getWindow().getStatusBarColor());
        assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Test
    public void hubDownLeavesStatusBarAndErrorsBecomeExceptions() throws Exception {
        // With the server stopped before launch, the appConfig request fails. After its error log,
        // the stored colour stays 0 and the window colour is unchanged.
        hub.server.stop(0);
        MainActivity activity = launch(null);
        int before = activity.getWindow().getStatusBarColor();
        await(() -> ShadowLog.getLogsForTag(MainActivity.TAG).stream()
                .anyMatch(log -> log.msg.startsWith("Error fetching appConfig")));
        assertEquals(0, app.getStatusbarColor());
        assertEquals(before, activity.getWindow().getStatusBarColor());

        // The hub is restarted so a request reaches it. An unknown gtxapi path must throw, with
        // the hub's reply and status 404 joined by a colon.
        startHub();
        try {
            new JSONRequest<WSBase>().fetch(GtxService.getGtxapiUrl() + "unknown", null, WSBase.class);
            throw new AssertionError("no exception");
        } catch (Exception e) {
            assertEquals("Not found /crossroads/gtxapi/unknown:404", e.getMessage());
        }
    }

    @Test
    public void linksStayOnHubOrLeaveForMailOrBrowser() {
        MainActivity activity = launch(null);
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "http://localhost:8765/crossroads/library/issue-1"));

        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "mailto:ed@example.org?subject=Hi&body=Hello"));
        // The mailto address, subject and body are taken from the query into the wrapped intent.
        // Only that one activity is started.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"ed@example.org"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hi", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hello", email.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "example.org/a"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://example.org/a", browser.getStringExtra("URLKEY"));

        // Once com.android.chrome is installed, links go to a Custom Tab instead. This is an
        // ACTION_VIEW intent for that package carrying the customtabs session extra.
        PackageInfo chrome = new PackageInfo();
        chrome.packageName = "com.android.chrome";
        shadowOf(app.getPackageManager()).installPackage(chrome);
        client.shouldOverrideUrlLoading(activity.webView, "https://example.org/b");
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("com.android.chrome", tab.getPackage());
        assertEquals("https://example.org/b", tab.getDataString());
        assertTrue(tab.getExtras().containsKey("android.support.customtabs.extra.SESSION"));
    }

    @Test
    public void deepLinksOpenHubOrBrowser() {
        MainActivity library = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("crossroads://library")));
        assertTrue(shadowOf(library.webView).getLastLoadedUrl().startsWith("http://localhost:8765/crossroads/library/?app=true"));

        MainActivity external = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("crossroads://external/example.org/A?id=Bc")));
        assertNull(shadowOf(external.webView).getLastLoadedUrl());
        Intent browser = shadowOf(external).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://example.org/A?id=Bc", browser.getStringExtra("URLKEY"));
    }
}
