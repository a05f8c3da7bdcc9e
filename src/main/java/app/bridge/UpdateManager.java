/*
 * The NativeApp bridge: self-update for the page. check() fetches the update manifest off the UI
 * thread and reports update, noupdate or offline; startUpdate() first makes sure this app may
 * install packages (opening the system screen when not, and finishing in MainActivity.onResume),
 * then downloads, verifies and installs the APK through a PackageInstaller session whose status
 * goes to InstallReceiver. Events reach the page through dispatcher, built like NearbyBridge.emit.
 */
package app.bridge;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.solverel.okey.InstallReceiver;
import com.solverel.okey.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import org.json.JSONObject;

public final class UpdateManager {
    public final MainActivity activity;
    public final Context context;
    public final EventDispatcher dispatcher;
    /** The last manifest that check() fetched. */
    public volatile JSONObject info;
    /** Set while a download or install runs, so a second start waits for it to end. */
    public volatile boolean busy;
    /** Set when the unknown-sources screen was opened; onResume finishes the update. */
    public volatile boolean pendingInstall;

    public UpdateManager(MainActivity activity, EventDispatcher dispatcher) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.dispatcher = dispatcher;
    }

    public void emit(String ev, Object... kv) {
        try { JSONObject o = new JSONObject(); o.put("ev", ev);
            for (int i = 0; i + 1 < kv.length; i += 2) o.put(String.valueOf(kv[i]), kv[i + 1]);
            dispatcher.dispatch(o);
        } catch (Exception e) { Log.w("UpdateManager", e); }
    }

    public void postEvent(String ev, String key, Object value) {
        emit(ev, key, value);
    }

    @JavascriptInterface
    public void check() {
        new Thread(new SettingsOrCheckTask(this, 1)).start();
    }

    @JavascriptInterface
    public void startUpdate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.getPackageManager().canRequestPackageInstalls()) {
            pendingInstall = true;
            activity.runOnUiThread(new SettingsOrCheckTask(this, 0));
            return;
        }
        JSONObject manifest = info;
        if (busy || manifest == null) return;
        busy = true;
        new Thread(new JsOrUpdateTask(this, manifest, 2)).start();
    }

    /** Saves url into file, reporting upd-progress in whole percents of size when size is known. */
    public void download(String url, File file, long size) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + c.getResponseCode());
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[16384];
                long done = 0;
                int n, shown = -1;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    int pct = size > 0 ? (int) Math.min(100, done * 100 / size) : -1;
                    if (pct > shown) { shown = pct; emit("upd-progress", "pct", pct); }
                }
            }
        } finally { c.disconnect(); }
    }

    /** Writes the APK into a PackageInstaller session and commits it with InstallReceiver as target. */
    public void install(File apk) throws IOException {
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) InstallerHelper.disableUserAction(params);
        int id = installer.createSession(params);
        try (PackageInstaller.Session session = installer.openSession(id)) {
            try (InputStream in = new FileInputStream(apk); OutputStream out = session.openWrite("update.apk", 0, apk.length())) {
                copy(in, out);
                session.fsync(out);
            }
            Intent status = new Intent(context, InstallReceiver.class);
            PendingIntent pi = PendingIntent.getBroadcast(context, id, status,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            session.commit(pi.getIntentSender());
        }
    }

    public static String sha256Of(File file) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[16384];
            int n;
            while ((n = in.read(buf)) > 0) md.update(buf, 0, n);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : md.digest()) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    public static byte[] fetchBytes(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + c.getResponseCode());
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                copy(in, out);
                return out.toByteArray();
            }
        } finally { c.disconnect(); }
    }

    public static int versionCode(Context context) throws Exception {
        return (int) packageInfo(context).getLongVersionCode();
    }

    public static String versionName(Context context) throws Exception {
        return packageInfo(context).versionName;
    }

    private static PackageInfo packageInfo(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[16384];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
    }
}
