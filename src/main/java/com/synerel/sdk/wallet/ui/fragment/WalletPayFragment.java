/*
 * Shows the wallet-balance option on a payment screen. The fragment loads the wallet info for the
 * order's goods through the wallet controller. It computes how much the balance covers and what is
 * left to pay from the order total. It shows the root view only once the info has loaded and is
 * marked available. Each toggle flips the selected state, notifies any registered listener, and
 * redraws through updateWalletPaymentInfoToUI. The first render with a positive balance selects
 * the wallet automatically, once.
 */
package com.synerel.sdk.wallet.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.wallet.control.WalletPaySelectChangeListener;
import com.synerel.sdk.wallet.control.WalletPayViewHolder;
import com.synerel.sdk.wallet.model.entity.WalletPaymentInfo;
import com.synerel.sdk.wallet.model.entity.WalletPaymentParam;

public class WalletPayFragment extends BaseFragment implements WalletPayViewHolder, View.OnClickListener {

    protected WalletPaymentParam mWalletPaymentParam;
    protected WalletPaymentInfo mWalletPaymentInfo;
    protected WalletPaySelectChangeListener mWalletPaySelectChangeListener;

    protected View mWallet_pay_layout;
    protected TextView mBalance_tv;
    protected View mSelectWallet_V;
    protected View mRemain_pay_layout;
    protected TextView mRemainValue_tv;

