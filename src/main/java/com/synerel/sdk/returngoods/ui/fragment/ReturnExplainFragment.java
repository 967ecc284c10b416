/*
 * Shows the fixed return-policy screen. BaseFragment inflates sdk_fragment_return_explain, and the
 * title bar gets the return-explain title when there is one. There is no view, listener or data
 * setup. Pressing the title bar's left button closes the whole hosting activity.
 */
package com.synerel.sdk.returngoods.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.customui.fragment.BaseFragment;

/**
 * 退货说明：退货流程与注意事项，只有固定文字
 */
public class ReturnExplainFragment extends BaseFragment {

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_fragment_return_explain;
    }

    @Override
    protected String getStatisticsPageName() {
        return "return_explain";
    }

    @Override
    protected void initSDKTitleBar() {
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setTitle(getString(R.string.return_explain_title));
        }
    }

    @Override
    protected void initView(View rootView) {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
    }

    @Override
    public void onLeftClicked() {
        // getActivity() is null once the fragment has detached, so a late click does nothing
        // instead of throwing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
