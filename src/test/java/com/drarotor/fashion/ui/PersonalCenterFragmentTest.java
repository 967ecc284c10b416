package com.drarotor.fashion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.ui.activity.SessionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import host.Host;
import host.HostRunner;
import standin.StandIn;

/** The login gate of the personal tab, the user's info, logout. */
@RunWith(HostRunner.class)
public class PersonalCenterFragmentTest {

    @Before
    public void setUp() {
        StandIn.get().reset();
        UserEntityKeeper.clear();
        // Clearing the app's login info as well as the kept user means the tab starts out logged
        // out.
        VfashionApplication.clearLoginInfo();
    }

    @Test
    public void personalTabAsksForLoginShowsTheUserAndLogsOut() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        Host.settle(1000);

        // the tab opens the SDK's login screen; the seeded user logs in there
        main.findViewById(R.id.bottom_menu_button4).performClick();
        Intent gate = shadowOf(main).getNextStartedActivity();
        assertEquals(SessionActivity.class.getName(), gate.getComponent().getClassName());
        // Main is paused while the login screen is in front, matching the lifecycle of a started
        // activity; c.resume afterwards lets main react to the new login.
        c.pause();
        ActivityController<SessionActivity> lc = Robolectric.buildActivity(SessionActivity.class, gate).setup();
        SessionActivity login = lc.get();
        ((TextView) login.findViewById(R.id.userName_ET)).setText("lin_xia");
        ((TextView) login.findViewById(R.id.password_ET)).setText("abc123");
        login.findViewById(R.id.login_BT).performClick();
        for (int i = 0; i < 30 && !login.isFinishing(); i++) {
            Host.settle(100);
        }
        assertTrue(login.isFinishing());
        lc.pause().stop().destroy();
        c.resume();
        // The success toast is read only after main has resumed.
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        // the tab now shows the user; the base info the stand-in answers for that user is kept
        main.findViewById(R.id.bottom_menu_button4).performClick();
        Host.settle(1000);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.tabcontent) instanceof PersonalCenterFragment);
        assertEquals("lin_xia", ((TextView) main.findViewById(R.id.user_account_tv)).getText().toString());
        assertEquals("林小夏", VfashionApplication.getLoginInfo().getUserInfo().nickName);

        // logout, confirmed, revokes the token and returns to home
        String token = Session.getUserEntity().getUserToken();
        main.findViewById(R.id.more_exit_login).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.custom_dialog_btns_right_bt).performClick();
        Host.settle(1000);
        assertFalse(Session.isLogin());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.tabcontent) instanceof HomeFragment);
        // Index 0 of the bottom bar is the home tab checked just above.
        assertEquals(0, main.mBottom.getCurrentIndex());
        assertTrue(baseInfoOf(token).contains("\"code\":403"));
    }

    /** What the stand-in answers for the base info of a userToken. */
    private static String baseInfoOf(String token) throws Exception {
        URL url = new URL("http://" + StandIn.get().host() + "/neptune/user/get_user_baseinfo/v1?userToken=" + token);
        try (InputStream in = url.openStream()) {
            // readAllBytes reads the whole body, which is decoded as UTF-8; try-with-resources
            // closes the stream even if the read fails.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
