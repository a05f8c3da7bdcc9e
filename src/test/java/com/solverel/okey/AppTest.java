/*
 * Robolectric tests of MainActivity as it really launches: the page and its bridges, window and
 * bar setup, back and pause handed to page scripts, cutout insets, permissions, and event delivery
 * until destroy. Each test gets a fresh activity from launch() and reads what the page received
 * through the RecordingWebView shadow, whose recorded scripts Host.events turns back into JSON
 * events in arrival order.
 */
package com.solverel.okey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Insets;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import app.bridge.InsetsBridge;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class AppTest {
    /**
     * Both bar type bits together; a requested-visible mask with neither bit set means the status
     * and navigation bars are both hidden.
     */
    private static final int BARS = WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars();
    private ActivityController<MainActivity> host;
    private MainActivity a;
    private RecordingWebView web;

    @Before
    public void launch() {
        // Registers the Nearby service for its bind intent before launch, so any bind the activity
        // makes, during start or later, resolves to it.
        Host.installNearby();
        host = Host.launch();
        a = host.get();
        web = Shadow.extract(a.webView);
    }

    @Test
    public void launchLoadsThePageWithThreeBridgesAndHidesTheBars() throws Exception {
        assertEquals("file:///android_asset/www/index.html", web.getLastLoadedUrl());
        try (InputStream page = a.getAssets().open("www/index.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("window.__netEvent"));
        }
        // NativeOkey and NativeApp must be the very objects held in the activity's fields;
        // NativeInsets is checked only by its type.
        assertSame(a.okeyBridge, web.getJavascriptInterface("NativeOkey"));
        assertSame(a.appBridge, web.getJavascriptInterface("NativeApp"));
        assertTrue(web.getJavascriptInterface("NativeInsets") instanceof InsetsBridge);
        WindowManager.LayoutParams attrs = a.getWindow().getAttributes();
        assertTrue((attrs.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, attrs.layoutInDisplayCutoutMode);
        assertFalse(a.getWindow().decorFitsSystemWindows());
        WindowInsetsController bars = a.getWindow().getInsetsController();
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, bars.getSystemBarsBehavior());
        assertEquals(0, bars.getRequestedVisibleTypes() & BARS);
        // Showing the bars and then regaining focus must hide them again, so each focus gain
        // reapplies the hiding.
        bars.show(BARS);
        host.windowFocusChanged(true);
        assertEquals(0, bars.getRequestedVisibleTypes() & BARS);
    }

    @Test
    public void backIsConsumedOnlyWhenThePageAnswersTrue() {
        a.onBackPressed();
        // Back asks the page first; with no __onBack handler the script yields false.
        assertEquals("window.__onBack ? window.__onBack() : false", web.getLastEvaluatedJavascript());
        // The answer "true" means the page handled back, so the activity keeps running.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        assertFalse(a.isFinishing());
        a.onBackPressed();
        // Any other answer, here the string form of a null result, lets back finish the activity.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        assertTrue(a.isFinishing());
    }

    @Test
    public void pauseTellsThePage() {
        host.pause();
        assertTrue(web.scripts.contains("window.__onPause && window.__onPause()"));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void cutoutInsetsAreKeptInDpAndResizeThePageOnce() {
        WindowInsets insets = new WindowInsets.Builder()
                .setDisplayCutout(new DisplayCutout(Insets.of(0, 96, 0, 0), null, null, null, null)).build();
        // The same insets arrive twice, and the resize event must still fire only once, so an
        // unchanged inset set dispatches no new resize.
        a.webView.dispatchApplyWindowInsets(insets);
        a.webView.dispatchApplyWindowInsets(insets);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("0.0,0.0,32.0,0.0", ((InsetsBridge) web.getJavascriptInterface("NativeInsets")).get());
        assertEquals(1, web.scripts.stream().filter("window.dispatchEvent(new Event('resize'))"::equals).count());
    }

    @Test
    public void onlyMissingPermissionsAreRequestedAndTheAnswerReachesThePage() throws Exception {
        // Scan is already granted, so the request below must leave it out and ask only for the
        // rest.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN);
        a.okeyBridge.ensurePermissions();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(41, asked.requestCode);
        // Exactly the missing permissions, in this order, with NEARBY_WIFI_DEVICES given by its
        // string.
        assertEquals(List.of(Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT,
                "android.permission.NEARBY_WIFI_DEVICES"), Arrays.asList(asked.requestedPermissions));
        int ok = PackageManager.PERMISSION_GRANTED;
        // One denied answer among the three is enough for the page event to carry ok false.
        a.onRequestPermissionsResult(41, asked.requestedPermissions, new int[] {ok, PackageManager.PERMISSION_DENIED, ok});
        assertFalse(Host.events(a).get(0).getBoolean("ok"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // With everything granted, ensurePermissions reports ok true without asking again: the
        // last request stays the same object.
        a.okeyBridge.ensurePermissions();
        assertTrue(Host.events(a).get(1).getBoolean("ok"));
        assertSame(asked, shadowOf(a).getLastRequestedPermission());
    }

    @Test
    public void appEventsReachTheLiveActivityUntilItIsDestroyed() throws Exception {
        MainActivity.sendEvent("upd-error", "yok");
        assertEquals("{\"ev\":\"upd-error\",\"msg\":\"yok\"}", Host.events(a).get(0).toString());
        // Destroy must clear MainActivity.instance and destroy the WebView.
        host.pause().stop().destroy();
        assertNull(MainActivity.instance);
        assertTrue(web.wasDestroyCalled());
        // Sent after destroy, this event reaches no page, so the count stays at one.
        MainActivity.sendEvent("upd-confirm", null);
        assertEquals(1, Host.events(a).size());
    }
}
