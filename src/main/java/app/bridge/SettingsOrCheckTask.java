/*
 * Runnable for UpdateManager. Kind 0 opens the system screen for allowing this app to install
 * unknown apps. Any other kind fetches the update manifest and emits update, noupdate or offline.
 */
package app.bridge;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.solverel.okey.MainActivity;

import org.json.JSONObject;

public final class SettingsOrCheckTask implements Runnable {
    public final int kind;
    public final UpdateManager manager;
    public SettingsOrCheckTask(UpdateManager manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void run() {
        UpdateManager u = manager;
        switch (kind) {
            case 0:
        MainActivity a = u.activity;
        try { a.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + a.getPackageName()))); }
        catch (Exception e) { u.emit("upd-error", "msg", "Ayarlar açılamadı"); }
        break;
        default:
        try {
          // The timestamp makes each request URL distinct, so a cache cannot answer with an older
          // manifest.
          byte[] b = UpdateManager.fetchBytes("https://updates.example/indir/okey/android.json?t=" + System.currentTimeMillis());
            JSONObject j = new JSONObject(new String(b, "UTF-8"));
            u.info = j;
            int cur = UpdateManager.versionCode(u.activity);
            int remote = j.optInt("versionCode", 0);
            // An update is emitted only when the remote versionCode is greater, and force is set
            // when the current code is below minCode. For example, current 40, remote 42 and
            // minCode 41 give an update with force true. A missing versionCode reads as 0 and
            // yields noupdate.
            if (remote > cur) u.emit("update",
              "versionName", j.optString("versionName"),
              "versionCode", remote,
              "size", j.optLong("size", 0),
              "notes", j.optJSONArray("notes"),
              "force", cur < j.optInt("minCode", 0),
              "current", UpdateManager.versionName(u.activity));
            else u.emit("noupdate", "versionName", UpdateManager.versionName(u.activity));
          } catch (Exception e) {
            // Any failure, whether network or JSON parsing, is reported as offline.
            u.emit("offline");
          }
        }
    }
}
