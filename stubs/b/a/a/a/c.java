package b.a.a.a;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Play Billing's BillingClient. No store is reached: it answers unpaid. The purchase
 * flow fails with a non-zero code and the store owns nothing, unless a test's own call to
 * {@link #grant} has made it pay for a product.
 */
public class c {

    // purchases the store owns, by sku type ("inapp" or "subs")
    public static final Map<String, List<i>> owned = new HashMap<>();

    public final Context context;
    public final k listener;

    public c(Context context, k listener) {
        this.context = context;
        this.listener = listener;
    }

    /** For tests only: the store owns a purchase of this sku type from now on. */
    public static void grant(String type, i purchase) {
        owned.computeIfAbsent(type, t -> new ArrayList<>()).add(purchase);
    }

    // startConnection
    public void a(f stateListener) {
        // Calls back at once, before returning; the real client reports setup later,
        // asynchronously.
        stateListener.a(new h(0, "connected"));
    }

    // querySkuDetailsAsync: details of the queried type for each requested id
    public void a(m params, n detailsListener) {
        List<l> details = new ArrayList<>();
        for (String sku : params.b) {
            // Gives details even for ids the real store does not know.
            details.add(new l(sku, params.a));
        }
        detailsListener.a(new h(0, "ok"), details);
    }

    // launchBillingFlow: the outcome comes back through the purchases listener
    public void a(Activity activity, l details) {
        for (i purchase : a(details.b)) {
            if (purchase.a.equals(details.a)) {
                List<i> bought = new ArrayList<>();
                bought.add(purchase);
                listener.a(new h(0, "purchased"), bought);
                return;
            }
        }
        listener.a(new h(1, "not paid"), null);
    }

    // queryPurchases
    public List<i> a(String type) {
        return new ArrayList<>(owned.getOrDefault(type, new ArrayList<>()));
    }

    // acknowledgePurchase
    public void b(i purchase) {
        purchase.b = true;
    }
}
