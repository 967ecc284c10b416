/*
 * Carries brand or category filter settings between a list screen and BrandCategoryFilterActivity
 * through Intent extras. The caller fills a helper and passes it to enterFilterActivity, which
 * starts the filter screen for a result with the filter type as request code. That screen rebuilds
 * its helper with createFromEnterIntent, edits the fields, and calls returnResult to hand them
 * back and finish. Brand filtering travels as the facet list and category filtering as brand and
 * category ids, while the sort type travels in both. getSelectedBrandIds and
 * getSelectedCategoryIds turn the selected facets into comma-separated ids.
 */
package com.drarotor.fashion.ui.helper;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.drarotor.fashion.R;
import com.drarotor.fashion.entity.BrandCategoryFacetEntity;
import com.drarotor.fashion.ui.BrandCategoryFilterActivity;
import com.drarotor.fashion.utils.ListUtils;
import com.drarotor.fashion.utils.LogUtil;
import com.drarotor.fashion.utils.log.Cp;
import com.jalsalia.sdk.viplog.CpEvent;

import java.util.ArrayList;

/**
 * 品牌或者分类筛选的通用工具类
 * 
 */
public class BrandCategoryFilterHelper {

    // 从哪个界面进的品牌分类筛选
    // 品牌导航进
	public static final int BRAND_FILTER_TYPE = 1000;
    // 品类进
	public static final int CATEGORY_FILTER_TYPE = 1001;

    // 不设置排序
	 public static final int SortDefault = 0;
    // 排序字段，上新时间最新
	public static final int SortPublishTimeDesc = 1;
    // 排序字段，价格升序
	public static final int SortPriceAsc = 2;
    // 排序字段，价格降序
	public static final int SortPriceDesc = 3;

	// 进入活动传递的参数
    // 从哪个界面进的品牌分类筛选
	public static final String FILTER_TYPE_KEY = "FILTER_TYPE_ID";
    // 默认不设置排序，上新时间最新，价格升序，价格降序
	public static final String SORT_KEY = "SORT_ID";
    // 二级筛选的筛选项列表
	public static final String FACET_KEY = "FACET_ID";
    // 品牌导航进入的品牌id
	public static final String BRAND_KEY = "BRAND_ID";
    // 品类进入的二级分类id
	public static final String CATEGORY_KEY = "CATEGORY_ID";

    public int mFilterType; // 1000 品牌，1001 品类

	public String mBrandId; // 品牌id
	public String mCategoryId; // 分类id
	/**
	 * One of SortDefault, SortPublishTimeDesc, SortPriceAsc or SortPriceDesc.
	 */
	public int mSortType;
	public ArrayList<BrandCategoryFacetEntity> mFacetList; // 筛选列表
	
	/**
	 * Used only by returnResult, which sets the result on this Activity and finishes it.
	 */
	private Activity mActivity; // 当前Activity

	public BrandCategoryFilterHelper(Activity act) {
		mActivity = act;
	}
	
	/**
	 * Null arguments throw IllegalArgumentException. A missing filter type defaults to brand and a
	 * missing sort to SortDefault. Only the fields for the chosen type are read, so the others
	 * stay null.
	 */
	public static BrandCategoryFilterHelper createFromEnterIntent(Activity activity,Intent enterdata){
		if(activity == null || enterdata == null){
			throw new IllegalArgumentException("BrandCategoryFilterHelper error args.");
		}
		BrandCategoryFilterHelper helper = new BrandCategoryFilterHelper(activity);
		helper.mFilterType = enterdata.getIntExtra(FILTER_TYPE_KEY, BRAND_FILTER_TYPE);
		helper.mSortType = enterdata.getIntExtra(SORT_KEY, SortDefault);
		if (helper.mFilterType == BRAND_FILTER_TYPE) {
			helper.mFacetList = enterdata.getParcelableArrayListExtra(FACET_KEY);
		} else {
			helper.mBrandId = enterdata.getStringExtra(BRAND_KEY);
			helper.mCategoryId = enterdata.getStringExtra(CATEGORY_KEY);
		}
		return helper;
	}


