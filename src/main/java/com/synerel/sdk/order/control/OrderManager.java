/*
 * Keeps an in-memory cache of the user's orders and wraps the order API calls that change it.
 * allOrders is the master list, and splitData rebuilds unPaidOrders and unReceiveOrders from it,
 * so it must run again after any change to allOrders or to an order's status. requestOrders
 * replaces the whole cache. createOrder puts new orders at the front, cancelOrder marks an order
 * cancelled locally, and requestOrderDetail merges detail into the cached object. Each wrapper
 * does its bookkeeping before passing the result or failure on to the caller's VipAPICallback.
 */
package com.synerel.sdk.order.control;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;
import com.synerel.sdk.order.model.request.CancelOrderParam;
import com.synerel.sdk.order.model.request.CreateHaitaoOrderParam;
import com.synerel.sdk.order.model.request.CreateOrderParam;
import com.synerel.sdk.order.model.request.GetOrderAllParam;
import com.synerel.sdk.order.model.request.OrderDetailParam;
import com.synerel.sdk.order.model.request.PostEditOrderPaymentParam;
import com.synerel.sdk.order.model.result.CancelOrderResult;
import com.synerel.sdk.order.model.result.CreateOrderResult;
import com.synerel.sdk.order.model.result.OrderAllResult;
import com.synerel.sdk.order.model.result.OrderDetailResult;
import com.synerel.sdk.order.model.result.PostEditOrderPaymentResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单数据管理（订单列表、待支付、待收货）
 */
public class OrderManager {

    /**
     * 订单列表请求状态：请求中、已结束
     */
    public static final int REQUEST_ORDERS_IN_PROCESS = 0;
    public static final int REQUEST_ORDERS_FINISH = 1;

    /**
     * The getters return these field references themselves, so callers see later clears and
     * refills rather than a snapshot.
     */
    protected List<Order> allOrders = new ArrayList<Order>();
    /**
     * The sub-lists hold the same Order objects as allOrders, not copies.
     */
    protected List<Order> unPaidOrders = new ArrayList<Order>();
    protected List<Order> unReceiveOrders = new ArrayList<Order>();
    /**
     * Starts at FINISH, so nothing is reported in progress before the first requestOrders call.
     */
    protected int requestOrderStatus = REQUEST_ORDERS_FINISH;


    /**
     * Application context, used only to load error-message strings.
     */
    protected Context mContext;

    public OrderManager() {
        mContext = BaseApplication.getAppContext();
    }

    public List<Order> getAllOrders() {
        return allOrders;
    }

    public List<Order> getUnPaidOrders() {
        return unPaidOrders;
    }

    public List<Order> getUnReceiveOrders() {
        return unReceiveOrders;
    }

    public int getUnPaidNumber() {
        return unPaidOrders.size();
    }

    public int getUnReceiverNumber() {
        return unReceiveOrders.size();
    }

    /**
     * Linear scan of allOrders by orderSn. Returns null for a null or empty serial, or when the
     * order isn't cached, for example when a detail is opened before any list has loaded.
     */
    public Order getOrderBySn(String orderSn) {
        if (TextUtils.isEmpty(orderSn)) {
            return null;
        }

        for (Order order : allOrders) {
            if (orderSn.equals(order.orderSn)) {
                return order;
            }
        }
        return null;
    }

