/*
 * Replacement for Play services' task: the result of one call. Listeners wait in queue b and run
 * on their executors once the task is complete (g runs them; completing the task runs g too).
 */
package B;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import tasks.FailureListener;
import tasks.Registration;

public final class n_2 implements Registration {
    /** The listener queue. */
    public static final class Queue {
        private final List<i_2> waiting = new ArrayList<>();

        public synchronized void a(i_2 listener) { waiting.add(listener); }

        synchronized List<i_2> drain() {
            List<i_2> all = new ArrayList<>(waiting);
            waiting.clear();
            return all;
        }
    }

    public final Queue b = new Queue();
    private boolean complete;
    Object result;
    Exception failure;

    public n_2 a(Executor executor, FailureListener listener) {
        b.a(new i_2(executor, listener));
        g();
        return this;
    }

    /** Runs the queued listeners if the task is complete; later listeners wait for the next call. */
    public void g() {
        synchronized (this) { if (!complete) return; }
        for (i_2 listener : b.drain()) listener.run(this);
    }

    public void complete(Object result, Exception failure) {
        synchronized (this) {
            if (complete) return;
            complete = true;
            this.result = result;
            this.failure = failure;
        }
        g();
    }
}
