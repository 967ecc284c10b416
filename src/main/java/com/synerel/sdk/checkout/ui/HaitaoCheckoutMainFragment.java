/*
 * Runs the checkout screen for a single Haitao goods item, built on NewCheckoutMainFragment, whose
 * hooks it overrides. The goods info read from the fragment arguments feeds the checkout request,
 * the order submit, the coupon lookup and the pay model. Each successful checkout-info load
 * redraws the coupon total and, until the coupon list has loaded once, asks for that list to
 * decide whether the promotion row is shown. Choosing a promotion reloads the checkout info, which
 * reads the chosen promotion back from the shared VipPMSCreator controller. On destroy, the Haitao
 * promotion use on that controller is cancelled.
 */
package com.synerel.sdk.checkout.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.address.Address;
import com.synerel.sdk.address.control.ModifyAddressCallback;
import com.synerel.sdk.address.control.ModifyAddressParam;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.checkout.model.CheckoutInfo;
import com.synerel.sdk.checkout.model.HaitaoGoodsInfo;
import com.synerel.sdk.checkout.model.request.CheckoutHaitaoInfoParam;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.pay.model.entity.OrderModelForPay;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.vippms.Coupon;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.SelectPMSCallback;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;
import com.synerel.sdk.vippms.control.callback.UsablePMSParam;
import com.synerel.sdk.vippms.model.request.GetHaitaoCouponParam;
import com.synerel.sdk.wallet.model.entity.WalletPaymentParam;

import java.util.List;

/**
 * 海淘结算页
 */
public class HaitaoCheckoutMainFragment extends NewCheckoutMainFragment implements View.OnClickListener {

    /**
     * Set to true only when the coupon list request succeeds. While it is false, every successful
     * checkout-info load asks for the list again, so a failed request is retried on the next
     * reload.
     */
    protected boolean mInitPms;

    /**
     * Most methods below use this without a null check, which is why initData finishes the
     * activity when the argument is missing.
     */
    protected HaitaoGoodsInfo mHaitaoGoodsInfo;

    /**
     * Coupon total line, shown only when the parsed coupon total is above zero.
     */
    private TextView mCoupon_total_value_TV;

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_fragment_haitao_checkout_main;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mCoupon_total_value_TV = (TextView) view.findViewById(R.id.checkout_coupon_total_value_tv);
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        super.initData(view, savedInstanceState);
        // The goods arrive as a Serializable under the key "haitao_goods".
        Bundle args = getArguments();
        if (args != null) {
            mHaitaoGoodsInfo = (HaitaoGoodsInfo) args.getSerializable("haitao_goods");
        }
        // A missing argument bundle and a missing key both leave the field null and finish the
        // activity.
        if (mHaitaoGoodsInfo == null) {
            getActivity().finish();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        mRootView.findViewById(R.id.checkout_pms_container_rlt).setOnClickListener(this);
    }

