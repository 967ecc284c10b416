/*
 * Drives the category screen. On resume it loads the category tree once, puts a synthetic entry
 * first, picks the current first-level category from the intent, then builds one
 * ClassifyGoodsListFragment per child in the pager. mFirstCategoryList, mCurFirstCategory and
 * mCurSecondCategoryPosition are the shared state. getCurPageFragment and getCurPageCategoryEntity
 * read the last two, so the category must be set before the adapter is rebuilt, and the position
 * before the current page is read. The popup and the tab listener change this state, and each
 * change fires a click event tagged with the first-level and second-level ids.
 */
package com.drarotor.fashion.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SessionSupport;
import com.drarotor.fashion.R;
import com.drarotor.fashion.adapterhelper.CommonAdapter;
import com.drarotor.fashion.adapterhelper.ViewHolder;
import com.drarotor.fashion.entity.CategoryEntity;
import com.drarotor.fashion.manager.VfashionManager;
import com.drarotor.fashion.manager.model.request.GetCategoriesParam;
import com.drarotor.fashion.manager.model.result.CategoryListEntity;
import com.drarotor.fashion.ui.fragment.BaseFragment;
import com.drarotor.fashion.ui.helper.FilterHelper;
import com.drarotor.fashion.utils.ListUtils;
import com.drarotor.fashion.utils.PreferencesKeeper;
import com.drarotor.fashion.utils.log.Cp;
import com.drarotor.fashion.widget.HeaderView;
import com.drarotor.fashion.widget.TabPageIndicator;
import com.jalsalia.sdk.viplog.CpEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * First-level categories are picked from a popup opened by the header title. The current
 * category's children become tabs in the pager. The host must be a BaseActivity that is a
 * MainActivity, a ClassifyActivity or a ClassifyCommoditiesActivity.
 */
public class ClassifyFragment extends BaseFragment {

    @InjectView(R.id.indicator)
    TabPageIndicator indicator;
    @InjectView(R.id.pager)
    ViewPager pager;
    @InjectView(R.id.filterIv)
    ImageView filterIv;

    private BaseActivity baseActivity;

    /**
     * Built on first open and reused afterwards.
     */
    private PopupWindow mClassifyPopWindow;
    private PopupWindow mGuidePopWindow;
    /**
     * The same list object backs the popup's adapter, so it is cleared and refilled in place
     * rather than replaced. It is empty until a load succeeds, and onResume and openPopWindow
     * treat that emptiness as not loaded.
     */
    private ArrayList<CategoryEntity> mFirstCategoryList;
    /**
     * Index of the selected tab among mCurFirstCategory's children, or 0 when the category has
     * none and the pager shows the category itself as its only page.
     */
    private int mCurSecondCategoryPosition;

    /**
     * May be the parcelled CATEGORY extra rather than an entry of mFirstCategoryList, so the code
     * compares ids, not references.
     */
    private CategoryEntity mCurFirstCategory;
    /**
     * Header owned by the host activity, taken in onAttach.
     */
    private HeaderView mHeaderView;
    private SecondCategoryPagerAdapter mSecondCategoryPagerAdapter;
    /**
     * 点击title更新title内容、图标等
     */

    private MainActivity.HeaderViewTitleListener mTitleListener = new MainActivity.HeaderViewTitleListener() {

        @Override
        public void onClick() {
            openPopWindow();
        }
    };

