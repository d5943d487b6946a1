/*
 * Handles purchase updates from the billing client: response code 0 sends the purchases to the
 * service's processPurchases in purchase mode, any other code in restore mode, and the returned
 * string goes to sendResult.
 */
package app.purchase.listeners;

import android.util.Log;

import b.a.a.a.h;
import b.a.a.a.i;
import b.a.a.a.k;

import com.lorsavia.android.Crossroads.services.GtxInAppPurchaseService;

import java.util.List;

/**
 * Handler for purchase updates
 */
public class PurchasesUpdatedHandler implements k {

    public final GtxInAppPurchaseService service;

    public PurchasesUpdatedHandler ( GtxInAppPurchaseService service) {
        this.service = service;
    }

    @Override
    public void a( h billingResult,
                                    List<i> purchases) {
        Log.i("GtxInAppPurchaseService", "onPurchasesUpdated: " + billingResult + " " + purchases);

        // A null result returns before sendResult, so nothing is reported for that update.
        if ( billingResult == null ) {
            Log.e("GtxInAppPurchaseService", "something went wrong");
            return;
        }

        Log.i("GtxInAppPurchaseService", "onPurchaseUpdated" +
                " responseCode: " + billingResult.a +
                " debugMessage: " + billingResult.b);

        // Both branches pass true and null as the last two arguments; only the mode string and log
        // text differ.
        String s;
        if (billingResult.a == 0 ) {
            Log.i("GtxInAppPurchaseService", "successful purchase, granting access");
            s = service.processPurchases("purchase", true, purchases, null);
        }
        else {
            Log.i("GtxInAppPurchaseService", "purchase failed trying restore" );
            s = service.processPurchases("restore", true, purchases, null);
        }

        service.sendResult(s);
    }
}
