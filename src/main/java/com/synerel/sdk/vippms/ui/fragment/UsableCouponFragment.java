/*
 * Lists the coupons usable for one supplier and lets the user pick one. initData builds the
 * usable-coupon adapter and requests the list for mSupplierId. Success hides progress and feeds
 * the returned list straight into the adapter, failure shows an error, and both paths end in
 * switchState, which shows the list or the empty view. Tapping the empty view retries, tapping a
 * row records the selection in the adapter, and a reported coupon activation refetches the list.
 */
package com.synerel.sdk.vippms.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.control.callback.ActivateCouponCallback;
import com.synerel.sdk.vippms.control.callback.ActivatedCouponInfo;
import com.synerel.sdk.vippms.model.CouponItem;
import com.synerel.sdk.vippms.ui.adapter.UsableCouponListAdapter;

import java.util.List;

public class UsableCouponFragment extends BaseFragment implements AdapterView.OnItemClickListener, ActivateCouponCallback {

    protected UsableCouponListAdapter mAdapter;
    protected ListView mCouponList_LV;
    protected View mNoCouponList_V;
    /**
     * Read each time requestCouponList runs. setSupplierId must therefore be called before
     * initData for the first request to use it; otherwise null is passed.
     */
    protected String mSupplierId;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_coupon;
    }

    @Override
    protected void initView(View rootView) {

        mCouponList_LV = (ListView) rootView.findViewById(R.id.coupon_list_lv);
        mNoCouponList_V = rootView.findViewById(R.id.noCouponView);
        mCouponList_LV.setVisibility(View.GONE);
        mNoCouponList_V.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {

        mCouponList_LV.setOnItemClickListener(this);
        mNoCouponList_V.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoCouponList_VClicked();
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {

        mAdapter = (UsableCouponListAdapter) CartAdapterCreator.getInstance().createAdapter(getActivity(),
                ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_USABLE_COUPON);
        mCouponList_LV.setAdapter(mAdapter);
        requestCouponList();
    }

    protected void requestCouponList() {
        final Context context = getActivity();
        CartSupport.showProgress(context);

        // The supplier id is passed as it stands, null included.
        CouponCreator.getCouponController().requestUsableCoupon(context, mSupplierId, new VipAPICallback() {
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

        CartSupport.hideProgress(context);
        // The callback's data is cast unchecked to a list of CouponItem and handed to the adapter
        // as it is.
        updateDataToUI((List<CouponItem>) data);
    }

    protected void onRequestCouponListFailed(final Context context, VipAPIStatus apiStatus) {

        CartSupport.hideProgress(context);
        CartSupport.showError(context, context.getString(R.string.sdk_pms_err_request_failed));
        // The adapter keeps whatever it last held; with nothing loaded, the empty view shows and
        // offers a retry.
        switchState();
    }

    protected void updateDataToUI(List<CouponItem> couponItems) {

        mAdapter.setData(couponItems);
        switchState();
    }

    protected void switchState() {

        // An empty adapter shows the empty view instead of the list.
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter keeps the selected position, and getSelectedCouponItem reads it back.
        mAdapter.setSelectedPos(position);
    }

    public void setSupplierId(String supplierId) {
        mSupplierId = supplierId;
    }

    public CouponItem getSelectedCouponItem() {
        // Null until initData has created the adapter.
        return mAdapter == null ? null : mAdapter.getSelectedCoupon();
    }

    @Override
    public void onCouponActivated(ActivatedCouponInfo activatedCouponInfo) {
        // The activation info is ignored; the whole list for the current supplier is fetched
        // again.
        requestCouponList();
    }

    @Override
    public void onUserCancel() {

    }
}
