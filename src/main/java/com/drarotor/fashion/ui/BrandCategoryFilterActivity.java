/*
 * Shows a filter screen where the user picks a sort order and either brands or one category, then
 * hands the choice back through BrandCategoryFilterHelper. onCreate builds the helper from the
 * launching intent, and initViews uses its filter type to show either the brand list, fed from the
 * helper's facet list, or the category tree, loaded from the network. Clicks on sort rows, brand
 * items and category rows write mSortType, isSelected flags and mCategoryId straight into the
 * helper, which is the shared state every renderer reads back. okTv calls returnResult on the
 * helper, and the header's first child closes the screen.
 */
package com.drarotor.fashion.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.adapterhelper.CommonAdapter;
import com.drarotor.fashion.business.GetCategoriesRequest;
import com.drarotor.fashion.business.GetCategoriesResponse;
import com.drarotor.fashion.entity.BrandCategoryFacetEntity;
import com.drarotor.fashion.entity.CategoryEntity;
import com.drarotor.fashion.ui.helper.BrandCategoryFilterHelper;
import com.drarotor.fashion.utils.ListUtils;
import com.drarotor.fashion.utils.log.Cp;
import com.drarotor.fashion.widget.HeaderView;
import com.jalsalia.sdk.viplog.CpEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * BaseActivity supplies showProgressDialog and dismissProgressDialog, which bracket the category
 * request.
 */
