/* Replacement for Play services' per-client key: equal for the same client. */
package u;

public final class b_2 {
    private final t_2 client;

    public b_2(t_2 client) {
        this.client = client;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof b_2 && ((b_2) o).client == client;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(client);
    }
}
