/*
 * Shows a filter screen where the user picks a sort order and either brands or one category,
 * keeping every choice in a FilterHelper built from the starting intent. onCreate binds views,
 * builds the helper, empties its brand list and calls init. init uses filter type 1000 or 1001 to
 * show and fill either the brand list or the category tree from a network request. Click handlers
 * change mSortType, mCategoryId or the isSelected flags on the helper's list, then repaint the
 * affected views. okTv hands the helper's state to onSubmit.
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

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.custom.SessionSupport;
import com.drarotor.fashion.R;
import com.drarotor.fashion.adapterhelper.CommonAdapter;
import com.drarotor.fashion.entity.BrandsEntity;
import com.drarotor.fashion.entity.CategoryEntity;
import com.drarotor.fashion.entity.FilterEntity;
import com.drarotor.fashion.manager.VfashionManager;
import com.drarotor.fashion.manager.model.entity.BrandsSimpleEntity;
import com.drarotor.fashion.manager.model.request.GetBrandsSimpleListParam;
import com.drarotor.fashion.manager.model.request.GetCategoriesParam;
import com.drarotor.fashion.manager.model.result.BrandsSimpleListEntity;
import com.drarotor.fashion.manager.model.result.CategoryListEntity;
import com.drarotor.fashion.ui.helper.FilterHelper;
import com.drarotor.fashion.utils.ListUtils;
import com.drarotor.fashion.utils.log.Cp;
import com.drarotor.fashion.widget.HeaderView;
import com.jalsalia.sdk.viplog.CpEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选页
 */
public class FilterActivity extends BaseActivity {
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
	 * Holds sort type, filter type, category id, brand id and the brand list; every handler reads
	 * or writes it, so it must exist before init runs.
	 */
	FilterHelper mFilterHelper;
	/**
	 * Null until the category request succeeds; the adapter reports zero groups while it is null.
	 */
	private ArrayList<CategoryEntity> mCategories;
	/**
	 * Header views carry an Integer tag; tag 0 closes the screen and any other tag does nothing.
	 * Returns false in every case.
	 */
	private HeaderView.OnHeaderClickListener mHeadListener = new HeaderView.OnHeaderClickListener() {
		@Override
		public boolean onHeaderClicked(View v) {
			int tag = (Integer) v.getTag();
			switch (tag) {
			case 0:
				finish();
				break;

			default:
				break;
			}
			return false;
		}
	};

