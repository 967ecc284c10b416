package com.drarotor.fashion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.entity.PermissionEntity;
import com.drarotor.fashion.pay.PayHelper;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import host.Host;
import host.HostRunner;
import standin.StandIn;
import testsupport.Accounts;
import testsupport.Views;

/** The UnionPay plug-in screen, VPal's web cashier, the pay-success page, and PayMainActivity. */
@RunWith(HostRunner.class)
public class PayScreensTest {

    @Before
    public void setUp() {
        StandIn.get().reset();
        UserEntityKeeper.clear();
        Accounts.login();
    }

    @After
    public void tearDown() {
        UPPayAssistEx.setTestResult("cancel");
    }

    /** resultCode of the last pay-result broadcast (PayHelper.ACTION_PAY_RESULT), or -1. */
    private static int lastPayResult() {
        // Broadcasts pile up over the whole test, so the loop keeps overwriting code and ends with
        // the extra of the last matching intent. When unionPay() runs twice in one test, the
        // second reading therefore reflects the second run. Intents with another action are
        // ignored, and a matching intent without a resultCode extra also gives -1.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        int code = -1;
        for (Intent i : sent) {
            if (PayHelper.ACTION_PAY_RESULT.equals(i.getAction())) {
                code = i.getIntExtra("resultCode", -1);
            }
        }
        return code;
    }

    private static UnionPayActivity unionPay() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnionPayActivity.class);
        // The trade number must reach the plug-in unchanged as its "tn" extra, which the assertion
        // after the started intent checks.
        intent.putExtra("UNION_PAY_TN", "1000000021797000000");
        intent.putExtra("ORDER_ID", "100000002");
        UnionPayActivity screen = Robolectric.buildActivity(UnionPayActivity.class, intent).setup().get();
        // the plug-in's own screen answers; its answer goes back to the screen that started it
        Intent plugin = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("1000000021797000000", plugin.getStringExtra("tn"));
        // PayActivity answers according to UPPayAssistEx.setTestResult. Its result code and result
        // intent are handed to the screen through receiveResult, the way the system would deliver
        // them to onActivityResult.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, plugin).setup().get();
        shadowOf(screen).receiveResult(plugin, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        return screen;
    }

    @Test
    public void unionPayReportsThePluginsAnswer() {
        // The default "cancel" answer must finish the screen and broadcast the failed code.
        // Success is then switched on, and a freshly built screen must broadcast the OK code
        // instead.
        UnionPayActivity cancelled = unionPay();
        assertTrue(cancelled.isFinishing());
        assertEquals(PayHelper.PAY_RESULT_CODE_FAILED, lastPayResult());

        UPPayAssistEx.setTestResult("success");
        UnionPayActivity paid = unionPay();
        assertTrue(paid.isFinishing());
        assertEquals(PayHelper.PAY_RESULT_CODE_OK, lastPayResult());
    }

    @Test
    public void vpalCashierOpensAndBackLeadsToTheFailurePage() {
        String cashier = "http://" + StandIn.get().host() + "/vpal/cashier?order_id=100000002&bank_code=icbc";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VpalWebActivity.enterByUrl(host, "", cashier, true);
        // The screen is built from the exact intent that VpalWebActivity.enterByUrl started from
        // the host activity, so the extras passed to enterByUrl reach it.
        VpalWebActivity web = (VpalWebActivity) Host.start(shadowOf(host).getNextStartedActivity(), 500);
        assertEquals(cashier, shadowOf(web.mWebFragment.mWebView).getLastLoadedUrl());

        web.onBackPressed();
        assertEquals("http://" + StandIn.get().host() + "/vpal/payment/payfailure/",
                shadowOf(web.mWebFragment.mWebView).getLastLoadedUrl());
        assertFalse(web.isFinishing());
    }

    @Test
    public void paySuccessShowsTheBannerAndLeadsToTheOrder() {
        // The success page is opened with a new, empty PermissionEntity in the app cache.
        VfashionApplication.getAppCache().setPermission(new PermissionEntity());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // "2" comes back later as the ORDER_ID extra of the order-detail intent.
        PaySuccessActivity.enter(host, "2", "560");
        PaySuccessActivity done = (PaySuccessActivity) Host.start(shadowOf(host).getNextStartedActivity(), 1500);
        assertEquals(View.VISIBLE, done.findViewById(R.id.bannerIv).getVisibility());

        // back is swallowed
        assertTrue(done.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The order button must start OrderDetailActivity and pass along the order id given to
        // PaySuccessActivity.enter.
        done.findViewById(R.id.order_detail_btn).performClick();
        Intent detail = shadowOf(done).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("ORDER_ID"));
    }

    @Test
    public void payMainShowsItsTwoPayRows() {
        PayMainActivity main = (PayMainActivity) Host.start(
                new Intent(RuntimeEnvironment.getApplication(), PayMainActivity.class), 200);
        // The expected string lists exactly two bracketed row texts in a fixed order. Any other
        // text under the content view would break the match.
        assertEquals("[支付宝支付][银行卡支付]", Views.texts(main.findViewById(android.R.id.content)));
        // Clicking the first pay row must leave PayMainActivity open.
        main.findViewById(R.id.relativePayAliy).performClick();
        assertFalse(main.isFinishing());
    }
}
