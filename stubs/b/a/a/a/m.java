package b.a.a.a;

import java.util.List;

/**
 * Stand-in for Play Billing's SkuDetailsParams: the sku type ("inapp" or "subs") and the ids.
 */
public class m {

    public String a;
    public List<String> b;
}
