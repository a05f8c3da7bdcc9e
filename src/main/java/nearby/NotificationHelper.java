/*
 * Thin static wrappers, each making one platform call, for notification builder settings and for
 * binding a service with a callback executor.
 */
package nearby;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.Executor;

import service.ServiceConnector;

public abstract class NotificationHelper {
    public static void disableContextual(Notification.Action.Builder builder) {
        builder.setContextual(false);
    }

    public static void clearBubbleMetadata(Notification.Builder builder) {
        builder.setBubbleMetadata(null);
    }

    public static void setAllowGenerated(Notification.Builder builder, boolean allow) {
        builder.setAllowSystemGeneratedContextualActions(allow);
    }

    public static boolean bindService(Context context, Intent intent, Executor executor, ServiceConnector connector) {
        // 4225 is passed straight through as the bind flags; this overload delivers connection
        // callbacks on the given executor.
        return context.bindService(intent, 4225, executor, connector);
    }
}
