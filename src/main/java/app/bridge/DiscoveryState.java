/*
 * Holds only its NearbyBridge. startDiscovery registers the bridge's single instance under
 * "discovery".
 */
package app.bridge;

public final class DiscoveryState {
    public final NearbyBridge owner;
    public DiscoveryState(NearbyBridge owner) { this.owner = owner; }
}
