/*
 * Static wrappers for two API 28 settings: a notification action marked with no semantic meaning,
 * and window layout allowed into display cutouts on the short edges.
 */
package app.bridge;

import android.app.Notification;
import android.view.WindowManager;

public abstract class LayoutHelper {
    public static void clearSemanticAction(Notification.Action.Builder b) {
        b.setSemanticAction(Notification.Action.SEMANTIC_ACTION_NONE);
    }
    public static void enableCutoutMode(WindowManager.LayoutParams p) {
        p.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