    /**
     * Keeps the host and its header, and gives the host mTitleListener so that title taps open the
     * category popup. Any other host type throws IllegalStateException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        baseActivity = (BaseActivity) activity;

        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHeaderViewTitleListener(mTitleListener);
            mHeaderView = ((MainActivity) activity).getmHeadView();
        } else if (activity instanceof ClassifyActivity) {
            ((ClassifyActivity) activity).setHeaderViewTitleListener(mTitleListener);
            mHeaderView = ((ClassifyActivity) activity).getmHeadView();
        } else if (activity instanceof ClassifyCommoditiesActivity) {
            ((ClassifyCommoditiesActivity) activity).setHeaderViewTitleListener(mTitleListener);
            mHeaderView = ((ClassifyCommoditiesActivity) activity).getmHeadView();
        } else {
            throw new IllegalStateException("Unsupport error.");
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_classify;
    }

    @Override
    protected void initView(View rootView) {
        ButterKnife.inject(this, rootView);
        // A fragment restored with its host attaches before the host has made its header, so the
        // header and the title listener are taken again once the view is made.
        if (mHeaderView == null) {
            onAttach(getActivity());
        }

        // A category passed in as CATEGORY is titled at once; without one, the load picks the
        // category and sets the title.
        mCurFirstCategory = getActivity().getIntent().getParcelableExtra("CATEGORY");
        if (mCurFirstCategory != null) {
            mCurFirstCategory.isSelected = true;
            mHeaderView.setTitleStr(mCurFirstCategory.category_name);
        }
        // Both stay hidden until the categories arrive; initIndicatorPagers shows the pager and
        // updateIndicatorUI decides on the tabs.
        indicator.setVisibility(View.GONE);
        pager.setVisibility(View.GONE);

        mHeaderView.setTitleIcon(getResources().getDrawable(R.drawable.nav_ico_unfold));
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // Fresh state each time the view is made, so the emptiness check in onResume reloads the
        // categories.
        mCurSecondCategoryPosition = 0;
        mFirstCategoryList = new ArrayList<>();


    }

    @Override
    public void onResume() {
        super.onResume();
        // check if already requested the categories.
        if (mFirstCategoryList.isEmpty()) {
            // A failed or empty response leaves the list empty, so the load is tried again on the
            // next resume.
            requestCategories();
        }

    }

    @Override
    public void onDestroy() {
        // The popups go with the screen, or their windows would outlive it.
        if (mClassifyPopWindow != null) {
            mClassifyPopWindow.dismiss();
        }
        if (mGuidePopWindow != null) {
            mGuidePopWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to the page fragment of the current tab, then redraws the filter icon
        // from that fragment's filter state. This needs the adapter, which exists only after
        // categories have loaded.
        getCurPageFragment().onActivityResult(requestCode, resultCode, data);
        refreshFilterIcon();
    }

    private void requestCategories() {
        // The spinner is hidden again in both callbacks, before the activity check.
        SessionSupport.showProgress(getActivity());
        GetCategoriesParam param = new GetCategoriesParam();
        VfashionManager.requestCategoryList(getActivity(), param, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                SessionSupport.hideProgress(getActivity());
                // The screen may be gone by the time the answer arrives.
                if (getActivity() == null) {
                    return;
                }
                CategoryListEntity categoryListEntity = (CategoryListEntity) data;
                // On a null or empty answer the list keeps its contents, empty on a first load, so
                // the next resume tries again.
                if (categoryListEntity == null || ListUtils.isEmpty(categoryListEntity.categories)) {
                    ToastUtils.showToast(getString(R.string.network_error));
                    return;
                }
                mFirstCategoryList.clear();
                // The synthetic first entry has an empty id. mCurFirstCategory falls back to it
                // when no CATEGORY was given and CATEGORY_ID matches nothing.
                CategoryEntity entity = new CategoryEntity();
                entity.category_id = "";
                entity.category_name = "全部";
                mFirstCategoryList.add(entity);
                mFirstCategoryList.addAll(categoryListEntity.categories);

                if (mCurFirstCategory == null) {
                    mCurFirstCategory = mFirstCategoryList.get(0);
                    // A jump/category link names a first- or second-level category in CATEGORY_ID.
                    String jumpId = String.valueOf(getActivity().getIntent().getStringExtra("CATEGORY_ID"));
                    // The loop does not stop at a hit, so the last matching category wins.
                    // Example: CATEGORY_ID "32" against A (id "3", children "31" and "32") gives
                    // idx 1, the child at index 1 matches, and A becomes current with tab 1
                    // selected.
                    for (CategoryEntity first : mFirstCategoryList) {
                        // findCategoryIdx returns 0 on a miss, so the condition checks the child
                        // at the returned index again instead of trusting it.
                        int idx = findCategoryIdx(jumpId, first.children);
                        if (jumpId.equals(first.category_id) || !ListUtils.isEmpty(first.children) && jumpId.equals(first.children.get(idx).category_id)) {
                            mCurFirstCategory = first;
                            mCurSecondCategoryPosition = idx;
                        }
                    }
                    // Marks it for the popup highlight; a CATEGORY extra was already marked in
                    // initView.
                    mCurFirstCategory.isSelected = true;
                }

                setHeaderContent(mCurFirstCategory.category_name, true);
                initIndicatorPagers();

                // The flag is written right after the guide opens, so the guide appears only while
                // the stored preference is unset.
                boolean hasShown = PreferencesKeeper.getDataBoolean(getActivity(), "classify_first_guide");
                if (!hasShown) {
                    openNewGuideWindow();
                    PreferencesKeeper.saveDataBoolean(getActivity(), "classify_first_guide", true);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                SessionSupport.hideProgress(getActivity());
                if (getActivity() == null) {
                    return;
                }
                ToastUtils.showToast(getString(R.string.network_error));
            }

        });
    }

    /**
     * Opens the filter screen with the current page's filter helper and logs the click as
     * firstId_subId. The sub id is "0" when the first-level category has no children; for example,
     * first "3" with tab "32" gives "3_32".
     */
    public void enterBrandsFilter() {
        FilterHelper.enterFilterActivity(this, getCurPageFragment().getFilterHelper());
        CategoryEntity curCategory = getCurPageCategoryEntity();
        String subCid = curCategory == null ? "0" : curCategory.category_id;
        CpEvent.trig(Cp.event.active_lux_category_refine_click, mCurFirstCategory.category_id + "_" + subCid);
    }

