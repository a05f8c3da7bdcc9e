/*
 * Replacement for Play services' connection lifecycle wrapper: hands each callback on to the
 * app's x.b_2 and releases an endpoint whose connection fails or ends.
 */
package u;

import com.google.android.gms.common.api.Status;

public final class r_2 extends x.b_2 {
    private final t_2 client;
    private final x.b_2 callbacks;

    public r_2(t_2 client, x.b_2 callbacks) {
        this.client = client;
        this.callbacks = callbacks;
    }

    @Override
    public void b(String id, k.E info) {
        client.f(id);
        callbacks.b(id, info);
    }

    @Override
    public void c(String id, j.r_2 res) {
        if (((Status) res.b).a != 0) client.releaseEndpoint(id);
        callbacks.c(id, res);
    }

    @Override
    public void d(String id) {
        client.releaseEndpoint(id);
        callbacks.d(id);
    }
}
