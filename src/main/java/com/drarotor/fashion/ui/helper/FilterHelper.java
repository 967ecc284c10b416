/*
 * Carries filter state (filter type, sort type, facet list, brand and category ids) between a
 * fragment and FilterActivity through Intent extras. enterFilterActivity packs the state into an
 * intent and starts the activity for a result. createFromEnterIntent rebuilds a helper from such
 * an intent, and onSubmit writes the current state into a result intent and finishes the activity.
 * For the brand type the facet list travels, for any other type the brand id travels, and the
 * category id is always sent. Static helpers map sort constants to sort strings and join selected
 * ids with commas.
 */
package com.drarotor.fashion.ui.helper;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.drarotor.fashion.R;
import com.drarotor.fashion.entity.FilterEntity;
import com.drarotor.fashion.ui.FilterActivity;
import com.drarotor.fashion.utils.ListUtils;

import java.util.ArrayList;

public class FilterHelper {
    public final static String SORT_KEY = "SORT_ID";
    public final static String FACET_KEY = "FACET_ID";
    public final static String FILTER_TYPE_KEY = "FILTER_TYPE_ID";
    /**
     * Also used as the request code in enterFilterActivity, so the caller's result handler can
     * tell brand (1000) from category (1001) filtering.
     */
    public final static int BRAND_FILTER_TYPE = 1000;
    public final static int CATEGORY_FILTER_TYPE = 1001;
    public String mBrandId;
    public String mCategoryId;

    public int mFilterType;
    public int mSortType;
    public ArrayList<FilterEntity> mFilterDataList;

    public static final int SortDefault = 0;
    public static final int SortPublishTimeDesc = 1;
    public static final int SortPriceAsc = 2;
    public static final int SortPriceDesc = 3;

    private Activity mActivity;

    public FilterHelper(Activity act){
        mActivity = act;
    }

    /**
     * Throws IllegalArgumentException if either argument is null. A missing filter-type extra
     * defaults to the brand type, which reads the facet list; any other type reads BRAND_ID
     * instead.
     */
    public static FilterHelper createFromEnterIntent(Activity activity ,Intent data){
        if(activity == null || data == null){
            throw new IllegalArgumentException("FilterHelper error args.");
        }
        FilterHelper Result = new FilterHelper(activity);
        // Result and filterHelper are the same object.
        FilterHelper filterHelper = Result;
        filterHelper.mFilterType = data.getIntExtra(FILTER_TYPE_KEY, BRAND_FILTER_TYPE);
        filterHelper.mSortType = data.getIntExtra(SORT_KEY, SortDefault);
        if(filterHelper.mFilterType == BRAND_FILTER_TYPE){
            Result.mFilterDataList = data.getParcelableArrayListExtra(FACET_KEY);
        }else{
            Result.mBrandId = data.getStringExtra("BRAND_ID");
        }
        Result.mCategoryId = data.getStringExtra("CATEGORY_ID");
        return Result;
    }

    /**
     * Does nothing when helper is null. The facet list is added only when non-empty, while
     * BRAND_ID and CATEGORY_ID are always put, possibly as null.
     */
    public static void enterFilterActivity(Fragment from, FilterHelper helper) {
        if(helper != null){
            Intent intent = new Intent(from.getActivity(), FilterActivity.class);
            intent.putExtra(FILTER_TYPE_KEY, helper.mFilterType);
            intent.putExtra(SORT_KEY, helper.mSortType);
            if(!ListUtils.isEmpty(helper.mFilterDataList)){
                intent.putParcelableArrayListExtra(FACET_KEY, helper.mFilterDataList);
            }
            intent.putExtra("BRAND_ID", helper.mBrandId);
            intent.putExtra("CATEGORY_ID", helper.mCategoryId);
            from.startActivityForResult(intent, helper.mFilterType);
            // Called after startActivityForResult so the slide animation applies to this
            // transition.
            from.getActivity().overridePendingTransition(R.anim.slide_left_enter,
                    R.anim.slide_left_exit);
        }
    }

    /**
     * Uses the activity passed to the constructor. It writes the same keys that
     * createFromEnterIntent reads, branching on filter type the same way.
     */
    public void onSubmit(){
        Intent data = new Intent();
        data.putExtra(FILTER_TYPE_KEY, mFilterType);
        data.putExtra(SORT_KEY, mSortType);
        if(mFilterType == BRAND_FILTER_TYPE){
            // Unlike enterFilterActivity, the facet list is put here even when it is null or
            // empty.
            data.putParcelableArrayListExtra(FACET_KEY, mFilterDataList);
        }else{
            data.putExtra("BRAND_ID", mBrandId);
        }
        data.putExtra("CATEGORY_ID", mCategoryId);
        mActivity.setResult(Activity.RESULT_OK, data);
        mActivity.finish();
    }

    /**
     * SortDefault and any unlisted value give an empty string.
     */
    public static String getSortTypeName(int sortType) {
        String sort = "";
        switch (sortType){
            case SortPriceAsc:
                sort = "final_price_asc";
                break;
            case SortPriceDesc:
                sort = "final_price_desc";
                break;
            case SortPublishTimeDesc:
                sort = "enable_date_desc";
                break;
        }
        return sort;
    }
    /**
     * Same cases as getSortTypeName but returns a field name and direction separated by a space,
     * e.g. SortPriceAsc gives "merchandise_jalsalia_price asc".
     */
    public static String getSortTypeNameNew(int sortType) {
        String sort = "";
        switch (sortType){
            case SortPriceAsc:
                sort = "merchandise_jalsalia_price asc";
                break;
            case SortPriceDesc:
                sort = "merchandise_jalsalia_price desc";
                break;
            case SortPublishTimeDesc:
                sort = "apps_mobile_show_from desc";
                break;
        }
        return sort;
    }

    /**
     * Only entities with isSelected == 1 count, and types other than brand or category contribute
     * nothing. The trailing comma is then dropped: selected brand ids 12 and 40 give "12,40", and
     * a null or empty list gives "".
     */
    private static String  getSelectedBrandIds(int filterType, ArrayList<FilterEntity> list){
        String ids = "";
        if(!ListUtils.isEmpty(list)){
            for (FilterEntity entity: list) {
                if(entity.isSelected == 1){
                    if(filterType == BRAND_FILTER_TYPE){
                        ids += entity.brand_id + ",";
                    }else if(filterType == CATEGORY_FILTER_TYPE){
                        ids += entity.category_id + ",";
                    }
                }
            }
        }
        if(ids.endsWith(",")){
            ids = ids.substring(0, ids.length()-1);
        }
        return ids;
    }
    public String getSelectedBrandIds(){
        return getSelectedBrandIds(BRAND_FILTER_TYPE, mFilterDataList);
    }

    public String getSelectedCategoryIds(){
        // Reads category_id from the same mFilterDataList that holds brand facets.
        return getSelectedBrandIds(CATEGORY_FILTER_TYPE, mFilterDataList);
    }

}
