/*
 * Default cart-module hooks built on DefaultModuleSupport. It resolves the warehouse from saved
 * preferences and falls back to the parent's value. It shows the pay-limit hint through
 * AndroidUtils.callHTTPDownload. The free-shipping hook only toasts the brand id and logs a
 * request to override it.
 */
package com.synerel.sdk.custom;

import android.content.Context;
import android.util.Log;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.PreferenceUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cart.R;

public class DefaultCartSupport extends DefaultModuleSupport {
    public String getWarehouse() {
        return super.getWarehouse();
    }

    /**
     * A stored value is returned as it is. Only a null or zero-length value falls back to
     * super.getWarehouse().
     */
    public String getWarehouse(Context context) {
        String warehouse = PreferenceUtils.getValue(context,
                "warehouse_preference_name", "warehouse_preference_warehouse_key", "");
        if (warehouse == null || warehouse.length() == 0)
            warehouse = super.getWarehouse();
        return warehouse;
    }


    /**
     * 购买更多的商品可免邮
     */
    public void buyMore4FreeShippingFee(Context context, String brandId) {
        ToastUtils.showLongToast(brandId);
        Log.d("DefaultCartSupport", "购买更多的" + "<" + brandId + ">" + "可免邮~\\(≧▽≦)/~");
        Log.d("DefaultCartSupport", "请覆写DefaultCartSupport"
                + "#buyMore4FreeShippingFee");
    }

    /**
     * 显示支付限额提示
     */
    public void showPayLimit(Context context) {

        // Both the hint text and the target URL come from the cart module's string resources, so
        // changing either means editing those resources rather than this code.
        AndroidUtils.callHTTPDownload(context,
                context.getString(R.string.checkout_pay_limit_hint),
                context.getString(R.string.checkout_pay_limit_url));

    }
}
