/* Replacement for Play services' call builder: c is the method key, d the RemoteCall to run. */
package j;

import tasks.RemoteCall;

public final class l_2 {
    public int c;
    public RemoteCall d;

    public static l_2 b() {
        return new l_2();
    }

    public l_2 a() {
        return this;
    }
}
