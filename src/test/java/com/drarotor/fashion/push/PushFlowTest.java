/*
 * Runs the push path with Robolectric services built by hand from the intents the program sent.
 * The path goes from the switch click, to PushService, to MQTTService, to a message sent for the
 * token, to the notification and its tapped intent. startedService and notification poll up to 100
 * times with Host.settle between tries, because starting services and posting notifications happen
 * asynchronously; both fail the test if nothing appears. setUp resets StandIn, sets a new random
 * ANDROID_ID for each run and logs in.
 */
package com.drarotor.fashion.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;

import com.drarotor.fashion.R;
import com.drarotor.fashion.push.mqtt.MQTTService;
import com.drarotor.fashion.push.mqtt.PushConstants;
import com.drarotor.fashion.ui.MainActivity;
import com.drarotor.fashion.ui.WebActivity;
import com.drarotor.fashion.utils.PreferencesKeeper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import host.Host;
import host.HostRunner;
import standin.Push;
import standin.StandIn;
import testsupport.Accounts;

/**
 * Push as the program joins it: the personal tab's push switch starts the registration, the
 * registration starts the MQTT listener, a message the gateway sends through mosquitto becomes a
 * notification, and tapping it opens its page and records the open.
 */
@RunWith(HostRunner.class)
public class PushFlowTest {
    private Application app;

    @Before
    public void setUp() {
        StandIn.get().reset();
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID,
                UUID.randomUUID().toString().replace("-", ""));
        Accounts.login();
    }

    @Test
    public void switchOnRegistersAndAPushedMessageOpensItsPage() throws Exception {
        // The switch is saved as off first, so the click turns push on.
        PreferencesKeeper.saveData(app, "push_switch", "0");
        Intent main = new Intent(app, MainActivity.class).putExtra("INDEX_MAIN_FRAGMENT", MainActivity.INDEX_PERSONAL);
        Activity personal = Host.start(main, 1000);
        personal.findViewById(R.id.pushswitchbtn).performClick();

        // Robolectric records started services without running them, so the test creates
        // PushService from the recorded intent and calls startCommand itself.
        Robolectric.buildService(PushService.class, startedService(PushService.class)).create().startCommand(0, 1);
        Intent listener = startedService(MQTTService.class);
        // The token is read only after PushService has run its command.
        String token = PushConstants.getPullToken();
        Map<String, String> device = Push.device(token);
        // The gateway must have stored the device under this token, registered to the logged-in
        // user.
        assertNotNull("device_reg did not reach the gateway", device);
        assertEquals(Accounts.USER, device.get("user_id"));
        Robolectric.buildService(MQTTService.class, listener).create().startCommand(0, 1);

        personal.finish();
        Push.send(token, "5001");
        Notification notification = notification();
        assertEquals("秋冬上新", shadowOf(notification).getContentTitle().toString());

        // getSavedIntent returns the intent inside the notification's PendingIntent, and
        // Host.start launches it as a tap would.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Activity front = Host.start(tap, 2000);
        assertEquals(WebActivity.class, front.getClass());
        WebView page = (WebView) front.findViewById(R.id.webview);
        // The page URL is built from the host StandIn reports.
        assertEquals("http://" + StandIn.get().host() + "/page/autumn", shadowOf(page).getLastLoadedUrl());
        // The open of message "5001" is recorded exactly once, under this device's token.
        assertEquals(Collections.singletonList(token), Push.opens("5001"));
    }

    /** The service the program started next, which must be of the given class. */
    private Intent startedService(Class<?> cls) {
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent != null) {
                // The first service started must be of the expected class; any other class fails
                // here rather than being skipped.
                assertEquals(cls.getName(), intent.getComponent().getClassName());
                return intent;
            }
            Host.settle(500);
        }
        fail(cls.getSimpleName() + " was not started");
        // fail always throws, so this return only completes the method.
        return null;
    }

    private Notification notification() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100; i++) {
            List<Notification> all = shadowOf(nm).getAllNotifications();
            if (!all.isEmpty()) {
                // Only the first notification is checked, which is enough because this flow sends
                // one message.
                return all.get(0);
            }
            Host.settle(500);
        }
        fail("no notification");
        return null;
    }
}