    protected String mWallet_moneyFormat;
    /**
     * Makes the automatic selection in updateWalletPaymentInfoToUI happen only on the first render
     * that has a positive balance, so a later manual deselect is not undone.
     */
    protected boolean mFirstLoaded = true;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_wallet_pay;
    }

    @Override
    protected void initView(View rootView) {
        /** 账户余额格式 */
        mWallet_moneyFormat = rootView.getResources().getString(R.string.wallet_pay_amount_format);
        /** 可用余额 */
        mWallet_pay_layout = rootView.findViewById(R.id.wallet_pay_layout);
        mSelectWallet_V = rootView.findViewById(R.id.select_cb);
        mBalance_tv = (TextView) rootView.findViewById(R.id.balance_tv);
        /** 剩余应付 */
        mRemain_pay_layout = rootView.findViewById(R.id.remain_layout);
        mRemainValue_tv = (TextView) rootView.findViewById(R.id.remain_value_tv);

        ViewUtils.setViewVisible(mWallet_pay_layout);
        ViewUtils.setViewGone(mRemain_pay_layout);

    }

    @Override
    protected void initListener() {
        /** 可用余额 */
        ViewUtils.setOnClickListener(mWallet_pay_layout, this);
        ViewUtils.setOnClickListener(mSelectWallet_V, this);
    }

    @Override
    protected boolean hasSDKTitleBar() {
        return false;
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        updateWalletPaymentInfoToUI();
        requestWalletPayData();
    }

    @Override
    public void setArguments(Bundle args) {
        if (args != null) {
            // The payment parameters travel under the "wallet_param" key; if it is absent the
            // field becomes null and the order total reads as 0.
            this.mWalletPaymentParam = (WalletPaymentParam) args.getSerializable("wallet_param");
        }
        super.setArguments(args);
    }

    @Override
    public boolean isWalletSelected() {
        // Stays false until wallet info has arrived, even if the checkbox view happens to be
        // selected.
        return checkWhetherDataLoaded() && mSelectWallet_V.isSelected();
    }

    @Override
    public boolean checkWhetherDataLoaded() {
        return mWalletPaymentInfo != null;
    }

    @Override
    public void requestWalletPayData() {
        final Context context = getActivity();
        String goodsId = null;
        if (mWalletPaymentParam != null) {
            goodsId = mWalletPaymentParam.goodsId;
        }
        // goodsId is null when no parameters were set; both outcomes go to the protected hooks
        // below, which subclasses can override.
        WalletCreator.getWalletController().getWalletPayment(context, goodsId, new VipAPICallback() {
            @Override
            public void onSuccess(Object response) {
                onRequestWalletPayDataSuccess(context, response);
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                onRequestWalletPayDataFailed(context, exception);
            }
        });
    }


    @Override
    public float getWalletPay() {
        // This ignores the selection state: it is what the wallet would cover, capped at the order
        // total.
        return Math.min(getWalletBalance(), getOrderPayTotal());
    }

    @Override
    public float getRemainPay() {
        // For example, with a total of 100 and a balance of 30, the remaining amount is 70 when
        // selected and 100 when not; a balance of 150 clamps it to 0.
        return isWalletSelected() ? Math.max(0f, getOrderPayTotal() - getWalletBalance()) : getOrderPayTotal();
    }

    @Override
    public void updateParam(WalletPaymentParam param) {
        this.mWalletPaymentParam = param;
        // Only the UI is redrawn with the new total; wallet info is not requested again.
        updateWalletPaymentInfoToUI();
    }

    @Override
    public void setOnSelectChangeListener(WalletPaySelectChangeListener listener) {
        this.mWalletPaySelectChangeListener = listener;
    }

    public float getWalletBalance() {
        float walletBalance = 0;
        if (mWalletPaymentInfo != null) {
            walletBalance = NumberUtils.getFloat(mWalletPaymentInfo.normalMoney);
        }
        return walletBalance;
    }

    protected float getOrderPayTotal() {
        float orderPayTotal = 0;
        if (mWalletPaymentParam != null) {
            orderPayTotal = NumberUtils.getFloat(mWalletPaymentParam.money);
        }
        return orderPayTotal;
    }

    protected void onRequestWalletPayDataSuccess(Context context, Object response) {
        // The response is cast directly, so anything other than a WalletPaymentInfo throws
        // ClassCastException here.
        mWalletPaymentInfo = (WalletPaymentInfo) response;
        updateWalletPaymentInfoToUI();
    }

    /**
     * Left empty: mWalletPaymentInfo keeps its previous value, so a first-time failure leaves the
     * fragment hidden.
     */
    protected void onRequestWalletPayDataFailed(Context context, VipAPIStatus exception) {
    }

    protected void updateWalletPaymentInfoToUI() {
        if (mWalletPaymentInfo == null) {
            // With no loaded info or an unavailable wallet, the whole fragment is hidden rather
            // than showing a zero balance.
            ViewUtils.setViewGone(this.getRootView());
        } else if (!mWalletPaymentInfo.available) {
            ViewUtils.setViewGone(this.getRootView());
        } else {
            ViewUtils.setViewVisible(this.getRootView());

            float walletBalance = getWalletBalance();

            /**
             * 余额大于0时才可使用，首次加载时自动选中
             * */
            boolean isEnabled = walletBalance > 0.0f;
            mWallet_pay_layout.setEnabled(isEnabled);
            mSelectWallet_V.setEnabled(isEnabled);
            // A zero or negative balance forces deselection, so isWalletSelected cannot report a
            // wallet that pays nothing.
            if (!isEnabled) {
                mSelectWallet_V.setSelected(false);
            }

            /** 可用余额 */
            mBalance_tv.setText(String.format(mWallet_moneyFormat, walletBalance));

            /** 余额不足，不能使用余额支付 */
            if (!isEnabled) {
                ViewUtils.setViewGone(mRemain_pay_layout);
                mRemainValue_tv.setText(null);
            } else {
                ViewUtils.setViewVisible(mRemain_pay_layout);

                /** 剩余应付 */
                float remainMoney = getRemainPay();
                mRemainValue_tv.setText(String.format(mWallet_moneyFormat, remainMoney));
            }

            if (isEnabled && mFirstLoaded) {
                // The flag is cleared before calling onClick, because onClick calls this method
                // again; otherwise the nested call would try to auto-select a second time.
                mFirstLoaded = false;
                if (!mSelectWallet_V.isSelected()) {
                    // This goes through onClick rather than setSelected, so the listener also
                    // hears about the automatic selection.
                    onClick(mSelectWallet_V);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mWallet_pay_layout || v == mSelectWallet_V) {

            // The order is toggle, then notify, then redraw, so the remaining-to-pay text uses the
            // new selection.
            mSelectWallet_V.setSelected(!mSelectWallet_V.isSelected());

            if (mWalletPaySelectChangeListener != null) {
                mWalletPaySelectChangeListener.onSelectChanged(mSelectWallet_V.isSelected());
            }

            updateWalletPaymentInfoToUI();
        }
    }
}
