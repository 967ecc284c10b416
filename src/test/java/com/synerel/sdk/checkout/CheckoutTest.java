package com.synerel.sdk.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.next;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.activity.CartMainActivity;
import com.synerel.sdk.checkout.ui.CheckoutMainActivity;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.ui.OrderPayActivity;
import com.synerel.sdk.order.ui.OrderUnPaidDetailActivity;
import com.synerel.sdk.order.ui.OrderUnReceiveActivity;
import com.synerel.sdk.order.ui.view.OrderRebuyView;
import com.synerel.sdk.pay.ui.activity.AliPayActivity;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.vippms.VipPMS;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.GiftCardCreator;
import com.synerel.sdk.vippms.model.GiftCardInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import host.Host;
import host.HostRunner;
import standin.StandIn;
import testsupport.Accounts;
import testsupport.Views;
import testsupport.Answer;

/** The cart's checkout, the order it creates and that order's first payment. */
@RunWith(HostRunner.class)
@Config(qualifiers = "h2400dp")
public class CheckoutTest {
    /**
     * Every test uses the same application object as context for the SDK calls.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void seed() {
        StandIn.get().reset();
        UserEntityKeeper.clear();
        Accounts.login();
        CartCreator.getCartController().clearCart();
        VipPMS.cancelUseQuietly(app);
        // With "6001" the Alipay screen ends on the pay screen with the cancelled toast, as the
        // first test checks.
        PayTask.setTestResultStatus("6001");
        ShadowDialog.reset();
        ShadowToast.reset();
    }

    @After
    public void unpaid() {
        // Reset after the test too, since paidAnswerPaysTheOrder sets "9000".
        PayTask.setTestResultStatus("6001");
    }

    // ---- the program's screens ----

    /** Goods in the cart, then the cart's "去结算" and the checkout it opens. */
    Activity checkout(String... sizes) {
        for (String size : sizes) {
            Cart.addToCard(app, size, "1", new VipAPICallback());
            Host.settle(500);
        }
        Activity cart = Robolectric.buildActivity(CartMainActivity.class).setup().get();
        Host.settle(1500);
        cart.findViewById(R.id.cart_main_account_layout).performClick();
        Host.settle(300);
        // The checkout button starts the next screen, and the class check fails early if the cart
        // did not open checkout.
        Activity checkout = next(cart);
        assertEquals(CheckoutMainActivity.class, checkout.getClass());
        return checkout;
    }

    static String shown(Activity a) {
        // Reads the whole window, not a fragment container, so headers and pay rows are included.
        return Views.texts(a.getWindow().getDecorView());
    }

    /** Picks the pay type row with that name and taps "去付款". */
    static void submit(Activity checkout, String payType) {
        if (payType != null) {
            ViewGroup types = checkout.findViewById(com.synerel.sdk.pay.R.id.pay_type_container);
            for (int i = 0; i < types.getChildCount(); i++) {
                // A row matches when its texts begin with the label, so the sub-text of a row such
                // as WeChat does not matter; with no break, every matching row is clicked.
                if (Views.texts(types.getChildAt(i)).startsWith("[" + payType + "]")) {
                    types.getChildAt(i).performClick();
                }
            }
        }
        // The same id serves as the pay button on checkout; passing a null pay type only taps it,
        // which the tests use after the id-number dialog and when nothing needs to be paid.
        checkout.findViewById(R.id.cart_main_account_layout).performClick();
        Host.settle(1500);
    }

    static String createdSn() {
        return OrderCreator.getOrderController().getCurrentSn();
    }

    // ---- jobs ----

