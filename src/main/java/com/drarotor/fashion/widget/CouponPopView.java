/*
 * Shows a full-screen popup listing coupons with a count line. It opens 600 ms after construction,
 * and only if it is not already showing and the container has a window token. In cart mode the
 * constructor also collects the coupons whose can_apply_to_cart equals 1, and closing shows a
 * toast when some coupons fell outside that subset. The adapter and the count line always use the
 * full list.
 */
package com.drarotor.fashion.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotor.fashion.R;
import com.drarotor.fashion.entity.CouponEntity;

import java.util.ArrayList;
import java.util.List;

public class CouponPopView extends PopupWindow implements View.OnClickListener{
	private Context mContext;
	private LayoutInflater mInflater;
	private View mContainer;
	private View couponPopView;
	private MyListView mListView;
	private CouponListAdapter mAdapter;
	
	private View closeBtn;
	private TextView couponCountTv;
	private ScrollView mScrollView;
	
	private Handler mHandler;
	private ArrayList<CouponEntity> couponList;
	
	private boolean isCartCoupon = false;
	
	private ArrayList<CouponEntity> validCouponList;
	
	/**
	 * Holds the three text views of one row and is stored as the row view's tag, so a recycled row
	 * skips findViewById.
	 */
	private class ItemViewHolder{
		public TextView scopeLabelTv;
		public TextView descriptionTv;
		public TextView timeLimitTv;
	}
	
	private class CouponListAdapter extends ArrayAdapter<CouponEntity>{
		
		private LayoutInflater mLayoutInflater;
		public CouponListAdapter(Context context, int resource) {
			super(context, resource);
			this.mLayoutInflater = LayoutInflater.from(context);
		}

		public CouponListAdapter(Context context, int resource, List<CouponEntity> objects) {
			super(context, resource, objects);
			this.mLayoutInflater = LayoutInflater.from(context);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder viewHolder;
			// A null convertView means a new row: inflate it and attach a fresh holder. Otherwise
			// reuse the holder tagged earlier.
			if (convertView == null){
				convertView = mLayoutInflater.inflate(R.layout.coupon_pop_win_list_item_layout, null);
				viewHolder = new ItemViewHolder();
				viewHolder.scopeLabelTv = (TextView)convertView.findViewById(R.id.scope_label_tv);
				viewHolder.descriptionTv = (TextView)convertView.findViewById(R.id.description_tv);
				viewHolder.timeLimitTv = (TextView)convertView.findViewById(R.id.time_limit_tv);
				convertView.setTag(viewHolder);				
			}else{
				viewHolder = (ItemViewHolder)convertView.getTag();
			}
			
			if (getCount()>0){
				CouponEntity model = getItem(position);
				viewHolder.scopeLabelTv.setText(model.getScope_label());
				viewHolder.descriptionTv.setText(model.getDescription());
				viewHolder.timeLimitTv.setText("使用期限 " + model.getStart_time() + "-" + model.getEnd_time());
			}
			
			return convertView;
		}		
	}
	
	public CouponPopView(Context context, View container, ArrayList<CouponEntity> list, boolean isCartCoupon){
		super(context);
		this.mContext = context;
		this.mContainer = container;
		// couponList keeps every entry, while validCouponList keeps the cart-applicable ones; for
		// example, 3 coupons with 2 applicable give sizes 3 and 2. Outside cart mode
		// validCouponList stays null.
		if (isCartCoupon){
			ArrayList<CouponEntity> tempList = new ArrayList<CouponEntity>();
			for (CouponEntity model : list){
				if (1 == model.getCan_apply_to_cart()){
					tempList.add(model);
				}
			}
			this.couponList = list;
			this.validCouponList = tempList;
		}else{
			this.couponList = list;
		}		
		this.isCartCoupon = isCartCoupon;
		mHandler = new Handler();
		mInflater = LayoutInflater.from(mContext);
		// initData reads couponList for the adapter and the count text, so the list has to be
		// assigned first.
		initData();
		this.setContentView(couponPopView);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// If the container still has no window token when this runs, the popup is not
				// shown and no retry is scheduled.
				if(CouponPopView.this!=null && !CouponPopView.this.isShowing() && mContainer.getWindowToken()!=null){
					CouponPopView.this.showAtLocation(mContainer, 0, 0, 0);
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// With more than two coupons, 500 ms after showing, the scroll view is
							// moved back to its top so the first rows are in view.
							if(couponList.size()>2){
								mScrollView.fullScroll(View.FOCUS_UP);
							}
						}
					}, 500);
				}				
			}
		}, 600L);
	}
	
	private void initData(){
		couponPopView = mInflater.inflate(R.layout.coupon_pop_win_layout, null);
		closeBtn = couponPopView.findViewById(R.id.close_btn);
		mListView = (MyListView)couponPopView.findViewById(R.id.coupon_pop_up_listview);
		couponCountTv = (TextView)couponPopView.findViewById(R.id.coupon_count_tv);
		mScrollView = (ScrollView)couponPopView.findViewById(R.id.pop_up_scrollview);
		
		closeBtn.setOnClickListener(this);
		
		mAdapter = new CouponListAdapter(mContext,0,couponList);
		mListView.setAdapter(mAdapter);
		couponCountTv.setText(couponList.size()+"张新优惠券已放入[我的优惠券]");
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.close_btn:
				// The toast appears only in cart mode when at least one coupon was filtered out,
				// for example 2 applicable out of 3. The popup is dismissed in every case.
				if (isCartCoupon && validCouponList!=null && validCouponList.size()<couponList.size()){
					Toast.makeText(mContext, "兑换券不满足使用条件，请在我的优惠券中查看", Toast.LENGTH_SHORT).show();
				}		
				dismiss();
				break;
			default:
				break;
		}
	}
}
