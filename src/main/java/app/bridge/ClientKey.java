/*
 * Holds only its NearbyBridge. ConnectionCallbacks passes the bridge's single instance to
 * client.d.
 */
package app.bridge;

public final class ClientKey {
    public final NearbyBridge owner;
    public ClientKey(NearbyBridge owner) { this.owner = owner; }
}
