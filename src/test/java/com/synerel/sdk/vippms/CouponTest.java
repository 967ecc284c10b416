/*
 * Runs the SDK's coupon and gift card screens against StandIn data with a logged-in user. It
 * covers the personal tab's coupon list, activating a code, a gift card or two coupons chosen for
 * the cart, and coupons for a cross-border buy. Each test opens screens with Robolectric, clicks
 * views and reads the screen as the bracketed text list from Views.texts, using until or
 * Host.settle to wait for asynchronous answers. seed clears the cart, every coupon and gift card
 * choice and the toast log, because these live in SDK controllers reached statically and so
 * outlast a single test. A choice comes back either through a SelectPMSCallback that writes into a
 * one-element array or through the controllers' current-selection getters.
 */
package com.synerel.sdk.vippms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.started;
import static testsupport.Screens.until;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotor.fashion.manager.VfashionFlow;
import com.drarotor.fashion.ui.MainActivity;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.activity.CartMainActivity;
import com.synerel.sdk.checkout.model.HaitaoGoodsInfo;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.vippms.control.callback.SelectPMSCallback;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;
import com.synerel.sdk.vippms.control.callback.UsablePMSParam;
import com.synerel.sdk.vippms.ui.activity.ActivateCouponActivity;
import com.synerel.sdk.vippms.ui.activity.PMSAdminActivity;
import com.synerel.sdk.vippms.ui.activity.PMSHaitaoSelectActivity;
import com.synerel.sdk.vippms.ui.activity.PMSSelectActivity;
import com.synerel.sdk.vippms.ui.activity.PMSSelectV2Activity;
import com.synerel.sdk.vippms.ui.adapter.HaitaoCouponListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import host.Host;
import host.HostRunner;
import standin.StandIn;
import testsupport.Accounts;
import testsupport.Screens;
import testsupport.Views;
import testsupport.Answer;

/** My coupons and gift card, activating a code, the coupon or gift card for the cart and for a cross-border buy. */
@RunWith(HostRunner.class)
@Config(qualifiers = "h2400dp")
public class CouponTest {

    /**
     * Rebuilds a logged-in user on fresh StandIn data, then drops any cart contents, coupon
     * choice, cross-border coupon choice, gift card choice and toasts left by an earlier test;
     * each test below assumes none of these are present.
     */
    @Before
    public void seed() {
        // answers to the calls an earlier test left on the way arrive before the stand-in forgets its tokens
        Host.settle(500);
        StandIn.get().reset();
        UserEntityKeeper.clear();
        Accounts.login();
        com.synerel.sdk.cart.CartCreator.getCartController().clearCart();
        VipPMS.cancelUseQuietly(RuntimeEnvironment.getApplication());
        VipPMSCreator.getVipPMSController().cancelUseHaitaoQuietly();
        VipPMSCreator.getVipPMSController().dispatchChoosePMSUserCanceled();
        GiftCardCreator.getGiftCardController().resetGiftCard();
        // This reset comes last, so a toast raised by any of the clearing calls above cannot be
        // mistaken for one of the test's own.
        ShadowToast.reset();
    }

