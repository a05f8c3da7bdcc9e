/* Replacement for Play services' connection strategy; d is the one the app uses. */
package x;

public final class h_2 {
    public static final h_2 d = new h_2("star");

    public final String a;

    private h_2(String a) {
        this.a = a;
    }
}
