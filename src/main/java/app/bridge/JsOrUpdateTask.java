/*
 * Runnable that either runs a JavaScript string in the activity's WebView or, for any other kind,
 * downloads, checks and installs an update APK through UpdateManager. The kind decides how target
 * and payload are cast, so a kind paired with the wrong objects fails with a ClassCastException.
 */
package app.bridge;

import com.solverel.okey.MainActivity;

import java.io.File;

import org.json.JSONObject;

public final class JsOrUpdateTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public JsOrUpdateTask(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
        ((MainActivity) target).webView.evaluateJavascript((String) payload, null); }
        break;
        case 1: {
        ((MainActivity) target).webView.evaluateJavascript((String) payload, null); }
        break;
        default: {
        UpdateManager u = (UpdateManager) target;
        JSONObject info = (JSONObject) payload;
        try {
          File apk = new File(u.activity.getCacheDir(), "update.apk");
          u.download(info.getString("url"), apk, info.optLong("size", 0));
          String want = info.optString("sha256", "");
          // Only a 64-character digest that matches the file passes; a missing "sha256" reads as
          // "", so the file is deleted and upd-error is emitted.
          if (want.length() == 64 && want.equalsIgnoreCase(UpdateManager.sha256Of(apk))) {
            u.emit("upd-installing");
            u.install(apk);
          } else {
            apk.delete();
            u.emit("upd-error", "msg", "İndirilen dosya doğrulanamadı, tekrar deneyin");
          }
        } catch (Exception e) {
          // Any download or install exception ends here, and the finally clause then clears busy,
          // so a later update attempt is not blocked.
          u.emit("upd-error", "msg", "İndirme başarısız: " + e.getMessage());
        } finally { u.busy = false; }
      }}
    }
}