    /**
     * Cart → checkout with the stand-in's amounts → Alipay → the order is made
     * of the cart → Alipay answers cancelled → the order's pay screen; back to the order, still
     * unpaid, and cancelled from its detail.
     */
    @Test
    public void cartToOrderWhosePaymentIsCancelledThenCancelTheOrder() {
        Activity checkout = checkout("300010101", "300060102");
        String shown = shown(checkout);
        assertTrue(shown, shown.contains("[林小夏][13900001234][上海市上海市徐汇区徐家汇街道漕溪北路88号1202室]"));
        // 998 is the sum of the two goods: 699 + 299.
        assertTrue(shown, shown.contains("[商品金额][¥998.00][礼券抵扣][¥0.00][自营][¥0.00]"));
        assertTrue(shown, shown.contains("[支付宝][微信支付][未安装微信客户端][货到付款（刷卡）][货到付款（现金）][储蓄卡/信用卡]"));
        assertEquals("¥998.00", ((TextView) checkout.findViewById(R.id.cart_main_info_price_total_tv)).getText().toString());

        submit(checkout, "支付宝");
        String sn = createdSn();
        assertEquals("0", standin.Orders.status(sn));
        assertTrue(standin.Cart.contents("5001").isEmpty());

        Activity alipay = next(checkout);
        assertEquals(AliPayActivity.class, alipay.getClass());
        // With "6001" AliPayActivity hands over to the order's pay screen, and the order stays at
        // status "0".
        Activity pay = next(alipay);
        assertEquals(OrderPayActivity.class, pay.getClass());
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertEquals("0", standin.Orders.status(sn));

        // back from the pay screen: the order's detail, unpaid, with its countdown; cancel it
        pay.findViewById(R.id.titlebar_left_container).performClick();
        Activity detail = next(pay);
        assertEquals(OrderUnPaidDetailActivity.class, detail.getClass());
        shown = shown(detail);
        assertTrue(shown, shown.contains("[订单号：][" + sn + "]") && shown.contains("[订单状态：][待支付]"));
        assertTrue(shown, shown.contains("[送货时间：][工作日、双休日与节假日均可送货]"));
        // The remaining payment time starts with 29, a countdown that began at 30 minutes.
        assertTrue(shown, shown.contains("[应付总额：][¥998.00][剩余支付时间：][29:"));
        detail.findViewById(R.id.titlebar_right_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_btns_right_bt).performClick();
        Host.settle(1500);
        assertEquals("97", standin.Orders.status(sn));
        assertTrue(detail.isFinishing());
    }

    /** When Alipay answers paid (a test's own setting) the order is paid at the stand-in. */
    @Test
    public void paidAnswerPaysTheOrder() {
        PayTask.setTestResultStatus("9000");
        Activity checkout = checkout("300010101");
        submit(checkout, "支付宝");
        next(checkout);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", standin.Orders.status(createdSn()));
        Order order = OrderCreator.getOrderManager().getOrderBySn(createdSn());
        assertEquals("1", order.payStatus);
        assertEquals("待审核", order.statusName);
    }