    @Override
    protected void initAddressListenerForNonSelectMode() {
        super.initAddressListenerForNonSelectMode();
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the consignee edit area is routed here, and it opens the ID-card editing
                // flow.
                if (v.getId() == R.id.consignee_item_edit_llt) {
                    onIdcardEditClicked();
                }
            }
        };
        mCurrentAddress_Layout.findViewById(R.id.consignee_item_edit_llt).setOnClickListener(l);
    }

    @Override
    protected void createOrderModelForPay(CheckoutInfo.AmountTotalInfo amountTotalInfo, AddressInfo addressInfo) {
        super.createOrderModelForPay(amountTotalInfo, addressInfo);
        // Adds the brand and goods IDs to the pay model that the base class has just built, so the
        // payment module sees this single item.
        mOrderModelForPay.brandId = mHaitaoGoodsInfo.getBrandId();
        mOrderModelForPay.goodsId = mHaitaoGoodsInfo.getGoods();
    }

    @Override
    protected void requestCheckoutInfo() {
        final Context context = getActivity();
        showProgress(context);
        CheckoutHaitaoInfoParam param = new CheckoutHaitaoInfoParam();
        param.setAreaId(mAreaId);
        param.setWarehouse(CartSupport.getWarehouse(context));
        param.setGoods(mHaitaoGoodsInfo.getGoods());
        param.setGoodsNum(mHaitaoGoodsInfo.getGoodsNum());
        // The promotion chosen earlier on the shared controller is sent with the request. When
        // none is chosen, the favourable, brand coupon and coupon type fields are left unset.
        SelectPMSInfo selectPmsInfo = VipPMSCreator.getVipPMSController().getCurrentUsedSelectHaitaoPMSInfo();
        if (selectPmsInfo != null) {
            param.setFavourableId(selectPmsInfo.favourableId);
            param.setBrandCoupon(selectPmsInfo.brandCoupon);
            param.setCouponType(selectPmsInfo.couponType);
        }
        mCheckoutController.requestCheckoutInfo(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object content) {
                super.onSuccess(content);
                // The progress indicator is hidden before the result is handled, on both success
                // and failure.
                hideProgress(context);
                onRequestCheckoutInfoSuccess(context, content);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                hideProgress(context);
                onRequestCheckoutInfoFailed(context, status);
            }
        });
    }

    /**
     * 点击了身份证区域的编辑按钮
     */
    protected void onIdcardEditClicked() {
        // Passes the currently selected address for editing. The edited address replaces the
        // selection and the address view is redrawn, while cancelling leaves everything as it was.
        ModifyAddressParam param = new ModifyAddressParam(mSelectedAddressInfo, true);
        Address.modifyAddress(getActivity(), param, new ModifyAddressCallback() {

            @Override
            public void onAddressModified(AddressInfo addressInfo) {
                mSelectedAddressInfo = addressInfo;
                updateAddressView();
            }

            @Override
            public void onUserCanceled() {
            }
        });
    }

    @Override
    protected void doSubmit() {
        final Context context = getActivity();
        CartSupport.showProgress(context);
        // Creates the order from the current address ID, goods, goods count and chosen pay mode.
        // The result is handed to the base success or failure handler.
        mCheckoutController.gotoPay(context, mAddressId, mHaitaoGoodsInfo.getGoods(), mHaitaoGoodsInfo.getGoodsNum(), mPaySelectModel, new VipAPICallback() {

            @Override
            public void onSuccess(Object checkoutInfo) {
                hideProgress(context);
                onCreateOrderSuccess(context, checkoutInfo);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                hideProgress(context);
                onCreateOrderFailed(context, error);
            }
        });
    }

    @Override
    protected void onRequestCheckoutInfoSuccess(Context context, Object content) {
        super.onRequestCheckoutInfoSuccess(context, content);
        // Example: a coupon total of "12.50" parses above zero, so the view shows the string
        // resource formatted with "12.50". A total of "0", or a missing amount, hides the view.
        CheckoutInfo.AmountTotalInfo amountTotalInfo = mCheckoutInfo != null && mCheckoutInfo.amount != null ? mCheckoutInfo.amount : null;
        if (amountTotalInfo != null && NumberUtils.getDouble(amountTotalInfo.couponTotal, 0) > 0) {
            String hitao_coupon_totlal = getString(R.string.sdk_cart_hitao_coupon_totlal);
            mCoupon_total_value_TV.setText(String.format(hitao_coupon_totlal, amountTotalInfo.couponTotal));
            mCoupon_total_value_TV.setVisibility(View.VISIBLE);
        } else {
            mCoupon_total_value_TV.setVisibility(View.GONE);
        }
        // The coupon list is only fetched until one request has succeeded.
        if (!mInitPms)
            requestHaitaoCompoun();
    }

    protected void requestHaitaoCompoun() {
        GetHaitaoCouponParam parmas = new GetHaitaoCouponParam();
        // The user secret and token are taken from the current session for the coupon request.
        parmas.userSecret = InternalModuleRegister.getSession().getUserEntity().userSecret;
        parmas.userToken = InternalModuleRegister.getSession().getUserEntity().userToken;
        parmas.goodsNum = mHaitaoGoodsInfo.getGoodsNum();
        // sizeId is filled from the same getGoods() value that is sent as goods in the checkout
        // request.
        parmas.sizeId = mHaitaoGoodsInfo.getGoods();

        Coupon.requestCouponList(parmas, new VipAPICallback() {
            @Override
            public void onSuccess(Object content) {
                super.onSuccess(content);
                mInitPms = true;
                // The content is treated as a List, and a non-empty list makes the promotion row
                // visible. An empty list hides the row but still marks the list as loaded.
                if (content != null && !((List<?>) content).isEmpty()) {
                    mRootView.findViewById(R.id.checkout_pms_container_rlt).setVisibility(View.VISIBLE);
                } else {
                    mRootView.findViewById(R.id.checkout_pms_container_rlt).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                // On failure the row is hidden and mInitPms stays false, so the next checkout-info
                // success retries the request.
                mRootView.findViewById(R.id.checkout_pms_container_rlt).setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void updateMoneyDetailView() {
        /// 左侧金额列表
        CheckoutInfo.AmountTotalInfo amountTotalInfo = mCheckoutInfo != null && mCheckoutInfo.amount != null ? mCheckoutInfo.amount : null;

        // With no amount data, every total is cleared, the sum layout is hidden, the submit
        // countdown is stopped and the freight rows are cleared.
        if (amountTotalInfo == null) {
            mGoods_total_value_TV.setText(null);
            mFavActive_total_layout.setVisibility(View.GONE);
            mFavActive_total_value_TV.setText(null);
            mGiftCard_total_value_TV.setText(null);
            mSum_TV.setText(null);
            mSaved_TV.setText(null);
            mCheckou_sum_Layout.setVisibility(View.GONE);
            mSubmitCountDown_TV.stop();
            updateFreights(null);
        } else {
            /// 小结
            mGoods_total_value_TV.setText(String.format(mMoneyFormat, amountTotalInfo.goodsTotal));

            /// 特惠金额
            if (amountTotalInfo.hasActiveFavTotal()) {
                mFavActive_total_value_TV.setText(String.format(mMoneyMinusFormat, amountTotalInfo.activeFavTotal));
                mFavActive_total_layout.setVisibility(View.VISIBLE);
            } else {
                mFavActive_total_value_TV.setText(null);
                mFavActive_total_layout.setVisibility(View.GONE);
            }

            /// 红包金额
            mGiftCard_total_value_TV.setText(String.format(mMoneyFormat, amountTotalInfo.couponTotal));

            /// 合计
            mSum_TV.setText(String.format(mMoneyFormat, amountTotalInfo.payTotal));

            /// 已省
            mSaved_TV.setText(String.format(mMoneyFormat, amountTotalInfo.savingGoodsTotal));

            mCheckou_sum_Layout.setVisibility(View.VISIBLE);

            /// 运费
            updateFreights(amountTotalInfo.amountList);
        }
    }

    @Override
    protected void updateBillView() {
        // Runs after the base bill update so that the submit label and the hidden savings and
        // clock views are not overwritten by it.
        super.updateBillView();
        mSubmitLabel_TV.setText(R.string.sdk_cart_hitao_yijiangou_submit);
        mCheckou_sum_Layout.findViewById(R.id.cart_main_info_price_save_views).setVisibility(View.GONE);
        mCheckou_sum_Layout.findViewById(R.id.cart_main_info_account_clock_bg).setVisibility(View.GONE);
    }

    @Override
    protected void updateAddressViewForNonSelectMode() {
        super.updateAddressViewForNonSelectMode();
        // Applies only while the address list is not showing. The ID verification prompt is shown
        // when the selected address has no ID card, and the edit area is always made visible.
        if (!mIsShowingList) {
            // 没有身份证时显示“填写身份信息”
            if (mSelectedAddressInfo != null && !mSelectedAddressInfo.hasIdCard()) {
                mIdVerify_Layout.setVisibility(View.VISIBLE);
            }
            mCurrentAddress_Layout.findViewById(R.id.consignee_item_edit_llt).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // goodsTotal carries the goods count as a string, so a count of 2 gives "2". The pay total
        // and suppliers come from the last loaded amount. The row that triggers this is made
        // visible only after a checkout-info success.
        UsablePMSParam pms = new UsablePMSParam();
        pms.goodsTotal = mHaitaoGoodsInfo.getGoodsNum() + "";
        pms.payTotal = mCheckoutInfo.amount.payTotal;
        pms.supplierId = mCheckoutInfo.amount.getSuppliers();
        VipPMSCreator.getVipPMSController().enterSelectHaitaoPMS(getActivity(), pms, mHaitaoGoodsInfo, new SelectPMSCallback() {
            @Override
            public void onSelected(SelectPMSInfo pmsInfo) {
                // The reload picks up the new selection through getCurrentUsedSelectHaitaoPMSInfo.
                requestCheckoutInfo();
            }

            @Override
            public void onUserCancel() {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The PMS controller is shared through VipPMSCreator, so the Haitao use is cancelled on it
        // after the base teardown.
        VipPMSCreator.getVipPMSController().cancelUseHaitao(getActivity());
    }

    @Override
    protected void updatePayTypeViewForNonSelectMode() {
        CheckoutInfo.AmountTotalInfo amountTotalInfo = mCheckoutInfo == null ? null : mCheckoutInfo.amount;
        // A missing amount or a missing selected address hides the pay list and clears both the
        // pay fragment and the pay model.
        if (amountTotalInfo == null) {
            mPayListContainer_Layout.setVisibility(View.GONE);
            mPayTypeSelectFragment = null;
            mOrderModelForPay = null;
        } else {
            AddressInfo selectedAddressInfo = mSelectedAddressInfo;
            if (selectedAddressInfo == null) {
                mPayListContainer_Layout.setVisibility(View.GONE);
                mPayTypeSelectFragment = null;
                mOrderModelForPay = null;
            } else {
                mPayListContainer_Layout.setVisibility(View.VISIBLE);
                // The pay model is built from the third-party pay total, the suppliers, the
                // warehouse and the selected address's area and address IDs.
                mOrderModelForPay = new OrderModelForPay(getPayTotalFor3rdPayment(amountTotalInfo), amountTotalInfo.getSuppliers(),
                        CartSupport.getWarehouse(getActivity()), selectedAddressInfo.areaId, selectedAddressInfo.addressId, hasHaitaoGoods());
                // independent is set to 1, and the brand and goods IDs are added as in
                // createOrderModelForPay.
                mOrderModelForPay.independent = 1;/** 独立下单模式 */
                mOrderModelForPay.brandId = mHaitaoGoodsInfo.getBrandId();
                mOrderModelForPay.goodsId = mHaitaoGoodsInfo.getGoods();
                // The pay-type view is generated into the pay list container using the model just
                // built.
                mPayTypeSelectFragment = InternalModuleRegister.getPay().generatePayTypeView(getFragmentManager(), R.id.checkout_pay_list_container_frt, mOrderModelForPay);
                mPayListContainer_Layout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected WalletPaymentParam provideWalletPaymentParam(CheckoutInfo.AmountTotalInfo amountTotalInfo) {
        // The wallet payment uses the pay total together with the goods ID.
        return new WalletPaymentParam(amountTotalInfo.payTotal, mHaitaoGoodsInfo.getGoods());
    }

    @Override
    protected void cpTrigIdIdentifyCartUp() {
        // The up and down events differ from each other only in their final suffix.
        CpEvent.trig(CpConfig.event_prefix + "id_identify_oversea_up");
    }

    @Override
    protected void cpTrigIdIdentifyCartDown() {
        CpEvent.trig(CpConfig.event_prefix + "id_identify_oversea_down");
    }
}
