/*
 * Replacement for Play services' small value and call class. Kind 3 holds one endpoint id in b;
 * kind 4 is the disconnect call around a kind 3 (that endpoint) or u.p.e (every endpoint); as a
 * connection result, b is its Status.
 */
package j;

import connections.ConnectionsClientImpl;
import connections.ConnectionsServiceProxy;

import parcel.ParcelWriter;

import tasks.RemoteCall;

public final class r_2 implements RemoteCall {
    public final int a;
    public final Object b;

    public r_2(int a, Object b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void dispatch(Object client, Object completionSource) {
        if (b instanceof u.p) {
            ((u.p) b).dispatch(client, completionSource);
            return;
        }
        String endpointId = (String) ((r_2) b).b;
        ((ConnectionsClientImpl) client).call(ConnectionsServiceProxy.DISCONNECT, completionSource,
                data -> ParcelWriter.writeString(data, 2, endpointId));
    }
}
