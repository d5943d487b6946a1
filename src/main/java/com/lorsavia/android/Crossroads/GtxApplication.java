/*
 * Application subclass that publishes itself and its context through static fields in onCreate and
 * keeps per-install state (device id, subscriber id, access end date) in the private TtyPrefs
 * preferences, loaded at startup and rewritten by the setters that call savePreferences. It starts
 * in-app purchase support by fetching products in the background and then creating and starting
 * the purchase service on the main thread. It also builds push notifications on a lazily created
 * channel and sends push tokens through PushTokenService in the background, resending the token
 * whenever the subscriber id changes and a token is held.
 */
package com.lorsavia.android.Crossroads;

import a.e.e.g;
import a.e.e.h;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;

import b.c.b.c_2;

import com.lorsavia.android.Crossroads.activities.MainActivity;
import com.lorsavia.android.Crossroads.data.InAppProducts;
import com.lorsavia.android.Crossroads.services.GtxInAppPurchaseService;
import com.lorsavia.android.Crossroads.services.ProductService;
import com.lorsavia.android.Crossroads.services.PushTokenService;
import com.lorsavia.android.Crossroads.services.WSBase;
import com.lorsavia.android.Crossroads.utils.LoginHelper;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

public class GtxApplication extends Application {

    /**
     * Set in onCreate and read by every resource getter below, so those getters need onCreate to
     * have run first; getInstance is likewise null until then.
     */
    public static Context appContext;
    public static GtxApplication instance;

    public String deviceId;
    public String subscriberId;

    public String pushToken;
    /**
     * Persisted as epoch milliseconds, in text form, under the rfaEnd key.
     */
    public Date refUrlAccessEndDate;

    public Message resultMessage;

