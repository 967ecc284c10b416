package com.synerel.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.pay.control.ExecutePayCallback;
import com.synerel.sdk.pay.control.SelectPayTypeCallback;
import com.synerel.sdk.pay.manager.PayManager;
import com.synerel.sdk.pay.model.entity.OrderModelForPay;
import com.synerel.sdk.pay.model.entity.PayTypeSelectCacheBean;
import com.synerel.sdk.pay.model.entity.SelectedPayTypeInfo;
import com.synerel.sdk.pay.model.entity.WeixinPayParamsCacheBean;
import com.synerel.sdk.pay.model.request.GetPayTypeRequest;
import com.synerel.sdk.pay.model.response.GetPayTypeResponse;
import com.synerel.sdk.pay.ui.activity.SelectPayTypeActivity;
import com.synerel.sdk.pay.ui.activity.WeixinPayActivity;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import host.Host;
import host.HostRunner;
import standin.StandIn;
import testsupport.Accounts;
import testsupport.Answer;

/** WeChat pay (the pay types offered and the other pay jobs run in the checkout and order tests). */
@RunWith(HostRunner.class)
public class PayTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void seed() {
        StandIn.get().reset();
        UserEntityKeeper.clear();
        Accounts.login();
        ShadowToast.reset();
    }

    /** The stand-in hands out WeChat's pay parameters; WeChat is not installed, so the payment fails. */
    @Test
    public void weixinPayFailsWithoutWeixin() {
        // Loads the orders, so the order manager can hand back the unpaid order below.
        com.synerel.sdk.order.Order.refreshOrder(app);
        Host.settle(1000);
        Order unpaid = OrderCreator.getOrderManager().getOrderBySn("25112000005");
        // Set on the shared selection cache before executePay; with this value the test expects
        // WeixinPayActivity to be started.
        PayTypeSelectCacheBean.getInstance().payTypeSelectModel.selectPayType = 1;
        final VipAPIStatus[] failed = new VipAPIStatus[1];
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderCreator.getOrderController().executePay(host, Collections.singletonList(unpaid), new ExecutePayCallback() {
            @Override
            public void onPaySuccess() {
            }

            @Override
            public void onPayFailed(VipAPIStatus error, boolean isGtAlipay) {
                failed[0] = error;
            }

            @Override
            public void onUserCanceled(boolean isGtAlipay) {
            }
        });
        // The WeChat screen is started through the application, so the intent is read from the
        // application's shadow rather than the host's.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WeixinPayActivity.class.getName(), started.getComponent().getClassName());
        Activity weixin = Robolectric.buildActivity(WeixinPayActivity.class, started).setup().get();
        Host.settle(1500);

        assertEquals("1", WeixinPayParamsCacheBean.getInstance().status);
        assertTrue(WeixinPayParamsCacheBean.getInstance().prepayid.startsWith("wx"));
        assertEquals("请先安装微信客户端再使用微信支付", failed[0].getMessage());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(weixin.isFinishing());
        assertEquals("0", standin.Orders.status("25112000005"));
    }

    /** The pay-type page recreated for a rotation stays the caller's; only closing it is a cancel. */
    @Test
    public void payTypePageCancelsOnlyWhenItCloses() {
        // Counts cancel callbacks, so a double cancel would show as 2.
        final int[] canceled = new int[1];
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayCreator.getPayController().enterSelectPayType(host,
                new OrderModelForPay("699.00", "0", "VIP_NH", "310104002", "6001", false), new SelectPayTypeCallback() {
                    @Override
                    public void onPayTypeSelected(SelectedPayTypeInfo model) {
                    }

                    @Override
                    public void onUserCanceled() {
                        canceled[0]++;
                    }
                });
        ActivityController<SelectPayTypeActivity> page = Robolectric.buildActivity(SelectPayTypeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        Host.settle(1500);
        // recreate runs the configuration-change path, such as a rotation; the count must stay 0
        // across it.
        page.recreate();
        Host.settle(1500);
        assertEquals(0, canceled[0]);

        // Finishing the page and then driving its lifecycle down to destroy is what should give
        // exactly one cancel.
        page.get().finish();
        page.pause().stop().destroy();
        assertEquals(1, canceled[0]);
    }

    /** A pay-type answer without its list reaches the caller as a failed request, not as pay types nor a crash. */
    @Test
    public void payTypesAnswerWithoutItsListFails() {
        // The subclass clears the parsed answer's pay-type list before the normal success handling
        // runs, producing an answer without its list.
        PayCreator.setPayManager(new PayManager() {
            @Override
            protected void onGetPayTypesSuccess(GetPayTypeRequest request, VipAPICallback callback, Object data) {
                ((GetPayTypeResponse.Result) data).payTypes = null;
                super.onGetPayTypesSuccess(request, callback, data);
            }
        });
        try {
            Answer answer = new Answer();
            PayCreator.getPayController().getPayTypes(app,
                    new OrderModelForPay("699.00", "0", "VIP_NH", "310104002", "6001", false), answer);
            // await returns once the callback has heard back; the failure comes with code -1 and
            // no result.
            assertNotNull("the caller heard no failure", answer.await().status);
            assertEquals(-1, answer.status.getCode());
            assertNull(answer.result);
        } finally {
            // Runs even when an assertion fails, so later tests get the default manager back.
            PayCreator.setPayManager(null);
        }
    }
}
