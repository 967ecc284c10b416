/*
 * Shows a brand directory: a grid of featured brands in a list header, above a sectioned list of
 * ordinary brands, with a side letter bar for jumping. initView builds and binds the header and
 * wires the side bar, initData creates the backing lists, and onResume asks for brands while
 * either shown list is empty. The success callback refills the lists, updates the header, rebuilds
 * the side bar index and the flattened section rows, then attaches the list adapter. The lists are
 * cleared and refilled in place rather than reassigned.
 */
package com.drarotor.fashion.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.SessionSupport;
import com.drarotor.fashion.R;
import com.drarotor.fashion.adapterhelper.CommonAdapter;
import com.drarotor.fashion.adapterhelper.ViewHolder;
import com.drarotor.fashion.entity.BrandsEntity;
import com.drarotor.fashion.manager.VfashionManager;
import com.drarotor.fashion.manager.model.entity.BrandsSimpleEntity;
import com.drarotor.fashion.manager.model.request.BrandsSimpleListParam;
import com.drarotor.fashion.manager.model.result.BrandsSimpleListEntity;
import com.drarotor.fashion.ui.fragment.BaseFragment;
import com.drarotor.fashion.utils.ListUtils;
import com.drarotor.fashion.widget.OptimizedGridView;
import com.drarotor.fashion.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

public class BrandsListFragment extends BaseFragment{

