/*
 * Second-chance payment screen for orders already created. initView pulls the current pay orders
 * from the order controller, sums their total and builds a pay-type picker; the commit button
 * validates the chosen type and either runs payment or, for cash-on-delivery repay, updates the
 * order's payment method. Success, failure and cancel each finish the screen and move elsewhere,
 * and back navigation returns to the order detail when one order is being paid or to the unpaid
 * list otherwise. When wallet pay is enabled, a panel shows the wallet-paid and remaining amounts.
 */
package com.synerel.sdk.order.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.checkout.CheckoutConfig;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.pay.control.ExecutePayCallback;
import com.synerel.sdk.pay.control.PayTypeListViewHolder;
import com.synerel.sdk.pay.model.entity.OrderModelForPay;
import com.synerel.sdk.pay.model.entity.SelectedPayTypeInfo;

import java.util.List;

public class OrderPayActivity extends BaseActivity {
    protected String orderIds = "";
    /**
     * Filled in initView from the controller's current pay orders and reused by payment and the
     * wallet panel.
     */
    protected List<Order> orderList;
    /**
     * Combined serial string of every order being paid, used both for the pay-type model and for
     * the cod payment update.
     */
    protected String mOrderSn;

    protected RelativeLayout pay_container_RL;
    protected Button orderPayCommit_BTN;

    protected PayTypeListViewHolder mPayTypeFragment;
    /**
     * Taken once when the field is initialised; back() queries it again for the current pay-order
     * count.
     */
    protected OrderController orderController = OrderCreator.getOrderController();

    /**
     * 钱包相关
     */
    protected View order_wallet_pay_layout;
    protected TextView order_wallet_pay_tv; // 已付的钱包金额。
    protected TextView order_remain_pay_tv; // 剩余要支付的金额，这个是要真正支付的金额。

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_pay_container;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        orderPayCommit_BTN = (Button) findViewById(R.id.order_pay_commit_btn);
        initWalletPayView();

        FragmentManager fragmentManager = getSupportFragmentManager();
        orderList = OrderCreator.getOrderController().getCurrentPayOrders();
        final float total = OrderController.getOrderPayTotal(orderList);
        String supplierIds = OrderController.getOrderSuppliers(orderList);
        mOrderSn = OrderController.getOrderSns(orderList);
        String areaId = null;
        String addressId = null;

