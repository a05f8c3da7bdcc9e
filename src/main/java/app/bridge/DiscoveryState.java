/*
 * The discovery listener: startDiscovery registers the bridge's single instance under
 * "discovery", and each table found or lost reaches the page as a found or lost event.
 */
package app.bridge;

import connections.DiscoveryListener;

public final class DiscoveryState extends DiscoveryListener {
    public final NearbyBridge owner;
    public DiscoveryState(NearbyBridge owner) { this.owner = owner; }

    @Override
    public final void onFound(String id, String name) {
        owner.emit("found", "id", id, "name", name);
    }

    @Override
    public final void onLost(String id) {
        owner.emit("lost", "id", id);
    }
}
