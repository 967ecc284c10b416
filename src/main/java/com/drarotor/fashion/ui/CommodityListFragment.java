/*
 * Loads a brand's products page by page with a Volley GetProductListRequest and shows them in a
 * pull-to-refresh grid. The caller must pass the bundle through setmBundle before onCreate, which
 * reads BRAND_ID from it. The first page is requested in onActivityCreated. Pulling down reloads
 * from page 1, and pulling up appends the next page until the loaded count reaches the server
 * total. The response callback clears the list on a first page, keeps the first bulletin and calls
 * OnResponseListener, which is then dropped. A login change seen in onResume reloads the list.
 */
package com.drarotor.fashion.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.business.GetProductListRequest;
import com.drarotor.fashion.business.GetProductListResponse;
import com.drarotor.fashion.entity.ProductDetailEntity;
import com.drarotor.fashion.entity.ProductEntity;
import com.drarotor.fashion.utils.log.Cp;
import com.drarotor.fashion.widget.CommodityItem;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;

import java.util.ArrayList;

public class CommodityListFragment extends Fragment {
	private BaseActivity mBaseActivity;
	private GridView mGridView;
	private PullToRefreshGridView mRefreshView;
	private TextView mNotifyView;
	/**
	 * Receives at most one onNotify, because both callbacks set it to null afterwards;
	 * updateBullet can still fire before that.
	 */
	private OnResponseListener mListener;
	/**
	 * Number of pages already merged into mProducts; the next request asks for mRequestPage + 1,
	 * and 0 marks a fresh load that replaces the list.
	 */
	private int mRequestPage = 0;
	private String mBrandId;
	private GetProductListRequest mRequest;
	private RequestQueue mRequestQueue;
	private ArrayList<ProductEntity> mProducts = new ArrayList<ProductEntity>();
	private String mCategoryId ="";
	private Bundle mBundle;
	/**
	 * Login state at the last check, compared in onResume to spot a login or logout made on
	 * another screen.
	 */
	private boolean mCurLogin;
	/**
	 * Total product count from the last response, used to stop paging.
	 */
	private int mTotal;
	private ImageView mSortIcon;
	private CpPage page_2;
	private ProductDetailEntity.Bulletin mBulletin;
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must extend BaseActivity, because its progress dialog and image loader
		// are used.
		mBaseActivity = (BaseActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getmBundle();
		if(bundle != null){
			mBrandId = bundle.getString("BRAND_ID");
		}
		mCurLogin = VfashionApplication.isUserLogined();
		mRequestPage = 0;
		mTotal = 0 ;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.commodity_grid, null);
		initView(rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mRequestQueue = VfashionApplication.get().getRequestQueue();
		getProducts(mRequestPage+1);
		mBaseActivity.showProgressDialog(getString(R.string.wait_moment));
	}

	@Override
	public void onResume() {
		super.onResume();
		boolean login = VfashionApplication.isUserLogined();
		// Reloads only when the login state changed and products were already shown, so list
		// contents follow login (for example, logging in on another screen).
		if(mCurLogin != login && mProducts.size()> 0){
			mRequestPage = 0;
			getProducts(mRequestPage+1);
			mBaseActivity.showProgressDialog(getString(R.string.wait_moment));
		}
		mCurLogin = login;
	}

	private void initView(View view) {
		mRefreshView = (PullToRefreshGridView) view.findViewById(R.id.commodity_grid);
		mGridView = mRefreshView.getRefreshableView();
		mSortIcon = (ImageView) view.findViewById(R.id.commodity_sort_img);
		mNotifyView = (TextView) view.findViewById(R.id.no_commodity_text);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(mItemClickListener);
		mSortIcon.setOnClickListener(mClickListener);
		mRefreshView.setOnRefreshListener(mRefreshListener);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The page object is made once and then entered on each onStart and left on each onStop.
		if(page_2 == null){
			page_2 = new CpPage(Cp.page.page_lux_goods_list);
		}
		CpPage.property(page_2, mBrandId);
		CpPage.enter(page_2);
	}
	
