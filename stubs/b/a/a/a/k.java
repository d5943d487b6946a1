package b.a.a.a;

import java.util.List;

/**
 * Stand-in for Play Billing's PurchasesUpdatedListener.
 */
public interface k {

    // onPurchasesUpdated
    void a(h billingResult, List<i> purchases);
}
