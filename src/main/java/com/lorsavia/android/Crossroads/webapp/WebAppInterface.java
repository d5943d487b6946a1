/*
 * Serves as the bridge that a WebView's JavaScript calls into, turning its requests into native
 * actions. openLink parses a JSON message and branches on its "type": purchases and restores go to
 * the application's in-app purchase service, while "open", "login" and "share" go to
 * BrowserHelper. The login branch first stores a LoginHelper on the GtxApplication singleton, then
 * opens the login view. The other two methods show a toast or store a subscriber id on that same
 * singleton.
 */
package com.lorsavia.android.Crossroads.webapp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.lorsavia.android.Crossroads.GtxApplication;
import com.lorsavia.android.Crossroads.services.GtxInAppPurchaseService;
import com.lorsavia.android.Crossroads.utils.BrowserHelper;
import com.lorsavia.android.Crossroads.utils.LoginHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class WebAppInterface {
    /**
     * Must be an Activity for the purchase and restore branches, which cast it; any other Context
     * raises ClassCastException, which the generic catch logs.
     */
    public Context context;

    public WebAppInterface(Context context) {
        this.context = context;
    }

    //Handles an action sent from the web view as JSON (purchase, restore, open, login, share).
    @JavascriptInterface
    public void openLink(String data) {
        GtxApplication application = GtxApplication.getInstance();
        try {
            JSONObject jsonObj = new JSONObject(data);
            String type = jsonObj.getString("type");
            String url;

            Log.i("WebAppInterface", "type: " + type);

            // Type matching ignores case, so "Purchase" and "PURCHASE" both take this branch.
            if (type.equalsIgnoreCase("purchase"))
            {
                String pType = jsonObj.getString("productType");
                final String pid = jsonObj.getString("productId");

                Log.i("WebAppInterface", "pid: " + pid + " pType: " + pType);

                application.getGtxInAppPurchaseService().purchaseProduct((Activity)context, pid, pType);
            }
            else if (type.equalsIgnoreCase("restore"))
            {
                final GtxInAppPurchaseService service = application.getGtxInAppPurchaseService();

                ((Activity)context).runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        service.restorePurchases();
                    }
                } );
            }

            // Every type must carry "url"; if it is absent, getString throws JSONException, after
            // any purchase or restore above has already been started.
            url = jsonObj.getString("url");

            if (type.equalsIgnoreCase("open")) {
                Log.i("WebAppInterface", "url: " + url);
                if (url == null) {
                    return;
                }
                BrowserHelper.openInCustomTab(context, url);

            }
            else if (type.equalsIgnoreCase("login")){


                Log.i("WebAppInterface", "url: " + url);
                if (url == null) {
                    return;
                }

                String successUrl = jsonObj.getString("successUrl");
                int expirationDays = jsonObj.getInt("expirationDays");

                LoginHelper loginHelper = new LoginHelper();
                loginHelper.setUrl(url);
                loginHelper.setSuccessUrl(successUrl);
                loginHelper.setDaysUntilExpire(expirationDays);
                // The helper is stored on the application before openLogin is called.
                application.setLoginHelper(loginHelper);



                BrowserHelper.openLogin(context);
            }
            else if  (type.equalsIgnoreCase("share")) {

                BrowserHelper.shareText(context, url);
            }
            else {

                Log.w("WebAppInterface", "Type not supported: " + type);
            }
        } catch (JSONException ex) {
            Log.e("WebAppInterface", "something is wrong json data " + data + " " + ex);
            ex.printStackTrace();
        }
        catch (Exception e) {
            Log.e("WebAppInterface", "error : " + e);
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void setAppSubscriberId(String subscriberId) {
        Log.d("WebAppInterface", "ssp recd subid:" + subscriberId);
        // Stored as given, with no check for null or empty.
        GtxApplication.getInstance().setSubscriberId(subscriberId);
    }
}