	@Override
	public void onStop() {
		CpPage.leave(page_2);
		super.onStop();
	}
	private PullToRefreshBase.OnRefreshListener2<GridView> mRefreshListener=new PullToRefreshBase.OnRefreshListener2<GridView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
			mRequestPage = 0;
			getProducts(mRequestPage + 1);
			// A short page can lock the grid to PULL_FROM_START, so a reload restores pulling from
			// both ends.
			mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
			// With mTotal 20 and 16 products loaded the next page is fetched; at 20 of 20 the
			// refresh ends with a toast.
			if(mProducts.size() >= mTotal){
				mRefreshView.onRefreshComplete();
				Toast.makeText(mBaseActivity, getString(R.string.request_over), Toast.LENGTH_SHORT).show();
			}else{
				getProducts(mRequestPage+1);
			}
		}
		
	};

	private void getProducts(final int page) {
		// A new load cancels the request still in flight, so a stale page cannot be appended after
		// a reload.
		if(mRequest != null){
			mRequest.cancel();
		}
		mRequest = new GetProductListRequest(mBrandId ,mCategoryId,
				new Response.Listener<GetProductListResponse>() {
					@Override
					public void onResponse(GetProductListResponse response) {
						mBaseActivity.dismissProgressDialog();
						mRefreshView.onRefreshComplete();
						// Bulletins are read only from a first-page response, since mRequestPage
						// is still 0 until the increment below.
						if(response != null && mRequestPage == 0){
							ArrayList<ProductDetailEntity.Bulletin> bulletins = response.getBulletins();
							if(bulletins != null && bulletins.size() > 0){
								mBulletin = bulletins.get(0);
								if(mListener != null){
									mListener.updateBullet(mBulletin);
								}
							}
						}
						if(response != null && response.getProducts() != null){
							if(mRequestPage==0){
								mProducts.clear();
							}
							mTotal = response.getTotal();
							mProducts.addAll(response.getProducts());
							mAdapter.notifyDataSetChanged();
							// A page of fewer than 8 products is taken as the last one and turns
							// off pull-up; for example, 5 items leaves only pull-down.
							if(response.getProducts().size() < 8){
								mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
							if(mRequestPage != 0){
								// scroll the grid a little further once a later page has been appended
								Message msg = Message.obtain();
								// The offset is computed now, but the scroll runs on a later
								// message-loop pass, after the grid has handled
								// notifyDataSetChanged. For example, the rows move 120px further.
								msg.arg1 = 120;
								Handler handler = new Handler(){

									@Override
									public void handleMessage(Message msg) {
										super.handleMessage(msg);
										mGridView.smoothScrollBy(msg.arg1, 0);
									}
									
								};
								handler.sendMessage(msg);
							}
							// Incremented only after products arrive, so a failed or empty
							// response asks for the same page again.
							mRequestPage++;
						}
						
						if(mProducts.size() == 0){
							mNotifyView.setVisibility(View.VISIBLE);
						}else{
							mNotifyView.setVisibility(View.GONE);
						}
						if(mListener != null){
							mListener.onNotify(mProducts != null && mProducts.size() > 0);
							mListener = null;
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A null error leaves the progress dialog and the refresh state untouched.
						if(error == null){
							return;
						}
						mBaseActivity.dismissProgressDialog();
						mRefreshView.onRefreshComplete();
						if(mProducts.size() == 0){
							mNotifyView.setVisibility(View.VISIBLE);
						}else{
							mNotifyView.setVisibility(View.GONE);
						}
						if(mListener != null){
							mListener.onNotify(mProducts != null && mProducts.size() > 0);
							mListener = null;
						}
					}
				});
		mRequest.setPageIndex(page);
		// Signed-in users send their access token with the request.
		if(VfashionApplication.isUserLogined()){
			mRequest.setAccessToken(VfashionApplication.getUserInfo()
					.getAccessToken());
		}
		mRequestQueue.add(mRequest);
	}

	private BaseAdapter mAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return mProducts == null ? 0 : mProducts.size();
		}

		// Returns the position, not the product; click handling reads mProducts directly.
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.commodity_commo, null);
			}
			CommodityItem commo = (CommodityItem) convertView;
			ProductEntity product = mProducts.get(position);
			String lastPrice;
			// Shows the list price, falling back to the final price when the list price is empty.
			if(TextUtils.isEmpty(product.getList_price())){
				lastPrice = product.getFinalPrice();
			}else{
				lastPrice = product.getList_price();
			}
			
			// The item counts as available only when it is both in stock and salable.
			commo.setContent(product.isInStock() && product.isSalable(), null, product.getName(), lastPrice, product.getDiscount(), 
					product.getRegularPrice(), product.isSubscribe(), product.getList_label(), VfashionApplication.isUserLogined(),
										product.isHas_group_price(),product.hideDiscount());
			
			((BaseActivity)mBaseActivity).mImageLoader.displayImage(product.getImage(), commo.getImgView(), ((BaseActivity)mBaseActivity).options);
			return convertView;
		}
		
	};

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ProductEntity product = mProducts.get(position);
			Intent intent = new Intent(getActivity(),CommodityDetailActivity.class);
			intent.putExtra("COMMODITY_ID",product.getSku());
			intent.putExtra("BRAND_ID", mBrandId);
			intent.putExtra("PARENT_PAGE", "2");
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
		}
		
	}; 
	
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.commodity_sort_img:
				Intent intent = new Intent(getActivity(), CommodityClassifyActivity.class);
				intent.putExtra("BRAND_ID", mBrandId);
				intent.putExtra("CATEGORY_ID", mCategoryId);
				// The host activity receives the classify result under request code 1000.
				getActivity().startActivityForResult(intent, 1000);
				CpEvent.trig(Cp.event.active_lux_goods_list_category, mBrandId);
				getActivity().overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
				break;
			}
		}
	};

	/**
	 * Reloads from page 1 only when the category differs. It must run after the first load,
	 * because it uses mRequest.
	 */
	public void setCategoryId(String categoryId) {
		if(!mCategoryId.equals(categoryId)){
			mCategoryId = categoryId;
			mRequest.setBrand(mBrandId, mCategoryId);
			mRequestPage=0;
			getProducts(mRequestPage+1);
		}
	}

	/**
	 * Clears the paging state and list and rereads BRAND_ID from the bundle, but does not request
	 * a page or refresh the grid.
	 */
	public void resetData(){
		mRequestPage = 0;
		mTotal = 0;
		mProducts.clear();
		mBrandId = getmBundle().getString("BRAND_ID") ;
	}
	
	public Bundle getmBundle() {
		return mBundle;
	}
	
	public void setmBundle(Bundle mBundle) {
		this.mBundle = mBundle;
	}
	
	/**
	 * Host callbacks: onNotify says whether any products are shown, and updateBullet hands over
	 * the first bulletin of a first page.
	 */
	public static interface OnResponseListener{
		public void onNotify(boolean show);
		public void updateBullet(ProductDetailEntity.Bulletin bulletin);
		public void updateProductList(GetProductListResponse.ProductListEntity productUrlEntity);
	}

	public void setResponseListener(OnResponseListener listener){
		mListener = listener;
	}
}
