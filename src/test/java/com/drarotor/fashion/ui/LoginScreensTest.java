/*
 * Runs registration, phone-code login and password login against the accounts that StandIn's
 * Account helper exposes. Each test starts logged out from reset data after the launcher has
 * started. Screens are reached through deep links or through the intent of a previous screen, and
 * that intent is then built by hand. click waits for the toast that a tap leads to, and the test
 * compares that toast text. Account.sms supplies the code that was sent, and Account.user checks
 * whether a registration reached StandIn. personalTabAccount confirms a login by opening the
 * personal tab.
 */
package com.drarotor.fashion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotor.fashion.R;
import com.drarotor.fashion.manager.VfashionFlow;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import host.HostRunner;
import standin.Account;
import standin.StandIn;

/** Register, phone code login, password login, against the stand-in's legacy accounts. */
@RunWith(HostRunner.class)
public class LoginScreensTest {

    @Before
    public void setUp() {
        StandIn.get().reset();
        // Clearing the kept user makes every test start logged out. phoneLogin depends on this,
        // because the deep link shows PhoneLoginActivity only to a logged-out user.
        UserEntityKeeper.clear();
        Host.start(Host.launcher(), 1500);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the view and returns the toast it leads to (waiting for the stand-in's answer). */
    private static String click(Activity a, int id) {
        // Clearing the toast record first means an earlier toast cannot be taken as this tap's
        // answer.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // Polls up to 100 times, passing 100 to Host.settle on each pass, and stops as soon as a
        // toast text exists. If no toast ever appears, the method returns null and the caller's
        // assertEquals fails.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Host.settle(100);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The phone login screen, as a deep link to the user center opens it for a logged-out user. */
    private static Activity phoneLogin() {
        Activity a = Host.start(Host.view("drarotor://jump/usercenter-register"), 1000);
        // Fails here if the deep link led somewhere else, for example because a session was still
        // kept.
        assertEquals(PhoneLoginActivity.class, a.getClass());
        return a;
    }

    /** The account the personal tab shows, opened without a login screen in front of it. */
    private static String personalTabAccount() {
        // The personal tab is asked for through the same index extra that MainActivity reads on
        // start.
        Activity front = Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(VfashionFlow.INDEX_MAIN_FRAGMENT, MainActivity.INDEX_PERSONAL), 1500);
        // If a login screen opened in front instead of MainActivity, the login under test did not
        // hold.
        assertEquals(MainActivity.class, front.getClass());
        return ((TextView) front.findViewById(R.id.user_account_tv)).getText().toString();
    }

    @Test
    public void registerNewPhoneFromGoodsDetail() {
        Activity detail = Host.start(Host.view("drarotor://product/20001"), 1500);
        detail.findViewById(R.id.commodity_lookvip).performClick();
        // Robolectric only records activities started for a result and never launches them, so the
        // register screen is built from the recorded intent.
        Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
        Activity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        // WeChat is not installed: its login button is not offered
        assertEquals(View.GONE, register.findViewById(R.id.wechart_login_btn).getVisibility());

        type(register, R.id.user_phone_edittext, "13812345678");
        assertEquals("验证码已发送，请注意查收", click(register, R.id.get_verify_code_btn));
        // The sent code is read from StandIn, so a test never depends on a fixed code.
        String code = Account.sms("13812345678");
        assertNotNull(code);

        // a wrong code registers nobody
        type(register, R.id.user_captcha_edittext, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误或已过期", click(register, R.id.register_btn));
        // Checks that the rejected attempt created no account, not only that an error toast
        // appeared.
        assertNull(Account.user("mobile", "13812345678"));
        assertFalse(register.isFinishing());

        type(register, R.id.user_captcha_edittext, code);
        assertEquals("注册成功", click(register, R.id.register_btn));
        assertNotNull(Account.user("mobile", "13812345678"));
        // The result code tells the goods detail screen that registration succeeded.
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertTrue(register.isFinishing());
    }

    @Test
    public void loginByPhoneCode() {
        Activity a = phoneLogin();
        type(a, R.id.user_phone_edittext, "13900001234");
        click(a, R.id.get_verify_code_btn);
        String code = Account.sms("13900001234");

        // Uses the same rule as the register test to type a code that is sure to be wrong.
        type(a, R.id.user_captcha_edittext, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误或已过期", click(a, R.id.login_btn));
        assertFalse(a.isFinishing());

        type(a, R.id.user_captcha_edittext, code);
        assertEquals("登录成功", click(a, R.id.login_btn));
        assertTrue(a.isFinishing());
        assertEquals("13900001234", personalTabAccount());
    }

    @Test
    public void loginByPasswordLocksAfterTooManyWrongOnes() {
        Activity phone = phoneLogin();
        phone.findViewById(R.id.vip_login_btn_tv).performClick();
        // The password screen is recorded as a plain start, not a start for a result, so the test
        // builds it from that intent.
        Intent intent = shadowOf(phone).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

        type(a, R.id.user_name_edittext, "13900001234");
        type(a, R.id.user_pwd_edittext, "abc123");
        assertEquals("登录成功", click(a, R.id.login_btn));
        assertTrue(a.isFinishing());
        assertEquals("13900001234", personalTabAccount());

        // five wrong passwords in a row lock the name: then even the right one is refused
        Activity b = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(b, R.id.user_name_edittext, "linxia@example.com");
        type(b, R.id.user_pwd_edittext, "abc124");
        // Attempts one to four get the ordinary wrong-password toast, and the fifth wrong attempt
        // gets the lock message.
        for (int i = 0; i < 4; i++) {
            assertEquals("用户名或密码错误", click(b, R.id.login_btn));
        }
        String locked = "密码输错过多，好好回想下，30分钟以后再试试吧";
        assertEquals(locked, click(b, R.id.login_btn));
        type(b, R.id.user_pwd_edittext, "abc123");
        // The correct password gets the lock toast too, so the lock is checked before the
        // password.
        assertEquals(locked, click(b, R.id.login_btn));
        assertFalse(b.isFinishing());
    }
}