    /**
     * Restores the persisted values from the TtyPrefs file; a missing key leaves the field null,
     * and a stored end date that does not parse as a long is logged and leaves the field as it
     * was.
     */
    public void loadPreferences() {

        String dateLong;

        SharedPreferences prefs = getSharedPreferences("TtyPrefs", MODE_PRIVATE);

        subscriberId = prefs.getString("subscriberId", null);

        deviceId = prefs.getString("deviceid", null);

        dateLong = prefs.getString("rfaEnd", null);
        if (dateLong != null) {
            try {
                refUrlAccessEndDate = new Date(Long.parseLong(dateLong));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * appContext is assigned before it is passed to c_2.a, since that call receives the static
     * field.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        GtxApplication.appContext = this.getApplicationContext();
        instance = this;

        loadPreferences();

        c_2.a(appContext);
    }

    public static Context getAppContext() {
        return GtxApplication.appContext;
    }

    public static GtxApplication getInstance() {
        return instance;
    }

    /*
     * No setter for appType, it has to be pulled from the resources.
     */
    public String getAppType() {
        return GtxApplication.appContext.getString(R.string.appType);
    }

    /*
     * Firebase id comes from the resources; setting it has no effect.
     */
    public void setFirebaseId(final String firebaseId) {
    }

    /*
     * No setter for collection, it has to be pulled from the resources.
     */
    public String getCollection() {
        return GtxApplication.appContext.getString(R.string.collectionName);
    }

    /**
     * Creates a random UUID the first time no id is known and saves it via setDeviceId, so later
     * launches read the same id back in loadPreferences.
     */
    public String getPhoneId() {

        String deviceId = this.deviceId;

        if ( deviceId == null ) {
            deviceId = UUID.randomUUID().toString();
            this.setDeviceId(deviceId);
        }

        return deviceId;
    }

    public void setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
        this.savePreferences();
    }

    /**
     * Get the android app scheme
     */
    public String getAppScheme() {

        return GtxApplication.appContext.getString(R.string.appScheme) + "://";
    }

    /**
     * Get the Firebase sender id
     */
    public String getFirebaseId() {

        return GtxApplication.appContext.getString(R.string.fireBaseSenderId);
    }

    /**
     * Null until the product fetch in initInAppPurchase succeeds; each successful run replaces it
     * with a newly started service.
     */
    public GtxInAppPurchaseService inAppPurchaseService;

    public GtxInAppPurchaseService getGtxInAppPurchaseService() {
        return inAppPurchaseService;
    }

    public void setGtxInAppPurchaseService( GtxInAppPurchaseService svc ) {
        this.inAppPurchaseService = svc;
    }


    public static GtxInAppPurchaseService getInAppPurchaseService( GtxApplication app ) {
        return (app.inAppPurchaseService);
    }


    /**
     * Fetches products on a background thread, then on the main thread appends each returned
     * product object to the caller's products array, changing it in place, and only afterwards
     * creates and starts the purchase service with that array. If the fetch throws or yields no
     * result, no product list or null JSON, no service is created and a warning is logged.
     */
    public void initInAppPurchase( Activity activity, WebView webView, JSONArray products ) {
        GtxApplication app = this;
        Log.i("GtxApplication", "lookupProductList");

        new AsyncTask() {
            @Override
            public Object doInBackground(Object[] objects) {
                // Any exception leaves result null, which onPostExecute treats the same as having
                // no products.
                InAppProducts result = null;
                try {
                    Log.i("GtxApplication", "doInBackground (InAppProducts) ");
                    ProductService ps = new ProductService();
                    result = ps.fetchProducts();
                } catch (Exception e) {
                    Log.e("GtxApplication", "Error getting products", e);
                }
                return ( result );
            }

            @Override
            public void onPostExecute( Object res ) {

                InAppProducts result = (InAppProducts)res;

                if ( result != null && result.getProducts() != null) {
                    Log.i("GtxApplication", "onPostExecute result: " + result.getStatus() + " message: " + result.getMessage());

                    JSONArray prodArr = result.toJson();
                    Log.i("GtxApplication", "onPostExecute: prodArr: " + prodArr );

                    if ( prodArr != null ) {

                        Log.i("GtxApplication", "" + prodArr.toString() );

                        try {
                            Log.i("GtxApplication", "looping over prodArr with length " + prodArr.length());
                            // A JSON error stops the copy partway, but the service below is still
                            // created with whatever was already appended.
                            for (int i = 0; i < prodArr.length(); i++) {
                                products.put(prodArr.getJSONObject(i));
                            }

                        } catch (JSONException jse) {
                            Log.w ("GtxApplication", jse);
                            jse.printStackTrace();
                        } catch (Exception e) {
                            Log.w("GtxApplication", e);
                            e.printStackTrace();
                        }

                        // The new service is stored first and then read back through
                        // getInAppPurchaseService to call start.
                        app.inAppPurchaseService = new GtxInAppPurchaseService(activity, webView, products);
                        getInAppPurchaseService(app).start();

                    }
                    else {
                        Log.w("GtxApplication", "onPostExecute: prodArr is null " + result );
                    }
                }
                else {
                    Log.w("GtxApplication", "onPostExecute: result or products is null" );
                }
            }
        }.execute();
    }

    /**
     * Below Android O channels do not exist, so null is returned; from O on, the channel is built
     * from resources and registered with the NotificationManager on first call, then cached in
     * notificationChannel for later calls.
     */
    public NotificationChannel getNotificationChannel() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }

        if (this.notificationChannel == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = this.getAppContext().getString(R.string.channelId);
            String channelName = getString(R.string.channelName);
            String channelDescription = getString(R.string.channelDescription);

            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(channelDescription);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);

