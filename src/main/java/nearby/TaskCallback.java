/*
 * One class plays several unrelated callback roles, and kind decides what primary and secondary
 * hold and which interface method applies. As a RemoteCall it builds and sends Nearby Connections
 * requests: registering a payload callback for an endpoint (kind 9), starting discovery (kind 10)
 * and sending a byte payload (any other kind). Each request writes a result binder plus
 * call-specific numbered fields into a Parcel and transacts it. Other kinds use the two fields as
 * a string list with an owner for toString, as a link to a NotificationStyle, or as two
 * pending-task maps that dispatchStatus fails together.
 */
package nearby;

import tasks.CompletionSource;
import tasks.FailureListener;
import tasks.Registration;
import tasks.RemoteCall;
import tasks.ResultListener;

import android.os.Parcel;
import android.util.Log;
import android.util.Pair;
import android.util.SparseIntArray;

import com.google.android.gms.common.api.Status;

import api.ApiAvailability;
import api.RequestOptions;

import callbacks.ListenerHolder;
import callbacks.StartedListener;
import callbacks.TaskResultCallback;

import errors.StatusException;

import ipc.ServiceProxy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import model.DiscoverySettings;
import model.PayloadData;

import parcel.ParcelWriter;

import connections.ConnectionsClientImpl;
import connections.ConnectionsServiceProxy;
import connections.DiscoveryCallbackStub;
import connections.LargeBytes;
import connections.NearbyConnectionsApi;
import connections.ParcelablePayload;
import connections.PayloadCallbackStub;
import connections.PayloadResources;
import connections.ResultCallbackStub;

public final class TaskCallback implements RemoteCall, StartedListener, FailureListener, ResultListener {
    public final int kind;
    /**
     * primary and secondary have no fixed type; each kind casts them differently, so pairing a
     * kind with the wrong constructor fails with a ClassCastException at use.
     */
    public Object primary;
    public Object secondary;

