/*
 * Payment screen shown after a failed payment: it reuses the whole pay flow with its own layout,
 * and a further failure keeps the user on this screen.
 */
package com.synerel.sdk.order.ui;

import android.content.Context;

import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.R;

public class OrderPayFailedActivity extends OrderPayActivity {

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_pay_failed_container;
    }

    /**
     * Instead of finishing and opening the failure flow again, it reloads the pay types so the
     * user can retry here.
     */
    @Override
    protected void onExecutePayFailed(final Context activity, VipAPIStatus error, boolean isAheadNotice) {
        if (mPayTypeFragment != null) {
            mPayTypeFragment.requestPayTypes();
        }
    }

    @Override
    protected String getStatisticsPageName() {
        // Returns null instead of the parent's page name.
        return null;
    }

}
