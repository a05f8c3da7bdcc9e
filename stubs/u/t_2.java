/*
 * Replacement for Play services' Nearby connections client as the app holds it: it runs calls on
 * the bound ConnectionsClientImpl, each with a new CompletionSource whose task it returns, and keeps
 * the set of endpoints it asked for.
 */
package u;

import android.content.Context;
import android.content.Intent;

import callbacks.ListenerHolder;

import connections.ConnectionsClientImpl;
import connections.NearbyConnectionsApi;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import tasks.CompletionSource;
import tasks.RemoteCall;

public final class t_2 implements NearbyConnectionsApi {
    /** The action of the service this client binds. */
    public static final String k_3 = "com.google.android.gms.nearby.connection.BIND";
    public static final String SERVICE_PACKAGE = "com.google.android.gms";

    public final ConnectionsClientImpl impl;
    public final Set<String> endpoints = ConcurrentHashMap.newKeySet();
    public c j;

    public t_2(Context context, String service, Object account, i.c settings) {
        impl = new ConnectionsClientImpl(context.getApplicationContext(), new Intent(service).setPackage(SERVICE_PACKAGE), settings.a);
    }

    public ListenerHolder d(Object listener, String type) {
        return new ListenerHolder(listener, type);
    }

    public B.n_2 e(int kind, j.l_2 call) {
        return run(call.d);
    }

    public B.n_2 run(RemoteCall call) {
        CompletionSource source = new CompletionSource();
        impl.run(call, source);
        return source.task;
    }

    public void f(String endpointId) {
        endpoints.add(endpointId);
    }

    @Override
    public void releaseEndpoint(String endpointId) {
        endpoints.remove(endpointId);
    }
}
