/*
 * Send failures are only logged under GameBridge, and the page gets no event.
 */
package app.bridge;

import android.util.Log;

public final class SendFailureLogger implements B.c {
    @Override
    public final void c(Exception e) { Log.w("GameBridge", "send: " + e.getMessage()); }
}