    /**
     * True only when the view exists in the activity and is VISIBLE. A missing view counts as not
     * visible instead of throwing, so until can poll this before the view is inflated.
     */
    static boolean visible(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    /** The texts the screen shows. */
    static String shown(Activity a) {
        // Settles before reading, so the texts include answers and layout changes that arrive in
        // that time; every call of shown pays this wait.
        Host.settle(300);
        return Views.texts(a.getWindow().getDecorView());
    }

    /** The texts the screen shows once it shows the expected one (or eight seconds have passed). */
    static String shown(Activity a, String expected) {
        // Polls the full screen text until it contains expected, then reads it once more, with
        // another settle, so the caller gets the state after the match.
        until(() -> shown(a).contains(expected));
        return shown(a);
    }

    /**
     * Adds num of sizeId through the SDK and blocks on the Answer until the callback reports. A
     * null result fails the test and names the size id, so later cart checks never run on an empty
     * cart.
     */
    static void add(String sizeId, String num) {
        Answer added = new Answer();
        Cart.addToCard(RuntimeEnvironment.getApplication(), sizeId, num, added);
        assertNotNull("no answer to adding " + sizeId, added.await().result);
    }

    /** The personal tab's coupon row: coupons by state (used, expired marked) and the gift card with its balance. */
    @Test
    public void personalTabShowsCouponsAndGiftCard() {
        // The INDEX_MAIN_FRAGMENT extra opens MainActivity on the personal tab, so the coupon row
        // can be reached without tapping the tab.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                        .putExtra(VfashionFlow.INDEX_MAIN_FRAGMENT, MainActivity.INDEX_PERSONAL)).setup();
        // The coupon row exists only once the personal fragment is inflated, so the lookup is
        // polled before the click.
        until(() -> main.get().findViewById(com.drarotor.fashion.R.id.user_coupon_layout) != null);
        main.get().findViewById(com.drarotor.fashion.R.id.user_coupon_layout).performClick();
        Host.settle(300);
        // The admin screen opened by the click, obtained from main through Screens.started.
        Activity pms = started(main.get(), PMSAdminActivity.class).get();
        // Waits for CP20250004, the last coupon code the checks expect, so both the usable group
        // and the used/expired group have rendered.
        String shown = shown(pms, "[CP20250004]");
        // Each group's header is followed by the amount, the minimum and the name. The next two
        // checks expect each used or expired coupon's state label right after its code.
        assertTrue(shown, shown.contains("[可用优惠券][100][满999可用][新人礼券]"));
        assertTrue(shown, shown.contains("[已使用/已过期][30][满300可用][秋季礼券]"));
        assertTrue(shown, shown.contains("[CP20250003][已使用]"));
        assertTrue(shown, shown.contains("[CP20250004][已过期]"));

        // The gift card tab fills giftCardView, so the balance and card number are read only after
        // that view is visible.
        pms.findViewById(R.id.pms_tab_giftcard_v).performClick();
        until(() -> visible(pms, R.id.giftCardView));
        assertEquals("300.00", ((TextView) pms.findViewById(R.id.availableMoney)).getText().toString());
        assertEquals("880001", ((TextView) pms.findViewById(R.id.fid)).getText().toString());
    }

    /** "激活" on the coupon screen; a code of the data file becomes the user's coupon, once; an unknown one is refused. */
    @Test
    public void activateCodeAddsTheCoupon() {
        // A plain Activity serves as the caller, so the admin screen is reached through
        // VipPMS.enterPMS the way a host app would reach it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VipPMS.enterPMS(host);
        Host.settle(300);
        ActivityController<PMSAdminActivity> pms = started(host, PMSAdminActivity.class);
        // The title bar's right-hand button opens the activation screen.
        pms.get().findViewById(R.id.titlebar_right_container).performClick();
        ActivityController<ActivateCouponActivity> activate = started(pms.get(), ActivateCouponActivity.class);
        EditText code = activate.get().findViewById(R.id.coupon_activate_sn_tv);

        // An unknown code goes first; the invalid-code marker must become visible for it.
        code.setText("NOSUCH1");
        activate.get().findViewById(R.id.coupon_activate_submit_v).performClick();
        until(() -> visible(activate.get(), R.id.coupon_activate_invalid_sn_v));
        assertEquals(View.VISIBLE, activate.get().findViewById(R.id.coupon_activate_invalid_sn_v).getVisibility());

        // Cleared so the wait below can only match the toast of this submission, not an older one.
        ShadowToast.reset();
        code.setText("NEWYEAR2027");
        activate.get().findViewById(R.id.coupon_activate_submit_v).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("优惠券激活成功", ShadowToast.getTextOfLatestToast());
        // A successful activation hides the invalid-code marker again.
        assertEquals(View.GONE, activate.get().findViewById(R.id.coupon_activate_invalid_sn_v).getVisibility());
        // The same code submitted again brings the marker back, so a code can be activated only
        // once.
        code.setText("NEWYEAR2027");
        activate.get().findViewById(R.id.coupon_activate_submit_v).performClick();
        until(() -> visible(activate.get(), R.id.coupon_activate_invalid_sn_v));
        assertEquals(View.VISIBLE, activate.get().findViewById(R.id.coupon_activate_invalid_sn_v).getVisibility());

        // Finishing the screen and stepping its controller down to destroy returns to the admin
        // screen, which is then expected to list the new coupon.
        activate.get().finish();
        activate.pause().stop().destroy();
        String shown = shown(pms.get(), "[NEWYEAR2027]");
        assertTrue(shown, shown.contains("[50][满500可用][新年礼券]"));
        assertTrue(shown, shown.contains("[NEWYEAR2027]"));
    }

    /** The gift card chosen for the cart takes its balance off; only the shop's own goods count. */
    @Test
    public void giftCardChosenForTheCart() {
        // One unit at 699, the price the checks below build on: 699 less the 300.00 gift card
        // balance gives the 399.00 total.
        add("300010101", "1"); // 699
        Activity cart = Robolectric.buildActivity(CartMainActivity.class).setup().get();
        shown(cart, "¥699.00");
        // The choice screen gets the cart's own supplier id, goods total and pay total, so coupons
        // and the card are judged against this cart.
        UsablePMSParam param = new UsablePMSParam();
        param.supplierId = Cart.getCartInfo().getSupplierIdForPMS();
        param.goodsTotal = Cart.getCartInfo().getGoodsTotal();
        param.payTotal = Cart.getCartInfo().getPayTotal();
        // A one-element array lets the anonymous callback store the choice for the assertions made
        // after the screen closes.
        final SelectPMSInfo[] chosen = new SelectPMSInfo[1];
        VipPMS.enterSelectPMS(cart, param, new SelectPMSCallback() {
            @Override
            public void onSelected(SelectPMSInfo selected) {
                chosen[0] = selected;
            }

            @Override
            public void onUserCancel() {
            }
        });
        Host.settle(300);
        ActivityController<PMSSelectActivity> select = started(cart, PMSSelectActivity.class);
        // 699 reaches no coupon's minimum
        until(() -> visible(select.get(), R.id.noCouponView));
        // An empty adapter confirms that no coupon is offered, not only that the empty view is
        // showing.
        assertEquals(0, ((ListView) select.get().findViewById(R.id.coupon_list_lv)).getAdapter().getCount());
        select.get().findViewById(R.id.pms_tab_giftcard_v).performClick();
        until(() -> visible(select.get(), R.id.giftCardView));
        // Tapping the card view picks the gift card. Once the screen finishes, the callback is
        // expected to hold the card's id, 880001, and the cart to show the 300.00 offer.
        select.get().findViewById(R.id.giftCardView).performClick();
        select.get().finish();
        select.pause().stop().destroy();

        // Waits for the offer line, so the total is read after the cart has applied the card:
        // 699.00 - 300.00 = 399.00.
        String shown = shown(cart, "优惠¥300.00");
        assertEquals("880001", chosen[0].favourableId);
        assertEquals("¥399.00", ((TextView) cart.findViewById(R.id.cart_main_info_price_total_tv)).getText().toString());
        assertTrue(shown, shown.contains("优惠¥300.00"));
    }

    /** With the new usable-coupon call: the cart's offer row opens the V2 choice; two coupons of different brands together. */
    @Test
    public void couponsChosenWithTheNewUsableCall() {
        // This switch is static, so the finally block sets it back; a failing assertion therefore
        // cannot leave the new API switched on for later tests.
        VipPMSConfig.useNewUsableCouponAPI = true;
        try {
            // Two units of 699 make the 1398.00 that the cart shows before any coupon.
            add("300010101", "2");
            // the coupons the bag can use, which the SDK asks for once the goods are in: the cart
            // screen's offer row shows them (a later check refreshes it only if they come or go)
            until(() -> Cart.getCartInfo() != null && Cart.getCartInfo().usablePMSInfo != null
                    && Cart.getCartInfo().usablePMSInfo.totalCount() > 0);
            Activity cart = Robolectric.buildActivity(CartMainActivity.class).setup().get();
            until(() -> cart.findViewById(R.id.cart_use_pms_layout) != null);
            assertTrue(shown(cart).contains("[¥1398.00]"));
            cart.findViewById(R.id.cart_use_pms_layout).performClick();
            Host.settle(300);
            ActivityController<PMSSelectV2Activity> select = started(cart, PMSSelectV2Activity.class);
            ListView coupons = select.get().findViewById(R.id.coupon_list_lv);
            // Waits for at least three rows, because the clicks below take the rows at positions 1
            // and 2; position 0 is never clicked.
            until(() -> coupons.getChildCount() >= 3);
            // Two coupons are picked on the same V2 screen; brandCoupon later joins both codes
            // with a comma.
            coupons.performItemClick(coupons.getChildAt(1), 1, 1);
            coupons.performItemClick(coupons.getChildAt(2), 2, 2);
            select.get().finish();
            select.pause().stop().destroy();

            // 1398.00 less the two coupons comes to 1198.00, so together they take 200.00 off.
            until(() -> "¥1198.00".equals(((TextView) cart.findViewById(R.id.cart_main_info_price_total_tv)).getText().toString()));
            assertEquals("CP20250001,CP20250002", VipPMS.getCurrentUsedSelectPMSInfo().brandCoupon);
            assertEquals("¥1198.00", ((TextView) cart.findViewById(R.id.cart_main_info_price_total_tv)).getText().toString());
        } finally {
            VipPMSConfig.useNewUsableCouponAPI = false;
        }
    }

    /** The coupons for a cross-border buy; the one picked goes to the caller. */
    @Test
    public void haitaoCouponChoice() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final SelectPMSInfo[] chosen = new SelectPMSInfo[1];
        UsablePMSParam param = new UsablePMSParam();
        // goodsTotal is the only field set on the parameter; the goods themselves are passed as a
        // HaitaoGoodsInfo.
        param.goodsTotal = "3280";
        VipPMSCreator.getVipPMSController().enterSelectHaitaoPMS(host, param, new HaitaoGoodsInfo("300120101", "106", 1),
                new SelectPMSCallback() {
                    @Override
                    public void onSelected(SelectPMSInfo selected) {
                        chosen[0] = selected;
                    }

                    @Override
                    public void onUserCancel() {
                    }
                });
        Host.settle(300);
        ActivityController<PMSHaitaoSelectActivity> select = started(host, PMSHaitaoSelectActivity.class);
        // Waits for the brand coupon, the last name expected, before reading the whole list.
        String shown = shown(select.get(), "[奥蕾尔品牌券]");
        assertTrue(shown, shown.contains("[可用优惠券][100][满999可用][新人礼券]"));
        // The brand coupon is listed but marked as not usable for this order, even though 3280 is
        // above its 800 minimum.
        assertTrue(shown, shown.contains("[本单不可用][100][满800可用][奥蕾尔品牌券]"));
        ListView coupons = select.get().findViewById(R.id.coupon_list_lv);
        // The row at position 1 is the coupon whose code, CP20250001, the callback must have
        // received once the screen finishes.
        coupons.performItemClick(coupons.getChildAt(1), 1, 1);
        select.get().finish();
        select.pause().stop().destroy();
        assertEquals("CP20250001", chosen[0].brandCoupon);
    }

