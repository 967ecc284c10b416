/*
 * Shows one brand's pages in a ViewPager with a tab indicator, a header and a bulletin strip, and
 * is launched through startMe with the brand id, the brand name and a home-return flag as extras.
 * onCreate reads those extras, builds or recovers the page fragments, gives each the same bundle
 * holding the brand id, and wires up the adapter, indicator and header. The adapter records each
 * page fragment's FragmentManager tag as it instantiates it. onSaveInstanceState stores those tags
 * so a recreated activity can find the restored fragments instead of creating duplicates.
 * onNewIntent reuses the instance for another brand by resetting the fragments' data and returning
 * to the first page.
 */
package com.drarotor.fashion.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.cart.Cart;
import com.drarotor.fashion.R;
import com.drarotor.fashion.manager.model.result.BulletinEntity;
import com.drarotor.fashion.widget.BulletinLayout;
import com.drarotor.fashion.widget.HeaderView;
import com.drarotor.fashion.widget.TabPageIndicator;
import com.jalsalia.sdk.viplog.CpPage;

public class BrandTabActivity extends BaseActivity implements HeaderView.OnHeaderClickListener,
		BrandGoodsListFragment.OnResponseListener {
	/**
	 * Request code that onActivityResult reacts to; results under any other request code are only
	 * passed on to super.
	 */
	public static final int REQUEST_CODE = 1000;
	public static final int CATEGORY_CODE = 1000;
	/**
	 * Result code meaning a city was picked; its Intent carries CITY_ID and CITY_NAME extras.
	 */
	public static final int CITY_CODE = 1001;
	private FragmentManager mFragmentManager;
	private FragmentPagerAdapter mPageAdapter;
	private ViewPager mViewPager;
	private String mBrandName, mBrandId;
	private String[] mTitleArray;
	private BrandGoodsListFragment mListFragment;
	private CommodityNewsFragment mNewsFragment;
	private CommodityStoreFragment mStoreFragment;
	/**
	 * When true, leaving by header button 0 or the back key first opens MainActivity with
	 * HOME_INDEX 0.
	 */
	private boolean isHomeBack;

	private TabPageIndicator mIndicator;
	private BulletinLayout mBulletinLayout;

	private HeaderView mHeadView;
	private CpPage page;

	public static void startMe(Context from, String brandId, String brandsNM) {
		startMe(from, brandId, brandsNM, false);
	}

	public static void startMe(Context from, String brandId, String brandsNM, boolean isHomeBack){
		Intent intent = new Intent(from, BrandTabActivity.class);
		intent.putExtra("BRAND_ID", brandId);
		intent.putExtra("BRAND_NAME", brandsNM);
		intent.putExtra("HOME_BACK", isHomeBack);
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so a
		// service or application context gets that flag while an Activity gets 0.
		intent.addFlags(from instanceof Activity ?  0 : Intent.FLAG_ACTIVITY_NEW_TASK);
		from.startActivity(intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mBrandName = intent.getStringExtra("BRAND_NAME");
		mBrandId = intent.getStringExtra("BRAND_ID");
		isHomeBack = intent.getBooleanExtra("HOME_BACK", false);
		mTitleArray = getResources().getStringArray(R.array.commodity_tab_array);
		mFragmentManager = getSupportFragmentManager();
		setContentView(R.layout.commodity_layout);
		mHeadView = (HeaderView) findViewById(R.id.commodity_head);
		mBulletinLayout = (BulletinLayout) findViewById(R.id.layout_bulletin);
		mIndicator = (TabPageIndicator) findViewById(R.id.commodity_tab);
		mViewPager = (ViewPager) findViewById(R.id.commodity_pager);
		// Keeps up to two pages on each side of the current one alive, so neither page is torn
		// down while swiping.
		mViewPager.setOffscreenPageLimit(2);
		// After recreation the FragmentManager has already restored the page fragments, and
		// looking them up by the saved tags reuses them instead of adding second copies. Only two
		// tags are saved, so the store fragment is always created anew.
		if (savedInstanceState != null) {
			tagName = savedInstanceState.getStringArray("name");
			mListFragment = (BrandGoodsListFragment) mFragmentManager.findFragmentByTag(tagName[0]);
			mNewsFragment = (CommodityNewsFragment) mFragmentManager.findFragmentByTag(tagName[1]);
		}
		if (mListFragment == null) {
			mListFragment = new BrandGoodsListFragment();
		}
		if (mNewsFragment == null) {
			mNewsFragment = new CommodityNewsFragment();
		}
		if (mStoreFragment == null) {
			mStoreFragment = new CommodityStoreFragment();
		}

		// Every page fragment shares one bundle that holds only the brand id, and it is set here
		// before the adapter is attached.
		Bundle bundle = new Bundle();
		bundle.putString("BRAND_ID", mBrandId);
		mNewsFragment.setmBundle(bundle);
		mListFragment.setBundle(bundle);
		mStoreFragment.setmBundle(bundle);

		mPageAdapter = new CommodityPageAdapter(mFragmentManager);
		mViewPager.setAdapter(mPageAdapter);

		mIndicator.setViewPager(mViewPager);
		mIndicator.setOnPageChangeListener(null);

		mHeadView.setListener(this);
		mHeadView.setHeader(0, mBrandName, 0, null);
		mHeadView.updateCartInfo();
		
		// Lets the goods list report back through onNotify and updateBulletin.
		mListFragment.setResponseListener(this);
	}

	@Override
	public void onNotify(boolean hasContent) {
		// When the goods list reports no content, the pager jumps to page 1, the news page.
		if (!hasContent) {
			mViewPager.setCurrentItem(1);
		}
	}

	@Override
	public void updateBulletin(BulletinEntity bulletin) {
		mBulletinLayout.setBulletinData(bulletin);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Handles a new brand sent to an existing instance. The new id replaces the shared bundle
		// and each fragment drops its data. Setting the same adapter again makes the pager lay out
		// its pages anew, and then both the pager and the indicator return to page 0.
		super.onNewIntent(intent);
		mBrandName = intent.getStringExtra("BRAND_NAME");
		mBrandId = intent.getStringExtra("BRAND_ID");
		mHeadView.setHeader(0, mBrandName, 0, null);
		Bundle bundle = new Bundle();
		bundle.putString("BRAND_ID", mBrandId);
		mNewsFragment.setmBundle(bundle);
		mListFragment.setBundle(bundle);
		mStoreFragment.setmBundle(bundle);
		mListFragment.resetData();
		mNewsFragment.resetData();
		mStoreFragment.resetData();
		mViewPager.setAdapter(mPageAdapter);
		mViewPager.setCurrentItem(0);
		mIndicator.setCurrentItem(0);
	}
	
	// number of fragments whose tags are kept across state saves
	private final int TAG_COUNT = 2;
	/**
	 * Filled by setFragmentTag as pages are instantiated; index i holds the tag of page i.
	 */
	private String[] tagName = new String[TAG_COUNT];
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-enters the page stored by setCurrentPage when the activity returns from being
		// stopped; nothing happens if none was set.
		if(page != null){
			CpPage.enter(page);
		}
	}
	
	public void setCurrentPage(CpPage page){
		this.page = page;
	}
	
	public void setFragmentTag(int id, long index, int pos){
		// Builds the same tag that FragmentPagerAdapter gives the fragments it adds. For example,
		// container id 7 and item id 1 give android:switcher:7:1. pos must be below TAG_COUNT or
		// the array store throws.
		tagName[pos] = "android:switcher:" + id + ":" + index;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stored before super so the tags land in the bundle that onCreate later reads under
		// "name".
		outState.putStringArray("name", tagName);
		super.onSaveInstanceState(outState);
	}

	private class CommodityPageAdapter extends FragmentPagerAdapter {
		public CommodityPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTitleArray[position];
		}

		@Override
		public int getCount() {
			// Two pages are shown, so getItem and getPageTitle receive positions 0 and 1.
			return TAG_COUNT;
		}

		@Override
		public Fragment getItem(int i) {
			// Returns the fragments held by the activity rather than new ones; any position
			// outside 0 to 2 falls back to the goods list.
			Fragment fragment = null;
			switch (i) {
			case 0:// 0 刚刚上市（商品列表）
				fragment = mListFragment;
				break;
			case 1:// 1 品牌新闻
				fragment = mNewsFragment;
				break;
			case 2:// 2 体验商店
				fragment = mStoreFragment;
				break;
			default:
				fragment = mListFragment;
				break;
			}

			return fragment;

		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Records the tag before the superclass looks up or adds the fragment. getItemId
			// defaults to the position, so page 0 in container 7 is tagged android:switcher:7:0.
			setFragmentTag(container.getId(), getItemId(position), position);
			return super.instantiateItem(container, position);
		}
	} 

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a CITY_CODE result is handled. A null Intent clears the store fragment's city by
		// passing nulls for both id and name.
		if (requestCode == REQUEST_CODE) {
			switch (resultCode) {
			case CITY_CODE:
				if (data == null) {
					mStoreFragment.setCity(null, null);
					break;
				}
				String city_id = data.getStringExtra("CITY_ID");
				String city_Name = data.getStringExtra("CITY_NAME");
				mStoreFragment.setCity(city_id, city_Name);
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onHeaderClicked(View v) {
		// Each clickable header view carries an Integer tag: 0 is back, 1 the cart, 2 the personal
		// center.
		int id = (Integer) v.getTag();
		switch (id) {
		case 0:
			if (isHomeBack) {
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("HOME_INDEX", 0);
				startActivity(intent);
			}
			finish();
			break;
		case 1:
			Cart.enterCart(this);
			break;
		case 2:
			Intent intent = new Intent(this, PersonalCenterActivity.class);
			startActivity(intent);
			this.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
			break;
		}
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like header tag 0: it optionally reopens MainActivity on its first tab,
		// then finishes. Other keys get no handling here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isHomeBack) {
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("HOME_INDEX", 0);
				startActivity(intent);
			}
			finish();
		}
		return false;
	}

}
