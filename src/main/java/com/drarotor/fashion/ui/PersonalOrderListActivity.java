/*
 * Shows the user's order list as a single B2cOrderFragment placed in frame_container, and reloads
 * it after a child screen returns RESULT_OK for TO_START_REFRESH. The fragment is added under a
 * tag kept in tagName, which is saved in onSaveInstanceState and read back in onCreate. That lets
 * a recreated activity reuse the fragment the FragmentManager restored instead of creating a
 * second one. Back handling from both the header and the hardware key either finishes or returns
 * to MainActivity's first tab, depending on the IS_FROM_PERSONAL_CENTER launch extra.
 */
package com.drarotor.fashion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.drarotor.fashion.R;
import com.drarotor.fashion.utils.LogUtil;
import com.drarotor.fashion.widget.HeaderView;
import com.jalsalia.sdk.viplog.CpPage;

/**
 * 订单列表界面
 *
 */
public class PersonalOrderListActivity extends BaseActivity {

    private HeaderView headerView;
    private B2cOrderFragment mB2cFragment;

    private String[] mTitleArray;
    private FragmentManager mFragmentManager;
    private FragmentPagerAdapter mPageAdapter;

    private int txtColorBlack;
    private int txtColorWhite;
    private Handler mHandler;

    /**
     * Fragment tags by page index; only index 0 is written or read here, and the array is
     * persisted under the "name" key across recreation.
     */
    private String tagName[] = new String[3];

    private boolean isFromPersonalCenter = false;

    public static final int TO_START_REFRESH = 0x21;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        mTitleArray = getResources().getStringArray(R.array.shoppingbag_tab_array);
        mFragmentManager = getSupportFragmentManager();
        setContentView(R.layout.personal_order_list_layout);

        // True when launched with IS_FROM_PERSONAL_CENTER; decides whether back simply finishes or
        // opens MainActivity.
        isFromPersonalCenter = getIntent().getBooleanExtra("IS_FROM_PERSONAL_CENTER", false);

        txtColorWhite = getResources().getColor(R.color.white);
        txtColorBlack = getResources().getColor(R.color.black);

        headerView = (HeaderView) findViewById(R.id.headerView);
        headerView.setListener(mHeadListener);
        headerView.setTitleStr(getString(R.string.new_personal_order_list));

        // On recreation the saved tag locates the fragment the FragmentManager already restored,
        // so its state is kept.
        if (savedInstanceState != null) {
            tagName = savedInstanceState.getStringArray("name");
            mB2cFragment = (B2cOrderFragment) mFragmentManager.findFragmentByTag(tagName[0]);
        }

        // Fresh start, or no fragment found under the saved tag: create one and set tagName[0] to
        // "android:switcher:0".
        if (mB2cFragment == null) {
            mB2cFragment = B2cOrderFragment.newInstance();
            setFragmentTag(0);
        }

        mPageAdapter = new OrderListPageAdapter(mFragmentManager);
        // Adding under the tag is what lets the lookup above find this fragment after recreation;
        // commitAllowingStateLoss lets the commit proceed even after state has been saved, in
        // which case the transaction is not part of the saved state.
        mFragmentManager.beginTransaction().replace(R.id.frame_container, mB2cFragment, tagName[0]).commitAllowingStateLoss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super so the tags are in the bundle that onCreate receives on recreation.
        outState.putStringArray("name", tagName);
        super.onSaveInstanceState(outState);
    }

    private HeaderView.OnHeaderClickListener mHeadListener = new HeaderView.OnHeaderClickListener() {
        @Override
        public boolean onHeaderClicked(View v) {
            Intent intent;
            // Header views carry an Integer tag; 0 is the back action, and other tags do nothing
            // but are still reported as handled by returning true.
            switch ((Integer) v.getTag()) {
                case 0:
                    if (isFromPersonalCenter) {
                        finish();
                    } else {
                        intent = new Intent(PersonalOrderListActivity.this, MainActivity.class);
                        // CLEAR_TOP drops activities above an existing MainActivity; HOME_INDEX 0
                        // selects its first tab.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("HOME_INDEX", 0);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        CpPage.leave(lp_account);
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of back is intercepted, taking the same branch as header tag 0; every
        // other key goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent;
            if (isFromPersonalCenter) {
                finish();
            } else {
                intent = new Intent(PersonalOrderListActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("HOME_INDEX", 0);
                startActivity(intent);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Pager adapter over the one order page: getCount is 1, and getItem returns mB2cFragment for
     * position 0 and null for any other position.
     */
    private class OrderListPageAdapter extends FragmentPagerAdapter {

        public OrderListPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleArray[position];
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = mB2cFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Records the tag FragmentPagerAdapter uses for the page before the superclass looks
            // the fragment up or adds it, e.g. container id 100 and item id 0 give
            // "android:switcher:100:0".
            setFragmentTag(container.getId(), getItemId(position), position);
            return super.instantiateItem(container, position);
        }
    }

    public void setFragmentTag(int viewId, long id, int index) {
        tagName[index] = "android:switcher:" + viewId + ":" + id;
    }

    /**
     * Shorter tag form used when the fragment is added straight to frame_container; index 0 gives
     * "android:switcher:0".
     */
    public void setFragmentTag(int index) {
        tagName[index] = "android:switcher:" + index;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        LogUtil.e("result", resultCode + "");
        // 0x21 is 33; any other request code or a non-OK result only reaches super.
        if (resultCode == RESULT_OK && requestCode == TO_START_REFRESH) {
            // After 500 ms, reloads only if the fragment still exists and is visible; clearData
            // runs first so the fetched orders start from an empty list.
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    if (mB2cFragment != null && mB2cFragment.isVisible()) {
                        mB2cFragment.clearData();
                        mB2cFragment.startGetOrderList();
                    }
                }
            }, 500);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
