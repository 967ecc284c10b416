/*
 * Shows the usable coupons for one supplier in a list, with a tappable empty view when there are
 * none. initData builds the adapter and starts requestCouponList. On success the callback hides
 * the progress indicator, loads the adapter and calls switchState; on failure it hides the
 * progress, shows an error and calls switchState. switchState then picks which of the two views is
 * visible. The same request runs again when the empty view is tapped or a coupon is activated.
 * setSupplierId must be called before initData for the supplier to reach the first request.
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
import com.synerel.sdk.vippms.model.CouponListV2Info;
import com.synerel.sdk.vippms.ui.adapter.UsableCouponListV2Adapter;

import java.util.List;

public class UsableCouponV2Fragment extends BaseFragment implements AdapterView.OnItemClickListener, ActivateCouponCallback {

  protected ListView mCouponList_LV;

  protected View mNoCouponList_V;

  protected UsableCouponListV2Adapter mAdapter;
  /**
   * Supplier whose coupons are requested. It stays null unless setSupplierId is called, and it is
   * read on every request, so a later change only affects later reloads.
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

    // Both views start hidden, so nothing shows until the first response reaches switchState.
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
    // The cast requires the factory to return a UsableCouponListV2Adapter for this type; any other
    // type throws a ClassCastException here.
    mAdapter = (UsableCouponListV2Adapter) CartAdapterCreator.getInstance().createAdapter(getActivity(), ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_USABLE_COUPON_V2);
    mCouponList_LV.setAdapter(mAdapter);

    requestCouponList();
  }

  /**
   * 请求可以用的优惠券
   */
  protected void requestCouponList() {
    // The context is captured once so that the callbacks hide the progress and show errors on the
    // same activity that showed the progress.
    final Context context = getActivity();
    CartSupport.showProgress(context);
    CouponCreator.getCouponController().requestUsableCouponV2(context, mSupplierId, new VipAPICallback() {
      @Override
      public void onSuccess(Object data) {
        onRequestCouponListV2Success(context, data);
      }

      @Override
      public void onFailed(VipAPIStatus vipApiStatus) {
        onRequestCouponListV2Failed(context, vipApiStatus);
      }
    });
  }

  protected void onRequestCouponListV2Success(Context context, Object data) {
    CartSupport.hideProgress(context);
    updateDataToUI((CouponListV2Info) data);
  }

  protected void updateDataToUI(CouponListV2Info data) {
    mAdapter.setData(data);
    switchState();
  }

  /**
   * A failure keeps whatever the adapter already holds, so switchState still shows the list if
   * earlier data remains, or the empty view, which can be tapped to retry.
   */
  protected void onRequestCouponListV2Failed(Context context, VipAPIStatus vipApiStatus) {
    CartSupport.hideProgress(context);
    CartSupport.showError(context, context.getString(R.string.sdk_pms_err_request_failed));
    switchState();
  }

  /**
   * 切换优惠券列表和无优惠券视图
   */
  protected void switchState() {
    if (mAdapter.isEmpty()) {
      mCouponList_LV.setVisibility(View.GONE);
      mNoCouponList_V.setVisibility(View.VISIBLE);
    } else {
      mCouponList_LV.setVisibility(View.VISIBLE);
      mNoCouponList_V.setVisibility(View.GONE);
    }
  }

  protected void onNoCouponList_VClicked() {
    // 重新加载
    requestCouponList();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Selection handling lives in the adapter; the fragment only forwards the tapped position.
    mAdapter.dispatchItemClick(position);
  }

  public void setSupplierId(String supplierId) {
    mSupplierId = supplierId;
  }

  public List<CouponItem> getSelectedCoupon() {
    // Returns null before initData has created the adapter.
    return mAdapter == null ? null : mAdapter.getSelectedCoupon();
  }

  @Override
  public void onCouponActivated(ActivatedCouponInfo activatedCouponInfo) {
    //激活优惠券成功之后刷新优惠券列表
    requestCouponList();
  }

  @Override
  public void onUserCancel() {
  }
}
