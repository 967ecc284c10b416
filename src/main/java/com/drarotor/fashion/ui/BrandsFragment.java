/*
 * Shows a paged, pull-to-refresh list of brands and lets the user follow or unfollow each one. The
 * list, page counter and total live on the host MainActivity (mBrandsList, mPageIndex, mTotal), so
 * they survive this fragment's view being rebuilt. queryBrands is the only loader: callers reset
 * mPageIndex to 0 before asking for page 1, and its success handler clears the list only at index
 * 0, appends the page, then increments the index. A follow tap while logged out opens
 * RegisterActivity and stores the brand in isCollect, brandIdToCollect and mIndex; onResume sends
 * that follow once a login is seen. A change in login state, found by comparing mCurLogin with the
 * application, reloads page 1.
 */
package com.drarotor.fashion.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.business.BrandFollowRequest;
import com.drarotor.fashion.business.BrandFollowResponse;
import com.drarotor.fashion.business.BrandUnFollowRequest;
import com.drarotor.fashion.business.BrandsListRequest;
import com.drarotor.fashion.business.BrandsListResponse;
import com.drarotor.fashion.entity.BrandsEntity;
import com.drarotor.fashion.utils.LogUtil;
import com.drarotor.fashion.utils.PreferencesKeeper;
import com.drarotor.fashion.utils.log.Cp;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandsFragment extends Fragment {

	/**
	 * Cast from the attaching activity in onAttach; every list read and write below goes through
	 * its public fields.
	 */
	private MainActivity mBaseActivity;

	private View mContainer;
	private PullToRefreshListView mPullRefreshListView;

	private ListView mListView;

	/**
	 * Analytics page object, created on the first onStart and reused on every later start.
	 */
	private CpPage page_2;

	private RequestQueue mRequestQueue;
	private Animation mLitteAnimation;
	private Animation mBigAnimation;
	/**
	 * Replaced on each queryBrands call, so the progress dialog's onClosed cancels only the most
	 * recent list request.
	 */
	private BrandsListRequest mBrandsRequest;

	private boolean isCollect = false;// 是否是收藏

	/**
	 * Login state as of the last check; onResume and updateListView compare it with the current
	 * state to decide on a reload, then overwrite it.
	 */
	private boolean mCurLogin = false; // Cur if/not login
	private Handler mHandler;

	/**
	 * 1-based row of the brand tapped while logged out, sent in the deferred follow event.
	 */
	private int mIndex;

	private String brandIdToCollect = "";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mBaseActivity = (MainActivity) activity;
		// Loaded once and shared by every row; imgAnimation re-sets their listeners on each tap,
		// so the last tapped row owns them.
		mLitteAnimation = AnimationUtils.loadAnimation(mBaseActivity, R.anim.scalelitte);
		mBigAnimation = AnimationUtils.loadAnimation(mBaseActivity, R.anim.scalebig);
		mCurLogin = VfashionApplication.isUserLogined();
		mHandler = new Handler();
		LogUtil.e("life", "onattach");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.brands_layout, null);
		mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.brands_refresh_list);
		mListView = mPullRefreshListView.getRefreshableView();
		// mAdapter is a field initializer, so it already exists here and reads the activity's list
		// directly.
		mListView.setAdapter(mAdapter);
		mPullRefreshListView.setOnRefreshListener(mRefreshListener);
		LogUtil.e("life", "oncreateview");
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtil.e("life", "onactivitycreated");
		// Request
		mRequestQueue = VfashionApplication.get().getRequestQueue();
		// Loads only when the shared list is empty, so a rebuilt view reuses the pages already
		// fetched; mPageIndex is not reset here.
		if (mBaseActivity.mBrandsList.size() == 0) {
			queryBrands(mBaseActivity.mPageIndex + 1);
			// Shown after the request is queued; closing it cancels that request through
			// mBrandsRequest.
			mBaseActivity.showProgressDialog(getString(R.string.wait_moment), new BaseActivity.AlertDialogFragment.DialogListener() {
				@Override
				public void onClosed() {
					LogUtil.e("cancel", "brandsfragment cancel");
					mBrandsRequest.cancel();
				}

				@Override
				public void confrim() {

				}

				@Override
				public void cancel() {

				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.e("life", "onresume");
		boolean login = VfashionApplication.isUserLogined();
		// Pending follow from a logged-out tap: once logged in, it is sent here and the
		// login-change branch is skipped, because both follow callbacks reload page 1 themselves
		// and that reload dismisses this dialog.
		if (login && isCollect) {
			mBaseActivity.showProgressDialog(getString(R.string.wait_moment), new BaseActivity.AlertDialogFragment.DialogListener() {
				@Override
				public void onClosed() {
				}

				@Override
				public void confrim() {

				}

				@Override
				public void cancel() {

				}
			});
			JSONObject rootJson = new JSONObject();
			try {
				rootJson.put("brandId", brandIdToCollect);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Payload is the brand id and the 1-based row, e.g. brand "88" tapped at position 3
			// gives "88_4".
			CpEvent.trig(Cp.event.active_lux_brandlist_follow, brandIdToCollect + "_" + mIndex);
			Response.Listener<BrandFollowResponse> listener = new Response.Listener<BrandFollowResponse>() {
				@Override
				public void onResponse(BrandFollowResponse response) {
					if (response != null && response.getCode().equals("1")) {
						Toast.makeText(mBaseActivity, "关注成功", Toast.LENGTH_SHORT).show();
						showPushAlert();
					} else {
						Toast.makeText(mBaseActivity, "关注失败", Toast.LENGTH_SHORT).show();
					}
					// Clearing isCollect keeps a later resume from resending; resetting to page 1
					// redraws follow flags from the server's list.
					isCollect = false;
					mBaseActivity.mPageIndex = 0;
					queryBrands(mBaseActivity.mPageIndex + 1);
				}
			};
			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					if (error != null) {
						Toast.makeText(mBaseActivity, "关注失败", Toast.LENGTH_SHORT).show();
						// Only a non-null error is handled; a null error leaves isCollect set and
						// the dialog open.
						isCollect = false;
						mBaseActivity.mPageIndex = 0;
						queryBrands(mBaseActivity.mPageIndex + 1);
					}
				}
			};
			BrandFollowRequest request = new BrandFollowRequest(listener, errorListener);
			request.setUserId(VfashionApplication.getUserInfo().getUserId());
			request.setRequestString(rootJson.toString());
			mRequestQueue.add(request);
		} else if (mCurLogin != login) {
			if (mBaseActivity.mBrandsList.size() != 0) {
				mBaseActivity.mPageIndex = 0;
				queryBrands(mBaseActivity.mPageIndex + 1);
				mBaseActivity.showProgressDialog(getString(R.string.wait_moment), new BaseActivity.AlertDialogFragment.DialogListener() {
					@Override
					public void onClosed() {
						LogUtil.e("cancel", "brandsfragment cancel");
						mBrandsRequest.cancel();
					}

					@Override
					public void confrim() {

					}

					@Override
					public void cancel() {

					}
				});
			}
		}
		// Recorded on every resume, whichever branch ran.
		mCurLogin = login;
	}

	/**
	 * Queues a request for the 1-based page index. Example: pull-down sets mPageIndex to 0 and
	 * asks for page 1; on success the list is cleared, the page appended and mPageIndex becomes 1;
	 * the next pull-up asks for page 2 and appends it.
	 */
	private void queryBrands(int index) {
		Response.Listener<BrandsListResponse> listener = new Response.Listener<BrandsListResponse>() {
			@Override
			public void onResponse(BrandsListResponse response) {
				// A null response or null list leaves the list and index untouched, but the
				// spinner and dialog still end.
				if (response != null && response.getBrandsEntityList() != null) {
					// Index 0 marks a fresh load, so old rows are dropped; later pages only
					// append.
					if (mBaseActivity.mPageIndex == 0) {
						mBaseActivity.mBrandsList.clear();
					}
					mBaseActivity.mTotal = response.getTotal();
					mBaseActivity.mBrandsList.addAll(response.getBrandsEntityList());
					mAdapter.notifyDataSetChanged();
					// Incremented after appending, so mPageIndex counts the pages loaded and the
					// next request asks for mPageIndex + 1.
					mBaseActivity.mPageIndex++;
				}
				mPullRefreshListView.onRefreshComplete();
				mBaseActivity.dismissProgressDialog();
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Failure changes neither list nor index, so the next pull-up asks for the same
				// page again.
				if (error != null) {
					mPullRefreshListView.onRefreshComplete();
					mBaseActivity.dismissProgressDialog();
				}
			}
		};

		mBrandsRequest = new BrandsListRequest(index, listener, errorListener);
		mBrandsRequest.setPageIndex(index);
		mRequestQueue.add(mBrandsRequest);
	}

	/**
	 * Sends a follow for one row; the tap has already started imgAnimation on img. On failure the
	 * entity stays unfollowed and the add icon is restored 2000 ms later.
	 */
	private void followBrand(final BrandsEntity entity, final ImageView img, int index) {
		JSONObject rootJson = new JSONObject();
		try {
			rootJson.put("brandId", entity.getBrand_id());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CpEvent.trig(Cp.event.active_lux_brandlist_follow, entity.getBrand_id() + "_" + index);
		Response.Listener<BrandFollowResponse> listener = new Response.Listener<BrandFollowResponse>() {
			@Override
			public void onResponse(BrandFollowResponse response) {
				if (response != null && response.getCode().equals("1")) {
					// Updating the entity makes getView draw the followed icon whenever this row
					// is rebound.
					entity.setIsFollowed(true);
					Toast.makeText(mBaseActivity, "关注成功", Toast.LENGTH_SHORT).show();
					img.setImageResource(R.drawable.round_check_fill);
					showPushAlert();
				} else {
					Toast.makeText(mBaseActivity, "关注失败", Toast.LENGTH_SHORT).show();
					// Undoes the followed icon that imgAnimation sets when its second animation
					// ends; the entity still says unfollowed, so rebound rows agree.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							img.setImageResource(R.drawable.round_add);
						}
					}, 2000);
				}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error != null) {
					Toast.makeText(mBaseActivity, "关注失败", Toast.LENGTH_SHORT).show();
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							img.setImageResource(R.drawable.round_add);
						}
					}, 2000);
				}
			}
		};
		BrandFollowRequest request = new BrandFollowRequest(listener, errorListener);
		// Requires a logged-in user; the click handler only calls this after checking
		// isUserLogined.
		request.setUserId(VfashionApplication.getUserInfo().getUserId());
		request.setRequestString(rootJson.toString());
		mRequestQueue.add(request);
	}

	// 取消关注
	private void unFollowBrand(final BrandsEntity entity, final ImageView img, int index) {
		// Mirrors followBrand, with no JSON body: user id and brand id both go through setUserId,
		// and a failure restores the followed icon after 2000 ms.
		CpEvent.trig(Cp.event.active_lux_brandlist_unfollow, entity.getBrand_id() + "_" + index);
		Response.Listener<BrandFollowResponse> listener = new Response.Listener<BrandFollowResponse>() {
			@Override
			public void onResponse(BrandFollowResponse response) {
				if (response != null && response.getCode().equals("1")) {
					entity.setIsFollowed(false);
					img.setImageResource(R.drawable.round_add);
					Toast.makeText(mBaseActivity, "取消关注成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mBaseActivity, "取消关注失败", Toast.LENGTH_SHORT).show();
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							img.setImageResource(R.drawable.round_check_fill);
						}
					}, 2000);
				}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error != null) {
					Toast.makeText(mBaseActivity, "取消关注失败", Toast.LENGTH_SHORT).show();
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							img.setImageResource(R.drawable.round_check_fill);
						}
					}, 2000);
				}
			}
		};
		BrandUnFollowRequest request = new BrandUnFollowRequest(listener, errorListener);
		request.setUserId(VfashionApplication.getUserInfo().getUserId(), entity.getBrand_id());
		mRequestQueue.add(request);
	}

	/**
	 * Plays the shrink animation, then the grow animation from its end listener, then shows the
	 * opposite of isFollowed. isFollowed is read at tap time, before the request answers, and the
	 * list is rebound afterwards.
	 */
	private void imgAnimation(final Animation mBigAnimation, final Animation mLitteAnimation, final ImageView mImageView,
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
					mImageView.setImageResource(R.drawable.round_check_fill);
				}
				mAdapter.notifyDataSetChanged();
			}
		});

		mImageView.startAnimation(mLitteAnimation);

	}

	/**
	 * A missing-as-empty or "1" push_switch counts as push on. The dialog appears only when push
	 * is off and the user has never chosen cancel; cancel stores push_switch_alert true so it
	 * never shows again, while confirm stores nothing, so it returns after the next successful
	 * follow.
	 */
	private void showPushAlert() {
		String statuss = PreferencesKeeper.getData(mBaseActivity, "push_switch");
		boolean switch_push = false;
		boolean alertStatus = false;
		if (statuss.equals("1") || statuss.equals(""))
			switch_push = true;
		alertStatus = PreferencesKeeper.getDataBoolean(mBaseActivity, "push_switch_alert");
		if (!switch_push && !alertStatus) {
			mBaseActivity.showConfirmDialogTitle(getActivity().getResources().getString(R.string.dialog_push_switch_alert),
					getActivity().getResources().getString(R.string.ok_txt), getActivity().getResources()
							.getString(R.string.guide_dismiss_txt), new BaseActivity.AlertDialogFragment.DialogListener() {

						@Override
						public void onClosed() {
						}

						@Override
						public void confrim() {
						}

						@Override
						public void cancel() {
							PreferencesKeeper.saveDataBoolean(mBaseActivity, "push_switch_alert", true);
						}
					});
		}
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Resets to page 1; the success handler then clears the old rows.
			mBaseActivity.mPageIndex = 0;
			queryBrands(mBaseActivity.mPageIndex + 1);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Example: mTotal 45 with 45 rows loaded ends the spinner and shows the end-of-list
			// toast after 500 ms; with 40 rows it requests page mPageIndex + 1.
			if (mBaseActivity.mBrandsList.size() >= mBaseActivity.mTotal) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPullRefreshListView.onRefreshComplete();
						Toast.makeText(mBaseActivity, getString(R.string.request_over), Toast.LENGTH_SHORT).show();
					}
				}, 500);
			} else {
				queryBrands(mBaseActivity.mPageIndex + 1);
			}
		}
	};

	private BaseAdapter mAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			// A null list counts as empty.
			return mBaseActivity.mBrandsList == null ? 0 : mBaseActivity.mBrandsList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Only new rows inflate and look up child views; recycled rows reuse the Holder stored
			// in their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.brand_item, null);
				Holder holder = new Holder();
				holder.cont = convertView.findViewById(R.id.brand_item_cont);
				holder.imgView = (ImageView) convertView.findViewById(R.id.brand_img);
				holder.brandsNewTv = (TextView) convertView.findViewById(R.id.brands_new_tv);
				holder.brandsFollowBtn = (ImageView) convertView.findViewById(R.id.brands_follow_btn);
				convertView.setTag(holder);
			}
			Holder holder = (Holder) convertView.getTag();
			final BrandsEntity entity = mBaseActivity.mBrandsList.get(position);
			if (entity.getIsNew()) {
				holder.brandsNewTv.setVisibility(View.VISIBLE);
			} else {
				holder.brandsNewTv.setVisibility(View.GONE);
			}
			// Set on every bind because a recycled view may still show another row's icon.
			if (entity.getIsFollowed()) {
				holder.brandsFollowBtn.setImageResource(R.drawable.round_check_fill);
			} else {
				holder.brandsFollowBtn.setImageResource(R.drawable.round_add);
			}

			final ImageView mfollowBtn = holder.brandsFollowBtn;
			// Re-attached on each bind so the listener captures this row's entity and position,
			// not those of the view's previous row.
			holder.brandsFollowBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Logged out: open registration and remember the brand so onResume can follow
					// it after login; no animation plays in this branch.
					if (!VfashionApplication.isUserLogined()) {
						mBaseActivity.mAppCache.setNextActclass(null);
						Intent intent = new Intent(mBaseActivity, RegisterActivity.class);
						intent.putExtra("IS_FROM_PERSONAL_CENTER_TAB", false);
						startActivity(intent);
						isCollect = true;
						brandIdToCollect = entity.getBrand_id();
						mIndex = position + 1;
					} else {
						// The flag read here is also passed to imgAnimation, so the icon flips
						// relative to the state before the request.
						if (entity.getIsFollowed()) {
							unFollowBrand(entity, mfollowBtn, position + 1);
						} else {
							followBrand(entity, mfollowBtn, position + 1);
						}
						imgAnimation(mBigAnimation, mLitteAnimation, mfollowBtn, entity.getIsFollowed());
					}
				}
			});
			holder.cont.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), CommodityActivity.class);

					intent.putExtra("BRAND_ID", entity.getBrand_id());
					intent.putExtra("BRAND_NAME", entity.getName());

					startActivity(intent);
					// Sent after starting the activity, with the brand id and 1-based position.
					CpEvent.trig(Cp.event.active_lux_brand_click, entity.getBrand_id() + "_" + (position + 1));
				}
			});
			String imgUrl = entity.getThumbnail();
			// An empty thumbnail skips loading, so a recycled image view keeps whatever it showed
			// before.
			if (!TextUtils.isEmpty(imgUrl)) {
				((MainActivity) mBaseActivity ).mImageLoader.displayImage(imgUrl, holder.imgView,
						((MainActivity) mBaseActivity ).options);
			}
			return convertView;
		}

		class Holder {
			View cont;
			ImageView imgView;
			TextView brandsNewTv;
			ImageView brandsFollowBtn;

		}
	};

	@Override
	public void onStart() {
		super.onStart();
		LogUtil.e("life", "onstart");
		// Created lazily so repeated starts enter the same page object.
		if (page_2 == null)
			page_2 = new CpPage(Cp.page.page_lux_brand_list);
		CpPage.enter(page_2);
	}

	@Override
	public void onStop() {
		LogUtil.e("life", "onstop");
		// Leaves the page only when the bottom bar's current index is 2.
		if ((mBaseActivity instanceof MainActivity) && (((MainActivity) mBaseActivity).mBottom.getCurrentIndex() == 2))
			CpPage.leave(page_2);
		super.onStop();
	}

	/**
	 * Entry point for the host: loads page 1 only when nothing is loaded. Unlike
	 * onActivityCreated, it resets mPageIndex first.
	 */
	public void startRequest() {
		if (mBaseActivity.mBrandsList.size() == 0) {
			mBaseActivity.mPageIndex = 0;
			queryBrands(mBaseActivity.mPageIndex + 1);
			mBaseActivity.showProgressDialog(getString(R.string.wait_moment), new BaseActivity.AlertDialogFragment.DialogListener() {
				@Override
				public void onClosed() {
					LogUtil.e("cancel", "brandsfragment cancel");
					mBrandsRequest.cancel();
				}

				@Override
				public void confrim() {

				}

				@Override
				public void cancel() {

				}
			});
		}
	}

	/**
	 * Entry point for the host, doing the same login check as onResume but without the deferred
	 * follow. A change with rows showing reloads page 1; otherwise rows are only rebound so icons
	 * match the entity flags.
	 */
	public void updateListView() {
		boolean login = VfashionApplication.isUserLogined();
		if (mCurLogin != login && mBaseActivity.mBrandsList.size() != 0) {
			mBaseActivity.mPageIndex = 0;
			queryBrands(mBaseActivity.mPageIndex + 1);
			mBaseActivity.showProgressDialog(getString(R.string.wait_moment), new BaseActivity.AlertDialogFragment.DialogListener() {
				@Override
				public void onClosed() {
					LogUtil.e("cancel", "brandsfragment cancel");
					mBrandsRequest.cancel();
				}

				@Override
				public void confrim() {

				}

				@Override
				public void cancel() {

				}
			});
		} else {
			mAdapter.notifyDataSetChanged();
		}
		// Recorded in both branches, so a login change while the list is empty triggers no later
		// reload here.
		mCurLogin = login;
	}

}
