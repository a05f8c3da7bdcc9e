/*
 * Turns PackageInstaller status broadcasts into app events. A pending confirmation launches the
 * system prompt and reports upd-confirm, success reports nothing, and every other status reports
 * upd-error with a message.
 */
package com.solverel.okey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

public class InstallReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // -99 marks a missing status extra, which falls into the error branch.
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, -99);
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (confirm != null) {
                // A receiver context needs a new task to start an activity; launch failures are
                // ignored, and upd-confirm is still sent even when no intent was supplied.
                confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try { context.startActivity(confirm); } catch (Exception ignored) {}
            }
            MainActivity.sendEvent("upd-confirm", null);
        } else if (status != PackageInstaller.STATUS_SUCCESS) {
            String msg = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);
            // An aborted install always gets its own message, replacing any system text; other
            // failures use the system message, or a default when it is null.
            if (status == PackageInstaller.STATUS_FAILURE_ABORTED) msg = "Kurulum iptal edildi";
            else if (msg == null) msg = "Kurulum ba\u015far\u0131s\u0131z";
            MainActivity.sendEvent("upd-error", msg);
        }
    }
}
