/*
 * Drives the register fragment end to end inside a fully set-up MainActivity. The fragment is
 * added to the tab container, a phone number is typed, and a code is requested. The code that
 * Account.sms reports for that phone is entered, then the test registers and checks the new
 * account, the bottom bar index and the account text on the personal tab. The click helper turns
 * each button press into the toast text it causes.
 */
package com.drarotor.fashion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotor.fashion.R;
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

/** The register tab of the other version, hosted by the main screen as it requires; nothing in the program adds it. */
@RunWith(HostRunner.class)
public class RegisterFragmentTest {

    @Before
    public void setUp() {
        // Both resets run before each test, so accounts, codes and a kept user entity from an
        // earlier test cannot leak in.
        StandIn.get().reset();
        UserEntityKeeper.clear();
    }

    /**
     * Returns the latest toast after a click, or null if none appears. The toast record is reset
     * first, so a toast from an earlier step is never returned; the loop then settles for at most
     * 100 rounds of Host.settle(100).
     */
    private static String click(android.view.View v) {
        ShadowToast.reset();
        v.performClick();
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Host.settle(100);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registerThenShowsThePersonalTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        Host.settle(1000);
        RegisterFragment register = new RegisterFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.tabcontent, register).commit();
        Host.settle(200);
        android.view.View root = register.getView();

        ((EditText) root.findViewById(R.id.user_phone_edittext)).setText("13712345678");
        assertEquals("验证码已发送，请注意查收", click(root.findViewById(R.id.get_verify_code_btn)));
        ((EditText) root.findViewById(R.id.user_captcha_edittext)).setText(Account.sms("13712345678"));
        assertEquals("注册成功", click(root.findViewById(R.id.register_btn)));
        assertNotNull(Account.user("mobile", "13712345678"));
        // The bottom bar index and the fragment now in R.id.tabcontent must agree that
        // registration switched to the personal tab.
        assertEquals(3, main.mBottom.getCurrentIndex());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.tabcontent) instanceof PersonalCenterFragment);
        Host.settle(1000);
        assertEquals("13712345678", ((TextView) main.findViewById(R.id.user_account_tv)).getText().toString());
    }
}
