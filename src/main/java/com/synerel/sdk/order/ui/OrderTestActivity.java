/*
 * Test screen with four buttons that drive the order module by hand: one creates an order through
 * the order controller with fixed sample values, and the other three open the all, unpaid and
 * unreceived order lists through an Order instance. On data initialisation that Order instance is
 * asked to refresh.
 */
package com.synerel.sdk.order.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.order.OrderCreator;

public class OrderTestActivity extends BaseActivity {
    /**
     * This Order is com.synerel.sdk.order.Order, not the model entity used by OrderPayActivity.
     */
    Order order = new Order();
    /**
     * The button fields are filled in initView and need to be set before initListener attaches the
     * shared listener to them.
     */
    Button createOrder_BTN;
    Button showOrderAll_BTN;
    Button showUnPaidOrder_BTN;
    Button showUnReceiveOrder_BTN;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_test;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        createOrder_BTN = (Button) findViewById(R.id.create_order_btn);
        showOrderAll_BTN = (Button) findViewById(R.id.show_order_all_btn);
        showUnPaidOrder_BTN = (Button) findViewById(R.id.show_unpaid_order_btn);
        showUnReceiveOrder_BTN = (Button) findViewById(R.id.show_unreceive_order_btn);
    }

    @Override
    protected void initListener() {
        // One listener serves all four buttons and picks the action by comparing the clicked
        // view's id. An id that matches none of them does nothing.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (R.id.create_order_btn == v.getId()) {
                    // Hard-coded sample inputs for order creation; payId and paymentWay are passed
                    // as empty strings.
                    String addressId = "217664062";
                    String invoiceType = "1";
                    // The invoice title comes from a string resource read through the application
                    // context.
                    String invoice = BaseApplication.getAppContext()
                                                    .getString(R.string.order_invoice_title);
                    String payType = "137";
                    String payId = "";
                    String paymentWay = "";
                    // The outcome is only reported by a toast; nothing else on the screen changes
                    // after success or failure.
                    OrderCreator.getOrderController().createOrder(OrderTestActivity.this, paymentWay, payType, payId, invoiceType,
                            invoice, addressId, false, new VipAPICallback() {

                                @Override
                                public void onSuccess(Object result) {
                                    // Success and failure show fixed Chinese toast messages.
                                    ToastUtils.showToast("创建订单成功");
                                }

                                @Override
                                public void onFailed(VipAPIStatus error) {
                                    ToastUtils.showToast("创建订单失败");
                                }

                            });

                } else if (R.id.show_order_all_btn == v.getId()) {
                    // Each list button hands this activity to the Order instance, which opens the
                    // matching order list.
                    order.showOrderAll(OrderTestActivity.this);
                } else if (R.id.show_unpaid_order_btn == v.getId()) {
                    order.showUnPaidOrder(OrderTestActivity.this);
                } else if (R.id.show_unreceive_order_btn == v.getId()) {
                    order.showUnReceiveOrder(OrderTestActivity.this);
                }
            }
        };
        createOrder_BTN.setOnClickListener(onClickListener);
        showOrderAll_BTN.setOnClickListener(onClickListener);
        showUnPaidOrder_BTN.setOnClickListener(onClickListener);
        showUnReceiveOrder_BTN.setOnClickListener(onClickListener);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Refreshes the order data through the same Order instance the buttons use.
        order.refreshOrder(this);
    }

    class OrderBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
        }

    }

}
