/*
 * Hosts every return-goods screen. startMe puts the fragment type into the intent, and initView
 * asks FragmentCreator for that fragment and adds it to the container under the tag "content". The
 * title bar's left button closes the activity.
 */
package com.synerel.sdk.returngoods.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * 退货各页面的宿主，显示哪个Fragment由启动时的类型决定
 */
public class ReturnActivity extends BaseActivity {

    public static final String EXTRA_FRAGMENT_TYPE = "fragment_type";

    public static void startMe(Context from, ISDKFragmentCreator.SDKFragmentType type) {
        from.startActivity(new Intent(from, ReturnActivity.class)
                .putExtra(EXTRA_FRAGMENT_TYPE, type)
                .addFlags(from instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_activity_fragment_container;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // After recreation the fragment manager restores the tagged fragment itself, so adding
        // another would stack two copies.
        if (getSupportFragmentManager().findFragmentByTag("content") != null) return;
        ISDKFragmentCreator.SDKFragmentType type =
                (ISDKFragmentCreator.SDKFragmentType) getIntent().getSerializableExtra(EXTRA_FRAGMENT_TYPE);
        Fragment fragment = FragmentCreator.getFragment(type);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.sdk_activity_fragment_container, fragment, "content").commit();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onLeftClicked() {
        finish();
    }
}
