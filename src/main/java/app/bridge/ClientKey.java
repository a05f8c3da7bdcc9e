/*
 * The payload listener: ConnectionCallbacks passes the bridge's single instance to client.d, and
 * each byte payload that arrives reaches the page as a data event with its text.
 */
package app.bridge;

import connections.PayloadListener;

import java.nio.charset.StandardCharsets;

import model.PayloadData;

public final class ClientKey extends PayloadListener {
    public final NearbyBridge owner;
    public ClientKey(NearbyBridge owner) { this.owner = owner; }

    @Override
    public final void onPayload(String id, PayloadData payload) {
        owner.emit("data", "id", id, "text", new String(payload.bytes, StandardCharsets.UTF_8));
    }
}