    /**
     * 创建订单
     *
     * @param couponParam
     */
    public void createOrder(CreateOrderParam couponParam, final VipAPICallback callback) {

        // On success, the created orders go to the front of allOrders. splitData then rebuilds the
        // sub-lists from every order.
        AQueryCallbackUtil.post(APIConfig.POST_CREATE_ORDER, couponParam, CreateOrderResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object object) {
                List<Order> createOrders = (List<Order>) object;
                if (createOrders != null) {
                    // Inserting at index 0 keeps the newest orders first: a result [A, B] turns
                    // allOrders [C] into [A, B, C].
                    allOrders.addAll(0,createOrders);
                    splitData();
                }
                callback.onSuccess(object);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                // Codes 15002 and 15004 get fixed localized prompts. Any other failure keeps the
                // server's message, and only a null or empty message is replaced with
                // order_create_failed.
                if (15002 == apiStatus.getCode()) {
                    apiStatus.message(mContext.getString(R.string.cart_empty_prompt));
                } else if (15004 == apiStatus.getCode()) {
                    apiStatus.message(mContext.getString(R.string.coupon_disabled_prompt));
                } else if (apiStatus.getMessage() == null || apiStatus.getMessage().length() == 0) {
                    apiStatus.message(mContext.getString(R.string.order_create_failed));
                }
                callback.onFailed(apiStatus);
            }
        });
    }

    /**
     * 创建订单（海淘）
     *
     * @param param
     * @param callback
     */
    public void createOrder(CreateHaitaoOrderParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.post(APIConfig.POST_CREATE_HAITAO_ORDER, param, CreateOrderResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object object) {
                List<Order> createOrders = (List<Order>) object;
                if (createOrders != null) {
                    allOrders.addAll(0,createOrders);
                    splitData();
                }
                callback.onSuccess(object);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                // This variant maps only code 15004, so a 15002 response keeps the server's
                // message.
                if (15004 == apiStatus.getCode()) {
                    apiStatus.message(mContext.getString(R.string.coupon_disabled_prompt));
                } else if (apiStatus.getMessage() == null || apiStatus.getMessage().length() == 0) {
                    apiStatus.message(mContext.getString(R.string.order_create_failed));
                }
                callback.onFailed(apiStatus);
            }
        });
    }

    /**
     * 支付方式修改接口
     *
     * @param param    订单修改参数
     * @param callback 回调
     */
    public void updateOrderPayment(PostEditOrderPaymentParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.post(APIConfig.POST_EDIT_ORDER_PAYMENT, param, PostEditOrderPaymentResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object object) {
                callback.onSuccess(object);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                callback.onFailed(apiStatus);
            }
        });
    }

    /**
     * 在各个地方会用到的订单接口
     *
     * @param orderParam
     */
    public void requestOrders(GetOrderAllParam orderParam, final VipAPICallback callback) {
        // Set before the request so other screens can check getRequestOrderStatus; both callbacks
        // set it back to FINISH.
        requestOrderStatus = REQUEST_ORDERS_IN_PROCESS;
        AQueryCallbackUtil.get(APIConfig.GET_ORDERS, orderParam, OrderAllResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object object) {
                // All three lists are cleared first, so a null result leaves an empty cache. If
                // the cast or splitData throws, the finally block still reports success with
                // whatever allOrders holds and clears the in-process flag.
                try {
                    allOrders.clear();
                    unPaidOrders.clear();
                    unReceiveOrders.clear();
                    if (object != null) {
                        allOrders.addAll((List<Order>) object);
                        splitData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    callback.onSuccess(allOrders);
                    requestOrderStatus = REQUEST_ORDERS_FINISH;
                }
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                callback.onFailed(apiStatus);
                requestOrderStatus = REQUEST_ORDERS_FINISH;
            }
        });
    }

    /**
     * 将订单分类成待支付和待收货
     */
    public void splitData() {
        // Each order lands in at most one sub-list, because unpaid is checked first. An order goes
        // to unReceiveOrders only when it is not unpaid, has no return applied for, and
        // isUnReceive holds. A cash-on-delivery order with status "0" is never unpaid, so it can
        // count as awaiting receipt.
        unPaidOrders.clear();
        unReceiveOrders.clear();
        for (Order order : allOrders) {
            if (OrderStatus.isUnPaid(order)) {
                unPaidOrders.add(order);
            } else if (!OrderStatus.hasOrderApplyedReturn(order)) { //待收货要求该订单未申请退货
                if (OrderStatus.isUnReceive(order)) {
                    unReceiveOrders.add(order);
                }
            }
        }
    }

    public void requestOrderDetail(final OrderDetailParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.get(APIConfig.GET_ORDER_DETAIL, param, OrderDetailResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object object) {
                List<Order> orders = (List<Order>) object;
                Order temp = orders.get(0);
                if (temp != null) {
                    // A cached order is overwritten in place, so every list and screen holding it
                    // sees the new fields, and that object is returned. An order that isn't cached
                    // is returned without being added to the cache. The sub-lists are not rebuilt
                    // here.
                    Order order = getOrderBySn(param.ordersn);
                    if (order == null) {
                        order = temp;
                    } else {
                        order.updateOrder(temp);
                    }
                    callback.onSuccess(order);
                } else {
                    callback.onFailed(new VipAPIStatus(-1, mContext.getString(R.string.order_detail_failed)));
                }
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                callback.onFailed(apiStatus);
            }
        });
    }

    /**
     * 取消订单
     *
     * @param params
     * @param callback
     */
    public void cancelOrder(final CancelOrderParam params, final VipAPICallback callback) {
        AQueryCallbackUtil.post(APIConfig.POST_CANCEL_ORDER, params, CancelOrderResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object object) {
                // The order is marked cancelled locally instead of being fetched again; a null
                // result from the lookup is ignored by setCancelSuccessStatusLocal. splitData then
                // drops the order from unPaidOrders, because isUnPaid rejects the cancel status.
                Order orderBySn = getOrderBySn(params.ordersn);
                OrderStatus.setCancelSuccessStatusLocal(orderBySn);

                splitData();
                callback.onSuccess(object);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                callback.onFailed(apiStatus);
            }
        });
    }

    public int getRequestOrderStatus() {
        return requestOrderStatus;
    }

    /**
     * 清空内存数据
     */
    public void resetOrder() {
        // Leaves requestOrderStatus unchanged.
        allOrders.clear();
        unPaidOrders.clear();
        unReceiveOrders.clear();
    }
}
