/*
 * A button on the order detail screen that starts payment for its order. A click either opens the
 * pay screen through the order controller or, when the order's hourglass has ended, shows a tip
 * dialog. The OK button of that dialog refreshes the order. Call setOrder and
 * registerClickListener before the user can press the button.
 */
package com.synerel.sdk.order.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;

/**
 * 订单详情页-去付款
 *
 */
public class OrderPayView extends Button implements View.OnClickListener {
    private Context mContext;

    private Order order;

    public OrderPayView(Context context) {
        super(context);
        init(context);

    }

    public OrderPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        mContext = context;
    }

    /**
     * The constructors don't attach the listener, so clicks do nothing until this is called.
     */
    public void registerClickListener() {
        setOnClickListener(this);
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // order is read without a null check, so setOrder must run before the first click.
        if (order.isHourglassEnd()) {
            payTimeoverTip();
        } else {
            payCommit(order);
        }
    }

    public void payCommit(Order order) {
        OrderCreator.getOrderController().showOrderPay(mContext, order);
    }

    public void payTimeoverTip() {
        new CustomDialogBuilder(mContext).text(mContext.getString(R.string.order_rebuy_tip_timeover)).rightBtn(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The fully qualified name is needed because the simple name Order already refers
                // to the imported entity class.
                com.synerel.sdk.order.Order.refreshOrder(mContext);
            }
        }).build().show();
    }
}
