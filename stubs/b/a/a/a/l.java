package b.a.a.a;

/**
 * Stand-in for Play Billing's SkuDetails: the product id and its sku type; no price is known here.
 */
public class l {

    public final String a;
    public final String b;

    public l(String sku, String type) {
        this.a = sku;
        this.b = type;
    }

    @Override
    public String toString() {
        return a + "/" + b;
    }
}
