/*
 * Routes a JSON event to one of two MainActivity methods: kind 0 goes to postNetEvent, and any
 * other kind goes to postAppEvent.
 */
package app.bridge;

import com.solverel.okey.MainActivity;

import org.json.JSONObject;

/** JSON olaylarını MainActivity'ye iletir. */

public final class EventDispatcher {
    public final int kind;
    public final MainActivity activity;
    public EventDispatcher(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    public void dispatch(JSONObject payload) {
        switch (kind) {
            case 0: {
        activity.postNetEvent(payload); }
        break;
        // Every nonzero kind lands here, not only 1.
        default: {
        activity.postAppEvent(payload); }
        }
    }
}
