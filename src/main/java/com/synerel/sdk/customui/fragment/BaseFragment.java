/*
 * Base fragment that inflates its layout in onCreateView and runs initView and initListener there.
 * Once the host activity is created, it runs initSDKTitleBar and initData and registers a local
 * broadcast receiver. It can drive the host BaseActivity's title bar when that activity allows it
 * and has one, and BaseActivity routes title bar clicks to it through onLeftClicked and
 * onRightClicked. The receiver is released in onDestroyView, and page entry is reported on resume.
 */
package com.synerel.sdk.customui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.titlebar.SimpleTitleBar;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

/**
 * SDK所有fragment的基类<br>
 * 布局由provideLayoutResId提供；创建View时依次调用initView、initListener，
 * Activity创建后调用initSDKTitleBar、initData。<br>
 * 所在界面为BaseActivity并允许时，fragment可以控制它的标题栏，并收到标题栏按钮的点击。
 */
public abstract class BaseFragment extends Fragment {

    protected BroadcastReceiver mLocalReceiver;

    /**
     * provideLayoutResId生成的根View
     */
    protected View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(provideLayoutResId(), container, false);
        initView(mRootView);
        initListener();
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point the host activity's onCreate has finished, so its title bar, if any, has
        // been built.
        initSDKTitleBar();
        initData(mRootView, savedInstanceState);
        // Unregistered in onDestroyView, so registration is tied to the life of this fragment's
        // view.
        registerBroadcast();
    }

    @Override
    public void onResume() {
        super.onResume();
        String pageName = getStatisticsPageName();
        if (!TextUtils.isEmpty(pageName)) {
            // Unlike BaseActivity, the CpPage is not kept. For example, name "list" enters
            // CpConfig.page_prefix + "list" on every resume.
            CpPage.enter(new CpPage(CpConfig.page_prefix + pageName));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mLocalReceiver != null) {
            LocalBroadcasts.unregisterLocalReceiver(mLocalReceiver);
            mLocalReceiver = null;
        }
    }

    protected abstract int provideLayoutResId();

    protected View getRootView() {
        return mRootView;
    }

    protected abstract void initView(View rootView);

    protected abstract void initListener();

    protected abstract void initData(View rootView, Bundle savedInstanceState);

    /**
     * 设置标题栏，在hasSDKTitleBar为true时使用getSDKTitleBar
     */
    protected void initSDKTitleBar() {
    }

    /**
     * 能否控制所在界面的标题栏：界面是BaseActivity且允许fragment控制时为true。
     * 嵌在其他界面中的fragment可以返回false
     */
    protected boolean hasSDKTitleBar() {
        // All three must hold: a BaseActivity host, its permission, and a built title bar. A host
        // with no content has a null bar, so this returns false there.
        return getActivity() instanceof BaseActivity
                && ((BaseActivity) getActivity()).canFragmentControlSDKTitleBar()
                && ((BaseActivity) getActivity()).getSDKTitleBar() != null;
    }

    /**
     * 供BaseActivity判断是否把标题栏点击交给本fragment
     */
    public boolean isControllingSDKTitleBar() {
        // Defaults to hasSDKTitleBar, so a fragment whose host lacks a bar or permission never
        // receives title bar clicks.
        return hasSDKTitleBar();
    }

    /**
     * 所在界面的标题栏，请先用hasSDKTitleBar判断
     */
    protected SimpleTitleBar getSDKTitleBar() {
        // The cast throws ClassCastException for a host that is not a BaseActivity, which
        // hasSDKTitleBar rules out.
        return ((BaseActivity) getActivity()).getSDKTitleBar();
    }

    /**
     * 标题栏左侧按钮被点击
     */
    public void onLeftClicked() {
    }

    /**
     * 标题栏右侧按钮被点击
     */
    public void onRightClicked() {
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
        // An empty action array registers nothing and leaves mLocalReceiver null.
        if (actions != null && actions.length > 0) {
            mLocalReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onReceiveBroadcast(intent.getAction(), intent);
                }
            };
            LocalBroadcasts.registerLocalReceiver(mLocalReceiver, actions);
        }
    }
}
