/*
 * Replacement for Play services' advertising and request-connection call. Advertising sends the
 * local name under the app's service id; a request sends the local name and the endpoint asked
 * for. The advertising options stay on the device side. Both hand the service a lifecycle binder for the holder's x.b_2.
 */
package k;

import callbacks.ListenerHolder;

import connections.ConnectionLifecycleStub;
import connections.ConnectionsClientImpl;
import connections.ConnectionsServiceProxy;

import parcel.ParcelWriter;

import tasks.RemoteCall;

public final class c implements RemoteCall {
    /** The service id tables are advertised under; discovery looks for the same one. */
    public static final String SERVICE_ID = "com.solverel.okey.masa";

    private final String name;
    private final String endpointId;
    private final ListenerHolder holder;

    public c(u.t_2 client, String name, String endpointId, ListenerHolder holder) {
        this(name, endpointId, holder);
    }

    public c(u.t_2 client, String name, ListenerHolder holder, x.a_2 options) {
        this(name, null, holder);
    }

    private c(String name, String endpointId, ListenerHolder holder) {
        this.name = name;
        this.endpointId = endpointId;
        this.holder = holder;
    }

    @Override
    public void dispatch(Object client, Object completionSource) {
        int code = endpointId == null ? ConnectionsServiceProxy.ADVERTISE : ConnectionsServiceProxy.REQUEST;
        ((ConnectionsClientImpl) client).call(code, completionSource, data -> {
            ParcelWriter.writeString(data, 2, name);
            ParcelWriter.writeString(data, 3, endpointId == null ? SERVICE_ID : endpointId);
            ParcelWriter.writeBinder(data, 4, new ConnectionLifecycleStub(holder));
        });
    }
}
