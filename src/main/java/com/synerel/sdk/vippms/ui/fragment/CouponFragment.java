/*
 * Shows the user's coupon list, with an empty-state view that doubles as a retry button. initData
 * builds the list adapter and starts the request with a progress indicator. Success here only
 * hides the progress; the adapter is filled when a COUPON_LIST_REFRESH broadcast arrives, by
 * reading the controller's current list. Each fill or failure runs switchState, which shows either
 * the list or the empty view. A coupon activation reported through ActivateCouponCallback starts a
 * fresh request.
 */
package com.synerel.sdk.vippms.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.vippms.CouponActionConstants;
import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.control.callback.ActivateCouponCallback;
import com.synerel.sdk.vippms.control.callback.ActivatedCouponInfo;
import com.synerel.sdk.vippms.model.CouponItem;
import com.synerel.sdk.vippms.ui.adapter.CouponListAdapter;

import java.util.List;

public class CouponFragment extends BaseFragment implements ActivateCouponCallback {

    protected CouponListAdapter mAdapter;
    protected ListView mCouponList_LV;
    protected View mNoCouponList_V;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_coupon;
    }

    @Override
    protected String getStatisticsPageName() {
        return "coupon_use";
    }

    @Override
    protected void initView(View rootView) {

        mCouponList_LV = (ListView) rootView.findViewById(R.id.coupon_list_lv);
        mNoCouponList_V = rootView.findViewById(R.id.noCouponView);
        // Both views stay hidden until the first result or failure decides which one switchState
        // shows.
        mCouponList_LV.setVisibility(View.GONE);
        mNoCouponList_V.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {

        mNoCouponList_V.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoCouponList_VClicked();
            }
        });
    }

    @Override
    protected String[] provideBroadcastActions() {

        // Subscribes to the one action whose receipt refreshes the list.
        return new String[] { CouponActionConstants.COUPON_LIST_REFRESH };
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        if (CouponActionConstants.COUPON_LIST_REFRESH.equals(action)) {
            // Reads the list from the controller, not from the broadcast's intent.
            updateDataToUI(CouponCreator.getCouponController().getCouponList());
        }
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {

        // The creator is asked for the coupon adapter type; the cast requires it to return a
        // CouponListAdapter.
        mAdapter = (CouponListAdapter) CartAdapterCreator.getInstance().createAdapter(getActivity(),
                ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_COUPON);
        mCouponList_LV.setAdapter(mAdapter);
        requestCouponList();
    }

    protected void requestCouponList() {
        final Context context = getActivity();
        CartSupport.showProgress(context);

        CouponCreator.getCouponController().requestCouponList(context, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onRequestCouponListSuccess(context, data);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                onRequestCouponListFailed(context, apiStatus);
            }
        });
    }

    protected void onRequestCouponListSuccess(final Context context, Object data) {

        // Data is not applied here; the list reaches the adapter through onReceiveBroadcast.
        CartSupport.hideProgress(context);
    }

    protected void onRequestCouponListFailed(final Context context, VipAPIStatus apiStatus) {

        CartSupport.hideProgress(context);
        CartSupport.showError(context, context.getString(R.string.sdk_pms_err_request_failed));
        // With nothing loaded this shows the empty view, which gives the user something to tap to
        // retry.
        switchState();
    }

    protected void updateDataToUI(List<CouponItem> couponItems) {

        mAdapter.setData(couponItems);
        switchState();
    }

    protected void switchState() {

        // An empty adapter, whether from an empty result or from no data yet, shows the empty
        // view.
        if (mAdapter.isEmpty()) {
            mCouponList_LV.setVisibility(View.GONE);
            mNoCouponList_V.setVisibility(View.VISIBLE);
        } else {
            mCouponList_LV.setVisibility(View.VISIBLE);
            mNoCouponList_V.setVisibility(View.GONE);
        }
    }

    protected void onNoCouponList_VClicked() {
        requestCouponList();
    }

    @Override
    public void onCouponActivated(ActivatedCouponInfo activatedCouponInfo) {

        // Refetches so that a newly activated coupon can appear; the info argument is not read.
        requestCouponList();
    }

    @Override
    public void onUserCancel() {


    }
}
