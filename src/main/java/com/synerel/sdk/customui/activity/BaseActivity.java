/*
 * Base screen that wraps subclass content under a SimpleTitleBar and drives setup in a fixed
 * order. onCreate builds the layout and title bar, calls initSDKTitleBar, initView, initListener
 * and initData, then registers a local broadcast receiver. BaseFragments are tracked as they
 * attach, and title bar clicks go to those still added and controlling the bar; the left button
 * falls back to finish(). Other lifecycle hooks report page entry on resume and optional
 * foreground and background switches, and unregister the receiver on destroy.
 */
package com.synerel.sdk.customui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.customui.titlebar.SimpleTitleBar;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK界面的基类<br>
 * 布局由provideLayoutResId（或provideContentView）提供，放在SDK标题栏下面；onCreate中依次调用
 * initSDKTitleBar、initView、initListener、initData。<br>
 * 标题栏左右按钮回调onLeftClicked/onRightClicked，
 * canFragmentControlSDKTitleBar为true时交给其中的BaseFragment处理。
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * 没有界面内容（布局为0且provideContentView为null）时为null
     */
    protected SimpleTitleBar mSDKTitleBar;

    /**
     * 最近一次统计的页面
     */
    protected CpPage page;

    /**
     * Non-null only from a registerBroadcast call that found actions until onDestroy.
     */
    protected BroadcastReceiver mLocalReceiver;

    /**
     * 已经attach到本界面的BaseFragment
     */
    protected List<BaseFragment> mBaseFragments = new ArrayList<BaseFragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutResId = provideLayoutResId();
        // provideContentView is consulted only when no layout id is given, so a non-zero layout
        // always wins.
        View contentView = layoutResId == 0 ? provideContentView() : null;
        // Without a layout and a content view the activity has no window content and no title bar.
        if (layoutResId != 0 || contentView != null) {
            // SimpleTitleBar.from below finds the title bar in this window, so building it must
            // come after setContentView.
            setContentView(R.layout.root_container);
            ViewGroup content = (ViewGroup) findViewById(R.id.root_container_content);
            if (layoutResId != 0) {
                // attachToRoot true places the inflated layout straight into the content slot.
                LayoutInflater.from(this).inflate(layoutResId, content, true);
            } else {
                content.addView(contentView);
            }

            mSDKTitleBar = SimpleTitleBar.from(this).title(getTitle())
                    .leftSide().icon(R.drawable.titlebar_back).click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onLeftClicked();
                        }
                    }).rightSide().click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onRightClicked();
                        }
                    }).build();
            // 右侧按钮默认不显示，需要时由子类或fragment设置
            mSDKTitleBar.setRightVisibility(View.GONE);
            // Hiding leaves mSDKTitleBar set, so fragments can still reach it through
            // getSDKTitleBar.
            mSDKTitleBar.setVisibility(hasSDKTitleBar() ? View.VISIBLE : View.GONE);
        }

        // Runs even when no content was set, so overrides must allow mSDKTitleBar to be null.
        initSDKTitleBar();
        initView(savedInstanceState);
        initListener();
        initData(savedInstanceState);

        // Registered after the init methods, so no broadcast is delivered before they have run.
        registerBroadcast();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isCpEnabled()) {
            // wake and back are paired across onStart and onStop.
            CpFrontBack.wake(getParent(), this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isCpEnabled()) {
            CpFrontBack.back(getParent(), this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String pageName = getStatisticsPageName();
        if (!TextUtils.isEmpty(pageName)) {
            // A new CpPage is made on every resume and kept in page as the latest one. For
            // example, page name "cart" becomes CpConfig.page_prefix + "cart".
            page = new CpPage(CpConfig.page_prefix + pageName);
            CpPage.enter(page);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocalReceiver != null) {
            LocalBroadcasts.unregisterLocalReceiver(mLocalReceiver);
            // Null marks that no receiver is registered any more.
            mLocalReceiver = null;
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // The list only grows here; getTitleBarFragments filters out fragments that are no longer
        // added.
        if (fragment instanceof BaseFragment) {
            mBaseFragments.add((BaseFragment) fragment);
        }
    }

    /**
     * 界面布局，为0时使用provideContentView
     */
    protected abstract int provideLayoutResId();

    /**
     * provideLayoutResId为0时的界面内容，为null时界面没有内容
     */
    protected View provideContentView() {
        return null;
    }

    /**
     * 是否统计界面的前后台切换
     */
    protected boolean isCpEnabled() {
        return false;
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initListener();

    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 设置标题栏，默认标题为界面的title
     */
    protected void initSDKTitleBar() {
    }

    /**
     * 是否显示SDK标题栏，默认显示
     */
    protected boolean hasSDKTitleBar() {
        return true;
    }

    public SimpleTitleBar getSDKTitleBar() {
        return mSDKTitleBar;
    }

    /**
     * 是否允许界面中的fragment控制标题栏，默认允许
     */
    public boolean canFragmentControlSDKTitleBar() {
        return true;
    }

    /**
     * 标题栏左侧按钮：交给控制标题栏的fragment处理，没有这样的fragment时关闭界面
     */
    public void onLeftClicked() {
        // With no controlling fragment the activity finishes. Otherwise every controlling fragment
        // gets the click and the activity stays open: for example, two added controlling fragments
        // both see onLeftClicked, and finish() is not called.
        List<BaseFragment> fragments = getTitleBarFragments();
        if (fragments.isEmpty()) {
            finish();
        } else {
            for (BaseFragment fragment : fragments) {
                fragment.onLeftClicked();
            }
        }
    }

    /**
     * 标题栏右侧按钮：交给控制标题栏的fragment处理
     */
    public void onRightClicked() {
        // With no controlling fragment the right click does nothing.
        for (BaseFragment fragment : getTitleBarFragments()) {
            fragment.onRightClicked();
        }
    }

    /**
     * 当前可以控制标题栏的fragment
     */
    protected List<BaseFragment> getTitleBarFragments() {
        List<BaseFragment> result = new ArrayList<BaseFragment>();
        // Returning false from canFragmentControlSDKTitleBar yields an empty list, so the left
        // button then always finishes.
        if (canFragmentControlSDKTitleBar()) {
            for (BaseFragment fragment : mBaseFragments) {
                // isControllingSDKTitleBar defaults to BaseFragment.hasSDKTitleBar, which also
                // requires a non-null title bar on this activity.
                if (fragment.isAdded() && fragment.isControllingSDKTitleBar()) {
                    result.add(fragment);
                }
            }
        }
        return result;
    }

    /**
     * 统计页面名称，为空时不统计
     */
    protected String getStatisticsPageName() {
        return null;
    }

    /**
     * 需要接收的本地广播，为null时不注册
     */
    protected String[] provideBroadcastActions() {
        return null;
    }

    /**
     * 收到provideBroadcastActions中的广播
     */
    protected void onReceiveBroadcast(String action, Intent intent) {
    }

    protected void registerBroadcast() {
        String[] actions = provideBroadcastActions();
        // An empty array is treated like null, so no receiver is created.
        if (actions != null && actions.length > 0) {
            mLocalReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Passes the action separately so subclasses can branch on it directly.
                    onReceiveBroadcast(intent.getAction(), intent);
                }
            };
            LocalBroadcasts.registerLocalReceiver(mLocalReceiver, actions);
        }
    }
}
