/*
 * Failure callback for one connect attempt. It emits "connfail" with the endpoint id it was built
 * with and the exception message.
 */
package app.bridge;

import tasks.FailureListener;

public final class ConnectFailCallback implements FailureListener {
    public final NearbyBridge owner;
    public final String deviceId;
    public ConnectFailCallback(NearbyBridge owner, String deviceId) {
        this.owner = owner;
        this.deviceId = deviceId;
    }

    @Override
    public final void onFailure(Exception e) {
        owner.emit("connfail", "id", deviceId, "msg", e.getMessage());
    }
}
