/*
 * Lets the user pick a city for the brand and SKU given in the intent. A Volley request loads
 * section titles and a map from title to cities, shown in an expandable list with every group
 * expanded and a pinned group header. A letter bar jumps to the first section whose title contains
 * the touched letter and briefly shows that letter in a floating label. Choosing a city returns
 * its id and name with result code 1001, the "all" view returns 1001 with no data, and header
 * button 0 just closes.
 */
package com.drarotor.fashion.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.business.ShopListByCityRequest;
import com.drarotor.fashion.business.ShopListByCityResponse;
import com.drarotor.fashion.entity.ShopListByCityEntity;
import com.drarotor.fashion.widget.CustomExpandableListView;
import com.drarotor.fashion.widget.HeaderView;
import com.drarotor.fashion.widget.LocateView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 城市切换
 */
public class CityOptionActivity extends BaseActivity implements View.OnClickListener {

	private HeaderView mHeadView;
	private CustomExpandableListView mListView;
	private ListAdapter mAdapter;
	private View mListHead;
	private LocateView mLocateView;
	private TextView mAllView, overlay;
	/**
	 * Message code that hides the letter label; each touch removes and posts it again.
	 */
	private static final int LETTER_MSG = 1000;
	private RequestQueue mRequestQueue;
	/**
	 * Section titles in group order; null until a successful response, so getGroupCount gives 0
	 * before then.
	 */
	private ArrayList<String> mTitles;
	/**
	 * Cities keyed by section title; child counts, child views and clicks all look them up through
	 * mTitles.
	 */
	private HashMap<String, ArrayList<ShopListByCityEntity>> mShopList;

	/**
	 * Replaced in onCreate by the BRAND_ID extra, which is null when the extra is missing.
	 */
	private String mBrandId = "";
	private String mSku;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		mBrandId = i.getStringExtra("BRAND_ID");
		mSku = i.getStringExtra("SKU");
		setContentView(R.layout.city_option_layout);
		mHeadView = (HeaderView) findViewById(R.id.city_option_head);
		mAllView = (TextView) findViewById(R.id.city_option_all);
		mListView = (CustomExpandableListView) findViewById(R.id.city_option_list);
		mLocateView = (LocateView) findViewById(R.id.city_option_locat);

		mListHead = LayoutInflater.from(this).inflate(
				R.layout.city_option_group, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mListHead.setLayoutParams(lp);
		// The pinned header uses the group layout, so configurePinnedHeader can find parent_tv in
		// it.
		mListView.setPinnedHeaderView(mListHead);

		mListView.setGroupIndicator(null);
		mAdapter = new ListAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnChildClickListener(mClickListener);

		// Returning true consumes group clicks, so the user cannot collapse a group.
		mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		mHeadView.setListener(onHeadListener);
		mAllView.setOnClickListener(this);
		mLocateView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		// The label must exist before any letter touch; onDestroy removes it from the window.
		initOverlay();
		
		getCities();
	}

	@Override
	protected void onDestroy() {
		// The letter label's window goes with the screen.
		getWindowManager().removeView(overlay);
		super.onDestroy();
	}

	/**
	 * Returns true for every group; getPinnedHeaderState in the adapter calls this method.
	 */
	public boolean isGroupExpanded(int groupPosition) {
		return true;
	}

	private void initOverlay() {
		overlay = (TextView) LayoutInflater.from(this).inflate(
				R.layout.overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		// Not touchable and not focusable, so touches pass through to the list beneath the label.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// The view is added straight to the window manager, not to the layout, so it has to be
		// removed explicitly.
		wm.addView(overlay, lp);
	}

	private void getCities() {
		//获取城市信息请求
		mRequestQueue = VfashionApplication.get().getRequestQueue();
		ShopListByCityRequest request = new ShopListByCityRequest(mBrandId, mSku, new Response.Listener<ShopListByCityResponse>() {

			@Override
			public void onResponse(ShopListByCityResponse response) {
				// Titles and cities are applied only when the code is "1"; any non-null response
				// dismisses the dialog.
				if(response != null) {
					if(response.getCode().equals("1")) {
						mTitles = response.getTitles();
						mShopList = response.getCities();
						mAdapter.notifyDataSetChanged();
						// Opens the new groups after the adapter learns of them.
						mListView.expandAll();
					}
					dismissProgressDialog();
				}
			}
			
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				if(error != null) {
					//与服务器连接失败
					dismissProgressDialog();
				}
			}
		});
		// The dialog is shown right after queueing; Volley delivers the callbacks later on the
		// main thread, so they find it open.
		mRequestQueue.add(request);
		showProgressDialog(getString(R.string.wait_moment));
	}

