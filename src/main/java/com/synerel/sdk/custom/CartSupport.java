/*
 * Static facade for the cart module. Almost every method forwards to one DefaultCartSupport
 * delegate held in a static field, so a host app can change navigation, progress, tip, payment and
 * warehouse behaviour by installing a subclass through setCartSupport. The class initializer
 * installs a plain DefaultCartSupport before any method can run. getSource is the one method that
 * does not forward: it reads BaseConfig.SOURCE directly, so a custom delegate cannot change it.
 */
package com.synerel.sdk.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.synerel.sdk.base.utils.BaseConfig;

public class CartSupport {

    static {
        // Static blocks and static field initializers run in textual order. The field below has no
        // initializer, so the instance set here survives; adding "= null" to that declaration
        // would run after this block and wipe it out.
        setCartSupport(new DefaultCartSupport());
    }

    private static DefaultCartSupport sCartSupport;

    /**
     * A null argument is ignored and the current delegate stays in place. Otherwise the new
     * delegate replaces the earlier one for every later call.
     */
    public static void setCartSupport(DefaultCartSupport support) {
        if (support != null)
            synchronized (CartSupport.class) {
                sCartSupport = support;
            }
    }

    public static void showProductDetail(Context context, String pid) {
        sCartSupport.showProductDetail(context, pid);
    }

    public static void goHome(Context activity) {
        sCartSupport.goHome(activity);
    }

    public static void showProgress(Context activity) {
        sCartSupport.showProgress(activity);
    }

    public static void hideProgress(Context activity) {
        sCartSupport.hideProgress(activity);
    }

    public static void showTip(Context activity, String text) {
        sCartSupport.showTip(activity, text);
    }

    public static void showError(Context activity, String error) {
        sCartSupport.showError(activity, error);
    }

    public static void showSelect(Context context, CharSequence title, BaseAdapter adapter,
                                  AdapterView.OnItemClickListener listener, DialogInterface.OnCancelListener cancel) {
        sCartSupport.showSelect(context, title, adapter, listener, cancel);
    }

    public static String getDeviceToken() {
        return sCartSupport.getDeviceToken();
    }

    /**
     * The Context overload is the one DefaultCartSupport resolves from saved preferences, with its
     * own fallback to the parent's warehouse.
     */
    public static String getWarehouse(Context activity) {
        return sCartSupport.getWarehouse(activity);
    }

    public static String getVipChannel() {
        return sCartSupport.getVipChannel();
    }

    public static String getSource() {
        return BaseConfig.SOURCE;
    }

    public static void onPaySuccess(Context activity) {
        sCartSupport.onPaySuccess(activity);
    }

    public static void onPayFailed(Context activity) {
        sCartSupport.onPayFailed(activity);
    }

    public static void goResetCity(Context context) {
        sCartSupport.goResetCity(context);
    }

    public static void backPersonalCenter(Context context) {
        sCartSupport.backPersonalCenter(context);
    }

    public static String getAppName() {
        return sCartSupport.getAppName();
    }

    /**
     * 购买更多的商品可免邮
     */
    public static void buyMore4FreeShippingFee(Context context, String brandId) {
        sCartSupport.buyMore4FreeShippingFee(context, brandId);
    }

    /**
     * 显示支付限额提示
     */
    public static void showPayLimit(Context context) {
        sCartSupport.showPayLimit(context);
    }
}
