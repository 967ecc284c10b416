/*
 * Base for the one-line pickers. It holds a list of items, inflates a single-text row for each,
 * and asks the subclass through getItemText what text to show. setData replaces the whole list at
 * once, so subclasses only choose which field becomes the row text.
 */
package com.synerel.sdk.wallet.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.sdk.pay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定提现银行卡时各个选择列表的公共适配器，每行只显示一段文字。
 */
public abstract class WalletSelectAdapter<T> extends BaseAdapter {

    protected Context mContext;

    /**
     * A copy of the list last passed to setData, so the caller may reuse its own list.
     */
    protected List<T> mData = new ArrayList<T>();

    public WalletSelectAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null list empties the adapter.
     */
    public void setData(List<T> data) {
        // Cleared before copying, so each call replaces the contents rather than appending.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated, and a recycled convertView is filled again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.wallet_select_item, parent, false);
        }
        // The text view is found on every bind, with no holder, whether the row is new or
        // recycled.
        TextView textView = (TextView) convertView.findViewById(R.id.wallet_select_item_tv);
        textView.setText(getItemText(getItem(position)));
        return convertView;
    }

    /**
     * 每行显示的文字
     */
    protected abstract String getItemText(T item);
}
