/*
 * Shows fitting-cart items grouped by entry. Each group row shows a name, a shop and a display
 * time, and each child row shows one cart item with its image, title, price, size and color. A
 * delete button on every child appears only while the flag set through setmFlag is true. Tapping
 * it queues a delete request on the application's Volley queue and opens a cancelable progress
 * dialog on the parent activity, which must be a BaseActivity. On success the item leaves the
 * shared list, an emptied group is dropped, both handlers are messaged and the adapter redraws. On
 * failure only a toast and a tracking event follow.
 */
package com.drarotor.fashion.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.business.ShoppingCartDelRequest;
import com.drarotor.fashion.business.ShoppingCartDelResponse;
import com.drarotor.fashion.entity.ShoppingCartInfoEntity;
import com.drarotor.fashion.ui.BaseActivity;
import com.drarotor.fashion.utils.log.Cp;
import com.jalsalia.sdk.viplog.CpEvent;

import java.util.List;

public class ShoppingbagFittingAdapter extends BaseExpandableListAdapter {

	private List<ShoppingCartInfoEntity> mCategories;
	private Context mContext;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	/**
	 * Receives messages 2 and 4 after each successful delete.
	 */
	private Handler myHandler;
	/**
	 * Receives message 0 after each successful delete.
	 */
	private Handler mHandler;
	/**
	 * Decides whether delete buttons show, read on each getChildView. The caller must refresh the
	 * list after changing it.
	 */
	private boolean mFlag;

	private RequestQueue mRequestQueue;

	/**
	 * Created on the first delete tap and, being a field, reused by later taps on any row.
	 */
	private CpEvent delCpEvent;
	private Activity mParentActivity;

