/*
 * Builds a shopping home screen: a pull-to-refresh list of activities whose header holds an ad
 * carousel, a category strip, a brand grid, an operate grid, a main-brand list and a bulletin.
 * initView finds the views and builds adapters over lists that the fragment or the app cache owns,
 * and initListener attaches those adapters and the click and scroll handlers, so it relies on
 * initView having run first. onResume starts the activity, entrance and bulletin requests for
 * whichever data is still missing. Their callbacks fill the shared lists in place and notify the
 * adapters. Pulling up loads further activity pages until isAllActivityRequested is set.
 */
package com.drarotor.fashion.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.custom.SessionSupport;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.adapter.HomeActivityAdapter;
import com.drarotor.fashion.adapter.HomeAdAdapter;
import com.drarotor.fashion.adapter.HomeBrandsAdapter;
import com.drarotor.fashion.adapter.HomeCategoryAdapter;
import com.drarotor.fashion.adapter.HomeMainBrandAdapter;
import com.drarotor.fashion.adapter.HomeOperateAdapter;
import com.drarotor.fashion.entity.BrandsEntity;
import com.drarotor.fashion.entity.CategoryEntity;
import com.drarotor.fashion.entity.MbrandEntity;
import com.drarotor.fashion.entity.OperateEntity;
import com.drarotor.fashion.manager.VfashionManager;
import com.drarotor.fashion.manager.model.request.GetActivityListParam;
import com.drarotor.fashion.manager.model.request.GetBulletinParam;
import com.drarotor.fashion.manager.model.request.GetEntranceParam;
import com.drarotor.fashion.manager.model.result.ActivityListEntity;
import com.drarotor.fashion.manager.model.result.BulletinEntity;
import com.drarotor.fashion.manager.model.result.BulletinListEntity;
import com.drarotor.fashion.manager.model.result.EntranceEntity;
import com.drarotor.fashion.manager.model.result.GetActivityListResult;
import com.drarotor.fashion.ui.fragment.BaseFragment;
import com.drarotor.fashion.utils.ListUtils;
import com.drarotor.fashion.utils.StringUtil;
import com.drarotor.fashion.utils.UrlJumpUtil;
import com.drarotor.fashion.utils.log.Cp;
import com.drarotor.fashion.widget.BulletinLayout;
import com.drarotor.fashion.widget.HorizontalListView;
import com.drarotor.fashion.widget.MyListView;
import com.drarotor.fashion.widget.OptimizedGridView;
import com.drarotor.fashion.widget.ViewFlow;
import com.jalsalia.sdk.viplog.CpEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The fragment is its own click listener, and onClick only handles the back-to-top button; the
 * three page-change callbacks at the end have empty bodies.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener{
	/**
	 * The banner height is the screen width divided by this ratio. For example, 1080 px wide gives
	 * 1080 / 3.2 = 337.5, which the int cast in initAd turns into 337.
	 */
	public static final float BANNER_W_H = 3.2f;  // 图片的宽高比
	/**
	 * Sent as page_size on each activity request; a response count below this value is also
	 * treated as the last page.
	 */
	public static final int PAGE_SIZE = 20;
	private MyListView mainBrandListView;
	private HomeOperateAdapter operateAdapter;
	private HomeMainBrandAdapter mainBrandAdapter;
    private HomeCategoryAdapter mCategoryAdapter;
    private HomeAdAdapter mAdAdapter;
    private HomeBrandsAdapter mBrandsListAdapter;
    private HomeActivityAdapter mActivityAdapter;
    private PullToRefreshListView mPullRefreshListView;
	private ViewFlow mAdViews;
	private RadioGroup mAdIndicator;
	private OptimizedGridView operateGridView;
	private ImageView singleOperateImg;
	private HorizontalListView mCategoryListView;
    private ListView mActivityViews;
    private OptimizedGridView mBrandsListViews;
    private BaseActivity mBaseActivity;
    private View   mActivityFooterView;
    private View viewHeader;
    private TextView tvGray2,tvGray3;
    /**
     * Set by addActivityFooter once the server signals the end, and nothing in this class clears
     * it; while it is true, pullRefresh stops sending requests.
     */
    private boolean isAllActivityRequested;
    private FrameLayout mAdLayout;
    private RelativeLayout mMainContainer;
    
    /**
     * These four lists are handed to adapters at construction, so they are only ever changed in
     * place with clear and addAll; replacing a list object would leave its adapter showing the old
     * one.
     */
    private ArrayList<CategoryEntity> mCategoryList;
    private ArrayList<ActivityListEntity.Activity> mActivityList;
    private ArrayList<EntranceEntity.Ad> mAdList;
	private ArrayList<BrandsEntity> mBrandList;
	private BulletinLayout mBulletinLayout;
	/**
	 * Null means no bulletin has arrived yet, and onResume keeps requesting until one does.
	 */
	private BulletinEntity mBulletinEntity;
	
	/**
	 * Filled from display metrics in onCreate; width is passed to the category and operate
	 * adapters built in initView.
	 */
	private int width, height;
	private ImageView[] overseaImgs;
	private RelativeLayout mCategoryLayout;
	private View mCategoryLeftArrow;
	private View mCategoryRightArrow;
    private View backTopBtn;
    
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a BaseActivity or this cast throws; the brand grid's last cell
		// additionally casts it to MainActivity.
		mBaseActivity = (BaseActivity)activity;
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A launch_url extra on the host's intent is forwarded to UrlJumpUtil as soon as the
		// fragment is created, with an empty title, position 0 and an empty event name.
		String intentWebUrl = getActivity().getIntent().getStringExtra("launch_url");
		if(!TextUtils.isEmpty(intentWebUrl)){
			UrlJumpUtil.processOperateUrl(getActivity(), intentWebUrl, "", 0, "");
		}
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
	}
		
	protected int provideLayoutResId() {
		return R.layout.home;
	}
	protected int provideHeaderLayoutResId(){
		return R.layout.home_header;
	}
	protected void initView(View rootView) {
		mMainContainer = (RelativeLayout) rootView.findViewById(R.id.home_contain);
		mMainContainer.setBackgroundColor(VfashionApplication.getAppCache().getMainBgColor());
		backTopBtn = rootView.findViewById(R.id.backtop_btn);
		backTopBtn.setOnClickListener(this);
        mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.brands_refresh_list);
        // The refresh widget wraps a plain ListView, and all list work (header, adapter,
        // scrolling, selection) goes through that inner view.
        mActivityViews = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setOnRefreshListener(new PullRefreshListener());
		
		// The header is inflated without a parent because it is attached later as a list header
		// rather than placed in a layout.
		viewHeader = mInflater.inflate(provideHeaderLayoutResId(), null);
		tvGray2 = (TextView) viewHeader.findViewById(R.id.tvGray2);
		tvGray3 = (TextView) viewHeader.findViewById(R.id.tvGray3);
		mBulletinLayout = (BulletinLayout) viewHeader.findViewById(R.id.layout_bulletin);
		
        mAdList = new ArrayList<EntranceEntity.Ad>();
        mAdViews = (ViewFlow) viewHeader.findViewById(R.id.adflow);
        mAdAdapter = new HomeAdAdapter(getActivity(), mAdList, ((BaseActivity)mBaseActivity).mImageLoader, ((BaseActivity)mBaseActivity).options);
        mAdIndicator = (RadioGroup) viewHeader.findViewById(R.id.indicator);
        mAdLayout = (FrameLayout) viewHeader.findViewById(R.id.layout_ad);
        
        // 商品分类
        mCategoryLayout = (RelativeLayout)viewHeader.findViewById(R.id.layout_category);
        mCategoryLeftArrow = viewHeader.findViewById(R.id.left_arrow_img);
        mCategoryRightArrow = viewHeader.findViewById(R.id.right_arrow_img);
        mCategoryList = new ArrayList<CategoryEntity>();
        mCategoryListView = (HorizontalListView) viewHeader.findViewById(R.id.classify_horizontal_views);
        mCategoryAdapter = new HomeCategoryAdapter(mBaseActivity, mBaseActivity, mCategoryList, ((BaseActivity)mBaseActivity).mImageLoader,
        		((BaseActivity)mBaseActivity).options, width);
        
        overseaImgs = new ImageView[3];
        overseaImgs[0] = (ImageView) viewHeader.findViewById(R.id.oversea_left_image);
        overseaImgs[1] = (ImageView) viewHeader.findViewById(R.id.oversea_top_image);
        overseaImgs[2] = (ImageView) viewHeader.findViewById(R.id.oversea_bottom_image);
        
        // 品牌
        mBrandList = new ArrayList<BrandsEntity>();
        mBrandsListAdapter = new HomeBrandsAdapter(mBaseActivity, mBrandList, ((BaseActivity)mBaseActivity).mImageLoader,((BaseActivity)mBaseActivity).options );
        mBrandsListViews = (OptimizedGridView)viewHeader.findViewById(R.id.brand_grid_view);
        
        //One operations
        operateGridView = (OptimizedGridView)viewHeader.findViewById(R.id.operate_gridview);
        
        singleOperateImg =(ImageView)viewHeader.findViewById(R.id.single_operate_img);
        
        mainBrandListView = (MyListView)viewHeader.findViewById(R.id.mbrand_listview);
        
        // MBrandAdapter
        operateAdapter = new HomeOperateAdapter(mBaseActivity,mBaseActivity.mAppCache.mOperateList,
						((BaseActivity)mBaseActivity).mImageLoader,((BaseActivity)mBaseActivity).options, width);
		
		mainBrandAdapter = new HomeMainBrandAdapter(mBaseActivity,mBaseActivity.mAppCache.mainBrandList,
				((BaseActivity)mBaseActivity).mImageLoader,((BaseActivity)mBaseActivity).options );
		
		mActivityList = new ArrayList<ActivityListEntity.Activity>();
		mActivityAdapter = new HomeActivityAdapter(mBaseActivity, mBaseActivity, mActivityList, ((BaseActivity)mBaseActivity).mImageLoader,
				((BaseActivity)mBaseActivity).options, mBaseActivity.mAppCache);
		mActivityFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.home_activity_footer, null);
		
		// The header is added here, before initListener sets the adapter, because older ListView
		// versions reject addHeaderView after setAdapter.
		mActivityViews.addHeaderView(viewHeader);
	
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
	}

	@Override
	protected void initListener() {
	    mBrandsListViews.setAdapter(mBrandsListAdapter);
	    mainBrandListView.setAdapter(mainBrandAdapter);
	    operateGridView.setAdapter(operateAdapter);
	    mCategoryListView.setAdapter(mCategoryAdapter);
	    mActivityViews.setAdapter(mActivityAdapter);
		
		mActivityViews.setOnScrollListener(new AbsListView.OnScrollListener() {

			/** Current scrolling state of the list view */
			private int mScrollState = SCROLL_STATE_IDLE;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mScrollState = scrollState;
				updateAnimView(view);
			}

			// Walks the visible rows from top to bottom and picks the first one with a
			// non-negative view type whose top lies between minScrollY and maxScrollY. It hands
			// that row, or null, to the adapter together with a moving flag. It runs only on
			// scroll-state changes, not on every scroll frame.
			protected void updateAnimView(AbsListView view) {
				ListAdapter adapter = view.getAdapter();
				int visibleItemCount = view.getChildCount();
				int firstVisibleItem = view.getFirstVisiblePosition();
				if (adapter == null || visibleItemCount == 0) {
					return; // nothing visible yet
				}
				// With a 48 px title bar the window is -min(48, 150) = -48 to max(48, 200) = 200;
				// with a 240 px bar it becomes -150 to 240.
				int minScrollY = -Math.min(getResources().getDimensionPixelSize(R.dimen.title_bar_height), 150);
				int maxScrollY = Math.max(getResources().getDimensionPixelSize(R.dimen.title_bar_height), 200);
				View animChild = null;
				for (int i = 0; i < visibleItemCount; i++) {
					// Positions here include header rows, which ListView reports with a negative
					// view type, so the header and any adapter rows with negative types are
					// skipped.
					if (adapter.getItemViewType(firstVisibleItem + i) < 0) {
						continue; // this view is not an anim view
					}
					View child = view.getChildAt(i);
					// Rows are ordered by their top edge, so once one row starts below the window
					// no later row can qualify.
					if (child.getTop() > maxScrollY) {
						// the anim view is too low, break with animChild = null
						break;
					} else if (child.getTop() < minScrollY) {
						continue; // the anim view is too high, keep searching
					} else {
						animChild = child;
						// the anim is within an appropriate range, set it
						break;
					}
				}
				mActivityAdapter.markAnimView(animChild, mScrollState != SCROLL_STATE_IDLE);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				ListAdapter adapter = view.getAdapter();
				if (adapter == null || visibleItemCount == 0) {
					return; // nothing visible yet
				}
				// The button appears once the list has scrolled far enough that position 4 is the
				// first visible row; the header counts as a position, so 3 hides it and 4 shows
				// it.
				if(totalItemCount > 0 && firstVisibleItem >= 4)
					showBackTopBtn();
				else
					dismissBackTopBtn();
			}
		});
        
		mCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The horizontal list has no header, so position indexes mCategoryList directly.
				if (mCategoryList!=null && mCategoryList.size()>0) {
					CategoryEntity category = mCategoryList.get(position);
					Intent intent = new Intent(mBaseActivity, ClassifyActivity.class);
					intent.putExtra("CATEGORY", category);
					intent.putExtra("CATEGORY_HEADER", "CATEGORY_HEADER");
					startActivity(intent);
					// The event value is the category id and the 1-based position, e.g. id 12 in
					// the first cell gives "12_1".
					CpEvent.trig(Cp.event.active_lux_home_category_click,category.getCategoryId()+"_"+(position+1));
				}
			}
		});
		
		mBrandsListViews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The last cell is always the placeholder that updateBrandViews appends, so
				// clicking it switches the host's bottom bar to index 2 instead of opening a
				// brand.
				if (!ListUtils.isEmpty(mBrandList)){
					BrandsEntity brandsEntity = mBrandList.get(position);
					
					if(position == (mBrandList.size() - 1)){
						CpEvent.trig(Cp.event.active_lux_home_brandmore_click, null);
						((MainActivity)mBaseActivity).mBottom.selectedIndex(2);
						((MainActivity)mBaseActivity).onSelect(2);
					}else{
						BrandTabActivity.startMe(mBaseActivity, brandsEntity.brand_id, brandsEntity.brand_store_en_name);
						CpEvent.trig(Cp.event.active_lux_home_brand_click,brandsEntity.getBrandId()+"_"+(position+1));
					}
				}
			}
		});
		
		operateGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (mBaseActivity.mAppCache.mOperateList!=null && mBaseActivity.mAppCache.mOperateList.size()>0) {
					OperateEntity operateAdEntity =mBaseActivity.mAppCache.mOperateList.get(position);
					// The position is reported 1-based, with the operate entry's link and title.
					UrlJumpUtil.processOperateUrl(getActivity(), operateAdEntity.getLink_url(), operateAdEntity.getTitle(), position+1, Cp.event.active_lux_operate_click);
				}
			}
		});
		
		mainBrandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if ((mBaseActivity.mAppCache.mainBrandList!=null) && (mBaseActivity.mAppCache.mainBrandList.size()>0)){
					MbrandEntity mBrandEntity = mBaseActivity.mAppCache.mainBrandList.get(position);
					// Main-brand clicks pass an empty title and a 1-based position.
					UrlJumpUtil.processOperateUrl(getActivity(), mBrandEntity.getLink_url(), "", position+1, Cp.event.active_lux_main_recommend_click);
				}
			}
		});
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The auto-flow timer is restarted only when the carousel already holds views, which means
		// initAd has bound ads before; onStop stops it each time.
		if (mAdViews.getChildCount() > 0) {
			mAdViews.startAutoFlowTimer();
		}
	}
	
    @Override
    public void onResume() {
    	super.onResume();
        // An empty list requests page "0". Each source that is still empty is fetched again on
        // every resume, so a failed or empty response is retried when the user comes back.
        if(mActivityList.isEmpty()){
        	requestActivity(mActivityList.size());
        }
        if(mAdList.isEmpty() || mBrandList.isEmpty() || mCategoryList.isEmpty()){
        	requestEntranceData();
        }
        if(mBulletinEntity == null){
        	requestBulletin();
        }
    }
	
	@Override
	public void onStop() {
		super.onStop();
		// Pairs with onStart so the carousel does not keep flipping while the fragment is stopped.
		mAdViews.stopAutoFlowTimer();
	}
	

	/**
	 * 请求活动列表
	 * @param offset 传给接口的 page 参数
	 */
	public void requestActivity(int offset) {
		// Both callbacks hide the progress and end the pull-to-refresh state, so neither spinner
		// is left running.
		SessionSupport.showProgress(getActivity());
		GetActivityListParam param = new GetActivityListParam();
		// The list's current size is sent as the page value. After two full pages of 20 it sends
		// "40"; because addActivities can drop duplicates, the size can be smaller than the number
		// of items received.
		param.page = String.valueOf(offset);
		param.page_size = String.valueOf(PAGE_SIZE);
		param.warehouse = "VIP_SH";
		
		VfashionManager.getActivityList(getActivity(), param, new VipAPICallback() {
			
			public void onSuccess(Object data) {
				SessionSupport.hideProgress(getActivity());
				mPullRefreshListView.onRefreshComplete();
				if(data!=null){
					GetActivityListResult result = (GetActivityListResult) data;
					if(result.data != null) {
						ActivityListEntity activitiesEntity = (ActivityListEntity) result.data;
						// New items are merged before the adapter is notified; the list then takes
						// focus so it can receive touch and key input.
						if(!ListUtils.isEmpty(activitiesEntity.getActivityList())){
							addActivities(activitiesEntity.getActivityList());
	                        mActivityViews.requestFocus();
	                        mActivityViews.setFocusable(true);
	                        mActivityViews.setFocusableInTouchMode(true);
						}
						
	                    mActivityAdapter.notifyDataSetChanged();
	                    // The response's count is kept in the app cache for use outside this
	                    // fragment.
	                    mBaseActivity.mAppCache.mResponseInfoCount = activitiesEntity.count;
					}
					
					// 24001: 活动已全部请求完
					if(result.code == 24001 || (result.data!=null && PAGE_SIZE > ((ActivityListEntity) result.data).count)){
						addActivityFooter();
					}
				}
			}
			
			public void onFailed(VipAPIStatus error) {
				SessionSupport.hideProgress(getActivity());
				mPullRefreshListView.onRefreshComplete();
			}
		});
	}

	protected void requestEntranceData() {
		SessionSupport.showProgress(getActivity());
		GetEntranceParam param = new GetEntranceParam();
		param.appName = SDKSupport.getSDKSupport().getAppName();
		param.version = AndroidUtils.getAppVersionName("1.0");
		param.warehouse = "VIP_SH";
		// The screen size in pixels is sent along, presumably so the server can pick image sizes;
		// this is not visible here.
		param.width = String.valueOf(AndroidUtils.getDisplayWidth());
		param.height = String.valueOf(AndroidUtils.getDisplayHeight());
		VfashionManager.getEntrance(getActivity(), param, new VipAPICallback() {
			
			public void onSuccess(Object data) {
				SessionSupport.hideProgress(getActivity());
				// The screen may be gone by the time the answer arrives.
				if (getActivity() == null) {
					return;
				}
				if (data != null) {
					EntranceEntity entranceEntity = (EntranceEntity)data;
					ArrayList<EntranceEntity.Ad> ads = (ArrayList<EntranceEntity.Ad>)(entranceEntity.advs);
					ArrayList<CategoryEntity> categories = (ArrayList<CategoryEntity>) (entranceEntity.categories);
					ArrayList<BrandsEntity> brands = (ArrayList<BrandsEntity>)(entranceEntity.brands);
					// Called even when brands is null or empty; in that case updateBrandViews
					// keeps the current grid and only refreshes visibility.
					updateBrandViews(brands);
					// Ads and categories are replaced only when the response has entries, so an
					// empty response keeps what was shown before.
					if(!ListUtils.isEmpty(ads)){
						mAdList.clear();
						mAdList.addAll(ads);
						initAd();
					}
					
					if(!ListUtils.isEmpty(categories)){
						mCategoryList.clear();
						mCategoryList.addAll(categories);
						mCategoryAdapter.notifyDataSetChanged();
						if(ListUtils.isEmpty(mCategoryList)){
							mCategoryLayout.setVisibility(View.GONE);
						}else{
							mCategoryLayout.setVisibility(View.VISIBLE);
							// The scroll arrows appear only when there are more than three
							// categories: 4 shows them, 3 hides them.
							if(mCategoryList.size()>3){
								mCategoryLeftArrow.setVisibility(View.VISIBLE);
								mCategoryRightArrow.setVisibility(View.VISIBLE);
							}else{
								mCategoryLeftArrow.setVisibility(View.GONE);
								mCategoryRightArrow.setVisibility(View.GONE);
							}
						}
					}
				}
			}
			
			public void onFailed(VipAPIStatus error) {
				// Failure only hides the progress; the lists stay empty, so the next onResume asks
				// again.
				SessionSupport.hideProgress(getActivity());
			}
		});
	}

	/**
	 * Fetched without a progress indicator, and only the first bulletin in the response is shown.
	 */
	protected void requestBulletin() {
		GetBulletinParam param = new GetBulletinParam();
		param.appName = SDKSupport.getSDKSupport().getAppName();
		param.warehouse = "VIP_SH";
		VfashionManager.getEntranceBulletion(getActivity(), param, new VipAPICallback() {
			
			public void onSuccess(Object data) {
				if (data != null) {
					List<BulletinEntity> list = ((BulletinListEntity)data).list;
					
					if(!ListUtils.isEmpty(list)){
						mBulletinEntity = list.get(0);
						mBulletinLayout.setBulletinData(mBulletinEntity);
					}
				}
			}
			
			// Failures are ignored; mBulletinEntity stays null, so onResume will request it again.
			public void onFailed(VipAPIStatus error) {
			}
		});
	}
	
	/**
	 * Trims the server list to a fixed grid size and appends a placeholder marked isCategory for
	 * the "more" cell. One or two brands load none, three to six load 3, and seven or more load 7.
	 * For example, 5 brands give 3 brands plus the placeholder, which makes 4 cells. A null or
	 * empty input leaves mBrandList unchanged.
	 */
	protected void updateBrandViews(ArrayList<BrandsEntity> brands){
		
		if(!ListUtils.isEmpty(brands)){
			
			int size = brands.size();
			int loadSize = 0;
			
			if(size >=3 && size <7){
				loadSize = 3;
			}else if(size >= 7){
				loadSize = 7;
			}
			
			mBrandList.clear();
			
			for (int i = 0; i < loadSize; i++) {
				mBrandList.add(brands.get(i));
			}
			
			BrandsEntity entity = new BrandsEntity();
			entity.isCategory = true;
			mBrandList.add(entity);
		}
		
		// The section title and grid are hidden together when nothing, not even the placeholder,
		// is in the list.
		if(ListUtils.isEmpty(mBrandList)){
			tvGray2.setVisibility(View.GONE);
			mBrandsListViews.setVisibility(View.GONE);
		}else{
			tvGray2.setVisibility(View.VISIBLE);
			mBrandsListViews.setVisibility(View.VISIBLE);
			mBrandsListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 活动列表分页数据
	 * @param activityList
	 */
	protected void addActivities(ArrayList<ActivityListEntity.Activity> activityList) {

		if (ListUtils.isEmpty(mActivityList)) {
			mActivityList.addAll(activityList);
		} else {
			for (ActivityListEntity.Activity responseActivity : activityList) {
				Iterator<ActivityListEntity.Activity> it = mActivityList.iterator();
				while(it.hasNext()){
					ActivityListEntity.Activity oldActivity = it.next();
					if (!TextUtils.isEmpty(oldActivity.list_id)
							&& oldActivity.list_id
									.equals(responseActivity.list_id)) {
						it.remove();
					}
				}
			}
			mActivityList.addAll(activityList);
		}
	}
	
	/**
	 * Records that the last page has arrived; pullRefresh reads the flag and stops requesting
	 * more.
	 */
	protected void addActivityFooter() {
		if (!isAllActivityRequested) {
			// no data left
			isAllActivityRequested = true;
		}
	}
	
    /**
     * Called on every scroll event, so visibility changes only when the state actually differs; a
     * button that is INVISIBLE is left as it is.
     */
    private void showBackTopBtn(){
    	if(backTopBtn.getVisibility() == View.GONE)
    		backTopBtn.setVisibility(View.VISIBLE);
    }
    
    private void dismissBackTopBtn(){
    	if(backTopBtn.getVisibility() == View.VISIBLE)
    		backTopBtn.setVisibility(View.GONE);
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backtop_btn:
			// Position 0 is the header, so this returns the list to its very top.
			mActivityViews.setSelection(0);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	public void onPageSelected(int pPosition) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
    /**
     * Shows or hides the ad frame, sizes it to the full screen width by width / BANNER_W_H, and
     * binds the adapter. With more than one ad it also wires the switch listener, the side buffer,
     * the indicator dots and the auto-flow timer; otherwise it clears the dots. It also writes the
     * screen size into static fields on VfashionApplication.
     */
    private void initAd() {
		if (mAdList.size() != 0) {
			mAdLayout.setVisibility(View.VISIBLE);
		} else {
			mAdLayout.setVisibility(View.GONE);
		}

		// 广告宽高
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		VfashionApplication.screenWidth = screenWidth;
		int screenHeight = display.getHeight();
		VfashionApplication.screenHeight = screenHeight;
		// With a 720 px wide screen this gives 720 / 3.2 = 225 px of banner height.
		int frameShowHeight = (int) (screenWidth / BANNER_W_H);
		
		LinearLayout.LayoutParams lp  = new LinearLayout.LayoutParams(screenWidth,frameShowHeight);
		mAdLayout.setLayoutParams(lp);

		mAdViews.setAdapter(mAdAdapter);

		if (mAdList.size() > 1) {

			mAdViews.setOnViewSwitchListener(switchListener);
			// The side buffer is set to the number of ads.
			mAdViews.setmSideBuffer(mAdList.size());

			StringUtil.setIndicatorIcon(mAdIndicator, mAdList.size(), getActivity());
			mAdViews.setSelection(0);
			mAdViews.startAutoFlowTimer();

		} else {
			mAdIndicator.removeAllViews();
		}

	}
	
    ViewFlow.ViewSwitchListener switchListener = new ViewFlow.ViewSwitchListener() {
        @Override  
        public void onSwitched(View view, int position) {  
                // 重写滚动后的方法   
        	try {
        		if (mAdIndicator != null) {
        			// The flow's position is folded into the ad count, e.g. position 7 with 5 ads
        			// checks 2; an empty list would make the modulo throw, and the catch absorbs
        			// that.
        			mAdIndicator.check(position % mAdList.size());
        		}
    		} catch (Exception e) {
    		    e.printStackTrace();
    		}
         }
    };
	
	/**
	 * Only pull-up does anything: it loads the next page of activities.
	 */
	class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{
        
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        	pullRefresh();
        }
    }
	
	/**
	 * Once the end has been reached, no request is sent and the pull-up spinner is closed after
	 * 500 ms; otherwise the next page is requested using the current list size.
	 */
	protected void pullRefresh() {
		if(isAllActivityRequested){
			//延时0.5s后执行
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();
				}
			}, 500);
		}else{
			requestActivity(mActivityList.size());
		}
	}
}
