/*
 * Version-one bank-card binding form, built on the V2 fragment; it overrides the layout, the
 * cardholder name and the branch choice. When initCandidateUserName runs it fetches candidate
 * names, and once any arrive a picker button appears and the first name fills an empty field.
 * Tapping the branch field checks the bank input, fetches the branches for the chosen city, bank
 * and province, and shows them in a pop-up list. The item picked there goes to
 * onBranchBankSelected in the base class, and every other click stays with the base class.
 */
package com.synerel.sdk.wallet.ui.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.ui.adapter.PayAdapterCreator;
import com.synerel.sdk.wallet.ui.adapter.WalletBankHolderAdapter;
import com.synerel.sdk.wallet.ui.adapter.WalletBranchBankAdapter;
import com.synerel.sdk.wallet.withdrawals.entity.BranchBankListResultInfo;

import java.util.List;

/**
 * 绑定提现银行卡（第一版）：与V2不同的是自己的布局，持卡人可从候选姓名中选择，
 * 支行在弹出列表中选择；其余同V2，提交后进入短信验证页面。
 */
public class WalletBindBankcardFragment extends WalletBindBankcardV2Fragment {

    /**
     * Both adapters are created once in initView and refilled by setData on each fetch.
     */
    protected WalletBankHolderAdapter mWalletBankHolderAdapter;
    protected WalletBranchBankAdapter mWalletBranchBankAdapter;

    /**
     * Opens the candidate-name picker, and stays hidden while there are no candidates.
     */
    protected View mSelName_V;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_wallet_bind_bankcard;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // This layout has no separate branch button: the branch field itself opens the list.
        mChooseSubbank_V = mSubbank_ET;
        mSelName_V = view.findViewById(R.id.wallet_bind_bankcard_sel_name_v);

        Context context = getActivity();
        mWalletBankHolderAdapter = (WalletBankHolderAdapter) PayAdapterCreator.getInstance().createAdapter(context, ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_WALLET_BANK_HOLDER);
        mWalletBranchBankAdapter = (WalletBranchBankAdapter) PayAdapterCreator.getInstance().createAdapter(context, ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_WALLET_BANK_BRANCH);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mSelName_V.setOnClickListener(this);
    }

    /**
     * The user types the name or picks one of the candidate names, whose picker shows only once
     * they have arrived. A failure is silent: the user then types the name.
     */
    @Override
    protected void initCandidateUserName() {
        mName_ET.setEnabled(true);
        // The picker stays hidden until a non-empty candidate list arrives, so it never opens
        // empty.
        ViewUtils.setViewGone(mSelName_V);
        mWalletController.getCandidateUserName(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // The answer is cast to a list of names without a check.
                onCandidateUserNameSuccess((List<String>) data);
            }
        });
    }

    /**
     * The first candidate fills an empty name field; the picker offers all of them.
     */
    protected void onCandidateUserNameSuccess(List<String> names) {
        // setData copies the list, so a null answer simply empties the picker and hides its
        // button.
        mWalletBankHolderAdapter.setData(names);
        if (mWalletBankHolderAdapter.isEmpty()) {
            ViewUtils.setViewGone(mSelName_V);
        } else {
            ViewUtils.setViewVisible(mSelName_V);
            // With candidates [A, B] and an empty field, the field shows A. Had the user typed C
            // first, C stays.
            if (TextUtils.isEmpty(mName_ET.getText())) {
                mName_ET.setText(mWalletBankHolderAdapter.getItem(0));
            }
        }
    }

    protected void chooseUserName(Context context) {
        PaySupport.showSelect(context, context.getString(R.string.wallet_bind_bankcard_select_name_title), mWalletBankHolderAdapter,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mName_ET.setText(mWalletBankHolderAdapter.getItem(position));
                        // Moves the cursor to the end of the chosen name, so further typing
                        // appends to it.
                        mName_ET.setSelection(mName_ET.getText().length());
                    }
                }, null);
    }

    @Override
    public void onClick(View v) {
        if (v == mSelName_V) {
            chooseUserName(getActivity());
        } else {
            // Every other view, including the branch field, is left to the base handler.
            super.onClick(v);
        }
    }

    /**
     * Branches need bank, province and city, and are fetched on every open.
     */
    @Override
    protected void onBranchBankClicked() {
        // Nothing is requested when validateBankInput fails.
        if (validateBankInput()) {
            final Context context = getActivity();
            PaySupport.showProgress(context);
            // The codes come from the city, bank and province chosen earlier in the form, passed
            // in that order.
            mWalletController.getBranchBankList(mTempBankCityInfo.cityCode, mTempBankTypeInfo.bankCode,
                    mTempBankProvinceInfo.areaCode, new VipAPICallback() {
                        @Override
                        public void onSuccess(Object data) {
                            PaySupport.hideProgress(context);
                            mWalletBranchBankAdapter.setData((List<BranchBankListResultInfo>) data);
                            // An empty result shows a tip instead of opening an empty list.
                            if (mWalletBranchBankAdapter.isEmpty()) {
                                PaySupport.showTip(context, context.getString(R.string.wallet_bind_bankcard_subbank_empty_tip));
                            } else {
                                chooseBranchBank(context);
                            }
                        }

                        @Override
                        public void onFailed(VipAPIStatus error) {
                            PaySupport.hideProgress(context);
                            PaySupport.showError(context, error.getMessage());
                        }
                    });
        }
    }

    protected void chooseBranchBank(Context context) {
        PaySupport.showSelect(context, context.getString(R.string.wallet_bind_bankcard_select_subbank_title), mWalletBranchBankAdapter,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The picked branch is handed to onBranchBankSelected from the base class.
                        onBranchBankSelected(mWalletBranchBankAdapter.getItem(position));
                    }
                }, null);
    }
}
