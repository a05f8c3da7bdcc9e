/* Replacement for Play services' holder of the main-thread executor. */
package B;

public final class g_2 {
    public static final m_2 a = new m_2();
}
