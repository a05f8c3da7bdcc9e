/*
 * Replacement for Play services' Nearby connections client: the bound service's proxy, the
 * callback binders it has handed out, and the common form of a request (call).
 */
package connections;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import callbacks.TaskResultCallback;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.a_2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

import parcel.ParcelWriter;

import tasks.CompletionSource;

public final class ConnectionsClientImpl extends a_2 {
    public final PayloadTracker payloadTracker = new PayloadTracker();
    public final List<PayloadCallbackStub> payloadCallbacks = new CopyOnWriteArrayList<>();
    public final List<DiscoveryCallbackStub> discoveryCallbacks = new CopyOnWriteArrayList<>();

    public ConnectionsClientImpl(Context context, Intent intent, Executor executor) {
        super(context, intent, executor);
    }

    @Override
    public ConnectionsServiceProxy r() {
        return new ConnectionsServiceProxy(service(), token);
    }

    public static Status statusFor(int code) {
        return new Status(code);
    }

    /** Sends request code: a result binder for completionSource as field 1, then what fields writes. */
    public void call(int code, Object completionSource, Consumer<Parcel> fields) {
        ConnectionsServiceProxy proxy = r();
        Parcel data = proxy.obtainData();
        data.writeInt(1);
        int header = ParcelWriter.beginObject(data, 20293);
        ParcelWriter.writeBinder(data, 1, new ResultCallbackStub(new TaskResultCallback(5, (CompletionSource) completionSource)));
        fields.accept(data);
        ParcelWriter.finishObject(data, header);
        proxy.transact(data, code);
    }
}
