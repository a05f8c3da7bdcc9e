/* Replacement for Play services' side channel for a byte payload past 32768 bytes: the whole array. */
package connections;

public final class LargeBytes {
    public byte[] bytes;
}
