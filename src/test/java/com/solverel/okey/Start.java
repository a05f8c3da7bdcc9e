/*
 * The app's start on the Robolectric host (README: the start command). It does the host's part:
 * hands the Nearby service stand-in to bindService, launches MainActivity through create, start,
 * resume and window focus, and prints what the page was given. It then presses the page's
 * "Masa ara" (NativeOkey.startDiscovery) to show the Nearby service bound.
 */
package com.solverel.okey;

import static org.robolectric.Shadows.shadowOf;

import android.content.ServiceConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class Start {
    @Test
    public void launch() {
        Host.installNearby();
        MainActivity activity = Host.launch().get();
        RecordingWebView web = Shadow.extract(activity.webView);
        System.out.println("page loaded: " + web.getLastLoadedUrl());
        for (String name : new String[] {"NativeOkey", "NativeApp", "NativeInsets"}) {
            System.out.println("bridge " + name + ": " + web.getJavascriptInterface(name).getClass().getName());
        }
        activity.okeyBridge.startDiscovery();
        ShadowLooper.idleMainLooper();
        for (ServiceConnection c : shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()) {
            System.out.println("nearby service bound through " + c.getClass().getName());
        }
        for (String js : web.scripts) System.out.println("evaluated: " + js);
    }
}
