/* Replacement for Play services' discovery callback: DiscoveryCallbackStub hands on to it. */
package connections;

public abstract class DiscoveryListener {
    public abstract void onFound(String endpointId, String name);

    public abstract void onLost(String endpointId);
}
