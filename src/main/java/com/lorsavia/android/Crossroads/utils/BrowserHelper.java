/*
 * Opens web content for the app. A URL goes to a custom tab in the first listed browser package
 * when that package is installed, and to the in-app BrowserActivity otherwise. Login opens
 * BrowserActivity for a result, and text is shared through the system chooser. Custom tab options
 * are set as raw intent extras, and the toolbar color comes from the application's status bar
 * color.
 */
package com.lorsavia.android.Crossroads.utils;

import a.e.e.b_2;
import a.e.f.a_2;
import a.h.a.f;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.lorsavia.android.Crossroads.GtxApplication;
import com.lorsavia.android.Crossroads.R;
import com.lorsavia.android.Crossroads.activities.BrowserActivity;
import com.lorsavia.android.Crossroads.activities.MainActivity;

public class BrowserHelper {

    /**
     * openInCustomTab checks only index 0, so the order of this array decides which package is
     * tried. An empty array would send every URL to BrowserActivity.
     */
    public static String[] browserPackages = {
        // packages with custom tabs support
        "com.android.chrome",
        "com.google.android.apps.chrome",
    };

    // open the url in a custom tab of the first browser package, or in BrowserActivity if it is missing
    public static Boolean openInCustomTab(final Context context, String url) {
        PackageManager pm = context.getPackageManager();
        String recommendedApp = null;
        if (browserPackages.length > 0) {
            recommendedApp = browserPackages[0];
            try {
                // The returned info is discarded; the call only probes whether the package is
                // installed, and only NameNotFoundException matters.
                pm.getPackageInfo(recommendedApp, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException ex) {
                // app not on device
                recommendedApp = null;
            }
        }
        // The fallback passes the URL under the extra key URLKEY.
        if (recommendedApp == null) {
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("URLKEY", url);
            context.startActivity(intent);
        }
        else {
            GtxApplication gtxapp = GtxApplication.getInstance();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // bundle extras
            Bundle extras = new Bundle();
            // A null binder under the session key marks the intent as a custom tab request without
            // a bound session.
            extras.putBinder("android.support.customtabs.extra.SESSION", null);
            intent.putExtras(extras);
            // color
            if (gtxapp.getStatusbarColor() != 0) {
                intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", gtxapp.getStatusbarColor());
            }
            // share button
            intent.putExtra("android.support.customtabs.extra.SHARE_MENU_ITEM", true);
            // The value 1 asks the tab to show the page title.
            intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
            Bitmap closeButton = BitmapFactory.decodeResource(context.getResources(), R.drawable.arrow_back_24px);
            intent.putExtra("android.support.customtabs.extra.CLOSE_BUTTON_ICON", closeButton);
            // Two bundles are built from the same fade_in and fade_out pair. One is passed with
            // the launch call below, and the other goes under the exit animation extra.
            Bundle startAnimationBundle = b_2.a(
                context, android.R.anim.fade_in, android.R.anim.fade_out
            ).a();
            Bundle exitAnimationBundle = b_2.a(
                context, android.R.anim.fade_in, android.R.anim.fade_out
            ).a();
            intent.putExtra("android.support.customtabs.extra.EXIT_ANIMATION_BUNDLE", exitAnimationBundle);

            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            // Setting the package stops the view intent from resolving to any other app.
            intent.setPackage(recommendedApp);
            intent.setData(Uri.parse(url));
            a_2.a(context, intent, startAnimationBundle);
        }
        // Returns true on both paths. Failures surface as exceptions, never as false.
        return true;
    }

    // start BrowserActivity in login mode with request code 1
    public static Boolean openLogin(Context context) {
        // The cast requires context to be a MainActivity; any other Context throws
        // ClassCastException.
        f activity =(MainActivity) context;
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("TYPEKEY", "login");
        // The result comes back to that activity tagged with request code 1.
        activity.startActivityForResult(intent, 1);
        return true;
    }

    // share text through the system chooser
    public static Boolean shareText(Context context, String text) {
        // The send intent is wrapped in a chooser, so the user picks the target app each time. Its
        // EXTRA_TITLE is separate from the chooser title.
        Intent myIntent = new Intent(Intent.ACTION_SEND);
        myIntent.putExtra(Intent.EXTRA_TEXT, text);
        myIntent.setType("text/plain");
        myIntent.putExtra(Intent.EXTRA_TITLE, "Sharing ...");
        Log.i(BrowserHelper.class.getSimpleName(), "startActivity: " + myIntent);
        context.startActivity(Intent.createChooser(myIntent, "Check this out"));
        return true;
    }
}
