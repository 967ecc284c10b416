/*
 * Hosts a single checkout fragment. The startMe methods launch it, optionally with haitao goods
 * info attached as an extra. initView picks the haitao checkout fragment when that extra is
 * present, passing the goods on as arguments, and the standard checkout fragment otherwise. The
 * fragment is added under the tag "content" only when none is already attached.
 */
package com.synerel.sdk.checkout.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.checkout.CheckoutCreator;
import com.synerel.sdk.checkout.model.HaitaoGoodsInfo;
import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * 结算主页面
 */
public class CheckoutMainActivity extends BaseActivity {

	/**
	 * 跳转到结算页面
	 * 
	 * @param from 指的是启动该界面的Context，比如某一个Activity或者全局的Context
	 */
	public static void startMe(Context from) {
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
		// context such as the application context. From an Activity no flag is added.
		from.startActivity(new Intent(from, CheckoutMainActivity.class)
				.addFlags(from instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
	}
	
	/**
	 * 跳转到结算页面
	 * 
	 * @param from 指的是启动该界面的Context，比如某一个Activity或者全局的Context
	 */
	public static void startMe(Context from, HaitaoGoodsInfo goods) {
		// The goods go into the Intent as a Serializable extra, which initView reads back with
		// getSerializableExtra under the same key.
		from.startActivity(new Intent(from, CheckoutMainActivity.class)
				.putExtra(HAITAO_GOODS_INTO, goods)
				.addFlags(from instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
	}
	
	public static final String HAITAO_GOODS_INTO = "haitao_goods";
	
	@Override
	protected int provideLayoutResId() {
		return R.layout.sdk_activity_checkout_main;
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		Fragment fragment;
		// This is null when the screen was opened through the startMe overload without goods,
		// which selects the standard fragment.
		HaitaoGoodsInfo goods = (HaitaoGoodsInfo) getIntent().getSerializableExtra(HAITAO_GOODS_INTO);
		if (goods != null) {
			fragment = CheckoutCreator.getHaitaoCheckoutMainFragment();
			Bundle args = new Bundle();
			args.putSerializable(HAITAO_GOODS_INTO, goods);
			fragment.setArguments(args);
		} else {
			fragment = CheckoutCreator.getCheckoutMainFragment();
		}
		// After the activity is recreated, the fragment manager restores the "content" fragment,
		// so the fragment built above is discarded rather than added a second time.
		if (getSupportFragmentManager().findFragmentByTag("content") == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.sdk_activity_fragment_container, fragment, "content").commit();
		}
	}
}
