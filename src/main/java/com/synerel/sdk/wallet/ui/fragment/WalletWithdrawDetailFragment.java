/*
 * Shows the result of a successful withdrawal: the bank card and the amount. The detail comes from
 * the wallet controller's cached success parameter. If nothing is cached, the hosting activity
 * closes at once. The done button and the back action both finish the activity. onDestroy clears
 * the cache, so the page cannot be shown again with old detail.
 */
package com.synerel.sdk.wallet.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.wallet.control.callback.WalletWithdrawDetailParam;

public class WalletWithdrawDetailFragment extends BaseFragment implements View.OnClickListener {

    protected WalletWithdrawDetailParam mWalletWithdrawDetailParam;

    protected TextView mBankcard_TV;
    protected TextView mAmount_TV;
    protected View mDoneBtn;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_wallet_withdraw_detail;
    }

    @Override
    protected void initView(View rootView) {

        mBankcard_TV = (TextView) rootView.findViewById(R.id.txt_withdraw_detail_bankcard);

        mAmount_TV = (TextView) rootView.findViewById(R.id.txt_withdraw_detail_amount);

        mDoneBtn = rootView.findViewById(R.id.withdraw_detail_done_v);
    }

    @Override
    protected void initListener() {

        mDoneBtn.setOnClickListener(this);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {

        // Reads the cached detail instead of fragment arguments, so the withdrawal flow must store
        // it before this page opens.
        mWalletWithdrawDetailParam = WalletCreator.getWalletController().getWithdrawSuccessDetailParam();
        if (mWalletWithdrawDetailParam == null) {
            // With no cached detail there is nothing to show, so the activity closes before any
            // text is set.
            finish();
        } else {
            /** 提现银行卡与提现金额 */
            Context context = rootView.getContext();
            // The card line is formatted from the bank name and the card code, in that order of
            // format arguments.
            mBankcard_TV.setText(context.getString(R.string.wallet_withdraw_detail_card_value, mWalletWithdrawDetailParam.bankName, mWalletWithdrawDetailParam.bankCardCode));
            mAmount_TV.setText(context.getString(R.string.wallet_money, mWalletWithdrawDetailParam.money));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mDoneBtn) {
            finish();
        }
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing here pairs with the null check in initData: reopening without a fresh
        // withdrawal closes the page immediately.
        WalletCreator.getWalletController().clearWithdrawSuccessDetailCache();
    }

    protected void finish() {
        // getActivity() returns null after detachment, so finishing is skipped then.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
