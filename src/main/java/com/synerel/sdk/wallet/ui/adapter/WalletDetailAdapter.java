/*
 * Holds wallet detail rows for a ListView and renders each one as four text fields. addData
 * appends each page in the order it is called, so callers must add pages in page order, and clear
 * empties everything. Row views are reused through a ViewHolder tag, so their text views are
 * looked up once per inflated row.
 */
package com.synerel.sdk.wallet.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.sdk.pay.R;
import com.synerel.sdk.wallet.model.entity.WalletDetailInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包明细列表，分页加载时逐页追加。
 */
public class WalletDetailAdapter extends BaseAdapter {

    protected Context mContext;
    /**
     * Grows by whole pages. Positions index straight into it, and getItemId returns that same
     * index.
     */
    protected List<WalletDetailInfo> mData = new ArrayList<WalletDetailInfo>();

    public WalletDetailAdapter(Context context) {
        mContext = context;
    }

    /**
     * 清空列表
     */
    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * 追加一页数据，null被忽略
     */
    public void addData(List<WalletDetailInfo> data) {
        if (data != null) {
            mData.addAll(data);
        }
        // Notifies even for a null page, so a list waiting on that answer still redraws.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public WalletDetailInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated row looks up its four text views. A recycled row reads them back
        // from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.wallet_detail_item, parent, false);
            holder = new ViewHolder();
            holder.type = (TextView) convertView.findViewById(R.id.walletType);
            holder.money = (TextView) convertView.findViewById(R.id.walletMoney);
            holder.target = (TextView) convertView.findViewById(R.id.wallletTarget);
            holder.time = (TextView) convertView.findViewById(R.id.walletTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WalletDetailInfo item = getItem(position);
        // Every field is set on each bind, so a recycled row never keeps text from an earlier
        // item.
        holder.type.setText(item.type);
        holder.money.setText(item.money);
        holder.target.setText(item.target);
        holder.time.setText(item.time);
        return convertView;
    }

    protected static class ViewHolder {
        TextView type;
        TextView money;
        TextView target;
        TextView time;
    }
}
