/*
 * Turns connection callbacks into page events: initiated, connected or connfail, and disconnected.
 * On initiation it also submits call 1227 for the same endpoint right away, using the bridge's
 * ClientKey, without waiting for the page.
 */
package app.bridge;

import callbacks.ListenerHolder;

import com.google.android.gms.common.api.Status;

import k.E;

import nearby.TaskCallback;

import u.t_2;

public final class ConnectionCallbacks extends x.b_2 {
    public final NearbyBridge owner;
    public ConnectionCallbacks(NearbyBridge owner) { this.owner = owner; }

    @Override
    public final void b(String id, E info) {
        owner.emit("initiated", "id", id, "name", info.a);
        t_2 client = owner.client;
        ListenerHolder holder = client.d(owner.clientKey, ClientKey.class.getName());
        j.l_2 call = j.l_2.b();
        call.d = new TaskCallback(client, id, holder, 9);
        call.c = 1227;
        client.e(1, call.a());
    }

    @Override
    public final void c(String id, j.r_2 res) {
        // Status code 0 emits connected; any other code is shown in the message, so 13 gives
        // "Bağlantı kurulamadı (13)".
        if (((Status)res.b).a == 0) {
          owner.emit("connected", "id", id);
        } else {
          owner.emit("connfail", "id", id, "msg", "Bağlantı kurulamadı (" + ((Status)res.b).a + ")");
        }
      
    }

    @Override
    public final void d(String id) {
        owner.emit("disconnected", "id", id);
    }
}
