/* Replacement for Play services' precondition helper. */
package k;

public final class t_2 {
    public static Object e(Object value, String message) {
        if (value == null) throw new NullPointerException(message);
        return value;
    }
}