        // The address of the first order alone supplies areaId and addressId; an empty order list
        // would throw here.
        AddressInfo address = orderList.get(0).userAddress;
        if (address != null) {
            areaId = address.areaId;
            addressId = address.addressId;
        }
        // The float total is turned into text by string concatenation, so 12.5f becomes "12.5".
        OrderModelForPay orderModel =
                new OrderModelForPay(total + "", supplierIds, CartSupport.getWarehouse(this), areaId, addressId,
                        CartConfig.filterCod4Repay, mOrderSn);
        // The pay-type view is placed in pay_container_rl and kept so validatePayType can read the
        // user's choice.
        mPayTypeFragment = InternalModuleRegister.getPay().generatePayTypeView(fragmentManager,
                R.id.pay_container_rl, orderModel);
    }

    @Override
    protected void initListener() {
        orderPayCommit_BTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payment runs only when validation returns true; the cod-repay branch returns
                // false and goes through updateOrder4CodRepay instead.
                if (validatePayType()) {
                    executePay();
                }
            }
        });
    }

    @Override
    public void onLeftClicked() {
        back();
    }

    @Override
    public boolean canFragmentControlSDKTitleBar() {
        return false;
    }

    @Override
    protected String getStatisticsPageName() {
        return "pay_second_time";
    }

    /**
     * Returns true only when a pay type is selected and it is not cod under useCod4Repay. With
     * nothing selected it shows a toast and returns false; in the cod case it starts the order
     * update and also returns false.
     */
    protected boolean validatePayType() {
        SelectedPayTypeInfo selectedPayType = mPayTypeFragment == null ? null : mPayTypeFragment.getSelectedPayType();
        if (selectedPayType == null) {
            CartSupport.showTip(this, getResources().getString(R.string.order_choose_pay_toast));
        }
        // cod 的二次支付需要修改订单支付方式
        else if (CartConfig.useCod4Repay && selectedPayType.isCod()) {
            updateOrder4CodRepay(selectedPayType);
        } else {
            return true;
        }
        return false;
    }

    protected void executePay() {
        final BaseActivity activity = this;
        // Each outcome of the pay flow is routed to an overridable hook, so subclasses can change
        // what happens after payment.
        orderController.executePay(this, orderList, new ExecutePayCallback() {
            @Override
            public void onPaySuccess() {
                onExecutePaySuccess(activity);
            }

            @Override
            public void onPayFailed(VipAPIStatus error, boolean isAheadNotice) {
                onExecutePayFailed(activity, error, isAheadNotice);
            }

            @Override
            public void onUserCanceled(boolean isAheadNotice) {
                onExecutePayCanceled(activity, isAheadNotice);
            }
        });
    }

    /**
     * The screen is finished first, then the success handling runs with this activity as the
     * context.
     */
    protected void onExecutePaySuccess(final Context activity) {
        finish();
        CartSupport.onPaySuccess(activity);
    }

    /**
     * The error and notice flag are ignored here; the screen closes and the pay-failed result flow
     * is opened.
     */
    protected void onExecutePayFailed(final Context activity, VipAPIStatus error, boolean isAheadNotice) {
        finish();
        OrderCreator.getOrderFlow().enterPayFailedResult(activity);
    }

    /**
     * A cancelled payment is handled like pressing back.
     */
    protected void onExecutePayCanceled(final Context activity, boolean isAheadNotice) {
        back();
    }

    /**
     * A progress indicator is shown until the controller answers; both callbacks hide it before
     * calling their hook.
     */
    protected void updateOrder4CodRepay(final SelectedPayTypeInfo selectedPayType) {
        CartSupport.showProgress(this);
        final BaseActivity activity = this;
        orderController.updateOrderPayment(this, mOrderSn, selectedPayType.getPayTypeForNetwork(),
                selectedPayType.getPayIdForNetwork(), new VipAPICallback() {

                    @Override
                    public void onSuccess(Object result) {
                        CartSupport.hideProgress(activity);
                        onUpdateOrder4CodRepaySuccess(activity, result);
                    }

                    @Override
                    public void onFailed(VipAPIStatus error) {
                        CartSupport.hideProgress(activity);
                        onUpdateOrder4CodRepayFailed(activity, error);
                    }
                });
    }

    /**
     * Updating a cod order's payment method is treated as a finished payment, so the success path
     * is the same as a paid order.
     */
    protected void onUpdateOrder4CodRepaySuccess(final Context activity, Object result) {
        finish();
        CartSupport.onPaySuccess(activity);
    }

    /**
     * On failure the screen stays open and shows the error message, so the user can choose again.
     */
    protected void onUpdateOrder4CodRepayFailed(final Context activity, VipAPIStatus error) {
        CartSupport.showError(activity, error.getMessage());
    }

    /**
     * Finishes this screen, then opens order detail when exactly one order is being paid, or the
     * unpaid list otherwise. The count is read again from the controller, not from orderList.
     */
    protected void back() {
        this.finish();
        if (orderController.getCurrentPayOrders()
                           .size() == 1) {
            orderController.enterOrderDetail(this);
        } else {
            orderController.enterOrderUnPaid(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back() runs first, and the key event is still passed on to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initWalletPayData();
    }

    /**
     * The wallet panel starts hidden and becomes visible only once initWalletPayData finds wallet
     * use.
     */
    protected void initWalletPayView() {
        order_wallet_pay_layout = findViewById(R.id.order_wallet_pay_layout);
        order_wallet_pay_tv = (TextView) findViewById(R.id.order_wallet_pay_tv);
        order_remain_pay_tv = (TextView) findViewById(R.id.order_remain_pay_tv);
        ViewUtils.setViewGone(order_wallet_pay_layout);
    }

    protected void initWalletPayData() {
        // With wallet pay switched off, the panel stays hidden as set in initWalletPayView.
        if (!CheckoutConfig.supportWalletPay)
            return;

        // The panel and both amounts are reset before the wallet check, so no stale values stay on
        // screen.
        ViewUtils.setViewGone(order_wallet_pay_layout);
        ViewUtils.setText(order_wallet_pay_tv, null);
        ViewUtils.setText(order_remain_pay_tv, null);


        // Needs orderList to be loaded already by initView.
        boolean isUseWallet = OrderController.isUseWallet(orderList);

        ViewUtils.setViewVisibility(order_wallet_pay_layout, isUseWallet);
        if (isUseWallet) {
            // Both amounts use the same resource format string, each filled with a float from the
            // controller.
            String strFormatRMB = getResources().getString(R.string.wallet_pay_amount_format);

            float walletPay = OrderController.getOrderWalletPay(orderList);
            ViewUtils.setText(order_wallet_pay_tv, String.format(strFormatRMB, walletPay));

            float remainPay = OrderController.getOrderRemainPay(orderList);
            ViewUtils.setText(order_remain_pay_tv, String.format(strFormatRMB, remainPay));
        }
    }
}
