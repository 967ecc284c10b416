/*
 * Screen that shows the pay-type selection fragment. It adds the fragment only once and closes on
 * the left title button. When it is truly finishing, it passes null to the pay controller's
 * dispatchSelectPayType.
 */
package com.synerel.sdk.pay.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.custom.PayFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.pay.R;

/**
 * 承载SelectPayTypeFragment的页面；未确认就关闭时按用户取消回调
 */
public class SelectPayTypeActivity extends BaseActivity {

    public static void startMe(Context from) {
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; an Activity
        // context adds no flag.
        from.startActivity(new Intent(from, SelectPayTypeActivity.class)
                .addFlags(from instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_select_paytype;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A fragment already tagged "content" means the manager restored it after recreation;
        // adding again would put two copies in the container.
        if (getSupportFragmentManager().findFragmentByTag("content") != null) {
            return;
        }
        Fragment fragment = PayFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_SelectPayTypeFragment);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.sdk_activity_fragment_container, fragment, "content").commit();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onLeftClicked() {
        // A plain finish, so closing through the title bar also reaches the finishing branch in
        // onDestroy, like any other close.
        finish();
    }

    @Override
    protected void onDestroy() {
        // After a confirmed selection the controller has already dropped its callback, so this
        // only reports a cancel when nothing was chosen. A screen recreated for a configuration
        // change is not closing.
        if (isFinishing()) {
            PayCreator.getPayController().dispatchSelectPayType(null);
        }
        super.onDestroy();
    }
}
