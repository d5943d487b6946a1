package b.a.a.a;

import java.util.List;

/**
 * Stand-in for Play Billing's SkuDetailsResponseListener.
 */
public interface n {

    // onSkuDetailsResponse
    void a(h billingResult, List<l> skuDetailsList);
}
