/*
 * Lists product properties as key/value rows and aligns the value column by giving every key label
 * one shared width. That width is the widest property name, measured at a dimension's text size,
 * plus 5 px. It is recomputed only inside notifyDataSetChanged, so that method must run after data
 * is supplied and before rows are first built.
 */
package com.drarotor.fashion.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarotor.fashion.R;
import com.drarotor.fashion.entity.ProductDetailEntity;

import java.util.ArrayList;

public class GoodsDetailPropertyAdapter extends BaseAdapter {

    /**
     * Stays 0 until notifyDataSetChanged runs with a non-null list.
     */
    private int mMaxWidth;
    private Context mContext;
    private ArrayList<ProductDetailEntity.ItemPropertyEntity> mDatas;

    public GoodsDetailPropertyAdapter(Context mContext, ArrayList<ProductDetailEntity.ItemPropertyEntity> datas) {
        this.mContext = mContext;
        this.mDatas = datas;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // A null list leaves the previously computed width in place.
        if (mDatas != null) {
            int max = 0;
            Paint paint = new Paint();
            // Measurement uses the commodity_detail_price_size dimension, so the width matches
            // only if the key label draws text at that size.
            paint.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.commodity_detail_price_size));
            for (int i = 0; i < mDatas.size(); i++) {
                int temp = (int) paint.measureText(mDatas.get(i).name);
                max = Math.max(temp, max);
            }
            // Example: names measuring 40 px and 62 px give a width of 62 + 5 = 67 px.
            mMaxWidth = max+5;
        }
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.commodity_info, null);
            Holder holder = new Holder();
            holder.key = (TextView) convertView.findViewById(R.id.commodity_info_key);
            holder.value = (TextView) convertView.findViewById(R.id.commodity_info_value);
            // The width is applied only when a row is inflated, so recycled rows keep the width
            // they had when they were created.
            holder.key.setWidth(mMaxWidth);
            convertView.setTag(holder);
        }
        Holder holder = (Holder) convertView.getTag();
        ProductDetailEntity.ItemPropertyEntity des = mDatas.get(i);
        holder.key.setText(des.name);
        holder.value.setText(des.value);
        return convertView;
    }

    class Holder {
        TextView key;
        TextView value;
    }
}
