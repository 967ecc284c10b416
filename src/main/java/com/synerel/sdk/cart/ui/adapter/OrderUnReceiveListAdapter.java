/*
 * Lists orders that have not been received, reusing the base adapter's row binding through
 * setData. transferData copies the controller's unreceived orders into mContentData, and a null
 * result leaves the previous contents in place.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;

import java.util.List;

/**
 * Lists the controller's unreceived orders. They are loaded into mContentData by transferData on
 * each notify.
 */
public class OrderUnReceiveListAdapter extends OrderBaseAdapter {

    public OrderUnReceiveListAdapter(Context context) {
        // Calls the base class's initialising method in place of a super constructor call.
        super.OrderBaseAdapter(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.order_unreceive_item, null);
        }
        // The base adapter's setData binds the order at this position to the row.
        setData(convertView, position);
        return convertView;
    }

    @Override
    protected void transferData() {
        List<Order> tempOrderList = OrderCreator.getOrderController().getUnReceiverOrders();
        if (null != tempOrderList) {
            mContentData.clear();
            mContentData.addAll(tempOrderList);
        }
    }
}
