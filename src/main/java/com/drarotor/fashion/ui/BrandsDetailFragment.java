/*
 * Lists brands in a pull-to-refresh list, loading them page by page from the server, and shows a
 * first-time guide over the host MainActivity. onResume loads page 1 whenever the list is empty.
 * Pull-down reloads page 1, and pull-up asks for the next page until the loaded count reaches the
 * server's total. mPageIndex holds the number of pages loaded so far: each request asks for
 * mPageIndex + 1, a success at index 0 replaces the list, and later successes append to it. Each
 * row shows a brand's thumbnail, tags, badges and up to three product images, and tapping the row
 * or an image opens BrandTabActivity for that brand.
 */
package com.drarotor.fashion.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.SessionSupport;
import com.drarotor.fashion.R;
import com.drarotor.fashion.entity.BrandsEntity;
import com.drarotor.fashion.manager.VfashionManager;
import com.drarotor.fashion.manager.model.request.BrandsListParam;
import com.drarotor.fashion.manager.model.result.BrandsListEntity;
import com.drarotor.fashion.ui.fragment.BaseFragment;
import com.drarotor.fashion.utils.ListUtils;
import com.drarotor.fashion.utils.PreferencesKeeper;
import com.drarotor.fashion.utils.ToastUtil;
import com.drarotor.fashion.utils.log.Cp;
import com.drarotor.fashion.widget.BrandFirstGuideView;
import com.drarotor.fashion.widget.OptimizedGridView;
import com.jalsalia.sdk.viplog.CpEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BrandsDetailFragment extends BaseFragment {
	/**
	 * Host activity. onAttach casts to MainActivity, so attaching to any other activity throws
	 * ClassCastException.
	 */
	private MainActivity mBaseActivity;

	private PullToRefreshListView mPullRefreshListView;
	private BrandDetailAdapter mAdapter;
	/**
	 * The two animations that imgAnimation plays one after the other.
	 */
	private Animation mLitteAnimation;
	private Animation mBigAnimation;

	/**
	 * Number of pages loaded so far; setting it to 0 makes the next success replace the list.
	 */
	protected int mPageIndex = 0;
	public static final int PAGE_SIZE = 60;

	protected List<BrandsEntity> mBrandsList;

	/**
	 * Total brand count from the last response; pullRefresh stops requesting once the list reaches
	 * it.
	 */
	public int mBrandsTotal;

	private ListView mListView;
	
	private Handler mHandler;
	
	private BrandFirstGuideView firstGuideView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mBaseActivity = (MainActivity) activity;
		mLitteAnimation = AnimationUtils.loadAnimation(mBaseActivity, R.anim.scalelitte);
		mBigAnimation = AnimationUtils.loadAnimation(mBaseActivity, R.anim.scalebig);
		mHandler = new Handler();
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.brands_detail_layout;
	}

	@Override
	protected void initView(View rootView) {
		mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.brands_refresh_list);
		mListView = mPullRefreshListView.getRefreshableView();
		mAdapter = new BrandDetailAdapter(getActivity());
		mListView.setAdapter(mAdapter);

		mPullRefreshListView.setOnRefreshListener(mRefreshListener);
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down reloads the first page.
			mPageIndex = 0;
			requestBrandsList(mPageIndex + 1);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-up goes through pullRefresh, which checks whether any pages remain.
			pullRefresh();
		}

	};

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		mBrandsList = new ArrayList<BrandsEntity>();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loads the first page only while nothing is loaded yet, so coming back to the fragment
		// keeps the pages already loaded.
		if (ListUtils.isEmpty(mBrandsList)) {
			mPageIndex = 0;
			requestBrandsList(mPageIndex + 1);
		}
	}

	/**
	 * 请求品牌列表
	 * 
	 * @param pageIndex
	 *            ：请求页码
	 */
	protected void requestBrandsList(int pageIndex) {
		// The progress indicator shown here is hidden again in both callbacks.
		SessionSupport.showProgress(getActivity());
		BrandsListParam param = new BrandsListParam();
		param.page = pageIndex;
		param.page_size = PAGE_SIZE;
		VfashionManager.requestBrandsList(getActivity(), param, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				// The fragment may have been detached while the request ran; in that case the
				// response is ignored.
				if (getActivity() == null) {
					return;
				}
				SessionSupport.hideProgress(getActivity());
				BrandsListEntity result = (BrandsListEntity) data;
				if (result != null) {
					// Example: after a pull-down mPageIndex is 0, so the old rows are cleared,
					// page 1's brands are added and mPageIndex becomes 1. The next pull-up then
					// requests page 2.
					if (BrandsDetailFragment.this.mPageIndex == 0) {
						mBrandsList.clear();
					}
					mPageIndex++;
					BrandsDetailFragment.this.mBrandsTotal = result.total;
					mBrandsList.addAll(result.brands);
					mAdapter.notifyDataSetChanged();
					
					boolean isBrandGuideShown = PreferencesKeeper.getDataBoolean(getActivity(), "first_brand_list_showed"); 
					// The guide appears only when its preference flag is false, the fragment is
					// visible and no guide was created in the last 900 ms. Clearing the field
					// after that delay allows another guide while the flag stays false.
					if (!isBrandGuideShown && !isHidden() && firstGuideView==null) {
						firstGuideView = new BrandFirstGuideView(mBaseActivity, mBaseActivity.mFrameCont);
						
						mHandler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								firstGuideView = null;
							}
						}, 900);
					}
				}
				// Ends the refresh spinner whether or not the result was null.
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				SessionSupport.hideProgress(getActivity());
				mPullRefreshListView.onRefreshComplete();
				ToastUtil.show(getActivity(), R.string.network_error);
			}
		});

	}

	protected void pullRefresh() {
		// Example with a total of 130 and PAGE_SIZE 60: after pages 1 and 2 the list holds 120, so
		// page 3 is requested; at 130 no further request is made and the spinner stops after 500
		// ms. Before any success both values are 0, so no request is made.
		if (mBrandsList.size() >= mBrandsTotal) {
			// 已全部加载，稍后结束刷新状态
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();
				}
			}, 500);

		} else {
			requestBrandsList(mPageIndex + 1);
		}
	}

	/**
	 * Plays the first animation, then the second on the same image, then sets the icon opposite to
	 * isFollowed: a followed brand ends on round_add and an unfollowed one on checkbox_check, and
	 * the list is then refreshed. The parameters shadow the fields of the same names.
	 */
	private void imgAnimation(final Animation mBigAnimation, Animation mLitteAnimation, final ImageView mImageView,
			final boolean isFollowed) {
		mLitteAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mImageView.startAnimation(mBigAnimation);
			}
		});
		mBigAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (isFollowed) {
					mImageView.setImageResource(R.drawable.round_add);
				} else {
					mImageView.setImageResource(R.drawable.checkbox_check);
				}
				mAdapter.notifyDataSetChanged();
			}
		});
		mImageView.startAnimation(mLitteAnimation);
	}

	//控制Brand商品显示的图片：最多保留三张，为空时补一张默认图
	protected void filterProductImgUrl (List<String> products) {
		// Works on the caller's list in place. Five URLs leave the first three, and an empty list
		// gets one empty entry so the grid still has a cell. Running it again on the result
		// changes nothing, which matters because getView calls it on every bind.
		int index = 0;
		for (Iterator<String> iterator = products.iterator(); iterator.hasNext();) {
			// index counts the elements seen; the fourth and later ones are removed through the
			// iterator, because removing from the list itself during this loop would throw
			// ConcurrentModificationException.
			if (++index > 3) {
				iterator.next();
				iterator.remove();
			} else {
				iterator.next();
			}
		}
		if (ListUtils.isEmpty(products)) {
			products.add("");
		}
	}

	private class BrandDetailAdapter extends BaseAdapter {

		public BrandDetailAdapter(Context context) {
		}

		@Override
		public int getCount() {
			return mBrandsList == null ? 0 : mBrandsList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself; getView reads mBrandsList directly instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			if (view == null) {
				// Inflates a row and caches its child views in a ViewHolder tag, so recycled rows
				// skip findViewById.
				view = LayoutInflater.from(getActivity()).inflate(R.layout.brand_detail_item_layout, null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			final BrandsEntity entity = mBrandsList.get(position);

			// Both branches set a state because the row may be recycled from another brand.
			if (entity.getIsFollowed()) {
				holder.brandsFollowBtn.setImageResource(R.drawable.checkbox_check);
			} else {
				holder.brandsFollowBtn.setImageResource(R.drawable.round_add);
			}
			
			if (entity.getIsDiscount()) {
				holder.brandsSaleTv.setVisibility(View.VISIBLE);
			} else {
				holder.brandsSaleTv.setVisibility(View.GONE);
			}
			// The overseas tag shows only when the sale tag is hidden and is_haitao is set, so at
			// most one of the two badges is visible.
			if (holder.brandsSaleTv.getVisibility() == View.GONE && entity.is_haitao){
				holder.overseaTagTv.setVisibility(View.VISIBLE);
			}else{
				holder.overseaTagTv.setVisibility(View.GONE);
			}

			// Recycled rows still hold the previous brand's tag views, so these are cleared before
			// one view per tag is added.
			holder.mBrandTagLinear.removeAllViews();;
			for (String tag : entity.tags) {
				View tagView = LayoutInflater.from(getActivity()).inflate(R.layout.brand_tag_listview_item_layout, null);
				TextView bTag = (TextView) tagView.findViewById(R.id.brand_tag_tv);
				bTag.setText(tag);
				holder.mBrandTagLinear.addView(tagView);
			}			

			filterProductImgUrl(entity.products);
			
			// Each bind creates a fresh grid adapter over the trimmed product list.
			holder.productImgGridView.setAdapter(new BrandProductImgGridAdapter(
					BrandsDetailFragment.this.getActivity(), 0, entity.products));

			// Row taps and image taps act the same: both open the brand's page and trigger an
			// event labelled with the brand id and the 1-based row. For example, brand 88 in row 0
			// gives 88_1.
			holder.container.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					BrandTabActivity.startMe(
							BrandsDetailFragment.this.getActivity(), entity.getBrandId(),entity.brand_store_en_name);

					CpEvent.trig(Cp.event.active_lux_brandrec_click, entity.getBrandId() +"_"+ (position+1));
				}
			});
			
			holder.productImgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int mPosition, long id) {
					BrandTabActivity.startMe(
							BrandsDetailFragment.this.getActivity(), entity.getBrandId(),entity.brand_store_en_name);

					CpEvent.trig(Cp.event.active_lux_brandrec_click, entity.getBrandId() +"_"+ (position+1));
				}
			});
			
			Uri uri = Uri.parse(entity.getThumbnail());
			holder.brandImg.setImageURI(uri);
			return view;
		}
		
		class ViewHolder{
			
			private View container;
			private SimpleDraweeView brandImg;
			private ImageView brandsFollowBtn;
			private TextView brandsSaleTv, overseaTagTv;
			private LinearLayout mBrandTagLinear;
			private OptimizedGridView productImgGridView;
			
			public ViewHolder(View view) {
				container = view.findViewById(R.id.container);
				brandImg = (SimpleDraweeView) view.findViewById(R.id.brand_img);
				brandsFollowBtn = (ImageView) view.findViewById(R.id.brands_follow_btn);
				brandsSaleTv = (TextView) view.findViewById(R.id.brands_sale_tv);
				overseaTagTv = (TextView) view.findViewById(R.id.overseaTagTv);
				mBrandTagLinear = (LinearLayout) view.findViewById(R.id.brands_tag_horizontal_linear);
				productImgGridView = (OptimizedGridView) view.findViewById(R.id.product_img_gridview);
			}
		}		
	}
	
	/**
	 * Grid adapter over one brand's product image URLs. The resource id 0 passed to ArrayAdapter
	 * is not used, because getView inflates its own layout.
	 */
	private class BrandProductImgGridAdapter extends ArrayAdapter<String> {
		
		private LayoutInflater mLayoutInflater;
		
		public BrandProductImgGridAdapter(Context context, int textViewResourceId,
				List<String> objects) {
			super(context, textViewResourceId, objects);
			mLayoutInflater = LayoutInflater.from(context);
		}
		
		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ItemViewHolder viewHolder;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.brand_gridview_item_layout, null);
				viewHolder = new ItemViewHolder();
				viewHolder.thumbnailImg = (SimpleDraweeView) convertView.findViewById(R.id.brand_product_imgview);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ItemViewHolder) convertView.getTag();
			}
			
			if (getCount()>0) {
				// getItem(position) is the URL string, parsed into a Uri for the image view.
				viewHolder.thumbnailImg.setImageURI(Uri.parse(getItem(position)));
				
			}
			return convertView;
		}
		
		private class ItemViewHolder {
			public SimpleDraweeView thumbnailImg;
		}
	}
}
