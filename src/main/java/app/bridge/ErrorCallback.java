/*
 * Failure callback that reports a Nearby start error to the page as an "error" event, with the
 * exception message appended. NearbyBridge passes kind 1 for advertising and kind 0 for discovery.
 */
package app.bridge;

import tasks.FailureListener;

public final class ErrorCallback implements FailureListener {
    public final int kind;
    public final NearbyBridge owner;
    public ErrorCallback(NearbyBridge owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onFailure(Exception e) {
        switch (kind) {
            case 0: {
        owner.emit("error", "msg", "Masa araması başlatılamadı: " + e.getMessage()); }
        break;
        default: {
        owner.emit("error", "msg", "Masa yayını başlatılamadı: " + e.getMessage()); }
        }
    }
}
