/*
 * Shows the user's B2C orders in three ViewPager tabs: awaiting payment, shipped and awaiting
 * receipt, and all orders. onCreate inflates the layout once, and initData builds the three pages
 * and the tab listener; onStart either fetches the order list through Volley or reuses the list
 * already held. The fetched list feeds the all-orders tab directly, while the two other tabs
 * filter it by status string the first time they are selected; clearData discards those filtered
 * lists so they are rebuilt. Tapping a row stores the order in the host activity's cache and opens
 * a payment or detail screen, depending on its status.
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
import com.drarotor.fashion.business.GetB2cOrderListRequest;
import com.drarotor.fashion.business.GetB2cOrderListResponse;
import com.drarotor.fashion.entity.B2cOrderItemEntity;
import com.drarotor.fashion.utils.LogUtil;
import com.drarotor.fashion.utils.log.Cp;
import com.drarotor.fashion.widget.TabPageIndicator;
import com.jalsalia.sdk.viplog.CpPage;

import java.util.ArrayList;
import java.util.List;

public class B2cOrderFragment extends Fragment {

	/**
	 * Set in onCreate by casting getActivity(), so this fragment can only be attached to a
	 * PersonalOrderListActivity; any other host throws ClassCastException.
	 */
	private PersonalOrderListActivity mAct;

	private LayoutInflater mInflater;

	private TabPageIndicator mIndicator;

	private ViewPager mViewPager;

	/**
	 * Inflated once in onCreate with no parent; onCreateView hands back this same instance.
	 */
	private View contentView;

	private String[] mTitleArray;

	private ViewPagerAdapter mPageAdapter;

	private ArrayList<View> viewList = new ArrayList<View>();

	/**
	 * The list view and empty-text view of page 2 (all orders); reassigned whenever that page is
	 * selected or a response arrives.
	 */
	private PullToRefreshListView mPtrListView;

	private View emptyView;

	private RequestQueue mRequestQueue;

	private Handler mHandler;

	private int txtSelectedColor;

	private int txtNormalColor;

	/**
	 * Full order list from the last successful response; it stays null until then, which is how
	 * onStart decides whether to fetch.
	 */
	private ArrayList<B2cOrderItemEntity> mOrderList = null;

	/**
	 * Subsets of mOrderList, filled the first time their tab is selected after a load; null means
	 * not yet built.
	 */
	private ArrayList<B2cOrderItemEntity> mPayList = null;

	private ArrayList<B2cOrderItemEntity> mReceiveList = null;

	private B2cOrderListAdapter mAdapter = null;

	private B2cOrderListAdapter mPayAdapter = null;

	private B2cOrderListAdapter mReceiveAdapter = null;

	/**
	 * Page-tracking object, created on the first onStart and entered and left in onStart and
	 * onStop.
	 */
	protected CpPage lp_account = null;

	public static B2cOrderFragment newInstance() {
		B2cOrderFragment f = new B2cOrderFragment();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAct = (PersonalOrderListActivity) getActivity();
		mInflater = LayoutInflater.from(mAct);
		mTitleArray = getResources().getStringArray(R.array.b2c_order_tab_array);
		mRequestQueue = VfashionApplication.get().getRequestQueue();
		// Bound to the main looper so the delayed error handling runs on the UI thread.
		mHandler = new Handler(mAct.getMainLooper());
		// Must come before initData, which attaches the adapter and indicator to the views found
		// here.
		contentView = mInflater.inflate(R.layout.personal_order_list_b2c_fragment_layout, null);
		mIndicator = (TabPageIndicator) contentView.findViewById(R.id.personal_order_list_tab);
		mViewPager = (ViewPager) contentView.findViewById(R.id.personal_order_list_pager);
		txtSelectedColor = getResources().getColor(R.color.text_color1);
		txtNormalColor = getResources().getColor(R.color.text_color2);
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return contentView;
	}

	
	@Override
	public void onStart() {
		super.onStart();
		// With data already loaded, only a missing adapter is created, and it is attached only if
		// the all-orders page is showing; otherwise a fresh fetch starts.
		if (mOrderList != null) {
			if (mAdapter == null) {
				mAdapter = new B2cOrderListAdapter(mAct, 0, mOrderList);
				if (mViewPager.getCurrentItem() == 2) {
					mPtrListView.setAdapter(mAdapter);
				}
			}
		} else {
			startGetOrderList();
		}
		if (null == lp_account)
			lp_account = new CpPage(Cp.page.page_lux_onlineby);
		CpPage.enter(lp_account);
	}

	@Override
	public void onStop() {
		CpPage.leave(lp_account);
		super.onStop();
	}

	private void initData() {
		// All three pages share one layout; only page 2's list and empty view are kept in fields
		// up front, while pages 0 and 1 are looked up on selection.
		for (int i = 0; i < 3; i++) {
			View view = mInflater.inflate(R.layout.order_list_layout, null);
			if (2 == i) {
				mPtrListView = (PullToRefreshListView) view.findViewById(R.id.order_refresh_list);
				emptyView = view.findViewById(R.id.empty_order_tv);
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
			public void onPageSelected(int index) {
				switch (index) {
				case 0:
					// 待支付
					PullToRefreshListView ptrListView = (PullToRefreshListView) viewList.get(index).findViewById(
							R.id.order_refresh_list);
					View empTv = viewList.get(index).findViewById(R.id.empty_order_tv);
					// Before the first load nothing is bound. Example: statuses pending,
					// complete_shipped, pending give mPayList two entries.
					if (mOrderList != null) {
						if ( mPayList == null) {
							mPayList = new ArrayList<B2cOrderItemEntity>();
							for (B2cOrderItemEntity model : mOrderList) {
								// Each order needs a non-null status, since equals is called on
								// it.
								if (model.getStatus().equals("pending")) {
									mPayList.add(model);
								}
							}
							mPayAdapter = new B2cOrderListAdapter(mAct, 0, mPayList);
						} 
						// The empty text appears only when no order matched the filter.
						if (mPayList.size() == 0) {
							empTv.setVisibility(View.VISIBLE);
						} else {
							empTv.setVisibility(View.GONE);
						}
						ptrListView.setAdapter(mPayAdapter);
					}
					LogUtil.e("TEST", "pay_tab------>");
					break;
				case 1:
					// 已发货待收货
					PullToRefreshListView ptrListView01 = (PullToRefreshListView) viewList.get(index).findViewById(
							R.id.order_refresh_list);
					View empView01 = viewList.get(index).findViewById(R.id.empty_order_tv);
					LogUtil.e("TEST", "receive_tab------>");
					if (mOrderList != null) {
						if ( mReceiveList == null) {
							mReceiveList = new ArrayList<B2cOrderItemEntity>();
							for (B2cOrderItemEntity model : mOrderList) {
								// Only the exact status complete_shipped counts as shipped and
								// awaiting receipt.
								if (model.getStatus().equals("complete_shipped")) {
									mReceiveList.add(model);
								}
							}
							mReceiveAdapter = new B2cOrderListAdapter(mAct, 0, mReceiveList);
						}
						ptrListView01.setAdapter(mReceiveAdapter);
						if (mReceiveList.size() == 0) {
							empView01.setVisibility(View.VISIBLE);
						} else {
							empView01.setVisibility(View.GONE);
						}
					}
					break;
				case 2:
					// 所有B2C的订单
					mPtrListView = (PullToRefreshListView) viewList.get(2).findViewById(R.id.order_refresh_list);
					emptyView = viewList.get(2).findViewById(R.id.empty_order_tv);
					if (mOrderList != null) {
						if (mOrderList.size() == 0) {
							emptyView.setVisibility(View.VISIBLE);
						} else {
							emptyView.setVisibility(View.GONE);
						}
						// Binds the shared full-list adapter built when the response arrived or in
						// onStart.
						mPtrListView.setAdapter(mAdapter);
					}
					LogUtil.e("TEST", "total_tab------>");
					break;
				default:
					break;
				}
				LogUtil.e("TEST", "VIEWPAGER COUNT-->" + mViewPager.getChildCount());
			}
		});

	}

	/**
	 * clear the data for next load net data
	 * */ 
	public void clearData() {
		// Only the derived lists are reset; mOrderList and the adapters stay, so tabs 0 and 1
		// refilter whatever mOrderList holds the next time they are selected.
		mPayList = null;
		mReceiveList = null;
	}

	/**
	 * Builds success and error listeners, attaches the user's access token, shows a cancelable
	 * progress dialog and then enqueues the request.
	 */
	public void startGetOrderList() {
		Response.Listener<GetB2cOrderListResponse> listener = new Response.Listener<GetB2cOrderListResponse>() {

			@Override
			public void onResponse(GetB2cOrderListResponse response) {
				// Only code "1" is treated as success; any other code shows a failure toast, and
				// the dialog is dismissed in both cases.
				if (response.getCode().equals("1")) {
					mOrderList = response.getOrderList();
					mAdapter = new B2cOrderListAdapter(mAct, 0, mOrderList);
					// If page 2 is already showing, its list is bound here; otherwise, switching
					// to page 2 lets the page-change listener's case 2 bind mAdapter and set the
					// empty view.
					if (mViewPager.getCurrentItem() == 2) {
						mPtrListView = (PullToRefreshListView) viewList.get(2).findViewById(R.id.order_refresh_list);
						emptyView = viewList.get(2).findViewById(R.id.empty_order_tv);
						mPtrListView.setAdapter(mAdapter);
						if (mOrderList.size() == 0) {
							emptyView.setVisibility(View.VISIBLE);
						} else {
							emptyView.setVisibility(View.GONE);
						}
					} else {
						mViewPager.setCurrentItem(2);
					}
					LogUtil.e("TEST", "b2c order SUCCESS");
				} else {
					Toast.makeText(mAct, "加载失败", Toast.LENGTH_SHORT).show();
				}
				mAct.dismissCancelableProgressDialog();
			}

		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The dialog is dismissed only for a non-null error.
				if (error != null) {
					// Waits 500 ms before dismissing the dialog and showing the failure toast.
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							mAct.dismissCancelableProgressDialog();
							Toast.makeText(mAct, "加载失败", Toast.LENGTH_SHORT).show();
						}
					}, 500);
				}
			}
		};

		// Declared final so the dialog listener below can cancel it.
		final GetB2cOrderListRequest request = new GetB2cOrderListRequest(listener, errorListener);
		request.setAccessToken(VfashionApplication.getUserInfo().getAccessToken());

		// Closing the dialog cancels the request, so neither listener runs after the user backs
		// out.
		mAct.showCancelableProgressDialog(R.string.loading_text, new BaseActivity.AlertDialogFragment.DialogListener() {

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
		mRequestQueue.add(request);
	}

	/**
	 * Pages are the prebuilt views in viewList rather than fragments; the adapter keeps and
	 * returns the same view instances for the fragment's lifetime.
	 */
	private class ViewPagerAdapter extends PagerAdapter {

		private ArrayList<View> mViewList;

		public ViewPagerAdapter(ArrayList<View> viewList) {
			mViewList = viewList;
		}

		/**
		 * Removes the view from the pager but keeps it in mViewList, so instantiateItem later
		 * re-adds that same instance.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViewList.get(position));
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			// Fixed at three pages, so viewList and mTitleArray must each hold at least three
			// entries.
			return 3;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mViewList.get(position));
			return mViewList.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// An identity check works because instantiateItem returns the page view itself as its
			// key.
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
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

	/**
	 * Renders one order per row; each tab gets its own instance over its own list.
	 */
	private class B2cOrderListAdapter extends ArrayAdapter<B2cOrderItemEntity> {

		private LayoutInflater mLayoutInflater;

		public B2cOrderListAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			mLayoutInflater = LayoutInflater.from(context);
		}

		public B2cOrderListAdapter(Context context, int textViewResourceId, List<B2cOrderItemEntity> objects) {
			super(context, textViewResourceId, objects);
			mLayoutInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ItemViewHolder viewHolder = null;
			// Views are looked up once per inflated row and cached in the tag for reuse on
			// recycling.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.personal_order_list_item_layout, null);
				viewHolder = new ItemViewHolder();
				viewHolder.orderTopTv = (TextView) convertView.findViewById(R.id.order_top_tv);
				viewHolder.orderMiddleTv = (TextView) convertView.findViewById(R.id.order_middle_tv);
				// 订单状态
				viewHolder.orderBottomTv = (TextView) convertView.findViewById(R.id.order_bottom_tv);
				viewHolder.orderTimeTv = (TextView) convertView.findViewById(R.id.order_time_tv);
				// 订单中第一件商品的缩略图
				viewHolder.thumbnailImg = (ImageView) convertView.findViewById(R.id.thumbnail_imgview);
				// 存放可点击的布局
				viewHolder.clickableLinear = convertView.findViewById(R.id.clickable_linear);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ItemViewHolder) convertView.getTag();
			}
			// getItem is read only when the adapter holds items.
			if (getCount() > 0) {
				final B2cOrderItemEntity model = getItem(position);
				viewHolder.orderTimeTv.setText("下单时间: " + model.getCreatedAt());
				viewHolder.orderTopTv.setText("订单编号: " + model.getIncrementId());
				viewHolder.orderMiddleTv.setText("订单金额: ￥" + model.getGrandTotal());
				viewHolder.orderBottomTv.setText("订单状态: " + model.getStatusLabel());
				((PersonalOrderListActivity) mAct).mImageLoader.displayImage(
						model.getOrderItemList().size() > 0 ? model.getOrderItemList().get(0).getImage() : "",
						viewHolder.thumbnailImg, ((PersonalOrderListActivity) mAct).options);
				viewHolder.clickableLinear.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The item list and the order are cached on the host before launch;
						// pending orders open the payment screen, and every other status opens the
						// detail screen, both with the entity id and request code 33.
						mAct.mAppCache.setOrderItemList(model.getOrderItemList());
						if (model.getStatus().equals("pending")) {
							// 这个订单没有支付成功
							mAct.mAppCache.setB2cOrderItemEntity(model);
							Intent intent = new Intent(mAct, PersonalOrderCommitActivity.class);
							intent.putExtra("ORDER_ID", model.getEntityId());
							mAct.startActivityForResult(intent, 33);
						} else {
							mAct.mAppCache.setB2cOrderItemEntity(model);
							Intent intent = new Intent(mAct, OrderDetailActivity.class);
							intent.putExtra("ORDER_ID", model.getEntityId());
							mAct.startActivityForResult(intent, 33);
						}
					}
				});
			}
			return convertView;
		}

		/**
		 * Holds one row's child views so getView skips findViewById on recycled rows.
		 */
		private class ItemViewHolder {
			public TextView orderTopTv;
			public TextView orderMiddleTv;
			public TextView orderBottomTv;
			public TextView orderTimeTv;
			public ImageView thumbnailImg;
			public View clickableLinear;
		}

	}
}
