/*
 * Shows payment choices as a list with one checked row. The constructor asks PayHelper for the
 * starting row, using the list and an optional key. setSelectedPos moves the selection later, and
 * getView checks only the row whose position matches it. getCurPayTypeKey returns the key of the
 * entity at that position, so the caller learns which method is picked. The list is kept by
 * reference, so the adapter sees any changes the caller makes to it.
 */
package com.drarotor.fashion.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drarotor.fashion.R;
import com.drarotor.fashion.entity.PaymentEntity;
import com.drarotor.fashion.pay.PayHelper;

import java.util.List;

public class PaymentAdapter extends BaseAdapter {
	private List<PaymentEntity> mList;

	private LayoutInflater inflater;
	private Activity mActivity;
	/**
	 * Index into mList of the checked row. getView compares every row against it, so after a
	 * change the caller must call notifyDataSetChanged for the list to redraw.
	 */
	private int curSelectedPos = 0;

	public PaymentAdapter(Activity context, List<PaymentEntity> list) {
		// Delegates with an empty key, so the starting row is whatever PayHelper returns for that
		// key.
		this(context, list, "");
	}

	public PaymentAdapter(Activity context, List<PaymentEntity> list, String key) {
		mActivity = context;
		inflater = LayoutInflater.from(mActivity);
		mList = list;
		curSelectedPos = PayHelper.findDefaultPayPos(context, list, key);
	}

	public void setSelectedPos(int pos) {
		// A position past the end falls back to the first row. With three items, pos 2 stays 2
		// because 3 > 3 is false, while pos 3 gives 0.
		this.curSelectedPos = pos + 1 > mList.size() ? 0 : pos;
	}

	public String getCurPayTypeKey() {
		// Reads the key field of the selected entity, so the list must hold at least
		// curSelectedPos + 1 items.
		return this.getItem(this.curSelectedPos).key;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public PaymentEntity getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.payment_choice_item, null);
			holder = new MyViewHolder();
			holder.tvNameDes = (TextView) convertView.findViewById(R.id.tvNameDes);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.radioBtn = (CheckBox) convertView.findViewById(R.id.radioBtn);
			// The checkbox is not clickable, so taps go to the list row and the box only mirrors
			// curSelectedPos.
			holder.radioBtn.setClickable(false);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		PaymentEntity mEntity = mList.get(position);
		holder.tvName.setText(mEntity.getPaymentName());
		// TextUtils.isEmpty treats null and "" alike, and both hide the description line, so a
		// recycled row never keeps an old description.
		if (!TextUtils.isEmpty(mEntity.content)) {
			holder.tvNameDes.setText(mEntity.content);
			holder.tvNameDes.setVisibility(View.VISIBLE);
		} else {
			holder.tvNameDes.setVisibility(View.GONE);
		}

		// Both branches set the check state because a recycled view keeps the state of the row it
		// showed before.
		if (position == curSelectedPos) {
			holder.radioBtn.setChecked(true);
		} else {
			holder.radioBtn.setChecked(false);
		}
		return convertView;
	}

	public static class MyViewHolder {
		public TextView tvName;
		public TextView tvNameDes;
		public CheckBox radioBtn;

	}
}
