/* Replacement for Play services' call result callback: kind 5 completes its source from a Status. */
package callbacks;

import com.google.android.gms.common.api.Status;

import errors.StatusException;

import tasks.CompletionSource;

public final class TaskResultCallback {
    public final int kind;
    public final CompletionSource completionSource;

    public TaskResultCallback(int kind, CompletionSource completionSource) {
        this.kind = kind;
        this.completionSource = completionSource;
    }

    public void a(Status status) {
        if (status.a == 0) completionSource.setResult(null);
        else completionSource.setException(new StatusException(status));
    }
}
