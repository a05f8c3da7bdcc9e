/*
 * Tracks display-cutout safe insets and tells the page when they change. Pixel insets are
 * converted to density-independent units and stored on MainActivity, where InsetsBridge reads
 * them. A resize task is posted only when a value actually differs from the stored one.
 */
package app.bridge;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.solverel.okey.MainActivity;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final MainActivity activity;
    public InsetsListener(MainActivity activity) { this.activity = activity; }

    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        MainActivity a = activity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          DisplayCutout cut = insets.getDisplayCutout();
          float d = a.getResources().getDisplayMetrics().density;
          float L = 0, T = 0, R = 0, B = 0;
          // With no cutout, all four values stay 0. This still triggers a resize if the stored
          // insets were nonzero.
          if (cut != null) {
            // Dividing by density gives dp; for example, a 96 px top inset at density 3.0 is
            // stored as 32.0.
            L = cut.getSafeInsetLeft() / d;  T = cut.getSafeInsetTop() / d;
            R = cut.getSafeInsetRight() / d; B = cut.getSafeInsetBottom() / d;
          }
          if (L != a.insetLeft || T != a.insetTop || R != a.insetRight || B != a.insetBottom) {
            a.insetLeft = L; a.insetTop = T; a.insetRight = R; a.insetBottom = B;
            a.webView.post(new PermissionOrResizeTask(a, 1));  // çentik gelince uygulamayı yeniden boyutlandır
          }
        }
        // Handing the insets back to the view keeps its default inset handling.
        return v.onApplyWindowInsets(insets);
      
    }
}
