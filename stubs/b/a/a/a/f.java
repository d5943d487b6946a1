package b.a.a.a;

/**
 * Stand-in for Play Billing's BillingClientStateListener.
 */
public interface f {

    // onBillingSetupFinished
    void a(h billingResult);
}
