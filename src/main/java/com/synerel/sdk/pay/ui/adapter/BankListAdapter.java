/*
 * Shows one bank name per row from a list it owns. setData replaces the contents of that list with
 * the given one and refreshes the view, and getView reuses recycled rows.
 */
package com.synerel.sdk.pay.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.model.entity.BankListCacheBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 可支付银行卡列表，每行显示银行名称
 */
public class BankListAdapter extends BaseAdapter {

    protected Context mContext;
    protected List<BankListCacheBean.Bank> mData = new ArrayList<BankListCacheBean.Bank>();

    public BankListAdapter(Context context) {
        mContext = context;
    }

    /**
     * 复制一份数据，null清空列表
     */
    public void setData(List<BankListCacheBean.Bank> data) {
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
    public BankListCacheBean.Bank getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change whenever setData reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows skip inflation; inflating with attachToRoot false leaves adding the row to
        // the list view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bank_card_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.bank_name_tv);
        name.setText(getItem(position).bankName);
        return convertView;
    }
}
