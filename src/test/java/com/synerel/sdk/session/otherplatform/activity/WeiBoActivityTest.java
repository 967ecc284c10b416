/*
 * Drives the host app from its main screen to the SDK login screen, taps the Weibo entry and
 * checks what the Weibo screen leaves behind. It expects a cancel toast, the Weibo screen already
 * finishing, and Session still reporting no login. The helper next turns each click's started
 * intent into a running activity, so each step can be checked on a real screen. Shared state is
 * cleared before each test so no earlier login carries over.
 */
package com.synerel.sdk.session.otherplatform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.drarotor.fashion.R;
import com.drarotor.fashion.ui.MainActivity;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.ui.activity.SessionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import host.HostRunner;
import standin.StandIn;

/** The Weibo login of the SDK's login screen; Weibo is not installed, so the authorization is cancelled. */
@RunWith(HostRunner.class)
public class WeiBoActivityTest {

    @Before
    public void setUp() {
        // Clears StandIn and the kept user before each test, so nothing an earlier test left
        // behind decides the final isLogin check.
        StandIn.get().reset();
        UserEntityKeeper.clear();
    }

    /**
     * Builds and sets up the activity that from started last, loading its class from the intent's
     * component name so the intent and its extras reach it. A class that cannot be loaded fails
     * the test as an AssertionError instead of a checked exception.
     */
    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                    intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void weiboLoginIsCancelledAndLeavesTheUserLoggedOut() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        Host.settle(1000);
        // This tab is expected to start the login screen for a logged-out user; the assertion
        // after next checks that it is SessionActivity.
        main.findViewById(R.id.bottom_menu_button4).performClick();
        Activity login = next(main);
        assertEquals(SessionActivity.class, login.getClass());
        Host.settle(500);

        login.findViewById(R.id.weiboLogin_LL).performClick();
        Activity weibo = next(login);
        assertEquals(WeiBoActivity.class, weibo.getClass());
        assertEquals("已取消微博授权", ShadowToast.getTextOfLatestToast());
        assertTrue(weibo.isFinishing());
        assertFalse(Session.isLogin());
    }
}
