/*
 * Replacement for Play services' queued task listener: one listener and its executor. A started
 * listener hears a success, a failure listener a failure, a result listener every completion.
 */
package B;

import java.util.concurrent.Executor;

import callbacks.StartedListener;
import tasks.FailureListener;
import tasks.ResultListener;

public final class i_2 {
    private final Executor executor;
    private final Object listener;
    private final int role;

    public i_2(Executor executor, StartedListener listener) { this(executor, listener, 0); }

    public i_2(Executor executor, ResultListener listener) { this(executor, listener, 1); }

    public i_2(Executor executor, FailureListener listener) { this(executor, listener, 2); }

    private i_2(Executor executor, Object listener, int role) {
        this.executor = executor;
        this.listener = listener;
        this.role = role;
    }

    void run(n_2 task) {
        if (role == 0 && task.failure == null) executor.execute(() -> ((StartedListener) listener).onStarted(task.result));
        else if (role == 1) executor.execute(() -> ((ResultListener) listener).unregister(task));
        else if (role == 2 && task.failure != null) executor.execute(() -> ((FailureListener) listener).onFailure(task.failure));
    }
}
