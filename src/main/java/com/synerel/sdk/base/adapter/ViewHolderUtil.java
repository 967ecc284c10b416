/*
 * Caches child lookups per row view in a SparseArray stored as the view's tag, so that tag must
 * hold nothing else or the cast fails.
 */
package com.synerel.sdk.base.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项的子视图缓存：第一次按id查找后存在根视图的tag里，之后直接取出。
 */
public class ViewHolderUtil {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
