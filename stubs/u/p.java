/*
 * Replacement for Play services' shared call instances: d stops advertising, f stops discovery
 * (dropping the client's discovery binders), e stands for every endpoint (disconnecting all of
 * them), and g is a failure listener that logs.
 */
package u;

import android.util.Log;

import connections.ConnectionsClientImpl;
import connections.ConnectionsServiceProxy;

import tasks.FailureListener;
import tasks.RemoteCall;

public final class p implements RemoteCall, FailureListener {
    public static final p d = new p(ConnectionsServiceProxy.STOP_ADVERTISING);
    public static final p e = new p(ConnectionsServiceProxy.DISCONNECT_ALL);
    public static final p f = new p(ConnectionsServiceProxy.STOP_DISCOVERY);
    public static final p g = new p(0);

    private final int code;

    private p(int code) {
        this.code = code;
    }

    @Override
    public void dispatch(Object client, Object completionSource) {
        if (this == f) ((ConnectionsClientImpl) client).discoveryCallbacks.clear();
        ((ConnectionsClientImpl) client).call(code, completionSource, data -> { });
    }

    @Override
    public void onFailure(Exception exception) {
        Log.w("NearbyConnections", "Nearby call failed", exception);
    }
}