	/**
	 * 从品牌导航页进入品牌或分类筛选页
	 * 
	 * @param fragment
	 * @param helper
	 */
	public static void enterFilterActivity( Fragment fragment , BrandCategoryFilterHelper helper) {
		if (helper == null ) {
			return;
		}
		 LogUtil.d("BrandCategoryFilterHelper",
		 "filter enterFilterActivity mSortType:" + helper.mSortType + " mFacetList:" + helper.mFacetList
		 + " mFilterType:" + helper.mFilterType);
		Intent intent = new Intent(fragment.getActivity(), BrandCategoryFilterActivity.class);
		intent.putExtra(FILTER_TYPE_KEY, helper.mFilterType);
		intent.putExtra(SORT_KEY, helper.mSortType);
        // 代表是品牌
		if (!ListUtils.isEmpty(helper.mFacetList)) {
			intent.putParcelableArrayListExtra(FACET_KEY, helper.mFacetList);
		}

        // 代表是品类
		intent.putExtra(BRAND_KEY, helper.mBrandId);
		intent.putExtra(CATEGORY_KEY, helper.mCategoryId);

        // 以筛选类型作为请求码
        int start_code = helper.mFilterType;
        // The request code is 1000 or 1001, so the caller's onActivityResult can tell which kind
        // of filter returned.
        fragment.startActivityForResult(intent, start_code);

		// 页面切换动画
		fragment.getActivity().overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);

		if (helper.mFilterType == CATEGORY_FILTER_TYPE) {
			// Category entries also trigger the Cp goods-list category event, passing the brand
			// id.
			CpEvent.trig(Cp.event.active_lux_goods_list_category, helper.mBrandId);
		}
	}

	/**
	 * 将筛选结果返回给调用界面并结束当前界面
	 */
	public void returnResult() {
		Intent intent = new Intent();
		intent.putExtra(FILTER_TYPE_KEY, mFilterType);
		intent.putExtra(SORT_KEY, mSortType);
		// Mirrors createFromEnterIntent, so the caller reads back the same extras it sent.
		if (mFilterType == BRAND_FILTER_TYPE) {
			intent.putParcelableArrayListExtra(FACET_KEY, mFacetList);
		} else {
			intent.putExtra(BRAND_KEY, mBrandId);
			intent.putExtra(CATEGORY_KEY, mCategoryId);
		}
		mActivity.setResult(Activity.RESULT_OK, intent);
		mActivity.finish();
	}

	/**
	 * 获取排序字段名称
	 * 
	 * @param sortType
	 * @return
	 */
	public static String getSortTypeName(int sortType) {
		// SortDefault and any unknown value give an empty string.
		String sortTypeName = "";
		switch (sortType) {
		case SortPublishTimeDesc:
			sortTypeName = "enable_date_desc";
			break;
		case SortPriceAsc:
			sortTypeName = "final_price_asc";
			break;
		case SortPriceDesc:
			sortTypeName = "final_price_desc";
			break;
		}
		return sortTypeName;
	}

	public String getSelectedBrandIds() {
		return getSelectedIds(BRAND_FILTER_TYPE, mFacetList);
	}
	

    public String getSelectedCategoryIds() {
        // Reads the same facet list as getSelectedBrandIds, but takes category_id from each
        // selected item.
        return getSelectedIds(CATEGORY_FILTER_TYPE, mFacetList);
    }
    

	/**
	 * Facets with brand_id 12 and 34 selected (isSelected 1) and 56 not selected give "12,34". A
	 * null or empty list, no selection, or an unknown filter type gives "".
	 */
	private static String getSelectedIds(int filterType, ArrayList<BrandCategoryFacetEntity> facets) {
		String selectedIds = "";
		if (!ListUtils.isEmpty(facets)) {
			for (BrandCategoryFacetEntity item : facets) {
				if (item.isSelected == 1) {
					if (filterType == BRAND_FILTER_TYPE) {
						selectedIds += item.brand_id + ",";
					} else if (filterType == CATEGORY_FILTER_TYPE) {
						selectedIds += item.category_id + ",";
					}
				}
			}
		}
        // 因为是用逗号拼接的，所以要把最后的逗号去掉
		if (selectedIds.endsWith(",")) {
			selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
		}
		return selectedIds;
	}
}
