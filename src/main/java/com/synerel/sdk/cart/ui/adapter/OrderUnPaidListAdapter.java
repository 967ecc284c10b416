/*
 * Lists unpaid orders. transferData copies them from the order controller before each refresh.
 * Each row adds the payment type and a countdown to the shared order binding. When a countdown
 * finishes, it triggers an order refresh.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.common.view.TimeTickerView;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.PayTypeStatus;

import java.util.List;

public class OrderUnPaidListAdapter extends OrderBaseAdapter {
    
    protected TimeTickerView orderTimeTickerView;
    
    /**
     * The private no-argument constructor leaves only the Context constructor for callers, and
     * that constructor runs the base initializer.
     */
    private OrderUnPaidListAdapter() {
        super();
    }

    public OrderUnPaidListAdapter(Context context) {
        super.OrderBaseAdapter(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // New views are inflated only when no recycled view is supplied; recycled rows are
            // rebound in place.
            convertView = initView(convertView);            
        }
        setData(convertView, position);
        
        return convertView;
    }

    @Override
    protected void setData(final View convertView, int position) {
        // The base binding runs first. It swallows its own exceptions, so the fields below are
        // still bound even if it fails partway.
        super.setData(convertView, position);
        
        try {
            if (null == mContentData || 0 >= mContentData.size()) {
                return;
            }
            
            Order order = mContentData.get(position);
            if (null == order) {
                return;
            }
            
            TextView mPayTypeTv = (TextView) ViewHolderUtil.get(convertView, R.id.order_pay_type_tv);
            // There is no null check here, so a layout without this view throws, and the catch
            // below handles it.
            mPayTypeTv.setText(PayTypeStatus.getDisplayPayType(order));
            
            orderTimeTickerView = (TimeTickerView)ViewHolderUtil.get(convertView, R.id.order_time_ticker_tv);
            orderTimeTickerView.start(Long.parseLong(order.getHourglass()));
            orderTimeTickerView.setTimerListener( new TimeTickerView.TimerListener() {
                
                @Override
                public void onTick(long millisUntilFinished) {
                    
                }
                
                @Override
                public void onFinish() {
                    // Uses the row view's own context to request an order refresh when the
                    // countdown ends.
                    com.synerel.sdk.order.Order.refreshOrder(convertView.getContext());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View initView(View convertView) {
        convertView = inflater.inflate(R.layout.order_unpaid_item, null);
        return convertView;
    }
    
    @Override
    protected void transferData() {
        // A null result leaves the current rows unchanged. Otherwise the same list object is
        // cleared and refilled, which keeps the reference held in mContentData valid.
        List<Order> tempOrderList = OrderCreator.getOrderController().getUnPaidOrders();
        if (null != tempOrderList) {
            mContentData.clear();
            mContentData.addAll(tempOrderList);
        }
    }
}
