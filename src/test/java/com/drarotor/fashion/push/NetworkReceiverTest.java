/*
 * Sends broadcasts through the application and checks the next started service to see whether push
 * registration began. The steps share state and run in order: online with default settings, then a
 * login, then push_switch "0", then push_switch "1" with no active network. Only the last two
 * expect no service.
 */
package com.drarotor.fashion.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.utils.PreferencesKeeper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import host.HostRunner;

/**
 * The connectivity broadcast and the login broadcast start the push registration when push is on
 * and the network is up.
 */
@RunWith(HostRunner.class)
public class NetworkReceiverTest {

    /**
     * Idles the main looper so receivers run before the shadow is asked. The result is null when
     * nothing was started.
     */
    private static Intent broadcast(Application app, String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void connectivityAndLoginStartThePushServiceWhenPushIsOnAndOnline() {
        Application app = RuntimeEnvironment.getApplication();

        Intent started = broadcast(app, ConnectivityManager.CONNECTIVITY_ACTION);
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());

        // Login is triggered through setLoginStatus with the current login info, and the looper is
        // idled so its receiver runs.
        VfashionApplication.getInstance().setLoginStatus(true, VfashionApplication.getLoginInfo());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        PreferencesKeeper.saveData(app, "push_switch", "0");
        assertNull(broadcast(app, ConnectivityManager.CONNECTIVITY_ACTION));

        PreferencesKeeper.saveData(app, "push_switch", "1");
        // A null active network stands for being offline, so the receiver starts nothing even with
        // push on.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(broadcast(app, ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
