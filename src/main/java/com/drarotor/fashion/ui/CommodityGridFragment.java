/*
 * Shows a product grid for one brand and category, fetched page by page with Volley.
 * onActivityCreated gets the request queue and asks for page 1; pull-to-refresh asks for page 1
 * again, and the scroll listener asks for the next page while more remain. Each response updates
 * mProducts, mTotal and mRequestPage, which the adapter, the click handler and the scroll listener
 * all read. isLoading is set for each request and cleared in both callbacks, and after
 * onDestroyView the callbacks stop before touching the views.
 */
package com.drarotor.fashion.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.business.GetProductListRequest;
import com.drarotor.fashion.business.GetProductListResponse;
import com.drarotor.fashion.entity.ProductEntity;
import com.drarotor.fashion.widget.CommodityItem;

import java.util.ArrayList;

/**
 * 分类商品网格。品牌id和品类id从参数BRAND_ID、CATEGORY_ID读取；下拉刷新重新请求第1页，
 * 滚动过已加载商品的一半时请求下一页。mRequestPage是已加载的页数。
 */
public class CommodityGridFragment extends Fragment {

    @InjectView(R.id.classify_commodity_grid)
    PullToRefreshGridView mRefreshView;

    @InjectView(R.id.no_commodity_text)
    TextView mNotifyView;

    @InjectView(R.id.backtop_btn)
    ImageView backTopBtn;

    /**
     * The inner GridView of mRefreshView, taken in onCreateView; the adapter and listeners attach
     * to it, not to the wrapper.
     */
    GridView mGridView;
    /**
     * Set when a request starts and cleared when it ends, whether it succeeds or fails; the scroll
     * check reads it so that no second next-page request goes out while one is pending.
     */
    boolean isLoading = false;
    /**
     * Backing list of the adapter; grid positions index straight into it.
     */
    ArrayList<ProductEntity> mProducts = new ArrayList<ProductEntity>();
    /**
     * Total item count from the last response; paging stops once mProducts holds this many.
     */
    int mTotal;
    int mRequestPage;

