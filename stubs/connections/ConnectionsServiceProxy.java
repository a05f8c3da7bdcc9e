/*
 * Replacement for Play services' Nearby connections service interface, as the client sends it.
 * The request codes are the ones the service stand-in (host.NearbyServiceStandIn) reads.
 */
package connections;

import android.os.IBinder;

import ipc.ServiceProxy;

public final class ConnectionsServiceProxy extends ServiceProxy {
    public static final String DESCRIPTOR = "nearby.connections.IConnectionsService";
    public static final int ADVERTISE = 2001, STOP_ADVERTISING = 2002, DISCOVER = 2003, STOP_DISCOVERY = 2004,
            REQUEST = 2005, ACCEPT = 2006, DISCONNECT = 2007, SEND = 2008, DISCONNECT_ALL = 2009;

    public ConnectionsServiceProxy(IBinder remote, IBinder token) {
        super(remote, DESCRIPTOR, token);
    }
}
