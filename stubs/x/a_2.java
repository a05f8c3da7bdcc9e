/* Replacement for Play services' advertising options: the fields NearbyBridge sets and reads. */
package x;

public final class a_2 {
    public h_2 a;
    public boolean b, c, d, e, g, i, j, k_3, l, m_3, n, t, u, v, w, z, C, E, F, G, H;
    public int o, p, A, D;
    public long r;
    public int[] x, y_3;
}
