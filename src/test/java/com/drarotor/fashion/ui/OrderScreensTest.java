/*
 * Drives the old order screens against order and reservation state held by StandIn's LegacyBag.
 * Every test resets StandIn and logs in first, and tearDown sets the Alipay test status back. The
 * list screens are reached through PersonalOrderListActivity, with lists finding their filled
 * pull-to-refresh lists. A row tap gives the next screen's intent, and that screen is then started
 * with Host. Results between the reason screens are passed back by hand. After a pay, cancel or
 * return, the test reads LegacyBag.state as a JSON array and checks that the change reached it.
 * One test stops Volley's queue to hold back the order's loading until after a tap.
 */
package com.drarotor.fashion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.android.volley.RequestQueue;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.widget.HeaderView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import host.Host;
import host.HostRunner;
import standin.LegacyBag;
import standin.StandIn;
import testsupport.Accounts;
import testsupport.Views;

/** The old order list, an order's detail, paying an order, try-on reservations, a return. */
@RunWith(HostRunner.class)
public class OrderScreensTest {

    @Before
    public void setUp() {
        StandIn.get().reset();
        UserEntityKeeper.clear();
        Accounts.login();
    }

    @After
    public void tearDown() {
        // Only the pay test sets 9000, so this puts 6001 back after every test to keep that status
        // from reaching the others.
        PayTask.setTestResultStatus("6001");
    }

    private static String screen(Activity a) {
        return Views.texts(a.getWindow().getDecorView());
    }

