/*
 * Lists the fixed delivery-time choices from AddressInfo. Each row shows the text at the same
 * index in TRANS_HINTS, while getItem returns the TRANS value that gets stored. The two arrays
 * must stay index-aligned, and TRANS_HINTS must be at least as long as TRANS because getCount uses
 * TRANS.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.cart.R;

/**
 * 选择送货时间的列表：显示说明文字，条目为送货时间类型
 */
public class TransportDayAdapter extends BaseAdapter {

    protected Context mContext;

    public TransportDayAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return AddressInfo.TRANS.length;
    }

    /**
     * 送货时间类型
     */
    @Override
    public String getItem(int position) {
        // Returns the stored code, not the text shown in the row.
        return AddressInfo.TRANS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.popup_select_window_listitem__sdk, parent, false);
        }
        ((TextView) convertView).setText(AddressInfo.TRANS_HINTS[position]);
        return convertView;
    }
}
