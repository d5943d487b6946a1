package com.lorsavia.android.Crossroads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.lorsavia.android.Crossroads.activities.MainActivity;

import hub.HubStub;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs each test against the hub stand-in, at the address that the hubUrl string names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public GtxApplication app;
    public HubStub hub;

    @Before
    public void startHub() throws Exception {
        app = (GtxApplication) RuntimeEnvironment.getApplication();
        // The stub takes its port from hubUrl, so it listens where the app sends its requests.
        hub = new HubStub(Uri.parse(app.getString(R.string.hubUrl)).getPort(),
                app.getString(R.string.collectionUrl), Paths.get("stubs/hub"));
        hub.server.start();
    }

    @After
    public void stopHub() {
        // Stops with no delay, so the next test can bind the same port.
        hub.server.stop(0);
    }

    /** Idles the main looper until the condition holds, while background tasks run. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs callbacks posted to the main thread, such as page messages.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails once 10 seconds pass without the condition holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Starts MainActivity from the given intent, or the launcher's, and lets its first layout run. */
    public MainActivity launch(Intent intent) {
        if (intent == null) {
            // A null intent behaves like a start from the launcher icon.
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs work that the activity posted while it was being created.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
