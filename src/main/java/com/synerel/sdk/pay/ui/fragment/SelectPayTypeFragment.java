/*
 * Lets the user pick a pay type for the order model the pay controller holds for selection.
 * initData has the pay module build the pay type list inside a container of this layout, and the
 * confirm button checks that a type is chosen. It then hands the selected model from the shared
 * PayTypeSelectCacheBean to the controller and closes the host activity. The title bar's left
 * button closes the screen without handing anything back.
 */
package com.synerel.sdk.pay.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.control.PayTypeListViewHolder;
import com.synerel.sdk.pay.model.entity.PayTypeSelectCacheBean;

/**
 * 选择支付方式页面（结算页选择模式）：列出支付方式，确认后把选择结果交回PayController
 */
public class SelectPayTypeFragment extends BaseFragment {

    protected View mConfirm_BTN;
    /**
     * Returned by generatePayTypeView in initData; asked on confirm whether a type has been
     * chosen.
     */
    protected PayTypeListViewHolder mPayTypeListViewHolder;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_select_paytype;
    }

    @Override
    protected void initSDKTitleBar() {
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setTitle(getString(R.string.select_pay_type_title));
        }
    }

    @Override
    protected void initView(View rootView) {
        mConfirm_BTN = rootView.findViewById(R.id.select_paytype_confirm_btn);
    }

    @Override
    protected void initListener() {
        mConfirm_BTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClicked();
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // The list is the same pay type view the checkout page embeds, for the order model given
        // to enterSelectPayType.
        mPayTypeListViewHolder = InternalModuleRegister.getPay().generatePayTypeView(getFragmentManager(),
                R.id.select_paytype_list_container,
                PayCreator.getPayController().getSelectPayTypeOrderModelForPay());
    }

    protected void onConfirmClicked() {
        // With no list or no choice the screen shows a tip and stays open, so nothing is
        // dispatched.
        if (mPayTypeListViewHolder == null || !mPayTypeListViewHolder.hasSelectPayType()) {
            PaySupport.showTip(getActivity(), getString(R.string.walletPayType));
            return;
        }
        // The list fragment edits the shared cached model, so that is the selection to hand back.
        PayCreator.getPayController().dispatchSelectPayType(PayTypeSelectCacheBean.getInstance().payTypeSelectModel);
        // Closed only after the selection has been dispatched.
        finish();
    }

    @Override
    public void onLeftClicked() {
        // Leaves without calling dispatchSelectPayType, so the controller gets no selection from
        // this path.
        finish();
    }

    public void finish() {
        // getActivity is null once the fragment is detached, so there is nothing to finish.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
