/* Test host: hands the Nearby service stand-in to bindService and reads the events a page was given. */
package com.solverel.okey;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import host.NearbyServiceStandIn;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

public final class Host {
    public static NearbyServiceStandIn installNearby() {
        NearbyServiceStandIn service = new NearbyServiceStandIn();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(u.t_2.k_3).setPackage(u.t_2.SERVICE_PACKAGE),
                new ComponentName(u.t_2.SERVICE_PACKAGE, "NearbyService"), service);
        return service;
    }

    /** Launches MainActivity through create, start, resume and window focus. */
    public static ActivityController<MainActivity> launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
    }

    public static List<String> scripts(MainActivity activity) {
        return ((RecordingWebView) Shadow.extract(activity.webView)).scripts;
    }

    /** Waits up to ten seconds for event ev from a background thread, and returns it. */
    public static JSONObject await(MainActivity activity, String ev) throws Exception {
        for (int i = 0; i < 500; i++) {
            for (JSONObject e : events(activity)) if (ev.equals(e.getString("ev"))) return e;
            Thread.sleep(20);
        }
        throw new AssertionError("no " + ev + " in " + events(activity));
    }

    /** The events posted to the page so far, as JSON, after the main thread has run what waits. */
    public static List<JSONObject> events(MainActivity activity) throws Exception {
        ShadowLooper.idleMainLooper();
        List<JSONObject> out = new ArrayList<>();
        for (String js : scripts(activity)) {
            int at = js.indexOf("Event(\"");
            if (at < 0) continue;
            String literal = js.substring(at + 6, js.length() - 1);
            out.add(new JSONObject((String) new JSONTokener(literal).nextValue()));
        }
        return out;
    }
}
