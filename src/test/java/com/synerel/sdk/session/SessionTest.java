package com.synerel.sdk.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.synerel.sdk.api.DummyVipAPICallback;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.session.ui.activity.SessionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.function.BooleanSupplier;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import host.Host;
import host.HostRunner;
import standin.Sessions;
import standin.StandIn;
import testsupport.Accounts;

/** Login (wrong passwords, captcha), register and find password; logout; token errors. */
@RunWith(HostRunner.class)
public class SessionTest {

    private Activity host;
    /**
     * One-slot array, so the login callback lambda can store the user it receives.
     */
    private final UserEntity[] called = new UserEntity[1];

    @Before
    public void setUp() {
        StandIn.get().reset();
        UserEntityKeeper.clear();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The login screen, opened as the login gate opens it; its callback fills called[0]. */
    private ActivityController<SessionActivity> openLogin() {
        // Robolectric records the started intent on the host instead of launching it, so screen
        // builds the login activity from that intent.
        Session.startNormalLogin(host, user -> called[0] = user);
        return screen(shadowOf(host).getNextStartedActivity());
    }

    private static ActivityController<SessionActivity> screen(Intent intent) {
        // Asserts that the intent targets SessionActivity, which serves the login, register and
        // find-password screens alike, before building and setting it up.
        assertEquals(SessionActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SessionActivity.class, intent).setup();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Clicks and waits for the toast the screen shows on its answer. */
    private static void clickAndWait(Activity screen, int id) {
        // The toast record is cleared first, so a toast left from an earlier click can't end the
        // wait at once.
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null || screen.isFinishing());
    }

    private static void waitFor(BooleanSupplier condition) {
        // At most 50 settles of 100, then it returns without failing; the caller's own assertion
        // reports a timeout.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Host.settle(100);
        }
    }

    @Test
    public void wrongPasswordsThenCaptcha() {
        ActivityController<SessionActivity> lc = openLogin();
        SessionActivity login = lc.get();
        // Sessions.MAX_WRONG_PASSWORDS wrong attempts, each with a different password and each
        // answered with the wrong-password toast.
        for (int i = 0; i < Sessions.MAX_WRONG_PASSWORDS; i++) {
            type(login, R.id.userName_ET, Accounts.USER);
            type(login, R.id.password_ET, "wrong" + i);
            clickAndWait(login, R.id.login_BT);
            assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        }
        assertFalse(Session.isLogin());
        View captcha = login.findViewById(R.id.secure_check_layout);
        // The captcha layout may appear after the last answer, so the test waits for it before
        // asserting.
        waitFor(() -> captcha.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, captcha.getVisibility());

        // the right password alone is not enough now
        type(login, R.id.password_ET, Accounts.PASSWORD);
        clickAndWait(login, R.id.login_BT);
        assertFalse(Session.isLogin());
        type(login, R.id.secure_check_ET, Sessions.captcha(Accounts.USER));
        clickAndWait(login, R.id.login_BT);
        assertTrue(Session.isLogin());
        assertTrue(login.isFinishing());
        // called[0] is only checked after the login screen has been driven through to destroy.
        lc.pause().stop().destroy();
        assertEquals(Accounts.USER, called[0].getUserName());
    }

    @Test
    public void registerFromTheLoginScreen() {
        ActivityController<SessionActivity> lc = openLogin();
        lc.get().findViewById(R.id.register_TV).performClick();
        ActivityController<SessionActivity> rc = screen(shadowOf(lc.get()).getNextStartedActivity());
        SessionActivity register = rc.get();
        type(register, R.id.userName_ET, "chen_mo");
        type(register, R.id.password_ET, "pass1234");
        ((RadioButton) register.findViewById(R.id.male_RB)).setChecked(true);
        clickAndWait(register, R.id.register_BT);
        assertTrue(register.isFinishing());
        assertEquals("chen_mo", Session.getUserEntity().getUserName());

        // the registered user closes the login screen too, whose caller gets that user
        rc.pause().stop().destroy();
        assertTrue(lc.get().isFinishing());
        lc.pause().stop().destroy();
        assertEquals("chen_mo", called[0].getUserName());
    }

    @Test
    public void findPasswordSetsANewOne() {
        ActivityController<SessionActivity> lc = openLogin();
        lc.get().findViewById(R.id.forgetPW_TV).performClick();
        SessionActivity find = screen(shadowOf(lc.get()).getNextStartedActivity()).get();
        type(find, R.id.userName_ET, Accounts.USER);
        clickAndWait(find, R.id.btn_send_code);
        type(find, R.id.verifyCode_ET, Sessions.sms("13900001234"));
        type(find, R.id.password_ET, "newpass1");
        clickAndWait(find, R.id.btn_password_reset);
        assertTrue(find.isFinishing());

        // The login screen is still open under the finished recovery screen and accepts the new
        // password.
        SessionActivity login = lc.get();
        type(login, R.id.userName_ET, Accounts.USER);
        type(login, R.id.password_ET, "newpass1");
        clickAndWait(login, R.id.login_BT);
        assertTrue(Session.isLogin());
    }

    @Test
    public void findPasswordLeftBeforeTheCodeIsSentIsQuiet() {
        ActivityController<SessionActivity> lc = openLogin();
        lc.get().findViewById(R.id.forgetPW_TV).performClick();
        ActivityController<SessionActivity> fc = screen(shadowOf(lc.get()).getNextStartedActivity());
        type(fc.get(), R.id.userName_ET, Accounts.USER);
        ShadowToast.reset();
        // The screen is finished and destroyed right after asking for the code, so the answer
        // arrives after the screen is gone. The only check is that the screen reached the
        // destroyed state after the wait.
        fc.get().findViewById(R.id.btn_send_code).performClick();
        fc.get().finish();
        fc.pause().stop().destroy();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Extra settle after the answer, so work that runs late in the destroyed screen also
        // happens within the test.
        Host.settle(3000);
        assertTrue(fc.get().isDestroyed());
    }

    @Test
    public void logoutRevokesTheTokenAndTokenErrorsEndTheLogin() throws Exception {
        Accounts.login();
        String token = Session.getUserEntity().getUserToken();
        Session.logout(host, DummyVipAPICallback.INSTANCE);
        assertFalse(Session.isLogin());
        Host.settle(500);
        assertTrue(baseInfoOf(token).contains("\"code\":403"));

        // a call the stand-in refuses for its token (it forgot its sessions) ends the login
        Accounts.login();
        StandIn.get().reset();
        SessionCreator.getSessionController().revokeToken(host, DummyVipAPICallback.INSTANCE);
        waitFor(() -> !Session.isLogin());
        assertFalse(Session.isLogin());
    }

    /** What the stand-in answers for the base info of a userToken. */
    private static String baseInfoOf(String token) throws Exception {
        URL url = new URL("http://" + StandIn.get().host() + "/neptune/user/get_user_baseinfo/v1?userToken=" + token);
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
