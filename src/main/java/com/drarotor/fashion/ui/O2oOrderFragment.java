/*
 * Shows the signed-in user's reservation orders in a three-tab pager: tab 2 lists every order, and
 * tabs 0 and 1 list the orders whose status is "0" or "1". onCreate inflates the content view and
 * the three pages, and onStart starts one Volley request if no list is held yet. A successful
 * response stores the full list and its adapter, then either fills tab 2 directly or switches the
 * pager to tab 2. Tabs 0 and 1 are filtered from the full list the first time they are selected,
 * and are reused until clearData resets them. Tapping a row puts its item in the activity's app
 * cache and opens the detail screen.
 */
package com.drarotor.fashion.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.business.GetO2oOrderListRequest;
import com.drarotor.fashion.business.GetO2oOrderListResponse;
import com.drarotor.fashion.entity.O2oOrderItemEntity;
import com.drarotor.fashion.utils.LogUtil;
import com.drarotor.fashion.utils.log.Cp;
import com.drarotor.fashion.widget.TabPageIndicator;
import com.jalsalia.sdk.viplog.CpPage;

import java.util.ArrayList;
import java.util.List;

public class O2oOrderFragment extends Fragment {

	/**
	 * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
	 */
	public static final long HOUR_TIME_MILLS = 60 * 60 * 1000;
	
	/**
	 * Status codes compared with getStatus(). "0" items go to tab 0 and open the detail screen
	 * with the cancel button; "1" items go to tab 1.
	 */
	private static final String SUBSCRIBE_SUCCESS_ORDER = "0";
	private static final String SUBSCRIBE_FINFISHED_ORDER = "1";

	/**
	 * Set by casting getActivity() in onCreate, so the host must be a PersonalOrderListActivity or
	 * a ClassCastException is thrown.
	 */
	private PersonalOrderListActivity mAct;
	private LayoutInflater mInflater;
	private View contentView;

	private ViewPager mViewPager;
	private TabPageIndicator mIndicator;

	private ViewPagerAdapter mPageAdapter;
	/**
	 * The three page views in tab order; index 2 is the page for the full list.
	 */
	private ArrayList<View> viewList = new ArrayList<View>();
	private String[] mTitleArray;

	private RequestQueue mRequestQueue;
	/**
	 * Null until a successful response arrives; onStart uses the null check to decide whether to
	 * fetch.
	 */
	private ArrayList<O2oOrderItemEntity> mOrderList = null;
	/**
	 * Filtered per-tab lists, built lazily on first selection; null means "rebuild from
	 * mOrderList".
	 */
	private ArrayList<O2oOrderItemEntity> mPayList = null;
	private ArrayList<O2oOrderItemEntity> mReceiveList = null;
	private O2oOrderListAdapter mAdapter = null;
	private O2oOrderListAdapter mPayAdapter = null;
	private O2oOrderListAdapter mReceiveAdapter = null;
	
	private PullToRefreshListView mPtrListView;
	private TextView emptyView;

	/**
	 * Bound to the main looper so the delayed error runnable runs on the UI thread.
	 */
	private Handler mHandler;
	
	private int txtNormalColor;
	private int txtSelectedColor;

	protected CpPage lp_account = null;

