/*
 * Row holder for CommonAdapter. The private constructor inflates the layout and tags the root view
 * with the holder, and get either creates a holder or recovers one from a recycled view's tag.
 * getView caches child lookups in a SparseArray keyed by view id.
 */
package com.drarotor.fashion.adapterhelper;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * CommonAdapter 的行持有者：行布局只加载一次，子控件按 id 查找后缓存
 */
public class ViewHolder {

    private final SparseArray<View> mViews;
    private View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.mViews = new SparseArray<View>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get() reads this tag back. A convertView with a different tag gives ClassCastException,
        // and one with no tag gives null.
        mConvertView.setTag(this);
    }

    /**
     * convertView 为空时新建一行，否则复用它上面的 ViewHolder
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Returns this so calls can be chained, for example helper.setText(a, x).setText(b, y).
     */
    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
}
