/* Replacement for Play services' listener holder: a listener, its name, and delivery on the main thread. */
package callbacks;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public final class ListenerHolder {
    public final Object listener;
    public final String name;

    public ListenerHolder(Object listener, String name) {
        this.listener = listener;
        this.name = name;
    }

    /** Hands event to the listener on the main thread. */
    public void post(Consumer<Object> event) {
        new Handler(Looper.getMainLooper()).post(() -> event.accept(listener));
    }
}