	public static O2oOrderFragment newInstance() {
		return new O2oOrderFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAct = (PersonalOrderListActivity) getActivity();
		mInflater = LayoutInflater.from(mAct);
		mTitleArray = this.getResources().getStringArray(R.array.o2o_order_tab_array);

		mHandler = new Handler(mAct.getMainLooper());

		// Inflated once here with no parent, and returned unchanged by every onCreateView call, so
		// the pager can be wired before any view is requested.
		contentView = mInflater.inflate(R.layout.personal_order_list_b2c_fragment_layout, null);
		mIndicator = (TabPageIndicator) contentView.findViewById(R.id.personal_order_list_tab);
		mViewPager = (ViewPager) contentView.findViewById(R.id.personal_order_list_pager);

		txtSelectedColor = getResources().getColor(R.color.text_color1);
		txtNormalColor = getResources().getColor(R.color.text_color2);

		// initData needs mInflater, mViewPager and mIndicator, so it must run after the lookups
		// above.
		initData();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		return contentView;
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// When the list is already held, for example on a second onStart, only a missing adapter
		// is created; no new request is sent.
		if (mOrderList != null) {
			if (mAdapter == null) {
				mAdapter = new O2oOrderListAdapter(mAct, 0, mOrderList);
				// Only tab 2 shows mAdapter here; tabs 0 and 1 are filled by the page-selected
				// handler.
				if (mViewPager.getCurrentItem() == 2) {
					mPtrListView.setAdapter(mAdapter);
				}
			}
		} else {
			startGetOrderList();
		}
		
		// Created once and entered on every start, and onStop leaves it, so each enter is paired
		// with a leave.
		if (lp_account == null) {
			lp_account = new CpPage(Cp.page.page_lux_trywear);
		}
		CpPage.enter(lp_account);
	}


	@Override
	public void onStop() {
		CpPage.leave(lp_account);
		super.onStop();
	}

