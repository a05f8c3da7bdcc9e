/* Replacement for Play services' availability checker; only its single instance is used. */
package api;

public enum ApiAvailability {
    INSTANCE
}