	/**
	 * Stores the tapped child's id as the selected category and repaints, so the gold text and
	 * check icon move to that row; the earlier selection is simply overwritten.
	 */
	private ExpandableListView.OnChildClickListener mChildClickListener = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			CategoryEntity childEntity = mCategories.get(groupPosition).children.get(childPosition);
			mFilterHelper.mCategoryId = childEntity.getCategoryId();
			mAdapter.notifyDataSetChanged();
			return false;
		}
	};

	/**
	 * Only a group with no children becomes the selected category when tapped. Returning false
	 * lets a group with children expand or collapse as usual.
	 */
	private ExpandableListView.OnGroupClickListener mGroupClickListener = new ExpandableListView.OnGroupClickListener() {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			CategoryEntity cur = mCategories.get(groupPosition);
			List<CategoryEntity> childs = cur.children;
			if (childs == null || childs.size() == 0) {
				mFilterHelper.mCategoryId = cur.getCategoryId();
				mAdapter.notifyDataSetChanged();
			}
			return false;
		}
	};
	/**
	 * Serves mCategories as groups and each entry's children list as its rows. getGroup and
	 * getChild return positions rather than entities, and ids equal positions, which hasStableIds
	 * declares stable.
	 */
	private BaseExpandableListAdapter mAdapter = new BaseExpandableListAdapter() {

		@Override
		public Object getGroup(int groupPosition) {
			return groupPosition;
		}

		@Override
		public int getGroupCount() {
			return mCategories == null ? 0 : mCategories.size();
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// Inflates only when no recycled view is passed in; the holder tagged on the view
			// caches both lookups for later reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(FilterActivity.this).inflate(R.layout.commodity_classify_group, null);
				
				ViewHolder holder = new ViewHolder();
				holder.ImgView = (ImageView) convertView.findViewById(R.id.expandicon);
				holder.nameView = (TextView) convertView.findViewById(R.id.groupname);
				convertView.setTag(holder);
			}
			
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.nameView.setText(mCategories.get(groupPosition).getName());
			
	                CategoryEntity cur = mCategories.get(groupPosition);
	                String categoryId = cur.getCategoryId();
	                
	                // Leaf groups are painted like children: gold text and a check icon when their
	                // id equals the helper's category, icon hidden otherwise. Groups with children
	                // always show a fold or unfold icon matching isExpanded and are never painted
	                // selected.
	                if (ListUtils.isEmpty(cur.children)) {
	                    if (ObjectUtils.equals(mFilterHelper.mCategoryId, categoryId)) {
	                        holder.nameView.setTextColor(getResources().getColor(R.color.gold_txt_color));
	                        holder.ImgView.setVisibility(View.VISIBLE);
	                        holder.ImgView.setImageResource(R.drawable.list_ico_check);
	                    } else {
	                        holder.nameView.setTextColor(getResources().getColor(R.color.text_color1));
	                        holder.ImgView.setVisibility(View.GONE);
	                    }
                    
	                } else {
			
    			holder.nameView.setTextColor(getResources().getColor(R.color.text_color1));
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

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// A null children list counts as zero, so that group shows no rows.
			List<CategoryEntity> childs = mCategories.get(groupPosition).children;
			return childs == null ? 0 : childs.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(FilterActivity.this).inflate(R.layout.commodity_classify_child, null);
				ViewHolder holder = new ViewHolder();
				holder.ImgView = (ImageView) convertView.findViewById(R.id.expandicon);
				holder.nameView = (TextView) convertView.findViewById(R.id.childname);
				convertView.setTag(holder);
			}
			
			ViewHolder holder = (ViewHolder) convertView.getTag();
			CategoryEntity child = mCategories.get(groupPosition).children.get(childPosition);
			holder.nameView.setText(child.getName());

			// Same test as for leaf groups, so only the row whose id equals mCategoryId is gold.
			if (ObjectUtils.equals(mFilterHelper.mCategoryId, child.getCategoryId())) {
				holder.nameView.setTextColor(getResources().getColor(R.color.gold_txt_color));
				holder.ImgView.setVisibility(View.VISIBLE);
			} else {
				holder.nameView.setTextColor(getResources().getColor(R.color.text_color1));
				holder.ImgView.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView ImgView;
			TextView nameView;
		}

	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are bound before the helper is built, and init reads both.
		setContentView(R.layout.activity_filter);
		ButterKnife.inject(this);
		mFilterHelper = FilterHelper.createFromEnterIntent(this, getIntent());
		// Replaces any list carried by the helper with an empty one, so initBrandList always goes
		// to the network when reached from here.
		mFilterHelper.mFilterDataList = new ArrayList<FilterEntity>();
		init();
	}

	private void init() {
	    // 1000 shows only the brand list and 1001 only the category tree; any other value leaves
	    // both lists as laid out and loads nothing.
	    switch (mFilterHelper.mFilterType) {
	    case 1000:
	        // filter by brand
	        categoriesElv.setVisibility(View.GONE);
	        brandsLv.setVisibility(View.VISIBLE);
	        filterTypeTv.setText(getString(R.string.brand));
	        initBrandList();
	        break;
	    case 1001:
	        // filter by category
	        brandsLv.setVisibility(View.GONE);
                categoriesElv.setVisibility(View.VISIBLE);
                filterTypeTv.setText(getString(R.string.classify));
	        initCatetoryList();
	        break;
	    default :
	        break;
	    }
	    
	    commodityClassifyHead.setListener(mHeadListener);
	    // Paints the sort row from the helper's starting sort type, whatever the filter type.
	    setAllSortTypeView(mFilterHelper.mSortType);
	}

	/**
	 * Brand rows read the isSelected flag on each FilterEntity; 1 means selected, anything else
	 * plain.
	 */
	private void setBrandItemStyle(com.drarotor.fashion.adapterhelper.ViewHolder helper, FilterEntity item) {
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

	private void initBrandList() {
	    // An empty list means no brands are loaded yet; otherwise the existing list is shown
	    // without a request.
	    if (ListUtils.isEmpty(mFilterHelper.mFilterDataList)) {
	        requestBrandList();
	    } else {
                refreshBrandView();
            }
        }

	private void refreshBrandView() {
	    // The adapter wraps the helper's own list, so flag changes made in the click handler
	    // appear after notifyDataSetChanged.
	    brandsLv.setAdapter(new CommonAdapter<FilterEntity>(this, mFilterHelper.mFilterDataList, R.layout.item_brand_filter) {

                @Override
                public void convert(com.drarotor.fashion.adapterhelper.ViewHolder helper, FilterEntity item) {
                    setBrandItemStyle(helper, item);
                    
                }
                
            });
            
            brandsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long id) {
                        // position 0 is the "all brands" entry
                        if (position == 0) {
                            // Row 0 is the all-brands row: tapping it sets only index 0 and clears
                            // the rest. Example: rows [all=0, A=1, B=1] become [all=1, A=0, B=0].
                            CpEvent.trig(Cp.event.active_lux_category_refine_brand, null);
                            for (int k = 0; k < mFilterHelper.mFilterDataList.size(); k++) {
                                FilterEntity facet = mFilterHelper.mFilterDataList.get(k);
                                if (k == position) {
                                    facet.isSelected = 1;
                                } else {
                                    facet.isSelected = 0;
                                }
                            }
                            
                            CommonAdapter adapter = (CommonAdapter) brandsLv.getAdapter();
                            adapter.notifyDataSetChanged();
                        } else {
                        
                        FilterEntity curFacet = mFilterHelper.mFilterDataList.get(position);
                        // Other rows toggle. Turning one off when no row is left set re-selects
                        // row 0, so "all" stands in for an empty choice; turning one on clears row
                        // 0. Example: [all=0, A=1] tapping A gives [all=1, A=0].
                        curFacet.isSelected = curFacet.isSelected == 1 ? 0 : 1;
                        
                        if (curFacet.isSelected != 1) {
                            boolean isAllDisable = true;
                            for (int k = 0; k < mFilterHelper.mFilterDataList.size(); k++) {
                                FilterEntity facet = mFilterHelper.mFilterDataList.get(k);
                                if (facet.isSelected == 1) {
                                    isAllDisable = false;
                                    break;
                                }
                            }
                            
                            if (isAllDisable) {
                                mFilterHelper.mFilterDataList.get(0).isSelected = 1;
                            }
                        } else {
                            CpEvent.trig(Cp.event.active_lux_category_refine_brand, null);
                            FilterEntity facet0 = mFilterHelper.mFilterDataList.get(0);
                            facet0.isSelected = 0;
                        }
                        }
                        
                        CommonAdapter adapter = (CommonAdapter) brandsLv.getAdapter();
                        adapter.notifyDataSetChanged();
                }
            });
        }

	private void requestBrandList() {
	    SessionSupport.showProgress(this);
	    GetBrandsSimpleListParam param = new GetBrandsSimpleListParam();
	    // Asks for the first page of up to 60 brands within the helper's current category.
	    param.page = 1;
	    param.page_size = 60;
	    param.category_id = mFilterHelper.mCategoryId;
	    param.warehouse = "VIP_SH";

	    VfashionManager.requestBrandsSimpleList(this, param, new VipAPICallback() {

                @Override
                public void onSuccess(Object data) {
                    SessionSupport.hideProgress(FilterActivity.this);
                    try {
                        BrandsSimpleListEntity entity = (BrandsSimpleListEntity) data;
                        // The all-brands row is added, already selected, only when the response
                        // has groups. Each group's brands are then flattened in order after it,
                        // each taking the helper's category id and the brand's store English name.
                        if (!ListUtils.isEmpty(entity.common)) {
                            FilterEntity filter = new FilterEntity();
                            filter.name = getString(R.string.filter_all_brands);
                            filter.brand_id = "";
                            filter.isSelected = 1;
                            mFilterHelper.mFilterDataList.add(filter);
                            for (BrandsSimpleEntity item : entity.common) {
                                for (BrandsEntity brand : item.brands) {
                                    FilterEntity filterEntity = new FilterEntity();
                                    filterEntity.brand_id = brand.brand_id;
                                    filterEntity.category_id = mFilterHelper.mCategoryId;
                                    filterEntity.name = brand.brand_store_en_name;
                                    mFilterHelper.mFilterDataList.add(filterEntity);
                                }
                            }
                        } 
                        
                    } catch (Exception e) {
                        // A cast or data failure is printed and whatever was already added is
                        // kept; refreshBrandView then shows that partial list.
                        e.printStackTrace();
                    } 
                    refreshBrandView();
                }

                // On failure only the progress indicator is hidden; no adapter is set on the brand
                // list.
                @Override
                public void onFailed(VipAPIStatus status) {
                    SessionSupport.hideProgress(FilterActivity.this);
                }
            });
        }

	private void initCatetoryList() {
		// The adapter and listeners are attached before the request, so the tree shows zero groups
		// until data arrives.
		categoriesElv.setAdapter(mAdapter);
		categoriesElv.setOnGroupClickListener(mGroupClickListener);
		categoriesElv.setOnChildClickListener(mChildClickListener);
		getCategoriesNew();
	}
	
	@OnClick({ R.id.sortTypeView, R.id.filterTypeView, R.id.okTv })
        public void viewOnClick(View v) {
            switch (v.getId()) {
            case R.id.sortTypeView:
                // Shows or hides the row of sort options and flips the arrow icon to match.
                if (defaultLL.getVisibility() == View.VISIBLE) {
                    defaultLL.setVisibility(View.GONE);
                    sortTypeIv.setImageResource(R.drawable.list_icon_unfold);
                } else {
                    defaultLL.setVisibility(View.VISIBLE);
                    sortTypeIv.setImageResource(R.drawable.list_icon_fold);
                }
                break;

            case R.id.filterTypeView:
                View listView;
                // Any filter type other than 1000 toggles the category tree. Hiding uses
                // INVISIBLE, so the list keeps its space in the layout.
                if (mFilterHelper.mFilterType == 1000) {
                    listView = brandsLv;
                } else {
                    listView = categoriesElv;
                }
                
                if (listView.getVisibility() == View.VISIBLE) {
                    listView.setVisibility(View.INVISIBLE);
                    filterTypeIv.setImageResource(R.drawable.list_icon_unfold);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    filterTypeIv.setImageResource(R.drawable.list_icon_fold);
                }
                break;
            
            case R.id.okTv:
                // Hands the collected choices to the helper.
                mFilterHelper.onSubmit();
            break;
                
            default:
                break;
            }
        }
	
	/**
	 * Each case sets mSortType and logs an event whose name depends on whether the filter type is
	 * 1001. The repaint at the end runs for any id.
	 */
	@OnClick({ R.id.defaultRl, R.id.publishTimeRl, R.id.priceRl })
	public void sortViewOnClick(View v) {
            switch (v.getId()) {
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
                // Price is a two-state toggle: 2 goes to 3, 3 goes to 2, and any other current
                // value such as 0 or 1 starts at 2. Example: from default, two price taps give 0,
                // then 2, then 3.
                case R.id.priceRl:
                    // 2: price low to high, 3: price high to low
                    if (mFilterHelper.mSortType == 2) {
                        mFilterHelper.mSortType = 3;
                    } else if (mFilterHelper.mSortType == 3) {
                        mFilterHelper.mSortType = 2;
                    } else {
                        mFilterHelper.mSortType = 2;
                    }
                    
                    if (mFilterHelper.mFilterType == 1001) {
                        if (mFilterHelper.mSortType == 2) {
                            CpEvent.trig(Cp.event.active_lux_goods_list_refine_price_lowtohigh, null);
                        } else if (mFilterHelper.mSortType == 3){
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

		default:
			break;
		}
		
		setAllSortTypeView(mFilterHelper.mSortType);
	}
	
	/**
	 * Resets all three labels to the plain color and the price icon to its neutral image, then
	 * highlights one. 0 and any unknown value highlight the default label.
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
	 * Returns the index of the group whose own id, or one of its children's ids, equals
	 * mCategoryId, or -1 if none match. Example: with groups [all, G with child C] and C selected,
	 * the result is 1.
	 */
	private int findSelectedGroupIndex() {
		int groupIdx = -1;
		int groupSize = ListUtils.getSize(mCategories);
		for (int i = 0; i < groupSize; i++) {
			String groupCategoryId = mCategories.get(i).getCategoryId();
			if (ObjectUtils.equals(mFilterHelper.mCategoryId, groupCategoryId)) {
				groupIdx = i;
				break;
			}
			List<CategoryEntity> childrenList = mCategories.get(i).children;
			int childrenSize = ListUtils.getSize(childrenList);
			for (int j = 0; j < childrenSize; j++) {
				String id = childrenList.get(j).getCategoryId();
				if (ObjectUtils.equals(mFilterHelper.mCategoryId, id)) {
					groupIdx = i;
					break;
				}
			}
		}

		return groupIdx;
	}
	
	private void getCategoriesNew() {
		GetCategoriesParam param = new GetCategoriesParam(mFilterHelper.mBrandId);
		VfashionManager.requestCategoryList(this, param, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				// Rebuilt on each success. The "全部" group, with an empty id, is always first, so
				// real categories start at index 1.
				mCategories = new ArrayList<CategoryEntity>();
				// leading "全部" entry
				CategoryEntity allProduct = new CategoryEntity();
				allProduct.category_id = "";
				allProduct.category_name = "全部";
				mCategories.add(0, allProduct);
				// If the cast or addAll fails, the exception is swallowed and only the leading
				// group remains.
				try {
					CategoryListEntity categoryListEntity = (CategoryListEntity) data;
					mCategories.addAll(categoryListEntity.categories);
				} catch (Exception e) {
				}
				// Refreshes before the count is read, so the tree already holds the new groups.
				mAdapter.notifyDataSetChanged();

				int groupCount = categoriesElv.getCount();
				int selectedGroupIdx = findSelectedGroupIndex();
				// When the leading group is selected every group is expanded; otherwise only the
				// selected group is, and an index of -1 expands none.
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
				
				// The progress dialog is dismissed on both success and failure.
				dismissProgressDialog();
			}
			
			@Override
			public void onFailed(VipAPIStatus status) {
				dismissProgressDialog();
			}
		});
		
	}

}