    public TaskCallback(Object primary, Object secondary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void dispatch(Object a, Object b) {
        switch (this.kind) {
            case 9: {
                ConnectionsClientImpl client = (ConnectionsClientImpl) a;
                CompletionSource completionSource = (CompletionSource) b;
                TaskResultCallback resultCallback = new TaskResultCallback(5, completionSource);
                // In kind 9 secondary holds the listener, and primary holds the endpoint string
                // written as field 3.
                ListenerHolder listener = (ListenerHolder) this.secondary;
                PayloadCallbackStub payloadStub = new PayloadCallbackStub(client.c_2, listener, client.payloadTracker);
                // The stub goes into client.payloadCallbacks before the transaction, so the client
                // already holds it when the request is sent.
                client.payloadCallbacks.add(payloadStub);
                ServiceProxy proxy = client.r();
                ResultCallbackStub resultStub = new ResultCallbackStub(resultCallback);
                Parcel data = proxy.obtainData();
                data.writeInt(1);
                // beginObject returns a header position that finishObject takes back at the end,
                // so every numbered field written between them (here 1, 3, 5 and 6) belongs to one
                // object.
                int header = ParcelWriter.beginObject(data, 20293);
                ParcelWriter.writeBinder(data, 1, resultStub);
                ParcelWriter.writeString(data, 3, (String) this.primary);
                ParcelWriter.writeBinder(data, 5, payloadStub);
                // Field 6 is written by hand as a 4-byte header followed by an int of 0.
                ParcelWriter.writeHeader(data, 6, 4);
                data.writeInt(0);
                ParcelWriter.finishObject(data, header);
                proxy.transact(data, ConnectionsServiceProxy.ACCEPT);
                return;
            }
            case 10: {
                ConnectionsClientImpl client = (ConnectionsClientImpl) a;
                CompletionSource completionSource = (CompletionSource) b;
                TaskResultCallback resultCallback = new TaskResultCallback(5, completionSource);
                // Kind 10 reverses the roles: primary is the listener and secondary the
                // DiscoverySettings written as field 5.
                ListenerHolder listener = (ListenerHolder) this.primary;
                DiscoveryCallbackStub discoveryStub = new DiscoveryCallbackStub(listener);
                client.discoveryCallbacks.add(discoveryStub);
                ServiceProxy proxy = client.r();
                ResultCallbackStub resultStub = new ResultCallbackStub(resultCallback);
                Parcel data = proxy.obtainData();
                data.writeInt(1);
                int header = ParcelWriter.beginObject(data, 20293);
                ParcelWriter.writeBinder(data, 1, resultStub);
                // The service id is a fixed string and is not taken from the caller.
                ParcelWriter.writeString(data, 3, "com.solverel.okey.masa");
                // Field 4 is an 8-byte slot holding a long of 0.
                ParcelWriter.writeHeader(data, 4, 8);
                data.writeLong(0L);
                ParcelWriter.writeParcelable(data, 5, (DiscoverySettings) this.secondary, 0);
                ParcelWriter.writeBinder(data, 6, discoveryStub);
                ParcelWriter.finishObject(data, header);
                proxy.transact(data, ConnectionsServiceProxy.DISCOVER);
                return;
            }
            default: {
                ConnectionsClientImpl client = (ConnectionsClientImpl) a;
                CompletionSource completionSource = (CompletionSource) b;
                TaskResultCallback resultCallback = new TaskResultCallback(5, completionSource);
                // The default kind sends to exactly one endpoint, wrapping primary in a
                // one-element array that is written as field 2.
                String[] stringArray = {(String) this.primary};
                PayloadData payloadData = (PayloadData) this.secondary;
                Pair pair;
                try {
                    // keeps the IOException handler of the payload conversion reachable
                    if (false) {
                        throw (IOException) null;
                    }
                    ParcelablePayload payload = new ParcelablePayload();
                    // A new payload starts with an unknown total size of -1, offset 0 and type 1,
                    // and keeps the caller's payload id.
                    payload.totalSize = -1L;
                    payload.offset = 0L;
                    payload.flag = false;
                    payload.timestamp = 0L;
                    payload.id = payloadData.id;
                    payload.type = 1;
                    byte[] bytes = payloadData.bytes;
                    // Oversized byte payloads keep the full array aside and send a truncated copy inline.
                    if (bytes != null && bytes.length > 32768) {
                        LargeBytes large = new LargeBytes();
                        large.bytes = bytes;
                        payload.largeBytes = large;
                        // For example, a 40000-byte array stays whole in largeBytes while
                        // payload.bytes gets its first 32768 bytes; arrays of 32768 bytes or
                        // fewer, and null, are stored unchanged.
                        payload.bytes = Arrays.copyOf(bytes, 32768);
                    } else {
                        payload.bytes = bytes;
                    }
                    pair = Pair.create(payload, PayloadResources.INSTANCE);
                } catch (IOException e) {
                    Log.w("NearbyConnectionsClient", "Failed to create a Parcelable Payload.", e);
                    ConnectionsClientImpl.statusFor(8013);
                    resultCallback.completionSource.setResult(null);
                    return;
                }
                ServiceProxy proxy = client.r();
                ResultCallbackStub resultStub = new ResultCallbackStub(resultCallback);
                ParcelablePayload first = (ParcelablePayload) pair.first;
                Parcel data = proxy.obtainData();
                data.writeInt(1);
                int header = ParcelWriter.beginObject(data, 20293);
                ParcelWriter.writeBinder(data, 1, resultStub);
                // The string array gets its own begin/finish pair under field 2, nested inside the
                // outer object.
                int arrayHeader = ParcelWriter.beginObject(data, 2);
                data.writeStringArray(stringArray);
                ParcelWriter.finishObject(data, arrayHeader);
                ParcelWriter.writeParcelable(data, 3, first, 0);
                // Fields 4 and 5 are both written as 4-byte ints of 0.
                ParcelWriter.writeHeader(data, 4, 4);
                data.writeInt(0);
                ParcelWriter.writeHeader(data, 5, 4);
                data.writeInt(0);
                ParcelWriter.finishObject(data, header);
                proxy.transact(data, ConnectionsServiceProxy.SEND);
                return;
            }
        }
    }

    @Override
    public final void onStarted(Object obj) {
        // Starting discovery is not affected here; the only effect is a log line when the
        // DiscoverySettings in secondary asked for NFC.
        if (((DiscoverySettings) this.secondary).nfcRequested) {
            Log.d("NearbyConnections", "Discovery started with NFC requested, but there is no NfcDispatcher available. Discovery will continue over other mediums instead. To use NFC discovery, pass in an Activity when calling Nearby.getConnectionsClient().");
        }
    }

    @Override
    public final void onFailure(Exception exception) {
        // A StatusException with status code 8003 is ignored; every other failure, including
        // exceptions that carry no status, releases the endpoint id in primary through the api in
        // secondary.
        if ((exception instanceof StatusException) && ((StatusException) exception).status.a == 8003) {
            return;
        }
        ((NearbyConnectionsApi) this.secondary).releaseEndpoint((String) this.primary);
    }

    /**
     * Removes primary from the second map of the TaskCallback in secondary, which is the same map
     * dispatchStatus walks for batch entries when that instance was built with kind 4.
     */
    @Override
    public final void unregister(Registration registration) {
        ((Map) ((TaskCallback) this.secondary).secondary).remove(this.primary);
    }

public final void appendField(Object value, String name) {
    // appendField(3, "count") adds "count=3" to the list that toString joins.
    String field = name + "=" + value;
    ((ArrayList) this.primary).add(field);
}

public final void attach(NotificationStyle target) {
    // Links this and target both ways, and the owner check ends the mutual recursion. The
    // recursive call on this returns at once because primary already equals target. Passing null
    // clears primary but leaves the old target's owner as it was.
    if (this.primary != target) {
        this.primary = target;
        if (target != null && target.owner != this) {
            target.owner = this;
            attach(target);
        }
    }
}

public final void dispatchStatus(boolean fallbackToAll, Status status) {
    Map pendingResultStatuses;
    Map pendingResultBatchStatuses;
    // Copying a synchronized map iterates it, so each copy is taken under that map's own lock. The
    // loops below then run on snapshots without holding either lock while tasks are failed.
    synchronized ((Map) this.primary) {
        pendingResultStatuses = new HashMap((Map) this.primary);
    }
    synchronized ((Map) this.secondary) {
        pendingResultBatchStatuses = new HashMap((Map) this.secondary);
    }
    for (Map.Entry entry : (Set<Map.Entry>) pendingResultStatuses.entrySet()) {
        if (fallbackToAll || ((Boolean) entry.getValue()).booleanValue()) {
            entry.getKey().getClass();
            throw new ClassCastException();
        }
    }
    for (Map.Entry entry : (Set<Map.Entry>) pendingResultBatchStatuses.entrySet()) {
        // With fallbackToAll every batch entry fails; otherwise only entries whose Boolean value
        // is true fail, each with a StatusException carrying the given status.
        if (fallbackToAll || ((Boolean) entry.getValue()).booleanValue()) {
            ((CompletionSource) entry.getKey()).setException(new StatusException(status));
        }
    }
}

@Override
public final String toString() {
    // Only kind 7 has a custom form: the simple class name of secondary, then the appended fields
    // in braces. For example, entries "a=1" and "b=2" give Name{a=1, b=2}, and no entries give
    // Name{}.
    switch (this.kind) {
        case 7:
            StringBuilder sb = new StringBuilder(100);
            sb.append(this.secondary.getClass().getSimpleName());
            sb.append('{');
            ArrayList array = (ArrayList) this.primary;
            int length = array.size();
            for (int i = 0; i < length; i++) {
                sb.append((String) array.get(i));
                if (i < length - 1) {
                    sb.append(", ");
                }
            }
            sb.append('}');
            return sb.toString();
        default:
            return super.toString();
    }
}

/**
 * Sets the same fields as the three-argument constructor but takes secondary first; the boolean is
 * not stored.
 */
public TaskCallback(Object secondary, Object primary, int kind, boolean dummy) {
    this.kind = kind;
    this.secondary = secondary;
    this.primary = primary;
}

/**
 * The api argument is not stored.
 */
public TaskCallback(NearbyConnectionsApi api, Object primary, Object secondary, int kind) {
    this.kind = kind;
    this.primary = primary;
    this.secondary = secondary;
}

/**
 * Builds the kind 7 collector used by appendField and toString: secondary only supplies the class
 * name, and primary starts as an empty list.
 */
public TaskCallback(Object secondary) {
    this.kind = 7;
    this.secondary = secondary;
    this.primary = new ArrayList();
}

/**
 * Kind 1 keeps str in secondary and writer in primary; options is not stored.
 */
public TaskCallback(String str, ParcelWriter writer, RequestOptions options) {
    this.kind = 1;
    this.secondary = str;
    this.primary = writer;
}

/**
 * Kind 8 pairs an empty SparseIntArray with the ApiAvailability instance. Kind 4 creates the two
 * maps dispatchStatus reads: they are synchronized so it can lock them, and weak-keyed so entries
 * do not keep their keys alive. Any other id leaves both fields null.
 */
public TaskCallback(int id) {
    this.kind = id;
    switch (id) {
        case 8:
            this.primary = new SparseIntArray();
            this.secondary = ApiAvailability.INSTANCE;
            break;
        case 4:
            this.primary = Collections.synchronizedMap(new WeakHashMap());
            this.secondary = Collections.synchronizedMap(new WeakHashMap());
            break;
    }
}

}
