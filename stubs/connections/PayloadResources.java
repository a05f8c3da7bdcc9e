/* Replacement for Play services' holder of a sent payload's resources; a byte payload holds none. */
package connections;

public enum PayloadResources {
    INSTANCE
}
