/* Replacement for Play services' client settings: c, the default, delivers binding callbacks on the main thread. */
package i;

import java.util.concurrent.Executor;

public final class c {
    public static final c c = new c(B.g_2.a);

    public final Executor a;

    public c(Executor a) {
        this.a = a;
    }
}