    /** The list views of the pull-to-refresh lists under a view that show rows. */
    private static List<ListView> lists(View v, List<ListView> out) {
        // Collects a pull-to-refresh list only when its adapter already has at least one row, and
        // does not search inside a list it has collected. Anything else that is a ViewGroup,
        // including a pull-to-refresh list with no rows, has its children searched in order. Index
        // 0 of the result is therefore the first filled list found depth-first.
        if (v instanceof PullToRefreshListView && ((PullToRefreshListView) v).getRefreshableView().getAdapter() != null
                && ((PullToRefreshListView) v).getRefreshableView().getAdapter().getCount() > 0) {
            out.add(((PullToRefreshListView) v).getRefreshableView());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                lists(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void orderListOpensAnOrderToPayByItsId() {
        PersonalOrderListActivity orders = (PersonalOrderListActivity) Host.start(
                new Intent(RuntimeEnvironment.getApplication(), PersonalOrderListActivity.class), 1500);
        ListView all = lists(orders.getWindow().getDecorView(), new ArrayList<ListView>()).get(0);
        View newest = all.getAdapter().getView(0, null, all);
        String row = Views.texts(newest);
        // Row 0 is the newest order: order number 100000002, awaiting payment.
        assertTrue(row, row.contains("[订单编号: 100000002][订单金额: ￥560.00][订单状态: 待付款]"));
        assertTrue(Views.texts(all.getAdapter().getView(1, null, all)).contains("[订单状态: 已发货]"));

        newest.findViewById(R.id.clickable_linear).performClick();
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(PersonalOrderCommitActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen gets the order's id, 2, not its order number 100000002.
        assertEquals("2", pay.getStringExtra("ORDER_ID"));
    }

    @Test
    public void orderDetailShowsItsGoodsAndShipment() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        // Id 1 is the shipped order number 100000001, which has two goods.
        intent.putExtra("ORDER_ID", "1");
        OrderDetailActivity detail = (OrderDetailActivity) Host.start(intent, 1500);
        String screen = screen(detail);
        assertTrue(screen, screen.contains("[订单编号: 100000001]"));
        assertTrue(screen, screen.contains("[快递单号: 顺丰速运 SF1234567890]"));
        assertTrue(screen, screen.contains("[针织开衫]"));
        assertTrue(screen, screen.contains("[羊绒围巾]"));
        assertTrue(screen, screen.contains("[订单金额: ￥978.00]"));
    }

    @Test
    public void anOrderToPayIsPaidThroughAlipay() throws Exception {
        // Sets the status that PayTask answers with in tests, so the pay step below completes.
        PayTask.setTestResultStatus("9000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalOrderCommitActivity.class);
        intent.putExtra("ORDER_ID", "2");
        PersonalOrderCommitActivity pay = (PersonalOrderCommitActivity) Host.start(intent, 1500);
        assertTrue(screen(pay), screen(pay).contains("[亚麻休闲衬衫]"));
        // goods of home: no overseas notice, the order's invoice shown
        assertTrue(screen(pay), !screen(pay).contains("海外商品") && screen(pay).contains("[不需要发票]"));

        pay.findViewById(R.id.commit_btn).performClick();
        Host.settle(2000);
        // The test reads order 2 as the second entry of the array for 5001.
        JSONObject order = new JSONArray(LegacyBag.state("orders", "5001")).getJSONObject(1);
        assertEquals("processing", order.getString("status"));
        Intent done = shadowOf(pay).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("2", done.getStringExtra("ORDER_ID"));
    }

    @Test
    public void payTappedBeforeTheOrderHasLoadedDoesNothing() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalOrderCommitActivity.class);
        intent.putExtra("ORDER_ID", "2");
        // a slow network: the order's requests wait in the queue until the tap is done
        RequestQueue network = VfashionApplication.get().getRequestQueue();
        // Stopping the queue holds the screen's requests without failing them. Restarting it after
        // the tap lets them run, so the tap is sure to come before the order has loaded.
        network.stop();
        PersonalOrderCommitActivity pay = (PersonalOrderCommitActivity) Host.start(intent, 300);
        pay.findViewById(R.id.commit_btn).performClick();
        network.start();
        Host.settle(1500);
        assertTrue(screen(pay), screen(pay).contains("[亚麻休闲衬衫]"));
        // The goods loaded after the restart, yet nothing was started and the order is still
        // pending. This shows the early tap was dropped, not queued.
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals("pending", new JSONArray(LegacyBag.state("orders", "5001")).getJSONObject(1).getString("status"));
    }

    @Test
    public void aBookedReservationIsCancelled() throws Exception {
        PersonalOrderListActivity host = (PersonalOrderListActivity) Host.start(
                new Intent(RuntimeEnvironment.getApplication(), PersonalOrderListActivity.class), 1000);
        // The reservation fragment is added over the order list host and run at once, so its rows
        // load during the wait below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, O2oOrderFragment.newInstance()).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        Host.settle(1500);
        ListView all = null;
        for (ListView l : lists(host.getWindow().getDecorView(), new ArrayList<ListView>())) {
            // Keeps the list whose first row shows a reservation time. If several lists match, the
            // last one found wins.
            if (Views.texts(l.getAdapter().getView(0, null, l)).contains("预约时间")) {
                all = l;
            }
        }
        View booked = all.getAdapter().getView(0, null, all);
        assertTrue(Views.texts(booked), Views.texts(booked).contains("[奥蕾尔 淮海中路店][订单状态: 预约成功]"));
        assertTrue(Views.texts(all.getAdapter().getView(1, null, all)).contains("[订单状态: 已完成]"));

        booked.findViewById(R.id.clickable_linear).performClick();
        // The detail is started for a result, so the test takes the intent and starts the screen
        // itself.
        Intent next = shadowOf(host).getNextStartedActivityForResult().intent;
        O2oOrderDetailActivity detail = (O2oOrderDetailActivity) Host.start(next, 300);
        ((HeaderView) detail.findViewById(R.id.order_detail_head_view)).findViewWithTag(3).performClick();
        Host.settle(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle(1500);

        assertTrue(detail.isFinishing());
        JSONObject reservation = new JSONArray(LegacyBag.state("reservations", "5001")).getJSONObject(1);
        // The test reads this reservation as the second entry of 5001's array and expects its
        // status to become 2.
        assertEquals("2", reservation.getString("status"));
    }

    @Test
    public void aReturnIsRequestedWithItsReason() throws Exception {
        // the order is opened from the old order list; the return screen is then started by its intent
        PersonalOrderListActivity orders = (PersonalOrderListActivity) Host.start(
                new Intent(RuntimeEnvironment.getApplication(), PersonalOrderListActivity.class), 1500);
        ListView all = lists(orders.getWindow().getDecorView(), new ArrayList<ListView>()).get(0);
        all.getAdapter().getView(1, null, all).findViewById(R.id.clickable_linear).performClick();
        // Row 1 is the shipped order, id 1, whose two goods the return screen then shows.
        assertEquals("1", shadowOf(orders).getNextStartedActivity().getStringExtra("ORDER_ID"));

        B2cReturnActivity returns = (B2cReturnActivity) Host.start(
                new Intent(RuntimeEnvironment.getApplication(), B2cReturnActivity.class), 300);
        assertTrue(screen(returns), screen(returns).contains("[针织开衫]") && screen(returns).contains("[羊绒围巾]"));
        returns.findViewById(R.id.check_return_item_btn).performClick();
        Intent askReason = shadowOf(returns).getNextStartedActivityForResult().intent;
        ReasonActivity reason = Robolectric.buildActivity(ReasonActivity.class, askReason).setup().get();
        ListView reasons = (ListView) reason.findViewById(R.id.reason_listview);
        assertEquals(4, reasons.getAdapter().getCount());
        // One minus tap before a reason is chosen, which the qty check below reads back as 1.
        reason.findViewById(R.id.count_minus_btn).performClick();
        // Position 3 is the fourth and last reason. Choosing it opens the screen for a typed memo.
        reasons.performItemClick(null, 3, 3);
        Intent askMemo = shadowOf(reason).getNextStartedActivityForResult().intent;
        OtherReasonActivity other = Robolectric.buildActivity(OtherReasonActivity.class, askMemo).setup().get();
        ((EditText) other.findViewById(R.id.other_reason_edittext)).setText("颜色与图片不同");
        ((HeaderView) other.findViewById(R.id.other_reason_head_view)).findViewWithTag(3).performClick();
        // Robolectric does not hand results back between activities, so each result is passed to
        // its caller by hand: first the memo to the reason screen, then the reason to the return
        // screen.
        shadowOf(reason).receiveResult(askMemo, shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
        reason.findViewById(R.id.ok_btn).performClick();
        shadowOf(returns).receiveResult(askReason, shadowOf(reason).getResultCode(), shadowOf(reason).getResultIntent());

        returns.findViewById(R.id.commit_btn).performClick();
        Host.settle(1500);
        assertTrue(returns.isFinishing());
        // The return is stored on the first entry of 5001's orders, order 1, under returns.
        JSONObject asked = new JSONArray(LegacyBag.state("orders", "5001")).getJSONObject(0).getJSONArray("returns").getJSONObject(0);
        assertEquals("6801", asked.getString("item_id"));
        assertEquals("1", asked.getString("qty"));
        assertEquals("0", asked.getString("reason_id"));
        assertEquals("颜色与图片不同", asked.getString("reason_memo"));
    }

    @Test
    public void aTapOnAReturnRowChecksItAndAsksForItsReason() {
        PersonalOrderListActivity orders = (PersonalOrderListActivity) Host.start(
                new Intent(RuntimeEnvironment.getApplication(), PersonalOrderListActivity.class), 1500);
        ListView all = lists(orders.getWindow().getDecorView(), new ArrayList<ListView>()).get(0);
        all.getAdapter().getView(1, null, all).findViewById(R.id.clickable_linear).performClick();
        shadowOf(orders).getNextStartedActivity(); // the order's detail: the return screen is started by its intent
        B2cReturnActivity returns = (B2cReturnActivity) Host.start(
                new Intent(RuntimeEnvironment.getApplication(), B2cReturnActivity.class), 300);

        // The row's own click area does what the checkbox does: it checks the item and asks for a
        // reason.
        returns.findViewById(R.id.clickable_linear).performClick();
        assertTrue(((CheckBox) returns.findViewById(R.id.check_return_item_btn)).isChecked());
        Intent askReason = shadowOf(returns).getNextStartedActivityForResult().intent;
        assertEquals(ReasonActivity.class.getName(), askReason.getComponent().getClassName());
    }
}
