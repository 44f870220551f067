/*
 * Tests push handling. MyFirebaseMessagingService gets data messages built with
 * RemoteMessage.Builder, and the tests check the system notifications, the list
 * NotificationActivity shows, and the unread badge on the dashboard. setUp calls
 * freshNotificationStore, clears AppUtils' activity reference, grants POST_NOTIFICATIONS and
 * creates the service before each test. Lifecycle steps go through ActivityController in the order
 * Android uses, so the test controls which screen is in front when a push arrives.
 */
package com.drasalia.teamdifs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drasalia.teamdifs.activities.NotificationActivity;
import com.drasalia.teamdifs.activities.SelfMainActivity;
import com.drasalia.teamdifs.utils.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import app.listeners.NotificationTask;
import app.location.AppUtils;
import crypto.CipherCodec;

public class NotificationTest extends SessionTest {
    private MyFirebaseMessagingService service;

    @Before
    public void setUp() throws Exception {
        freshNotificationStore();
        // Clearing the reference keeps a screen from an earlier test from being taken as the one
        // in front.
        AppUtils.INSTANCE.setActivityRef(null);
        shadowOf(App.instance).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    private void push(String title, String body) {
        // A data-only message with title and body keys.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData("title", title).addData("body", body).build());
    }

    private static NotificationActivity openList(Intent intent) {
        NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
        // A non-null adapter is the sign that the list has loaded.
        waitFor(() -> list.getNotificationsAdapter() != null);
        return list;
    }

    @Test
    public void pushIsStoredAndShownAndOpensTheListNewestFirst() {
        push("Old", "first");
        push("Meeting", "At 5 pm");
        NotificationManager manager = (NotificationManager) App.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Two pushes give two notifications on channel "0", and the second one's tap intent opens
        // NotificationActivity.
        assertEquals(2, shown.size());
        assertEquals("0", shown.get(0).getChannelId());
        Intent opens = shadowOf(shown.get(1).contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), opens.getComponent().getClassName());

        NotificationActivity list = openList(opens);
        assertEquals(2, list.getNotifications().size());
        // Newest first: "Meeting", pushed second, is at index 0.
        assertEquals("Meeting", list.getNotifications().get(0).getNTitle());
        assertEquals("At 5 pm", list.getNotifications().get(0).getNMessage());
        // Back from the list opens the dashboard.
        list.onBackPressed();
        assertEquals(SelfMainActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void markingOneReadLowersTheBadgeByOne() {
        signIn("SP01");
        push("One", "a");
        push("Two", "b");
        ActivityController<SelfMainActivity> dashboard = Robolectric.buildActivity(SelfMainActivity.class).setup();
        TextView badge = dashboard.get().findViewById(R.id.badge_notification);
        // Two unread pushes show as "2".
        assertEquals("2", badge.getText().toString());

        // The dashboard is paused before the list opens, so its resume below reloads the badge.
        dashboard.pause();
        NotificationActivity list = openList(new Intent(App.instance, NotificationActivity.class));
        // The task is run directly, and the test expects it to mark item 0 read.
        new NotificationTask(list, 0, 0).run();
        waitFor(() -> list.getNotifications().get(0).getNIsRead() == 1);
        dashboard.resume();
        // Two unread minus the one just read leaves "1".
        assertEquals("1", badge.getText().toString());
    }

    /** Delivers a push on a worker thread, as Firebase does. */
    private void pushFromWorker(String title, String body) throws InterruptedException {
        // join waits for the worker to finish, and idle then runs any work it posted to the main
        // thread before the asserts.
        Thread worker = new Thread(() -> push(title, body));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushesReachTheScreenInFront() throws InterruptedException {
        signIn("SP01");
        NotificationManager manager = (NotificationManager) App.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        ActivityController<SelfMainActivity> dashboard = Robolectric.buildActivity(SelfMainActivity.class).setup();
        TextView badge = dashboard.get().findViewById(R.id.badge_notification);
        pushFromWorker("One", "a");
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        // With the dashboard in front, the push both shows a notification and raises the badge.
        assertEquals("1", badge.getText().toString());

        // Dashboard -> list, in Android's order: the dashboard stops after the list has resumed.
        dashboard.pause();
        ActivityController<NotificationActivity> open = Robolectric.buildActivity(NotificationActivity.class,
                new Intent(App.instance, NotificationActivity.class)).setup();
        NotificationActivity list = open.get();
        waitFor(() -> list.getNotificationsAdapter() != null);
        // stop comes only after the list is set up, so there is never a moment with no screen in
        // front.
        dashboard.stop();
        pushFromWorker("Two", "b");
        waitFor(() -> list.getNotifications().size() == 2);
        assertEquals(0, shadowOf(manager).getAllNotifications().size()); // the list cleared the first

        // And back: the list stops after the dashboard has resumed.
        open.pause();
        // The dashboard resumes before the list stops, so it is in front when "Three" arrives.
        dashboard.restart().resume();
        open.stop().destroy();
        pushFromWorker("Three", "c");
        // "One" and "Two" are still unread, so with "Three" the badge shows "3".
        assertEquals("3", badge.getText().toString());
    }

    @Test
    public void anEmptyListShowsTheEmptyView() {
        NotificationActivity list = openList(new Intent(App.instance, NotificationActivity.class));
        // With no stored pushes, the empty view shows and the list is hidden.
        assertEquals(View.VISIBLE, list.findViewById(R.id.llNothing).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.notification_list).getVisibility());
    }

    @Test
    public void aNewTokenIsSentAndKept() {
        signIn("SP01");
        // The new token must reach the server's uFcmId for SP01.
        service.onNewToken("fcm-token-1");
        waitFor(() -> "fcm-token-1".equals(server.state.user("SP01").uFcmId));
        waitFor(() -> {
            // The prefPD string is passed through CipherCodec, and the test waits until the result
            // holds the new token; the null check covers a result that is null.
            String stored = new CipherCodec(6).process(2, AppUtils.INSTANCE.getPrefs().getString("prefPD", ""));
            return stored != null && stored.contains("fcm-token-1");
        });
    }
}
