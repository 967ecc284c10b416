/*
 * Adds pay controls and a countdown to the base order detail. After the base setData fills the
 * page, the order is handed to OrderPayView and the ticker starts from the order's hourglass
 * value. Both the pay-done broadcast and the end of the countdown reload the order with
 * requestOrderDetail(false), and onDestroy stops the ticker.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.common.view.TimeTickerView;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.ui.view.OrderPayView;

/**
 * 待支付订单详情：在基础详情上加“去付款”和支付倒计时
 */
public class OrderUnPaidDetailFragment extends OrderDetailBaseFragment {

    protected OrderPayView order_pay_view;
    protected TimeTickerView order_time_ticker_TTV;

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_unpaid_detail;
    }

    @Override
    protected String getStatisticsPageName() {
        return "order_detail_unpaid";
    }

    @Override
    protected String[] provideBroadcastActions() {
        // Only this action is listed; this method does not merge in the superclass's list.
        return new String[]{OrderActionConstants.ORDER_PAY_DONE_ACTION};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // Whatever the pay outcome, the order's pay state may have changed.
        if (OrderActionConstants.ORDER_PAY_DONE_ACTION.equals(action)) {
            requestOrderDetail(false);
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        order_pay_view = (OrderPayView) rootView.findViewById(R.id.order_pay_view);
        order_time_ticker_TTV = (TimeTickerView) rootView.findViewById(R.id.order_time_ticker_tv);
    }

    @Override
    protected void setData() {
        super.setData();
        // Without an order there is nothing to pay, so the pay view and the ticker are left
        // untouched.
        if (mOrder == null) {
            return;
        }
        order_pay_view.setOrder(mOrder);
        order_pay_view.registerClickListener();

        // getHourglass must hold a decimal integer string, or parseLong throws
        // NumberFormatException; each setData call, including reloads, starts the ticker again.
        order_time_ticker_TTV.start(Long.parseLong(mOrder.getHourglass()));
        // Attached after start. Only onFinish acts; onTick does nothing.
        order_time_ticker_TTV.setTimerListener(new TimeTickerView.TimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The order can no longer be paid; reload it so the status shows that.
                requestOrderDetail(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopped after the base teardown, so onFinish cannot reload a fragment that is already
        // destroyed.
        order_time_ticker_TTV.stop();
    }
}