    /** A cross-border order bought again checks out alone, after the consignee's id number. */
    @Test
    public void crossBorderRebuyChecksOutWithTheConsigneesIdNumber() {
        // a second address: the checkout then shows the chosen one with its id-number row
        AddressInfo beijing = new AddressInfo();
        beijing.consignee = "林小夏";
        beijing.mobile = "13900001234";
        // An area id differing from the seeded address, so the checkout shows the address it
        // chooses, with the id-number row.
        beijing.areaId = "110105001";
        beijing.address = "建国门外大街1号";
        beijing.transportDay = "1";
        AddressCreator.getAddressController().requestAddAddress(app, beijing, new VipAPICallback());
        Host.settle(1000);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderRebuyView rebuy = new OrderRebuyView(host);
        Order o = new Order();
        o.orderSn = "15120900002";
        rebuy.setOrder(o);
        rebuy.registerClickListener();
        rebuy.performClick();
        Host.settle(1500);
        // Confirming the re-buy dialog opens the checkout straight from the host, with no cart
        // screen in between.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_btns_right_bt).performClick();
        Host.settle(300);
        Activity checkout = next(host);
        String shown = shown(checkout);
        // The re-bought goods come to 3280 and are listed under the cross-border group.
        assertTrue(shown, shown.contains("[商品金额][¥3280.00]") && shown.contains("[全球购][¥0.00]"));
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.consignee_item_idverify_llt).getVisibility());

        // going on to pay asks for the consignee's id number first
        submit(checkout, "支付宝");
        // The pay tap opens the id-number dialog instead of creating the order; once it is
        // answered the row hides.
        giveIdNumber();
        assertEquals(View.GONE, checkout.findViewById(R.id.consignee_item_idverify_llt).getVisibility());

        submit(checkout, null);
        // The first next is the Alipay screen and the second is what it opens after the cancelled
        // result.
        next(next(checkout));
        Order order = OrderCreator.getOrderController().getCurrentOrder();
        assertEquals("1", order.isHaitaoOrder);
        assertEquals("3280.00", order.amounts.payTotal);
        assertEquals("0", standin.Orders.status(order.orderSn));
    }

    /** From the cart: a cart holding goods from abroad is ordered only after the id number. */
    @Test
    public void crossBorderGoodsInTheCartNeedTheConsigneesIdNumber() {
        Activity checkout = checkout("300120101", "300010101");
        submit(checkout, "支付宝");
        // The cart still holds its goods, so no order has been made before the id number is given.
        assertFalse(standin.Cart.contents("5001").isEmpty());
        giveIdNumber();

        submit(checkout, null);
        // After the id number the same button creates the order and empties the cart.
        assertTrue(standin.Cart.contents("5001").isEmpty());
        assertEquals("0", standin.Orders.status(createdSn()));
    }

    /** Gives the consignee's id number in the dialog the checkout asks for it in. */
    static void giveIdNumber() {
        // The latest dialog is taken to be the id-number dialog, so this must run right after the
        // tap that opens it.
        Dialog verify = ShadowDialog.getLatestDialog();
        ((EditText) verify.findViewById(R.id.idcard_verify_idcard_et)).setText("11010519491231002X");
        verify.findViewById(R.id.custom_dialog_btns_right_bt).performClick();
        Host.settle(1500);
    }

    // ---- rules ----

    /** Cash on delivery: no payment, the order waits for review unpaid and opens the not-received list. */
    @Test
    public void cashOnDeliveryOrderWaitsForReviewUnpaid() {
        Activity checkout = checkout("300010101");
        submit(checkout, "货到付款（现金）");
        // Cash on delivery skips the payment screens and opens the not-received order list, where
        // the order shows as awaiting review with 699.
        Activity list = next(checkout);
        assertEquals(OrderUnReceiveActivity.class, list.getClass());
        String shown = shown(list);
        assertTrue(shown, shown.contains("[待审核][¥699.00]"));
        Order order = OrderCreator.getOrderManager().getOrderBySn(createdSn());
        assertEquals("8", order.payType);
        assertEquals("0", order.payStatus);
        assertEquals("1", standin.Orders.status(createdSn()));
    }

    /** A free order: the gift card pays it all, no pay type is asked for and nothing is paid online. */
    @Test
    public void freeOrderNeedsNoPayment() {
        Cart.addToCard(app, "300060102", "1", new VipAPICallback());
        Host.settle(500);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The gift card is chosen before checkout opens, so the checkout's amounts already include
        // it.
        VipPMSCreator.getVipPMSController().dispatchChoosePMS(host, giftCard());
        // No sizes are added here; the cart holds the one added above.
        Activity checkout = checkout();
        assertEquals("¥0.00", ((TextView) checkout.findViewById(R.id.cart_main_info_price_total_tv)).getText().toString());

        submit(checkout, null);
        assertEquals(OrderUnReceiveActivity.class, next(checkout).getClass());
        Order order = OrderCreator.getOrderManager().getOrderBySn(createdSn());
        // A fully covered order records pay type "0" and paid status, and 1.00 remains on the gift
        // card.
        assertEquals("0", order.payType);
        assertEquals("1", order.payStatus);
        assertEquals("1.00", giftCard().availableMoney);
    }

    // ---- helpers ----

    static GiftCardInfo giftCard() {
        Answer got = new Answer();
        GiftCardCreator.getGiftCardController().requestGiftCard(RuntimeEnvironment.getApplication(), got);
        return (GiftCardInfo) got.await().result;
    }
}
