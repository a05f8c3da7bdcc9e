/* Replacement for Play services' remote call: one request sent to the service on a connected client. */
package tasks;

public interface RemoteCall {
    /** client is the connected ConnectionsClientImpl, completionSource the CompletionSource to answer. */
    void dispatch(Object client, Object completionSource);
}
