/*
 * Replacement for Play services' registration builder: a registers the listener in holder c,
 * b unregisters it, d is the method key.
 */
package j;

import callbacks.ListenerHolder;

import tasks.RemoteCall;

public final class j_2 {
    public RemoteCall a;
    public RemoteCall b;
    public ListenerHolder c;
    public int d;

    public j_2 a() {
        return this;
    }
}
