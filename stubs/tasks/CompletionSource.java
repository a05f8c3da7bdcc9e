/* Replacement for Play services' task completion source: completes one B.n_2, once. */
package tasks;

import B.n_2;

public final class CompletionSource {
    public final n_2 task = new n_2();

    public void setResult(Object result) {
        task.complete(result, null);
    }

    public void setException(Exception exception) {
        task.complete(null, exception);
    }
}
