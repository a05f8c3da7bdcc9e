/* Replacement for Play services' service connection: tells its client when the service binds or goes. */
package service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.android.gms.common.internal.a_2;

public final class ServiceConnector implements ServiceConnection {
    private final a_2 client;

    public ServiceConnector(a_2 client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        client.connected(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.connected(null);
    }

    @Override
    public void onNullBinding(ComponentName name) {
        client.connected(null);
    }
}
