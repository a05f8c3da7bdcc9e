/*
 * Send failures are only logged under GameBridge, and the page gets no event.
 */
package app.bridge;

import android.util.Log;

import tasks.FailureListener;

public final class SendFailureLogger implements FailureListener {
    @Override
    public final void onFailure(Exception e) { Log.w("GameBridge", "send: " + e.getMessage()); }
}
