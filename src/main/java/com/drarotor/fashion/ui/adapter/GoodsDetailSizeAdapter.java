/*
 * Renders each size as a text button. The selected size and the other sizes get different
 * backgrounds and text colours, and a size with stock of 0 or below instead gets a disabled style
 * with a visible LineView strike. Horizontal padding and the click listener are reapplied on each
 * bind. The selected index is only stored by updateSelectedIndex, so the list must redraw for a
 * new selection to appear.
 */
package com.drarotor.fashion.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarotor.fashion.R;
import com.drarotor.fashion.entity.ProductDetailEntity;
import com.drarotor.fashion.widget.LineView;

import java.util.ArrayList;

public class GoodsDetailSizeAdapter extends BaseAdapter{

    private Context mContext;
    private ArrayList<ProductDetailEntity.SizeEntity> mSizeList;
    /**
     * Defaults to 0, so the first size is styled as selected until updateSelectedIndex is called.
     */
    private int mSizeSelectedIndex;
    /**
     * Stays 0 until setViewPadding is called.
     */
    private int mPadding;
    private SizeClickListener mSizeClickListener;

    public interface SizeClickListener {
        public void onSizeClick (int position);
    }

    public GoodsDetailSizeAdapter(Context context, ArrayList<ProductDetailEntity.SizeEntity> sizeList) {
        mContext = context;
        mSizeList = sizeList;
    }

    public void setSizeClickListener (SizeClickListener sl) {
        mSizeClickListener = sl;
    }

    public void setViewPadding(int p) {
        mPadding = p;
    }

    public void updateSelectedIndex(int selectedIndex) {
        mSizeSelectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return mSizeList == null ? 0 : mSizeList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.commodity_detail_size, null);
            Holder holder = new Holder();
            holder.textView = (TextView) convertView.findViewById(R.id.size_text);
            holder.lineView = (LineView) convertView.findViewById(R.id.lineview);
            convertView.setTag(holder);
        }

        Holder holder = (Holder) convertView.getTag();
        holder.textView.setText(mSizeList.get(position).size_name);

        // Example: stock 3 gives enabled, stock 0 gives disabled.
        boolean isEnable = Integer.valueOf(mSizeList.get(position).stock) >0;

        // Selection styling runs first so the out-of-stock block below can override it; a selected
        // size with no stock therefore shows the disabled look.
        if (mSizeSelectedIndex == position) {
            holder.textView.setBackgroundResource(R.drawable.btn_size_down);
            holder.textView.setTextColor(0xffffffff);
        } else {
            holder.textView.setBackgroundResource(R.drawable.btn_colour_nor);
            holder.textView.setTextColor(0xff282828);
        }

        // sizes out of stock are shown disabled and struck through
        if (!isEnable) {
            holder.textView.setBackgroundResource(R.drawable.btn_size_disabled);
            holder.textView.setTextColor(0xff838383);
            holder.lineView.setVisibility(View.VISIBLE);
        }else {
            // A recycled row may come from an out-of-stock size, so the strike line must be hidden
            // explicitly.
            holder.lineView.setVisibility(View.GONE);
        }

        holder.textView.setPadding(mPadding, 0, mPadding, 0);
        // Taps are forwarded for every size, including out-of-stock ones, and a SizeClickListener
        // must be set before any tap because it is called directly.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSizeClickListener.onSizeClick(position);
            }
        });
        return convertView;
    }

    class Holder {
        TextView textView;
        LineView lineView;
    }
}