    private BaseActivity mBaseActivity;
    private RequestQueue mRequestQueue;
    private String mBrandId = "";
    private String mCategoryId = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity or this cast throws ClassCastException; the fragment
        // uses it for the progress dialog and the image loader.
        mBaseActivity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments both ids stay "", and the request carries them as they are.
            mBrandId = bundle.getString("BRAND_ID", "");
            mCategoryId = bundle.getString("CATEGORY_ID", "");
        }
        mRequestPage = 0;
        mTotal = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.commodity_grid_fragment, container, false);
        ButterKnife.inject(this, rootView);
        mGridView = mRefreshView.getRefreshableView();
        // Only pulling from the top is enabled; later pages come from the scroll listener, not
        // from a pull at the end.
        mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                getProducts(1);
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps directly into mProducts because the adapter serves that same
                // list.
                ProductEntity product = mProducts.get(position);
                Intent intent = new Intent(getActivity(), CommodityDetailActivity.class);
                intent.putExtra("COMMODITY_ID", product.getSku());
                intent.putExtra("BRAND_ID", mBrandId);
                intent.putExtra("PARENT_PAGE", "2");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
            }
        });
        backTopBtn.setOnClickListener(new View.OnClickListener() {

            /**
             * Back-to-top button: jumps the grid straight to the first item, without smooth scrolling.
             */
            public void onClick(View view) {

                mGridView.setSelection(0);

            }

        });
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView abslistview, int scrollState) {

            }

            // Runs on each scroll update and does two jobs, toggling the back-to-top button and
            // triggering paging; both need at least one loaded item and one visible item.
            public void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Paging example: with 6 visible, first 7 and 20 loaded, 3 + 7 = 10 >= 10, so the next
                // page is requested unless one is loading or all mTotal items are loaded.
                if (totalItemCount > 0 && visibleItemCount > 0) {

                    // number of screens scrolled so far
                    int screens = (firstVisibleItem + visibleItemCount) / visibleItemCount;
                    // With 3 visible items, firstVisibleItem 9 gives (9 + 3) / 3 = 4, so the button shows
                    // from the fourth screen on.
                    if (screens >= 4) {

                        showBackTopBtn();

                    } else {

                        dismissBackTopBtn();

                    }
                    // load the next page once half of the loaded items have been passed
                    if (visibleItemCount / 2 + firstVisibleItem >= totalItemCount / 2 && !isLoading
                            && mProducts.size() < mTotal)
                        getProducts(1 + mRequestPage);

                }

            }

        });
        mGridView.setAdapter(mAdapter);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getProducts relies on this queue, so no request can be sent before this point.
        mRequestQueue = VfashionApplication.get().getRequestQueue();
        getProducts(1);
        // The dialog is shown after the request is queued; either callback dismisses it.
        mBaseActivity.showProgressDialog(getString(R.string.wait_moment));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the injected views to null; callbacks that arrive later see a null mRefreshView
        // and return early.
        ButterKnife.reset(this);
    }

    /**
     * 请求第page页；第1页替换列表，之后的页追加
     */
    void getProducts(final int page) {
        // Set before queuing so that a scroll event in between does not request the same page
        // again.
        isLoading = true;
        GetProductListRequest request = new GetProductListRequest(mBrandId, mCategoryId,
                new Response.Listener<GetProductListResponse>() {
                    @Override
                    public void onResponse(GetProductListResponse response) {
                        // Cleared, and the dialog dismissed, before the view check, so a response
                        // after onDestroyView still ends the loading state.
                        isLoading = false;
                        mBaseActivity.dismissProgressDialog();
                        if (mRefreshView == null) {
                            return;
                        }
                        mRefreshView.onRefreshComplete();
                        if (response != null && response.getProducts() != null) {
                            // Page 1 replaces the list, so a pull-to-refresh after three pages
                            // have loaded drops back to a single page of data.
                            if (page == 1) {
                                mProducts.clear();
                            }
                            mTotal = response.getTotal();
                            mProducts.addAll(response.getProducts());
                            // Recorded only on success, so after page 3 fails the next scroll asks
                            // for page 3 again.
                            mRequestPage = page;
                            mAdapter.notifyDataSetChanged();
                        }
                        // The empty notice appears whenever the list is empty after the response,
                        // including when the response carried no products.
                        mNotifyView.setVisibility(mProducts.size() == 0 ? View.VISIBLE : View.GONE);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        isLoading = false;
                        mBaseActivity.dismissProgressDialog();
                        if (mRefreshView == null) {
                            return;
                        }
                        mRefreshView.onRefreshComplete();
                        // On error the existing products stay, and the notice shows only if
                        // nothing was loaded before.
                        mNotifyView.setVisibility(mProducts.size() == 0 ? View.VISIBLE : View.GONE);
                    }
                });
        request.setPageIndex(page);
        // The access token is attached only for a logged-in user; otherwise the request goes out
        // without it.
        if (VfashionApplication.isUserLogined()) {
            request.setAccessToken(VfashionApplication.getUserInfo().getAccessToken());
        }
        mRequestQueue.add(request);
    }

    void showBackTopBtn() {
        // Checked first because this runs on every scroll event; the visibility is set only when
        // it actually changes.
        if (backTopBtn.getVisibility() == View.GONE) {
            backTopBtn.setVisibility(View.VISIBLE);
        }
    }

    void dismissBackTopBtn() {
        // Hides the button only if it is VISIBLE; a button in any other state is left alone.
        if (backTopBtn.getVisibility() == View.VISIBLE) {
            backTopBtn.setVisibility(View.GONE);
        }
    }

    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mProducts.size();
        }

        @Override
        public Object getItem(int position) {
            return mProducts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused; new ones are inflated from commodity_commo, whose root
            // must be a CommodityItem for the cast below.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.commodity_commo, null);
            }
            CommodityItem commo = (CommodityItem) convertView;
            ProductEntity product = mProducts.get(position);
            // Shows list_price when it is not empty, otherwise the final price; for example, an
            // empty list_price and a final price of 199 gives 199.
            String lastPrice = TextUtils.isEmpty(product.getList_price()) ? product.getFinalPrice()
                    : product.getList_price();
            // The first argument is true only when the product is both in stock and salable.
            commo.setContent(product.isInStock() && product.isSalable(), null, product.getName(), lastPrice,
                    product.getDiscount(), product.getRegularPrice(), product.isSubscribe(), product.getList_label(),
                    VfashionApplication.isUserLogined(), product.isHas_group_price(), product.hideDiscount());
            // The image loads through the host activity's shared loader and display options.
            mBaseActivity.mImageLoader.displayImage(product.getImage(), commo.getImgView(), mBaseActivity.options);
            return convertView;
        }
    };
}
