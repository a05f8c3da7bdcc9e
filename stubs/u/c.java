/*
 * Replacement for Play services' per-client listener registrations. A registration is kept under
 * its holder's name until c runs its unregister call; d holds one manager per client.
 */
package u;

import callbacks.ListenerHolder;

import java.util.HashMap;
import java.util.Map;

import tasks.CompletionSource;

public final class c {
    public static final a.i_2 d = new a.i_2();
    private final Map<String, j.j_2> registered = new HashMap<>();

    public ListenerHolder a(t_2 client, Object listener, String name) {
        return client.d(listener, name);
    }

    public B.n_2 b(t_2 client, j.j_2 registration) {
        synchronized (this) { registered.put(registration.c.name, registration); }
        return client.run(registration.a);
    }

    public B.n_2 c(t_2 client, String name) {
        j.j_2 registration;
        synchronized (this) { registration = registered.remove(name); }
        if (registration != null) return client.run(registration.b);
        CompletionSource none = new CompletionSource();
        none.setResult(Boolean.FALSE);
        return none.task;
    }
}
