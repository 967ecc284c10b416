/*
 * Static navigation helpers that open the commodity detail screen or the main activity, passing
 * which main fragment to show under INDEX_MAIN_FRAGMENT.
 */
package com.drarotor.fashion.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drarotor.fashion.ui.CommodityDetailActivity;
import com.drarotor.fashion.ui.MainActivity;

public class VfashionFlow {
	
	public static final String INDEX_MAIN_FRAGMENT = "INDEX_MAIN_FRAGMENT";

	/**
	 * 商品详情
	 * 
	 * @param context
	 */
	public static void enterCommodityDetail(Context context, Bundle bundle) {
		CommodityDetailActivity.startMe(context, bundle);
	}
	
	public static void enterMainFragment(Context context, int which, Bundle bundle) {
		Intent intent = new Intent(context, MainActivity.class);
		// A null bundle is replaced so the index can always be stored; a caller's own bundle is
		// changed in place.
		if(bundle == null) bundle = new Bundle();
		bundle.putInt(INDEX_MAIN_FRAGMENT, which);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
}
