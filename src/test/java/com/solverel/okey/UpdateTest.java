package com.solverel.okey;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInstaller;

import host.UpdateServerStandIn;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class UpdateTest {
    private UpdateServerStandIn server;

    private void serve(String apk, int minCode) throws Exception {
        server = new UpdateServerStandIn(new File("target/android/" + apk), new File("target/updates.p12"), "okeytest", 443, minCode, "Yeni masa");
    }

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void smoke() throws Exception {
        serve("update.apk", 2);
        MainActivity a = Host.launch();
        a.appBridge.check();
        System.out.println(Host.await(a, "update"));
        shadowOf(a.getPackageManager()).setCanRequestPackageInstalls(true);
        a.appBridge.startUpdate();
        System.out.println(Host.await(a, "upd-installing"));
        Thread.sleep(500);
        PackageInstaller pi = a.getPackageManager().getPackageInstaller();
        System.out.println(pi.getAllSessions().size());
        int id = pi.getAllSessions().get(0).getSessionId();
        shadowOf(pi).setSessionFails(id);
        Thread.sleep(200);
        System.out.println(Host.events(a));
    }
}
