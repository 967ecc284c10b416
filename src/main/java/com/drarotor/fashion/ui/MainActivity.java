/*
 * Hosts four bottom tabs (home, category, brands, personal) in one container and swaps their
 * fragments by detaching the current one and attaching or adding the target, using the fragment
 * class name as the tag. A tab change goes from onSelect, called by the bottom bar or by onResume,
 * into selectFragment. selectFragment records mCurFragment and mCurFragmentIndex and then rebuilds
 * the header through resetHeadView. New intents, activity results and launch extras only set
 * mCurFragmentIndex, and the next onResume applies it. Most tab switches also open a CpPage stat
 * page, kept in page_2 so that onRestart can enter it again.
 */
package com.drarotor.fashion.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.entity.BrandsEntity;
import com.drarotor.fashion.manager.VfashionManager;
import com.drarotor.fashion.manager.model.result.CheckVersionResult;
import com.drarotor.fashion.ui.fragment.BaseFragment;
import com.drarotor.fashion.utils.AndroidPlatformUtil;
import com.drarotor.fashion.utils.AppUpdate;
import com.drarotor.fashion.utils.PreferencesKeeper;
import com.drarotor.fashion.utils.StringUtil;
import com.drarotor.fashion.utils.log.Cp;
import com.drarotor.fashion.widget.CustomBottomLayout;
import com.drarotor.fashion.widget.HeaderView;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements CustomBottomLayout.OnBottomSelectListener, HeaderView.OnHeaderClickListener {
    public static final int INDEX_HOME = 0;
    public static final int INDEX_CLASSIFY = 1;
    public static final int INDEX_BRANDS = 2;
    public static final int INDEX_PERSONAL = 3;
    /**
     * -1 means no tab has been chosen yet. onResume treats any value outside 0..3 as the home tab,
     * and onCreate, onNewIntent and onActivityResult set this field so the next onResume opens a given tab.
     */
    private int mCurFragmentIndex = -1;
    /**
     * Chooses which brand fragment the brands tab shows: true for BrandsListFragment, false for
     * BrandsDetailFragment. switchPage sets it from the requested class, and the header's left
     * button on the brands tab flips it.
     */
    private boolean isBrandList = true;
    public static final String LAUNCH_URL = "launch_url";
    /**
     * Request codes checked in onActivityResult. A successful login result makes the next onResume
     * open the personal tab, and a successful logout result makes it open the home tab.
     */
    public static final int TO_START_LOGIN = 22;
    public static final int TO_START_LOGOUT = 23;
    public CustomBottomLayout mBottom;
    public View mFrameCont;
    public View mMainContainer;
    /**
     * 旧版品牌页BrandsFragment的分页数据，放在宿主里以便页面重建后沿用
     */
    public ArrayList<BrandsEntity> mBrandsList = new ArrayList<BrandsEntity>();
    public int mPageIndex;
    public int mTotal;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. It is zero until the
     * first press, so the first press always only shows the hint.
     */
    private long firstTimeOfClickBackKey;
    private HeaderView mHeadView;
    private HeaderViewTitleListener mTitleListener;
    private Fragment mCurFragment;
    private FragmentManager mFragmentManager;
    /**
     * Tags of fragments restored from saved state, with each tag added only once.
     */
    private ArrayList<String> mFragmentHolder = new ArrayList<String>();
    /**
     * Survey link stored by initHomeTitleBar. When it is non-empty, the home header shows an
     * activity icon on the left that opens this link.
     */
    private String surveyUrl;

    /**
     * Stat page of the most recently selected tab. onSelect and the brand toggle replace it, and
     * onRestart enters it again.
     */
    CpPage page_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        Intent intent = getIntent();
        mFrameCont = findViewById(R.id.tabcontent);
        mMainContainer = findViewById(R.id.main_container);
        mBottom = (CustomBottomLayout) findViewById(R.id.tab_bar);

        mHeadView = (HeaderView) findViewById(R.id.commodity_detail_head);
        mHeadView.setVisibility(View.VISIBLE);
        mBottom.setOnSelListener(this);
        mFragmentManager = getSupportFragmentManager();
        mHeadView.setListener(this);
        // After recreation, the fragment manager already holds the old fragments, so they are
        // shown or hidden by tag before any tab is selected.
        if (savedInstanceState != null) {
            initFragmentStatus(savedInstanceState);
        }
        // Tab requested by the launching intent. It is -1 when absent, and onResume turns that
        // into the home tab.
        mCurFragmentIndex = intent.getIntExtra("INDEX_MAIN_FRAGMENT", -1);
        String webPageUrl = intent.getStringExtra("NOTIFICATION_PAGE");
        String entityId = intent.getStringExtra("NOTIFICATION_ENTITYID");
        // Push targets handed to this activity open a web page on top of it. A page URL takes
        // precedence over an entity id.
        if (!TextUtils.isEmpty(webPageUrl) || !TextUtils.isEmpty(entityId)) {
            gotoPushPage(webPageUrl, entityId);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a cached result that asks for an upgrade pops the update dialog
        // again each time the screen returns.
        checkVersion();
        int index = 0;
        // Example: a value of 3 opens the personal tab, while -1 or 7 falls back to home.
        if (-1 != mCurFragmentIndex && mCurFragmentIndex >= 0 && mCurFragmentIndex <= 3){
            index = mCurFragmentIndex;
        }
        // onSelect swaps the fragment and stat page, and selectedIndex moves the bottom highlight.
        // selectFragment does nothing when the requested fragment is already current.
        onSelect(index);
        mBottom.selectedIndex(index);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Enters the last tab's stat page again when the activity comes back from another screen,
        // but not when onNewIntent set isOnNewIntent. The flag is cleared right after, so it
        // affects only one restart.
        if (null != page_2 && !isOnNewIntent) {
            CpPage.enter(page_2);
        }
        isOnNewIntent = false;
    }

    private boolean isOnNewIntent = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 页面调用参数处理类
        setIntent(intent);
        if (intent != null) {
            //是否专属特权跳转
            final boolean gotoPersonalSpecialRight = intent.getBooleanExtra("PersonalSpecialRight", false);
            final int tabIndex = intent.getIntExtra("TabIndex", 0);

            if (gotoPersonalSpecialRight){
                // Opens the special rights screen on top of this activity at the given tab, which
                // is 0 when absent.
                PersonalSpecialRightsActivity.enter(MainActivity.this, tabIndex);
            }

            isOnNewIntent = true;
            final Bundle data = intent.getExtras();
            if (data != null) {
                // getInt returns 0 when the key is missing, so a new intent that has extras but no
                // tab index sends onResume to the home tab.
                mCurFragmentIndex = data.getInt("INDEX_MAIN_FRAGMENT");
            }

        }
    }

    /**
     * Builds a new fragment for a tab index. Index 2 follows isBrandList, and any unknown index
     * gets a home fragment.
     */
    public Fragment createFragment(int index) {
        BaseFragment f;
        switch (index) {
            case INDEX_HOME:
                f = new HomeFragment();
                break;
            case INDEX_CLASSIFY:
                f = new ClassifyFragment();
                break;
            case INDEX_BRANDS:
                if (isBrandList) {
                    f = new BrandsListFragment();
                } else {
                    f = new BrandsDetailFragment();
                }
                break;
            case INDEX_PERSONAL:
                f = new PersonalCenterFragment();
                break;
            default:
                f = new HomeFragment();
                break;
        }

        return f;
    }

    /**
     * Shows the fragment tagged fragment_name in R.id.tabcontent. An existing fragment with that
     * tag is attached again; otherwise a new one from createFragment is added under that tag. The
     * previous fragment is detached, not removed, so it stays in the manager and can be attached
     * later. Indexes outside 0..3 are ignored, and so is a request for the fragment that is
     * already current.
     */
    public void selectFragment(int which, String fragment_name) {
        if (which < 0 || which > 3) {
            return;
        }
        FragmentManager fm = this.getSupportFragmentManager();
        Fragment newFragment = fm.findFragmentByTag(fragment_name);
        FragmentTransaction ft = fm.beginTransaction();
        if ((mCurFragment == null) || newFragment != mCurFragment) {
            if ((mCurFragment != null)) {
                ft.detach(mCurFragment);
            }
            if (newFragment != null) {
                ft.attach(newFragment);
            } else {
                newFragment = createFragment(which);
                ft.add(R.id.tabcontent, newFragment, fragment_name);
            }
            // commitAllowingStateLoss lets a switch run after onSaveInstanceState without
            // throwing, but such a switch may be missing from the saved state.
            ft.commitAllowingStateLoss();
            mCurFragment = newFragment;
            mCurFragmentIndex = which;

            // Runs after mCurFragment is set, because the category branch of resetHeadView reads
            // its title from the new fragment.
            resetHeadView(which);

        }
    }

    /**
     * 切换到cls所在的页签。cls须是四个页签之一的Fragment，其他类按首页处理；data未使用。
     */
    public void switchPage(Class<? extends Fragment> cls, Bundle data) {
        // Example: BrandsDetailFragment.class gives index 2 and sets isBrandList to false. Any
        // class that is not one of the four keeps index 0 but is still tagged with its own name.
        int which = INDEX_HOME;
        if (cls == ClassifyFragment.class) {
            which = INDEX_CLASSIFY;
        } else if (cls == BrandsListFragment.class || cls == BrandsDetailFragment.class) {
            which = INDEX_BRANDS;
            isBrandList = cls == BrandsListFragment.class;
        } else if (cls == PersonalCenterFragment.class) {
            which = INDEX_PERSONAL;
        }
        selectFragment(which, cls.getName());
    }

    /**
     * Rebuilds the header for a tab: its type, title, left icon and the title click icon, all of
     * which differ between tabs.
     */
    public void resetHeadView(int which) {
        switch (which) {
            case INDEX_HOME:
                final String titleHome = AndroidPlatformUtil.getAppName(this);
                mHeadView.setVisibility(View.VISIBLE);
                mHeadView.initType(7);
                mHeadView.setHeader(0, titleHome, R.drawable.icon_shoppingbag, null);
                mHeadView.initTitleIcon(View.GONE);

                // With a survey link, home switches to header type 10. It shows the selected icon
                // once the saved link equals the current one, which happens after the link has
                // been opened from the header; a new link brings back the normal icon.
                if (!TextUtils.isEmpty(surveyUrl)) {
                    mHeadView.initType(10);
                    if (surveyUrl.equals(PreferencesKeeper.getData(MainActivity.this, "KEY_SURVEY_URL"))) {
                        mHeadView.setHeader(R.drawable.nav_ico_activity_sel, null, 0, null);
                    } else {
                        mHeadView.setHeader(R.drawable.nav_ico_activity_nor, null, 0, null);
                    }
                }
                break;
            case INDEX_CLASSIFY:
                mHeadView.initType(7);
                mHeadView.setVisibility(View.VISIBLE);
                // When called from selectFragment, mCurFragment is already the category fragment,
                // so this cast holds.
                mHeadView.setTitleStr(((ClassifyFragment) mCurFragment).getCurTitle());
                // Taps on the title icon go to the listener registered through
                // setHeaderViewTitleListener. Nothing is called until a listener is set.
                mHeadView.initTitleIcon(View.VISIBLE, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mTitleListener != null) {
                            mTitleListener.onClick();
                        }
                    }
                });
                break;
            case INDEX_BRANDS:
                String titleBrands = "品牌";
                mHeadView.initType(10);
                mHeadView.setVisibility(View.VISIBLE);
                // The left icon follows isBrandList and matches the icons that onHeaderClicked
                // sets when it toggles the brand view.
                mHeadView.setHeader(isBrandList ? R.drawable.nav_icon_img_view : R.drawable.nav_icon_sort_view, titleBrands, 0, null);
                mHeadView.initTitleIcon(View.GONE);
                break;
            case INDEX_PERSONAL:
                String titleCenter = "我的";
                mHeadView.initType(7);
                mHeadView.setHeader(0, titleCenter, 0, null);
                mHeadView.initTitleIcon(View.GONE);
                break;
        }
    }

    /**
     * Opens a WebActivity for a push. A non-empty page URL wins; otherwise a non-empty entity id
     * is opened by id. When both are empty, nothing happens.
     */
    private void gotoPushPage(String page, String entityId) {
        if (TextUtils.isEmpty(page)) {
            if (!TextUtils.isEmpty(entityId)) {
                WebActivity.enterByEntityId(this, entityId, true);
            }
        } else {
            WebActivity.enterByUrl(this, "", page, false);
        }
    }

    /**
     * Restores visibility from the lists written by onSaveInstanceState. The fragment whose tag
     * ends with the saved current tag is shown and becomes mCurFragment, and every other listed
     * fragment is hidden. Tags with no fragment in the manager are skipped. mFragmentManager and
     * mBottom must already be set, as onCreate does before calling this.
     */
    private void initFragmentStatus(Bundle savedInstanceState) {
        ArrayList<String> fragments = savedInstanceState.getStringArrayList("fragments");
        String curFragment = savedInstanceState.getString("currentFragment");
        int curIndex = savedInstanceState.getInt("currentIndex");
        if (fragments != null) {
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            Fragment fragment;
            for (int i = 0; i < fragments.size(); i++) {
                String fragName = fragments.get(i);
                if (fragName.endsWith(curFragment)) {
                    fragment = mFragmentManager.findFragmentByTag((fragName));
                    if (null != fragment) {
                        fragmentTransaction.show(fragment);
                        mCurFragment = fragment;
                        mBottom.selectedIndex(curIndex);
                    }
                } else {
                    fragment = mFragmentManager.findFragmentByTag((fragName));
                    if (null != fragment) {
                        fragmentTransaction.hide(fragment);
                    }
                }
                if (!mFragmentHolder.contains(fragName)) {
                    mFragmentHolder.add(fragName);
                }
            }
            fragmentTransaction.commit();
        }
    }

    /**
     * Handles a tab selection: records in the application whether home is showing, selects the
     * fragment and opens the tab's stat page. Returns true when the tab switched. For the personal
     * tab without a login, it starts login instead, returns false and leaves the current fragment
     * in place.
     */
    @Override
    public boolean onSelect(int which) {
        boolean handled = false;

        // NotificationActivity reads this flag through isIsInMain when deciding how to route a
        // push.
        VfashionApplication.getInstance().setIsInMain(which == 0);
        switch (which) {
            case 0:
                selectFragment(0, HomeFragment.class.getName());
                // Passes the stored field back in, so this redraws the survey header only when a
                // link is already stored.
                initHomeTitleBar(surveyUrl);
                handled = true;
                page_2 = new CpPage(Cp.page.page_lux_home);
                CpPage.enter(page_2);
                break;
            case 1:
                selectFragment(1, ClassifyFragment.class.getName());
                handled = true;
                page_2 = new CpPage(Cp.page.page_lux_goods_list_category);
                CpPage.enter(page_2);
                break;
            case 2:
                if (isBrandList) {
                    selectFragment(2, BrandsListFragment.class.getName());
                    page_2 = new CpPage(Cp.page.page_lux_brand_list);
                    CpPage.enter(page_2);
                } else {
                    selectFragment(2, BrandsDetailFragment.class.getName());
                    page_2 = new CpPage(Cp.page.page_lux_brand_list_detail);
                    CpPage.enter(page_2);
                }
                handled = true;
                break;
            case 3:
                if (!Session.isLogin()) {
                    // The login callback only shows a toast and does not switch to the personal
                    // tab.
                    VfashionManager.login(this, new SessionCallback() {

                        @Override
                        public void callback(UserEntity userEntity) {
                            if (Session.isLogin()) {
                                ToastUtils.showToast("登录成功");
                            }
                        }
                    });
                } else {
                    selectFragment(3, PersonalCenterFragment.class.getName());
                    handled = true;
                    page_2 = new CpPage(Cp.page.page_lux_user_center);
                    CpPage.enter(page_2);
                }
                break;
        }

        return handled;
    }

    /**
     * Dispatches header taps by the Integer tag of the clicked view. Tag 1 opens the cart, tag 5
     * forwards to the title listener while the category tab is current, and tag 0 is the left
     * button, whose action depends on the bottom tab. Always returns false.
     */
    @Override
    public boolean onHeaderClicked(View view) {
        int index = (Integer) view.getTag();
        switch (index) {
            case 1:
                // Registers this activity with the app cache before the cart opens.
                mAppCache.setShoppingBagPayReturnActclass(MainActivity.class, "", "", "");
                Cart.enterCart(this);
                break;
            case 4:
                if (mCurFragment instanceof HomeFragment) {
                }
                break;
            case 5:
                if (INDEX_CLASSIFY == mCurFragmentIndex) {
                    if (null != mTitleListener) {
                        mTitleListener.onClick();
                    }
                }
                break;
            case 0:
                switch (mBottom.getCurrentIndex()) {
                    case 2:
                        // On the brands tab, the left button flips between the list and detail
                        // fragments. Each has its own tag, so both stay in the manager across
                        // flips.
                        isBrandList = !isBrandList;
                        if (isBrandList) {
                            selectFragment(2, BrandsListFragment.class.getName());
                            mHeadView.setLeftIcon(R.drawable.nav_icon_img_view);
                        } else {
                            selectFragment(2, BrandsDetailFragment.class.getName());
                            mHeadView.setLeftIcon(R.drawable.nav_icon_sort_view);
                        }
                        CpEvent.trig(Cp.event.active_lux_brandrec_switch_click, null);
                        page_2 = new CpPage(Cp.page.page_lux_brand_list);
                        CpPage.enter(page_2);
                        CpPage.leave(page_2);
                        break;
                    case 0:
                        // On home, saving the link marks the survey as opened, so the header shows
                        // the selected icon until a different link arrives.
                        PreferencesKeeper.saveData(this, "KEY_SURVEY_URL", surveyUrl);
                        mHeadView.setLeftIcon(R.drawable.nav_ico_activity_sel);
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("WEB_URL", surveyUrl);
                        startActivity(intent);
                        CpEvent.trig(Cp.event.active_lux_home_research, null);
                        break;
                }
                break;
        }

        return false;

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves only the current fragment's tag, so initFragmentStatus shows that one after
        // recreation. Nothing is saved before a tab has been selected.
        if (mCurFragment != null && mCurFragment.getTag() != null) {
            ArrayList<String> fragments = new ArrayList<String>();
            fragments.add(mCurFragment.getTag());
            outState.putStringArrayList("fragments", fragments);
            outState.putString("currentFragment", mCurFragment.getTag());
            outState.putInt("currentIndex", mCurFragmentIndex);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only sets the index. The switch happens in onResume, which runs after this result is
        // delivered.
        if (resultCode == Activity.RESULT_OK && requestCode == TO_START_LOGIN) {
            mCurFragmentIndex = INDEX_PERSONAL;
        }else if(resultCode == Activity.RESULT_OK && requestCode == TO_START_LOGOUT){
            mCurFragmentIndex = INDEX_HOME;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Two back presses within 2500 ms exit the app. The first press records the time and shows the
     * hint; the second finishes every activity in the inherited activities list and this one, then
     * kills the process. Example: presses at 10,000 and 12,000 ms exit, but presses at 10,000 and
     * 13,000 ms only show the hint again.
     */
    @Override
    public void onBackPressed() {
        // 此处考虑用二次点击确认以处理
        if (!isFinishing()) {
            long backTime = System.currentTimeMillis();
            if (backTime - firstTimeOfClickBackKey <= 2500) {
                for (Activity activity : activities) {
                    activity.finish();
                }
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            } else {
                firstTimeOfClickBackKey = backTime;
                Toast.makeText(this, R.string.hint_exit, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Stores a non-empty survey link and, when the bottom bar is on home, switches the header to
     * type 10 with the app name as title and the icon chosen by the saved link. An empty link is
     * ignored, and any earlier link is kept.
     */
    public void initHomeTitleBar(String surveyUrl) {
        if (!StringUtil.isEmpty(surveyUrl)) {
            this.surveyUrl = surveyUrl;
            if (mBottom.getCurrentIndex() == 0) {
                String titleBrands = AndroidPlatformUtil.getAppName(this);
                mHeadView.initType(10);
                mHeadView.setVisibility(View.VISIBLE);
                if (surveyUrl.equals(PreferencesKeeper.getData(MainActivity.this, "KEY_SURVEY_URL"))) {
                    mHeadView.setHeader(R.drawable.nav_ico_activity_sel, titleBrands, 0, null);

                } else {
                    mHeadView.setHeader(R.drawable.nav_ico_activity_nor, titleBrands, 0, null);

                }
            }
        }
    }

    public HeaderView getmHeadView() {
        return mHeadView;
    }

    /**
     * Only one listener is kept: a new call replaces the old one, and null turns off title taps.
     */
    public void setHeaderViewTitleListener(HeaderViewTitleListener mTitleListener) {
        this.mTitleListener = mTitleListener;
    }

    /**
     * Callback for taps on the category title icon, or on the header view tagged 5 while the
     * category tab is current.
     */
    public interface HeaderViewTitleListener {
        public void onClick();

    }

    /**
     * With a cached result from AppUpdate, the dialog pops only when the result's upgrade field is
     * "1". Without a cached result, the check asks the server and pops the dialog for any non-null
     * reply, without reading the upgrade field here. Failures are ignored.
     */
    protected void checkVersion() {
        if (AppUpdate.getCheckResult() != null) {
            CheckVersionResult result = AppUpdate.getCheckResult();

            if (result.data != null && "1".equals(result.data.upgrade)) {
                AppUpdate.popUpdateDialog(this, result.data);
            }

        } else {
            AppUpdate.checkVersion(this, new VipAPICallback() {
                @Override
                public void onSuccess(Object response) {
                    CheckVersionResult result = (CheckVersionResult) response;
                    if (result != null) {
                        AppUpdate.popUpdateDialog(MainActivity.this, result.data);

                    }
                }

                @Override
                public void onFailed(VipAPIStatus error) {

                }
            });
        }

    }
}
