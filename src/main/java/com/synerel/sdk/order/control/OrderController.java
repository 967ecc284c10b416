/*
 * Runs the cart SDK's order flow. It logs the user in, builds create-order requests from the
 * caller's arguments, the session tokens and the currently selected PMS coupon info, and passes
 * them to the OrderManager obtained from OrderCreator. It then sends the user either to the
 * cash-on-delivery result or to online payment through the pay module. The orders being paid and
 * the selected order live in instance fields: creation, setCurrentSn, setCurrentOrder and
 * showOrderPay write them, while detail, cancel and navigation methods read them. After creation,
 * payment, cancellation and return commits it refreshes the order list and announces changes
 * through local broadcasts; static helpers join or sum fields across order lists.
 */
package com.synerel.sdk.order.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;
import com.synerel.sdk.order.model.request.CancelOrderParam;
import com.synerel.sdk.order.model.request.CreateHaitaoOrderParam;
import com.synerel.sdk.order.model.request.CreateOrderParam;
import com.synerel.sdk.order.model.request.GetOrderAllParam;
import com.synerel.sdk.order.model.request.OrderDetailParam;
import com.synerel.sdk.order.model.request.PostEditOrderPaymentParam;
import com.synerel.sdk.order.ui.OrderPayActivity;
import com.synerel.sdk.pay.control.ExecutePayCallback;
import com.synerel.sdk.pay.model.entity.ExecutePayModel;
import com.synerel.sdk.returngoods.ReturnActionConstants;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds per-instance selection state that is not synchronized, so callbacks arriving from the
 * order and pay modules overwrite it in the order they run.
 */
public class OrderController {

    /**
     * 当前维护的订单
     */
    protected String currentSn = null;
    /**
     * Selected order that detail, cancel and routing methods act on; the create-order callbacks
     * set it to the first created order, and it may stay null until something is selected.
     */
    protected Order currentOrder = null;
    /**
     * Orders being paid together, from the last create-order response or a single order set
     * through setCurrentOrder; executePayJustCreated pays this list after creation.
     */
    protected List<Order> currentPayOrders = null;

