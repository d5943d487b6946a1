package b.c.b;

import android.content.Context;

/**
 * Stand-in for FirebaseApp: no Firebase runtime here; initialising keeps the application context.
 */
public class c_2 {

    public static c_2 instance;

    public final Context context;

    public c_2(Context context) {
        this.context = context;
    }

    // initializeApp
    public static c_2 a(Context context) {
        if (instance == null) {
            instance = new c_2(context.getApplicationContext());
        }
        return instance;
    }
}
