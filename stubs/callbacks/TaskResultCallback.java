/* Replacement for Play services' call result callback: kind 5 completes its source from a Status. */
package callbacks;

import com.google.android.gms.common.api.Status;

import errors.StatusException;

import tasks.CompletionSource;

public final class TaskResultCallback {
    public final int kind;
    public final Object completionSource;

    public TaskResultCallback(int kind, CompletionSource completionSource) {
        this.kind = kind;
        this.completionSource = completionSource;
    }

    public void a(Status status) {
        CompletionSource source = (CompletionSource) completionSource;
        if (status.a == 0) source.setResult(null);
        else source.setException(new StatusException(status));
    }
}
