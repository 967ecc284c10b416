/*
 * Base for screens that show a pull-to-refresh grid of products, leaving filter setup, page
 * requests and the item style to subclasses. initView binds the views and attaches an adapter over
 * mProductList, initListener wires the back-to-top button, scroll, click and refresh listeners,
 * and initData zeroes the paging state. Pulling down resets mCurRequestPage and mTotal and asks
 * for page 1, while pulling up asks for the page after mCurRequestPage.
 * checkIsAllGoodsHasRequested compares the loaded count against mTotal to tell when paging is
 * done.
 */
package com.drarotor.fashion.ui;

import android.os.Bundle;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.synerel.sdk.base.utils.ToastUtils;
import com.drarotor.fashion.R;
import com.drarotor.fashion.entity.ProductListEntity;
import com.drarotor.fashion.manager.VfashionFlow;
import com.drarotor.fashion.ui.fragment.BaseFragment;
import com.drarotor.fashion.ui.helper.FilterHelper;
import com.drarotor.fashion.utils.ListUtils;
import com.drarotor.fashion.widget.GoodsListItemView;

import java.util.ArrayList;

public abstract class GoodsListBaseFragment extends BaseFragment {

    /**
     * Filled by ButterKnife.inject in initView, and null before that call.
     */
    @InjectView(R.id.grid_view)
    PullToRefreshGridView mRefreshView;

    @InjectView(R.id.no_commodity_text)
    TextView mNotifyView;

    @InjectView(R.id.backtop_btn)
    ImageView backTopBtn;

    /**
     * 每一次请求的页数
     */
    protected int mCurRequestPage;
    /**
     * 商品总数
     */
    protected int mTotal;

    /**
     * The GridView inside mRefreshView, taken in initView; initListener uses it, so initView must
     * run before initListener.
     */
    protected GridView mGridView;
    /**
     * Backs both the adapter and the click handler, which index it by grid position, so its order
     * is the display order.
     */
    protected ArrayList<ProductListEntity> mProductList = new ArrayList<ProductListEntity>();
    /**
     * Read on item click for the brand id, so initFilter must leave it non-null before any item
     * can be tapped.
     */
    protected FilterHelper mFilterHelper;
    /**
     * Set by initAdapter; the adapter reads mProductList live, so after the list changes it needs
     * notifyDataSetChanged to redraw.
     */
    protected BaseAdapter mAdapter;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_commodity_grid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initFilter runs in onCreate, so mFilterHelper can be ready before the grid takes clicks.
        initFilter();
    }

    @Override
    protected void initView(View rootView) {

        // Injection must come first: mRefreshView is null until this line, and the next line reads
        // it.
        ButterKnife.inject(this, mRootView);

        mGridView = mRefreshView.getRefreshableView();

        // 设置刷新模式为下拉刷新和上啦加载
        mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);

        initAdapter();
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {

        // Pull-up requests mCurRequestPage + 1, so from 0 the first pull asks for page
        // 1. mTotal 0 means the total is not yet known.
        mCurRequestPage = 0;
        mTotal = 0;
    }

    @Override
    protected void initListener() {

        backTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the first item without a scroll animation.
                mGridView.setSelection(0);
            }
        });
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // firstVisibleItem is an item index. Once item 4, the fifth, is the first visible,
                // the button shows. Back at items 0 to 3, or with an empty grid, it hides.
                if((totalItemCount > 0) && (firstVisibleItem >= 4)){
                    showBackTopBtn();
                }else{
                    dismissBackTopBtn();
                }
            }
        });

        mGridView.setOnItemClickListener(mItemClickListener);

        mRefreshView.setOnRefreshListener(mRefreshListener);

    }

    private void showBackTopBtn(){
        // Only switches from GONE, so repeated scroll callbacks change nothing while the button is
        // already shown.
        if(backTopBtn.getVisibility() == View.GONE){
            backTopBtn.setVisibility(View.VISIBLE);
        }
    }

    private void dismissBackTopBtn(){
        // Only hides a VISIBLE button, so each later scroll callback near the top does no work.
        if(backTopBtn != null && backTopBtn.getVisibility() == View.VISIBLE){
            backTopBtn.setVisibility(View.GONE);
        }
    }

    private PullToRefreshBase.OnRefreshListener2<GridView> mRefreshListener = new PullToRefreshBase.OnRefreshListener2<GridView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

            // Pull-down reloads the first page: from 0 the list is replaced by its answer.
            mCurRequestPage = 0;
            mTotal = 0;
            requestProducts(mCurRequestPage + 1);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

            // Leaves mCurRequestPage as it is and asks for the page after it, for example 3 when
            // it is 2.
            requestProducts(mCurRequestPage + 1);
        }
    };

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // position indexes mProductList directly, matching the adapter, which shows that list
            // in order.
            final ProductListEntity item = mProductList.get(position);
            final Bundle bundle = new Bundle();
            bundle.putString("COMMODITY_ID", item.getGoodsId());
            bundle.putString("BRAND_ID", mFilterHelper.mBrandId);
            // The detail screen gets the product id, the current filter's brand id and the fixed
            // parent-page value "2".
            bundle.putString("PARENT_PAGE", "2");
            VfashionFlow.enterCommodityDetail(getActivity(), bundle);

            // 页面切换动画
            getActivity().overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
        }
    };

    /**
     * 初始化筛选
     */
    protected abstract void initFilter();

    /**
     * Called with mCurRequestPage + 1: 1 after a pull-down, the next page on pull-up.
     */
    protected abstract void requestProducts(int page);

    protected abstract GoodsListItemView.item_type getItemType();

    /**
     * 检测所有商品是否已经请求完毕。该方法必须方法在处理请求结果得到商品总数之后
     */
    protected boolean checkIsAllGoodsHasRequested() {
        boolean isAllRequested = false;
        // mTotal 0 means the total is unknown, so this never reports completion before a response
        // sets it. With mTotal 40 and 40 loaded, it returns true, ends a running refresh and shows
        // the toast. With 39 loaded, it returns false.
        if (mTotal != 0 && mProductList.size() >= mTotal) {
            isAllRequested = true;
            // Ending the refresh stops the loading indicator, since no further page is needed.
            if (mRefreshView.isRefreshing()) {
                mRefreshView.onRefreshComplete();
            }
            ToastUtils.showToast(R.string.all_goods_has_requested);
        }
        return isAllRequested;
    }

    protected void initAdapter() {
        mAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                // An empty list counts as zero items.
                return ListUtils.isEmpty(mProductList) ? 0 : mProductList.size();
            }

            @Override
            public Object getItem(int position) {
                return mProductList.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Ids are positions, so an item's id changes when the list is reordered or
                // refilled.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // Reuses convertView when the grid offers one, else inflates the item layout
                // without a parent; the cast requires that layout's root to be a
                // GoodsListItemView.
                GoodsListItemView item = (GoodsListItemView) (convertView == null ? LayoutInflater
                        .from(getActivity()).inflate(R.layout.layout_goods_list_item, null)
                        : convertView);
                // Set on every bind, reused views included, from the subclass's getItemType.
                item.setItemType(getItemType());
                item.setProductEntity(mProductList.get(position));

                return item;
            }
        };

        // Once attached, the grid reads mProductList from the start; an empty list shows no items.
        mGridView.setAdapter(mAdapter);
    }
}
