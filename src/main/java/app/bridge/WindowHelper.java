/*
 * Static wrappers for two window calls that exist only from API level 30, so callers must check
 * the SDK version before reaching them.
 */
package app.bridge;

import android.view.Window;
import android.view.WindowInsetsController;

public abstract class WindowHelper {
    /** Edge-to-edge düzen: içerik sistem çubuklarının altına uzanır. */
    public static void disableDecorFit(Window w) {
        w.setDecorFitsSystemWindows(false);
    }
    /** Swipe ile geçici açıldığından otomatik tekrar gizlenir. */
    public static void setSwipeBarsBehavior(WindowInsetsController c) {
        c.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
