/*
 * Runs the shopping bag screen: a ViewPager with two tabs, online purchase and fitting, shown
 * through a TabPageIndicator whose titles come from mTitleArray and may carry an item count in
 * full-width brackets. The two fragments live in fields; after recreation they are found again in
 * the FragmentManager by tags that instantiateItem records and onSaveInstanceState stores. Code
 * holding the handler from getMyHandler sends numbered messages that recompute a tab title or the
 * edit button's visibility, and each message ends by refreshing the adapter and indicator. Each
 * onStart asks the server for cart counts and logs page entry, and the edit/done button switches
 * the current tab's fragment in and out of editing.
 */
package com.drarotor.fashion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.business.CartnumberRequest;
import com.drarotor.fashion.business.CartnumberResponse;
import com.drarotor.fashion.entity.CouponEntity;
import com.drarotor.fashion.entity.LoginUserEntity;
import com.drarotor.fashion.entity.ProductListEntity;
import com.drarotor.fashion.utils.StringUtil;
import com.drarotor.fashion.utils.log.Cp;
import com.drarotor.fashion.widget.TabPageIndicator;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for clicks on both the close button and the edit/done label.
 */
public class ShoppingbagActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private FragmentManager mFragmentManager;
    private TabPageIndicator mIndicator;
    private FragmentPagerAdapter mPageAdapter;
    private TextView cbMiddfy;
    private ImageButton btClose;

    private RequestQueue mRequestQueue;

    private ShoppingbagOnlineFragment onlineFragment;
    private ShoppingbagFittingFragment fittingFragment;

    /**
     * Index of the selected tab, 0 for online and 1 for fitting; it changes only in
     * onPageSelected, so it stays 0 until the first page selection.
     */
    private int mPosition;

    /**
     * Counts shown in the tab titles; on a new instance both are still zero when onCreate reads
     * them, so the first titles carry no count.
     */
    private int numOnline;
    private int numFitting;

    private String item0;
    private String item1;

    /**
     * Filled by setFragmentTag as "android:switcher:<containerId>:<itemId>", the tag
     * FragmentPagerAdapter gives its fragments.
     */
    private String[] tagName = new String[2];// 对应Fragment的Tag,用于做Fragment缓存处理

    /**
     * Tab titles returned by getPageTitle; edits show only after notifyDataSetChanged on both the
     * adapter and the indicator.
     */
    private String[] mTitleArray = new String[2];
    private CpPage pageShoppingbag;
    private CpEvent eventShoppingbag;
    private String parentPageName;
    private String shoppingBagProperty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.shoppingbag);

        // Shared queue that getPackLists uses for the cart-count request.
        mRequestQueue = VfashionApplication.get().getRequestQueue();

        mIndicator = (TabPageIndicator) findViewById(R.id.commodity_tab);
        mViewPager = (ViewPager) findViewById(R.id.commodity_pager);
        btClose = (ImageButton) findViewById(R.id.btClose);
        cbMiddfy = (TextView) findViewById(R.id.cbMiddfy);
        cbMiddfy.setOnClickListener(this);
        btClose.setOnClickListener(this);

        // With a count of 3 the title becomes the online text followed by "（3）"; with zero it is
        // the plain text.
        if (numOnline == 0) {
            item0 = getResources().getString(R.string.shopping_online_txt);
        } else {
            item0 = getResources().getString(R.string.shopping_online_txt) + "（" + numOnline + "）";
        }
        if (numFitting == 0) {
            item1 = getResources().getString(R.string.shopping_fitting_txt);
        } else {
            item1 = getResources().getString(R.string.shopping_fitting_txt) + "（" + numFitting + "）";
        }

        mTitleArray[0] = item0;
        mTitleArray[1] = item1;

        mFragmentManager = getSupportFragmentManager();

        // After recreation the FragmentManager already holds the old fragments under the saved
        // tags, so reusing them keeps the adapter from returning new instances that are never
        // attached.
        if (null != savedInstanceState) {
            tagName = savedInstanceState.getStringArray("name");
            // 寻找Fragment对象
            onlineFragment = (ShoppingbagOnlineFragment) mFragmentManager.findFragmentByTag(tagName[0]);
            fittingFragment = (ShoppingbagFittingFragment) mFragmentManager.findFragmentByTag(tagName[1]);
        }

        // Fresh fragments are made on first launch or when the tag lookup finds nothing.
        if (onlineFragment == null) {
            onlineFragment = new ShoppingbagOnlineFragment();
        }

        if (fittingFragment == null) {
            fittingFragment = new ShoppingbagFittingFragment();
        }

        // The adapter must come after both fragment fields are set, because getItem returns those
        // fields.
        mPageAdapter = new CommodityPageAdapter(mFragmentManager);
        mViewPager.setAdapter(mPageAdapter);

        mIndicator.setViewPager(mViewPager);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                if (mPosition == 0) {
                    if (onlineFragment.modigyState()) {
                        cbMiddfy.setText(getResources().getString(R.string.done));
                    } else {
                        cbMiddfy.setText(getResources().getString(R.string.edit));
                    }
                    CpEvent.trig(Cp.event.active_lux_cart_onlinebuytab, null);
                    viewModifyOnline();
                } else {
                    if (fittingFragment.modigyState()) {
                        cbMiddfy.setText(getResources().getString(R.string.done));
                    } else {
                        cbMiddfy.setText(getResources().getString(R.string.edit));
                    }
                    CpEvent.trig(Cp.event.active_lux_cart_tryweartab, null);
                    viewModifyFitting();
                }
            }

        });

        // Only the extra "flagPageCurrent" equal to "1" opens the fitting tab; a missing or other
        // value opens the online tab.
        Intent intent = getIntent();
        if (null != intent) {
            String pageCurrent = intent.getStringExtra("flagPageCurrent");
            if (!StringUtil.isEmpty(pageCurrent) && pageCurrent.equals("1")) {
                mIndicator.setCurrentItem(1);
            } else {
                mIndicator.setCurrentItem(0);
            }
        }

        setMyHandler(myHandler);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reloads only the visible tab's fragment and sets isFirstEnter on the other one.
        // getIntent is not replaced here, so onStart keeps reading the extras of the intent that
        // created the activity.
        super.onNewIntent(intent);
        // 当前在购物袋下面
        if (mPosition == 0) {
            // 在线购买
            onlineFragment.refreshData();
            fittingFragment.isFirstEnter = true;
        } else {
            // 试穿
            fittingFragment.refreshData();
            onlineFragment.isFirstEnter = true;
        }
    }

    /**
     * pos indexes tagName, so only 0 and 1 fit, matching getCount. With the default item id equal
     * to the position, the fitting tab's tag ends in ":1".
     */
    public void setFragmentTag(int id, long index, int pos) {
        tagName[pos] = "android:switcher:" + id + ":" + index;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 将存储的Tag写在String数组里
        outState.putStringArray("name", tagName);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btClose:
                // 销毁此Activity
                finish();
                break;
            case R.id.cbMiddfy:
                CpEvent.trig(Cp.event.active_lux_cart_edit, null);
                // The label text is the editing state: edit means not editing. Going from done
                // back to edit on the online tab calls updateShoppingbagNumDec when the used list
                // has items and the adapter's isFlagChange is false.
                if (cbMiddfy.getText().toString().equals(getResources().getString(R.string.edit))) {
                    cbMiddfy.setText(getResources().getString(R.string.done));
                } else {
                    cbMiddfy.setText(getResources().getString(R.string.edit));
                    if (mPosition == 0) {
                        List<ProductListEntity> listUsed = onlineFragment.getmProductsUsed();
                        boolean flag = onlineFragment.getMyAdapterUsed().isFlagChange();
                        if (listUsed != null && listUsed.size() > 0 && !flag) {
                            onlineFragment.updateShoppingbagNumDec(listUsed, false);
                        }
                    }
                }
                // In both directions the current tab's fragment is told to switch its item
                // editing.
                if (mPosition == 0) {
                    onlineFragment.modityOnlineItem();
                } else {
                    fittingFragment.modityFittingItem();
                }
                break;
            default:
                break;
        }
    }

    // 通过接口获取购物袋数量
    private void getPackLists() {

        // Runs only for a logged-in user; the user id and access token both come from the stored
        // user info.
        if (VfashionApplication.isUserLogined()) {
            LoginUserEntity user = VfashionApplication.getUserInfo();
            String uid = user.getUserId();
            CartnumberRequest mCartnumberRequest = new CartnumberRequest(uid, new Response.Listener<CartnumberResponse>() {

                @Override
                public void onResponse(CartnumberResponse response) {
                    if (null != response) {
                        // Code "1" counts as success: o2o becomes the fitting count and b2c the
                        // online count. The titles come from mTitleArray, which this callback does
                        // not change, so the refresh redraws the existing titles.
                        if (response.getCode().equals("1")) {
                            numFitting = response.getO2o_cart_number();
                            numOnline = response.getB2c_cart_number();
                            item0 = getResources().getString(R.string.shopping_online_txt);
                            item1 = getResources().getString(R.string.shopping_fitting_txt);
                            mPageAdapter.notifyDataSetChanged();
                            mIndicator.notifyDataSetChanged();

                            if (numOnline == 0) {
                                if (onlineFragment.getMyAdapterUsed() != null) {
                                }
                            }

                        }
                    }
                }
            }, new Response.ErrorListener() {

                // Errors are ignored, so the counts keep their earlier values.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            mCartnumberRequest.setAccessToken(VfashionApplication.getUserInfo().getAccessToken());
            mRequestQueue.add(mCartnumberRequest);
        }

    }

    /**
     * Dispatches on msg.what. Codes 0, 3, 5 and 7 recompute the online title from different
     * fragment sources, 4 and 6 adjust the fitting title, 1, 2 and 8 run the view refresh helpers.
     * Created on the UI thread, it runs its messages there.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Count from the lost-items adapter, e.g. "4" sets numOnline to 4 and the title to the
            // online text plus "（4）"; an empty string leaves everything unchanged.
            if (msg.what == 0) {
                String onlineNum = onlineFragment.getMyAdapterLosed().getProductsSize();
                if (!StringUtil.isEmpty(onlineNum)) {
                    numOnline = Integer.valueOf(onlineNum);
                    if (numOnline == 0) {
                        mTitleArray[0] = getResources().getString(R.string.shopping_online_txt);
                    } else {
                        mTitleArray[0] = getResources().getString(R.string.shopping_online_txt) + "（" + numOnline + "）";
                    }
                }
            }
            if (msg.what == 1) {
                viewModifyOnline();
            }
            if (msg.what == 2) {
                viewModifyFitting();
            }
            // Same as code 0 but counts the used-items adapter.
            if (msg.what == 3) {
                String onlineNum = onlineFragment.getMyAdapterUsed().getProductsSize();
                if (!StringUtil.isEmpty(onlineNum)) {
                    numOnline = Integer.valueOf(onlineNum);
                    if (numOnline == 0) {
                        mTitleArray[0] = getResources().getString(R.string.shopping_online_txt);
                    } else {
                        mTitleArray[0] = getResources().getString(R.string.shopping_online_txt) + "（" + numOnline + "）";
                    }
                }

            }
            // One fitting item removed: a count of 2 becomes 1 and shows "（1）", and 1 becomes 0
            // and shows the plain text.
            if (msg.what == 4) {
                numFitting--;
                if (numFitting == 0) {
                    mTitleArray[1] = getResources().getString(R.string.shopping_fitting_txt);
                } else {
                    mTitleArray[1] = getResources().getString(R.string.shopping_fitting_txt) + "（" + numFitting + "）";
                }

            }
            // Same as code 0 but takes the size from the fragment itself.
            if (msg.what == 5) {
                String onlineNum = onlineFragment.getProductsSize();
                if (!StringUtil.isEmpty(onlineNum)) {
                    numOnline = Integer.valueOf(onlineNum);
                    if (numOnline == 0) {
                        mTitleArray[0] = getResources().getString(R.string.shopping_online_txt);
                    } else {
                        mTitleArray[0] = getResources().getString(R.string.shopping_online_txt) + "（" + numOnline + "）";
                    }
                }
            }
            // The cleared amount is subtracted only for display; numFitting is unchanged, so
            // numFitting 5 with getNumClear 2 shows "（3）", and numFitting 0 shows the plain text.
            if (msg.what == 6) {
                // 换购物袋逻辑后的处理逻辑
                int numChange = fittingFragment.getNumClear();
                if (numFitting == 0) {
                    mTitleArray[1] = getResources().getString(R.string.shopping_fitting_txt);
                } else {
                    mTitleArray[1] = getResources().getString(R.string.shopping_fitting_txt) + "（" + (numFitting - numChange) + "）";
                }
            }
            // Uses the fragment's pager count directly without storing it in numOnline.
            if (msg.what == 7) {
                int onlineNum = onlineFragment.getNumOnlineViewpage();
                if (onlineNum == 0) {
                    mTitleArray[0] = getResources().getString(R.string.shopping_online_txt);
                } else {
                    mTitleArray[0] = getResources().getString(R.string.shopping_online_txt) + "（" + onlineNum + "）";
                }
                mPageAdapter.notifyDataSetChanged();
                mIndicator.notifyDataSetChanged();
            }
            if (msg.what == 8) {
                viewModifyFitting2();
            }
            // Runs for every message, including unknown codes, so any title change becomes
            // visible.
            mPageAdapter.notifyDataSetChanged();
            mIndicator.notifyDataSetChanged();

        }
    };

    /**
     * Always two pages, backed by the activity's fragment fields; FragmentPagerAdapter calls
     * getItem only when no fragment with the page's tag is already in the FragmentManager.
     */
    private class CommodityPageAdapter extends FragmentPagerAdapter {
        public CommodityPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = onlineFragment;
                    break;
                case 1:
                    fragment = fittingFragment;
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleArray[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 在此获取Fragment对应的Tag
            setFragmentTag(container.getId(), getItemId(position), position);
            return super.instantiateItem(container, position);
        }

    }

    /**
     * Gives other code the handler for sending the numbered update messages.
     */
    public Handler getMyHandler() {
        return myHandler;
    }

    public void setMyHandler(Handler myHandler) {
        this.myHandler = myHandler;
    }

    /**
     * Each start requests the counts again and logs page entry with the parent page name from the
     * intent. A non-empty property is set on the event, which is then ended and started again.
     */
    @Override
    public void onStart() {
        super.onStart();
        getPackLists();
        if (pageShoppingbag == null) {
            pageShoppingbag = new CpPage(Cp.page.page_lux_cart);
        }
        Intent intent = getIntent();
        parentPageName = intent.getStringExtra("PARENT_PAGE_SHOPPINGBAG");
        shoppingBagProperty = intent.getStringExtra("PROPERTY_SHOPPINGBAG");

        CpPage.parent(pageShoppingbag, parentPageName);
        CpPage.enter(pageShoppingbag);

        if (!StringUtil.isEmpty(shoppingBagProperty)) {
            if (eventShoppingbag == null) {
                eventShoppingbag = new CpEvent(Cp.event.active_lux_cart);
            }
            CpEvent.property(eventShoppingbag, shoppingBagProperty);
            CpEvent.end(eventShoppingbag);
            CpEvent.start(eventShoppingbag);
        }
    }

    @Override
    protected void onStop() {
        // Leaves the page logged in onStart.
        CpPage.leave(pageShoppingbag);
        super.onStop();
    }

    /**
     * The online count is the used plus lost list sizes: 2 used and 1 lost show "（3）" with the
     * button visible, and both empty hide the button and show the plain text.
     */
    private void viewModifyOnline() {
        ArrayList<ProductListEntity> productsList = onlineFragment.getmProductsUsed();
        ArrayList<ProductListEntity> productsListLost = onlineFragment.getmProductsLosed();
        if (productsList != null && productsList.size() == 0 && productsListLost != null && productsListLost.size() == 0) {
            this.cbMiddfy.setVisibility(View.INVISIBLE);
            mTitleArray[0] = getResources().getString(R.string.shopping_online_txt);
        } else {
            this.cbMiddfy.setVisibility(View.VISIBLE);
            int numH = Integer.valueOf(productsList.size()) + Integer.valueOf(productsListLost.size());
            mTitleArray[0] = getResources().getString(R.string.shopping_online_txt) + "（" + numH + "）";
        }
        // Once the used adapter exists, its counts and the lost adapter's counts decide the button
        // visibility, overriding the list check above.
        if (onlineFragment.getMyAdapterUsed() != null) {
            int productsNum = onlineFragment.getMyAdapterUsed().getCount();
            int productsNumLosted = onlineFragment.getMyAdapterLosed().getCount();
            if (productsNum == 0 && productsNumLosted == 0) {
                this.cbMiddfy.setVisibility(View.INVISIBLE);
            } else {
                this.cbMiddfy.setVisibility(View.VISIBLE);
            }
        }
        mPageAdapter.notifyDataSetChanged();
        mIndicator.notifyDataSetChanged();
    }

    /**
     * Sets only the button visibility from the group counts, and only once the main adapter
     * exists; titles are untouched.
     */
    private void viewModifyFitting() {
        if (fittingFragment.getmAdapter() != null) {
            int groupNum = fittingFragment.getmAdapter().getGroupCount();
            int grounNumInvailed = fittingFragment.getmAdapterInvalid().getGroupCount();
            if (groupNum == 0 && grounNumInvailed == 0) {
                this.cbMiddfy.setVisibility(View.INVISIBLE);
            } else {
                this.cbMiddfy.setVisibility(View.VISIBLE);
            }
        }

    }

    // 计算购物袋数量
    private void viewModifyFitting2() {
        // A null adapter counts as zero. Two valid groups and one invalid show "（3）"; when both
        // are zero the button hides and the title keeps its old text. The handler refreshes the
        // views after this call.
        int groupNum = 0;
        int grounNumInvailed = 0;
        if (fittingFragment.getmAdapter() != null) {
            groupNum = fittingFragment.getmAdapter().getGroupCount();
        }
        if (fittingFragment.getmAdapterInvalid() != null) {
            grounNumInvailed = fittingFragment.getmAdapterInvalid().getGroupCount();
        }

        if (groupNum == 0 && grounNumInvailed == 0) {
            this.cbMiddfy.setVisibility(View.INVISIBLE);
        } else {
            this.cbMiddfy.setVisibility(View.VISIBLE);
            mTitleArray[1] = getResources().getString(R.string.shopping_fitting_txt) + "（" + (groupNum + grounNumInvailed) + "）";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A coupon screen returning OK under request 10000 passes its non-empty activated list to
        // the online fragment, which then requests coupons again.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10000) {
                // 优惠券返回数据线上的购买
                ArrayList<CouponEntity> list = data.getParcelableArrayListExtra("ACTIVATED_COUPON_LIST");
                if (null != list && list.size() > 0) {
                    onlineFragment.notifyCouponListView(list);
                    onlineFragment.requestCoupons(false);
                }
            }
        }
        // Called for every result, so other request codes still reach the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
