/*
 * Replacement for Play services' listener after a stop: a stopped discovery is logged; once every
 * endpoint is disconnected, the client drops its endpoints and payload binders.
 */
package u;

import android.util.Log;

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
        Log.d("NearbyConnections", "Discovery stopped");
    }

    @Override
    public void unregister(Registration registration) {
        client.endpoints.clear();
        client.impl.payloadCallbacks.clear();
    }
}
