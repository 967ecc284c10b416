/*
 * Shows the user's orders in three swipeable pages (unpaid, not yet received, all) backed by
 * fragments from the SDK's FragmentCreator, with a row of text labels and an indicator above a
 * ViewPager. Creating the screen refreshes order data through Order.refreshOrder, then builds the
 * pager and opens it on the all-orders page. The page-change listener moves the indicator while
 * dragging and colours the selected page's label. The back key, header tag 0 and onBackPressed all
 * end in finish.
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
import android.widget.TextView;

import com.synerel.sdk.cart.ui.fragment.OrderAllFragment;
import com.synerel.sdk.cart.ui.fragment.OrderUnPaidFragment;
import com.synerel.sdk.cart.ui.fragment.OrderUnReceiveFragment;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.order.Order;
import com.drarotor.fashion.R;
import com.drarotor.fashion.widget.HeaderView;
import com.drarotor.fashion.widget.ViewPagerIndicator;
import com.jalsalia.sdk.viplog.CpPage;

import java.util.ArrayList;
import java.util.List;

public class VfashionOrderActivity extends BaseActivity implements HeaderView.OnHeaderClickListener, View.OnClickListener{

    private HeaderView headerView;

    /**
     * The TAB constants are indices shared by mFragments and tvArrays, so the order of fragment
     * adds and label lookups must match them.
     */
    protected final int TAG_NUM = 3;
    protected final int TAB_ORDER_UNPAID = 0;
    protected final int TAB_ORDER_UNRECEIVE = 1;
    protected final int TAB_ORDER_ALL = 2;

    protected ArrayList<Fragment> mFragments;
    protected TextView[] tvArrays;
    protected ViewPager mViewPager;
    protected ViewPagerIndicator mIndicator;
    protected int currentPosition = TAB_ORDER_ALL;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK only when the context is not an Activity, since Android requires
     * a new task to start an activity from such a context.
     */
    public static void startMe(Context context) {
        context.startActivity(new Intent(context, VfashionOrderActivity.class)
                .addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vfashion_order);

        headerView = (HeaderView) findViewById(R.id.headerView);
        headerView.setListener(this);
        headerView.setTitleStr(getString(R.string.new_personal_order_list));

        // Label slots follow the tab constants: 0 unpaid, 1 not received, 2 all.
        tvArrays = new TextView[TAG_NUM];
        tvArrays[0] = (TextView) findViewById(R.id.order_unpaid_tv);
        tvArrays[1] = (TextView) findViewById(R.id.order_unreceive_tv);
        tvArrays[2] = (TextView) findViewById(R.id.order_all_tv);

        Order.refreshOrder(this);
        initViewPager();
    }

    protected void initViewPager() {

        mFragments = new ArrayList<Fragment>();

        // 全部
        OrderAllFragment orderAllFragment =
            (OrderAllFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderAllFragment);
        // Each cast assumes FragmentCreator returns the SDK class matching the requested fragment
        // type.
        OrderUnPaidFragment orderUnPaidFragment =
            (OrderUnPaidFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderUnPaidFragment);
        OrderUnReceiveFragment orderUnReceiveFragment = (OrderUnReceiveFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderUnReceiveFragment);
        // This add order fixes the page positions: unpaid 0, not received 1, all 2.
        mFragments.add(orderUnPaidFragment);
        mFragments.add(orderUnReceiveFragment);
        mFragments.add(orderAllFragment);

        mViewPager = (ViewPager) findViewById(R.id.order_list_pager);
        mIndicator = (ViewPagerIndicator) findViewById(R.id.order_list_tab);

        mViewPager.setAdapter(new OrderFragmentPagerAdapter(getSupportFragmentManager(), mFragments));
        // Opens on page 2, the same value currentPosition starts with.
        mViewPager.setCurrentItem(TAB_ORDER_ALL);
        mViewPager.setOnPageChangeListener(new OrderPageChangeListener());

        for (int i = 0; i < tvArrays.length; i++) {

            // A final copy of i is captured so each label's listener scrolls smoothly to its own
            // page.
            final int INDEX = i;
            tvArrays[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(INDEX, true);
                }
            });
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Records leaving the page with CpPage before the activity stops.
        CpPage.leave(lp_account);
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key on key-down and routes it to onBackPressed, which finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onHeaderClicked(View v) {
        int id = (Integer) v.getTag();
        switch (id) {
            case 0:
                onBackPressed();
                break;
        }
        return true;
    }

    public class OrderPageChangeListener implements ViewPager.OnPageChangeListener {

        public OrderPageChangeListener() {
            super();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Passes position and fractional offset so the indicator follows the drag between
            // tabs.
            mIndicator.scroll(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {

            // Stores the page, then resets each non-null label to text_color1 and recolours only
            // the selected one gold.
            currentPosition = position;

            for (int i = 0; i < tvArrays.length; i++) {

                if (tvArrays[i] != null) {
                    tvArrays[i].setTextColor(getResources().getColor(R.color.text_color1));
                    if (i == position) {
                        tvArrays[i].setTextColor(getResources().getColor(R.color.gold_txt_color));
                    }
                }

            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Page positions map directly onto indices of the supplied fragment list, and the page count
     * is its size.
     */
    class OrderFragmentPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments;

        public OrderFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        
    }

}
