/*
 * Hosts one brand's pages in a three-tab ViewPager (product list, news and stores), each fragment
 * getting the brand id from the launching intent through a shared Bundle. The list fragment
 * reports back through mListResponseListener, which shows the o2o banner and the first bulletin,
 * and switches to the second tab when the list is empty. Fragment tags built while pages are
 * instantiated are kept in tagName and saved with the instance state. After recreation the
 * restored fragments are looked up by those tags and reused instead of being created again.
 * onResume refreshes the shopping-bag count in the header; both the header back button and the
 * back key can first open MainActivity before finishing.
 */
package com.drarotor.fashion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.business.CartnumberRequest;
import com.drarotor.fashion.business.CartnumberResponse;
import com.drarotor.fashion.business.GetProductListResponse;
import com.drarotor.fashion.entity.ProductDetailEntity;
import com.drarotor.fashion.ui.shoppingbag.ShoppingbagActivity;
import com.drarotor.fashion.utils.ListUtils;
import com.drarotor.fashion.utils.StringUtil;
import com.drarotor.fashion.widget.HeaderView;
import com.drarotor.fashion.widget.TabPageIndicator;
import com.jalsalia.sdk.viplog.CpPage;

import java.util.ArrayList;

public class CommodityActivity extends BaseActivity implements HeaderView.OnChildClickedListener {

    /**
     * Last list entity from the list fragment; the o2o banner's click listener reads its URL when
     * tapped, not when the listener is attached.
     */
    private GetProductListResponse.ProductListEntity productDetailEntity;

    private String mTitle;

    private String mBrandId;

    private HeaderView mHeadView;

    private ViewPager mViewPager;

    private TabPageIndicator mIndicator;

    private CommodityListFragment mListFragment;

    private CommodityNewsFragment mNewsFragment;

    private CommodityStoreFragment mStoreFragment;

    private FragmentPagerAdapter mPageAdapter;

    private RequestQueue mRequestQueue;

    private String[] mTitleArray;

    private ProductDetailEntity.Bulletin mBulletin;

    private TextView mBulletinView;

    private View mBulletinCont;

    private ImageView mBulletinCloseView;

    private LinearLayout o2oBulletLl;

    private TextView o2oBulletTv;

    /**
     * Read from the HOME_BACK extra; when true, leaving this screen also starts MainActivity with
     * HOME_INDEX 0.
     */
    private boolean isHomeBack;

    /**
     * One fragment tag per page position 0 to 2, filled by setFragmentTag as pages are
     * instantiated.
     */
    private String[] tagName = new String[3];

    private FragmentManager mFragmentManager;

    /** cpPage */
    private CpPage page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mTitle = intent.getStringExtra("BRAND_NAME");
        mBrandId = intent.getStringExtra("BRAND_ID");
        isHomeBack = intent.getBooleanExtra("HOME_BACK", false);
        // Supplies the tab titles; it needs at least three entries because getPageTitle indexes it
        // by positions 0 to 2.
        mTitleArray = getResources().getStringArray(R.array.commodity_tab_array);
        mFragmentManager = this.getSupportFragmentManager();
        setContentView(R.layout.commodity_layout);
        mHeadView = (HeaderView) findViewById(R.id.commodity_head);
        mBulletinCont = findViewById(R.id.commodity_list_bulletin_cont);
        mBulletinView = (TextView) findViewById(R.id.commodity_list_bulletin);
        mBulletinCloseView = (ImageView) findViewById(R.id.commodity_list_bulletin_close);
        mIndicator = (TabPageIndicator) findViewById(R.id.commodity_tab);
        mViewPager = (ViewPager) findViewById(R.id.commodity_pager);
        o2oBulletLl = (LinearLayout) findViewById(R.id.o2oBulletLl);
        o2oBulletTv = (TextView) findViewById(R.id.o2oBulletTv);
        // A limit of 2 keeps all three pages alive at once, since no page is more than two away
        // from the current one.
        mViewPager.setOffscreenPageLimit(2);
        if (savedInstanceState != null) {// reuse the fragments restored by the
                                         // fragment manager
            tagName = savedInstanceState.getStringArray("name");
            mListFragment = (CommodityListFragment) mFragmentManager
                    .findFragmentByTag(tagName[0]);
            mNewsFragment = (CommodityNewsFragment) mFragmentManager
                    .findFragmentByTag(tagName[1]);
            mStoreFragment = (CommodityStoreFragment) mFragmentManager
                    .findFragmentByTag(tagName[2]);
        }
        // Any fragment that was not found by its saved tag is created fresh.
        if (mListFragment == null) {
            mListFragment = new CommodityListFragment();
        }