            this.notificationChannel = notificationChannel;
        }

        return this.notificationChannel;
    }

    public NotificationChannel notificationChannel;

    /**
     * The text is the payload's default entry, falling back to the default message resource; its
     * hashCode serves as the PendingIntent request code, so different texts get separate intents,
     * while notify always uses id 1, so each notification replaces the one before.
     */
    public void showPushNotification(Map<String, String> payload) {
        String msg = this.getString(R.string.new_issue_default_message);
        String customPushUrl = null;
        String payload_msg = null;

        payload_msg = payload.get("default");
        if (payload_msg != null) {
            msg = payload_msg;
        }

        int num_id = msg.hashCode();

        customPushUrl = payload.get("custom_push_url");

        NotificationManager mNotificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        String title = getString(R.string.title);

        Intent resultIntent = new Intent(this, MainActivity.class);

        resultIntent.putExtra("notification_msg", msg);

        // FLAG_CANCEL_CURRENT cancels an existing pending intent with the same request code, so
        // the message extra is always the newest one.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, num_id, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        h mBuilder = new h(this, null);
        mBuilder.N.icon = R.drawable.push_icon;
        mBuilder.a(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.icon));
        mBuilder.b(title);
        g style = new g();
        style.a(msg);
        mBuilder.a(style);
        mBuilder.a(msg);
        mBuilder.a(true);
        // On O and above the notification must name a channel; getNotificationChannel creates it
        // on first use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder.I = this.getNotificationChannel().getId();
        }

        mBuilder.f = resultPendingIntent;

        mNotificationManager.notify(1, mBuilder.a() );
    }

    /**
     * Sends the token on a background task: the one-element array given to execute arrives as
     * objects, and vals[0] is the token. Errors are logged, and with no onPostExecute the result
     * is not used.
     */
    public void sendPushToken(String pushToken) {
        new AsyncTask() {
            @Override
            public Object doInBackground(Object[] objects) {
                String[] vals = (String[])objects;
                WSBase result;
                try {
                    result = new PushTokenService().sendPushToken(vals[0]);
                } catch (Exception e) {
                    Log.e("GtxApplication", "Error sending push token to server ", e);
                    result = null;
                }
                return ( result );
            }
        }.execute(new String[]{pushToken});
    }

    public String getPushToken() {
        return this.pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getSubscriberId() {
        return this.subscriberId;
    }

    /**
     * Persists the new id and, when a push token is already held, resends that token in the
     * background.
     */
    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
        this.savePreferences();
        if (this.pushToken != null) {
            this.sendPushToken(this.pushToken);
        }
    }


    public Date getRefUrlAccessEndDate() {
        return this.refUrlAccessEndDate;
    }

    public void setRefUrlAccessEndDate(Date refUrlAccessEndDate) {
        this.refUrlAccessEndDate = refUrlAccessEndDate;
        this.savePreferences();
    }

    /**
     * Rewrites the device and subscriber ids on every call, and the end date only when it is set;
     * apply saves asynchronously, so the write may finish after this returns.
     */
    public void savePreferences() {

        SharedPreferences prefs = getSharedPreferences("TtyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("deviceid", this.deviceId);
        editor.putString("subscriberId", this.subscriberId);
        if (this.refUrlAccessEndDate != null) {
            editor.putString("rfaEnd", String.valueOf(this.refUrlAccessEndDate.getTime()));
        }
        editor.apply();
        Log.d("GtxApplication", "deviceId:" + this.deviceId);
        Log.d("GtxApplication", "subscriberId:" + this.subscriberId);
    }

    /**
     * Returns a new editor on the same TtyPrefs file; nothing is saved until the caller calls
     * apply or commit.
     */
    public SharedPreferences.Editor getPreferenceEditor() {

        SharedPreferences prefs = getSharedPreferences("TtyPrefs", MODE_PRIVATE);
        return prefs.edit();
    }

    public Message getResultMessage() {
        return this.resultMessage;
    }

    public void setResultMessage(Message msg) {
        this.resultMessage = msg;
    }

    public LoginHelper getLoginHelper() {
        return this.loginHelper;
    }

    public void setLoginHelper(LoginHelper loginHelper) {
        this.loginHelper = loginHelper;
    }

    public LoginHelper loginHelper;

    public int statusbarColor = 0;

    public int getStatusbarColor() {
        return this.statusbarColor;
    }

    public void setStatusbarColor(int color) {
        this.statusbarColor = color;
    }
}
