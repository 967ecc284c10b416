/*
 * Subclasses change the layout, the adapter type and the statistics page name through
 * provideLayoutResId, provideAdapterType and getStatisticsPageName, and keep everything else.
 * initData must follow initView: it fetches the OrderController, binds the adapter, draws the
 * orders already held and then may start a request. updateDataToUI switches between the list and
 * the no-order view, and tapping an order opens its detail through the controller.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.model.entity.Order;

/**
 * 全部订单列表。行数据由适配器在每次刷新时从OrderController读取，收到ORDERS_REFRESH_ACTION广播时重绘；
 * 待支付、待收货列表继承此类，只换布局和适配器。
 */
public class OrderAllFragment extends BaseFragment {

    protected ListView mOrderList_LV;
    protected View mNoOrder_V;
    protected BaseAdapter mAdapter;
    protected OrderController mController;

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_all_list;
    }

    /**
     * 列表使用的适配器类型
     */
    protected ISDKAdapterCreator.SDKAdapterType provideAdapterType() {
        return ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_ORDER_ALL_LIST;
    }

    @Override
    protected String getStatisticsPageName() {
        return "order_all";
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{OrderActionConstants.ORDERS_REFRESH_ACTION};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        if (OrderActionConstants.ORDERS_REFRESH_ACTION.equals(action)) {
            updateDataToUI();
        }
    }

    @Override
    protected void initView(View rootView) {
        mOrderList_LV = (ListView) rootView.findViewById(R.id.order_base_lv);
        mNoOrder_V = rootView.findViewById(R.id.no_order_rl);
        // Hidden until the first updateDataToUI decides whether any order exists.
        mNoOrder_V.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        mOrderList_LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows whose getItem returns null are ignored rather than opening a detail page.
                Order order = (Order) mAdapter.getItem(position);
                if (order != null) {
                    onOrderClicked(order);
                }
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // Assigned here, so updateDataToUI and onOrderClicked both need initData to have run.
        mController = OrderCreator.getOrderController();
        mAdapter = CartAdapterCreator.getInstance().createAdapter(getActivity(), provideAdapterType());
        mOrderList_LV.setAdapter(mAdapter);
        // Draws the orders the controller already holds before any new request.
        updateDataToUI();
        // A list request already on its way (for example the host's refreshOrder) will broadcast
        // its result, so only start one when none is running.
        if (!mController.isReqOrders()) {
            mController.requestOrders(getActivity());
        }
    }

    /**
     * 适配器在notifyDataSetChanged时重新读取订单
     */
    protected void updateDataToUI() {
        mAdapter.notifyDataSetChanged();
        if (mAdapter.isEmpty()) {
            mOrderList_LV.setVisibility(View.GONE);
            mNoOrder_V.setVisibility(View.VISIBLE);
        } else {
            mOrderList_LV.setVisibility(View.VISIBLE);
            mNoOrder_V.setVisibility(View.GONE);
        }
    }

    /**
     * 按订单状态进入对应的详情页
     */
    protected void onOrderClicked(Order order) {
        // Order matters: the controller's current order number is set before the detail is
        // entered.
        mController.setCurrentSn(order.orderSn);
        mController.enterOrderDetail(getActivity());
    }
}
