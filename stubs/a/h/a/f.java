package a.h.a;

import android.app.Activity;

/**
 * Stand-in for AndroidX's FragmentActivity: a plain framework Activity.
 */
public class f extends Activity {
}
