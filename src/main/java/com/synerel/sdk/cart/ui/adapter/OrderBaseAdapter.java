/*
 * Base adapter for order lists. It keeps a list of orders that a subclass refills in transferData,
 * and it calls transferData before every notifyDataSetChanged or notifyDataSetInvalidated. setData
 * binds the fields shared by every row: add date, pay total, status text and the first product's
 * image. updatePayUI then shows the rebuy panel, the pay panel with its countdown, or neither.
 * Subclasses must call the OrderBaseAdapter(Context) method before use, because the context,
 * controller and inflater stay null until it runs.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.common.view.TimeTickerView;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;
import com.synerel.sdk.order.ui.view.OrderPayView;
import com.synerel.sdk.order.ui.view.OrderRebuyView;

import java.util.ArrayList;
import java.util.List;

public abstract class OrderBaseAdapter extends BaseAdapter {
    protected List<Order> mContentData = new ArrayList<Order>();
    protected Context mContext;
    protected LayoutInflater inflater;
    /**
     * Created once from the first row that has products, then reused for later rows by pointing it
     * at each row's image view.
     */
    protected AQuery mAQuery;
    protected OrderController mController;
    
    /**
     * These view fields hold only the views of the row bound most recently, and each setData call
     * overwrites them.
     */
    protected TextView  mAddTimeTv;
    protected TextView  mStatusTv;
    protected TextView  mPayTotalTv;
    
    protected View order_rebuy_pay_ll;
    protected View order_rebuy_panel;
    protected OrderRebuyView rebuy_view;
    protected View order_pay_panel;
    protected OrderPayView order_pay_view;
    protected TimeTickerView mTimeTicker_TTV;

    protected OrderBaseAdapter() {
    }

    /**
     * This is an ordinary method, not a constructor, because it declares a void return type.
     * Subclasses call it explicitly, as super.OrderBaseAdapter(context), to set the context, the
     * controller and the inflater.
     */
    public void OrderBaseAdapter(Context context) {
        this.mContext = context;
        mController = OrderCreator.getOrderController();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return null != mContentData ? mContentData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is empty; for a non-empty list, a position out of range still
        // throws from get.
        return null == mContentData || 0 >= mContentData.size() ? null : mContentData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        // The data is refreshed before super notifies observers, so the getCount and getView calls
        // that follow see the new list.
        transferData();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        transferData();
        super.notifyDataSetInvalidated();
    }

    /**
     * This is package-private, and subclasses may widen it to protected, as OrderUnPaidListAdapter
     * does.
     */
    abstract void transferData();

    protected void setData(final View convertView, int position) {
        // Any exception here, such as a NumberFormatException from a non-numeric time, is printed,
        // and the rest of the row stays unbound.
        try {
            if (null == mContentData || 0 >= mContentData.size()) {
                return;
            }
            Order order = mContentData.get(position);
            if (null == order) {
                return;
            }
            
            mAddTimeTv =  (TextView) ViewHolderUtil.get(convertView, R.id.order_add_time_tv);
            if (null != mAddTimeTv) {
                // addTime is in seconds, so it is multiplied into milliseconds; for example, "120"
                // becomes 120000.
                String addTime = Utils.formatDate((Long.parseLong(order.addTime) * 1000), "yyyy-MM-dd");
                mAddTimeTv.setText(addTime);
            }
            mPayTotalTv =  (TextView) ViewHolderUtil.get(convertView, R.id.order_price_tv);
            if (null != mPayTotalTv) {
                Utils.setTextViewText(mPayTotalTv, mContext.getString(R.string.cart_money), order.amounts.payTotal);
            }
            mStatusTv = (TextView) ViewHolderUtil.get(convertView, R.id.order_status_tv);
            if (null != mStatusTv) {
                String status = OrderStatus.getDisplayOrderStatus(order);
                mStatusTv.setText(status);
            }
            
            // Only the first product's image is shown, and an order with no products leaves
            // whatever image the recycled row already had.
            if (null != order.productList && 0 < order.productList.size()) {
                if (null == mAQuery) {
                    mAQuery = new AQuery(convertView);
                }
                ((AQuery)mAQuery.id((ImageView) ViewHolderUtil.get(convertView, R.id.order_product_iv)))
                        .image(order.productList.get(0).productInfo.image, true, true);
            }
            updatePayUI(convertView, order);
            
            
        } catch (Exception e) {
            e.printStackTrace();
        }
       
    }
    
    /**
     * If any of the three containers is missing from the row layout, the method returns before
     * changing visibility. Such layouts therefore show no pay or rebuy area.
     */
    private void updatePayUI(final View convertView, Order order) {
        order_rebuy_pay_ll = ViewHolderUtil.get(convertView, R.id.order_rebuy_pay_ll);
        if (null == order_rebuy_pay_ll) {
            return;
        }
        order_rebuy_panel = ViewHolderUtil.get(convertView, R.id.order_rebuy_panel);
        if (null == order_rebuy_panel) {
            return;
        }
        order_pay_panel = ViewHolderUtil.get(convertView, R.id.order_pay_panel);
        if (null == order_pay_panel) {
            return;
        }
        // The rebuy flag is checked first, so an order with rebuySwitch set shows the rebuy panel
        // even if it is unpaid.
        if (order.rebuySwitch) {
            order_rebuy_pay_ll.setVisibility(View.VISIBLE);
            order_rebuy_panel.setVisibility(View.VISIBLE);
            order_pay_panel.setVisibility(View.GONE);
            // 再次购买
            rebuy_view = (OrderRebuyView) ViewHolderUtil.get(convertView, R.id.rebuy_view);
            if (null != rebuy_view) {
                // 初始化再次购买的时候，需要设置order
                rebuy_view.setOrder(order);
                rebuy_view.registerClickListener();
            }
        } else {
            // 未支付订单，显示去支付panel
            if (OrderStatus.isUnPaid(order)) {
                order_rebuy_pay_ll.setVisibility(View.VISIBLE);
                order_rebuy_panel.setVisibility(View.GONE);
                order_pay_panel.setVisibility(View.VISIBLE);
                // The pay view and its ticker are looked up inside the pay panel rather than the
                // whole row.
                order_pay_view = (OrderPayView) ViewHolderUtil.get(order_pay_panel, R.id.order_pay_view);

                if (null != order_pay_view) {
                    // 初始化去支付的时候，需要设置order
                    order_pay_view.setOrder(order);
                    order_pay_view.registerClickListener();
                    mTimeTicker_TTV = (TimeTickerView) ViewHolderUtil.get(order_pay_panel,
                            R.id.order_pay_account_ttv);
                    if(null != mTimeTicker_TTV){
                        mTimeTicker_TTV.setTickFormat(1);
                        // A non-numeric hourglass value throws here, and setData's catch handles
                        // it.
                        mTimeTicker_TTV.start(Long.parseLong(order.getHourglass()));
                    }
                }
            } else {
                // Orders that are neither rebuyable nor unpaid hide the whole pay and rebuy
                // container.
                order_rebuy_pay_ll.setVisibility(View.GONE);
            }
        }
    }
}
