/*
 * Checks that PushServiceBak, once started with ACTION_ON_REGISTER, schedules a repeating alarm,
 * and that each time the alarm's intent is replayed into onStartCommand a notification for a newer
 * message is posted under ID_NOTIFICATION. The test takes the saved intent out of the scheduled
 * alarm and delivers it twice by hand. Between deliveries, shown waits for the notification and
 * then cancels it. setUp changes the JVM default time zone and tearDown puts the captured one
 * back, so that global setting does not leak into later tests.
 */
package com.drarotor.fashion.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.drarotor.fashion.R;
import com.drarotor.fashion.utils.PreferencesKeeper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import host.Host;
import host.HostRunner;
import standin.StandIn;

/** The other version's polling push: its alarm polls the legacy list and notifies each new message once. */
@RunWith(HostRunner.class)
public class PushServiceBakTest {
    /**
     * Captured when the instance is built, before setUp changes the default, so tearDown restores
     * the zone the JVM had.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /**
     * The offset moves local time to noon. For example, at 15:xx UTC the offset is 12 - 15 = -3
     * hours, so local time is 12:xx. Minutes are unchanged, so the hour stays inside the 8 to 22
     * window.
     */
    @Before
    public void setUp() {
        StandIn.get().reset();
        // It polls only from 8 to 22 o'clock local time: the device's zone puts now at noon.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void alarmPollsTheLegacyListForEachNewMessage() {
        Application app = RuntimeEnvironment.getApplication();
        // The register command is what sets the alarm, so the alarm can only be read after
        // startCommand returns.
        PushServiceBak service = Robolectric.buildService(PushServiceBak.class,
                new Intent(PushServiceBak.ACTION_ON_REGISTER)).create().startCommand(0, 1).get();
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals(PushServiceBak.ALARM_PERIOD, alarm.interval);
        // Replaying the PendingIntent's saved intent acts like the alarm firing, without moving
        // any clock forward.
        Intent onAlarm = shadowOf(alarm.operation).getSavedIntent();

        // Start ids 2 and 3 keep the two polls distinct from the register command's id 1.
        service.onStartCommand(onAlarm, 0, 2);
        Notification first = shown(app);
        assertEquals("秋冬上新", shadowOf(first).getContentTitle().toString());
        // The second poll posts a different title, which shows the first message is not notified
        // again after its push_time is stored.
        assertEquals("1700000000", PreferencesKeeper.getData(app, "push_time"));
        // its tap opens its page
        Activity page = Host.start(shadowOf(first.contentIntent).getSavedIntent(), 2000);
        assertEquals("http://" + StandIn.get().host() + "/page/autumn",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        service.onStartCommand(onAlarm, 0, 3);
        assertEquals("新人礼", shadowOf(shown(app)).getContentTitle().toString());
    }

    /** The notification the poll posts; it is then taken away. */
    private static Notification shown(Application app) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls up to 100 times, settling 500 ms each time, and stops as soon as the notification
        // exists. If it never appears, n is null.
        for (int i = 0; i < 100 && shadowOf(nm).getNotification(PushServiceBak.ID_NOTIFICATION) == null; i++) {
            Host.settle(500);
        }
        Notification n = shadowOf(nm).getNotification(PushServiceBak.ID_NOTIFICATION);
        // Clearing here stops the next call's wait loop from being satisfied by this notification.
        nm.cancelAll();
        return n;
    }
}
