package a.e.f;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for ContextCompat.
 */
public class a_2 {

    // startActivity with launch options
    public static void a(Context context, Intent intent, Bundle options) {
        context.startActivity(intent, options);
    }
}
