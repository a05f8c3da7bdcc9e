/*
 * Replacement for Play services' service proxy. Every request starts with the interface header
 * and this client's token, so the service can tell in-process clients apart.
 */
package ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class ServiceProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;
    private final IBinder token;

    public ServiceProxy(IBinder remote, String descriptor, IBinder token) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.token = token;
    }

    public Parcel obtainData() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        data.writeStrongBinder(token);
        return data;
    }

    /** Sends data under code and recycles it; a failed transaction is thrown unchecked. */
    public void transact(Parcel data, int code) {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
