/*
 * Static wrappers around Notification.Builder and NotificationChannel calls that exist only from
 * API 26, so callers must check the SDK level first. The three clear methods return the builder
 * they were given, so calls can be chained.
 */
package app.bridge;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public abstract class NotificationHelper {
    public static Notification.Builder clearShortcutId(Notification.Builder builder) { return builder.setShortcutId(null); }
    public static Notification.Builder clearBadgeIcon(Notification.Builder builder) {
        return builder.setBadgeIconType(Notification.BADGE_ICON_NONE);
    }
    public static Notification.Builder clearTimeout(Notification.Builder builder) { return builder.setTimeoutAfter(0L); }
    public static void setGroupAlertAll(Notification.Builder builder) {
        builder.setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
    }
    public static Notification.Builder createBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }
    /**
     * The lookup and the constructor use the same channel id literal. get returns null until a
     * channel with that id is registered, because createAvailabilityChannel only builds a
     * high-importance channel and does not register it.
     */
    public static NotificationChannel getAvailabilityChannel(NotificationManager manager) {
        return manager.getNotificationChannel("com.google.android.gms.availability");
    }
    public static NotificationChannel createAvailabilityChannel(String name) {
        return new NotificationChannel("com.google.android.gms.availability", name, NotificationManager.IMPORTANCE_HIGH);
    }
}
