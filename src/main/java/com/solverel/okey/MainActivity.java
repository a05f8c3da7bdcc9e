/*
 * Hosts the whole app in a full-screen WebView that loads a bundled page, and connects that page
 * to native code in both directions. JavaScript calls in through three interfaces (NativeOkey,
 * NativeApp, NativeInsets). Native code calls back by evaluating window.__netEvent, __appEvent,
 * __onBack and __onPause whenever the page defines them. The static instance lets other classes,
 * such as the install receiver, reach the live activity through sendEvent. Lifecycle hooks keep
 * the system bars hidden, resume a deferred update install and stop the nearby bridge before the
 * WebView is destroyed.
 */
package com.solverel.okey;

import app.bridge.WindowHelper;
import app.bridge.LayoutHelper;
import app.bridge.JsOrUpdateTask;
import app.bridge.EventDispatcher;
import app.bridge.InsetsListener;
import app.bridge.InsetsBridge;
import app.bridge.NearbyBridge;
import app.bridge.UpdateManager;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

public class MainActivity extends Activity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this activity; while
     * it is null, sendEvent drops events.
     */
    public static MainActivity instance;
    public WebView webView;
    public NearbyBridge okeyBridge;
    public UpdateManager appBridge;
    /**
     * Declared volatile, so a value written on one thread is seen by reads on another.
     */
    public volatile float insetLeft;
    public volatile float insetTop;
    public volatile float insetRight;
    public volatile float insetBottom;

    /**
     * msg is added only when non-null, and any JSON or posting failure is swallowed, so callers
     * never see an exception.
     */
    public static void sendEvent(String ev, String msg) {
        MainActivity a = instance;
        if (a == null) return;
        try {
            JSONObject payload = new JSONObject();
            payload.put("ev", ev);
            if (msg != null) payload.put("msg", msg);
            a.postAppEvent(payload);
        } catch (Exception ignored) {}
    }

    public final void postNetEvent(final JSONObject payload) {
        // The payload is serialized and then quoted as a JS string literal, so the page receives
        // JSON text; the && guard turns the call into a no-op when the handler is undefined.
        final String js = "window.__netEvent && window.__netEvent(" + JSONObject.quote(payload.toString()) + ")";
        // Posting through runOnUiThread lets these methods be called from any thread.
        runOnUiThread(new JsOrUpdateTask(this, js, 0));
    }

    public final void postAppEvent(final JSONObject payload) {
        final String js = "window.__appEvent && window.__appEvent(" + JSONObject.quote(payload.toString()) + ")";
        runOnUiThread(new JsOrUpdateTask(this, js, 1));
    }

    public final void hideSystemUi() {
        // API 30 and later hide the bars through WindowInsetsController. Older versions use the
        // legacy immersive-sticky flags, which also lay content out beneath the bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowHelper.disableDecorFit(getWindow());
            WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                WindowHelper.setSwipeBarsBehavior(controller);
            }
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public final void reportPermission(boolean ok) {
        try {
            JSONObject j = new JSONObject();
            j.put("ev", "perm");
            j.put("ok", ok);
            postNetEvent(j);
        } catch (Exception ignored) {}
    }

    @Override
    public final void onRequestPermissionsResult(int code, String[] perms, int[] results) {
        super.onRequestPermissionsResult(code, perms, results);
        // Only request code 41 is handled. Every result must be granted for ok to be true, and an
        // empty results array (a cancelled or interrupted request) counts as not granted.
        if (code != 41) return;
        boolean ok = results.length > 0;
        for (int r : results) if (r != PackageManager.PERMISSION_GRANTED) ok = false;
        reportPermission(ok);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // pendingInstall is cleared first, so each flag triggers at most one attempt.
        // canRequestPackageInstalls then decides between starting the update and reporting that
        // the permission is still missing.
        if (appBridge != null && appBridge.pendingInstall && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appBridge.pendingInstall = false;
            if (appBridge.context.getPackageManager().canRequestPackageInstalls()) appBridge.startUpdate();
            else appBridge.postEvent("upd-error", "msg", "Güncelleme için 'bu kaynaktan yükle' izni gerekli");
        }
    }

    @Override
    public final void onBackPressed() {
        // The page decides: only a result of exactly "true" consumes the back press, and any other
        // value, including a missing __onBack, falls through to the default handling.
        webView.evaluateJavascript("window.__onBack ? window.__onBack() : false", new ValueCallback<String>() {
            @Override public void onReceiveValue(String result) {
                if (!"true".equals(result)) MainActivity.super.onBackPressed();
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LayoutHelper.enableCutoutMode(getWindow().getAttributes());
        }
        webView = new WebView(this);
        webView.setBackgroundColor(Color.parseColor("#04170e"));
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setMediaPlaybackRequiresUserGesture(false);
        s.setAllowFileAccess(true);
        s.setTextZoom(100);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.setHapticFeedbackEnabled(false);
        okeyBridge = new NearbyBridge(this, new EventDispatcher(this, 0), new EventDispatcher(this, 1));
        webView.addJavascriptInterface(okeyBridge, "NativeOkey");
        appBridge = new UpdateManager(this, new EventDispatcher(this, 2));
        webView.addJavascriptInterface(appBridge, "NativeApp");
        webView.addJavascriptInterface(new InsetsBridge(this), "NativeInsets");
        webView.setOnApplyWindowInsetsListener(new InsetsListener(this));
        // instance is set before the page loads, so sendEvent already reaches this activity during
        // loading.
        instance = this;
        setContentView(webView);
        hideSystemUi();
        webView.loadUrl("file:///android_asset/www/index.html");
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hiding the bars again each time focus returns keeps them hidden after anything that
        // brought them back.
        if (hasFocus) hideSystemUi();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Passing no callback means the page's return value is ignored.
        webView.evaluateJavascript("window.__onPause && window.__onPause()", null);
    }

    @Override
    public final void onDestroy() {
        // The identity check stops a newer activity's instance from being cleared. The bridge is
        // stopped before the WebView is destroyed, and super runs last.
        if (instance == this) instance = null;
        if (okeyBridge != null) okeyBridge.stopAll();
        if (webView != null) webView.destroy();
        super.onDestroy();
    }
}