    /**
     * Each new instance registers its own local receiver for RETURN_COMMIT, so every controller
     * created reloads the order list when a return is committed.
     */
    public OrderController() {

        {
            // 退货提交后刷新订单列表

            BroadcastReceiver localReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (ReturnActionConstants.RETURN_COMMIT.equals(action)) {
                        // Uses the receiver's context for the refresh; the result goes to a plain
                        // VipAPICallback, and a successful refresh still broadcasts
                        // ORDERS_REFRESH_ACTION.
                        requestOrders(context);
                    }
                }

            };
            // Registration happens in the constructor, so the receiver exists from the moment the
            // controller is built.
            LocalBroadcasts.registerLocalReceiver(localReceiver, ReturnActionConstants.RETURN_COMMIT);
        }

    }

    /**
     * Every request and lookup in this class goes through this hook, so a subclass can supply a
     * different manager by overriding it.
     */
    protected OrderManager getOrderManager() {
        return OrderCreator.getOrderManager();
    }

    /**
     * Convenience overload for orders that do not use the wallet; it delegates with usePurse false
     * and a null password.
     */
    public void createOrder(final Context context, //
                            final String paymentWay, // 支付方式名称
                            final String payType, // 支付方式ID
                            final String payId, // 支付ID
                            final String invoiceType,
                            final String invoice, final String addressId, // 购物车
                                                                          // CO2创建订单
                            final boolean isCod, final VipAPICallback callback) {
		createOrder(context, paymentWay, payType, payId, invoiceType, invoice, addressId, isCod, false, null, callback);
    }

    /**
     * The request is only built inside the login callback, so nothing is sent until
     * startNormalLogin reports a user; all failures surface through callback.onFailed.
     */
    public void createOrder(final Context context, //
            final String paymentWay, // 支付方式名称
            final String payType, // 支付方式ID
            final String payId, // 支付ID
            final String invoiceType,
            final String invoice, final String addressId, // 购物车
                                                          // CO2创建订单
            final boolean isCod, final boolean usePurse, final String password, final VipAPICallback callback) {

        /*
         * 创建订单参数中的PMS信息另外获取
         */
        SelectPMSInfo info = VipPMSCreator.getVipPMSController().getCurrentUsedSelectPMSInfo();
        // PMS values are read now and captured as finals, so the coupon selection at call time is
        // used even if it changes while login is in progress; with no selection all three are sent
        // as null.
        final String couponType = (info == null ? null : info.couponType);
        final String favourableId = (info == null ? null : info.favourableId);
        final String brandCoupon = (info == null ? null : info.brandCoupon);

        /*
         * 首先登录，然后进行订单生成、红包和支付
         */
        InternalModuleRegister.getSession().startNormalLogin(context, new SessionCallback() {

            @Override
            public void callback(UserEntity userEntity) {

                // The analytics event spans from login completion to the server answer and is
                // ended in both onSuccess and onFailed.
                CpEvent event = new CpEvent(CpConfig.event_prefix + "pay_submit_order");
                CpEvent.start(event);

                CreateOrderParam param = new CreateOrderParam();
                param.addressId = addressId;
                param.invoice = invoice;
                param.warehouse = CartSupport.getWarehouse(context);
                param.invoiceType = invoiceType;
                param.couponType = couponType;
                param.favourableId = favourableId;
                param.brandCoupon = brandCoupon;
                param.paymentWay = paymentWay;
                param.payId = payId;
                param.payType = payType;
                param.source = CartSupport.getSource();
                // Tokens are read from the session after login completes rather than from
                // userEntity.
                param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
                param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
                param.unionMark = CartConfig.unionMark;
                param.appName = CartSupport.getAppName();
				// The wallet flag travels as a string: true becomes "1", false becomes "0".
				param.usePurse = usePurse ? "1" : "0";
				param.password = password;

                getOrderManager().createOrder(param, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {

                        // Expects data to be a non-empty List<Order>; the first order becomes the
                        // selected order and supplies currentSn.
                        OrderController.this.currentPayOrders = (List<Order>) data;
                        OrderController.this.currentOrder = OrderController.this.currentPayOrders.get(0);
                        OrderController.this.currentSn = OrderController.this.currentOrder.orderSn;

                        // The joined serial numbers of all created orders go into the event under
                        // order_sn_list.
                        String value = OrderController.getOrderSns(OrderController.this.currentPayOrders);
                        CpEvent.property(event, CpEvent.JsonKeyArrayValuePairToString("order_sn_list", value));
                        CpEvent.status(event, true);
                        CpEvent.describe(event, BaseApplication.getAppContext().getString(R.string.order_request_success));
                        CpEvent.end(event);

                        // The caller is told of success before the creation broadcast and before
                        // any payment screen starts.
                        callback.onSuccess(data);

                        // 广播
                        LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_CREATE_ACTION);

                        // Decides between skipping and starting payment; e.g. payTotals "30.00"
                        // and "0" sum to 30, so online payment runs unless isCod. A total of 0 or
                        // one that only contains unparsable entries counts as nothing to pay.
                        float total = getOrderPayTotal(OrderController.this.currentPayOrders);
                        if (isCod || !(total > 0)) {// 货到付款或订单金额为0
                            // On the no-payment path the list is refreshed, the cash-on-delivery
                            // result is shown, and the pay-done broadcast is sent just as after an
                            // online payment.
                            requestOrders(context);
                            enterOrderCodResult(context);
                            // 发出订单支付完成广播
                            LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_PAY_DONE_ACTION);

                        } else {// 在线支付
                            // Pays every created order together, not only currentOrder.
                            executePayJustCreated(context, OrderController.this.currentPayOrders);
                        }
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {

                        // On failure the event gets an empty property and a failure status before
                        // it is closed.
                        CpEvent.property(event, "");
                        CpEvent.status(event, false);
                        CpEvent.describe(event, BaseApplication.getAppContext().getString(R.string.order_request_fail));
                        CpEvent.end(event);

                        callback.onFailed(status);
                    }
                });
            }
        });
    }

    /**
     * Same login, create and pay sequence as createOrder, but for a direct goods purchase. It uses
     * the separate haitao PMS selection and sends goods and goodsNum instead of invoice,
     * payment-way, wallet and app-name fields.
     */
    public void createHaitaoOrder(final Context context, //
                                  final String goods,  //商品信息
                                  final int goodsNum, //商品数
                                  final String payType, // 支付方式ID
                                  final String payId, // 支付ID
                                  final String addressId, //地址
                                  final boolean isCod, final VipAPICallback callback) {

        /*
         * 创建订单参数中的PMS信息另外获取
         */
        SelectPMSInfo info = VipPMSCreator.getVipPMSController().getCurrentUsedSelectHaitaoPMSInfo();
        // Captured before login, as in createOrder, from the haitao-specific PMS selection.
        final String couponType = (info == null ? null : info.couponType);
        final String favourableId = (info == null ? null : info.favourableId);
        final String brandCoupon = (info == null ? null : info.brandCoupon);

        /*
         * 首先登录，然后进行订单生成、红包和支付
         */
        InternalModuleRegister.getSession().startNormalLogin(context, new SessionCallback() {

            @Override
            public void callback(UserEntity userEntity) {

                CpEvent event = new CpEvent(CpConfig.event_prefix + "pay_submit_order");
                CpEvent.start(event);

                CreateHaitaoOrderParam param = new CreateHaitaoOrderParam();
                param.addressId = addressId;
                param.warehouse = CartSupport.getWarehouse(context);
                param.goods = goods;
                // The count is sent as text, e.g. 3 becomes "3".
                param.goodsNum = ""+ goodsNum;
                param.couponType = couponType;
                param.favourableId = favourableId;
                param.brandCoupon = brandCoupon;
                param.payId = payId;
                param.payType = payType;
                param.unionMark = CartConfig.unionMark;
                param.source = CartSupport.getSource();
                param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
                param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();

                getOrderManager().createOrder(param, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {

                        // Stores the response exactly as createOrder does, so later detail and pay
                        // calls see the haitao orders.
                        OrderController.this.currentPayOrders = (List<Order>) data;
                        OrderController.this.currentOrder = OrderController.this.currentPayOrders.get(0);
                        OrderController.this.currentSn = OrderController.this.currentOrder.orderSn;

                        String value = OrderController.getOrderSns(OrderController.this.currentPayOrders);
                        CpEvent.property(event, CpEvent.JsonKeyArrayValuePairToString("order_sn_list", value));
                        CpEvent.status(event, true);
                        CpEvent.describe(event, BaseApplication.getAppContext().getString(R.string.order_request_success));
                        CpEvent.end(event);

                        callback.onSuccess(data);

                        // 广播
                        LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_CREATE_ACTION);

                        // Same rule as createOrder: cash on delivery or a non-positive total skips
                        // online payment.
                        float total = getOrderPayTotal(OrderController.this.currentPayOrders);
                        if (isCod || !(total > 0)) {// 货到付款或订单金额为0
                            requestOrders(context);
                            enterOrderCodResult(context);
                            // 发出订单支付完成广播
                            LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_PAY_DONE_ACTION);

                        } else {// 在线支付
                            executePayJustCreated(context, OrderController.this.currentPayOrders);
                        }
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {

                        CpEvent.property(event, "");
                        CpEvent.status(event, false);
                        CpEvent.describe(event, BaseApplication.getAppContext().getString(R.string.order_request_fail));
                        CpEvent.end(event);

                        callback.onFailed(status);
                    }
                });
            }
        });
    }

    /**
     * 刚创建订单的支付
     */
    protected void executePayJustCreated(final Context context, List<Order> orderList) {
        // Maps the three payment outcomes to follow-up screens. executePay has already shown a tip
        // and refreshed the list before these run.
        ExecutePayCallback callback = new ExecutePayCallback() {

            @Override
            public void onPaySuccess() {
                // Success is handed to CartSupport rather than a result screen from the order
                // flow.
                CartSupport.onPaySuccess(context);
            }

            @Override
            public void onPayFailed(VipAPIStatus error, boolean isGtAlipay) {
            	OrderCreator.getOrderFlow().enterPayFailedResult(context);
            }
			
			@Override
			public void onUserCanceled(boolean isGtAlipay) {
				OrderCreator.getOrderFlow().enterPayCancelResult(context);
			}

		};

        // The wrapper in executePay adds the tip, the refresh and the pay-done broadcast around
        // these handlers.
        executePay(context, orderList, callback);
    }

    /**
     * 支付
     */
    public void executePay(final Context context, List<Order> orderList, final ExecutePayCallback callback) {
        // All orders are paid in one pay-module call identified by their joined serial numbers.
        String orders = getOrderSns(orderList);
        VSLog.info("orders: " + orders);

        ExecutePayModel param = new ExecutePayModel(orders);
        // Every outcome follows the same order: show a tip, refresh the list, forward to the
        // optional caller callback, then broadcast ORDER_PAY_DONE_ACTION. Listeners therefore get
        // the broadcast after failure or cancellation as well.
        InternalModuleRegister.getPay().executePay(context, param, new ExecutePayCallback() {
            @Override
            public void onPaySuccess() {
                CartSupport.showTip(context, context.getString(R.string.order_pay_success_common_msg));
                requestOrders(context);

                // The caller callback is optional here, unlike most methods in this class.
                if (callback != null) {
                    callback.onPaySuccess();
                }
                // 发出订单支付完成广播
                LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_PAY_DONE_ACTION);
            }
            @Override
            public void onPayFailed(VipAPIStatus error, boolean isGtAlipay) {
                CartSupport.showTip(context, context.getString(R.string.order_pay_failed_common_msg));
                requestOrders(context);

                if (callback != null) {
                    callback.onPayFailed(error, isGtAlipay);
                }
                // 发出订单支付完成广播
                LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_PAY_DONE_ACTION);
            }
			
			@Override
			public void onUserCanceled(boolean isGtAlipay) {
				CartSupport.showTip(context, context.getString(R.string.order_pay_cancel_common_msg));
				requestOrders(context);

				if (callback != null) {
					callback.onUserCanceled(isGtAlipay);
				}
				// 发出订单支付完成广播
				LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_PAY_DONE_ACTION);
			}
		});
    }

    /**
     * Changes the payment method of one order, then reloads the order list before reporting back.
     */
    public void updateOrderPayment(final Context context, String orderSn, String payType, String payId,
            final VipAPICallback callback) {
        final PostEditOrderPaymentParam param = new PostEditOrderPaymentParam();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.orderSn = orderSn;
        param.payType = payType;
        param.payId = payId;
        getOrderManager().updateOrderPayment(param, new VipAPICallback() {

            @Override
            public void onSuccess(final Object updateOrderPaymentData) {

                // The caller receives the update response, not the refreshed list, once the
                // refresh finishes.
                requestOrders(context, new VipAPICallback() {

                    @Override
                    public void onSuccess(Object data) {
                        callback.onSuccess(updateOrderPaymentData);
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        // A failed refresh still reports success, because the payment update
                        // itself succeeded.
                        callback.onSuccess(updateOrderPaymentData);
                    }
                });
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);
            }
        });
    }

    /**
     * Branch order matters: an order with a return applied goes to the common detail even if it is
     * also unreceived, because that check comes before isUnReceive. Unpaid wins over both.
     */
    public void enterOrderDetail(Context context) {

        if (currentOrder == null) {
            // With nothing selected, this only logs and does not navigate.
            VSLog.error("enterOrderDetail current order is null!");
        } else {
            if (OrderStatus.isUnPaid(currentOrder)) {
                VSLog.info(" show UnPaidOrderDetail ");
                enterOrderUnPaidDetail(context);
            } else if (OrderStatus.hasOrderApplyedReturn(currentOrder)) {
                VSLog.info(" show OrderDetail ");
                enterOrderCommonDetail(context);
            } else if (OrderStatus.isUnReceive(currentOrder)) {
                VSLog.info(" show UnReceiveOrderDetail ");
                enterOrderUnReceiveDetail(context);
            } else {
                VSLog.info(" show OrderDetail ");
                enterOrderCommonDetail(context);
            }
        }
    }

    public void enterOrderUnPaid(Context context) {
        // Exactly one unpaid order opens its detail directly; zero or several open the list.
        if (getOrderManager().getUnPaidNumber() == 1) {
            // 只有一个时到详情
            setCurrentSn(getOrderManager().getUnPaidOrders().get(0).orderSn);
            enterOrderUnPaidDetail(context);
        } else {
            // 多个时到列表
            enterOrderUnPaidList(context);
        }
    }

    private void enterOrderUnPaidDetail(Context context) {
        OrderCreator.getOrderFlow().enterOrderUnPaidDetail(context);
    }

    private void enterOrderUnPaidList(Context context) {
        OrderCreator.getOrderFlow().enterOrderUnPaidList(context);
    }

    private void enterOrderUnReceiveDetail(Context context) {
        OrderCreator.getOrderFlow().enterOrderUnReceiveDetail(context);
    }

    private void enterOrderCommonDetail(Context context) {
        OrderCreator.getOrderFlow().enterOrderCommonDetail(context);
    }

    public void enterOrderAllList(Context context) {
        OrderCreator.getOrderFlow().enterOrderAllList(context);
    }

    public void enterOrderUnReceiveList(Context context) {
        OrderCreator.getOrderFlow().enterOrderUnReceiveList(context);
    }

    public void enterOrderCodResult(Context context) {
        OrderCreator.getOrderFlow().enterOrderCodResult(context);
    }

    // ============== OPERATION =======================

    public void requestOrders(Context context) {
        // Refresh without a caller-specific result handler; the base VipAPICallback receives the
        // outcome.
        requestOrders(context, new VipAPICallback());
    }

    /**
     * Builds the request from the current session tokens and sends success and failure to
     * overridable hooks, so subclasses can add behaviour.
     */
    public void requestOrders(final Context context, final VipAPICallback callback) {

        final GetOrderAllParam param = new GetOrderAllParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();

        getOrderManager().requestOrders(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                onRequestOrdersSuccess(context, param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onRequestOrdersFailed(context, param, callback, status);
            }
        });
    }

    /**
     * The caller is notified before ORDERS_REFRESH_ACTION goes out, so its own state is updated
     * when listeners react.
     */
    protected void onRequestOrdersSuccess(Context context, GetOrderAllParam param, VipAPICallback callback, Object data) {
        callback.onSuccess(data);

        // 广播
        LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDERS_REFRESH_ACTION);
    }

    /**
     * Failures only notify the caller; no refresh broadcast is sent.
     */
    protected void onRequestOrdersFailed(Context context, GetOrderAllParam param, VipAPICallback callback, VipAPIStatus status) {
        callback.onFailed(status);
    }

    public List<Order> getAllOrders() {
        return getOrderManager().getAllOrders();
    }

    public List<Order> getUnPaidOrders() {
        return getOrderManager().getUnPaidOrders();
    }

    public List<Order> getUnReceiverOrders() {
        return getOrderManager().getUnReceiveOrders();
    }

    public int getUnPaidNumber() {
        return getOrderManager().getUnPaidNumber();
    }

    public int getUnReceiverNumber() {
        return getOrderManager().getUnReceiverNumber();
    }

    // ============== OPERATION =======================

    public void setCurrentSn(String currentSn) {
        // Both fields change together: currentOrder becomes whatever the manager returns for this
        // serial number from its loaded orders.
        this.currentSn = currentSn;
        this.currentOrder = getOrderManager().getOrderBySn(currentSn);
    }

    public void requestOrderDetail(final Context context, final VipAPICallback callback) {

        // Without a selected order or serial number, the caller fails immediately with status -1
        // and no request is sent.
        if (currentOrder == null || currentOrder.orderSn == null) {
            VSLog.error("orderSn == null");
            callback.onFailed(new VipAPIStatus(-1, "没有订单号！"));

        } else {
            final OrderDetailParam param = new OrderDetailParam();
            param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
            param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
            param.ordersn = currentOrder.orderSn;
            // Captures the order sent in the request and passes it to both hooks.
            final Order requestedOrder = currentOrder;

            getOrderManager().requestOrderDetail(param, new VipAPICallback() {

                @Override
                public void onSuccess(Object data) {
                    // The order held when the request was sent is used, so selecting a different
                    // order in between does not affect this response.
                    onRequestOrderDetailSuccess(context, param, callback, data, requestedOrder);
                }

                @Override
                public void onFailed(VipAPIStatus status) {
                    onRequestOrderDetailFailed(context, param, callback, status, requestedOrder);
                }
            });
        }

    }

    /**
     * The currentOrder parameter is the order captured at request time and hides the field of the
     * same name. It is merged with the response only when the returned serial number matches the
     * one requested, and it is passed to the caller either way.
     */
    protected void onRequestOrderDetailSuccess(Context context, OrderDetailParam param, VipAPICallback callback, Object data, Order currentOrder) {
        Order order = (Order) data;

        if (param.ordersn.equals(order.orderSn)) {
            currentOrder.updateOrder(order);
        }

        callback.onSuccess(currentOrder);
    }

    protected void onRequestOrderDetailFailed(Context context, OrderDetailParam param, VipAPICallback callback, VipAPIStatus status, Order currentOrder) {
    	callback.onFailed(status);
    }

    /**
     * With no selected order nothing is sent and the callback is never called.
     */
    public void cancelOrder(final Context context, final VipAPICallback callback) {
        if (currentOrder != null) {
            cancelOrder(context, currentOrder.orderSn, callback);
        }
    }

    public void cancelOrder(final Context context, final String ordersn, final VipAPICallback callback) {
        final CancelOrderParam param = new CancelOrderParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.ordersn = ordersn;
        // A fixed reason code is sent with every cancellation made through this class.
        param.reasonChoice = "10";

        getOrderManager().cancelOrder(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                onCancelOrderSuccess(context, param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                onCancelOrderFailed(context, param, callback, error);
            }
        });

    }

    protected void onCancelOrderSuccess(Context context, CancelOrderParam param, VipAPICallback callback, Object data) {
        // After a cancel succeeds the list is reloaded and the caller's callback receives the
        // refresh result instead of the cancel response.
        requestOrders(context, callback);
    }

    protected void onCancelOrderFailed(Context context, CancelOrderParam param, VipAPICallback callback, VipAPIStatus error) {
        callback.onFailed(error);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start an activity from a non-activity context such as the
     * application context.
     */
    public void showOrderPay(Context context) {
        Intent intent = new Intent(context, OrderPayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    public void showOrderPay(Context context, Order order) {
        // Makes the given order both the selected order and the only order to pay before the pay
        // screen opens.
        setCurrentOrder(order);

        Intent intent = new Intent(context, OrderPayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    // ============== OPERATION =======================
    public void resetOrder() {
        // After the manager clears its data, ORDERS_REFRESH_ACTION tells list screens to redraw.
        getOrderManager().resetOrder();

        LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDERS_REFRESH_ACTION);
    }

    // ============== GETTER / SETTER ===================

    public void setCurrentOrder(Order currentOrder) {
        // Only currentOrder and currentPayOrders change here; getCurrentSn keeps the value from
        // the last setCurrentSn or order creation.
        this.currentOrder = currentOrder;
        List<Order> orders = new ArrayList<Order>();
        orders.add(currentOrder);
        setCurrentPayOrders(orders);
    }

    public Order getCurrentOrder() {
        return this.currentOrder;
    }

    public String getCurrentSn() {
        return this.currentSn;
    }

    public List<Order> getCurrentPayOrders() {
        return currentPayOrders;
    }

    public void setCurrentPayOrders(List<Order> currentPayOrders) {
        this.currentPayOrders = currentPayOrders;
    }

    public boolean isReqOrders() {
        VSLog.info("isReqOrders :" + getOrderManager().getRequestOrderStatus());
        // True only when the manager's request status equals 0; the status is also logged on each
        // call.
        return getOrderManager().getRequestOrderStatus() == 0;
    }

    // ============= HELPER =============================

    /**
     * 获取所有订单的支付总金额
     */
    public static float getOrderPayTotal(List<Order> orderList) {
        // Sums payTotal strings across orders; an entry that fails to parse, or has no amounts, is
        // skipped, e.g. "12.5" and "abc" give 12.5. A null or empty list gives 0.
        float result = 0f;
        if (orderList == null || orderList.isEmpty()) {

            return result;

        } else {

            for (Order o : orderList) {
                try {
                    result += Float.parseFloat(o.amounts.payTotal);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        return result;
    }

    /**
     * 获取所有订单的供应商ID，以 “，”分隔
     */
    public static String getOrderSuppliers(List<Order> orderList) {

        // Takes the order's supplierId; if it is empty, scans the products and keeps the first
        // non-empty supplier found. The result may still be empty or null.
        Utils.IListItemPropertyGetter<Order> getter = new Utils.IListItemPropertyGetter<Order>() {
            @Override
            public String getInterestProperty(Order order) {

                String supplier = order.supplierId;
                if (TextUtils.isEmpty(supplier)) {
                    if (order.productList != null) {
                        for (int i = 0; i < order.productList.size(); i++) {
                            SizeInfo info = order.productList.get(i);
                            if (info != null) {
                                if (info.productInfo != null) {
                                    supplier = info.productInfo.supplierId;
                                }
                            }

                            if (!TextUtils.isEmpty(supplier)) {
                                break;
                            }
                        }
                    }
                }
                return supplier;
            }
        };

        // Joining is delegated to Utils.appendExtraCommaInListItem with the getter above supplying
        // each order's value.
        String supplier = Utils.appendExtraCommaInListItem(orderList, getter);
        return supplier;
    }

    /**
     * 获取所有订单的ID，以 “，”分隔
     */
    public static String getOrderIds(List<Order> orderList) {
        // Same joining helper, picking orderId from each order.
        String request = Utils.appendExtraCommaInListItem(orderList, new Utils.IListItemPropertyGetter<Order>() {
            @Override
            public String getInterestProperty(Order order) {
                return order.orderId;
            }
        });
        return request;
    }

    /**
     * 获取所有订单的sn，以 “，”分隔
     */
    public static String getOrderSns(List<Order> orderList) {
        // Same joining helper with orderSn; this string is what the analytics event and executePay
        // use to identify the orders.
        String request = Utils.appendExtraCommaInListItem(orderList, new Utils.IListItemPropertyGetter<Order>() {
            @Override
            public String getInterestProperty(Order order) {
                return order.orderSn;
            }
        });
        return request;
    }

    /**
     * 是否使用了钱包
     */
    public static boolean isUseWallet(List<Order> orderList) {
        // True as soon as one order reports wallet use; an exception while scanning ends the scan
        // and returns what was found so far.
        boolean result = false;
        if (orderList == null || orderList.isEmpty()) {

            return result;

        } else {

            try {
                for (Order o : orderList) {
                    if (o.isUsePurse()) {
                        result = true;
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * 获取所有订单的钱包支付总金额
     */
    public static float getOrderWalletPay(List<Order> orderList) {
        // Sums each order's surplus through NumberUtils.getFloat; orders whose amounts cannot be
        // read are skipped.
        float result = 0f;
        if (orderList == null || orderList.isEmpty()) {

            return result;

        } else {

            for (Order o : orderList) {
                try {
                    result += NumberUtils.getFloat(o.amounts.surplus);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        return result;
    }

    /**
     * 获取所有订单剩余金额，站在用户角度
     */
    public static float getOrderRemainPay(List<Order> orderList) {
        float result = 0f;
        // Delegates entirely to getOrderPayTotal, so it returns the same sum with the same
        // handling of bad entries.
        result = getOrderPayTotal(orderList);
        return result;
    }

    // ==================== STATIC FUNCTION ===============


    public static void enterCart(Context context) {
        // Static, so it needs no controller instance; navigation is handed to the order flow.
        OrderCreator.getOrderFlow().enterCart(context);
    }

}
