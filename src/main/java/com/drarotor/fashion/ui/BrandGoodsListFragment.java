/*
 * Fragment that lists one brand's products page by page on top of GoodsListBaseFragment, which
 * supplies the product list, page counter, total, adapter and views. The brand id comes from a
 * bundle handed in by setBundle and is kept in a FilterHelper together with category and sort.
 * requestProducts asks VfashionManager for 20 items per page; success appends them, advances the
 * page counter, and sets the visibility of the empty notice and sort icon. onResume reloads when
 * the list is empty or the login state changed, and a filter result with code 1001 replaces the
 * helper and reloads from page 1.
 */
package com.drarotor.fashion.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.InjectView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SessionSupport;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.manager.VfashionManager;
import com.drarotor.fashion.manager.model.request.GetProductListParam;
import com.drarotor.fashion.manager.model.result.BulletinEntity;
import com.drarotor.fashion.manager.model.result.ProductListTotalEntity;
import com.drarotor.fashion.ui.helper.FilterHelper;
import com.drarotor.fashion.utils.ListUtils;
import com.drarotor.fashion.widget.GoodsListItemView;
import com.jalsalia.sdk.viplog.CpPage;

/**
 * 品牌商品列表
 */
public class BrandGoodsListFragment extends GoodsListBaseFragment {

    /**
     * Must be set through setBundle before initData and resetData read BRAND_ID from it.
     */
    private Bundle mBundle;

    /**
     * Login state at the last check; onResume compares against it to spot a login or logout.
     */
    private boolean mCurLogin;
    @InjectView(R.id.commodity_sort_img)
    ImageView mSortIcon;//排序菜单按钮
    /**
     * 0 until the first successful response, then 1 if the total is above 0, or -1 if it is 0.
     * Nothing resets it, so a brand whose first total was 0 keeps the sort icon hidden.
     */
    private int defaultListState;//属性删选默认值

    private CpPage page;

    /**
     * One-shot: cleared after its first onNotify, on success or failure.
     */
    private OnResponseListener mListener;

    /**
     * True while a request is in flight; onResume reads it to avoid starting a second first-page
     * load.
     */
    private boolean isLoading = false;

