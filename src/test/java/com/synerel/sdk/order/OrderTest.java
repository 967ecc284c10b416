package com.synerel.sdk.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.next;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.logistics.ui.LogisticsActivity;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;
import com.synerel.sdk.order.ui.OrderAllActivity;
import com.synerel.sdk.order.ui.OrderDetailActivity;
import com.synerel.sdk.order.ui.OrderPayActivity;
import com.synerel.sdk.order.ui.OrderPayFailedActivity;
import com.synerel.sdk.order.ui.OrderTestActivity;
import com.synerel.sdk.order.ui.OrderUnPaidDetailActivity;
import com.synerel.sdk.order.ui.OrderUnReceiveActivity;
import com.synerel.sdk.order.ui.OrderUnReceiveDetailActivity;
import com.synerel.sdk.pay.ui.activity.ChangeBankCardActivity;
import com.synerel.sdk.pay.ui.activity.PayWebViewActivity;
import com.synerel.sdk.returngoods.ui.activity.ReturnActivity;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.vippms.VipPMS;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import host.Host;
import host.HostRunner;
import standin.StandIn;
import testsupport.Accounts;
import testsupport.Answer;
import testsupport.Views;

/** The SDK's order screens and returns against the stand-in's orders. */
@RunWith(HostRunner.class)
@Config(qualifiers = "h2400dp")
public class OrderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A bare Activity, rebuilt for each test, from which the SDK screens are started.
     */
    private Activity host;

    @Before
    public void seed() {
        StandIn.get().reset();
        UserEntityKeeper.clear();
        Accounts.login();
        CartCreator.getCartController().clearCart();
        VipPMS.cancelUseQuietly(app);
        // The test PayTask result each test starts with; the card-then-Alipay test changes it, and
        // the @After method sets it back.
        PayTask.setTestResultStatus("6001");
        ShadowDialog.reset();
        ShadowToast.reset();
        com.synerel.sdk.order.Order.refreshOrder(app);
        Host.settle(1000);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void unpaid() {
        PayTask.setTestResultStatus("6001");
    }

    /**
     * Texts of the whole window, in the bracketed form the assertions match, for example
     * "[已签收][¥649.00][再次购买]".
     */
    static String shown(Activity a) {
        return Views.texts(a.getWindow().getDecorView());
    }

    /** The detail of a listed order, opened from the all-orders list. */
    Activity detail(String orderSn) {
        // Opens the all-orders list, finds the adapter row whose orderSn matches and clicks that
        // row. The click passes getChildAt(i) as the row's view; the tall screen from @Config is
        // meant to lay out every listed row, so child i matches item i.
        com.synerel.sdk.order.Order.showOrderAll(host);
        Activity all = next(host);
        ListView list = all.findViewById(R.id.order_base_lv);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Order) list.getAdapter().getItem(i)).orderSn.equals(orderSn)) {
                list.performItemClick(list.getChildAt(i), i, i);
                return next(all);
            }
        }
        // Failing here names the missing order instead of failing later on a null screen.
        throw new AssertionError("no order " + orderSn + " in the list");
    }

    // ---- jobs ----

    /** All orders, the not-received ones and the one unpaid order (which opens its detail at once). */
    @Test
    public void orderListsSplitUnpaidAndNotReceived() {
        com.synerel.sdk.order.Order.showOrderAll(host);
        Activity all = next(host);
        assertEquals(OrderAllActivity.class, all.getClass());
        assertEquals(7, ((ListView) all.findViewById(R.id.order_base_lv)).getAdapter().getCount());
        String shown = shown(all);
        // Only the "00:2" start of the countdown is matched, so the ticking seconds don't change
        // the result.
        assertTrue(shown, shown.contains("[待支付][¥1880.00][剩余支付时间：][00:2"));
        assertTrue(shown, shown.contains("[已签收][¥649.00][再次购买]"));
        assertTrue(shown, shown.contains("[订单已取消][¥980.00][再次购买]"));

        com.synerel.sdk.order.Order.showUnReceiveOrder(host);
        Activity unreceived = next(host);
        assertEquals(OrderUnReceiveActivity.class, unreceived.getClass());
        shown = shown(unreceived);
        assertTrue(shown, shown.contains("[待审核][¥520.00]") && shown.contains("[已发货][¥3280.00]"));
        assertEquals(2, ((ListView) unreceived.findViewById(R.id.order_base_lv)).getAdapter().getCount());

        // With a single unpaid order, the unpaid entry point opens that order's detail directly
        // instead of a list.
        com.synerel.sdk.order.Order.showUnPaidOrder(host);
        Activity unpaid = next(host);
        assertEquals(OrderUnPaidDetailActivity.class, unpaid.getClass());
        assertTrue(shown(unpaid).contains("[订单号：][25112000005]"));
    }

    /** A shipped order's detail tracks the shipment; it cannot be cancelled any more. */
    @Test
    public void shippedOrderTracksItsShipment() {
        Activity detail = detail("15120900002");
        assertEquals(OrderUnReceiveDetailActivity.class, detail.getClass());
        // The title bar's right-hand container is hidden on a shipped order's detail.
        assertEquals(View.GONE, detail.findViewById(R.id.titlebar_right_container).getVisibility());
        detail.findViewById(R.id.order_logistics_btn).performClick();
        Activity track = next(detail);
        assertEquals(LogisticsActivity.class, track.getClass());
        String shown = shown(track);
        assertTrue(shown, shown.contains("[顺丰速运]") && shown.contains("[SF1002003004]") && shown.contains("[95338]"));
        assertTrue(shown, shown.contains("[您的订单已在海外仓出库]") && shown.contains("下一站【徐汇营业部】"));
    }

    /** Returns: a signed order is returned from its detail; the return's detail shows the refund. */
    @Test
    public void signedOrderIsReturnedFromItsDetail() {
        Activity detail = detail("25111800003");
        assertEquals(OrderDetailActivity.class, detail.getClass());
        assertTrue(shown(detail), shown(detail).contains("[申请退货]"));
        detail.findViewById(R.id.order_return_status_btn).performClick();
        Activity apply = next(detail);
        assertEquals(ReturnActivity.class, apply.getClass());
        ListView goods = apply.findViewById(R.id.return_goodslist__sdk_lv);
        assertEquals(2, goods.getAdapter().getCount());

        // Opens the reason dialog for the first goods row and picks its first reason before
        // submitting.
        goods.getChildAt(0).findViewById(R.id.return_reason_layout).performClick();
        ListView reasons = first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        reasons.performItemClick(reasons.getChildAt(0), 0, 0);
        apply.findViewById(R.id.return_goodslist_submit_v).performClick();
        Host.settle(1500);
        Activity success = next(apply);
        // A submitted return also finishes the order detail it was started from.
        assertTrue(detail.isFinishing());
        success.findViewById(R.id.return_success_detail_btn).performClick();
        Activity info = next(success);
        String shown = shown(info);
        assertTrue(shown, shown.contains("[退货申请已提交]") && shown.contains("[¥285.79]"));
        assertTrue(shown, shown.contains("[售后服务中心]"));
        // The order manager's copy of the returned order now carries the status "40".
        assertEquals("40", OrderCreator.getOrderManager().getOrderBySn("25111800003").status);
    }

    /**
     * An unpaid order paid from its detail by bank card: the card picker, the web
     * cashier, which ends unpaid, then the pay-failed screen; paid from there by Alipay.
     */
    @Test
    public void unpaidOrderPaidByCardEndsOnPayFailedThenPaidByAlipay() throws Exception {
        Activity detail = detail("25112000005");
        detail.findViewById(R.id.order_pay_view).performClick();
        Activity pay = next(detail);
        assertEquals(OrderPayActivity.class, pay.getClass());

        // no card used before: the card row opens the card picker; a debit card is picked
        payRow(pay, "储蓄卡/信用卡").performClick();
        // The card row starts the picker for a result. Robolectric does not run started
        // activities, so the test builds the picker from that intent and hands its result back to
        // the pay screen with receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(pay).getNextStartedActivityForResult();
        ChangeBankCardActivity banks = Robolectric.buildActivity(ChangeBankCardActivity.class, pick.intent).setup().get();
        Host.settle(1500);
        banks.findViewById(com.synerel.sdk.pay.R.id.debit_card).performClick();
        // The debit card list is found by the bank name in its first row.
        ListView debit = listShowing(banks.getWindow().getDecorView(), "中国工商银行储蓄卡");
        debit.performItemClick(debit.getChildAt(0), 0, 0);
        shadowOf(pay).receiveResult(pick.intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertTrue(shown(pay), shown(pay).contains("[储蓄卡/信用卡][中国工商银行储蓄卡]"));

        // the web cashier of the stand-in: no bank answers, so it ends unpaid
        pay.findViewById(R.id.order_pay_commit_btn).performClick();
        Host.settle(300);
        Activity cashier = next(pay);
        assertEquals(PayWebViewActivity.class, cashier.getClass());
        WebView web = first(cashier.getWindow().getDecorView(), WebView.class);
        // Fetches the cashier page with the same URL and headers the web view was given, because
        // the web view itself renders nothing here.
        String page = fetch(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastAdditionalHttpHeaders());
        assertTrue(page, page.contains("应付金额：¥1880.00") && page.contains("中国工商银行储蓄卡"));
        // Takes the link before the "返回商户" text: the +6 skips the six characters of href=" up to
        // the link's start. This relies on that link's href being the first one in the page.
        String back = page.substring(page.indexOf("href=\"") + 6, page.indexOf("\">返回商户"));
        // Passes that URL to the web view client as if the link had been tapped.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back);
        Host.settle(500);
        // The pay-failed screen is started from the pay screen, not from the cashier.
        Activity failed = next(pay);
        assertEquals(OrderPayFailedActivity.class, failed.getClass());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("0", standin.Orders.status("25112000005"));

        // paid again from the pay-failed screen, by Alipay, which answers paid this time
        PayTask.setTestResultStatus("9000");
        payRow(failed, "支付宝").performClick();
        failed.findViewById(R.id.order_pay_commit_btn).performClick();
        Host.settle(300);
        next(failed);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", standin.Orders.status("25112000005"));
    }

    /**
     * The pay-type row whose texts begin with the bracketed name; fails the test when no row
     * matches.
     */
    static View payRow(Activity a, String name) {
        ViewGroup types = a.findViewById(com.synerel.sdk.pay.R.id.pay_type_container);
        for (int i = 0; i < types.getChildCount(); i++) {
            if (Views.texts(types.getChildAt(i)).startsWith("[" + name + "]")) {
                return types.getChildAt(i);
            }
        }
        throw new AssertionError("no pay type " + name);
    }

    /** What a browser gets for the URL and headers the web view was given. */
    static String fetch(String url, java.util.Map<String, String> headers) throws Exception {
        // Copies every header the web view was given onto the request before reading the body as
        // UTF-8.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        for (java.util.Map.Entry<String, String> h : headers.entrySet()) {
            c.setRequestProperty(h.getKey(), h.getValue());
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The other version's test screen: its buttons create an order (refused: not the user's address) and open the lists. */
    @Test
    public void orderTestScreen() {
        // A cart item is added first, because the screen's create-order button works from the
        // cart.
        Cart.addToCard(app, "300010101", "1", new VipAPICallback());
        Host.settle(500);
        Activity test = Robolectric.buildActivity(OrderTestActivity.class).setup().get();
        test.findViewById(R.id.create_order_btn).performClick();
        Host.settle(1500);
        assertEquals("创建订单失败", ShadowToast.getTextOfLatestToast());
        test.findViewById(R.id.show_order_all_btn).performClick();
        assertEquals(OrderAllActivity.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- rules ----

    /** Changing an unpaid order's payment to cash on delivery sends it to review; a paid order's payment stays. */
    @Test
    public void paymentEditOfUnpaidOrdersOnly() {
        final VipAPIStatus[] answer = new VipAPIStatus[2];
        // The unpaid order's payment change uses a plain callback, and its result is read back
        // from the order manager. The second change is on a signed order, and only its failure
        // status is kept.
        OrderCreator.getOrderController().updateOrderPayment(app, "25112000005", "8", "", new VipAPICallback());
        OrderCreator.getOrderController().updateOrderPayment(app, "25111800003", "8", "", new VipAPICallback() {
            @Override
            public void onFailed(VipAPIStatus status) {
                answer[0] = status;
            }
        });
        Host.settle(1500);
        Order edited = OrderCreator.getOrderManager().getOrderBySn("25112000005");
        assertFalse(OrderStatus.isUnPaid(edited));
        assertEquals("8/待审核", edited.payType + "/" + OrderStatus.getDisplayOrderStatus(edited));
        assertTrue(OrderStatus.isUnReceive(edited));
        // The refusal for the already-paid order carries code 15011.
        assertEquals(15011, answer[0].getCode());
    }

    /** An order made for paying online (Alipay) joins the loaded orders: each unpaid or not-received one counts once. */
    @Test
    public void createdOrderCountsEachLoadedOrderOnce() {
        Cart.addToCard(app, "300010101", "1", new VipAPICallback());
        Host.settle(500);
        Answer made = new Answer();
        // Blocks in await until the controller answers; the answer's result is expected to be a
        // list.
        OrderCreator.getOrderController().createOrder(host, "", "108", "108", "0", "", "6001", false, made);
        assertTrue(made.await().result instanceof java.util.List);
        // The count of two for each kind shows the loaded orders counted once each after the new
        // order joins them.
        assertEquals(2, OrderCreator.getOrderManager().getUnPaidNumber());
        assertEquals(2, OrderCreator.getOrderManager().getUnReceiverNumber());
    }

    /** Status names: unpaid orders show their pay status, cancelled ones the SDK's own name, the others the stand-in's. */
    @Test
    public void statusNames() {
        StringBuilder names = new StringBuilder();
        // Controller order is kept, and each entry is followed by a space, so the expected string
        // ends with a trailing space.
        for (Order o : OrderCreator.getOrderController().getAllOrders()) {
            names.append(o.orderSn).append('=').append(OrderStatus.getDisplayOrderStatus(o)).append(' ');
        }
        assertEquals("25112000005=待支付 25111900006=待审核 15120900002=已发货 25111800003=已签收 25111400004=退货审核通过 "
                + "25110600007=订单已取消 15120900001=已签收 ", names.toString());
    }

    /** The list whose first row shows the text. */
    static ListView listShowing(View v, String text) {
        // A list matches only when it has a laid-out first row whose texts contain the text.
        // Otherwise the search goes depth-first into child groups and returns null when nothing
        // matches.
        if (v instanceof ListView && ((ListView) v).getChildCount() > 0
                && Views.texts(((ListView) v).getChildAt(0)).contains(text)) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = listShowing(((ViewGroup) v).getChildAt(i), text);
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    static <T extends View> T first(View v, Class<T> type) {
        // The view itself is checked before its children, so the first match in depth-first order
        // wins; null when none.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = first(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
