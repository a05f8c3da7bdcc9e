/*
 * Builds a notification action record with a fixed drawable icon, a length-limited label, the
 * given PendingIntent and an empty extras bundle. The constructor also works out the icon's type
 * so it can fill iconResId. It asks the platform Icon directly on API 28 and later and uses
 * reflection before that.
 */
package nearby;

import android.app.PendingIntent;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import com.solverel.okey.R;

import java.lang.reflect.InvocationTargetException;

public final class NotificationAction {
    /**
     * icon and iconResId stay mutable, while label, actionIntent, extras and allowGenerated are
     * fixed once the constructor finishes.
     */
    public IconCompat icon;
    public int iconResId;
    public final CharSequence label;
    public final PendingIntent actionIntent;
    public final Bundle extras;
    public final boolean allowGenerated;
    public boolean enabled;

    public NotificationAction(String title, PendingIntent pi) {
        IconCompat iconCompat = IconCompat.a(R.drawable.common_full_open_on_phone);
        Bundle bundle = new Bundle();
        this.enabled = true;
        this.icon = iconCompat;
        // A stored type of -1 means the type must be read from the platform Icon held in field b.
        int type = iconCompat.a;
        if (type == -1) {
            Icon ico = (Icon) iconCompat.b;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                type = ico.getType();
            } else {
                // Before API 28 the icon type is only reachable through reflection.
                try {
                    type = (Integer) ico.getClass().getMethod("getType").invoke(ico);
                } catch (IllegalAccessException ex) {
                    // Each reflection failure is logged and sets type back to -1, so iconResId is
                    // not filled.
                    Log.e("IconCompat", "Unable to get icon type " + ico, ex);
                    type = -1;
                } catch (InvocationTargetException ite) {
                    Log.e("IconCompat", "Unable to get icon type " + ico, ite);
                    type = -1;
                } catch (NoSuchMethodException nsme) {
                    Log.e("IconCompat", "Unable to get icon type " + ico, nsme);
                    type = -1;
                }
            }
        }
        // Only a resource icon fills iconResId; every other type, including an unresolved -1, leaves
        // it at its default of 0.
        if (type == Icon.TYPE_RESOURCE) {
            this.iconResId = iconCompat.b();
        }
        this.label = NotificationStyle.limitLength(title);
        this.actionIntent = pi;
        this.extras = bundle;
        this.allowGenerated = true;
    }
}
