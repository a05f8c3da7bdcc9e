/* Replacement for Play services' result binder: the service answers a request with a status code. */
package connections;

import android.os.Binder;
import android.os.Parcel;

import callbacks.TaskResultCallback;

import com.google.android.gms.common.api.Status;

public final class ResultCallbackStub extends Binder {
    public static final int RESULT = 1;
    private final TaskResultCallback callback;

    public ResultCallbackStub(TaskResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != RESULT) return false;
        callback.a(new Status(data.readInt()));
        return true;
    }
}