    @Override
    protected GoodsListItemView.item_type getItemType() {
        return GoodsListItemView.item_type.TYPE_BRAND;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.framgent_commodity_list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pages are 1-based: counter 0 asks for page 1.
        if (ListUtils.isEmpty(mProductList) && !isLoading) {
            mCurRequestPage = 0;
            requestProducts(mCurRequestPage + 1);
        }
        boolean login = VfashionApplication.isUserLogined();
        if (mCurLogin != login) {
            // 登录状态变化，重新加载
            if (mProductList.size() > 0) {
                mCurRequestPage = 0;
                requestProducts(mCurRequestPage + 1);
            }
        }
        mCurLogin = login;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        mSortIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FilterHelper.enterFilterActivity(BrandGoodsListFragment.this, mFilterHelper);
            }
        });

    }


    @Override
    protected void initData(View v, Bundle savedInstanceState) {
        super.initData(v, savedInstanceState);

        // Without a bundle, mBrandId keeps whatever the helper already held.
        Bundle b = getBundle();
        if (b != null) {
            mFilterHelper.mBrandId = b.getString("BRAND_ID");
        }
        // 品牌列表
        mFilterHelper.mCategoryId = "";
        // Recorded here so the first onResume sees no login change.
        mCurLogin = VfashionApplication.isUserLogined();
    }

    @Override
    public void onStop() {
        CpPage.leave(page);
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1001:
                if (resultCode == Activity.RESULT_OK && data != null) {

                    // The helper is replaced wholesale, so brand, category and sort now come from
                    // the returned intent.
                    mFilterHelper = FilterHelper.createFromEnterIntent(getActivity(), data);

                    int id = R.drawable.controls_btn_screening;
                    // Any non-default filter, for example sort 1, switches the icon to the
                    // selected drawable.
                    if (!isAllDefaultValue()) {
                        id = R.drawable.ico_fliter_sel02;
                    }
                    mSortIcon.setImageResource(id);
                    // Posted so the scroll to the top runs after the grid has handled the pending
                    // data change.
                    mGridView.post(new Runnable() {
                        @Override
                        public void run() {
                            mGridView.setSelection(0);
                        }
                    });
                    // 重新加载数据
                    mCurRequestPage = 0;
                    // Cleared before the request so stale items do not show while page 1 loads.
                    mProductList.clear();
                    requestProducts(mCurRequestPage + 1);

                }
                break;
        }
    }

    @Override
    protected void initFilter() {
        // Defaults are set only when no helper exists, so a helper rebuilt from a filter result is
        // kept; type 1001 and sort 0 are what isAllDefaultValue treats as default.
        if (mFilterHelper == null) {
            mFilterHelper = new FilterHelper(getActivity());
            mFilterHelper.mFilterType = 1001;
            mFilterHelper.mSortType = 0;
        } 
        
    }

    private boolean isAllDefaultValue() {
        return (mFilterHelper != null && mFilterHelper.mFilterType == 1001 && mFilterHelper.mSortType == 0 && TextUtils.isEmpty(mFilterHelper.mCategoryId));
        
    }

    private int getSort() {
        // No helper means sort 0, the same default that initFilter sets.
        return mFilterHelper != null ? mFilterHelper.mSortType : 0;
    }

    @Override
    protected void requestProducts(final int page) {

        // Returns before showing progress, so isLoading is not changed when every item is already
        // loaded.
        if (checkIsAllGoodsHasRequested())
            return;


        SessionSupport.showProgress(getActivity());
        isLoading = true;

        GetProductListParam param = new GetProductListParam();
        param.brand_id = mFilterHelper.mBrandId;
        param.category_id = mFilterHelper.mCategoryId;
        param.page = page;
        param.page_size = 20;
        param.sort = FilterHelper.getSortTypeNameNew(getSort());

        VfashionManager.requestProductList(getActivity(), param, new VipAPICallback() {

            @Override
            public void onSuccess(Object result) {

                SessionSupport.hideProgress(getActivity());
                isLoading = false;
                mRefreshView.onRefreshComplete();
                ProductListTotalEntity entity = (ProductListTotalEntity) result;

                if (mListener != null && entity != null) {
                    mListener.updateBulletin(entity.bulletin);
                }

                if (entity != null && entity.products != null) {

                    // A response that arrives while the counter is 0 replaces the list instead of
                    // appending, so a login reload does not duplicate items.
                    if (mCurRequestPage == 0) {
                        mProductList.clear();
                    }
                    mTotal = entity.total;
                    mProductList.addAll(entity.products);
                    if (defaultListState == 0) {
                        if (mTotal == 0) {
                            defaultListState = -1;
                        } else {
                            defaultListState = 1;
                        }
                    }
                    if (defaultListState == -1) {
                        mSortIcon.setVisibility(View.GONE);
                    } else {
                        mSortIcon.setVisibility(View.VISIBLE);
                    }
                    mAdapter.notifyDataSetChanged();
                    // Advances only when products came back; a failure leaves the counter as it
                    // was, so the next call asks for the same page again.
                    mCurRequestPage++;

                }

                // The empty notice follows the list size, not this response, so an empty later
                // page keeps earlier items shown.
                if (mProductList.size() == 0) {
                    mNotifyView.setVisibility(View.VISIBLE);
                } else {
                    mNotifyView.setVisibility(View.GONE);
                }

                if (mListener != null) {
                    // 通知某些条件进行数据刷新
                    mListener.onNotify(mProductList != null && mProductList.size() > 0);
                    mListener = null;
                }

            }

            @Override
            public void onFailed(VipAPIStatus error) {
                SessionSupport.hideProgress(getActivity());
                isLoading = false;
                mRefreshView.onRefreshComplete();
                // Items already loaded stay on screen; only an empty list shows the notice.
                if (mProductList.size() == 0) {
                    mNotifyView.setVisibility(View.VISIBLE);
                } else {
                    mNotifyView.setVisibility(View.GONE);
                }

                if (mListener != null) {
                    mListener.onNotify(mProductList != null && mProductList.size() > 0);
                    mListener = null;
                }
                ToastUtils.showToast(R.string.network_error);
            }
        });
    }

    /**
     * Clears the paging state but starts no request; the next onResume sees the empty list and
     * loads page 1. getBundle() must be non-null here.
     */
    public void resetData() {
        mCurRequestPage = 0;
        mTotal = 0;
        mProductList.clear();
        mFilterHelper.mBrandId = getBundle().getString("BRAND_ID");
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public void setBundle(Bundle bundle) {
        mBundle = bundle;
    }

    public void setResponseListener(OnResponseListener listener) {
        mListener = listener;
    }

    /**
     * Host callback for one-shot result notification and bulletin updates after a load.
     */
    public static interface OnResponseListener {
        /**
         * 根据是否有数据进行回调
         * 
         * @param result
         */
        public void onNotify(boolean result);

        public void updateBulletin(BulletinEntity entity);
    }

}
