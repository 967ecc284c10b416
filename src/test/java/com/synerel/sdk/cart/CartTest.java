package com.synerel.sdk.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.started;
import static testsupport.Screens.until;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotor.fashion.manager.VfashionManager;
import com.drarotor.fashion.manager.model.result.GetCartCountEntity;
import com.drarotor.fashion.ui.CommodityDetailActivity;
import com.synerel.sdk.cart.ui.activity.CartMainActivity;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.ui.view.OrderRebuyView;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.vippms.VipPMS;
import com.synerel.sdk.vippms.ui.activity.PMSSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import host.Host;
import host.HostRunner;
import standin.StandIn;
import testsupport.Accounts;
import testsupport.Screens;
import testsupport.Views;
import testsupport.Answer;

/** The bag from the product detail to the cart screen, its row actions, the captcha and the cart's lifetime. */
@RunWith(HostRunner.class)
@Config(qualifiers = "h2400dp")
public class CartTest {

    @Before
    public void seed() {
        // answers to the calls an earlier test left on the way arrive before the stand-in forgets its tokens
        Host.settle(500);
        StandIn.get().reset();
        UserEntityKeeper.clear();
        Accounts.login();
        CartCreator.getCartController().clearCart();
        // Drops a coupon or gift card chosen in an earlier test; the amount checks assume none is
        // in use.
        VipPMS.cancelUseQuietly(RuntimeEnvironment.getApplication());
        ShadowDialog.reset();
        ShadowToast.reset();
    }

    // ---- the program's screens ----

    static Activity detail(String goodsId) {
        Bundle extras = new Bundle();
        extras.putString("COMMODITY_ID", goodsId);
        Activity detail = Host.start(new Intent(RuntimeEnvironment.getApplication(), CommodityDetailActivity.class).putExtras(extras), 1000);
        until(() -> ((ViewGroup) detail.findViewById(com.drarotor.fashion.R.id.commodity_size_list)).getChildCount() > 0);
        return detail;
    }

