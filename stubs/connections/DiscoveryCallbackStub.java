/* Replacement for Play services' discovery binder: found (id, name) and lost (id) go to the holder's listener. */
package connections;

import android.os.Binder;
import android.os.Parcel;

import callbacks.ListenerHolder;

public final class DiscoveryCallbackStub extends Binder {
    public static final int FOUND = 1, LOST = 2;
    private final ListenerHolder holder;

    public DiscoveryCallbackStub(ListenerHolder holder) {
        this.holder = holder;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        String id = data.readString();
        if (code == FOUND) {
            String name = data.readString();
            holder.post(l -> ((DiscoveryListener) l).onFound(id, name));
        } else if (code == LOST) {
            holder.post(l -> ((DiscoveryListener) l).onLost(id));
        } else {
            return false;
        }
        return true;
    }
}
