/* Replacement for Play services' connection info: a is the other side's name. */
package k;

public final class E {
    public final String a;

    public E(String a) {
        this.a = a;
    }
}