    /**
     * Empty string until a category is known.
     */
    public String getCurTitle() {
        return mCurFirstCategory != null ? mCurFirstCategory.getName() : "";
    }

    private void openPopWindow() {
        // Nothing to show before the first successful load.
        if (ListUtils.isEmpty(mFirstCategoryList)) {
            return;
        }
        if (mClassifyPopWindow == null) {
            View view = LayoutInflater.from(baseActivity).inflate(R.layout.pop_classify_new, null);
            // The popup takes the root view's size at the moment it is first built and keeps it.
            view.setLayoutParams(new LinearLayout.LayoutParams(mRootView.getWidth(), mRootView.getHeight()));
            ListView commodity_classify_list = (ListView) view.findViewById(R.id.commodity_classify_list);
            commodity_classify_list.setAdapter(new CommonAdapter<CategoryEntity>(baseActivity, mFirstCategoryList, R.layout.item_pop_classify) {
                // Colours each row by isSelected: gold text on the highlight background when
                // selected, normal text on white otherwise.
                @Override
                public void convert(ViewHolder helper, CategoryEntity item) {
                    TextView tv = (TextView) helper.getView(R.id.classifyNameTv);
                    helper.setText(R.id.classifyNameTv, item.getName());
                    if (item.isSelected) {
                        tv.setTextColor(getResources().getColor(R.color.gold_txt_color));
                        tv.setBackgroundColor(getResources().getColor(R.color.personal_center_bg_color));
                    } else {
                        tv.setTextColor(getResources().getColor(R.color.text_color1));
                        tv.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                }
            });
            commodity_classify_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    if (mClassifyPopWindow != null) {
                        mClassifyPopWindow.dismiss();
                    }
                    CategoryEntity entity = mFirstCategoryList.get(position);
                    // Picking the category already shown only closes the popup.
                    if (mCurFirstCategory.category_id.equals(entity.category_id)) {
                        return;
                    }
                    mCurFirstCategory = entity;
                    mHeaderView.setHeader(0, entity.getName(), 0, null);

                    // Only rows on screen are recoloured here. getChildAt takes an index relative
                    // to the first visible row and returns null for rows that are not among the
                    // list's children. Off-screen rows get their colours from convert when they
                    // are bound again.
                    for (int j = 0; j < mFirstCategoryList.size(); j++) {
                        CategoryEntity item = mFirstCategoryList.get(j);
                        item.isSelected = position == j;
                        View row = adapterView.getChildAt(j - adapterView.getFirstVisiblePosition());
                        if (row == null) {
                            continue;
                        }
                        TextView tv = ((ViewHolder) row.getTag()).getView(R.id.classifyNameTv);
                        if (item.isSelected) {
                            tv.setTextColor(getResources().getColor(R.color.gold_txt_color));
                            tv.setBackgroundColor(getResources().getColor(R.color.personal_center_bg_color));
                        } else {
                            tv.setTextColor(getResources().getColor(R.color.text_color1));
                            tv.setBackgroundColor(getResources().getColor(R.color.white));
                        }
                    }

                    // refresh and load data
                    updateIndicatorUI();
                    // Rebuilding the adapter creates new page fragments for the new category's
                    // children; the indicator is then told to redraw its tabs.
                    mSecondCategoryPagerAdapter.notifyDataSetChanged();
                    indicator.notifyDataSetChanged();
                    indicator.setCurrentItem(0);
                    // Reset explicitly so that getCurPageFragment and the events below read the
                    // first page of the new category.
                    mCurSecondCategoryPosition = 0;
                    getCurPageFragment().cleanFragment();
                    refreshFilterIcon();
                    // Two events fire: one tagged firstId_0 for the category pick, then one with
                    // the current tab's id, or "0" again when the category has no children.
                    CpEvent.trig(Cp.event.active_lux_category_item_click, entity.category_id + "_0");
                    CategoryEntity curTabEntity = getCurPageCategoryEntity();
                    String curCategory = curTabEntity == null ? "0" : curTabEntity.category_id;
                    CpEvent.trig(Cp.event.active_lux_category_item_click, mCurFirstCategory.category_id + "_" + curCategory);
                }
            });
            // Focusable, so the popup takes input while it is shown.
            mClassifyPopWindow = new PopupWindow(view, mRootView.getWidth(), mRootView.getHeight(), true);
            mClassifyPopWindow.setFocusable(true);
            mClassifyPopWindow.setOutsideTouchable(true);
            mClassifyPopWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#90000000")));

