/*
 * Two-device Nearby play tested inside one Robolectric process: activities A and B bind the Nearby
 * service registered once by Host.installNearby, A hosts a table, and B finds it, connects,
 * exchanges text and disconnects. Some events come from background threads, so most checks wait
 * through Host.await, which polls for up to ten seconds. Each side reports the other under its own
 * endpoint id.
 */
package com.solverel.okey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class NearbyPlayTest {
    private ActivityController<MainActivity> hostA;
    private MainActivity a, b;

    @Before
    public void launch() {
        Host.installNearby();
        hostA = Host.launch();
        a = hostA.get();
        // Only A's controller is kept, so A is the side a test can pause and destroy.
        b = Host.launch().get();
    }

    private static List<String> names(MainActivity m) throws Exception {
        List<String> out = new ArrayList<>();
        for (JSONObject e : Host.events(m)) out.add(e.getString("ev"));
        return out;
    }

    /** A hosts "Ali", B finds it; the table's id as B sees it. */
    private String hostAndFind() throws Exception {
        a.okeyBridge.startAdvertising("Ali");
        b.okeyBridge.startDiscovery();
        // The id from found is the one B must pass to connect.
        return Host.await(b, "found").getString("id");
    }

    /** B connects to A's table; {A's id on B, B's id on A}. */
    private String[] connect() throws Exception {
        String table = hostAndFind();
        b.okeyBridge.connect("Veli", table);
        Host.await(b, "connected");
        return new String[] {table, Host.await(a, "connected").getString("id")};
    }

    @Test
    public void hostingATableEndsWithStopAdvertising() throws Exception {
        String table = hostAndFind();
        a.okeyBridge.stopAdvertising();
        // Ending hosting makes B's discovery report lost with the same id it found.
        assertEquals(table, Host.await(b, "lost").getString("id"));
    }

    @Test
    public void findingReportsEveryTableAlsoOneHostedLater() throws Exception {
        // One table is hosted before discovery starts and A's after it, to show both get reported.
        Host.launch().get().okeyBridge.startAdvertising("Can");
        b.okeyBridge.startDiscovery();
        a.okeyBridge.startAdvertising("Ali");
        List<String> found = new ArrayList<>();
        // Read without waiting, so these found events are already queued when events idles the
        // main looper; their order follows hosting order.
        for (JSONObject e : Host.events(b)) found.add(e.getString("ev") + " " + e.getString("name"));
        assertEquals(List.of("found Can", "found Ali"), found);
        // Discovery ends before A stops hosting, so no lost may follow.
        b.okeyBridge.stopDiscovery();
        a.okeyBridge.stopAdvertising();
        assertFalse(names(b).contains("lost"));
    }

    @Test
    public void connectingInitiatesOnBothSidesAndBothAccept() throws Exception {
        String table = hostAndFind();
        b.okeyBridge.connect("Veli", table);
        // Each side's initiated event names the other side: A sees the connecting name, B sees the
        // table's name.
        JSONObject onA = Host.await(a, "initiated");
        assertEquals("Veli", onA.getString("name"));
        assertEquals("Ali", Host.await(b, "initiated").getString("name"));
        assertEquals(table, Host.await(b, "connected").getString("id"));
        assertEquals(onA.getString("id"), Host.await(a, "connected").getString("id"));
    }

    @Test
    public void sentTextArrivesWholeAlsoPast32768Bytes() throws Exception {
        String[] ids = connect();
        b.okeyBridge.send(ids[0], "merhaba");
        JSONObject got = Host.await(a, "data");
        // On A, the data is tagged with B's id as A knows it.
        assertEquals(ids[1], got.getString("id"));
        assertEquals("merhaba", got.getString("text"));
        // 40000 characters, past 32768 bytes, must arrive as a single data event holding the whole
        // text.
        String big = "x".repeat(40000);
        a.okeyBridge.send(ids[1], big);
        assertEquals(big, Host.await(b, "data").getString("text"));
    }

    @Test
    public void disconnectTellsTheOtherSide() throws Exception {
        String[] ids = connect();
        b.okeyBridge.disconnect(ids[0]);
        assertEquals(ids[1], Host.await(a, "disconnected").getString("id"));
    }

    @Test
    public void destroyingTheActivityStopsHostingFindingAndConnections() throws Exception {
        String[] ids = connect();
        a.okeyBridge.startDiscovery();
        hostA.pause().stop().destroy();
        // A was hosting, connected and also discovering; destroying it makes B see the table lost
        // and the connection closed.
        assertEquals(ids[0], Host.await(b, "lost").getString("id"));
        assertEquals(ids[0], Host.await(b, "disconnected").getString("id"));
        // A table hosted after the destroy yields no found on A, so A's discovery stopped too.
        Host.launch().get().okeyBridge.startAdvertising("Can");
        assertFalse(names(a).contains("found"));
    }

    @Test
    public void connectingToAnUnknownTableFails() throws Exception {
        hostAndFind();
        b.okeyBridge.connect("Veli", "E999");
        // An id B never found fails with status 8011 in the message.
        assertEquals("Nearby status 8011", Host.await(b, "connfail").getString("msg"));
    }

    @Test
    public void aSideLeavingBeforeBothAcceptedFailsTheConnection() throws Exception {
        String table = hostAndFind();
        b.okeyBridge.connect("Veli", table);
        // A stops everything before both sides accepted; B gets connfail with code 13 and never
        // connected.
        a.okeyBridge.stopAll();
        assertEquals("Bağlantı kurulamadı (13)", Host.await(b, "connfail").getString("msg"));
        assertFalse(names(b).contains("connected"));
    }

    @Test
    public void unboundPlayServicesFailHostingAndFinding() throws Exception {
        // Binding the Nearby action now fails, so both start calls report status 17, in call
        // order.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(u.t_2.k_3);
        a.okeyBridge.startAdvertising("Ali");
        a.okeyBridge.startDiscovery();
        List<String> errors = new ArrayList<>();
        for (JSONObject e : Host.events(a)) errors.add(e.getString("msg"));
        assertEquals(List.of("Masa yayını başlatılamadı: Nearby status 17", "Masa araması başlatılamadı: Nearby status 17"), errors);
    }

    @Test
    public void emitDropsATrailingKeyAndNullValues() throws Exception {
        // msg has no value and name is null; both pairs are left out while ev and id remain.
        a.okeyBridge.emit("x", "id", "e1", "name", null, "msg");
        assertEquals("{\"ev\":\"x\",\"id\":\"e1\"}", Host.events(a).get(0).toString());
    }
}
