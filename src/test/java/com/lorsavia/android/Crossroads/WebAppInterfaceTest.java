/*
 * Calls the page bridge's methods directly on a launched MainActivity and checks what each one
 * causes. open goes to BrowserActivity and share to a chooser around a send intent. showToast
 * gives a toast, setAppSubscriberId a saved id plus a new token request, and bad input only log
 * lines.
 */
package com.lorsavia.android.Crossroads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Log;

import com.lorsavia.android.Crossroads.activities.BrowserActivity;
import com.lorsavia.android.Crossroads.activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class WebAppInterfaceTest extends AppTestBase {

    @Test
    public void openShowsPageInBrowser() {
        MainActivity main = launch(null);
        main.webAppInterface.openLink("{\"type\":\"open\",\"url\":\"http://example.org/a\"}");
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://example.org/a", browser.getStringExtra("URLKEY"));
    }

    @Test
    public void shareSendsUrlToChooser() {
        MainActivity main = launch(null);
        main.webAppInterface.openLink("{\"type\":\"share\",\"url\":\"http://example.org/a\"}");
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://example.org/a", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void toastShowsText() {
        launch(null).webAppInterface.showToast("Saved for later");
        assertEquals("Saved for later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void subscriberIdIsSavedAndTokenResent() throws Exception {
        MainActivity main = launch(null);
        // The push token is set first so that the request set off by the subscriber id has a token
        // to send.
        app.setPushToken("token-1");
        main.webAppInterface.setAppSubscriberId("reader-7");
        // The id is saved at once, before the background hub request that the test then waits for.
        assertEquals("reader-7", app.getSharedPreferences("TtyPrefs", 0).getString("subscriberId", null));
        await(() -> hub.pushTokens.containsKey(app.getPhoneId()));
        assertEquals("reader-7", hub.pushTokens.get(app.getPhoneId()).get("subscriberId"));
        assertEquals("token-1", hub.pushTokens.get(app.getPhoneId()).get("pushTokenId"));
    }

    @Test
    public void badInputIsLoggedOnly() {
        MainActivity main = launch(null);
        // Truncated JSON fails to parse and logs an error. Valid JSON with an unknown type logs a
        // warning naming that type, and neither starts an activity.
        main.webAppInterface.openLink("{\"type\":");
        main.webAppInterface.openLink("{\"type\":\"dance\",\"url\":\"http://example.org\"}");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag("WebAppInterface").stream()
                .anyMatch(log -> log.type == Log.ERROR && log.msg.startsWith("something is wrong json data")));
        assertTrue(ShadowLog.getLogsForTag("WebAppInterface").stream()
                .anyMatch(log -> log.type == Log.WARN && log.msg.equals("Type not supported: dance")));
    }
}