    /** Picks a size of the colour shown on the product detail and taps "add to bag". */
    static void addToBag(Activity detail, int size) {
        ViewGroup sizes = detail.findViewById(com.drarotor.fashion.R.id.commodity_size_list);
        sizes.getChildAt(size).performClick();
        // Resetting the toast right before the click makes the wait below end only on this add's
        // toast or on the captcha dialog.
        ShadowToast.reset();
        detail.findViewById(com.drarotor.fashion.R.id.commodity_add_cart_view).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null || captcha() != null);
    }

    /** The captcha dialog on the screen, or null. */
    static Dialog captcha() {
        // Scans every dialog shown so far and returns the first that is still showing and holds
        // the captcha field, so older closed dialogs are skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.secure_check_ET) != null) {
                return d;
            }
        }
        return null;
    }

    /** Taps the header's bag icon and brings up the cart it starts. */
    static Activity bag(Activity from) {
        // The header's right icon on the product detail launches CartMainActivity, which started
        // then returns as a controller.
        from.findViewById(com.drarotor.fashion.R.id.righticon).performClick();
        Host.settle(300);
        return started(from, CartMainActivity.class).get();
    }

    /** What the cart screen shows. */
    static String shown(Activity a) {
        Host.settle(300);
        // Texts are read from the fragment container only, so title bar texts stay out of the
        // checks.
        return Views.texts(a.findViewById(R.id.sdk_activity_fragment_container));
    }

    /** What the cart screen shows once it shows the expected text (or eight seconds have passed). */
    static String shown(Activity a, String expected) {
        // The last read happens after the wait, even when it timed out, so the caller's assert
        // message shows what was there.
        until(() -> shown(a).contains(expected));
        return shown(a);
    }

    static boolean visible(Activity a, int id) {
        View v = a.findViewById(id);
        // A missing view counts as not visible, so this is usable before the row has been
        // inflated.
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void confirm() {
        // Clicks the right-hand button of the latest dialog, which the tests use to confirm
        // deletes.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_btns_right_bt).performClick();
    }

    /** What the stand-in holds in the user's cart: sizeId -> count. */
    static Map<String, Integer> standInCart() {
        return standin.Cart.contents("5001");
    }

    // ---- jobs ----

    /** Product detail → add to bag → the header's bag icon → the cart with its amounts. */
    @Test
    public void addFromDetailThenBagIconShowsTheCartWithItsAmounts() {
        Activity detail = detail("20001");
        addToBag(detail, 0);
        assertEquals("已成功加入购物袋", ShadowToast.getTextOfLatestToast());
        assertEquals("{300010101=1}", standInCart().toString());
        until(() -> "1".equals(text(detail, com.drarotor.fashion.R.id.tvShoppingbagNumber)));
        assertEquals("1", text(detail, com.drarotor.fashion.R.id.tvShoppingbagNumber));

        Activity cart = bag(detail);
        String shown = shown(cart, "[真丝印花连衣裙][酒红 S][¥699][¥1580][1]");
        assertTrue(shown, shown.contains("[自营商品][奥蕾尔][真丝印花连衣裙][酒红 S][¥699][¥1580][1]"));
        assertEquals("¥699.00", text(cart, R.id.cart_main_info_price_total_tv));
        // The saving is the market price minus the sale price: 1580 − 699 = 881.
        assertEquals("¥881.00", text(cart, R.id.cart_main_info_price_save_tv));
        // The countdown reads minutes and seconds; a fresh cart shows 20:00 or a few seconds less,
        // so the pattern accepts 19 or 20 as minutes.
        assertTrue(text(cart, R.id.cart_main_info_account_ttv).matches("(19|20):\\d\\d"));
    }

    /** Quantity +, the per-item limit, delete into the history and back into the cart from there. */
    @Test
    public void rowActionsRecomputeAmountsAndKeepTheHistory() {
        Activity detail = detail("20001");
        addToBag(detail, 0);
        Activity cart = bag(detail);
        shown(cart, "[¥1580][1]");

        cart.findViewById(R.id.cart_listitem_num_inc_tv).performClick();
        shown(cart, "[¥1580][2]");
        // Two pieces at 699 give 1398; the shown text waits for the count 2 first so the total is
        // read after the recompute.
        assertEquals("¥1398.00", text(cart, R.id.cart_main_info_price_total_tv));
        ShadowToast.reset();
        cart.findViewById(R.id.cart_listitem_num_inc_tv).performClick();
        // A third piece is refused with the limit toast, so this item allows at most two per
        // order.
        assertEquals("已达到最大购买数量", ShadowToast.getTextOfLatestToast());

        cart.findViewById(R.id.cart_listitem_product_del_iv).performClick();
        confirm();
        String shown = shown(cart, "[最近购物]");
        assertTrue(standInCart().isEmpty());
        assertFalse(shown, shown.contains("合计"));
        assertTrue(shown, shown.contains("[最近购物][奥蕾尔][真丝印花连衣裙][酒红 S][¥699][¥1580][重新购买]"));

        cart.findViewById(R.id.cart_history_op_btn).performClick();
        until(() -> !shown(cart).contains("最近购物"));
        assertEquals("¥699.00", text(cart, R.id.cart_main_info_price_total_tv));
        assertEquals("{300010101=1}", standInCart().toString());
    }

    /** The coupon chosen for the cart from its supplier row changes the amounts. */
    @Test
    public void couponChosenForTheCartChangesTheAmounts() {
        Activity detail = detail("20001");
        addToBag(detail, 0);
        Activity cart = bag(detail);
        shown(cart, "[¥1580][1]");
        cart.findViewById(R.id.cart_listitem_num_inc_tv).performClick();
        shown(cart, "[¥1580][2]");
        until(() -> visible(cart, R.id.cart_active_gift_rl));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.cart_active_gift_rl).getVisibility());

        cart.findViewById(R.id.cart_active_gift_label).performClick();
        Host.settle(300);
        ActivityController<PMSSelectActivity> select = started(cart, PMSSelectActivity.class);
        ListView coupons = select.get().findViewById(R.id.coupon_list_lv);
        until(() -> coupons.getChildCount() == 2);
        assertEquals(2, coupons.getAdapter().getCount());
        // Picking the first of the two coupons records the choice; the select screen is then
        // finished and its controller driven through pause, stop and destroy so the cart is the
        // screen left in front.
        coupons.performItemClick(coupons.getChildAt(0), 0, 0);
        select.get().finish();
        select.pause().stop().destroy();

        String shown = shown(cart, "优惠¥100.00");
        // The coupon takes 100 off: 1398 − 100 = 1298.
        assertEquals("¥1298.00", text(cart, R.id.cart_main_info_price_total_tv));
        assertTrue(shown, shown.contains("[使用优惠券/礼品卡][优惠¥100.00][取消使用][修改][¥1298.00]"));
        // The chosen coupon is also kept by VipPMS, where its brand coupon id can be read.
        assertEquals("CP20250001", VipPMS.getCurrentUsedSelectPMSInfo().brandCoupon);

        cart.findViewById(R.id.cart_active_gift_cancel).performClick();
        // Cancelling the coupon restores the total of 1398.
        until(() -> "¥1398.00".equals(text(cart, R.id.cart_main_info_price_total_tv)));
        assertEquals("¥1398.00", text(cart, R.id.cart_main_info_price_total_tv));
    }

    /** An order bought again from its re-buy button; the cart opens from the answer's dialog. */
    @Test
    public void rebuyPutsTheOrderGoodsBackInTheCart() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderRebuyView rebuy = new OrderRebuyView(host);
        Order o = new Order();
        o.orderSn = "15120900001";
        rebuy.setOrder(o);
        // The click handler is wired only by registerClickListener, so it must be called before
        // performClick.
        rebuy.registerClickListener();
        rebuy.performClick();
        until(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        String said = Views.texts(dialog.getWindow().getDecorView());
        assertTrue(said, said.contains("部分商品已售罄"));
        assertEquals("{300040101=2}", standInCart().toString());
        dialog.findViewById(R.id.custom_dialog_btns_right_bt).performClick();
        Host.settle(500);
        // The right-hand button starts CartMainActivity from the host, read as the host shadow's
        // next started intent.
        assertEquals(CartMainActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** The cart's data calls: count, cached cart, remaining time, clearing. */
    @Test
    public void cartDataCalls() {
        // Two pieces of one size, so the count, the cart's count and the countdown below can all
        // be checked from one add.
        add("300010101", "2");
        Answer count = new Answer();
        VfashionManager.getCartCount(RuntimeEnvironment.getApplication(), count);
        assertEquals(2, ((GetCartCountEntity) count.await().result).count);
        Answer cart = new Answer();
        VfashionManager.requestCartProducts(RuntimeEnvironment.getApplication(), cart);
        assertEquals("2", ((com.synerel.sdk.cart.model.result.CartInfo) cart.await().result).cartInfo.count);
        long remaining = CartCreator.getCartController().getRemainingTime();
        // The remaining time is in milliseconds: the cart lives 1200 s, and the lower bound 1190 s
        // leaves ten seconds for the calls above.
        assertTrue(String.valueOf(remaining), remaining > 1190 * 1000 && remaining <= 1200 * 1000);

        CartCreator.getCartController().clearCart();
        assertTrue(CartCreator.getCartController().isCartEmpty());
        // Clearing leaves no countdown, so the remaining time is 0.
        assertEquals(0, CartCreator.getCartController().getRemainingTime());
    }

    // ---- rules ----

    /** After five adds within ten minutes the stand-in asks for the captcha; a wrong code is refused, the right one adds. */
    @Test
    public void captchaIsAskedAfterFiveAddsAndChecked() {
        String[] sizes = {"300060101", "300060102", "300070101", "300140101", "300140102"};
        for (String size : sizes) {
            add(size, "1");
        }
        assertEquals(5, standInCart().size());

        Activity detail = detail("20001");
        addToBag(detail, 0);
        Dialog dialog = captcha();
        until(() -> standin.Cart.captchaCode("5001") != null
                && ((ImageView) dialog.findViewById(R.id.secure_check_pic_IV)).getDrawable() != null);
        assertNotNull(((ImageView) dialog.findViewById(R.id.secure_check_pic_IV)).getDrawable());
        // While the captcha is open the sixth item has not been added.
        assertEquals(5, standInCart().size());

        EditText code = dialog.findViewById(R.id.secure_check_ET);
        String right = standin.Cart.captchaCode("5001");
        ShadowToast.reset();
        // Whatever the right code is, the entered one differs from it: "1111" is used when the
        // right code is "0000", otherwise "0000".
        code.setText(right.equals("0000") ? "1111" : "0000");
        dialog.findViewById(R.id.custom_dialog_btns_left_bt).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        // A wrong code keeps the dialog open so the code can be entered again.
        assertTrue(dialog.isShowing());

        ShadowToast.reset();
        code.setText(right);
        dialog.findViewById(R.id.custom_dialog_btns_left_bt).performClick();
        until(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        assertEquals("已成功加入购物袋", ShadowToast.getTextOfLatestToast());
        // The right code closes the dialog and performs the held add, giving six entries.
        assertEquals(6, standInCart().size());
    }

    /** A cart runs out after its lifetime: the countdown ends, the cart is empty and its goods are in the history. */
    @Test
    public void cartExpiresAfterItsLifetime() throws InterruptedException {
        standin.Cart.lifetime(3);
        Activity detail = detail("20001");
        addToBag(detail, 0);
        Activity cart = bag(detail);

        // Real time has to pass for the countdown; sleeping 3000 ms matches the lifetime set
        // above.
        Thread.sleep(3000);
        String shown = shown(cart, "[最近购物]");
        assertFalse(shown, shown.contains("合计"));
        assertTrue(shown, shown.contains("[最近购物][奥蕾尔][真丝印花连衣裙]"));
        assertTrue(standInCart().isEmpty());
    }

    /** Adds to the cart through the SDK's call and waits for its answer. */
    static void add(String sizeId, String num) {
        Answer added = new Answer();
        Cart.addToCard(RuntimeEnvironment.getApplication(), sizeId, num, added);
        // The message names the size, so a failing add can be told apart among several.
        assertNotNull("no answer to adding " + sizeId, added.await().result);
    }
}
