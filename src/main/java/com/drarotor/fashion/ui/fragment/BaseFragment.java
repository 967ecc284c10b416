/*
 * Gives subclasses a template in which onCreateView calls the layout and init hooks and onCreate
 * calls provideBroadcastActions. Because the receiver is registered in onCreate and removed in
 * onDestroy, it spans the whole fragment and outlives any single view. Keeping mRootView means the
 * init hooks run once per fragment instance, not once per view creation.
 */
package com.drarotor.fashion.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.base.LocalBroadcasts;

/**
 * 应用内 fragment 的基类<br>
 * 布局由 provideLayoutResId 提供，第一次创建 View 时依次调用 initData、initView、initListener；
 * 之后重新 attach 时复用同一个 mRootView，不再重复初始化。<br>
 * provideBroadcastActions 返回的本地广播在 fragment 存在期间由 onReceiveBroadcast 接收。
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Kept across onDestroyView, so a later onCreateView returns the same view without calling the
     * init hooks again.
     */
    protected View mRootView;

    protected LayoutInflater mInflater;

    /**
     * Null when no actions were given, and again after onDestroy.
     */
    private BroadcastReceiver mLocalReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerBroadcast();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        if (mRootView == null) {
            mRootView = inflater.inflate(provideLayoutResId(), container, false);
            // The order is fixed: initData, then initView, then initListener. savedInstanceState
            // reaches only initData, and only on the first creation.
            initData(mRootView, savedInstanceState);
            initView(mRootView);
            initListener();
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        if (mLocalReceiver != null) {
            LocalBroadcasts.unregisterLocalReceiver(mLocalReceiver);
            mLocalReceiver = null;
        }
        super.onDestroy();
    }

    protected abstract int provideLayoutResId();

    protected abstract void initView(View rootView);

    protected abstract void initData(View rootView, Bundle savedInstanceState);

    /**
     * 设置监听，在 initView 之后调用
     */
    protected void initListener() {
    }

    /**
     * 需要接收的本地广播，为 null 时不注册
     */
    protected String[] provideBroadcastActions() {
        // Returning null or an empty array leaves no receiver registered.
        return null;
    }

    /**
     * 收到 provideBroadcastActions 中的广播
     */
    protected void onReceiveBroadcast(String action, Intent intent) {
    }

    private void registerBroadcast() {
        // Called from onCreate, so overrides cannot rely on views or on anything set in
        // onCreateView.
        String[] actions = provideBroadcastActions();
        if (actions != null && actions.length > 0) {
            mLocalReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Passes the action separately from the intent, so one override can switch on
                    // it.
                    onReceiveBroadcast(intent.getAction(), intent);
                }
            };
            LocalBroadcasts.registerLocalReceiver(mLocalReceiver, actions);
        }
    }
}
