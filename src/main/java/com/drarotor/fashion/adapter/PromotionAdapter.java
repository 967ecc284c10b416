/*
 * Lists promotions as ticket-shaped rows. Each row gets a background piece chosen by its place in
 * the list, a title, a type tag tinted by status, and a separator image under every row except the
 * last. getView reads the list size on each call, so backgrounds and separators follow the list's
 * current length.
 */
package com.drarotor.fashion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotor.fashion.R;
import com.drarotor.fashion.entity.PromotionEntity;

import java.util.List;

public class PromotionAdapter extends BaseAdapter {
	private List<PromotionEntity> mList;
	private Context mContext;

	private LayoutInflater inflater;

	public PromotionAdapter(Context context, List<PromotionEntity> list) {
		mContext = context;
		mList = list;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public PromotionEntity getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.shoppingbag_online_item_promotion, null);
			holder = new MyViewHolder();
			holder.tvStatus = (TextView) convertView
					.findViewById(R.id.tvStatus);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}

		// First row gets the "up" piece, last row the "down" piece and the rows between get
		// "mid". A list of one row gets the whole-ticket background. A recycled row takes the
		// piece of its new position.
		if (mList.size() > 1) {
			// Example: with three promotions, rows 0, 1 and 2 get up, mid and down. With exactly
			// two, there is no mid row.
			if (position == 0) {
				convertView.setBackgroundResource(R.drawable.ticket_bj_up);
			} else if (position == mList.size() - 1) {
				convertView
						.setBackgroundResource(R.drawable.ticket_bj_down);
			} else {
				convertView.setBackgroundResource(R.drawable.ticket_bj_mid);
			}

		} else {
			convertView.setBackgroundResource(R.drawable.ticket_bj);
		}

		PromotionEntity mEntity = mList.get(position);
		holder.tvTitle.setText(mEntity.getShow_title());
		holder.tvStatus.setText(mEntity.getType_name());
		// Status 1 gets the tab_btn_nor tag background. Status 0 and any other value share
		// icon_tag_disabled.
		if (mEntity.getStatus() == 0) {
			holder.tvStatus.setBackgroundResource(R.drawable.icon_tag_disabled);
		} else if (1 == mEntity.getStatus()) {
			holder.tvStatus.setBackgroundResource(R.drawable.tab_btn_nor);
		} else {
			holder.tvStatus.setBackgroundResource(R.drawable.icon_tag_disabled);
		}

		// A one-row list's only row is also its last row, so the first test adds nothing. With
		// three rows the image shows at rows 0 and 1 and is gone at row 2. Both branches set
		// visibility because recycled rows keep the old state.
		if (mList.size() == 1 || position == mList.size() - 1) {
			holder.image.setVisibility(View.GONE);
		} else {
			holder.image.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Kept in the row's tag so findViewById runs only when a row is first inflated.
	 */
	public static class MyViewHolder {
		public TextView tvStatus;
		public TextView tvTitle;
		private ImageView image;

	}

}
