/*
 * Shows a paged grid of products for one category, loading from the product-list API when the page
 * becomes visible, when it resumes with an empty list, or when a filter screen returns.
 * setUserVisibleHint, onResume and onActivityResult each reset mCurRequestPage to 0 and ask
 * requestProducts for page 1. requestProducts builds its parameters from the shared FilterHelper.
 * Its callback replaces the list while mCurRequestPage is still 0, otherwise appends, then
 * advances the counter. The isLoading flag is shared by these entry points and the callback, so a
 * new request is not started while one is pending.
 */
package com.drarotor.fashion.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.SessionSupport;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.manager.VfashionManager;
import com.drarotor.fashion.manager.model.request.GetProductListParam;
import com.drarotor.fashion.manager.model.result.ProductListTotalEntity;
import com.drarotor.fashion.ui.helper.FilterHelper;
import com.drarotor.fashion.utils.ListUtils;
import com.drarotor.fashion.utils.ToastUtil;
import com.drarotor.fashion.widget.GoodsListItemView;

import java.util.ArrayList;

public class ClassifyGoodsListFragment extends GoodsListBaseFragment {

  /**
   * Set true when a request is sent and false in both callbacks; requestProducts and onResume do
   * nothing new while it is true.
   */
  private boolean isLoading = false;

  /**
   * Last value passed to setUserVisibleHint; onResume loads only while the page is marked visible.
   */
  private boolean isVisibleToUser;

  /**
   * Login state recorded at the last visible moment; a change since then forces a reload from page
   * 1.
   */
  private boolean mCurLogin;

  private BaseActivity mMainActivity;

  @Override
  protected GoodsListItemView.item_type getItemType() {
    return GoodsListItemView.item_type.TYPE_CLASSIFY;
  }

  @Override
  protected void initView(View mRootView) {
    super.initView(mRootView);
    // Empties or creates mProductList, so the callbacks' clear, addAll and size calls always have
    // a list to work on.
    cleanData();
    mMainActivity = (BaseActivity) getActivity();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // A view that still has a parent cannot be added to another, so mRootView is detached from its
    // container when the view is destroyed.
    ViewGroup parent = (ViewGroup) mRootView.getParent();
    if (parent != null) {
      parent.removeView(mRootView);
    }
  }

  /**
   * 判断用户可见时请求商品列表
   *
   * @param isVisibleToUser If true the fragment's UI is visible to the user (default);
   *                        if false it is not.
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    this.isVisibleToUser = isVisibleToUser;
    if (isVisibleToUser) {
      boolean login = VfashionApplication.isUserLogined();
      // Example: the user logs in between two visits, so mCurLogin is false and login is true, and
      // the list reloads from page 1; otherwise the existing items are only redrawn.
      if (mCurLogin != login || ListUtils.isEmpty(mProductList)) {
        mCurRequestPage = 0;
        requestProducts(mCurRequestPage + 1);
      } else if (mAdapter != null) {
        mAdapter.notifyDataSetChanged();
      }
      // Stored after the comparison, so the next visit compares against this one.
      mCurLogin = login;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The loading and visibility checks stop a second request when setUserVisibleHint has already
    // started one.
    if ((ListUtils.isEmpty(mProductList)) && !isLoading && isVisibleToUser) {
      mCurRequestPage = 0;
      requestProducts(mCurRequestPage + 1);
    }
  }

  @Override
  protected void initFilter() {
    if (mFilterHelper == null) {
      mFilterHelper = new FilterHelper(getActivity());
      // These are the default values that isAllDefaultValue compares against.
      mFilterHelper.mFilterType = 1000;
      mFilterHelper.mSortType = 0;
    }
  }

  /**
   * 清理数据
   */
  public boolean cleanFragment() {
    // Returns true only when the activity exists, the filter differs from the defaults and an
    // existing list was cleared; a null list is created, but the method still returns false.
    if (getActivity() != null && !isAllDefaultValue()) {
      if (mProductList != null) {
        mProductList.clear();
        return true;
      } else {
        mProductList = new ArrayList<>();
      }
    }
    return false;
  }