            mClassifyPopWindow.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // dismiss when the touch is released below the list
                    ListView list = (ListView) view.findViewById(R.id.commodity_classify_list);
                    // Y is measured inside the popup's content, so a release anywhere below the
                    // list closes it.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP && motionEvent.getY() > list.getHeight()) {
                        mClassifyPopWindow.dismiss();
                    }
                    // Returning false lets the popup also handle the touch as usual.
                    return false;
                }
            });

            mClassifyPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The arrow goes back to unfold however the popup closes, matching the fold
                    // icon set when it opens.
                    mHeaderView.setTitleIcon(getResources().getDrawable(R.drawable.nav_ico_unfold));
                }
            });
        }

        mHeaderView.setTitleIcon(getResources().getDrawable(R.drawable.nav_ico_fold));
        mClassifyPopWindow.showAsDropDown(mHeaderView, 0, 0);
    }

    private void openNewGuideWindow() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.classify_first_guide_view, null);
        // Full-screen guide that closes when its content is tapped.
        mGuidePopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        mGuidePopWindow.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mGuidePopWindow.dismiss();
            }
        });

        mGuidePopWindow.setOutsideTouchable(true);
        // Anchored below the header's title view.
        mGuidePopWindow.showAsDropDown(mHeaderView.getmTitleView());
    }

    /**
     * Returns the index of the first entry whose id matches, ignoring case, or 0 when nothing
     * matches or the list is null or empty, so a miss looks like a hit at 0. Example: "32" in
     * ["31", "32"] gives 1, and "99" gives 0.
     */
    private int findCategoryIdx(String categoryId, List<CategoryEntity> categoryEntities) {
        if (!ListUtils.isEmpty(categoryEntities)) {
            for (int i = 0; i < categoryEntities.size(); i++) {
                CategoryEntity categoryEntity = categoryEntities.get(i);
                if (categoryId.equalsIgnoreCase(categoryEntity.category_id)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Sets the title unless it is null, then picks the arrow: isDown true shows the unfold icon,
     * false the fold icon.
     */
    private void setHeaderContent(String title, boolean isDown) {

        if (title != null) {
            mHeaderView.setHeader(0, title, 0, null);
        }

        if (isDown) {
            mHeaderView.setTitleIcon(getResources().getDrawable(R.drawable.nav_ico_unfold));
        } else {
            mHeaderView.setTitleIcon(getResources().getDrawable(R.drawable.nav_ico_fold));
        }

    }

    /**
     * Runs after each successful load. The adapter and the page listener are created only once;
     * later loads rebuild the pages through notifyDataSetChanged instead.
     */
    private void initIndicatorPagers() {
        updateIndicatorUI();
        pager.setVisibility(View.VISIBLE);
        if (mSecondCategoryPagerAdapter == null) {
            mSecondCategoryPagerAdapter = new SecondCategoryPagerAdapter(getChildFragmentManager());
            pager.setAdapter(mSecondCategoryPagerAdapter);
            // ViewPager raises limits below 1 to 1, so neighbouring pages are still kept.
            pager.setOffscreenPageLimit(0);
            indicator.setViewPager(pager);

            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Stored first, because getCurPageFragment and getCurPageCategoryEntity below
                    // read it.
                    mCurSecondCategoryPosition = position;
                    // 如果清空过数据，刷新UI
                    if (getCurPageFragment().cleanFragment()) {
                        mSecondCategoryPagerAdapter.notifyDataSetChanged();
                    }
                    refreshFilterIcon();
                    CategoryEntity entity = getCurPageCategoryEntity();
                    String subCid = entity == null ? "0" : entity.category_id;
                    CpEvent.trig(Cp.event.active_lux_category_item_click, mCurFirstCategory.category_id + "_" + subCid);

                }
            });

        }
        // With a non-empty id, the list entry with that id, ignoring case, is marked selected even
        // when mCurFirstCategory came from the intent, and the pages are rebuilt for it. The
        // synthetic entry, whose id is empty, takes the else branch and starts on the first tab.
        if (mCurFirstCategory != null && !TextUtils.isEmpty(mCurFirstCategory.category_id)) {
            for (CategoryEntity entity : mFirstCategoryList) {
                entity.isSelected = false;
                if (mCurFirstCategory.category_id.equalsIgnoreCase(entity.category_id)) {
                    entity.isSelected = true;
                }
            }
            mSecondCategoryPagerAdapter.notifyDataSetChanged();
            indicator.notifyDataSetChanged();
            getCurPageFragment().cleanFragment();
            refreshFilterIcon();
        } else {
            mCurSecondCategoryPosition = 0;
        }
        // Applies the tab chosen through CATEGORY_ID, or 0.
        indicator.setCurrentItem(mCurSecondCategoryPosition);
        CategoryEntity entity = getCurPageCategoryEntity();
        String subCid = entity == null ? "0" : entity.category_id;
        CpEvent.trig(Cp.event.active_lux_category_item_click, mCurFirstCategory.category_id + "_" + subCid);
    }

    /**
     * Pages follow mCurFirstCategory: one ClassifyGoodsListFragment per child or, when there are
     * no children, a single page for the first-level category itself, titled with its name. The
     * fragment list and the category list always have equal length, and getItem hands out the
     * stored instances rather than creating new ones.
     */
    class SecondCategoryPagerAdapter extends FragmentStatePagerAdapter {

        private List<ClassifyGoodsListFragment> gridFragments;
        private List<CategoryEntity> curChildrenCategoriesList;

        public SecondCategoryPagerAdapter(FragmentManager fm) {
            super(fm);
            initGridPager();
        }

        private void initGridPager() {
            // Reads mCurFirstCategory at call time, so it must be non-null whenever the adapter is
            // created or notified.
            curChildrenCategoriesList = mCurFirstCategory.children;
            gridFragments = new ArrayList<>();
            if (!ListUtils.isEmpty(curChildrenCategoriesList)) {
                for (CategoryEntity category : curChildrenCategoriesList) {
                    ClassifyGoodsListFragment fragment = new ClassifyGoodsListFragment();
                    fragment.setCategoryId(category.category_id);
                    gridFragments.add(fragment);
                }
            } else {
                List<CategoryEntity> tempList = new ArrayList<>();
                tempList.add(mCurFirstCategory);
                curChildrenCategoriesList = tempList;

                ClassifyGoodsListFragment fragment = new ClassifyGoodsListFragment();
                fragment.setCategoryId(mCurFirstCategory.category_id);
                gridFragments.add(fragment);
            }
        }

        @Override
        public void notifyDataSetChanged() {
            // New fragment instances replace the old ones before the base class is told of the
            // change, so getItemPosition reports every old page as gone.
            gridFragments.clear();
            initGridPager();
            super.notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            ClassifyGoodsListFragment fragment = gridFragments.get(position);
            return fragment;
        }

        @Override
        public int getCount() {
            return curChildrenCategoriesList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return curChildrenCategoriesList.get(position).getName();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // After a rebuild the old fragments are no longer in gridFragments, so POSITION_NONE
            // makes the pager drop and recreate those pages.
            if (gridFragments.contains(object)) {
                return POSITION_UNCHANGED;
            } else {
                return POSITION_NONE;
            }
        }
    }

    /**
     * Returns the stored fragment at mCurSecondCategoryPosition from the adapter's list, so the
     * adapter must exist and the position must be within the current page count.
     */
    private ClassifyGoodsListFragment getCurPageFragment() {
        return (ClassifyGoodsListFragment) mSecondCategoryPagerAdapter
                .getItem(mCurSecondCategoryPosition);
    }

    /**
     * Returns the child for the current tab, or null before the load or when the category has no
     * children; callers then log "0" as the sub id.
     */
    private CategoryEntity getCurPageCategoryEntity() {
        if (ListUtils.isEmpty(mFirstCategoryList)) {
            return null;
        }
        List<CategoryEntity> children = mCurFirstCategory.children;
        if (ListUtils.isEmpty(children)) {
            return null;
        }
        return children.get(mCurSecondCategoryPosition);
    }

    /**
     * Also bound through the view injector; only filterIv is handled.
     */
    @OnClick({R.id.filterIv})
    public void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.filterIv:
                enterBrandsFilter();
                break;

            default:
                break;
        }
    }

    /**
     * Shows the selected filter icon when the current page has any non-default filter value, and
     * the plain icon otherwise.
     */
    private void refreshFilterIcon() {
        int sortImgId = R.drawable.controls_btn_screening;
        if (!getCurPageFragment().isAllDefaultValue()) {
            sortImgId = R.drawable.ico_fliter_sel02;
        }
        filterIv.setImageResource(sortImgId);
    }

    /**
     * Tabs show only when the current first-level category has children; a category without
     * children shows just its single page.
     */
    private void updateIndicatorUI() {
        if (mCurFirstCategory == null || ListUtils.isEmpty(mCurFirstCategory.children)) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
        }
    }
}