	private class ListAdapter extends BaseExpandableListAdapter implements
			CustomExpandableListView.PinnedExpandableListViewAdapter {

		/**
		 * Group last written into the pinned header; -1 means none yet, so the first call always
		 * writes.
		 */
		private int mCurrentCroupIndex = -1;
		
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * Gives 0 while data is not loaded, when there are no titles, or when a title has no city
		 * list.
		 */
		@Override
		public int getChildrenCount(int groupPosition) {
			int count = 0;
			if(mShopList != null && mTitles != null) {
				if(mTitles.size() != 0) {
					String title = (String) mTitles.get(groupPosition);
					ArrayList<ShopListByCityEntity> list = mShopList.get(title);
					if(list != null) {
						count = list.size();
					}
				}
			}
			return count;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupPosition;
		}

		@Override
		public int getGroupCount() {
			return mTitles == null ? 0 : mTitles.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Reuses recycled views through their Holder tag; mShopList and mTitles are read directly.
		 */
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(CityOptionActivity.this)
						.inflate(R.layout.city_option_child, null);
				holder = new Holder();
				holder.view = (TextView) convertView.findViewById(R.id.child_tv);
				convertView.setTag(holder);
			}
			holder = (Holder) convertView.getTag();
			ArrayList<ShopListByCityEntity> list = mShopList.get(mTitles.get(groupPosition));
			holder.view.setText(list.get(childPosition).getCityName());
			return convertView;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(CityOptionActivity.this)
						.inflate(R.layout.city_option_group, null);
				holder = new Holder();
				holder.view = (TextView) convertView
						.findViewById(R.id.parent_tv);
				convertView.setTag(holder);
			}
			holder = (Holder) convertView.getTag();
			holder.view.setText(mTitles.get(groupPosition));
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

		class Holder {
			TextView view;
		}

		// 0: 隐藏, 1: 显示, 2: 被下一组推上
		@Override
		public int getPinnedHeaderState(int groupPosition, int childPosition) {
			// For a group with 3 children, child 2 gives 2 (pushed up by the next group) and child
			// 0 or -1 gives 1; a group with no children gives 0.
			int groupCount = getChildrenCount(groupPosition);
			if (groupCount == 0) {
				return 0;
			}
			if (childPosition == groupCount - 1) {
				return 2;
			}
			if (childPosition == -1 && !isGroupExpanded(groupPosition)) {
				return 0;
			} else {
				return 1;
			}
		}

		@Override
		public void configurePinnedHeader(View header, int groupPosition,
				int childPosition, int alpha) {
			// Updates the header text only when the group changes, which skips findViewById while
			// scrolling within a group.
			if (mCurrentCroupIndex != groupPosition) {
				mCurrentCroupIndex = groupPosition;
				TextView tvGroup = (TextView) header.findViewById(R.id.parent_tv);
				tvGroup.setText(mTitles.get(groupPosition));
			}
		}

	}

	private ExpandableListView.OnChildClickListener mClickListener = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			// Sends back the chosen city's id and name with result 1001, then finishes.
			ArrayList<ShopListByCityEntity> list = mShopList.get(mTitles.get(groupPosition));
			Intent intent = new Intent();
			intent.putExtra("CITY_ID", list.get(childPosition).getCityId());
			intent.putExtra("CITY_NAME", list.get(childPosition).getCityName());
			setResult(1001, intent);
			finish();
			return false;
		}
	};

	private HeaderView.OnHeaderClickListener onHeadListener = new HeaderView.OnHeaderClickListener() {

		@Override
		public boolean onHeaderClicked(View view) {
			// The clicked view's tag is read as an Integer index; only index 0 is handled, and it
			// closes the screen.
			int index = (Integer) view.getTag();
			switch (index) {
			case 0:
				finish();
				break;
			}
			return false;
		}
	};

	/**
	 * Hides the letter label when LETTER_MSG arrives.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LETTER_MSG:
				overlay.setVisibility(View.GONE);
				break;
			}
		}

	};

	/**
	 * Jumps to the first title containing the letter: with titles ["A", "B"], touching "B" selects
	 * group 1. Nothing happens before titles have loaded.
	 */
	private class LetterListViewListener implements LocateView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			if(mTitles != null) {
				int position = -1;
				for(int i = 0; i < mTitles.size(); i++) {
					String title = mTitles.get(i);
					if(title.contains(s)) {
						position = i;
						break;
					}
				}
				if (position >= 0) {
					mListView.setSelectedGroup(position);
				}
				overlay.setText(s);
				overlay.setVisibility(View.VISIBLE);
				// Dropping the pending message first keeps the label up until 500 ms after the
				// last touch.
				mHandler.removeMessages(LETTER_MSG);
				Message msg = mHandler.obtainMessage(LETTER_MSG);
				mHandler.sendMessageDelayed(msg, 500);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.city_option_all:
			Intent intent = new Intent();
			// Result 1001 with no data tells the caller that all cities were chosen.
			setResult(1001, null);
			finish();
			break;

		default:
			break;
		}
	}
}
