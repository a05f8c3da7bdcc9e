/* Test host: Robolectric's WebView that keeps every script the activity evaluates. */
package com.solverel.okey;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
    /**
     * Copy-on-write lets a test iterate the list even if another thread adds scripts meanwhile,
     * without ConcurrentModificationException.
     */
    public final List<String> scripts = new CopyOnWriteArrayList<>();

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        // Recorded before the base shadow handles the script.
        scripts.add(script);
        super.evaluateJavascript(script, callback);
    }
}