    /**
     * Host activity, cast in onAttach; the special adapter draws images with its image loader and
     * options.
     */
    private BaseActivity mBaseActivity;
    /**
     * Copy of the response's common list; its emptiness, together with mSpecialList's, decides
     * whether onResume fetches again.
     */
    private List<BrandsEntity> mCommonList;
    /**
     * Raw special entries, added only when the filtered special list is non-empty, followed by the
     * common entries; their names become the side bar index.
     */
    private List<BrandsSimpleEntity> mAllList;
    private ListView mCommonViews;
    @InjectView(R.id.brand_grid_view) OptimizedGridView mSpecialViews;
    private BrandsCommonAdapter mCommonAdapter;
    private BrandsSpecialAdapter mSpecialAdapter;
    private SideBar sideBar;
    /**
     * Backs the grid: the response's special list after ListUtils.filterList(..., 3, 3).
     */
    private List<BrandsEntity> mSpecialList;
    /**
     * Flattened rows for the common list: each section gives one marker entity with isCategory
     * set, then that section's brands; the side bar lookup scans the same rows.
     */
    private List<BrandsEntity> mCommonListForSort;
    LinearLayout brandsListHeader;
    /**
     * Rebuilt on each successful response with one name per mAllList entry, in the same order.
     */
    public static String[] s = null;
    @InjectView(R.id.brands_list_text)  TextView brandsListText;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mBaseActivity = (BaseActivity) getActivity();
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.brands_list_view;
    }

    @Override
    protected void initView(View rootView) {
        // The header is inflated without a parent and ButterKnife injects brandsListText and
        // mSpecialViews from it, so those fields belong to the header, not to rootView.
        brandsListHeader = (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.brands_list_header, null);
        ButterKnife.inject(this, brandsListHeader);

        mCommonViews = (ListView) rootView.findViewById(R.id.brands_list_view);
        // Added before any adapter is set on the list.
        mCommonViews.addHeaderView(brandsListHeader);

        mCommonAdapter = new BrandsCommonAdapter(getActivity());
        mSpecialAdapter = new BrandsSpecialAdapter(getActivity());

        sideBar = new SideBar(getActivity());
        sideBar =(SideBar) rootView.findViewById(R.id.sidebar);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                /**
                 * listView中header的数量对返回数据位置的影响处理
                 * */
                int headerCount = 0;
                boolean isContan = false;
                if (mCommonViews.getHeaderViewsCount() > 0) {
                    headerCount = 1;
                } else {
                    headerCount = 0;
                }
                // The loop does not stop at a match, so if several rows carry the letter the last
                // one wins; a match at index 4 with the header present selects position 5.
                for (int i = 0; i < mCommonListForSort.size(); i++) {
                    String head = mCommonListForSort.get(i).getBrandName();
                    if(head.equals(s)) {
                        mCommonViews.setSelection(i + headerCount);
                        isContan = true;
                    }
                }
                // No match, including an empty row list before data arrives, jumps to the top.
                if(isContan == false) mCommonViews.setSelection(0);
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        mCommonList = new ArrayList<BrandsEntity>();
        mCommonListForSort = new ArrayList<BrandsEntity>();
        mSpecialList = new ArrayList<BrandsEntity>();
        mAllList = new ArrayList<BrandsSimpleEntity>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A failed or empty response leaves these lists empty, so each later resume tries again.
        if (ListUtils.isEmpty(mCommonList) || ListUtils.isEmpty(mSpecialList)) {
            requestBrands();
        }
    }

    /**
     * Shows a progress indicator that both callbacks hide, and sends fixed request parameters.
     */
    private void requestBrands() {
        SessionSupport.showProgress(getActivity());
        BrandsSimpleListParam param = new BrandsSimpleListParam();
        param.category_id = "";
        param.warehouse = "VIP_SH";
        VfashionManager.requestBrandsSimpleList(getActivity(), param, new VipAPICallback() {
            @Override
            public void onSuccess(Object resultObject) {
                SessionSupport.hideProgress(getActivity());
                // A null result only hides the progress; the lists keep their old contents.
                if (resultObject != null) {
                    BrandsSimpleListEntity brandsList = (BrandsSimpleListEntity) resultObject;
                    // Clearing first keeps a repeated response from duplicating rows.
                    mCommonList.clear();
                    mSpecialList.clear();
                    mAllList.clear();
                    mCommonList.addAll(brandsList.getCommonList());
                    mSpecialList.addAll(ListUtils.filterList(brandsList.getSpecialList(), 3, 3));
                    if (!ListUtils.isEmpty(mSpecialList)) {
                        mAllList.addAll(brandsList.special);
                    }
                    if (brandsList.common != null) {
                        mAllList.addAll(brandsList.common);
                    }
                    updateSpecialViews(brandsList.special);
                    // One slot per mAllList entry; 2 special plus 5 common entries give 7 names.
                    s = new String[mAllList.size()];
                    for (int i = 0; i < mAllList.size(); i++) {
                        s[i] = mAllList.get(i).name;
                    }
                    sideBar.setIndex(s);
                    // Builds the rows the common adapter reads before the adapter is attached and
                    // notified.
                    packageCommonList(brandsList.common);
                    mCommonViews.setVisibility(View.VISIBLE);
                    mCommonViews.setAdapter(mCommonAdapter);
                    mCommonAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                SessionSupport.hideProgress(getActivity());
            }
        });

    }

    /**
     * Whether the header is kept depends on the field mSpecialList, the filtered list, while the
     * title text comes from the first entry of the raw list passed in. With no featured brands the
     * header is removed and the grid is left without data.
     */
    protected void updateSpecialViews(List<BrandsSimpleEntity> mSpecailList) {
        if (ListUtils.isEmpty(mSpecialList)) {
            mCommonViews.removeHeaderView(brandsListHeader);
        } else {
            // Re-adds the header only if an earlier empty response removed it, so the header is
            // never added twice.
            if (mCommonViews.getHeaderViewsCount() == 0) {
                // Older platform releases only accept headers while no adapter is set; the
                // adapter is set again after this call.
                mCommonViews.setAdapter(null);
                mCommonViews.addHeaderView(brandsListHeader);
            }
            brandsListText.setText(mSpecailList.get(0).title);
            mSpecialViews.setAdapter(mSpecialAdapter);
            mSpecialAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each section adds a marker row holding its title, then its brands; sections A with 2 brands
     * and B with 1 give rows [A, a1, a2, B, b1]. Empty input, as ListUtils.isEmpty judges it,
     * leaves the earlier rows in place.
     */
    protected void packageCommonList(List<BrandsSimpleEntity> mCommonList) {
        if (!ListUtils.isEmpty(mCommonList)) {
            mCommonListForSort.clear();
            BrandsEntity brandsEntity;
            for (int i = 0; i < mCommonList.size(); i++) {
                brandsEntity = new BrandsEntity();
                brandsEntity.setBrandName(mCommonList.get(i).title);
                brandsEntity.isCategory = true;
                // Inserting at the current size appends, keeping each marker right before its
                // brands.
                mCommonListForSort.add(mCommonListForSort.size(), brandsEntity);
                mCommonListForSort.addAll(mCommonList.get(i).brands);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Draws the rows of mCommonListForSort: section markers as catalog headings and brands as
     * names.
     */
    public class BrandsCommonAdapter extends CommonAdapter<BrandsEntity>
    {

        public BrandsCommonAdapter(Context context)
        {
            super(context, mCommonListForSort, R.layout.brands_list_item_view);
        }

        @Override
        public void convert (ViewHolder helper, final BrandsEntity item){
            final TextView name = helper.getView(R.id.title);
            TextView header_name = helper.getView(R.id.catalog);
            //分类项显示 catalog 并隐藏 title,其余项显示品牌名
            if (item.isCategory) {
                header_name.setText(item.getBrandName());
                header_name.setVisibility(View.VISIBLE);
                name.setVisibility(View.GONE);
            } else {
                header_name.setVisibility(View.GONE);
                name.setVisibility(View.VISIBLE);
                // A brand with no English store name shows a blank line.
                name.setText(item.brand_store_en_name == null ? "" : item
                        .brand_store_en_name);
            }
            // The click opens the brand tab only for rows with a non-empty brand id; on marker
            // rows the title view is hidden.
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.getBrandId())) {
                        BrandTabActivity.startMe(getActivity(), item.getBrandId(),item.brand_store_en_name);
                    }
                }
            });
        }

    }

    /**
     * Draws each featured brand in mSpecialList as a thumbnail loaded by the host activity's image
     * loader.
     */
    public class BrandsSpecialAdapter extends CommonAdapter<BrandsEntity>
    {

        public BrandsSpecialAdapter(Context context)
        {
            super(context, mSpecialList, R.layout.brand_gridview_item);
        }

        @Override
        public void convert(ViewHolder helper, final BrandsEntity item)
        {
            ImageView image = helper.getView(R.id.brand_gridview_item);
            String imgUrl = item.getThumbnail();
            ((BaseActivity) mBaseActivity).mImageLoader.displayImage(imgUrl, image,
                    ((BaseActivity) mBaseActivity).options);

            // Unlike the common rows, opens the brand tab without checking the brand id.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrandTabActivity.startMe(getActivity(), item.getBrandId(), item.brand_store_en_name);
                }
            });
        }

    }
}
