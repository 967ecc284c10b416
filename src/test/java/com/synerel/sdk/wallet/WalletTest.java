/*
 * Exercises the SDK wallet through its public entry points: Wallet.init in seed, then
 * Wallet.enter* from a plain caller activity, against the StandIn wallet data of user 5001 read
 * and written through Wallets. Each test follows a flow screen by screen. next brings up the
 * activity the previous screen started and records its controller in screens, so controller can
 * later drive that activity's lifecycle. Results are checked both in the screens' texts and in the
 * wallet data itself, such as the stored MD5 of the pay password, the balances or the statement
 * after a withdrawal. The helpers wait with until, Host.settle or toast before reading, because
 * the SDK's answers arrive asynchronously. close puts back the WalletConfig and CheckoutConfig
 * switches a test turns on.
 */
package com.synerel.sdk.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.utils.Md5Util;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.ui.activity.CartMainActivity;
import com.synerel.sdk.checkout.CheckoutConfig;
import com.synerel.sdk.checkout.ui.CheckoutMainActivity;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.wallet.ui.activity.CheckLoginPasswordActivity;
import com.synerel.sdk.wallet.ui.activity.WalletBindActivity;
import com.synerel.sdk.wallet.ui.activity.WalletBindBankCardActivity;
import com.synerel.sdk.wallet.ui.activity.WalletBindBankCardChooseBranchActivity;
import com.synerel.sdk.wallet.ui.activity.WalletBindBankCardV2Activity;
import com.synerel.sdk.wallet.ui.activity.WalletBindBankCardVerifyActivity;
import com.synerel.sdk.wallet.ui.activity.WalletCheckCurrentPhoneActivity;
import com.synerel.sdk.wallet.ui.activity.WalletDetailActivity;
import com.synerel.sdk.wallet.ui.activity.WalletMainActivity;
import com.synerel.sdk.wallet.ui.activity.WalletSetPasswordActivity;
import com.synerel.sdk.wallet.ui.activity.WalletWithdrawActivity;
import com.synerel.sdk.wallet.ui.activity.WalletWithdrawDescActivity;
import com.synerel.sdk.wallet.ui.activity.WalletWithdrawDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.Host;
import host.HostRunner;
import standin.StandIn;
import standin.Wallets;
import testsupport.Accounts;
import testsupport.Views;

/**
 * The SDK's wallet as its caller switches it on (Wallet.init(), then Wallet.enter* from
 * an activity of the caller), against the stand-in's wallet of the logged-in user (usable 120.00,
 * frozen 20.00, phone 13900001234, pay password pay123, an ICBC card).
 */
@RunWith(HostRunner.class)
@Config(qualifiers = "h2400dp")
public class WalletTest {
    /**
     * The phone bound to the wallet at the start. Codes sent to it are read back through sms.
     */
    static final String PHONE = "13900001234";

    /** The screens a test brought up, for controller(). */
    final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * The plain activity that every Wallet.enter* call starts from; seed sets it up anew for each
     * test.
     */
    Activity caller;

    @Before
    public void seed() {
        // Lets answers to an earlier test's calls arrive before the StandIn data is reset, so they
        // cannot land on the fresh data.
        Host.settle(500);
        StandIn.get().reset();
        UserEntityKeeper.clear();
        Accounts.login();
        // Clears the dialog and toast logs, so the latest dialog or toast found later belongs to
        // this test.
        ShadowDialog.reset();
        ShadowToast.reset();
        // Runs after login and before the caller is built, ahead of any enter* call.
        Wallet.init();
        caller = screen(Robolectric.buildActivity(Activity.class).setup()).get();
    }

    @After
    public void close() {
        // The config fields are static, so every one a test may switch is put back to its default
        // here, with walletDetailPageSize back to 20. The settle lets calls still in flight finish
        // before the next test resets the data.
        WalletConfig.isWithdrawEnabled = false;
        WalletConfig.useWithdrawV2 = false;
        WalletConfig.useBranchBankV2 = false;
        WalletConfig.walletDetailPageSize = 20;
        CheckoutConfig.supportWalletPay = false;
        Host.settle(300);
    }

    // ---- helpers ----

    <T extends Activity> ActivityController<T> screen(ActivityController<T> c) {
        // Records the controller so controller() can later pause, resume or destroy the activity,
        // and returns c so the call can wrap buildActivity(...).setup().
        screens.add(c);
        return c;
    }

