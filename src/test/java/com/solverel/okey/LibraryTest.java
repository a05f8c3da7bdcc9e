/*
 * Robolectric tests of the library classes that the Nearby and notification code build on:
 * TaskCallback in its several constructor forms, NotificationAction labels, and the notification
 * and layout helpers applied to a Notification.Builder. Objects are made directly, with no
 * activity; the last test also uses the application's NotificationManager.
 */
package com.solverel.okey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import app.bridge.LayoutHelper;

import com.google.android.gms.common.api.Status;

import connections.NearbyConnectionsApi;

import errors.StatusException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nearby.NotificationAction;
import nearby.NotificationHelper;
import nearby.NotificationStyle;
import nearby.TaskCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tasks.CompletionSource;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /** The failures a task's listeners hear, run in place. */
    private static List<Exception> failures(CompletionSource source) {
        List<Exception> seen = new ArrayList<>();
        source.task.a(Runnable::run, seen::add);
        return seen;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void taskCallbackKindsKeepTheirRules() {
        // In the name-string form, the expected text starts with String and lists each field as
        // its second argument = first argument, in append order, so appendField(1, "a") shows as
        // a=1.
        TaskCallback fields = new TaskCallback("Name");
        fields.appendField(1, "a");
        fields.appendField(2, "b");
        assertEquals("String{a=1, b=2}", fields.toString());

        // The int 4 form keeps a map in secondary, keyed by CompletionSource with a Boolean flag
        // for each entry.
        TaskCallback maps = new TaskCallback(4);
        CompletionSource marked = new CompletionSource(), unmarked = new CompletionSource(), gone = new CompletionSource();
        Map<Object, Object> batch = (Map<Object, Object>) maps.secondary;
        batch.put(marked, true);
        batch.put(unmarked, false);
        batch.put(gone, true);
        // As the checks below show, unregistering the callback built on gone and maps takes gone
        // out of the batch, so no later dispatch reaches it.
        new TaskCallback(gone, maps, 0).unregister(null);
        // With false, only sources flagged true fail: marked gets a StatusException holding status
        // 7, while unmarked and gone hear nothing.
        maps.dispatchStatus(false, new Status(7));
        assertEquals(7, ((StatusException) failures(marked).get(0)).status.a);
        assertTrue(failures(unmarked).isEmpty());
        assertTrue(failures(gone).isEmpty());
        // With true, the sources flagged false fail too, so unmarked now gets status 8.
        maps.dispatchStatus(true, new Status(8));
        assertEquals(8, ((StatusException) failures(unmarked).get(0)).status.a);

        List<String> released = new ArrayList<>();
        NearbyConnectionsApi api = released::add;
        // Status 8003 is the one failure that keeps the id: E001 is not released, while status 13
        // (E002) and a non-status exception (E003) both release theirs.
        new TaskCallback(api, "E001", 13, false).onFailure(new StatusException(new Status(8003)));
        new TaskCallback(api, "E002", 13, false).onFailure(new StatusException(new Status(13)));
        new TaskCallback(api, "E003", 13, false).onFailure(new IllegalStateException());
        assertEquals(List.of("E002", "E003"), released);

        NotificationStyle style = new NotificationStyle();
        TaskCallback link = new TaskCallback(null, null, 6);
        // attach links both ways: style.owner becomes link and link.primary becomes style.
        link.attach(style);
        assertSame(link, style.owner);
        assertSame(style, link.primary);
    }

    @Test
    public void notificationActionUsesThePlaceholderIconAndACutLabel() {
        NotificationAction action = new NotificationAction("Masaya dön", null);
        // Whatever the label, the icon is common_full_open_on_phone.
        assertEquals(R.drawable.common_full_open_on_phone, action.iconResId);
        assertEquals("Masaya dön", action.label);
        String longTitle = "x".repeat(NotificationStyle.MAX_LENGTH + 1);
        // A label of MAX_LENGTH + 1 = 5121 characters comes out cut to 5120.
        assertEquals(NotificationStyle.MAX_LENGTH, new NotificationAction(longTitle, null).label.length());
    }

    @Test
    public void notificationAndLayoutHelpersSetWhatTheyName() {
        Context context = RuntimeEnvironment.getApplication();
        Notification.Builder builder = app.bridge.NotificationHelper.createBuilder(context, "masa");
        app.bridge.NotificationHelper.clearShortcutId(builder);
        app.bridge.NotificationHelper.clearBadgeIcon(builder);
        app.bridge.NotificationHelper.clearTimeout(builder);
        app.bridge.NotificationHelper.setGroupAlertAll(builder);
        NotificationHelper.clearBubbleMetadata(builder);
        NotificationHelper.setAllowGenerated(builder, false);
        Notification.Action.Builder action = new Notification.Action.Builder(null, "Ayrıl", null);
        // disableContextual and clearSemanticAction act on the action builder, so they must run
        // before addAction builds the action.
        NotificationHelper.disableContextual(action);
        LayoutHelper.clearSemanticAction(action);
        builder.addAction(action.build());
        Notification n = builder.build();
        assertEquals("masa", n.getChannelId());
        assertNull(n.getShortcutId());
        assertEquals(Notification.BADGE_ICON_NONE, n.getBadgeIconType());
        assertEquals(0L, n.getTimeoutAfter());
        assertEquals(Notification.GROUP_ALERT_ALL, n.getGroupAlertBehavior());
        assertNull(n.getBubbleMetadata());
        assertFalse(n.getAllowSystemGeneratedContextualActions());
        assertFalse(n.actions[0].isContextual());
        assertEquals(Notification.Action.SEMANTIC_ACTION_NONE, n.actions[0].getSemanticAction());

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // No availability channel exists before one is created, so the getter returns null.
        assertNull(app.bridge.NotificationHelper.getAvailabilityChannel(manager));
        // Once created from createAvailabilityChannel, the channel is found again, now with high
        // importance.
        manager.createNotificationChannel(app.bridge.NotificationHelper.createAvailabilityChannel("Play"));
        assertEquals(NotificationManager.IMPORTANCE_HIGH, app.bridge.NotificationHelper.getAvailabilityChannel(manager).getImportance());
    }
}
