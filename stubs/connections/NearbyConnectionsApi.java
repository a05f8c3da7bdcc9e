/* Replacement for Play services' connections client interface, as kinds 12 and 13 of TaskCallback see it. */
package connections;

public interface NearbyConnectionsApi {
    /** Forgets an endpoint this client asked for. */
    void releaseEndpoint(String endpointId);
}
