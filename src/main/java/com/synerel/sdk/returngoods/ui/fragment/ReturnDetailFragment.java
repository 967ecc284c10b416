/*
 * Shows the return detail of the order controller's current order. initData shows a progress
 * dialog and requests the detail through ReturnController. On success setData fills the amounts
 * and the return address, and updateStatus switches between the progress flow and the failure
 * note. In the flow it marks each step up to the current status as selected, comparing the status
 * ordinals.
 */
package com.synerel.sdk.returngoods.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.returngoods.ReturnCreator;
import com.synerel.sdk.returngoods.model.entity.ReturnDetail;
import com.synerel.sdk.returngoods.ui.view.ReturnStatus;

/**
 * 退货详情：当前订单的退货进度、退款金额和商品寄回地址
 */
public class ReturnDetailFragment extends BaseFragment {

    /**
     * Status block: the label and description, the four step markers and the two layouts
     * updateStatus switches between.
     */
    protected TextView mStatus_TV;
    protected TextView mStatusDesc_TV;
    protected View mSubmitted_V;
    protected View mChecked_V;
    protected View mReturned_V;
    protected View mRefund_V;
    protected View mFlow_Layout;
    protected View mFailed_Layout;

    /**
     * Amount block; the wallet and coupon rows are hidden when their amount is empty or zero.
     */
    protected TextView mAmount_TV;
    protected View mWallet_Layout;
    protected TextView mWallet_TV;
    protected View mCoupon_Layout;
    protected TextView mCoupon_TV;

    /**
     * Address block, filled straight from the ReturnDetail fields.
     */
    protected TextView mConsignee_TV;
    protected TextView mArea_TV;
    protected TextView mAddress_TV;
    protected TextView mPostcode_TV;
    protected TextView mPhone_TV;

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_fragment_return_detail;
    }

    @Override
    protected String getStatisticsPageName() {
        return "return_detail";
    }

    @Override
    protected void initSDKTitleBar() {
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setTitle(getString(R.string.return_detail_title));
        }
    }

    @Override
    protected void initView(View rootView) {
        mStatus_TV = (TextView) rootView.findViewById(R.id.return_detail_status_tv);
        mStatusDesc_TV = (TextView) rootView.findViewById(R.id.return_detail_status_desc_tv);
        mFlow_Layout = rootView.findViewById(R.id.return_detail_status_flow_layout);
        mSubmitted_V = rootView.findViewById(R.id.return_detail_status_submitted_v);
        mChecked_V = rootView.findViewById(R.id.return_detail_status_checked_v);
        mReturned_V = rootView.findViewById(R.id.return_detail_status_returned_v);
        mRefund_V = rootView.findViewById(R.id.return_detail_status_refund_v);
        mFailed_Layout = rootView.findViewById(R.id.return_detail_status_failed_layout);

        mAmount_TV = (TextView) rootView.findViewById(R.id.return_detail_amount_value_tv);
        mWallet_Layout = rootView.findViewById(R.id.return_detail_amount_return_wallet_layout);
        mWallet_TV = (TextView) rootView.findViewById(R.id.return_detail_amount_return_wallet_tv);
        mCoupon_Layout = rootView.findViewById(R.id.return_detail_amount_return_coupon_layout);
        mCoupon_TV = (TextView) rootView.findViewById(R.id.return_detail_amount_return_coupon_tv);

        mConsignee_TV = (TextView) rootView.findViewById(R.id.return_detail_address_consignee_tv);
        mArea_TV = (TextView) rootView.findViewById(R.id.return_detail_address_area_tv);
        mAddress_TV = (TextView) rootView.findViewById(R.id.return_detail_address_tv);
        mPostcode_TV = (TextView) rootView.findViewById(R.id.return_detail_address_post_tv);
        mPhone_TV = (TextView) rootView.findViewById(R.id.return_detail_address_phone_tv);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        Order order = OrderCreator.getOrderController().getCurrentOrder();
        // With no current order nothing is requested and the views stay as inflated.
        if (order == null) {
            VSLog.warn("order is null");
            return;
        }
        // The activity is captured once, so the progress dialog is hidden on the same context it
        // was shown on.
        final Context context = getActivity();
        CartSupport.showProgress(context);
        ReturnCreator.getReturnController().requestReturnDetail(context, order.orderSn, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                CartSupport.hideProgress(context);
                // getActivity is null if the fragment was detached before the response; setData
                // calls getString, which needs an attached fragment.
                if (getActivity() != null) {
                    setData((ReturnDetail) data);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                CartSupport.hideProgress(context);
                CartSupport.showError(context, status.getMessage());
            }
        });
    }

    protected void setData(ReturnDetail detail) {
        // A null detail leaves every view as it was.
        if (detail == null) {
            return;
        }
        // When getByKey gives null for the status key, updateStatus clears the labels and hides
        // both status layouts.
        updateStatus(ReturnStatus.getByKey(detail.status));

        mAmount_TV.setText(getString(R.string.cart_money, detail.returnTotal));
        // Example: a returnWallet of "0" or an empty string hides the row; any other value is
        // shown through the cart_money format.
        if (StringUtils.isEmptyOrZero(detail.returnWallet)) {
            mWallet_Layout.setVisibility(View.GONE);
        } else {
            mWallet_Layout.setVisibility(View.VISIBLE);
            mWallet_TV.setText(getString(R.string.cart_money, detail.returnWallet));
        }
        if (StringUtils.isEmptyOrZero(detail.returnCoupon)) {
            mCoupon_Layout.setVisibility(View.GONE);
        } else {
            mCoupon_Layout.setVisibility(View.VISIBLE);
            // The coupon amount uses its own format string, not cart_money.
            mCoupon_TV.setText(getString(R.string.return_detail_amount_return_coupon_value, detail.returnCoupon));
        }

        mConsignee_TV.setText(detail.consignee);
        mArea_TV.setText(detail.area);
        mAddress_TV.setText(detail.address);
        mPostcode_TV.setText(detail.postcode);
        mPhone_TV.setText(detail.mobile);
    }

    /**
     * 进度条点亮到当前状态；审核未通过时只显示失败说明
     */
    protected void updateStatus(ReturnStatus status) {
        if (status == null) {
            mStatus_TV.setText(null);
            mStatusDesc_TV.setText(null);
            mFlow_Layout.setVisibility(View.GONE);
            mFailed_Layout.setVisibility(View.GONE);
            return;
        }
        mStatus_TV.setText(status.getLabelResId());
        mStatusDesc_TV.setText(status.getDescResId());
        // A failed return shows only the failure layout instead of the step flow.
        if (status == ReturnStatus.FAILED) {
            mFlow_Layout.setVisibility(View.GONE);
            mFailed_Layout.setVisibility(View.VISIBLE);
        } else {
            mFlow_Layout.setVisibility(View.VISIBLE);
            mFailed_Layout.setVisibility(View.GONE);
            // The comparisons assume SUBMITTED, CHECKED, RETURNED and REFUNDED are declared in
            // that order. For example, CHECKED selects the submitted and checked markers but not
            // returned or refund.
            int step = status.ordinal();
            mSubmitted_V.setSelected(step >= ReturnStatus.SUBMITTED.ordinal());
            mChecked_V.setSelected(step >= ReturnStatus.CHECKED.ordinal());
            mReturned_V.setSelected(step >= ReturnStatus.RETURNED.ordinal());
            mRefund_V.setSelected(step >= ReturnStatus.REFUNDED.ordinal());
        }
    }

    @Override
    public void onLeftClicked() {
        // Closes the host ReturnActivity.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
