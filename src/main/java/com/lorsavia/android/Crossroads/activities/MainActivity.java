/*
 * Hosts the app's main web hub in a WebView and bridges it to native features. onCreate lets the
 * window extend into display cutouts and starts a background config fetch that later sets the
 * status bar colour. It registers a "NativeApp" JavaScript interface and waits for the first
 * layout pass to measure the top inset before loading the hub or a deep-link target. Links to the
 * hub host stay in the WebView, mailto links open an email chooser, and other links go to
 * BrowserHelper.openInCustomTab. After each finished page, the push token is fetched and
 * registered. When the app type is "ecommerce", in-app purchases are also set up. A result of
 * RESULT_OK for request code 1 is reported to the page through window.contentHubAction.
 */
package com.lorsavia.android.Crossroads.activities;

import a.a.k.m;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.MailTo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.lorsavia.android.Crossroads.GtxApplication;
import com.lorsavia.android.Crossroads.R;
import com.lorsavia.android.Crossroads.services.AppConfig;
import com.lorsavia.android.Crossroads.services.GtxService;
import com.lorsavia.android.Crossroads.utils.BrowserHelper;
import com.lorsavia.android.Crossroads.webapp.WebAppInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends m {
    /**
     * Null until the first onPageFinished, then true.
     */
    public Boolean pageLoaded;
    public WebView webView;
    public WebAppInterface webAppInterface;
    public ImageView splashImageView;
    public static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Starts empty and is handed by reference to initInAppPurchase on every page finish.
     */
    public JSONArray pendingItems = new JSONArray();

    public static boolean isDarkMode(Context context) {
        Configuration conf = context.getResources().getConfiguration();
        final int currentNightMode = conf.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Only UI_MODE_NIGHT_YES yields true; unset or undefined night mode counts as light.
        if ((currentNightMode == Configuration.UI_MODE_NIGHT_NO) ||
                (currentNightMode == Configuration.UI_MODE_NIGHT_UNDEFINED)) {
            return false;
        } else if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
            return true;
        }
        return false;
    }

    /**
     * Status bar / cutout height in dp, measured once in onGlobalLayout. It is 0 until then and is
     * sent to the hub as notchHt.
     */
    public int notchHeight;
    public int pxToDp(int px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Example: densityDpi 480 divided by DENSITY_DEFAULT 160 is 3, so 72 px becomes 24 dp.
        float dp = px / ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(dp);
    }

    // respond to a deep-link
    public void handleDeepLink(String uri) {

        String endPart;
        // No deep-link data (a normal launch) loads the hub library page.
        if (uri == null) {
            loadHubUrl();
            return;
        } else {

            GtxApplication app = GtxApplication.getInstance();

            String lowercased = uri.toLowerCase();

            String scheme = app.getAppScheme();
            int schemeLen = scheme.length();

            // remove the scheme
            endPart = lowercased.substring(schemeLen);

            // Matching uses the lowercased copy, so "Library" and "EXTERNAL/" also match. Any
            // other path loads nothing.
            if (endPart.startsWith("library")) {

                loadHubUrl();

            } else if (endPart.startsWith("external/")) {
                String browserUrl = uri.substring(schemeLen + "external/".length());

                if (browserUrl != null) {

                    // set protocol
                    if (!browserUrl.startsWith("http")) {
                       browserUrl = "http://" + browserUrl;
                    }
                    Intent intent = new Intent(this, BrowserActivity.class);
                    intent.putExtra("URLKEY", browserUrl);
                    this.startActivity(intent);
                }
            }

        }

    }

    public final void loadHubUrl() {

        // Built from the hubUrl and collectionUrl string resources plus "/library/". The query
        // then carries device ids, "darkmode=true|false", a notch height such as "notchHt=24px",
        // and a version only when one is known.
        String url = getString(R.string.hubUrl) + getString(R.string.collectionUrl) + "/library/";

        StringBuilder sb = new StringBuilder(url);

        // append the query params
        sb.append("?app=");
        sb.append("true");
        sb.append("&platform=");
        sb.append("android");
        sb.append("&phoneId=");
        sb.append(GtxApplication.getInstance().getPhoneId());
        sb.append("&subscriberId=");
        sb.append(GtxApplication.getInstance().getSubscriberId());
        sb.append("&darkmode=");
        sb.append(MainActivity.isDarkMode(this));
        sb.append("&notchHt=");
        sb.append(notchHeight);
        sb.append("px");
        if (GtxService.getVersion() != null) {
            sb.append("&version=");
            sb.append(GtxService.getVersion());
        }

        url = sb.toString();

        Log.d(TAG, url);

        webView.loadUrl(url);
    }

    public int getNavbarHeight() {
        int result = 0;
        // Looks up the platform's navigation_bar_height dimension by name; it returns 0 when the
        // resource is not found.
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public final Intent sendEmail(String emailId, String subject, String body) {

        // The full subject and body are written to the log.
        Log.i(TAG, "sendEmail to: " + emailId + " with subject: " + subject + " and body: " + body);

        Intent email = new Intent(android.content.Intent.ACTION_SEND);
        email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailId});
        email.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        email.putExtra(android.content.Intent.EXTRA_TEXT, body);
        //need this to prompts email client only
        email.setType("message/rfc822");

        startActivity(Intent.createChooser(email, "Choose an Email client :"));
        return email;
    }

    public void sendLoginSuccessToWeb(){
        JSONObject outboundMsg = new JSONObject();

        JSONObject responsePayload = new JSONObject();
        try {
            //Set the type of message so the content browser knows how to handle it
            outboundMsg.put("type", "login");

            //Set the platform name
            outboundMsg.put("platform", "android");
            outboundMsg.put("response", responsePayload);
            // Filling the payload after it was put into outboundMsg still takes effect, because
            // org.json keeps the object reference.
            responsePayload.put("success", "SUCCESS");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println(outboundMsg);
        // Escapes double quotes so the JSON fits inside a double-quoted JS string. For example,
        // {"type":"login",...} becomes window.contentHubAction("{\"type\":\"login\",...}").
        String msg = outboundMsg.toString().replace("\"","\\\"");

        webView.evaluateJavascript("window.contentHubAction(\"" + msg + "\")",null);

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK notifies the page. BrowserActivity returns RESULT_OK
        // on a success-URL match; every other result is ignored.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Log.i(TAG, "successful login");
                sendLoginSuccessToWeb();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 28 and above, content may extend into the display cutout, so the top inset
        // measured below includes it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        setContentView(R.layout.activity_main);

        ViewGroup mainView = (ViewGroup) getWindow().getDecorView();
        // The listener removes itself first, so it runs only once. The hub load waits until here
        // because the URL needs notchHeight. webView is assigned later in this onCreate, but
        // layout only happens after onCreate returns, so it is set by the time this runs.
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                mainView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Rect r = new Rect();
                mainView.getWindowVisibleDisplayFrame(r);
                // r.top is the pixel offset of the visible frame, which is the status bar / cutout
                // height, converted to dp below.
                notchHeight = r.top;
                Log.d("status height", "" + notchHeight);
                notchHeight = pxToDp(notchHeight, MainActivity.this);
                handleDeepLink(getIntent().getDataString());
            }
        });

        try {
            // Runs in the background; the try covers only starting the task. Fetch failures are
            // logged in doInBackground and lead to a null config.
            new ConfigFetchTask().execute();
        } catch (Exception e) {
            // squash this exception - no config no play!
        }


        webAppInterface = new WebAppInterface(this);
        splashImageView = findViewById(R.id.splashImageview);
        webView = findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // enable css inspect/debug via chrome remote debugging in debuggable builds
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Page scripts reach the WebAppInterface methods as window.NativeApp.
        webView.addJavascriptInterface(webAppInterface, "NativeApp");

        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                Log.i(TAG, "onPageFinished " + GtxService.getAppInfo("name") + " " + GtxService.getAppInfo("code"));
                // Runs after every finished page load, so the token fetch and in-app purchase
                // setup repeat on each navigation.
                pageLoaded = true;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                if (splashImageView != null) {
                    splashImageView.setVisibility(View.GONE);
                }

                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                            @Override
                            public void onComplete(Task<InstanceIdResult> task) {
                                // A failed token fetch is logged and nothing is registered.
                                if (!task.isSuccessful()) {
                                    Log.w(TAG, "getInstanceId failed", task.getException());
                                    return;
                                }

                                // Get new Instance ID token
                                String token = task.getResult().getToken();

                                String msg = "Current devicetoken:" + token;
                                Log.d(TAG, msg);
                                try {
                                    GtxApplication gtx = GtxApplication.getInstance();
                                    gtx.setPushToken(token);
                                    gtx.sendPushToken(token);
                                    Log.d(TAG, "saved pushtoken:" + token);
                                } catch (Exception e){
                                    Log.d(TAG, "could not save pushtoken:" + e.getMessage());

                                }
                            }
                        });

                GtxApplication gtx = GtxApplication.getInstance();

                String appType = gtx.getAppType();

                Log.i(TAG, "appType: " + appType);

                // Matched without regard to case; other or missing app types skip purchase setup.
                if ((appType != null) && appType.equalsIgnoreCase("ecommerce")) {
                    gtx.initInAppPurchase(MainActivity.this, webView, pendingItems);
                }

            }

            @Override
            public void onLoadResource(WebView view, String url) {
                Log.i(TAG, "onLoadResource " + url);

            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String domain = Uri.parse(url).getHost();
                // Only URLs whose host equals the hub's host load inside this WebView.
                if ((domain != null) && domain.equals(Uri.parse(getString(R.string.hubUrl)).getHost())) {
                    return false;
                }
                if (url == null) {
                    return true;
                } else if (url.startsWith("mailto")) {
                    Log.i(TAG, url);
                    MailTo mailto = MailTo.parse(url);
                    // sendEmail starts the e-mail chooser itself
                    sendEmail(mailto.getTo(), mailto.getSubject(), mailto.getBody());
                    return true;

                }
                // default to http when no protocol is given
                if (!url.startsWith("http")) {
                    url = "http://" + url;
                }
                BrowserHelper.openInCustomTab(MainActivity.this, url);
                // Returning true stops the WebView from loading the URL itself.
                return true;
            }


        });
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    public void setStatusbarcolor(AppConfig appConfig) {
        if (appConfig == null) {
            return;
        }
        GtxApplication gtx = GtxApplication.getInstance();

        // Dark mode selects both the dark colour and the dark text style from the config.
        Boolean hubIsDark = isDarkMode(this);

        Window window = this.getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        String backgroundColor = hubIsDark ? appConfig.getStatusbarColorDark() : appConfig.getStatusbarColorDefault();
        String textStyle = hubIsDark ? appConfig.getDarkModeTextStyle() : appConfig.getDefaultModeTextStyle();

        if (backgroundColor == null) {
            return;
        }


        // The colour is expected as decimal "r,g,b,a" parts. For example, "255,255,255,128" gives
        // argb(128,255,255,255); fewer than four parts leaves the colour unchanged.
        String[] color = backgroundColor.split(",");

        if (color.length < 4) {
            return;
        }

        Integer r = new Integer(color[0]);
        Integer g = new Integer(color[1]);
        Integer b = new Integer(color[2]);
        Integer a = new Integer(color[3]);

        int newColor = Color.argb(a,r,g,b);

        // The status bar colour, its copy on the application object and the text style are applied
        // only on API 21 and above.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // finally change the color
            window.setStatusBarColor(newColor);

            gtx.setStatusbarColor(newColor);
            View decor = getWindow().getDecorView();

            // "LIGHT" clears the light-status-bar flag, which gives light text. Any other style
            // sets only that flag, giving dark text.
            if (textStyle.equals("LIGHT")) {
                // light status bar text
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                // dark status bar text
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }

        }
    }

    public class ConfigFetchTask
            extends AsyncTask<AppConfig, AppConfig, AppConfig> {

        @Override
        public AppConfig doInBackground(AppConfig... params) {

            AppConfig appConfig = null;

            try {
                GtxService service = new GtxService();
                appConfig = service.getAppConfig();
            } catch (Exception e) {
                Log.e(TAG, "Error fetching appConfig from the server ", e);
            }
            return appConfig;
        }

        @Override
        public void onPostExecute(AppConfig result) {

            Log.i(TAG, "onPostExecute");
            // Runs on the main thread; a null config leaves the status bar as it was.
            if (result != null) {

                Log.d(TAG, "Successfully fetched appConfig");
                setStatusbarcolor(result);


            }
        }
    }
}
