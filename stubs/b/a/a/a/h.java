package b.a.a.a;

/**
 * Stand-in for Play Billing's BillingResult: a response code (0 is OK) and a debug message.
 */
public class h {

    public final int a;
    public final String b;

    public h(int code, String message) {
        this.a = code;
        this.b = message;
    }

    @Override
    public String toString() {
        return a + " " + b;
    }
}