	private void initData() {
		
		// All three pages use the same layout. Only page 2's list and empty-text views are kept in
		// fields here; the others are looked up by id when their tab is selected.
		for (int i = 0; i < 3; i++) {
			View view = mInflater.inflate(R.layout.order_list_layout, null);
			
			if (2 == i) {
				mPtrListView = (PullToRefreshListView) view.findViewById(R.id.order_refresh_list);
				emptyView = (TextView) view.findViewById(R.id.empty_order_tv);
				emptyView.setText("您还没有符合的预约单哦");

			}
			viewList.add(view);
		}

		mPageAdapter = new ViewPagerAdapter(viewList);
		mViewPager.setAdapter(mPageAdapter);
		mIndicator.setViewPager(mViewPager);
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				// Each case fills its page from the cached data. If mOrderList is still null, the
				// page is left as it is until it is selected again after loading.
				switch (position) {
				case 0:
					PullToRefreshListView cPtrListView = (PullToRefreshListView)viewList.get(position).findViewById(R.id.order_refresh_list);
					TextView cEmptyView = (TextView)viewList.get(position).findViewById(R.id.empty_order_tv);
					cEmptyView.setText("您还没有符合的预约单哦");

					if (mOrderList != null) {
						// Example: for statuses "0", "1", "0", mPayList gets the first and third
						// items. Because it is built only once, later selections reuse it without
						// filtering again.
						if (mPayList == null) {
							mPayList = new ArrayList<O2oOrderItemEntity>();
							for (O2oOrderItemEntity model : mOrderList) {
								if (model.getStatus().equals(SUBSCRIBE_SUCCESS_ORDER)) {
									mPayList.add(model);
								}
							}
							mPayAdapter = new O2oOrderListAdapter(mAct, 0, mPayList);
						}
						
						// Shows the empty-state text only when the filtered list has no items.
						if (mPayList.size() == 0) {
							cEmptyView.setVisibility(View.VISIBLE);
						} else {
							cEmptyView.setVisibility(View.GONE);
						}
						
						cPtrListView.setAdapter(mPayAdapter);
					}
					
					LogUtil.e("TEST", "pay_tab------>");
					break;
				case 1:
					PullToRefreshListView cPPtrListView = (PullToRefreshListView)viewList.get(position).findViewById(R.id.order_refresh_list);
					TextView cPEmptyView = (TextView)viewList.get(position).findViewById(R.id.empty_order_tv);
					cPEmptyView.setText("您还没有符合的预约单哦");

					LogUtil.e("TEST", "receive_tab------>");
					
					if (mOrderList != null) {
						if (mReceiveList == null) {
							mReceiveList = new ArrayList<O2oOrderItemEntity>();
							for (O2oOrderItemEntity model : mOrderList) {
								if (model.getStatus().equals(SUBSCRIBE_FINFISHED_ORDER)) {
									mReceiveList.add(model);
								}
							}
							mReceiveAdapter = new O2oOrderListAdapter(mAct, 0, mReceiveList);
						}
						
						cPPtrListView.setAdapter(mReceiveAdapter);
						
						if (mReceiveList.size() == 0) {
							cPEmptyView.setVisibility(View.VISIBLE);
						} else {
							cPEmptyView.setVisibility(View.GONE);
						}
					}
					break;
				case 2:
					// Looks up the same page-2 views that initData stored, so the fields stay in
					// step with the page.
					mPtrListView = (PullToRefreshListView) viewList.get(2).findViewById(R.id.order_refresh_list);
					emptyView = (TextView) viewList.get(2).findViewById(R.id.empty_order_tv);
					emptyView.setText("您还没有符合的预约单哦");
	
					if (mOrderList != null) {
						
						if (mOrderList.size() == 0) {
							emptyView.setVisibility(View.VISIBLE);
						} else {
							emptyView.setVisibility(View.GONE);
						}
						
						mPtrListView.setAdapter(mAdapter);
					}
					
					LogUtil.e("TEST", "total_tab------>");
					break;
				}
				
			}

		});

	}
	
	/**
	 * Forces tabs 0 and 1 to be filtered again on their next selection; mOrderList and mAdapter
	 * stay as they are.
	 */
	public void clearData() {
		mPayList = null;
		mReceiveList = null;
	}
	
	/**
	 * Sends the order-list request with the stored user id and access token, then shows a
	 * cancelable progress dialog. Both the response and the error paths dismiss that dialog.
	 */
	public void startGetOrderList() {
		mRequestQueue = VfashionApplication.get().getRequestQueue();
		GetO2oOrderListRequest request = new GetO2oOrderListRequest(new Response.Listener<GetO2oOrderListResponse>() {
			@Override
			public void onResponse(GetO2oOrderListResponse response) {
				// Only code "1" is treated as success. Any other code shows a failure toast, but
				// the dialog is still dismissed below.
				if (response.getCode().equals("1")) {
					mOrderList = response.getOrderList();
					mAdapter = new O2oOrderListAdapter(mAct, 0, mOrderList);
					// When the pager is already on tab 2, selecting that tab again would not
					// produce a page change, so the page is filled here. Otherwise switching to
					// tab 2 leaves the filling to the page-selected handler, which uses the new
					// mAdapter.
					if (mViewPager.getCurrentItem() == 2) {
						mPtrListView = (PullToRefreshListView) viewList.get(2).findViewById(R.id.order_refresh_list);
						emptyView = (TextView) viewList.get(2).findViewById(R.id.empty_order_tv);
						emptyView.setText("您还没有符合的预约单哦");
						mPtrListView.setAdapter(mAdapter);
						
						if (mOrderList.size() == 0) {
							emptyView.setVisibility(View.VISIBLE);
						} else {
							emptyView.setVisibility(View.GONE);
						}

					} else {
						mViewPager.setCurrentItem(2);
					}
					
					LogUtil.e("TEST", "O2o order SUCCESS");
				} else {
					Toast.makeText(mAct, "加载失败", Toast.LENGTH_SHORT).show();
				}
				mAct.dismissCancelableProgressDialog();
			}
				
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The dismissal and the toast are posted 500 ms later on the main-looper handler,
				// and only when an error object is passed.
				if (error != null) {
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							mAct.dismissCancelableProgressDialog();
							Toast.makeText(mAct, "加载失败", Toast.LENGTH_SHORT).show();
						}
					}, 500);
				}
			}
		});
		
		request.setOrderParams(VfashionApplication.getUserInfo().getUserId(), "0");
		request.setAccessToken(VfashionApplication.getUserInfo().getAccessToken());
		mRequestQueue.add(request);
		
		// The dialog is shown after the request is queued. Closing it cancels the request, and
		// Volley then delivers neither listener.
		mAct.showCancelableProgressDialog(
				R.string.loading_text, new BaseActivity.AlertDialogFragment.DialogListener() {

					@Override
					public void onClosed() {
						request.cancel();
					}

					@Override
					public void confrim() {

					}

					@Override
					public void cancel() {

					}
				});
	}

	/**
	 * Binds O2oOrderItemEntity rows to personal_order_list_item_layout and gives each row a click
	 * handler.
	 */
	private class O2oOrderListAdapter extends ArrayAdapter<O2oOrderItemEntity> {
		private LayoutInflater mLayoutInflater;

		public O2oOrderListAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			mLayoutInflater = LayoutInflater.from(context);
		}

		public O2oOrderListAdapter(Context context, int textViewResourceId, List<O2oOrderItemEntity> objects) {
			super(context, textViewResourceId, objects);
			mLayoutInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder viewHolder;
			// ViewHolder pattern: child views are looked up once per inflated row and kept in the
			// tag, so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.personal_order_list_item_layout, null);
				viewHolder = new ItemViewHolder();
				viewHolder.orderTopTv = (TextView) convertView.findViewById(R.id.order_top_tv);
				viewHolder.orderMiddleTv = (TextView) convertView.findViewById(R.id.order_middle_tv);
				viewHolder.orderBottomTv = (TextView) convertView.findViewById(R.id.order_bottom_tv);
				viewHolder.orderTimeTv = (TextView) convertView.findViewById(R.id.order_time_tv);
				viewHolder.thumbnailImg = (ImageView) convertView.findViewById(R.id.thumbnail_imgview);
				viewHolder.clickableLinear = convertView.findViewById(R.id.clickable_linear);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ItemViewHolder) convertView.getTag();
			}
			
			if (this.getCount() > 0) {
				final O2oOrderItemEntity model = getItem(position);
				viewHolder.orderTimeTv.setText("预约时间: " + model.getDisplayTime());
				viewHolder.orderTopTv.setText(model.getName());
				viewHolder.orderMiddleTv.setText(model.getShopName());
				viewHolder.orderBottomTv.setText("订单状态: " + model.getStatusLabel());

				((PersonalOrderListActivity)mAct).mImageLoader.displayImage(model.getOrderDetailList().size() > 0 
						? model.getOrderDetailList().get(0).getImage() : "", viewHolder.thumbnailImg, ((PersonalOrderListActivity)mAct).options);
				
				// The listener is reset on every bind, so a recycled row opens the item it
				// currently shows rather than an earlier one.
				viewHolder.clickableLinear.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mAct, O2oOrderDetailActivity.class);
						// The detail activity receives the item through the app cache; the intent
						// carries only the cancel-button flag.
						mAct.mAppCache.setO2oOrderItemEntity(model);
						
						// Status "0" orders are started from the activity with result code 33.
						// Every other status is started from the fragment with no result.
						if (model.getStatus().equals(SUBSCRIBE_SUCCESS_ORDER)) {
							
							intent.putExtra("SHOW_CANCEL_BTN", true);
							// the activity handles the result of a possible cancellation
							mAct.startActivityForResult(intent, 33);
						} else {
							intent.putExtra("SHOW_CANCEL_BTN", false);
							startActivity(intent);
						}
					}					
				});
			}
			
			return convertView;
		}

	  private class ItemViewHolder {
	    public TextView orderTopTv;
	    public TextView orderMiddleTv;
	    public TextView orderBottomTv;
	    public TextView orderTimeTv;
	    public ImageView thumbnailImg;
	    
	    public View clickableLinear;
	  }
	}

	/**
	 * Serves the three prebuilt views, adding each one to the pager on instantiate and removing it
	 * on destroy.
	 */
	private class ViewPagerAdapter extends PagerAdapter {
		private ArrayList<View> mViewList;

		public ViewPagerAdapter(ArrayList<View> viewList) {
			mViewList = viewList;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViewList.get(position));
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			// Fixed at 3 to match the pages built in initData. getPageTitle therefore needs at
			// least three entries in mTitleArray.
			return 3;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mViewList.get(position));
			// The view itself is the page key, which is why isViewFromObject compares by identity.
			return mViewList.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// Saves no pager state, so page contents are rebuilt from the fragment's fields.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

	    @Override
	    public CharSequence getPageTitle(int position) {
	        return mTitleArray[position];
	    }		
	}
	

}
