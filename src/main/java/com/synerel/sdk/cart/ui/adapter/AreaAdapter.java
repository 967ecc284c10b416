/*
 * Lists the choices for one level of the address area picker, showing each AreaInfo's name in a
 * single-TextView row. setData copies the entries into the adapter's own list and refreshes the
 * view, so later changes to the caller's list do not show.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.sdk.address.model.entity.AreaInfo;
import com.synerel.sdk.cart.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区(省、市、区、街道中的一级)的列表
 */
public class AreaAdapter extends BaseAdapter {

    protected Context mContext;

    protected final List<AreaInfo> mContentData = new ArrayList<AreaInfo>();

    public AreaAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<AreaInfo> areas) {
        // Passing null clears the list.
        mContentData.clear();
        if (areas != null) {
            mContentData.addAll(areas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mContentData.size();
    }

    @Override
    public AreaInfo getItem(int position) {
        return mContentData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching it, so the parent's layout parameters
            // apply while the ListView still adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.popup_select_window_listitem__sdk, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).name);
        return convertView;
    }
}
