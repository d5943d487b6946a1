package b.c.b.n;

import java.util.Map;

/**
 * Stand-in for Firebase's RemoteMessage: the data payload and an optional notification.
 */
public class b_2 {

    /**
     * Stand-in for RemoteMessage.Notification: its body.
     */
    public static class a {
        public final String a;

        public a(String body) {
            this.a = body;
        }
    }

    public final Map<String, String> data;
    public final a notification;

    public b_2(Map<String, String> data, a notification) {
        this.data = data;
        this.notification = notification;
    }

    // getData
    public Map<String, String> b() {
        return data;
    }

    // getNotification
    public a c() {
        return notification;
    }
}
