package a.e.e;

import android.app.ActivityOptions;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for ActivityOptionsCompat, over the framework's ActivityOptions.
 */
public class b_2 {

    public final ActivityOptions options;

    public b_2(ActivityOptions options) {
        this.options = options;
    }

    // makeCustomAnimation
    public static b_2 a(Context context, int enterResId, int exitResId) {
        return new b_2(ActivityOptions.makeCustomAnimation(context, enterResId, exitResId));
    }

    // toBundle
    public Bundle a() {
        return options.toBundle();
    }
}
