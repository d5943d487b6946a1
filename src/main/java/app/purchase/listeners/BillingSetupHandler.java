/*
 * Responds to billing setup finishing: on response code 0 it tells the service the client is ready
 * and queries product details for the service's SKU ids as one-time products, then, from inside
 * that callback, queries the same ids as subscriptions. The two responses are added to the
 * service's shared products collection under single_issue and subscription, and onSkuDetailsLoaded
 * runs once, after the second response, so the queries never overlap. Any other setup code is only
 * logged.
 */
package app.purchase.listeners;

import android.util.Log;

import b.a.a.a.f;
import b.a.a.a.h;
import b.a.a.a.l;
import b.a.a.a.m;
import b.a.a.a.n;

import com.lorsavia.android.Crossroads.services.GtxInAppPurchaseService;

import java.util.ArrayList;
import java.util.List;

/**
 * event handler for billing setup
 */
public class BillingSetupHandler implements f {

    public final GtxInAppPurchaseService service;

    public BillingSetupHandler ( GtxInAppPurchaseService service) {
        this.service = service;
    }

    /**
     * handler for onBillingSetupFinished
     */
    @Override
    public void a( h billingResult) {
        Log.i("GtxInAppPurchaseService", "onBillingSetupFinished " + billingResult.a + " " + billingResult.b);

        if ( billingResult.a == 0) {
            Log.i("GtxInAppPurchaseService", "The BillingClient is ready");

            service.onBillingClientReady();

            // A fresh list is built from the id collection for each query's parameters.
            ArrayList<String> skuList = new ArrayList<>(service.skuIds);

            final m paramsInapp = new m();
            paramsInapp.a = "inapp";
            paramsInapp.b = skuList;
            Log.i("GtxInAppPurchaseService", "calling querySkuDetailsAsync " + paramsInapp.a + " " + paramsInapp.b );

            service.billingClient.a(paramsInapp, new n() {
                @Override
                public void a(h billingResult, List<l> skuDetailsList) {
                    Log.i("GtxInAppPurchaseService", "onSkuDetailsResponse INAPP result: " + billingResult.a + " " + billingResult.b +
                            " list: " + skuDetailsList);
                    // Runs whatever the inapp result code, which is only logged, before the
                    // subscription query starts.
                    service.addSkuDetails(service.products, "single_issue", skuDetailsList);

                    // now check for subscriptions once we have the single issue response.
                    ArrayList<String> skuList = new ArrayList<>(service.skuIds);

                    final m paramsSubs = new m();
                    paramsSubs.a = "subs";
                    paramsSubs.b = skuList;
                    Log.i("GtxInAppPurchaseService", "calling querySkuDetailsAsync " + paramsSubs.a + " " + paramsSubs.b );

                    service.billingClient.a(paramsSubs, new n() {
                        @Override
                        public void a(h billingResult, List<l> skuDetailsList) {
                            Log.i("GtxInAppPurchaseService", "onSkuDetailsResponse  SUBS " + billingResult.a + " " + billingResult.b +
                                    " list: " + skuDetailsList);
                            service.addSkuDetails(service.products, "subscription", skuDetailsList);
                            // Reached only after both lists are added, so the service receives
                            // inapp and subscription details together.
                            service.onSkuDetailsLoaded(service.products);
                        }
                    });

                }
            });
        }
    }
}
