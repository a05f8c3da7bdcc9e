/* Replacement for Play services' task success listener. */
package callbacks;

public interface StartedListener {
    void onStarted(Object result);
}
