/*
 * Shows the order that the OrderController currently holds on a detail screen, and lets the user
 * cancel it from the title bar. initView binds the layout's views. initData gets the controller,
 * renders whatever order it already holds through setData, and then asks it to reload the detail;
 * on success setData runs again. setData re-reads the current order, fills the text rows, shows or
 * hides the optional rows, rebuilds the product rows and switches the title-bar cancel button. A
 * right-button tap goes through doCancelOrder, which picks a confirmation dialog by delivery,
 * payment and purse state; confirming calls requestCancelOrder, whose default success hook closes
 * the host activity.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.cart.ui.adapter.OrderProductAdapter;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;
import com.synerel.sdk.order.model.entity.PayTypeStatus;

public abstract class OrderDetailBaseFragment extends BaseFragment {

    /**
     * Starts hidden in initView and is made visible only by updateWalletAmountInfoToUI for orders
     * that use the purse.
     */
    protected View wallet_money_LL;
    protected View receive_LL;
    protected View order_favourable_money_LL;
    protected View order_coupon_total_LL;

    protected TextView order_shipping_fee_TV;
    protected TextView order_favourable_money_TV;
    protected TextView order_coupon_total_TV;
    protected TextView order_pay_total_TV;
    protected TextView order_product_total_TV;
    protected TextView order_receive_time_TV;
    protected TextView order_invoice_TV;
    protected TableRow order_invoice_panel_TR;
    protected TextView order_address_TV;
    protected TextView order_mobile_TV;
    protected TextView order_consignee_TV;
    protected TextView order_status_TV;
    protected TextView order_pay_type_TV;
    protected TextView order_time_TV;
    protected TextView order_sn_TV;

    protected TextView order_wallet_money_TV;
    protected ViewGroup order_product_custom_VG;

    /**
     * Assigned in initData, so requestOrderDetail and requestCancelOrder must not run before it.
     */
    protected OrderController mController;
    /**
     * Replaced on every setData from the controller and may be null; onRightClicked passes it
     * straight to doCancelOrder.
     */
    protected Order mOrder;

    @Override
    protected int provideLayoutResId() {
        // Subclasses may return another layout, but it must still hold the ids read in initView:
        // order_sn_TV, receive_LL, the favourable and coupon rows and the product container are
        // used without null checks.
        return R.layout.order_base_detail;
    }

    @Override
    protected void initView(View rootView) {

        //init mOrder info
        order_sn_TV = (TextView) rootView.findViewById(R.id.order_sn_tv);
        order_time_TV = (TextView) rootView.findViewById(R.id.order_time_tv);
        order_pay_type_TV = (TextView) rootView.findViewById(R.id.order_pay_type_tv);
        order_status_TV = (TextView) rootView.findViewById(R.id.order_status_tv);
        //invoice
        order_invoice_panel_TR = (TableRow) rootView.findViewById(R.id.order_invoice_panel_tr);

        //init consignee info
        receive_LL = rootView.findViewById(R.id.receive_info_ll);

        // These four are looked up inside receive_LL rather than the root, so they must sit in
        // that container.
        order_consignee_TV = (TextView) receive_LL.findViewById(R.id.order_consignee_tv);
        order_mobile_TV = (TextView) receive_LL.findViewById(R.id.order_mobile_tv);
        order_address_TV = (TextView) receive_LL.findViewById(R.id.order_address_tv);
        order_invoice_TV = (TextView) receive_LL.findViewById(R.id.order_invoice_tv);

        // init receive time
        order_receive_time_TV = (TextView) rootView.findViewById(R.id.order_receive_time_tv);

        //init order fee
        order_product_total_TV = (TextView) rootView.findViewById(R.id.order_product_total_tv);
        order_favourable_money_LL = rootView.findViewById(R.id.ex_fav_money_ll);
        order_favourable_money_TV = (TextView) rootView.findViewById(R.id.order_ex_fav_money_tv);
        order_pay_total_TV = (TextView) rootView.findViewById(R.id.order_pay_total_tv);
        order_coupon_total_LL = rootView.findViewById(R.id.order_coupon_total_ll);
        order_coupon_total_TV = (TextView) rootView.findViewById(R.id.order_coupon_total_tv);
        order_shipping_fee_TV = (TextView) rootView.findViewById(R.id.order_shipping_fee_tv);

        //init product list
        order_product_custom_VG = (ViewGroup) rootView.findViewById(R.id.order_product_custom_ll);

        //wallet amount
        wallet_money_LL = rootView.findViewById(R.id.wallet_money);
        order_wallet_money_TV = (TextView) rootView.findViewById(R.id.order_wallet_money_tv);
        // Hidden from the start so that orders that do not use the purse never show the wallet
        // row.
        ViewUtils.setViewGone(wallet_money_LL);

    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // The controller is fetched before the first setData, which shows any order it already
        // holds; a null order only hides the cancel button, logs and returns.
        mController = OrderCreator.getOrderController();
        setData();
        // Reloads with the progress dialog; the success callback renders the result through
        // setData.
        requestOrderDetail(true);
    }

    /**
     * request order detail info, show progress dialog if requested
     */
    protected void requestOrderDetail(final boolean showProcess) {

        // Captured once so that both callbacks hide the progress dialog on the same context that
        // showed it.
        final Context context = getActivity();
        if (showProcess) {
            CartSupport.showProgress(context);
        }
        // onSuccess does not read result; setData takes the order from
        // mController.getCurrentOrder() instead.
        mController.requestOrderDetail(context, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                // Progress is hidden only when this call showed it, which keeps the
                // showProgress/hideProgress pair balanced.
                if (showProcess) {
                    CartSupport.hideProgress(context);
                }
                setData();
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                if (showProcess) {
                    CartSupport.hideProgress(context);
                }
                // On failure the views keep the data from the previous setData.
                CartSupport.showError(context, apiStatus.getMessage());
            }

        });
    }

    protected void setData() {
        mOrder = mController.getCurrentOrder();

        // Runs before the null check so that a null order still hides the cancel button.
        updateTitlebarByCancelState(mOrder);

        if (mOrder == null) {
            VSLog.warn("order is null");
            return;
        }

        // Unlike the views below, this one is not null-checked, so every layout must contain
        // order_sn_tv.
        order_sn_TV.setText(mOrder.orderSn);

        if (order_time_TV != null) {
            // addTime holds seconds as a numeric string; for example "1500000000" becomes
            // 1500000000000 ms before it is formatted. A null or non-numeric value makes
            // Long.parseLong throw NumberFormatException.
            order_time_TV.setText(Utils.formatDate(Long.parseLong(mOrder.addTime) * 1000L, "yyyy-MM-dd"));
        }

        if (order_pay_type_TV != null) {
            order_pay_type_TV.setText(PayTypeStatus.getDisplayPayType(mOrder));
        }

        if (order_status_TV != null) {
            String status = OrderStatus.getDisplayOrderStatus(mOrder);
            order_status_TV.setText(status);
        }

        // The receive time is filled only here, so without an address it keeps its layout text,
        // even though it is looked up from the root.
        if (mOrder.userAddress != null && receive_LL != null) {
            order_consignee_TV.setText(mOrder.userAddress.consignee);
            order_mobile_TV.setText(mOrder.userAddress.mobile);
            order_address_TV.setText(mOrder.userAddress.getFullAddressName());
            order_receive_time_TV.setText(mOrder.userAddress.getTransportDayHintText());
        }

        // The invoice row is visible only for a non-empty title; otherwise the whole row is set
        // GONE.
        if (!TextUtils.isEmpty(mOrder.invoiceTitle)) {
            if (order_invoice_panel_TR != null)
                order_invoice_panel_TR.setVisibility(View.VISIBLE);
            if (order_invoice_TV != null)
                order_invoice_TV.setText(mOrder.invoiceTitle);
        } else {
            if (order_invoice_panel_TR != null)
                order_invoice_panel_TR.setVisibility(View.GONE);
        }

        // When amounts is null the amount texts are left unchanged and the wallet row stays as it
        // was; the favourable and coupon rows are still hidden below.
        if (mOrder.amounts != null) {
            //product total
            Utils.setTextViewText(order_product_total_TV, getString(R.string.cart_money), mOrder.amounts.goodsTotal);
            //favourable
            Utils.setTextViewText(order_favourable_money_TV, getString(R.string.cart_money_minus), mOrder.amounts.activeFavTotal);
            //pay  total
            Utils.setTextViewText(order_pay_total_TV, getString(R.string.cart_money), mOrder.amounts.payTotal);
            //shipping fee
            Utils.setTextViewText(order_shipping_fee_TV, getString(R.string.cart_money), mOrder.amounts.shippingFee);
            //coupon
            Utils.setTextViewText(order_coupon_total_TV, getString(R.string.cart_money_minus), mOrder.amounts.couponTotal);

            //show wallet info if necessary
            updateWalletAmountInfoToUI(mOrder);
        }

        // The row is hidden when amounts is missing or StringUtils.isEmptyOrZero accepts the
        // value, so a "0" discount adds no row.
        if (mOrder.amounts == null || StringUtils.isEmptyOrZero(mOrder.amounts.activeFavTotal)) {
            order_favourable_money_LL.setVisibility(View.GONE);
        } else {
            order_favourable_money_LL.setVisibility(View.VISIBLE);
        }

        if (mOrder.amounts == null || StringUtils.isEmptyOrZero(mOrder.amounts.couponTotal)) {
            order_coupon_total_LL.setVisibility(View.GONE);
        } else {
            order_coupon_total_LL.setVisibility(View.VISIBLE);
        }

        // Product rows are rebuilt on every setData, including after each reload.
        setProductAdapter();

    }

    // __________________________________________________products adapter_______________________________________________________________//

    private void setProductAdapter() {
        // Clearing first keeps a second setData from adding the same products twice.
        order_product_custom_VG.removeAllViews();

        //获取主项目的Creator工程
        OrderProductAdapter adapter = (OrderProductAdapter) CartAdapterCreator.getInstance().createAdapter(getActivity(), ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_ORDER_PRODUCT);

        // The creator's result is cast to OrderProductAdapter, so it must return that type for the
        // order-product type or the cast throws ClassCastException; a null productList hides the
        // container.
        if (mOrder.productList != null) {
            adapter.setList(mOrder.productList);
            order_product_custom_VG.setVisibility(View.VISIBLE);
            // Each row is built with a null convertView and added at once, so every product gets
            // its own view with no recycling.
            for (int i = 0; i < adapter.getCount(); i++) {
                order_product_custom_VG.addView(adapter.getView(i, null, order_product_custom_VG));
            }
        } else {
            order_product_custom_VG.setVisibility(View.GONE);
        }

    }

    /**
     * update cancel btn
     */
    protected void updateTitlebarByCancelState(Order order) {
        // Uses the same null-safe check as the cancel flow, so the button appears only for orders
        // OrderStatus reports as cancelable.
        if (isOrderCancelable(order)) {
            showRightSDKTitleBarCancelOrder();
        } else {
            hideRightSDKTitleBar();
        }
    }

    /**
     * show cancel sdk title bar btn
     */
    protected void showRightSDKTitleBarCancelOrder() {
        // Does nothing when the host has no SDK title bar.
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setRightVisibility(View.VISIBLE);
            getSDKTitleBar().setRight(R.string.order_cancel_order, R.drawable.order_cancel_icon, 0);
        }
    }

    /**
     * hide cancel sdk title bar btn
     */
    protected void hideRightSDKTitleBar() {
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setRightVisibility(View.GONE);
            getSDKTitleBar().setRightVisibility(View.GONE);
        }
    }

    // __________________________________________________check order status_______________________________________________________________//

    protected boolean isOrderCancelable(Order order) {
        // Each of these checks tests for null first, so the OrderStatus helpers never receive null
        // and a null order counts as false.
        return order != null && OrderStatus.isCancelable(order);
    }

    protected boolean isOrderReturnable(Order order) {
        return order != null && OrderStatus.isReturnable(order);
    }

    protected boolean hasOrderApplyedReturn(Order order) {
        return order != null && OrderStatus.hasOrderApplyedReturn(order);
    }

    protected boolean isOrderOnDelivery(Order order) {
        return order != null && OrderStatus.isOnDelivery(order);
    }

    protected boolean isOrderPaid(Order order) {
        return order != null && OrderStatus.isOrderPaid(order);
    }

    // __________________________________________________cancel order_______________________________________________________________//

    protected void doCancelOrder(Order order) {
        // Order of the checks matters: an order on delivery gets the delivery dialog even if it is
        // paid. A paid order paid by card or only by purse gets the return-to-purse dialog; if the
        // purse was used alongside another pay type, it gets the use-purse message; otherwise the
        // unuse-purse message. A null order passes both checks and reaches doCancelCommonOrder.
        if (isOrderOnDelivery(order)) {
            doCancelUnReceivedOrder(order);
        } else if (isOrderPaid(order)) {
            if (PayTypeStatus.PAY_CARD.is(order.payType) || PayTypeStatus.onlyUsePurse(order)) {
                doCancelPaidReturnToPurseOrder(order);
            } else {
                if (order.isUsePurse()) {
                    doCancelPaidUsePurseOrder(order);
                } else {
                    doCancelPaidUnUsePurseOrder(order);
                }
            }
        } else {
            doCancelCommonOrder(order);
        }
    }

    /**
     * Shows a single button with no listener, so this path informs the user and sends no cancel
     * request.
     */
    protected void doCancelUnReceivedOrder(Order order) {
        Context context = getActivity();
        CustomDialogBuilder dialog = new CustomDialogBuilder(context);
        dialog.text(BaseApplication.getAppContext().getString(R.string.order_cancel_unreceiveorder_dialog_context));
        dialog.midBtn(BaseApplication.getAppContext().getString(R.string.order_cancel_order_confirm), null);
        dialog.build().show();
    }

    /**
     * Has a title and a yes/no pair; only the yes button calls requestCancelOrder.
     */
    protected void doCancelPaidReturnToPurseOrder(final Order order) {
        Context context = getActivity();
        CustomDialogBuilder dialog = new CustomDialogBuilder(context);
        dialog.title(R.string.order_cancel_paid_dialog_title);
        dialog.text(R.string.order_cancel_paidorder_returntopurse_dialog_context);
        dialog.leftBtn(BaseApplication.getAppContext().getString(R.string.order_cancel_order_dialog_no), null);
        dialog.rightBtn(context.getString(R.string.order_cancel_order_dialog_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestCancelOrder(order);
            }
        }).build().show();
    }

    protected void doCancelPaidUsePurseOrder(final Order order) {
        String msgFormat = BaseApplication.getAppContext().getString(R.string.order_cancel_paidorder_usepurse_dialog_context);
        // The display pay type is inserted into the resource's format placeholder.
        String msg = String.format(msgFormat, PayTypeStatus.getDisplayPayType(order));

        Context context = getActivity();
        CustomDialogBuilder dialog = new CustomDialogBuilder(context);
        dialog.title(R.string.order_cancel_paid_dialog_title);
        dialog.text(msg);
        dialog.leftBtn(BaseApplication.getAppContext().getString(R.string.order_cancel_order_dialog_no), null);
        dialog.rightBtn(context.getString(R.string.order_cancel_order_dialog_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestCancelOrder(order);
            }
        }).build().show();
    }

    /**
     * Same flow as doCancelPaidUsePurseOrder with a different message resource.
     */
    protected void doCancelPaidUnUsePurseOrder(final Order order) {
        String msgFormat = BaseApplication.getAppContext().getString(R.string.order_cancel_paidorder_unusepurse_dialog_context);
        String msg = String.format(msgFormat, PayTypeStatus.getDisplayPayType(order));

        Context context = getActivity();
        CustomDialogBuilder dialog = new CustomDialogBuilder(context);
        dialog.title(R.string.order_cancel_paid_dialog_title);
        dialog.text(msg);
        dialog.leftBtn(BaseApplication.getAppContext().getString(R.string.order_cancel_order_dialog_no), null);
        dialog.rightBtn(context.getString(R.string.order_cancel_order_dialog_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestCancelOrder(order);
            }
        }).build().show();
    }

    /**
     * Untitled yes/no dialog for orders that are neither on delivery nor paid.
     */
    protected void doCancelCommonOrder(final Order order) {
        Context context = getActivity();
        CustomDialogBuilder dialog = new CustomDialogBuilder(context);
        dialog.text(BaseApplication.getAppContext().getString(R.string.order_cancel_order_dialog_context));
        dialog.leftBtn(BaseApplication.getAppContext().getString(R.string.order_cancel_order_dialog_no), null);
        dialog.rightBtn(context.getString(R.string.order_cancel_order_dialog_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestCancelOrder(order);
            }
        }).build().show();
    }

    /**
     * Cancels by the orderSn of the given order, not by mOrder.
     */
    protected void requestCancelOrder(Order order) {
        final Context context = getActivity();
        CartSupport.showProgress(context);
        mController.cancelOrder(context, order.orderSn, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                CartSupport.hideProgress(context);
                // Success and failure go through overridable hooks after progress is hidden.
                cancelOrderSuccess(context, result);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                CartSupport.hideProgress(context);
                cancelOrderFailed(context, apiStatus);
            }
        });
    }

    protected void cancelOrderSuccess(Context context, Object result) {
        // By default a successful cancel closes the host activity instead of refreshing the
        // screen.
        finish();
    }


    /**
     * On failure the screen stays open and the API message is shown.
     */
    protected void cancelOrderFailed(Context context, VipAPIStatus apiStatus) {
        CartSupport.showError(context, apiStatus.getMessage());
    }

    // __________________________________________________wallet_______________________________________________________________//

    protected void updateWalletAmountInfoToUI(Order order) {
        // Called only from setData inside its amounts != null branch, which is why mOrder.amounts
        // can be read here without a check.
        if (order != null && order.isUsePurse()) {
            ViewUtils.setViewVisible(wallet_money_LL);
            if (order_wallet_money_TV != null) {
                Utils.setTextViewText(order_wallet_money_TV, getString(R.string.cart_money), mOrder.amounts.surplus);
            }
        } else {
            ViewUtils.setViewGone(wallet_money_LL);
        }
    }

    // _________________________________________________________控制公共部分_______________________________________________________________//

    @Override
    public void onLeftClicked() {
        finish();
    }

    @Override
    public void onRightClicked() {
        // mOrder can be null here if no order was loaded; see doCancelOrder.
        doCancelOrder(mOrder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void finish() {
        // getActivity() is null once the fragment is detached, for example when a callback arrives
        // late, so the guard avoids a NullPointerException.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

}
