package com.solverel.okey;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class NearbyPlayTest {
    @Test
    public void smoke() throws Exception {
        Host.installNearby();
        MainActivity a = Host.launch();
        MainActivity b = Host.launch();
        a.okeyBridge.startAdvertising("Ali");
        b.okeyBridge.startDiscovery();
        System.out.println("A " + Host.events(a));
        System.out.println("B " + Host.events(b));
        String id = Host.events(b).get(0).getString("id");
        b.okeyBridge.connect("Veli", id);
        System.out.println("A " + Host.events(a));
        System.out.println("B " + Host.events(b));
        String aid = Host.events(a).get(0).getString("id");
        b.okeyBridge.send(id, "merhaba");
        a.okeyBridge.send(aid, new String(new char[40000]).replace('\0', 'x'));
        System.out.println("A " + Host.events(a));
        System.out.println("B " + Host.events(b).get(3).toString().length());
        a.okeyBridge.disconnect(aid);
        System.out.println("B " + Host.events(b).get(4));
    }
}
