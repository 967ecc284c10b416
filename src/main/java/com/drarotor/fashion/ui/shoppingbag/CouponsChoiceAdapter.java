/*
 * List adapter for choosing at most one coupon: each row shows a coupon's scope label, description
 * and validity period next to a checkbox. Selection lives in each entity's selected flag and is
 * mirrored by position in mIsSelected; select enforces the single choice and asks the list to
 * redraw. A checkbox click updates the entity, tells the fragment through selectItem2, runs
 * select, and then asks the fragment to check the coupon code with 0 when the box is checked and 1
 * when it is not.
 */
package com.drarotor.fashion.ui.shoppingbag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.entity.CouponEntity;

import java.util.HashMap;
import java.util.List;

public class CouponsChoiceAdapter extends BaseAdapter {

	private Context mContext;
	private List<CouponEntity> mList;
	private LayoutInflater inflater;
	private LinearLayout mLinear_empty;
	private LinearLayout mRelativeNewAddress;
	private HashMap<Integer, Boolean> mIsSelected;
	private String mSelecteId;
	private RequestQueue mRequestQueue;
	private ShoppingbagOnlineFragment mFragment;
    private boolean flagSelected;
    private boolean flagShow;
	public CouponsChoiceAdapter(Context context, List<CouponEntity> list,
			HashMap<Integer, Boolean> isSelected,
			ShoppingbagOnlineFragment fragment) {
		mContext = context;
		mList = list;
		mIsSelected = new HashMap<Integer, Boolean>();
		inflater = LayoutInflater.from(context);
		mFragment = fragment;
		initData();
		flagShow=false;
		mRequestQueue = VfashionApplication.get().getRequestQueue();
	}

	/**
	 * A pre-selected coupon has its flag cleared first so that select takes its selecting branch,
	 * which also clears every other entry. If entries 1 and 3 both arrive selected, select(1)
	 * clears entry 3 before the loop reaches it, so only entry 1 stays selected.
	 */
	private void initData() {
		for (int i = 0; i < mList.size(); i++) {
			CouponEntity bean = mList.get(i);
			boolean flag = bean.isSelected();
			if (!flag) {
				mIsSelected.put(i, false);
			} else {
				mIsSelected.put(i, true);
				bean.setSelected(false);
				select(i);
			}
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		MyViewHolderChoice holder = null;

		if (convertView == null) {
			view = inflater.inflate(R.layout.coupons_choice_item, null);

			holder = new MyViewHolderChoice();
			holder.tvScope_label = (TextView) view.findViewById(R.id.tvScope_label);
			holder.tvDescription = (TextView) view.findViewById(R.id.tvDescription);
			holder.tvStartEndTime = (TextView) view.findViewById(R.id.tvStartEndTime);
			holder.radioBtn = (CheckBox) view.findViewById(R.id.checkbox);
			holder.linearBottom=(LinearLayout) view.findViewById(R.id.linearBottom);
			holder.radioBtn.setClickable(false);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (MyViewHolderChoice) view.getTag();
		}
		final CouponEntity entity = mList.get(position);
		holder.tvDescription.setText(entity.getDescription());
		holder.tvScope_label.setText("[" + entity.getScope_label() + "]");
		holder.tvStartEndTime.setText("使用期限" + entity.getStart_time() + "-"+ entity.getEnd_time());

		// The map is refreshed from the entity on every bind, so the entity flag is what decides
		// the checkbox state.
		mIsSelected.put(position, entity.isSelected());
		holder.radioBtn.setChecked(mIsSelected.get(position));

		final CheckBox myCheckBox = holder.radioBtn;
		holder.radioBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// By the time onClick runs the checkbox has already toggled, so isChecked here is
				// the state after the click.
				entity.setSelected(myCheckBox.isChecked());
				mFragment.selectItem2(position);
				mIsSelected.put(position, entity.isSelected());
				select(position);
				if (myCheckBox.isChecked())
					mFragment.checkApplyCoupon(entity.getCode(), 0);
				else
					mFragment.checkApplyCoupon(entity.getCode(), 1);
			}
		});

		return view;
	}

	/**
	 * Returns the adapter's own map, which later binds and selects keep overwriting.
	 */
	public HashMap<Integer, Boolean> getIsSelected() {
		return mIsSelected;
	}

	public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		mIsSelected = isSelected;
	}

	/**
	 * Acts as a toggle. For an unselected entry it selects that entry and clears all others; for
	 * example, with three items where item 1 is selected, select(2) leaves only item 2 selected.
	 */
	public void select(int position) {
		if (!mList.get(position).isSelected()) {
			mIsSelected.put(position, true);
			mList.get(position).setSelected(true);

			for (int i = 0; i < mList.size(); i++) {
				// 点击的是我 不是我就更改
				if (i != position) {
					mList.get(i).setSelected(false);
					mIsSelected.put(i, false);
				}
			}
		} else {
			// Only the entity at position is cleared here; its map entry is corrected on the next
			// getView.
			for (int i = 0; i < mList.size(); i++) {
				if (i == position) {
					mList.get(i).setSelected(false);
				}
			}
		}
		notifyDataSetChangedM();
	}
	
	public boolean isFlagSelected() {
		return flagSelected;
	}

	public void setFlagSelected(boolean flagSelected) {
		this.flagSelected = flagSelected;
	}

	/**
	 * Caches the row's views in the row's tag, so recycled rows skip findViewById.
	 */
	public static class MyViewHolderChoice {
		public TextView tvScope_label, tvDescription, tvStartEndTime;
		public CheckBox radioBtn;
		LinearLayout linearBottom;
	}

	public String getmSelecteId() {
		return mSelecteId;
	}

	public void setmSelecteId(String mSelecteId) {
		this.mSelecteId = mSelecteId;
	}
	
	private void notifyDataSetChangedM()
	{
		    notifyDataSetChanged();
	}

	public boolean isFlagShow() {
		return flagShow;
	}

	public void setFlagShow(boolean flagShow) {
		this.flagShow = flagShow;
	}
}
