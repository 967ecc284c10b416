/*
 * Null-tolerant wrappers for visibility, text and click listeners; a null view makes each call a
 * no-op.
 */
package com.synerel.sdk.base.utils;

import android.view.View;
import android.widget.TextView;

/**
 * 视图的显示/隐藏、文字和点击设置；view为null时什么都不做。
 */
public class ViewUtils {

	public static void setViewVisible(View view) {
		if (view != null)
			view.setVisibility(View.VISIBLE);
	}

	public static void setViewInvisible(View view) {
		if (view != null)
			view.setVisibility(View.INVISIBLE);
	}

	public static void setViewGone(View view) {
		if (view != null)
			view.setVisibility(View.GONE);
	}

	/**
	 * visible为true时显示，否则GONE。
	 */
	public static void setViewVisibility(View view, boolean visible) {
		// false maps to GONE, which frees the view's layout space, not INVISIBLE, which keeps it.
		if (visible)
			setViewVisible(view);
		else
			setViewGone(view);
	}

	public static void setText(TextView view, CharSequence text) {
		if (view != null)
			view.setText(text);
	}

	public static void setOnClickListener(View view, View.OnClickListener listener) {
		if (view != null)
			view.setOnClickListener(listener);
	}
}
