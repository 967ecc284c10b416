/*
 * A button that puts the goods of a past order back into the cart. It passes the order serial
 * number and the current warehouse to the cart service. The result code picks one of three
 * dialogs. One offers to go to the cart, one offers to buy now, and one only informs. For codes
 * with a second button, that button branches on the same code again to open the cart or checkout.
 * A failed request shows only a toast of the status message.
 */
package com.synerel.sdk.order.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.checkout.Checkout;
import com.synerel.sdk.checkout.model.HaitaoGoodsInfo;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.result.AddOrderGoodsResult;

/**
 * 再次购买
 *
 */
public class OrderRebuyView extends Button implements View.OnClickListener {
    private Context mContext;

    private Order order;

    public OrderRebuyView(Context context) {
        super(context);
        init(context);
    }

    public OrderRebuyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        mContext = context;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void registerClickListener() {
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (order != null) {
            // The request is asynchronous, and nothing changes on screen until a callback arrives.
            // With a null order the click is a no-op.
            Cart.addOrderGoodsToCart(order.orderSn, CartSupport.getWarehouse(mContext), new VipAPICallback() {
                @Override
                public void onSuccess(Object object) {
                    // The payload is cast, so a successful cart call must deliver an
                    // AddOrderGoodsResult.
                    AddOrderGoodsResult result = (AddOrderGoodsResult) object;
                    doResult(result);
                }

                @Override
                public void onFailed(VipAPIStatus VipAPIStatus) {
                    doResultFailed(VipAPIStatus);
                }
            });
        }
    }

    public void doResult(AddOrderGoodsResult result) {
        // Every listed case shows result.msg as the dialog text. Codes not listed here show no
        // dialog at all.
        switch (result.code) {
            case 200:
            case 11103:
                // For example, code 11103 gives a dialog with an info button and a go-to-cart
                // button, and pressing the latter opens the cart.
                rebuyTip(result.msg, mContext.getString(R.string.know), mContext.getString(R.string.order_rebuy_goto_cart), result);
                break;
            case 11101:
                rebuyTip(result.msg, mContext.getString(R.string.know), mContext.getString(R.string.order_rebuy_buy_now), result);
                break;
            case 11102:
            case 11107:
                // Only one button is shown, placed in the dialog's right slot, with no listener,
                // so pressing it only dismisses the dialog.
                rebuyTip(result.msg, mContext.getString(R.string.know));
                break;
        }
    }

    public void doResultFailed(VipAPIStatus status) {
        ToastUtils.showToast(status.getMessage());
    }

    public void rebuyTip(String contentString, String leftText) {
        new CustomDialogBuilder(mContext).text(contentString).rightBtn(leftText, null).build().show();
    }

    /**
     * result is captured so the confirm handler can switch on its code again. doResult only routes
     * codes 200, 11103 and 11101 here, and the left button has no listener.
     */
    public void rebuyTip(String contentString, String leftText, String rightText, final AddOrderGoodsResult result) {
        new CustomDialogBuilder(mContext).text(contentString).leftBtn(leftText, null).rightBtn(rightText, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (result.code) {
                    case 200:
                    case 11103:
                        OrderController.enterCart(mContext);
                        break;
                    case 11101:
                        // result.data is cast, so for code 11101 the payload must be a
                        // HaitaoGoodsInfo.
                        Checkout.gotoCheckout(mContext, (HaitaoGoodsInfo) result.data);
                        break;
                }
            }
        }).build().show();
    }
}
