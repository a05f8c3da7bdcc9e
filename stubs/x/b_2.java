/* Replacement for Play services' connection lifecycle callback. */
package x;

public abstract class b_2 {
    /** A connection with id was initiated; info.a is the other side's name. */
    public abstract void b(String id, k.E info);

    /** The connection's result: res.b is its Status. */
    public abstract void c(String id, j.r_2 res);

    public abstract void d(String id);
}
