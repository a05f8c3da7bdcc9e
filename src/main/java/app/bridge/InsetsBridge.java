/*
 * Exposes the stored cutout insets to page script as a single comma-separated string.
 */
package app.bridge;

import android.webkit.JavascriptInterface;

import com.solverel.okey.MainActivity;

public final class InsetsBridge {
    public final MainActivity activity;
    public InsetsBridge(MainActivity activity) { this.activity = activity; }

    /**
     * The order is left, right, top, bottom, and floats print like "0.0,0.0,32.0,0.0".
     */
    @JavascriptInterface public String get() {
        return new StringBuilder()
                .append(activity.insetLeft).append(',')
                .append(activity.insetRight).append(',')
                .append(activity.insetTop).append(',')
                .append(activity.insetBottom).toString();
    }
}
