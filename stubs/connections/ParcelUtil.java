/* Replacement for Play services' parcel format version. */
package connections;

public final class ParcelUtil {
    public static int version = 1;
}
