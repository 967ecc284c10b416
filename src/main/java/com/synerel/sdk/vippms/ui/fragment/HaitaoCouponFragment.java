/*
 * Lists the coupons usable for one cross-border goods selection, reusing CouponFragment's views,
 * refresh broadcast and empty-view retry. initData reads the goods info from the activity's
 * "goodsInfo" extra before requesting, because the request parameters are built from it together
 * with the session user's token and secret. Tapping a row records it as selected in the adapter,
 * and getSelectedCouponItem reads that choice back.
 */
package com.synerel.sdk.vippms.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.checkout.model.HaitaoGoodsInfo;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.model.CouponItem;
import com.synerel.sdk.vippms.model.request.GetHaitaoCouponParam;
import com.synerel.sdk.vippms.ui.adapter.CouponListAdapter;
import com.synerel.sdk.vippms.ui.adapter.HaitaoCouponListAdapter;

/**
 * 海淘优惠券列表页
 */
public class HaitaoCouponFragment extends CouponFragment implements AdapterView.OnItemClickListener {

    protected HaitaoGoodsInfo mHaitaoGoodsInfo;

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {

        // Must be set before requestCouponList runs, because that method dereferences it; the
        // extra comes from the hosting activity's intent.
        mHaitaoGoodsInfo = (HaitaoGoodsInfo) getActivity().getIntent().getSerializableExtra("goodsInfo");
        // super.initData is not called, so the haitao adapter type replaces the base one. Later
        // casts to HaitaoCouponListAdapter require the creator to return that class for this type.
        mAdapter = (CouponListAdapter) CartAdapterCreator.getInstance().createAdapter(getActivity(),
                ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_HAITAO_COUPON);
        mCouponList_LV.setAdapter(mAdapter);
        requestCouponList();
    }

    @Override
    protected void initListener() {
        // Keeps the inherited empty-view retry listener before adding row clicks.
        super.initListener();
        mCouponList_LV.setOnItemClickListener(this);
    }

    public CouponItem getSelectedCouponItem() {

        // Null until initData has created the adapter.
        return mAdapter == null ? null : getAdapter().getSelectedCoupon();
    }

    protected HaitaoCouponListAdapter getAdapter() {

        return (HaitaoCouponListAdapter) mAdapter;
    }

    @Override
    protected void requestCouponList() {

        final Context context = getActivity();
        CartSupport.showProgress(context);

        GetHaitaoCouponParam getHaitaoCouponParam = new GetHaitaoCouponParam();
        getHaitaoCouponParam.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        getHaitaoCouponParam.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        getHaitaoCouponParam.goodsNum = mHaitaoGoodsInfo.getGoodsNum();
        // The size id field is filled from getGoods on the goods info.
        getHaitaoCouponParam.sizeId = mHaitaoGoodsInfo.getGoods();

        // Results go through the inherited handlers, so success only hides progress, and the list
        // itself arrives through the refresh broadcast.
        CouponCreator.getCouponController().requestCouponList(getHaitaoCouponParam, new VipAPICallback() {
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        getAdapter().setSelectedPos(position);
    }
}
