package com.drarotor.fashion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.manager.VfashionFlow;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.utils.Md5Util;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import host.HostRunner;
import standin.Account;
import standin.StandIn;
import testsupport.Accounts;
import testsupport.Views;

/** Account info, nickname and gender, bind a phone: from the personal tab's account row. */
@RunWith(HostRunner.class)
public class PersonalInfoActivityTest {

    @Before
    public void setUp() {
        StandIn.get().reset();
        UserEntityKeeper.clear();
        VfashionApplication.getLoginInfo().clear();
    }

    /**
     * Set on each accountScreen call and null before the first one; only the phone-binding test
     * drives it further.
     */
    private ActivityController<PersonalInfoActivity> infoScreen;

    /** The account screen, opened from the personal tab's account row. */
    private Activity accountScreen() {
        // Each call builds a new MainActivity that opens on the personal tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                        .putExtra(VfashionFlow.INDEX_MAIN_FRAGMENT, MainActivity.INDEX_PERSONAL)).setup().get();
        Host.settle(1500);
        main.findViewById(R.id.user_account_name_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), intent.getComponent().getClassName());
        infoScreen = Robolectric.buildActivity(PersonalInfoActivity.class, intent).setup();
        return infoScreen.get();
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        Host.settle(500);
        return a;
    }

    /** Clicks the view and returns the toast it leads to (waiting for the stand-in's answer). */
    private static String click(Activity a, int id) {
        // The reset keeps an earlier toast from being taken as this click's answer. Polling runs
        // up to 100 rounds of 100 ms, and null is returned if no toast appears.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Host.settle(100);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void accountRowShowsNameMaskedPhoneAndNickname() {
        Accounts.login();
        Activity info = accountScreen();
        String shown = Views.texts(info.getWindow().getDecorView());
        assertTrue(shown, shown.contains("[lin_xia]"));
        // The mobile number is shown masked, keeping its first three and last four digits.
        assertTrue(shown, shown.contains("[139****1234]"));
        // The nickname is followed by two spaces and a gender title.
        assertTrue(shown, shown.contains("[林小夏  女士]"));
    }

    @Test
    public void editNicknameAndGenderButNotAnEmptyOne() {
        Accounts.login();
        Activity info = accountScreen();
        info.findViewById(R.id.modify_info_btn).performClick();
        Activity modify = next(info, PersonalInfoModifyActivity.class);
        assertEquals("林小夏", ((EditText) modify.findViewById(R.id.user_name_edit)).getText().toString());

        type(modify, R.id.user_name_edit, "");
        assertEquals("姓名不能为空", click(modify, R.id.save_modify_btn));
        assertTrue(Account.user("userId", "5001").contains("\"nickName\":\"林小夏\""));

        type(modify, R.id.user_name_edit, "林夏");
        ((RadioButton) modify.findViewById(R.id.radio_button_male)).setChecked(true);
        assertEquals("保存成功", click(modify, R.id.save_modify_btn));
        assertTrue(modify.isFinishing());
        String user = Account.user("userId", "5001");
        // Checking the male radio button must be stored as gender "MALE" along with the new
        // nickname.
        assertTrue(user, user.contains("\"nickName\":\"林夏\"") && user.contains("\"gender\":\"MALE\""));
    }

    @Test
    public void bindPhoneWithSmsCode() {
        // a user without a mobile: registered and logged in through the SDK's own calls, kept as its
        // login screen keeps a user
        String password = Md5Util.makeMd5Sum("mu123456".getBytes());
        SessionCreator.getSessionController().register("mu_he", password, 2, null, null, new VipAPICallback());
        for (int i = 0; i < 50 && Account.user("userName", "mu_he") == null; i++) {
            Host.settle(100);
        }
        SessionCreator.getSessionController().login("mu_he", password, null, null, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                ((UserEntity) result).setType(UserEntity.TYPE_NORMAL);
                UserEntityKeeper.writeAccessToken((UserEntity) result);
            }
        });
        // Waits up to 50 rounds of 100 ms for Session.isLogin to turn true once the login callback
        // has run.
        for (int i = 0; i < 50 && !Session.isLogin(); i++) {
            Host.settle(100);
        }
        assertTrue(Session.isLogin());

        Activity info = accountScreen();
        // For a user without a mobile number, the phone edit view is shown.
        assertEquals(View.VISIBLE, info.findViewById(R.id.user_phone_edit).getVisibility());
        info.findViewById(R.id.user_phone_layout).performClick();
        Activity verify = next(info, VerfyPhoneActivity.class);

        // a number bound to another account
        type(verify, R.id.user_phone_edittext, "13900001234");
        assertEquals("验证码已发送，请注意查收", click(verify, R.id.get_verify_code_btn));
        type(verify, R.id.verify_code_edittext, Account.sms("13900001234"));
        assertEquals("该手机号已被其它账号绑定", click(verify, R.id.verify_btn));

        // a wrong code, then the right one
        type(verify, R.id.user_phone_edittext, "13812340000");
        click(verify, R.id.get_verify_code_btn);
        String code = Account.sms("13812340000");
        // The wrong code is whichever of "000000" and "111111" differs from the issued one, so it
        // is wrong whatever code was issued.
        type(verify, R.id.verify_code_edittext, code.equals("000000") ? "111111" : "000000");
        assertEquals("手机或验证码错误", click(verify, R.id.verify_btn));
        // A failed check must leave the verify screen open so the user can retry.
        assertFalse(verify.isFinishing());
        type(verify, R.id.verify_code_edittext, code);
        assertEquals("绑定成功", click(verify, R.id.verify_btn));
        assertTrue(verify.isFinishing());
        assertTrue(Account.user("userName", "mu_he").contains("\"mobile\":\"13812340000\""));

        // back on the account screen, the phone shows masked
        infoScreen.pause().stop().restart().start().resume();
        assertTrue(Views.texts(info.getWindow().getDecorView()).contains("[138****0000]"));
    }
}
