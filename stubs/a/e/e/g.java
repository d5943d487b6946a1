package a.e.e;

/**
 * Stand-in for NotificationCompat.BigTextStyle: holds the big text for the builder stand-in.
 */
public class g {

    public CharSequence text;

    // bigText
    public g a(CharSequence text) {
        this.text = text;
        return this;
    }
}