    /** The coupons of a cross-border buy emptied after a pick (the user logs out): nothing stays picked. */
    @Test
    public void haitaoPickDroppedWhenTheListEmpties() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UsablePMSParam param = new UsablePMSParam();
        param.goodsTotal = "3280";
        // The callback is null because this test checks only the adapter and the controller's
        // stored choice, not a caller.
        VipPMSCreator.getVipPMSController().enterSelectHaitaoPMS(host, param, new HaitaoGoodsInfo("300120101", "106", 1), null);
        Host.settle(300);
        ActivityController<PMSHaitaoSelectActivity> select = started(host, PMSHaitaoSelectActivity.class);
        shown(select.get(), "[奥蕾尔品牌券]");
        ListView coupons = select.get().findViewById(R.id.coupon_list_lv);
        // A coupon is picked before logging out, so there is a selection that has to be dropped.
        coupons.performItemClick(coupons.getChildAt(1), 1, 1);
        // Logging out while the screen is open is expected to empty the list, which until then
        // polls for.
        Session.logout(host, null);
        until(() -> coupons.getAdapter().isEmpty());
        // The adapter's selection must disappear together with its rows.
        assertNull(((HaitaoCouponListAdapter) coupons.getAdapter()).getSelectedCoupon());
        select.get().finish();
        select.pause().stop().destroy();
        // After the screen closes, the controller must not keep the cross-border choice either.
        assertNull(VipPMSCreator.getVipPMSController().getCurrentUsedSelectHaitaoPMSInfo());
    }
}
