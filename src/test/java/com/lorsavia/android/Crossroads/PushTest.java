/*
 * Feeds intents to GtxFirebaseMessagingService and checks the two outcomes. A token extra is sent
 * on to the hub for this phone, and other extras become notification 1, which opens MainActivity.
 */
package com.lorsavia.android.Crossroads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.lorsavia.android.Crossroads.activities.MainActivity;
import com.lorsavia.android.Crossroads.services.GtxFirebaseMessagingService;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends AppTestBase {

    public void deliver(Intent intent) {
        // create then startCommand delivers the intent as one start, with flags 0 and start id 1.
        Robolectric.buildService(GtxFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void tokenRefreshReachesHub() throws Exception {
        deliver(new Intent().putExtra("token", "fresh-token"));
        await(() -> hub.pushTokens.containsKey(app.getPhoneId()));
        Map<String, String> sent = hub.pushTokens.get(app.getPhoneId());
        assertEquals("fresh-token", sent.get("pushTokenId"));
        assertEquals("true", sent.get("app"));
        assertEquals("android", sent.get("platform"));
        assertEquals("google", sent.get("store"));
        assertEquals("1.0", sent.get("version"));
    }

    public Notification posted() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
    }

    @Test
    public void messageShowsNotificationThatOpensMainActivity() {
        deliver(new Intent().putExtra("default", "Issue 12 is out"));
        Notification note = posted();
        assertEquals("Crossroads", note.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Issue 12 is out", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Issue 12 is out", note.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(app.getString(R.string.channelId), note.getChannelId());
        assertTrue((note.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // getSavedIntent gives the intent held by the PendingIntent. It targets MainActivity and
        // carries the message under notification_msg.
        Intent tap = shadowOf(note.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("Issue 12 is out", tap.getStringExtra("notification_msg"));

        // With no default extra, the text falls back to new_issue_default_message. It replaces the
        // first notification, since both use id 1.
        deliver(new Intent().putExtra("other", "x"));
        assertEquals(app.getString(R.string.new_issue_default_message),
                posted().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
