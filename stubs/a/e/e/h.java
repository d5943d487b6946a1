package a.e.e;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

/**
 * Stand-in for NotificationCompat.Builder: collects what the app sets and builds a framework
 * Notification from it.
 */
public class h {

    public final Context context;
    // the notification whose small icon is set directly
    public Notification N = new Notification();
    // channel id
    public String I;
    // content intent
    public PendingIntent f;

    public Bitmap largeIcon;
    public CharSequence title;
    public CharSequence text;
    public g style;
    public boolean autoCancel;

    public h(Context context, String channelId) {
        this.context = context;
        this.I = channelId;
    }

    public h a(Bitmap icon) {
        this.largeIcon = icon;
        return this;
    }

    public h b(CharSequence title) {
        this.title = title;
        return this;
    }

    public h a(g style) {
        this.style = style;
        return this;
    }

    public h a(CharSequence text) {
        this.text = text;
        return this;
    }

    public h a(boolean autoCancel) {
        this.autoCancel = autoCancel;
        return this;
    }

    // build
    public Notification a() {
        // Only the small icon, title, text, auto-cancel, content intent, large icon and big text
        // reach the built notification. The AndroidX builder can carry many more settings.
        Notification.Builder builder = new Notification.Builder(context, I)
                .setSmallIcon(Icon.createWithResource(context, N.icon))
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(autoCancel)
                .setContentIntent(f);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        if (style != null) {
            builder.setStyle(new Notification.BigTextStyle().bigText(style.text));
        }
        return builder.build();
    }
}