    /**
     * Finds the controller by identity of the activity. An activity not brought up through screen
     * fails the test instead of returning null.
     */
    ActivityController<?> controller(Activity a) {
        for (ActivityController<?> c : screens) {
            if (c.get() == a) {
                return c;
            }
        }
        throw new AssertionError("not brought up here: " + a);
    }

    static void until(BooleanSupplier condition) {
        Host.await(condition);
    }

    /** The screen `from` started last, brought up; it must be of class cls. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T next(Activity from, Class<T> cls) {
        // Settles first so the tap that starts the screen has been handled, then asserts that an
        // intent exists and names cls before building the activity with that intent. The second
        // settle gives the new screen time to load its data.
        Host.settle(300);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T a = screen(Robolectric.buildActivity(cls, intent).setup()).get();
        Host.settle(1000);
        return a;
    }

    static String shown(Activity a) {
        return Views.texts(a.getWindow().getDecorView());
    }

    static String shown(Activity a, String expected) {
        until(() -> shown(a).contains(expected));
        return shown(a);
    }

    /**
     * setText fires the field's TextWatchers as typing would; the settle lets any reaction, such
     * as the branch list's filter, finish before the next step.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        Host.settle(200);
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        Host.settle(300);
    }

    /**
     * Toasts come from asynchronous answers, so this waits until the latest toast is exactly
     * expected, then returns it for the caller's assertion.
     */
    static String toast(String expected) {
        until(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        return ShadowToast.getTextOfLatestToast();
    }

    /** The SMS code the stand-in sent to a phone last, once it has been sent. */
    static String sms(String phone) {
        until(() -> Wallets.sms(phone) != null);
        return Wallets.sms(phone);
    }

    /** Picks the item at position in the select dialog on the screen. */
    static void pick(String title, int position) {
        // Waits for a showing dialog whose text contains title, so a dialog left over from the
        // previous pick is not used. The title only selects which dialog to use; position chooses
        // the row.
        until(() -> ShadowDialog.getLatestDialog() != null && shown(ShadowDialog.getLatestDialog()).contains(title));
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = find(d.getWindow().getDecorView(), ListView.class);
        // performItemClick needs a row view, so one is made from the adapter at position, because
        // that row may not be laid out in the list.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Host.settle(300);
    }

    static String shown(Dialog d) {
        // A dismissed dialog gives empty text, so pick never matches a dialog that has already
        // closed.
        return d.isShowing() ? Views.texts(d.getWindow().getDecorView()) : "";
    }

    /**
     * Depth-first search that returns the first view of class cls, the root included, or null if
     * there is none.
     */
    static <V extends View> V find(View v, Class<V> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the right-hand button of the dialog on the screen. */
    static void confirm() {
        // The right-hand button of the SDK's custom dialog is the confirming one; password uses
        // this after typing.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_btns_right_bt).performClick();
        Host.settle(300);
    }

    /** A field of the stand-in's wallet of the logged-in user. */
    static String wallet(String field) {
        return Wallets.field("5001", field);
    }

    static String md5(String s) {
        // Hashes the string's bytes with the SDK's own Md5Util, the same form in which the stored
        // payPasswd is compared.
        return Md5Util.makeMd5Sum(s.getBytes());
    }

    /**
     * Opens the wallet home from caller and waits until the SDK holds the base info, which the
     * balance checks and getBindPhone read.
     */
    WalletMainActivity home() {
        Wallet.enterWallet(caller);
        WalletMainActivity home = next(caller, WalletMainActivity.class);
        until(() -> Wallet.getWalletBaseInfo() != null);
        Host.settle(300);
        return home;
    }

    /** The home's withdraw entry, with withdrawal switched on in the SDK's config. */
    WalletWithdrawActivity withdrawScreen() {
        // Set before home() opens the screen; close switches it off again after the test.
        WalletConfig.isWithdrawEnabled = true;
        WalletMainActivity home = home();
        tap(home, R.id.withdraw_layout);
        return next(home, WalletWithdrawActivity.class);
    }

    // ---- jobs ----

    /** The wallet home shows total, usable and frozen money and the entries the wallet's state allows. */
    @Test
    public void homeShowsTheBalances() {
        WalletMainActivity home = home();
        // 140.00 is the usable 120.00 plus the frozen 20.00; seeing it means the base info has
        // reached the screen.
        String shown = shown(home, "￥140.00");
        assertTrue(shown, shown.contains("[￥140.00][￥120.00][￥20.00][余额明细][更换手机][重置支付密码]"));
        // With a phone already bound, the add-phone entry stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.add_phone).getVisibility());
        assertEquals(PHONE, Wallet.getBindPhone());
    }

    /** The statement, newest first, loaded a page at a time as the list reaches its end. */
    @Test
    public void statementIsPaged() {
        // With 8 statement entries and a page size of 5, reaching 8 rows needs a second page: 5,
        // then 3.
        WalletConfig.walletDetailPageSize = 5;
        Wallet.enterWalletDetail(caller);
        WalletDetailActivity detail = next(caller, WalletDetailActivity.class);
        ListView list = detail.findViewById(R.id.wallet_detail_list);
        until(() -> list.getAdapter().getCount() == 8);
        assertEquals(8, list.getAdapter().getCount());
        // The first row is a withdrawal, newer than the order payment that follows it.
        assertTrue(shown(detail), shown(detail).startsWith("[返回][余额明细][提现][-20.00][中国工商银行上海市徐汇支行 尾号8866][2016-05-20 14:02:11]"
                + "[订单支付][-189.00]"));
    }

    /** The pay password set with the SMS code sent to the bound phone; a wrong code is refused. */
    @Test
    public void setPasswordWithTheSmsCode() {
        Wallet.enterSetPassword(caller);
        WalletSetPasswordActivity set = next(caller, WalletSetPasswordActivity.class);
        // The prompt shows the bound phone masked: 13900001234 becomes 139****1234.
        assertTrue(shown(set), shown(set).contains("[验证码将发送到手机：139****1234]"));
        tap(set, R.id.wallet_editbinding_get);
        String code = sms(PHONE);
        type(set, R.id.wallet_password_one, "newpay88");
        // Any code that differs from the one sent is wrong; 111111 is used only when the code sent
        // happens to be 000000.
        type(set, R.id.wallet_editbinding_smscode, code.equals("000000") ? "111111" : "000000");
        tap(set, R.id.wallet_password_submit);
        assertEquals("短信验证码错误", toast("短信验证码错误"));
        // The refused submit leaves the stored pay password as the MD5 of pay123.
        assertEquals(md5("pay123"), wallet("payPasswd"));

        type(set, R.id.wallet_editbinding_smscode, code);
        tap(set, R.id.wallet_password_submit);
        assertEquals("设置密码成功", toast("设置密码成功"));
        // Only the right code replaces the stored hash and closes the screen.
        assertEquals(md5("newpay88"), wallet("payPasswd"));
        assertTrue(set.isFinishing());
    }

    /** A wallet without a phone binds one with its SMS code and goes on to set the pay password. */
    @Test
    public void bindPhone() {
        // Empties the wallet's mobile field, so the wallet starts with no phone bound.
        Wallets.set("5001", "mobile", "");
        Wallet.enterBindPhone(caller);
        WalletBindActivity bind = next(caller, WalletBindActivity.class);
        type(bind, R.id.wallet_phone_num, "13700005678");
        tap(bind, R.id.wallet_verify);
        // The code is read for the number just typed, not for PHONE.
        type(bind, R.id.wallet_passnum, sms("13700005678"));
        tap(bind, R.id.wallet_submit);
        until(bind::isFinishing);
        assertEquals("13700005678", wallet("mobile"));
        assertEquals("13700005678", Wallet.getBindPhone());
        // After binding, the bind screen is expected to start the set-password screen; next
        // asserts its class.
        next(bind, WalletSetPasswordActivity.class);
    }

    /** Re-binding checks the bound phone's code first, then binds the new phone with its own. */
    @Test
    public void rebindPhone() {
        Wallet.enterRebindPhone(caller);
        WalletCheckCurrentPhoneActivity check = next(caller, WalletCheckCurrentPhoneActivity.class);
        // The current phone's code must be checked before the bind screen for the new phone opens.
        tap(check, R.id.wallet_editbinding_get);
        type(check, R.id.wallet_editbinding_smscode, sms(PHONE));
        tap(check, R.id.wallet_editbinding_sumbit);
        until(check::isFinishing);

        WalletBindActivity bind = next(check, WalletBindActivity.class);
        // The bind screen opened from the check shows the text it uses in the re-binding flow.
        assertTrue(shown(bind), shown(bind).contains("[验证手机]"));
        type(bind, R.id.wallet_phone_num, "13700005678");
        tap(bind, R.id.wallet_verify);
        type(bind, R.id.wallet_passnum, sms("13700005678"));
        tap(bind, R.id.wallet_submit);
        until(bind::isFinishing);
        assertEquals("13700005678", wallet("mobile"));
        // Unlike a first binding, a re-binding starts no set-password screen afterwards.
        assertNull(shadowOf(bind).getNextStartedActivity());
    }

    /** Resetting the pay password from the home first checks the login password; a wrong one stops there. */
    @Test
    public void loginPasswordCheckedBeforeResettingThePayPassword() {
        WalletMainActivity home = home();
        tap(home, R.id.change_password);
        CheckLoginPasswordActivity check = next(home, CheckLoginPasswordActivity.class);
        type(check, R.id.passWord_ET, "wrong1");
        tap(check, R.id.next_btn);
        assertEquals("登录密码错误", toast("登录密码错误"));
        // A wrong login password leaves the check screen open.
        assertFalse(check.isFinishing());

        type(check, R.id.passWord_ET, Accounts.PASSWORD);
        tap(check, R.id.next_btn);
        until(check::isFinishing);
        // The reset screen is started from home, not from the check screen, and must have
        // KEY_IS_CHANGE_PASSWORD set.
        WalletSetPasswordActivity reset = next(home, WalletSetPasswordActivity.class);
        assertTrue(reset.getIntent().getBooleanExtra(WalletSetPasswordActivity.KEY_IS_CHANGE_PASSWORD, false));
    }

    /** Another withdrawal card (first version) from the withdraw screen: holder, bank, province and city, branch, number, SMS code. */
    @Test
    public void bindAnotherWithdrawalCard() {
        WalletWithdrawActivity withdraw = withdrawScreen();
        tap(withdraw, R.id.wallet_withdraw_change_card_v);
        WalletBindBankCardActivity bind = next(withdraw, WalletBindBankCardActivity.class);
        // The holder's name is filled from an answer, so it is waited for before the picks.
        until(() -> "林小夏".equals(text(bind, R.id.wallet_bind_bankcard_name_tv)));
        tap(bind, R.id.wallet_bind_bankcard_type_tv);
        pick("招商银行", 4);
        tap(bind, R.id.wallet_bind_bankcard_province_tv);
        // The province dialog is followed by a city dialog, hence two picks in a row.
        pick("上海", 1);
        pick("上海市", 0);
        tap(bind, R.id.wallet_bind_bankcard_subbank_tv);
        pick("招商银行上海徐家汇支行", 1);
        type(bind, R.id.wallet_bind_bankcard_number_tv, "6225880212345678");
        // The card number is shown in groups of four with a trailing space, as the expected text
        // has it.
        assertEquals("招商银行|上海 上海市|招商银行上海徐家汇支行|6225 8802 1234 5678 ", text(bind, R.id.wallet_bind_bankcard_type_tv)
                + "|" + text(bind, R.id.wallet_bind_bankcard_province_tv) + "|" + text(bind, R.id.wallet_bind_bankcard_subbank_tv)
                + "|" + text(bind, R.id.wallet_bind_bankcard_number_tv));
        tap(bind, R.id.wallet_bind_bankcard_submit_v);

        // The intent is kept so that the verify screen's result can be delivered back to bind
        // after that screen finishes.
        Intent started = shadowOf(bind).peekNextStartedActivityForResult().intent;
        WalletBindBankCardVerifyActivity verify = next(bind, WalletBindBankCardVerifyActivity.class);
        tap(verify, R.id.wallet_bind_bankcard_verify_getcode_v);
        type(verify, R.id.wallet_bind_bankcard_verify_code_et, sms(PHONE));
        tap(verify, R.id.wallet_bind_bankcard_verify_sumbit_v);
        until(verify::isFinishing);
        // The stored card holds the chosen branch's bank code, the number without spaces and the
        // holder's name.
        assertEquals("308290003054 6225880212345678 林小夏", wallet("card.bankSn") + " " + wallet("card.cardNum") + " "
                + wallet("card.userName"));

        // The two screens are built separately, so the OK result is delivered to bind by hand;
        // bind then finishes.
        shadowOf(bind).receiveResult(started, Activity.RESULT_OK, null);
        assertTrue(bind.isFinishing());
        // Pausing and resuming the withdraw screen is expected to make it show the new card.
        controller(withdraw).pause().resume();
        // The new card is masked, with only its last four digits, 5678, in clear.
        assertEquals("招商银行上海徐家汇支行 **** **** **** 5678", text(withdraw, R.id.wallet_withdraw_card_tv));
    }

    /** An amount withdrawn to the bound card with the pay password; the result page; the rules page. */
    @Test
    public void withdrawToTheCard() {
        WalletWithdrawActivity withdraw = withdrawScreen();
        // The hint caps the amount at the usable 120.00, not at the 140.00 total.
        assertEquals("本次最多可提现120.00元", ((EditText) withdraw.findViewById(R.id.txt_withdraw_amount)).getHint().toString());
        tap(withdraw, R.id.txt_withdraw_desc);
        WalletWithdrawDescActivity desc = next(withdraw, WalletWithdrawDescActivity.class);
        assertTrue(shown(desc), shown(desc).contains("每日提现上限1800.0元，每周提现上限3000.0元"));

        type(withdraw, R.id.txt_withdraw_amount, "50");
        tap(withdraw, R.id.btn_submit_amount);
        password("pay123");
        WalletWithdrawDetailActivity result = next(withdraw, WalletWithdrawDetailActivity.class);
        assertTrue(shown(result), shown(result).contains("[中国工商银行上海市徐汇支行 **** **** **** 8866][￥50]"));
        // The 50 moves from usable to frozen: 120.00 - 50 = 70.00 usable and 20.00 + 50 = 70.00
        // frozen.
        assertEquals("70.00 70.00", wallet("normalMoney") + " " + wallet("freezeMoney"));
        assertEquals("提现 -50.00 中国工商银行上海市徐汇支行 尾号8866", wallet("statement"));
    }

    /** Withdrawal rules: no more than the usable money (on the screen, and at the stand-in when it was spent meanwhile); the pay password. */
    @Test
    public void withdrawalRefusedOverTheUsableMoneyOrWithAWrongPassword() {
        WalletWithdrawActivity withdraw = withdrawScreen();
        // 120.01 is one cent over the usable 120.00; the screen refuses it before any password
        // dialog opens.
        type(withdraw, R.id.txt_withdraw_amount, "120.01");
        tap(withdraw, R.id.btn_submit_amount);
        assertEquals("本次最多可提现120.00元", ShadowToast.getTextOfLatestToast());
        assertNull(passwordDialog());

        type(withdraw, R.id.txt_withdraw_amount, "50");
        tap(withdraw, R.id.btn_submit_amount);
        password("wrong1");
        assertEquals("支付密码错误", toast("支付密码错误"));

        // Lowers the usable money in the StandIn data while the screen still shows 120.00. The 50
        // therefore passes the screen's own check and is refused only after the password.
        Wallets.set("5001", "normalMoney", "30.00");
        tap(withdraw, R.id.btn_submit_amount);
        password("pay123");
        assertEquals("提现金额超过可用余额30.00元", toast("提现金额超过可用余额30.00元"));
        // Nothing has moved: usable stays at 30.00 and frozen at 20.00.
        assertEquals("30.00 20.00", wallet("normalMoney") + " " + wallet("freezeMoney"));
        assertNull(shadowOf(withdraw).getNextStartedActivity());
    }

    /** The second version's withdrawal card and the branch search: the holder's name from the bound card, the branch found by its pinyin initials. */
    @Test
    public void branchFoundByPinyinLetters() {
        // Both switches are set before the withdraw screen opens; close puts them back.
        WalletConfig.useWithdrawV2 = true;
        WalletConfig.useBranchBankV2 = true;
        WalletWithdrawActivity withdraw = withdrawScreen();
        tap(withdraw, R.id.wallet_withdraw_change_card_v);
        WalletBindBankCardV2Activity bind = next(withdraw, WalletBindBankCardV2Activity.class);
        until(() -> "林小夏".equals(text(bind, R.id.wallet_bind_bankcard_name_tv)));
        // In the second version the holder's name comes from the bound card and cannot be edited.
        assertFalse(bind.findViewById(R.id.wallet_bind_bankcard_name_tv).isEnabled());
        tap(bind, R.id.wallet_bind_bankcard_type_tv);
        pick("招商银行", 4);
        tap(bind, R.id.wallet_bind_bankcard_province_tv);
        pick("上海", 1);
        pick("上海市", 0);
        tap(bind, R.id.wallet_bind_bankcard_subbank_tv);

        // The intent is kept so the branch screen's result can be handed back to bind.
        Intent started = shadowOf(bind).peekNextStartedActivityForResult().intent;
        WalletBindBankCardChooseBranchActivity choose = next(bind, WalletBindBankCardChooseBranchActivity.class);
        ListView list = choose.findViewById(R.id.choose_branch_lv);
        // The chosen bank and city have three branches before any search.
        until(() -> list.getAdapter().getCount() == 3);
        tap(choose, R.id.search_branch_et);
        // xjh matches by initials and lujia by the start of the full pinyin; gsyh matches none of
        // the three, so the empty view shows.
        type(choose, R.id.search_branch_et, "xjh");
        assertEquals("[招商银行上海徐家汇支行]", Views.texts(list));
        type(choose, R.id.search_branch_et, "lujia");
        assertEquals("[招商银行上海陆家嘴支行]", Views.texts(list));
        type(choose, R.id.search_branch_et, "gsyh");
        assertEquals(View.VISIBLE, choose.findViewById(R.id.search_empty_v).getVisibility());

        type(choose, R.id.search_branch_et, "xjh");
        // The filter leaves one row, so child 0 is the wanted branch; clicking it finishes the
        // branch screen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(choose.isFinishing());
        // The branch screen's own result code and intent are passed back to bind by hand.
        shadowOf(bind).receiveResult(started, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("招商银行上海徐家汇支行", text(bind, R.id.wallet_bind_bankcard_subbank_tv));
    }

    /**
     * With wallet payment switched on in the SDK's checkout config, the checkout offers the
     * usable money; the pay password confirms it and the order made by the stand-in carries the
     * wallet part, the rest left to pay.
     */
    @Test
    public void walletPaysPartOfTheOrderAtCheckout() {
        // Wallet payment must be switched on before the checkout screen is built.
        CheckoutConfig.supportWalletPay = true;
        CartCreator.getCartController().clearCart();
        // The answer is not awaited here; the settle and the wait for ¥699 on the cart take its
        // place.
        Cart.addToCard(caller, "300010101", "1", new VipAPICallback());
        Host.settle(1000);
        CartMainActivity cart = screen(Robolectric.buildActivity(CartMainActivity.class).setup()).get();
        until(() -> shown(cart).contains("¥699"));
        tap(cart, com.synerel.sdk.cart.R.id.cart_main_account_layout);
        CheckoutMainActivity checkout = next(cart, CheckoutMainActivity.class);
        View offered = checkout.findViewById(R.id.checkout_wallet_pay_container_frt);
        // 699 less the usable 120 leaves 579.00 to pay, shown beside the 120.00 the wallet offers.
        until(() -> Views.texts(offered).contains("￥579.00"));
        assertEquals("[￥120.00][￥579.00]", Views.texts(offered));

        ViewGroup payTypes = checkout.findViewById(R.id.pay_type_container);
        // The first pay type is chosen, then the checkout is submitted through a button that
        // carries the cart module's id.
        payTypes.getChildAt(0).performClick();
        tap(checkout, com.synerel.sdk.cart.R.id.cart_main_account_layout);
        password("pay123");
        // The wallet data changes only once the order is made, so this polls until the usable
        // money moves off 120.00; all 120.00 goes to the order.
        until(() -> !wallet("normalMoney").equals("120.00"));
        assertEquals("0.00", wallet("normalMoney"));
        assertTrue(wallet("statement"), wallet("statement").startsWith("订单支付 -120.00 订单 "));

        // The pay screen is started through the application, so its intent comes from the
        // application's shadow; Host.start brings it up.
        Activity pay = Host.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 1500);
        assertTrue(shown(pay), shown(pay).contains("[钱包已付：][￥120.00][还需支付：][￥579.00]"));
    }

    /** Types a pay password into the dialog on the screen and confirms it. */
    static void password(String password) {
        // The dialog may open only after an answer, so it is waited for before the password is
        // typed.
        until(() -> passwordDialog() != null);
        ((EditText) passwordDialog().findViewById(R.id.wallet_withdraw_inputpwd_et)).setText(password);
        confirm();
    }

    /** The pay password dialog on the screen, or null. */
    static Dialog passwordDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog counts only if it is still showing and holds the password field, so a
        // closed or different dialog gives null; withdrawal tests use the null to assert that no
        // dialog opened.
        return d != null && d.isShowing() && d.findViewById(R.id.wallet_withdraw_inputpwd_et) != null ? d : null;
    }

    static String text(Activity a, int id) {
        // EditText fields pass the cast because they extend TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
