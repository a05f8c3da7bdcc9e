/*
 * Replacement for Play services' payload binder: each payload (sender id, ParcelablePayload) goes
 * to the holder's listener. The context would serve file payloads, which this app doesn't send.
 */
package connections;

import android.content.Context;
import android.os.Binder;
import android.os.Parcel;

import callbacks.ListenerHolder;

import model.PayloadData;

public final class PayloadCallbackStub extends Binder {
    public static final int PAYLOAD = 1;
    private final ListenerHolder holder;
    private final PayloadTracker tracker;

    public PayloadCallbackStub(Context context, ListenerHolder holder, PayloadTracker tracker) {
        this.holder = holder;
        this.tracker = tracker;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != PAYLOAD) return false;
        String id = data.readString();
        PayloadData payload = tracker.a(ParcelablePayload.CREATOR.createFromParcel(data));
        holder.post(l -> ((PayloadListener) l).onPayload(id, payload));
        return true;
    }
}