  /**
   * 判断公共参数是不是默认值
   */
  public boolean isAllDefaultValue() {
    boolean isDefault = false;
    if (mFilterHelper != null) {
      // Default means filter type 1000, sort type 0 and an empty brand-id string; with no helper
      // at all, the values count as default.
      isDefault = ((mFilterHelper.mFilterType == 1000)
          && (mFilterHelper.mSortType == 0) && (getBrandIds().equals("")));
    } else {
      isDefault = true;
    }
    return isDefault;
  }

  /**
   * 清理数据
   */
  private void cleanData() {
    if (mProductList != null) {
      mProductList.clear();
    } else {
      mProductList = new ArrayList<>();
    }
  }

  /**
   * 获取品牌id
   */
  private String getBrandIds() {
    return mFilterHelper != null ? mFilterHelper.getSelectedBrandIds() : "";
  }

  /**
   * 设置品类id
   */
  public void setCategoryId(String categoryId) {
    // Creates the helper on demand, so a category can be stored before initFilter has run.
    if (mFilterHelper == null) {
      initFilter();
    }
    mFilterHelper.mCategoryId = categoryId;
  }

  @Override
  protected void requestProducts(int page) {
    // The page number is 1-based: requestProducts(mCurRequestPage + 1) with 20 items per page asks
    // for items 1 to 20 first.
    if (!checkIsAllGoodsHasRequested() && !isLoading) {
      SessionSupport.showProgress(getActivity());
      isLoading = true;
      GetProductListParam param = new GetProductListParam();
      param.brand_id = getBrandIds();
      param.category_id = mFilterHelper.mCategoryId;
      param.page = page;
      param.page_size = 20;
      param.sort = FilterHelper.getSortTypeNameNew(mFilterHelper.mSortType);
      VfashionManager.requestProductList(mMainActivity, param,
          new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
              SessionSupport.hideProgress(getActivity());
              mRefreshView.onRefreshComplete();
              isLoading = false;
              ProductListTotalEntity list = (ProductListTotalEntity) data;
              if (list != null && list.products != null) {
                // A counter still at 0 means this answers a fresh request, so the old items are
                // replaced rather than appended to.
                if (mCurRequestPage == 0) {
                  mProductList.clear();
                }
                mTotal = list.total;
                mProductList.addAll(list.products);
                mAdapter.notifyDataSetChanged();
                // The counter advances only when products arrive, so a failed or empty response
                // leaves the next request on the same page.
                mCurRequestPage++;
              }
              // The empty-state view shows whenever the list is still empty after the response,
              // including when the response carried no products.
              if (mProductList.size() == 0) {
                mNotifyView.setVisibility(View.VISIBLE);
              } else {
                mNotifyView.setVisibility(View.GONE);
              }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
              SessionSupport.hideProgress(getActivity());
              isLoading = false;
              // Items already shown are kept on failure; only the empty-state view and a
              // network-error toast reflect it.
              if (mProductList.size() == 0) {
                mNotifyView.setVisibility(View.VISIBLE);
              } else {
                mNotifyView.setVisibility(View.GONE);
              }
              mRefreshView.onRefreshComplete();
              ToastUtil.show(getActivity(), R.string.network_error);
            }
          });
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
    // A filter screen returning OK with data replaces the whole FilterHelper with one built from
    // the result intent, then reloads from page 1.
    case 1000:
      if (resultCode == Activity.RESULT_OK && data != null) {
        // post queues the scroll on the grid's message queue, so it runs after the current code
        // has finished.
        mGridView.post(new Runnable() {
          @Override
          public void run() {
            mGridView.setSelection(0);
          }
        });
        mFilterHelper = FilterHelper.createFromEnterIntent(getActivity(), data);
        mCurRequestPage = 0;
        mProductList.clear();
        requestProducts(mCurRequestPage + 1);
      }
      break;
    default:
      break;
    }
  }

  /**
   * Returns the current helper, which onActivityResult may replace with a new instance.
   */
  public FilterHelper getFilterHelper() {
    return mFilterHelper;
  }
}
