/*
 * Robolectric tests of the self-update path behind the activity's NativeApp bridge. check starts a
 * local update server for a built APK and asks for the manifest; startUpdate walks the
 * install-permission step, the download with progress, the SHA-256 check and the PackageInstaller
 * session; status feeds InstallReceiver the intents a session sends and reads the page event each
 * becomes. The server is stopped after each test.
 */
package com.solverel.okey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.provider.Settings;

import host.UpdateServerStandIn;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class UpdateTest {
    private UpdateServerStandIn server;
    private ActivityController<MainActivity> host;
    private MainActivity a;

    @Before
    public void launch() {
        host = Host.launch();
        a = host.get();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** Serves target/android/apk with minCode and checks for an update, as the page does. */
    private JSONObject check(String apk, int minCode, String expected) throws Exception {
        // Serves the APK under target/android with the given minimum code and one note, on port
        // 443 with the keystore from target/updates.p12.
        server = new UpdateServerStandIn(new File("target/android/" + apk), new File("target/updates.p12"), "okeytest", 443, minCode, "Yeni masa");
        // check works on a background thread, so the expected event is awaited rather than read at
        // once.
        a.appBridge.check();
        return Host.await(a, expected);
    }

    /** Starts the update with installs allowed and waits for event ev and for busy to clear. */
    private JSONObject startUpdate(String ev) throws Exception {
        // Installs allowed, so startUpdate goes straight to the download instead of the settings
        // screen.
        shadowOf(a.getPackageManager()).setCanRequestPackageInstalls(true);
        a.appBridge.startUpdate();
        JSONObject e = Host.await(a, ev);
        // busy may still be set when the event arrives; up to 500 × 10 ms = 5 s is allowed for it
        // to clear, and the assert proves each path tested ends by clearing it.
        for (int i = 0; i < 500 && a.appBridge.busy; i++) Thread.sleep(10);
        assertFalse(a.appBridge.busy);
        return e;
    }

    @Test
    public void checkReportsANewerVersion() throws Exception {
        JSONObject e = check("update.apk", 2, "update");
        assertEquals("2.0", e.getString("versionName"));
        assertEquals(2, e.getInt("versionCode"));
        assertEquals(new File("target/android/update.apk").length(), e.getLong("size"));
        assertEquals("Yeni masa", e.getJSONArray("notes").getString(0));
        assertEquals("1.0", e.getString("current"));
        // force is expected with minCode 2.
        assertTrue(e.getBoolean("force"));
    }

    @Test
    public void checkReportsNoUpdateForTheSameVersion() throws Exception {
        // Serving a file of the same version gives noupdate, still carrying versionName 1.0.
        assertEquals("1.0", check("resources.ap_", 0, "noupdate").getString("versionName"));
    }

    @Test
    public void checkIsOfflineWithoutTheServer() throws Exception {
        a.appBridge.check();
        Host.await(a, "offline");
    }

    @Test
    public void installsMustBeAllowedFirst() throws Exception {
        check("update.apk", 0, "update");
        shadowOf(a.getPackageManager()).setCanRequestPackageInstalls(false);
        a.appBridge.startUpdate();
        // With installs not allowed, startUpdate opens the unknown-sources settings for this
        // package and starts no download.
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:com.solverel.okey", settings.getDataString());
        // Coming back while still disallowed ends in upd-error.
        host.pause().resume();
        assertEquals("Güncelleme için 'bu kaynaktan yükle' izni gerekli", Host.await(a, "upd-error").getString("msg"));
        // Still disallowed, so startUpdate marks pendingInstall again.
        a.appBridge.startUpdate();
        assertTrue(a.appBridge.pendingInstall);
        shadowOf(a.getPackageManager()).setCanRequestPackageInstalls(true);
        // Now allowed: the resume clears pendingInstall and carries on to the install.
        host.pause().resume();
        assertFalse(a.appBridge.pendingInstall);
        Host.await(a, "upd-installing");
    }

    @Test
    public void aVerifiedDownloadCommitsASessionReportingToInstallReceiver() throws Exception {
        check("update.apk", 0, "update");
        startUpdate("upd-installing");
        List<JSONObject> progress = Host.events(a).stream().filter(e -> e.optString("ev").equals("upd-progress")).toList();
        // The size is known, so pct is min(100, done * 100 / size), and the last one reported is
        // 100 once done reaches size.
        assertEquals(100, progress.get(progress.size() - 1).getInt("pct"));
        PackageInstaller installer = a.getPackageManager().getPackageInstaller();
        List<PackageInstaller.SessionInfo> sessions = installer.getAllSessions();
        assertEquals(1, sessions.size());
        // Failing the one committed session sends its status to InstallReceiver, which turns it
        // into upd-error.
        shadowOf(installer).setSessionFails(sessions.get(0).getSessionId());
        assertEquals("Kurulum başarısız", Host.await(a, "upd-error").getString("msg"));
    }

    @Test
    public void aWrongDigestDeletesTheDownload() throws Exception {
        check("update.apk", 0, "update");
        // Overwrites the manifest digest so it no longer matches the downloaded file, which must
        // then be deleted from the cache dir.
        a.appBridge.info.put("sha256", "0".repeat(64));
        assertEquals("İndirilen dosya doğrulanamadı, tekrar deneyin", startUpdate("upd-error").getString("msg"));
        assertFalse(new File(a.getCacheDir(), "update.apk").exists());
    }

    @Test
    public void aFailedDownloadClearsBusySoASecondTryRuns() throws Exception {
        check("update.apk", 0, "update");
        // Points the manifest at a file the server answers with 404, so download throws with HTTP
        // 404, which lands in the message.
        a.appBridge.info.put("url", "https://updates.example/indir/okey/yok.apk");
        assertEquals("İndirme başarısız: HTTP 404", startUpdate("upd-error").getString("msg"));
        // Runs only because the failure cleared busy; a second upd-error proves the retry went
        // ahead.
        a.appBridge.startUpdate();
        for (int i = 0; i < 500 && Host.events(a).stream().filter(e -> e.optString("ev").equals("upd-error")).count() < 2; i++) Thread.sleep(10);
        assertEquals(2, Host.events(a).stream().filter(e -> e.optString("ev").equals("upd-error")).count());
    }

    /**
     * Hands InstallReceiver the intent a session would broadcast and returns the newest event, or
     * null when the status added none.
     */
    private JSONObject status(int status, String message) throws Exception {
        int before = Host.events(a).size();
        Intent intent = new Intent().putExtra(PackageInstaller.EXTRA_STATUS, status).putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, message)
                .putExtra(Intent.EXTRA_INTENT, new Intent("android.content.pm.action.CONFIRM_INSTALL"));
        new InstallReceiver().onReceive(a, intent);
        List<JSONObject> events = Host.events(a);
        return events.size() > before ? events.get(events.size() - 1) : null;
    }

    @Test
    public void installStatusBecomesAPromptOrAnError() throws Exception {
        // Pending user action becomes upd-confirm and starts the confirm intent carried in
        // EXTRA_INTENT, with FLAG_ACTIVITY_NEW_TASK set.
        assertEquals("upd-confirm", status(PackageInstaller.STATUS_PENDING_USER_ACTION, null).getString("ev"));
        Intent prompt = shadowOf(a).getNextStartedActivity();
        assertEquals("android.content.pm.action.CONFIRM_INSTALL", prompt.getAction());
        assertTrue((prompt.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Success adds no event.
        assertEquals(null, status(PackageInstaller.STATUS_SUCCESS, null));
        // Aborted gives a fixed message and ignores the system text.
        assertEquals("Kurulum iptal edildi", status(PackageInstaller.STATUS_FAILURE_ABORTED, "user").getString("msg"));
        // A storage failure passes the system message through as msg.
        assertEquals("disk dolu", status(PackageInstaller.STATUS_FAILURE_STORAGE, "disk dolu").getString("msg"));
        // A plain failure with no message falls back to a fixed text.
        assertEquals("Kurulum başarısız", status(PackageInstaller.STATUS_FAILURE, null).getString("msg"));
    }
}
