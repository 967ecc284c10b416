/*
 * Drives PayHelper from a PayMainActivity built by Robolectric and records every callback answer
 * in answers. setUp resets StandIn, clears the stored user and logs in through Accounts, so each
 * test starts logged in. tearDown restores the PayTask test status, so a status changed in one
 * test does not carry into the next. The first test checks each pay type's visible effect; the
 * second checks how many times a broadcast result reaches the callback.
 */
package com.drarotor.fashion.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.ui.PayMainActivity;
import com.drarotor.fashion.ui.UnionPayActivity;
import com.drarotor.fashion.ui.VpalWebActivity;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import host.Host;
import host.HostRunner;
import standin.LegacyBag;
import standin.StandIn;
import testsupport.Accounts;

/** The pay dispatcher: each pay type of an order to pay goes to its pay service. */
@RunWith(HostRunner.class)
public class PayHelperTest {

    /**
     * Answers in order of arrival: "paid" for a success, the failure message otherwise.
     */
    private final List<String> answers = new ArrayList<>();

    @Before
    public void setUp() {
        // Reset comes before login, so the login lands in the freshly reset state.
        StandIn.get().reset();
        UserEntityKeeper.clear();
        Accounts.login();
    }

    @After
    public void tearDown() {
        PayTask.setTestResultStatus("6001");
    }

    @Test
    public void sendsEachPayTypeToItsService() {
        PayMainActivity host = Robolectric.buildActivity(PayMainActivity.class).setup().get();
        // One helper serves all four pay types in turn, so leftover state between calls is part of
        // what is tested.
        PayHelper pay = new PayHelper(host, recordAnswers());

        pay.doPay("100000002", "", "unionpay");
        Host.settle(1000);
        Intent unionPay = shadowOf(host).getNextStartedActivity();
        assertEquals(UnionPayActivity.class.getName(), unionPay.getComponent().getClassName());
        // The union pay trade number handed to UnionPayActivity begins with the order id.
        assertTrue(unionPay.getStringExtra("UNION_PAY_TN").startsWith("100000002"));

        pay.doPay("100000002", "", "wxpay");
        Host.settle(1000);
        assertEquals("100000002", VfashionApplication.getAppCache().getWxPayEntity().getOrder_id());
        assertTrue(VfashionApplication.getAppCache().getWxPayEntity().getPrepay_id().startsWith("wx100000002"));

        pay.doPay("100000002", "", "vpal_icbc");
        Host.settle(1000);
        Intent vpal = shadowOf(host).getNextStartedActivity();
        assertEquals(VpalWebActivity.class.getName(), vpal.getComponent().getClassName());
        assertTrue(vpal.getStringExtra("WEB_URL"), vpal.getStringExtra("WEB_URL").endsWith("/vpal/cashier?order_id=100000002&bank_code=icbc"));
        // The union pay, WeChat pay and vpal paths start a screen or fill the cache but send no
        // answer to the callback.
        assertTrue(answers.isEmpty());

        pay.doPay("100000002", "", "alipay");
        Host.settle(1500);
        // The status changes between the two alipay calls. The first runs with the status tearDown
        // set and answers "支付失败"; the second answers "paid".
        PayTask.setTestResultStatus("9000");
        pay.doPay("100000002", "", "alipay");
        Host.settle(1500);
        assertEquals("[支付失败, paid]", answers.toString());
        // After the successful payment, the order with this increment id is recorded with status
        // processing.
        assertTrue(LegacyBag.state("orders", "5001").contains("\"increment_id\":\"100000002\",\"status\":\"processing\""));
    }

    @Test
    public void aPayResultReachesTheCallerOnceAndNotAfterTheHostIsGone() {
        ActivityController<PayMainActivity> c = Robolectric.buildActivity(PayMainActivity.class).setup();
        PayHelper pay = new PayHelper(c.get(), recordAnswers());
        // The order is paid twice, yet a single sendPayResult yields one "paid".
        pay.doPay("100000002", "", "unionpay");
        pay.doPay("100000002", "", "unionpay");
        Host.settle(1000);
        PayHelper.sendPayResult(RuntimeEnvironment.getApplication(), true, "", "100000002");
        Host.settle(100);
        assertEquals("[paid]", answers.toString());

        // After destroy, a further result adds no answer, so the list stays "[paid]".
        c.pause().stop().destroy();
        PayHelper.sendPayResult(RuntimeEnvironment.getApplication(), true, "", "100000002");
        Host.settle(100);
        assertEquals("[paid]", answers.toString());
    }

    /** The caller's side: each answer of a payment is recorded, "paid" for a success. */
    private PayHelper.PayCallback recordAnswers() {
        return new PayHelper.PayCallback() {
            @Override
            public void onSuccess() {
                answers.add("paid");
            }

            @Override
            public void onFailed(String msg) {
                answers.add(msg);
            }
        };
    }
}
