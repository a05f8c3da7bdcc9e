/*
 * Replacement for Play services' listener after a stop: once discovery has stopped, the client
 * drops its discovery binders; once every endpoint is disconnected, it drops its endpoints and
 * payload binders.
 */
package u;

import callbacks.StartedListener;

import tasks.Registration;
import tasks.ResultListener;

public final class q_2 implements StartedListener, ResultListener {
    private final t_2 client;

    public q_2(t_2 client) {
        this.client = client;
    }

    @Override
    public void onStarted(Object result) {
        client.impl.discoveryCallbacks.clear();
    }

    @Override
    public void unregister(Registration registration) {
        client.endpoints.clear();
        client.impl.payloadCallbacks.clear();
    }
}