	public ShoppingbagFittingAdapter(Activity mParentActivity, Context context,
			List<ShoppingCartInfoEntity> categories, ImageLoader imageLoader,
			DisplayImageOptions options, Handler handler, Handler handlertwo) {
		super();
		this.mParentActivity = mParentActivity;
		this.mCategories = categories;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mImageLoader = imageLoader;
		this.mOptions = options;
		this.myHandler = handler;
		this.mRequestQueue = VfashionApplication.get().getRequestQueue();
		this.mHandler = handlertwo;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Groups and children are represented only by their positions. Row data is always read
		// from mCategories directly.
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
	public int getChildrenCount(int groupPosition) {
		// A null child list counts as zero children, but the group at groupPosition must exist.
		List<ShoppingCartInfoEntity.ShoppingCartInfoChildEntity> data = mCategories.get(groupPosition)
				.getChildList();
		return data == null ? 0 : data.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.shoppingbag_fitting_item,
					null);
			holder = new ViewHolder();
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.thumbnail);
			holder.btDelShoppingbag = (ImageButton) convertView
					.findViewById(R.id.btDelShoppingbag);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvNumber = (TextView) convertView
					.findViewById(R.id.tvNumber);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			holder.tvSize = (TextView) convertView.findViewById(R.id.tvSize);
			holder.tvColor = (TextView) convertView.findViewById(R.id.tvColor);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Clears the old picture so a recycled row doesn't show the previous item's image
			// while the new one loads.
			holder.thumbnail.setImageDrawable(null);
		}

		final ShoppingCartInfoEntity.ShoppingCartInfoChildEntity entity = mCategories
				.get(groupPosition).getChildList().get(childPosition);
		boolean isShow;
		// A non-empty price hint blanks the price text. Otherwise the price is shown as "￥ " plus
		// the price value, so a price of 199 displays as "￥ 199".
		if (!entity.getPrice_hint().equals("")) {
			isShow = true;

		} else {
			isShow = false;
		}

		mImageLoader.displayImage(entity.getImage(), holder.thumbnail, mOptions);
		holder.tvName.setText(entity.getTitle());
		holder.tvPrice.setText(isShow ? "" : "￥ " + entity.getPrice());
		holder.tvSize.setText(mContext.getResources().getString(
				R.string.size_txt)
				+ entity.getSize());
		holder.tvColor.setText(mContext.getResources().getString(
				R.string.color_txt)
				+ entity.getColor());

		// The button is shown or hidden on every bind, so toggling the flag takes effect once the
		// rows redraw.
		if (!ismFlag()) {
			holder.btDelShoppingbag.setVisibility(View.GONE);
		} else {
			holder.btDelShoppingbag.setVisibility(View.VISIBLE);
		}

		// A fresh listener is set on each bind, so a recycled button acts on the item it now
		// shows. groupPosition and childPosition are captured when the row is bound.
		holder.btDelShoppingbag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (delCpEvent == null) {
					delCpEvent = new CpEvent(
							Cp.event.active_lux_cart_tryweartab_deletegoods);
				}
				String uid = VfashionApplication.getLoginInfo().getUserId();
				final ShoppingCartDelRequest shoppingCartDelRequest = new ShoppingCartDelRequest(
						uid,
						entity.getCart_id(),
						new Response.Listener<ShoppingCartDelResponse>() {

							@Override
							public void onResponse(
									ShoppingCartDelResponse response) {
								// A null response or any code other than "1" counts as failure.
								// The event is described with the server message, or with empty
								// text when there is no response.
								if (response == null
										|| !response.getCode().equals("1")) {
									CpEvent.status(delCpEvent, false);
									CpEvent.describe(delCpEvent,
											response != null ? response.getMsg() : "");
									CpEvent.start(delCpEvent);
									Toast.makeText(
											mContext,
											mContext.getResources()
													.getString(
															R.string.del_falture),
											Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(
											mContext,
											mContext.getResources()
													.getString(
															R.string.del_sucess),
											Toast.LENGTH_LONG).show();
									// Removes the item at the positions captured at bind time.
									// Once a group's last child goes, the group goes too, and
									// getGroupCount drops by one.
									mCategories.get(groupPosition)
											.getChildList()
											.remove(childPosition);
									if (mCategories.get(groupPosition)
											.getChildList().isEmpty()) {
										mCategories.remove(groupPosition);

									}

									// Messages 2 and 4 go to the first handler and 0 to the
									// second, before the redraw. What they trigger is decided by
									// whoever owns those handlers.
									myHandler.sendEmptyMessage(2);
									myHandler.sendEmptyMessage(4);
									mHandler.sendEmptyMessage(0);
									notifyDataSetChanged();

									CpEvent.status(delCpEvent, true);
									CpEvent.start(delCpEvent);
								}
								// Runs after both the success and the failure branch, so the event
								// always ends and the dialog always closes.
								CpEvent.end(delCpEvent);
								((BaseActivity) mParentActivity)
										.dismissCancelableProgressDialog();
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								// Network or parse errors mark the event as failed but, unlike a
								// rejected response, attach no description.
								CpEvent.status(delCpEvent, false);
								CpEvent.start(delCpEvent);
								Toast.makeText(
										mContext,
										mContext.getResources()
												.getString(
														R.string.del_falture),
										Toast.LENGTH_LONG).show();
								CpEvent.end(delCpEvent);
								((BaseActivity) mParentActivity)
										.dismissCancelableProgressDialog();
							}
						});
				// The token is attached before queueing. The request also carries the user id and
				// the item's cart id.
				shoppingCartDelRequest.setAccessToken(VfashionApplication.getLoginInfo().getAccessToken());
				mRequestQueue.add(shoppingCartDelRequest);
				((BaseActivity) mParentActivity)
						.showCancelableProgressDialog(
								R.string.brands_alert_txt,
								new BaseActivity.AlertDialogFragment.DialogListener() {
									@Override
									public void onClosed() {
										// Closing the dialog cancels the request. Volley then
										// delivers neither listener, so no toast or list change
										// follows.
										shoppingCartDelRequest.cancel();
									}

									@Override
									public void confrim() {

									}

									@Override
									public void cancel() {

									}
								});
			}
		});

		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Group rows reuse the child ViewHolder class and fill only thumbnail, tvBrand, tvAddress
		// and tvDate.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.shoppingbag_fitting_item_group, null);
			ViewHolder holder = new ViewHolder();
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.expandicon);
			holder.tvBrand = (TextView) convertView.findViewById(R.id.tvBrand);
			holder.tvAddress = (TextView) convertView
					.findViewById(R.id.tvAddress);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.tvBrand.setText(mCategories.get(groupPosition).getName());
		holder.tvDate.setText(mCategories.get(groupPosition)
				.getSubscribe_time());
		// This replaces the subscribe time set just above, so the display time is what appears.
		holder.tvDate.setText(mCategories.get(groupPosition).getDisplay_time());
		holder.tvAddress
				.setText(mCategories.get(groupPosition).getShop_name());

		// The arrow is chosen by expansion state, but the next line hides the icon in every case.
		if (isExpanded)
			holder.thumbnail
					.setImageResource(R.drawable.icon_arrow_down);
		else
			holder.thumbnail.setImageResource(R.drawable.icon_check);
		holder.thumbnail.setVisibility(View.INVISIBLE);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, and positions shift as items and groups are deleted.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public boolean ismFlag() {
		return mFlag;
	}

	public void setmFlag(boolean mFlag) {
		this.mFlag = mFlag;
	}

	/**
	 * Shared by group and child rows. Each kind fills its own fields and leaves the others null.
	 */
	class ViewHolder {
		public ImageView thumbnail;
		TextView tvBrand;
		TextView tvAddress;
		TextView tvDate;
		TextView tvName;
		TextView tvNumber;
		TextView tvPrice;
		TextView tvSize;
		TextView tvColor;
		private ImageButton btDelShoppingbag;

	}

}
