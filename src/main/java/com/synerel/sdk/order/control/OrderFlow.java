/*
 * Opens the order screens for callers of IOrderFlow. Each method builds an explicit Intent for one
 * activity class from the order UI package and starts it from the given Context. No extras are
 * passed, so the opened screen must find its own data. Only the two payment-result methods add
 * FLAG_ACTIVITY_NEW_TASK, which Android normally requires when starting from a non-Activity
 * Context; the other methods need an Activity to be passed. Cart entry is handed to
 * Cart.enterCart.
 */
package com.synerel.sdk.order.control;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.order.ui.OrderAllActivity;
import com.synerel.sdk.order.ui.OrderDetailActivity;
import com.synerel.sdk.order.ui.OrderPayActivity;
import com.synerel.sdk.order.ui.OrderPayFailedActivity;
import com.synerel.sdk.order.ui.OrderUnPaidActivity;
import com.synerel.sdk.order.ui.OrderUnPaidDetailActivity;
import com.synerel.sdk.order.ui.OrderUnReceiveActivity;
import com.synerel.sdk.order.ui.OrderUnReceiveDetailActivity;

public class OrderFlow implements IOrderFlow{
    @Override
    public void enterOrderUnPaidList(Context context) {
        Intent orderListIntent = new Intent(context, OrderUnPaidActivity.class);
        context.startActivity(orderListIntent);
    }

    @Override
    public void enterOrderAllList(Context context) {
        Intent orderAllListIntent = new Intent(context, OrderAllActivity.class);
        context.startActivity(orderAllListIntent);
    }

    @Override
    public void enterOrderPay(Context context) {
        Intent payIntent = new Intent(context, OrderPayActivity.class);
        context.startActivity(payIntent);
    }
    
    public void enterOrderCodResult(Context context) {
        Intent codIntent = new Intent(context, OrderUnReceiveActivity.class);
        context.startActivity(codIntent);
    }

    @Override
    public void enterOrderUnReceiveList(Context context) {
        Intent orderListIntent = new Intent(context, OrderUnReceiveActivity.class);
        context.startActivity(orderListIntent);
    }

    @Override
    public void enterOrderCommonDetail(Context context) {
        Intent commonDetailIntent = new Intent(context, OrderDetailActivity.class);
        context.startActivity(commonDetailIntent);
    }

    @Override
    public void enterOrderUnReceiveDetail(Context context) {
        Intent unReceiveDetailIntent = new Intent(context, OrderUnReceiveDetailActivity.class);
        context.startActivity(unReceiveDetailIntent);
    }

    @Override
    public void enterOrderUnPaidDetail(Context context) {
        Intent unPaidDetailIntent = new Intent(context, OrderUnPaidDetailActivity.class);
        context.startActivity(unPaidDetailIntent);
    }

    @Override
    public void enterPayFailedResult(Context context) {
        Intent payFailedResultIntent = new Intent(context, OrderPayFailedActivity.class);
        // setFlags replaces any flags already on the intent with FLAG_ACTIVITY_NEW_TASK alone.
        payFailedResultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(payFailedResultIntent);
    }

    @Override
    public void enterPayCancelResult(Context context) {
        // A cancelled payment leads back to the OrderPayActivity payment screen, started in a new
        // task like the failure result.
        Intent payCancelResultIntent = new Intent(context,OrderPayActivity.class);
        payCancelResultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(payCancelResultIntent);
    }

    @Override
    public void enterCart(Context context) {
        Cart.enterCart(context);
    }
}