        if (mNewsFragment == null) {
            mNewsFragment = new CommodityNewsFragment();
        }
        if (mStoreFragment == null) {
            mStoreFragment = new CommodityStoreFragment();
        }
        // One Bundle instance holding only BRAND_ID is handed to all three fragments.
        Bundle mBundle = new Bundle();
        mBundle.putString("BRAND_ID", mBrandId);
        mNewsFragment.setmBundle(mBundle);
        mListFragment.setmBundle(mBundle);
        mStoreFragment.setmBundle(mBundle);

        // The adapter's instantiateItem records each page's tag before the fragment is returned.
        mPageAdapter = new CommodityPageAdapter(mFragmentManager);
        mViewPager.setAdapter(mPageAdapter);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setOnPageChangeListener(null);
        mHeadView.setListener(this);
        // Title comes from BRAND_NAME; the other header slots are left empty.
        mHeadView.setHeader(0, mTitle, 0, null);
        // Only the list fragment reports back; the news and store fragments get no listener.
        mListFragment.setResponseListener(mListResponseListener);
        mBulletinView.setOnClickListener(mClickListener);
        mBulletinCloseView.setOnClickListener(mClickListener);
        mRequestQueue = VfashionApplication.get().getRequestQueue();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The same activity instance is reused for another brand: title, fragment data and bundle
        // are replaced, the adapter is set again and both pager and indicator go back to the first
        // tab.
        mTitle = intent.getStringExtra("BRAND_NAME");
        mBrandId = intent.getStringExtra("BRAND_ID");
        mHeadView.setHeader(0, mTitle, 0, null);
        mListFragment.resetData();
        mNewsFragment.resetData();
        mStoreFragment.resetData();
        Bundle mBundle = new Bundle();
        mBundle.putString("BRAND_ID", mBrandId);
        mNewsFragment.setmBundle(mBundle);
        mListFragment.setmBundle(mBundle);
        mStoreFragment.setmBundle(mBundle);
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(0);
        mIndicator.setCurrentItem(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart count is requested on every resume, so the header badge is refreshed each time
        // the screen returns to the foreground.
        getPackLists();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // page is set only through setCurrentPage; until a caller sets it, a restart logs no page
        // entry.
        if (page != null) {
            CpPage.enter(page);
        }
    }

    // for CpPage
    public void setCurrentPage(CpPage page) {
        this.page = page;
    }

