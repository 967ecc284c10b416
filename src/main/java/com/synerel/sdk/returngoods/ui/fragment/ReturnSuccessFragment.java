/*
 * Shown after a return request succeeds. The detail button opens the return-info screen through
 * the return flow and then closes this activity; the done and back buttons only close it. initView
 * finds both buttons and initListener wires them, so initView has to run first. There is no data
 * to load.
 */
package com.synerel.sdk.returngoods.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.returngoods.ReturnCreator;

/**
 * 退货申请成功：提示寄回须知，可查看退货详情
 */
public class ReturnSuccessFragment extends BaseFragment {

    protected View mDetail_V;
    protected View mDone_V;

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_fragment_return_success;
    }

    @Override
    protected String getStatisticsPageName() {
        return "return_success";
    }

    @Override
    protected void initSDKTitleBar() {
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setTitle(getString(R.string.return_success_title));
        }
    }

    @Override
    protected void initView(View rootView) {
        mDetail_V = rootView.findViewById(R.id.return_success_detail_btn);
        mDone_V = rootView.findViewById(R.id.return_success_done_btn);
    }

    @Override
    protected void initListener() {
        mDetail_V.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The return-info screen is started before this activity finishes, so pressing
                // back from the details does not come back to the success screen.
                ReturnCreator.getReturnFlow().showReturnInfo(getActivity());
                finish();
            }
        });
        mDone_V.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    /**
     * Finishes the whole hosting activity. The null check covers a click that arrives after the
     * fragment has detached.
     */
    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
