/*
 * Replacement for Play services' connection lifecycle binder: initiated (id, name), result (id,
 * status code) and disconnected (id) go to the holder's x.b_2.
 */
package connections;

import android.os.Binder;
import android.os.Parcel;

import callbacks.ListenerHolder;

import com.google.android.gms.common.api.Status;

public final class ConnectionLifecycleStub extends Binder {
    public static final int INITIATED = 1, RESULT = 2, DISCONNECTED = 3;
    private final ListenerHolder holder;

    public ConnectionLifecycleStub(ListenerHolder holder) {
        this.holder = holder;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        String id = data.readString();
        if (code == INITIATED) {
            k.E info = new k.E(data.readString());
            holder.post(l -> ((x.b_2) l).b(id, info));
        } else if (code == RESULT) {
            j.r_2 result = new j.r_2(0, new Status(data.readInt()));
            holder.post(l -> ((x.b_2) l).c(id, result));
        } else if (code == DISCONNECTED) {
            holder.post(l -> ((x.b_2) l).d(id));
        } else {
            return false;
        }
        return true;
    }
}
