/*
 * Lists coupons for the online shopping bag and keeps two records of the selection in step: the
 * selected flag on each CouponEntity and the position-keyed mIsSelected map. getView copies each
 * entity's flag into the map as rows are drawn, and select updates both records before refreshing
 * the list. Through select, at most one coupon is selected, and selecting the coupon that is
 * already selected clears it.
 */
package com.drarotor.fashion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drarotor.fashion.R;
import com.drarotor.fashion.entity.CouponEntity;
import com.drarotor.fashion.ui.ShoppingbagOnlineFragment;

import java.util.HashMap;
import java.util.List;

/**
 * 线上购物袋选择优惠券的列表适配器。选择由购物袋页的列表项点击处理，
 * CheckBox本身不响应点击。mIsSelected是按位置记录的选中状态，由购物袋页传入并共用。
 */
public class CouponsChoiceAdapter extends BaseAdapter {

	private List<CouponEntity> mList;
	private LayoutInflater inflater;
	/**
	 * Keys are list positions, so an entry describes whichever coupon is at that position, not a
	 * particular coupon.
	 */
	private HashMap<Integer, Boolean> mIsSelected;

	public CouponsChoiceAdapter(Context context, List<CouponEntity> list,
			HashMap<Integer, Boolean> isSelected, ShoppingbagOnlineFragment fragment) {
		mList = list;
		mIsSelected = isSelected;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public CouponEntity getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolderChoice holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.coupons_choice_item, null);
			holder = new MyViewHolderChoice();
			holder.tvScope_label = (TextView) convertView.findViewById(R.id.tvScope_label);
			holder.tvDescription = (TextView) convertView.findViewById(R.id.tvDescription);
			holder.tvStartEndTime = (TextView) convertView.findViewById(R.id.tvStartEndTime);
			holder.radioBtn = (CheckBox) convertView.findViewById(R.id.checkbox);
			holder.radioBtn.setClickable(false);
			// A focusable child inside a ListView row stops the row from receiving item clicks, so
			// this keeps the whole row clickable.
			holder.radioBtn.setFocusable(false);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolderChoice) convertView.getTag();
		}
		CouponEntity entity = mList.get(position);
		holder.tvDescription.setText(entity.getDescription());
		holder.tvScope_label.setText("[" + entity.getScope_label() + "]");
		holder.tvStartEndTime.setText("使用期限" + entity.getStart_time() + "-" + entity.getEnd_time());
		// Drawing a row writes to the map, so the map has entries only for positions that have
		// been drawn or passed through select.
		mIsSelected.put(position, entity.isSelected());
		holder.radioBtn.setChecked(entity.isSelected());
		return convertView;
	}

	/**
	 * Returns the live map, so changes made by the caller act on the adapter directly.
	 */
	public HashMap<Integer, Boolean> getIsSelected() {
		return mIsSelected;
	}

	/**
	 * 未选中的一项变为唯一选中项；已选中的一项取消选中。之后刷新列表。
	 */
	public void select(int position) {
		// Example: with coupons A, B and C where B is selected, select(0) sets A to true and B and
		// C to false, while select(1) only sets B to false.
		if (!mList.get(position).isSelected()) {
			for (int i = 0; i < mList.size(); i++) {
				mList.get(i).setSelected(i == position);
				mIsSelected.put(i, i == position);
			}
		} else {
			mList.get(position).setSelected(false);
			mIsSelected.put(position, false);
		}
		notifyDataSetChanged();
	}

	public static class MyViewHolderChoice {
		public TextView tvScope_label, tvDescription, tvStartEndTime;
		public CheckBox radioBtn;
	}
}
