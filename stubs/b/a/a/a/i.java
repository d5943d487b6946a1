package b.a.a.a;

/**
 * Stand-in for Play Billing's Purchase: the product id and whether it was acknowledged.
 */
public class i {

    public final String a;
    public boolean b;

    public i(String sku) {
        this.a = sku;
    }

    @Override
    public String toString() {
        return a;
    }
}