public class BrandCategoryFilterActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.inject in onCreate, so none of them may be touched
     * before that call.
     */
    @InjectView(R.id.commodity_classify_head)
    HeaderView commodityClassifyHead;
    @InjectView(R.id.sortTypeTv)
    TextView sortTypeTv;
    @InjectView(R.id.sortTypeIv)
    ImageView sortTypeIv;
    @InjectView(R.id.sortTypeView)
    RelativeLayout sortTypeView;
    @InjectView(R.id.priceTv)
    TextView priceTv;
    @InjectView(R.id.filterTypeTv)
    TextView filterTypeTv;
    @InjectView(R.id.filterTypeIv)
    ImageView filterTypeIv;
    @InjectView(R.id.filterTypeView)
    RelativeLayout filterTypeView;
    @InjectView(R.id.categoriesElv)
    ExpandableListView categoriesElv;
    @InjectView(R.id.brandsLv)
    ListView brandsLv;
    @InjectView(R.id.priceIv)
    ImageView priceIv;
    @InjectView(R.id.defaultTv)
    TextView defaultTv;
    @InjectView(R.id.publishTimeTv)
    TextView publishTimeTv;
    @InjectView(R.id.defaultRl)
    RelativeLayout defaultRl;
    @InjectView(R.id.publishTimeRl)
    RelativeLayout publishTimeRl;
    @InjectView(R.id.priceRl)
    RelativeLayout priceRl;
    @InjectView(R.id.defaultLL)
    LinearLayout defaultLL;
    @InjectView(R.id.okTv)
    TextView okTv;

    /**
     * Taken from the application only when categories are requested, so it stays null in brand
     * mode.
     */
    private RequestQueue mRequestQueue;
    /**
     * Top-level categories from the last successful response, with the added entry at index 0. It
     * is null until then, and getGroupCount treats null as no groups.
     */
    private ArrayList<CategoryEntity> mCategories;
    /**
     * Child lists keyed by parent category id. A parent with no key or with an empty list is a
     * leaf, and a leaf can itself be selected.
     */
    private HashMap<String, ArrayList<CategoryEntity>> mChildCategories;
    /**
     * Holds the filter type, sort type, facets, category id and brand id that this screen reads
     * and edits in place.
     */
    BrandCategoryFilterHelper mFilterHelper;

    /**
     * Maps the tapped row to a sort type, logs a CpEvent and repaints the rows. Default and
     * publish time always set 0 and 1. Price alternates: starting from 0, one tap gives 2, the
     * next gives 3, and the next gives 2 again.
     */
    @OnClick({R.id.defaultRl,R.id.publishTimeRl,R.id.priceRl})
    public void sortViewOnClick(View view){
        switch (view.getId()){
            case R.id.defaultRl:
                mFilterHelper.mSortType = 0;
                if (mFilterHelper.mFilterType == 1001) {
                    CpEvent.trig(Cp.event.active_lux_goods_list_refine_defalut, null);
                } else {
                    CpEvent.trig(Cp.event.active_lux_category_refine_default, null);
                }
                break;
            case R.id.publishTimeRl:
                mFilterHelper.mSortType = 1;
                if (mFilterHelper.mFilterType == 1001) {
                    CpEvent.trig(Cp.event.active_lux_goods_list_refine_time, null);
                } else {
                    CpEvent.trig(Cp.event.active_lux_category_refine_time, null);
                }
                break;
            case R.id.priceRl:
                // toggle between ascending (2) and descending (3) price order
                if (mFilterHelper.mSortType == 2) {
                    mFilterHelper.mSortType = 3;
                } else if (mFilterHelper.mSortType == 3) {
                    mFilterHelper.mSortType = 2;
                } else {
                    mFilterHelper.mSortType = 2;
                }
                // Filter type 1001 logs the goods-list events and any other type logs the category
                // events. The direction is read after the toggle, so the event names the new
                // order.
                if (mFilterHelper.mFilterType == 1001) {
                    if (mFilterHelper.mSortType == 2) {
                        CpEvent.trig(Cp.event.active_lux_goods_list_refine_price_lowtohigh, null);
                    } else if (mFilterHelper.mSortType == 3) {
                        CpEvent.trig(Cp.event.active_lux_goods_list_refine_price_hightolow, null);
                    } else {
                        CpEvent.trig(Cp.event.active_lux_goods_list_refine_price_lowtohigh, null);
                    }
                } else {
                    if (mFilterHelper.mSortType == 2) {
                        CpEvent.trig(Cp.event.active_lux_category_refine_price_lowtohigh, null);
                    } else if (mFilterHelper.mSortType == 3) {
                        CpEvent.trig(Cp.event.active_lux_category_refine_price_hightolow, null);
                    } else {
                        CpEvent.trig(Cp.event.active_lux_category_refine_price_lowtohigh, null);
                    }
                }
                break;
        }

        // Runs after every branch so the highlighted row always matches mSortType. An id outside
        // the three cases leaves the type unchanged and only repaints.
        setAllSortTypeView(mFilterHelper.mSortType);
    }

    /**
     * Dispatches the two panel toggles and the confirm button by view id.
     */
    @OnClick({R.id.sortTypeView, R.id.filterTypeView, R.id.okTv})
    public void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.sortTypeView:
                // Opens or closes the sort options panel. The arrow shows the fold icon while the
                // panel is open and the unfold icon while it is closed.
                if ( defaultLL.getVisibility() == View.VISIBLE ) {
                    defaultLL.setVisibility(View.GONE);
                    sortTypeIv.setImageResource(R.drawable.list_icon_unfold);
                } else {
                    defaultLL.setVisibility(View.VISIBLE);
                    sortTypeIv.setImageResource(R.drawable.list_icon_fold);

                }
                break;
            case R.id.filterTypeView:
                View filterView;
                // Type 1000 toggles the brand list and any other type toggles the category tree,
                // matching the list initViews made visible. The list is hidden with INVISIBLE
                // rather than GONE, so it keeps its space in the layout.
                if (mFilterHelper.mFilterType == 1000) {
                    filterView = brandsLv;
                } else {
                    filterView = categoriesElv;
                }
                if (filterView.getVisibility() == View.VISIBLE) {
                    filterView.setVisibility(View.INVISIBLE);
                    filterTypeIv.setImageResource(R.drawable.list_icon_unfold);
                }else {
                    filterView.setVisibility(View.VISIBLE);
                    filterTypeIv.setImageResource(R.drawable.list_icon_fold);
                }
                break;
            case R.id.okTv:
                // returnResult takes no arguments, so the selections reach it only through the
                // fields this screen has already written into the helper.
                mFilterHelper.returnResult();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before inject, which looks the views up in it. The helper must
        // exist before initViews reads its filter type.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        ButterKnife.inject(this);

        initIntentParams();
        initViews();
    }

    private void initIntentParams(){
        mFilterHelper = BrandCategoryFilterHelper.createFromEnterIntent(this, getIntent());
    }

    private void initViews() {
        // Only 1000 and 1001 set up a list. With any other type neither list is initialised and
        // the layout's own visibility stands, though the header listener and the sort highlight
        // are still applied.
        switch (mFilterHelper.mFilterType) {
            case 1000:
                categoriesElv.setVisibility(View.GONE);
                brandsLv.setVisibility(View.VISIBLE);
                filterTypeTv.setText(getString(R.string.brand));
                initBrandsList();
                break;
            case 1001:
                brandsLv.setVisibility(View.GONE);
                categoriesElv.setVisibility(View.VISIBLE);
                filterTypeTv.setText(getString(R.string.classify));
                initCatetoriesList();
                break;
        }
        commodityClassifyHead.setListener(mHeadListener);
        setAllSortTypeView(mFilterHelper.mSortType);
    }

    /**
     * An isSelected of 1 draws the name in gold with the check icon. Any other value draws it
     * plain and hides the icon, so a recycled row never keeps a stale mark.
     */
    private void setBrandItemStyle(com.drarotor.fashion.adapterhelper.ViewHolder helper, BrandCategoryFacetEntity item) {
        TextView tv = (TextView) helper.getView(R.id.nameTv);
        tv.setText(item.name);

        if (item.isSelected == 1) {
            tv.setTextColor(getResources().getColor(R.color.gold_txt_color));
            helper.getView(R.id.selectedIv).setVisibility(View.VISIBLE);
        } else {
            tv.setTextColor(getResources().getColor(R.color.text_color1));
            helper.getView(R.id.selectedIv).setVisibility(View.GONE);
        }
    }

    private void initBrandsList() {
        // The adapter reads mFacetList directly, so changing isSelected on its items and then
        // calling notifyDataSetChanged is enough to redraw.
        brandsLv.setAdapter(new CommonAdapter<BrandCategoryFacetEntity>(this, mFilterHelper.mFacetList, R.layout.item_brand_filter) {
            @Override
            public void convert(com.drarotor.fashion.adapterhelper.ViewHolder helper, BrandCategoryFacetEntity item) {
                setBrandItemStyle(helper, item);
            }
        });

        brandsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position 0 is the "all" entry: selecting it deselects every other brand
                if (position == 0) {
                    CpEvent.trig(Cp.event.active_lux_category_refine_brand, null);
                    for (int k = 0; k < mFilterHelper.mFacetList.size(); k++) {
                        BrandCategoryFacetEntity facet = mFilterHelper.mFacetList.get(k);
                        if (k == position) {
                            facet.isSelected = 1;
                        } else {
                            facet.isSelected = 0;
                        }
                    }
                    CommonAdapter adapter = (CommonAdapter) brandsLv.getAdapter();
                    adapter.notifyDataSetChanged();
                } else {
                    // Any other brand flips only itself. For example, with [all=1, A=0, B=0],
                    // tapping A gives [0,1,0]; tapping A again gives [0,0,0], which the check
                    // below turns back into [1,0,0].
                    BrandCategoryFacetEntity curFacet = mFilterHelper.mFacetList.get(position);
                    curFacet.isSelected = (curFacet.isSelected == 1) ? 0 : 1;

                    if (curFacet.isSelected != 1) {
                        // fall back to "all" when nothing is selected any more
                        boolean isAllDisable = true;
                        for (int k = 0; k < mFilterHelper.mFacetList.size(); k++) {
                            BrandCategoryFacetEntity facet = mFilterHelper.mFacetList.get(k);
                            if (facet.isSelected == 1) {
                                isAllDisable = false;
                                break;
                            }
                        }
                        if (isAllDisable) {
                            BrandCategoryFacetEntity facet0 = mFilterHelper.mFacetList.get(0);
                            facet0.isSelected = 1;
                        }
                    } else {
                        // Selecting a specific brand clears the all entry, so after this click the
                        // two are not both selected. The event fires only when a brand is added,
                        // not when one is removed.
                        CpEvent.trig(Cp.event.active_lux_category_refine_brand, null);
                        BrandCategoryFacetEntity facet0 = mFilterHelper.mFacetList.get(0);
                        facet0.isSelected = 0;
                    }
                }
                CommonAdapter adapter = (CommonAdapter) brandsLv.getAdapter();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The adapter is attached before any data arrives, and getGroupCount returns 0 while
     * mCategories is null, so the tree starts empty. The dialog can be shown after queueing
     * because Volley delivers the response later on the main thread, after this method returns.
     */
    private void initCatetoriesList() {
        categoriesElv.setAdapter(mAdapter);
        categoriesElv.setOnGroupClickListener(mGroupClickListener);
        categoriesElv.setOnChildClickListener(mChildClickListener);
        getCategories();
        showProgressDialog(getString(R.string.wait_moment));
    }

    /**
     * Resets all three labels and the price icon first, then highlights only the option matching
     * sortType. Types 2 and 3 use different price icons for the two directions, and any value
     * other than 1, 2 or 3 highlights the default row.
     */
    private void setAllSortTypeView(int sortType) {
        setTextColor(defaultTv, false);
        setTextColor(publishTimeTv, false);
        setTextColor(priceTv, false);
        priceIv.setImageResource(R.drawable.ico_pricesort_nor);

        switch (sortType) {
            case 1:
                setTextColor(publishTimeTv, true);
                break;
            case 2:
                priceIv.setImageResource(R.drawable.ico_pricesort_sel02);
                setTextColor(priceTv, true);
                break;
            case 3:
                priceIv.setImageResource(R.drawable.ico_pricesort_sel);
                setTextColor(priceTv, true);
                break;
            default:
                setTextColor(defaultTv, true);
                break;
        }
    }

    private void setTextColor(TextView tv, boolean isSelected) {
        if (isSelected) {
            tv.setTextColor(getResources().getColor(R.color.gold_txt_color));
        } else {
            tv.setTextColor(getResources().getColor(R.color.text_color2));
        }
    }

    /**
     * The header tags its children with Integer positions. Only position 0 does anything, and it
     * closes the screen.
     */
    private HeaderView.OnChildClickedListener mHeadListener = new HeaderView.OnChildClickedListener() {
        @Override
        public boolean OnChildClick(View view) {
            int position = (Integer) view.getTag();
            switch (position) {
                case 0:
                    finish();
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    private ExpandableListView.OnChildClickListener mChildClickListener =
            new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView expandableListView,
                                            View view, int groupPosition, int childPosition, long l) {

                    // The child map is keyed by category id, not by group position, so the
                    // parent's id is looked up first. Returning false leaves the list's default
                    // child handling in place.
                    String categoryId = mCategories.get(groupPosition).getCategoryId();
                    CategoryEntity childEntity =
                            mChildCategories.get(categoryId).get(childPosition);
                    mFilterHelper.mCategoryId = childEntity.getCategoryId();

                    mAdapter.notifyDataSetChanged();
                    return false;
                }
            };

    private ExpandableListView.OnGroupClickListener mGroupClickListener =
            new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView expandableListView, View
                        view, int groupPosition, long l) {

                    // Only a group without children becomes the selection. A group with children
                    // is left alone here, and returning false lets the list expand or collapse it.
                    String categoryId = mCategories.get(groupPosition).getCategoryId();
                    ArrayList<CategoryEntity> childs = mChildCategories.get(categoryId);
                    if (childs == null || childs.size() == 0) {
                        mFilterHelper.mCategoryId = categoryId;
                        mAdapter.notifyDataSetChanged();
                    }
                    return false;
                }
            };

    /**
     * Renders mCategories as groups and mChildCategories as their children, marking the row whose
     * id equals mFilterHelper.mCategoryId.
     */
    private BaseExpandableListAdapter mAdapter =
            new BaseExpandableListAdapter() {

                @Override
                public Object getChild(int groupPosition, int childPosition) {
                    // Returns the position, not the entity, because the view methods look the
                    // entities up themselves.
                    return childPosition;
                }

                @Override
                public long getChildId(int groupPosition, int childPosition) {
                    return childPosition;
                }

                @Override
                public View getChildView(int groupPosition, int childPosition,
                                         boolean isLastChild,
                                         View convertView, ViewGroup parent) {

                    // A fresh row builds its holder and stores it in the tag. A recycled row takes
                    // the holder from the tag instead.
                    ViewHolder holder = null;
                    if (convertView == null) {
                        convertView =
                                LayoutInflater.from(BrandCategoryFilterActivity.this)
                                        .inflate(R.layout.commodity_classify_child, null);

                        holder = new ViewHolder();
                        holder.ImgView =
                                (ImageView) convertView.findViewById(R.id.expandicon);
                        holder.nameView =
                                (TextView) convertView.findViewById(R.id.childname);

                        convertView.setTag(holder);
                    }
                    if (holder == null) {
                        holder = (ViewHolder) convertView.getTag();
                    }

                    String categoryId = mCategories.get(groupPosition).getCategoryId();
                    CategoryEntity child = mChildCategories.get(categoryId).get(childPosition);
                    holder.nameView.setText(child.getName());

                    // mCategoryId is dereferenced here, so it must be non-null whenever a child
                    // row is drawn.
                    if (mFilterHelper.mCategoryId.equals(child.getCategoryId())) {
                        holder.nameView.setTextColor(getResources().getColor(R.color
                                .gold_txt_color));
                        holder.ImgView.setVisibility(View.VISIBLE);
                    } else {
                        holder.nameView.setTextColor(getResources().getColor(R.color
                                .text_color1));
                        holder.ImgView.setVisibility(View.GONE);
                    }

                    return convertView;
                }

                @Override
                public int getChildrenCount(int groupPosition) {
                    String categoryId = mCategories.get(groupPosition).getCategoryId();
                    ArrayList<CategoryEntity> childs =
                            mChildCategories.get(categoryId);
                    if (childs == null) {
                        return 0;
                    } else {
                        return childs.size();
                    }
                }

                @Override
                public Object getGroup(int groupPosition) {
                    return groupPosition;
                }

                @Override
                public long getGroupId(int groupPosition) {
                    return groupPosition;
                }

                @Override
                public int getGroupCount() {
                    return mCategories == null ? 0 : mCategories.size();
                }

                @Override
                public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
                    ViewHolder holder = null;
                    if (convertView == null) {
                        convertView =
                                LayoutInflater.from(BrandCategoryFilterActivity.this)
                                        .inflate(R.layout.commodity_classify_group, null);

                        holder = new ViewHolder();
                        holder.ImgView =
                                (ImageView) convertView.findViewById(R.id.expandicon);
                        holder.nameView =
                                (TextView) convertView.findViewById(R.id.groupname);

                        convertView.setTag(holder);
                    }
                    if (holder == null) {
                        holder = (ViewHolder) convertView.getTag();
                    }

                    holder.nameView.setText(mCategories.get(groupPosition).getName());

                    String categoryId = mCategories.get(groupPosition).getCategoryId();
                    // A leaf group is drawn like a selectable item, with a check when it is the
                    // selection. A group with children always shows the fold or unfold arrow in
                    // the default colour, since only its children can be picked.
                    if (ListUtils.isEmpty(mChildCategories.get(categoryId))) {
                        if (mFilterHelper.mCategoryId.equals(categoryId)) {
                            holder.nameView.setTextColor(getResources().getColor(R.color
                                    .gold_txt_color));
                            holder.ImgView.setVisibility(View.VISIBLE);
                            holder.ImgView.setImageResource(R.drawable.list_ico_check);
                        } else {
                            holder.nameView.setTextColor(getResources().getColor(R.color
                                    .text_color1));
                            holder.ImgView.setVisibility(View.GONE);
                        }

                    } else {
                        holder.nameView.setTextColor(getResources().getColor(R.color
                                .text_color1));
                        holder.ImgView.setVisibility(View.VISIBLE);
                        if (isExpanded) {
                            holder.ImgView.setImageResource(R.drawable.nav_ico_fold);
                        } else {
                            holder.ImgView.setImageResource(R.drawable.nav_ico_unfold);
                        }
                    }

                    return convertView;
                }

                @Override
                public boolean hasStableIds() {
                    return true;
                }

                @Override
                public boolean isChildSelectable(int groupPosition, int childPosition) {
                    return true;
                }

                class ViewHolder {
                    ImageView ImgView;
                    TextView nameView;
                }
            };

    /**
     * Returns the index of the group whose own id, or one of whose children's ids, equals
     * mCategoryId, or -1 if none does. For example, with groups [added, X with children c1 and c2]
     * and mCategoryId c2, the result is 1.
     */
    private int findSelectedGroupIndex() {

        int groupIdx = -1;
        int groupSize = ListUtils.getSize(mCategories);
        for (int i = 0; i < groupSize; i++) {
            CategoryEntity groupEntity = mCategories.get(i); //组
            String groupCategoryId = groupEntity.getCategoryId(); //组名称ID

            // A match on the group id ends the whole search. A match among the children only ends
            // the inner loop, so later groups are still examined.
            if (mFilterHelper.mCategoryId.equals(groupCategoryId)) {
                groupIdx = i;
                break;
            }

            List<CategoryEntity> childrenList = mChildCategories.get(groupCategoryId); //组中的子列表

            int childrenSize = ListUtils.getSize(childrenList);

            for (int j = 0; j < childrenSize; j++) {
                CategoryEntity entity = childrenList.get(j);
                String id = entity.getCategoryId();
                if (mFilterHelper.mCategoryId.equals(id)) {
                    groupIdx = i;
                    break;
                }
            }

        }
        return groupIdx;
    }

    /**
     * Requests the categories for mFilterHelper.mBrandId; the brand id is set on the request
     * before it is queued.
     */
    private void getCategories() {
        mRequestQueue = VfashionApplication.get().getRequestQueue();
        GetCategoriesRequest request = new GetCategoriesRequest(new Response
                .Listener<GetCategoriesResponse>() {
            @Override
            public void onResponse(GetCategoriesResponse response) {
                // Code 1 is the only case that fills the tree. Any other code only dismisses the
                // dialog.
                if (response.getCode() == 1) {
                    mCategories = response.getlevel1Data();

                    // add 1st position item '全部'
                    CategoryEntity entity = new CategoryEntity();
                    entity.category_id = "";
                    entity.category_name = "全部";
                    // Inserting at 0 shifts every server group down by one, so group positions
                    // here are one ahead of the response list, and the list returned by the
                    // response is changed in place.
                    mCategories.add(0, entity);

                    mChildCategories = response.getChildMap();
                    mAdapter.notifyDataSetChanged();

                    // "all" selected: expand every group, otherwise only the selected one
                    int groupCount = categoriesElv.getCount();
                    // Index 0 means the added entry holds the selection, so every group is opened.
                    // Otherwise only the group holding the selection is opened, and -1 opens none.
                    int selectedGroupIdx = findSelectedGroupIndex();
                    if (selectedGroupIdx == 0) {
                        for (int i = 0; i < groupCount; i++) {
                            categoriesElv.expandGroup(i);
                        }
                    } else {
                        for (int i = 0; i < groupCount; i++) {
                            if (selectedGroupIdx == i) {
                                categoriesElv.expandGroup(i);
                            }
                        }
                    }
                }
                dismissProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is dismissed here only when an error object is passed.
                if (error != null) {
                    dismissProgressDialog();
                }
            }
        });

        request.setBrandId(mFilterHelper.mBrandId);
        mRequestQueue.add(request);
    }

}