    private void getPackLists() {
        CartnumberRequest request = new CartnumberRequest(
                new Response.Listener<CartnumberResponse>() {

                    @Override
                    public void onResponse(CartnumberResponse response) {
                        // Only code 1 updates the badge; failures and errors leave the previous
                        // number shown.
                        if (response != null && response.code == 1) {
                            mHeadView.setShopBagNumber(response.data.total);
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        mRequestQueue.add(request);
    }

    public CommodityListFragment.OnResponseListener mListResponseListener = new CommodityListFragment.OnResponseListener() {

        @Override
        public void onNotify(boolean isHas) {
            // An empty product list switches the pager to the news tab at index 1.
            if (!isHas) {
                mViewPager.setCurrentItem(1);
            }
        }

        @Override
        public void updateProductList(GetProductListResponse.ProductListEntity productUrlEntity) {
            productDetailEntity = productUrlEntity;
            if (productUrlEntity.o2o_bulletin != null) {// means that this is
                                                        // o2o
                o2oBulletLl.setVisibility(View.VISIBLE);
                // The banner becomes clickable, opening the URL in WebActivity, only when that URL
                // is non-empty.
                if(!TextUtils.isEmpty(productDetailEntity.o2o_bulletin.url)){
                    o2oBulletLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebActivity.enterByUrl(CommodityActivity.this, "", productDetailEntity.o2o_bulletin.url, true);
                        }

                    });
                }
                o2oBulletTv.setText(productUrlEntity.o2o_bulletin.content);
            } else {
                o2oBulletLl.setVisibility(View.GONE);
            }

            // Only the first bulletin is shown; empty content leaves the container's visibility as
            // it was.
            ArrayList<ProductDetailEntity.Bulletin> bulletin = productUrlEntity.bulletin;
            if (!ListUtils.isEmpty(bulletin)) {
                mBulletin = bulletin.get(0);
                if (!TextUtils.isEmpty(mBulletin.content)) {
                    mBulletinCont.setVisibility(View.VISIBLE);
                    mBulletinView.setText(mBulletin.content);
                    // can_close 0 hides the close button; any other value shows it.
                    if (mBulletin.can_close == 0) {
                        mBulletinCloseView.setVisibility(View.GONE);
                    } else {
                        mBulletinCloseView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        /**
         * 列表第一页带回的公告：有内容时显示，can_close为0时不显示关闭按钮
         */
        @Override
        public void updateBullet(ProductDetailEntity.Bulletin bulletin) {
            // mBulletin is replaced even when the content is empty, so a tap on a container
            // already showing then opens this bulletin's URL.
            mBulletin = bulletin;
            if (!TextUtils.isEmpty(mBulletin.content)) {
                mBulletinCont.setVisibility(View.VISIBLE);
                mBulletinView.setText(mBulletin.content);
                if (mBulletin.can_close == 0) {
                    mBulletinCloseView.setVisibility(View.GONE);
                } else {
                    mBulletinCloseView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.commodity_list_bulletin:
                    // A tap opens WebActivity only when a bulletin exists and its URL is
                    // non-empty.
                    if (mBulletin != null) {
                        Intent intent = new Intent(CommodityActivity.this, WebActivity.class);
                        intent.putExtra("WEB_URL", mBulletin.url);
                        if (!StringUtil.isEmpty(mBulletin.url)) {
                            startActivity(intent);
                        }
                    }
                    break;
                case R.id.commodity_list_bulletin_close:
                    // Closing only hides the container; a later bulletin update with content shows
                    // it again.
                    mBulletinCont.setVisibility(View.GONE);
                    break;
            }
        }

    };

    public void setFragmentTag(int viewId, long index, int position) {
        // Builds a tag in the same form FragmentPagerAdapter gives its fragments, so a pager with
        // view id 123 and item id 0 gives "android:switcher:123:0".
        tagName[position] = "android:switcher:" + viewId + ":" + index;
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        // The tags are stored in the same Bundle as the fragment state, so onCreate can find the
        // restored fragments by them.
        out.putStringArray("name", tagName);
        super.onSaveInstanceState(out);
    }

    /**
     * REQUEST_CODE and CATEGORY_CODE share the value 1000; onActivityResult checks only
     * REQUEST_CODE and handles only the CITY_CODE result.
     */
    public static final int REQUEST_CODE = 1000;
    public static final int CATEGORY_CODE = 1000;
    public static final int CITY_CODE = 1001;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            switch (resultCode) {
                    case CITY_CODE:
                        // A result without data clears the store fragment's city by passing nulls.
                        if (data == null) {
                            mStoreFragment.setCity(null, null);
                            break;
                        }
                        String city_id = data.getStringExtra("CITY_ID");
                        String city_Name = data.getStringExtra("CITY_NAME");
                        mStoreFragment.setCity(city_id,city_Name);
                        break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // header buttons: back, shopping bag, personal center
    @Override
    public boolean OnChildClick(View view) {
        // Header tags: 0 is back, 1 the shopping bag and 2 the personal center; other tags do
        // nothing.
        int position = (Integer) view.getTag();
        switch (position) {

            case 0:// back
                if (isHomeBack) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("HOME_INDEX", 0);
                    startActivity(intent);
                }
                finish();
                break;
            case 1:// go to shopping bag
                Intent intent = new Intent(this, ShoppingbagActivity.class);
                mViewPager.getCurrentItem();
                mAppCache.setShoppingBagPayReturnActclass(CommodityActivity.class,
                        "", mBrandId, mTitle);
                startActivity(intent);
                this.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
                break;
            case 2:// go to PersonalCenterActivity
                intent = new Intent(this, PersonalCenterActivity.class);
                startActivity(intent);
                this.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
                break;
        }
        return false;
    }

    // for CommodityActivity back
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity here, possibly after opening MainActivity; false is
        // returned for every key, including back.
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

    /**
     * The page count is fixed at three, and getItem hands out the fragment fields instead of
     * creating new ones, so the instances built or restored in onCreate are the ones shown.
     */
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
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = mListFragment;
                    break;
                case 1:
                    fragment = mNewsFragment;
                    break;
                case 2:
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
            // A tag is recorded each time a page is instantiated, from the pager's view id and the
            // page's getItemId.
            setFragmentTag(container.getId(), getItemId(position), position);
            return super.instantiateItem(container, position);
        }
    }

}
