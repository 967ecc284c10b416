/*
 * Feeds hand-built JSON messages to PushNotificationManager.messageArrived and checks which titles
 * the shadow NotificationManager holds; each title equals its push id. Show and expiry times are
 * compared with System.currentTimeMillis. Scheduled messages appear only when waitMinutes advances
 * the main looper. The tests cover repeated push ids and groups, show and expiry times, and the
 * cancel types 98 and 99.
 */
package com.drarotor.fashion.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import host.HostRunner;

/** The rules of the messages the MQTT listener hands to PushNotificationManager. */
@RunWith(HostRunner.class)
public class PushNotificationManagerTest {
    private Application app;
    private PushNotificationManager manager;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = PushNotificationManager.getInstance(app);
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The JSON array the broker delivers; title = push id. */
    private static String push(String pushId, String groupId, int type, String value, long showTime, long expiredTime) {
        // custom_property holds a JSON string nested inside the message, repeating the type next
        // to the value. A showTime and expiredTime of 0 mean show now with no expiry, as the first
        // test shows.
        return "[{\"push_id\":\"" + pushId + "\",\"group_id\":\"" + groupId + "\",\"msg_type\":" + type + ",\"title\":\""
                + pushId + "\",\"content\":\"c\",\"custom_property\":\"{\\\"type\\\":" + type + ",\\\"value\\\":\\\"" + value
                + "\\\"}\",\"showTime\":" + showTime + ",\"expiredTime\":" + expiredTime + "}]";
    }

    /** The titles of the notifications shown, sorted. */
    private List<String> shownTitles() {
        List<String> titles = new ArrayList<>();
        for (Notification n : notifications.getAllNotifications()) {
            titles.add(shadowOf(n).getContentTitle().toString());
        }
        // Sorting makes the checks independent of the order in which notifications were posted.
        Collections.sort(titles);
        return titles;
    }

    private static void waitMinutes(int minutes) {
        // idleFor moves the looper clock forward and runs delayed tasks that fall due within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
    }

    @Test
    public void eachPushIdAndGroupIsShownOnce() {
        manager.messageArrived(app, push("1", "g1", 1, "http://a", 0, 0));
        manager.messageArrived(app, push("1", "g2", 1, "http://a", 0, 0));
        manager.messageArrived(app, push("2", "g1", 1, "http://a", 0, 0));
        manager.messageArrived(app, push("3", "g3", 2, "7001", 0, 0));

        // Push "1" in g2 is dropped because id 1 was already shown, and push "2" in g1 is dropped
        // because group g1 was already shown; "3" has a new id and group.
        assertEquals(List.of("1", "3"), shownTitles());
    }

    @Test
    public void futureShowTimeIsScheduledAndExpiredIsDropped() {
        long now = System.currentTimeMillis();
        // Due one minute from now, so it is held back at first. Push "2" expired 1 ms ago and is
        // dropped. Push "3" expires in an hour and shows at once.
        manager.messageArrived(app, push("1", "g1", 1, "http://a", now + 60_000, 0));
        manager.messageArrived(app, push("2", "g2", 1, "http://a", 0, now - 1));
        manager.messageArrived(app, push("3", "g3", 1, "http://a", 0, now + 3_600_000));
        assertEquals(List.of("3"), shownTitles());

        // Two minutes pass the one-minute show time, so "1" appears.
        waitMinutes(2);
        assertEquals(List.of("1", "3"), shownTitles());
    }

    @Test
    public void type98DropsItsGroupAndType99DropsAllScheduled() {
        long later = System.currentTimeMillis() + 60_000;
        manager.messageArrived(app, push("1", "g1", 1, "http://a", later, 0));
        manager.messageArrived(app, push("2", "g2", 2, "7001", later, 0));
        // Type 98 with value g1 removes the scheduled g1 message, so only "2" fires. The cancel
        // message itself is never shown.
        manager.messageArrived(app, push("3", "g3", 98, "g1", 0, 0));
        waitMinutes(2);
        assertEquals(List.of("2"), shownTitles());

        manager.messageArrived(app, push("4", "g4", 1, "http://a", later + 120_000, 0));
        // Type 99 removes every scheduled message, so "4", due three minutes later, does not
        // appear within the five-minute wait even after readStore runs; "5" itself is not shown.
        manager.messageArrived(app, push("5", "g5", 99, "", 0, 0));
        manager.readStore(app);
        waitMinutes(5);
        assertEquals(List.of("2"), shownTitles());
    }
}
