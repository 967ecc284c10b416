/*
 * Binds MessageEntity items to home feed rows, recycling each row's views through a holder kept in
 * its tag. A row whose isFooder is "1" is shown as an end marker with only tvEnd visible. Other
 * rows get a background image, title, description and a brand area whose form depends on the brand
 * id and the flagLogo value. For flagLogo "1" the logo is fetched only after the ProgressWheel
 * calls back through its listener. Clicking the background hands the entity to MessageJumpUtil and
 * records a click event.
 */
package com.drarotor.fashion.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.drarotor.fashion.R;
import com.drarotor.fashion.cache.AppCache;
import com.drarotor.fashion.entity.MessageEntity;
import com.drarotor.fashion.utils.MessageJumpUtil;
import com.drarotor.fashion.utils.StringUtil;
import com.drarotor.fashion.utils.log.Cp;
import com.drarotor.fashion.widget.ProgressWheel;
import com.jalsalia.sdk.viplog.CpEvent;

import java.util.List;

public class HomeAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<MessageEntity> mList;
	private String mUrl;
	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;
	private boolean falgClick = false;
	private String flagLogo;
	private View mView;

	public HomeAdapter(Activity parentActivity, Context context, List<MessageEntity> list, ImageLoader imageLoader,
			DisplayImageOptions options, AppCache appCache) {
		this.mContext = context;
		this.mList = list;
		inflater = LayoutInflater.from(mContext);
		this.mOptions = options;
		this.mImageLoader = imageLoader;
	}

	/**
	 * One instance per inflated row, holding every view that getView toggles or fills.
	 */
	public class MyViewHolder {
		private RelativeLayout relativeLogo;
		private RelativeLayout relativeBrand;
		private ImageView imgBrandsLogo;
		private ImageView imgSpliteStar;
		private ImageView imageBg;
		private ImageView imageBg2;
		private TextView tvTitle;
		private TextView tvTitleDes;
		private TextView tvBrandname;
		private ProgressWheel progressWheel;
		private TextView tvEnd;
	}

	@Override
	public int getCount() {
		return this.mList == null ? 0 : this.mList.size();
	}

	@Override
	public MessageEntity getItem(int position) {
		return this.mList == null ? null : this.mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_item, null);
			holder = new MyViewHolder();

			holder.imageBg = (ImageView) convertView.findViewById(R.id.imageBg);
			holder.imageBg2 = (ImageView) convertView.findViewById(R.id.imageBg2);
			holder.imgBrandsLogo = (ImageView) convertView.findViewById(R.id.imgBrandsLogo);
			holder.imgSpliteStar = (ImageView) convertView.findViewById(R.id.imgSpliteStar);
			holder.relativeLogo = (RelativeLayout) convertView.findViewById(R.id.relativeLogo);
			holder.relativeBrand = (RelativeLayout) convertView.findViewById(R.id.relativeBrand);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvTitleDes = (TextView) convertView.findViewById(R.id.tvTitleDes);
			holder.tvBrandname = (TextView) convertView.findViewById(R.id.tvBrandname);
			holder.progressWheel = (ProgressWheel) convertView.findViewById(R.id.progressWheel);
			holder.tvEnd = (TextView) convertView.findViewById(R.id.tvEnd);

			convertView.setTag(holder);

		} else {
			holder = (MyViewHolder) convertView.getTag();
			holder.imgBrandsLogo.setImageDrawable(null);// 解决滑动的时候图片错位的问题
		}

		// Reads mList directly; a null list never gets here because getCount then returns 0.
		final MessageEntity entity = this.mList.get(position);

		String isFooder = entity.getIsFooder();
		// A value of "1" hides the brand area and both backgrounds and shows tvEnd. Every other
		// value, null included, takes the normal branch, which restores all four because the
		// recycled row may have been a footer.
		if (!StringUtil.isEmpty(isFooder) && isFooder.equals("1")) {
			holder.relativeBrand.setVisibility(View.GONE);
			holder.imageBg.setVisibility(View.GONE);
			holder.imageBg2.setVisibility(View.GONE);
			holder.tvEnd.setVisibility(View.VISIBLE);

		} else {
			holder.relativeBrand.setVisibility(View.VISIBLE);
			holder.imageBg.setVisibility(View.VISIBLE);
			holder.imageBg2.setVisibility(View.VISIBLE);
			holder.tvEnd.setVisibility(View.GONE);


			entity.getType();


			// On completion the entity is marked loaded; the trailing null is the
			// progress-listener argument.
			this.mImageLoader.displayImage(entity.getImage_url(), holder.imageBg, this.mOptions, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
					entity.setLoaded(true);


				}
			}, null);

			// The brand must be non-null, and so must brand_id, since equals is called on it
			// below.
			MessageEntity.Brand brand = entity.getBrand();
			final String brandId = brand.brand_id;
			final String imageUrl = brand.image_url;
			final String brandName = brand.name;

			holder.tvTitle.setText(entity.getTitle());
			holder.tvTitleDes.setText(entity.getDesc());
			holder.tvBrandname.setText(brandName);

			// Final copy so the anonymous listeners can still reach this row's views after getView
			// returns.
			final 	MyViewHolder  mHolder = holder;
			String flagLogo = entity.getFlagLogo();
			// Branch order matters: brand id "0" wins over any flagLogo. Next, an empty flagLogo
			// shows the brand name text, "1" shows the wheel and loads the logo afterwards, and
			// "2" loads the logo at once. Other flagLogo values touch none of the brand views, so
			// they keep the recycled row's state.
			if (brandId.equals("0")) {
				holder.relativeLogo.setVisibility(View.GONE);
				holder.tvBrandname.setVisibility(View.GONE);
				holder.imgSpliteStar.setVisibility(View.INVISIBLE);

			} else if (StringUtil.isEmpty(flagLogo)) {
				holder.relativeLogo.setVisibility(View.GONE);
				holder.imgBrandsLogo.setVisibility(View.GONE);
				holder.tvBrandname.setVisibility(View.VISIBLE);
				holder.imgSpliteStar.setVisibility(View.VISIBLE);

			} else if (flagLogo.equals("1")) {
				holder.relativeLogo.setVisibility(View.VISIBLE);
				holder.imgBrandsLogo.setVisibility(View.GONE);
				holder.tvBrandname.setVisibility(View.GONE);
				holder.imgSpliteStar.setVisibility(View.INVISIBLE);
				holder.progressWheel.setVisibility(View.VISIBLE);
				// The logo request starts only when the wheel calls mynotify; on completion the
				// wheel is hidden and the logo shown, so until then only the wheel is visible.
				holder.progressWheel.startDrawProgress(holder.progressWheel, new ProgressWheel.loadListener() {

					@Override
					public void mynotify() {
						HomeAdapter.this.mImageLoader.displayImage(imageUrl, mHolder.imgBrandsLogo, HomeAdapter.this.mOptions, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {

								// 解决滑动的时候图片错位的问题
								mHolder.imgBrandsLogo.setImageDrawable(null);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								mHolder.progressWheel.setVisibility(View.GONE);
								mHolder.imgBrandsLogo.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {

							}

						}, new ImageLoadingProgressListener() {

							@Override
							public void onProgressUpdate(String imageUri,
									View view, int current, int total) {
								
							}
						});
					}
				});

			} else if (flagLogo.equals("2")) {
				holder.relativeLogo.setVisibility(View.VISIBLE);
				holder.imgBrandsLogo.setVisibility(View.VISIBLE);
				holder.tvBrandname.setVisibility(View.GONE);
				holder.imgSpliteStar.setVisibility(View.INVISIBLE);
				holder.progressWheel.setVisibility(View.GONE);
				this.mImageLoader.displayImage(imageUrl, holder.imgBrandsLogo, this.mOptions);

			}

			holder.imageBg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MessageJumpUtil.process(HomeAdapter.this.mContext, entity);
					// The event key joins entity id, brand id and 1-based position, e.g. "88_5_3"
					// for entity 88 with brand 5 at position 2.
					CpEvent.trig(Cp.event.active_lux_home_message_click, entity.getId() + "_" + brandId + "_" + (position + 1));
				}
			});
		}

		return convertView;
	}

}
