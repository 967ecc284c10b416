/*
 * Checks what a tap on a push notification does. tapOnPush sends one JSON message through
 * PushNotificationManager, finds the posted notification by its title, and returns the intent
 * saved in its PendingIntent. The tests then start that intent cold through Host, or build
 * NotificationActivity directly while a fake running task makes the app look in use. Push.opens
 * reports, for each push id, the tokens under which StandIn recorded an open. Each test expects
 * exactly one open, carrying PushConstants.getPullToken().
 */
package com.drarotor.fashion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;

import com.drarotor.fashion.R;
import com.drarotor.fashion.push.PushNotificationManager;
import com.drarotor.fashion.push.mqtt.PushConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import host.Host;
import host.HostRunner;
import standin.Push;
import standin.StandIn;

/** Tapping a push notification records the open and opens the push's content, or only tells it while the app is in use. */
@RunWith(HostRunner.class)
public class NotificationActivityTest {
    private Application app;

    @Before
    public void setUp() {
        StandIn.get().reset();
        app = RuntimeEnvironment.getApplication();
        // Gives the device a fixed Android ID in every test, so any value derived from it stays
        // the same from run to run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    /** The intent of the notification PushNotificationManager posts for a type 2 (content) push of seeded content 7001. */
    private Intent tapOnContentPush(String pushId) {
        // Type 2 pushes carry a content id as their value, and here the value is always 7001.
        return tapOnPush(pushId, 2, "7001");
    }

    /** The intent of the notification PushNotificationManager posts for the push (its title is the push id). */
    private Intent tapOnPush(String pushId, int type, String value) {
        // custom_property holds a JSON object written as a string, so its quotes are escaped
        // twice: once for the Java literal and once for the outer JSON. For type 2 and value 7001
        // the property's string is {"type":2,"value":"7001"}. showTime and expiredTime are both 0.
        PushNotificationManager.getInstance(app).messageArrived(app, "[{\"push_id\":\"" + pushId + "\",\"group_id\":\"g"
                + pushId + "\",\"msg_type\":" + type + ",\"title\":\"" + pushId + "\",\"content\":\"注册即送100元礼券\",\"custom_property\":"
                + "\"{\\\"type\\\":" + type + ",\\\"value\\\":\\\"" + value + "\\\"}\",\"showTime\":0,\"expiredTime\":0}]");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // Titles equal the push id, so this picks out one notification when several have been
            // posted.
            if (pushId.equals(shadowOf(n).getContentTitle().toString())) {
                return shadowOf(n.contentIntent).getSavedIntent();
            }
        }
        // Reached only when no posted notification has this push's title.
        throw new AssertionError("no notification of push " + pushId);
    }

    @Test
    public void contentPushOpensTheContentPageFromAColdStart() {
        Activity front = Host.start(tapOnContentPush("6001"), 2000);

        assertEquals(WebActivity.class, front.getClass());
        WebView page = (WebView) front.findViewById(R.id.webview);
        assertEquals("http://" + StandIn.get().host() + "/page/newcomer", shadowOf(page).getLastLoadedUrl());
        // The open is recorded once, under this device's pull token.
        assertEquals(Collections.singletonList(PushConstants.getPullToken()), Push.opens("6001"));
    }

    @Test
    public void appLinkPushOpensItsScreenFromAColdStart() {
        // A type 1 push whose value is an app link opens the screen that the link names.
        Activity front = Host.start(tapOnPush("6003", 1, "drarotor://product/20007"), 2000);

        assertEquals(CommodityDetailActivity.class, front.getClass());
        assertEquals("20007", front.getIntent().getStringExtra("COMMODITY_ID"));
    }

    @Test
    public void eachNotificationOpensItsOwnPush() {
        String page = "http://" + StandIn.get().host() + "/page/";
        Intent older = tapOnPush("6004", 1, page + "autumn");
        // The second notification is posted after the first one's intent was read. Opening the
        // first must still show autumn, so the later push did not overwrite the earlier target.
        tapOnPush("6005", 1, page + "help");

        WebView shown = (WebView) Host.start(older, 2000).findViewById(R.id.webview);
        assertEquals(page + "autumn", shadowOf(shown).getLastLoadedUrl());
        assertEquals(Collections.singletonList(PushConstants.getPullToken()), Push.opens("6004"));
    }

    @Test
    public void whileTheAppIsInUseOnlyADialogTellsThePush() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // A task based on SplashActivity with three activities is what makes the app count as in
        // use in this test.
        task.baseActivity = new ComponentName(app, SplashActivity.class);
        task.numActivities = 3;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));

        // Built directly and not through Host.start, so that the fake task list decides what the
        // tap does.
        Activity tapped = Robolectric.buildActivity(NotificationActivity.class, tapOnContentPush("6002")).setup().get();
        Host.settle(1000);

        DialogFragment told = (DialogFragment) ((BaseActivity) tapped).getSupportFragmentManager().findFragmentByTag("alertDialog");
        assertNotNull(told);
        // While the app is in use, the tap only shows the dialog and starts nothing.
        assertNull(shadowOf(tapped).getNextStartedActivity());
        assertFalse(tapped.isFinishing());
        ((AlertDialog) told.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(100);
        // Confirming the dialog ends NotificationActivity, and the open is still recorded once.
        assertTrue(tapped.isFinishing());
        assertEquals(Collections.singletonList(PushConstants.getPullToken()), Push.opens("6002"));
    }
}
