/*
 * Shows invoice types with a single selection kept in three places that are kept in step.
 * mSelectPosition drives the checkbox in getView, each entity's state string is "1" or "0", and
 * the position map is shared with the caller. The constructor derives the starting selection from
 * the entity states, and select rewrites all three before refreshing.
 */
package com.drarotor.fashion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drarotor.fashion.R;
import com.drarotor.fashion.entity.ShoppingCommitEntity;

import java.util.HashMap;
import java.util.List;

/**
 * 发票类型列表适配器。同一时间只选中一项，选中项的state为"1"，其余为"0"。
 */
public class InvoiceAdapter extends BaseAdapter {

    private List<ShoppingCommitEntity> mList;

    private LayoutInflater inflater;

    /**
     * 与发票页共用的选中状态表
     */
    private HashMap<Integer, Boolean> mIsSelected;

    /**
     * 当前选中的位置，没有选中项时为-1
     */
    private int mSelectPosition = -1;

    /**
     * The list must be non-null here, because the constructor loops over it even though getCount
     * allows null.
     */
    public InvoiceAdapter(Context context, List<ShoppingCommitEntity> list, HashMap<Integer, Boolean> isSelected) {
        this.mList = list;
        this.mIsSelected = isSelected;
        this.inflater = LayoutInflater.from(context);
        // 传入数据中state为"1"的一项作为初始选中项
        for (int i = 0; i < mList.size(); i++) {
            // If several entries have state "1", each of them is marked true in the map but
            // mSelectPosition ends on the last one. For example, states "1","0","1" give the map
            // {0:true,1:false,2:true} and a position of 2.
            boolean selected = "1".equals(mList.get(i).getState());
            mIsSelected.put(i, selected);
            if (selected) {
                mSelectPosition = i;
            }
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ShoppingCommitEntity getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.invoice_item, null);
            holder = new MyViewHolder();
            holder.tvInvoice = (TextView) convertView.findViewById(R.id.tvInvoice);
            holder.radioBtn = (CheckBox) convertView.findViewById(R.id.checkbox);
            // 选中由列表项点击决定，CheckBox本身不响应点击
            holder.radioBtn.setClickable(false);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        holder.tvInvoice.setText(mList.get(position).getInvoice());
        // The checkbox follows mSelectPosition only, not the entity state or the map.
        holder.radioBtn.setChecked(position == mSelectPosition);
        return convertView;
    }

    /**
     * 选中position一项，其余取消选中
     */
    public void select(int position) {
        // Any position is accepted; a position outside the list sets every item to "0" and false,
        // so select(-1) clears the selection.
        mSelectPosition = position;
        for (int i = 0; i < mList.size(); i++) {
            boolean selected = i == position;
            mList.get(i).setState(selected ? "1" : "0");
            mIsSelected.put(i, selected);
        }
        notifyDataSetChanged();
    }

    public int getmSelectPosition() {
        return mSelectPosition;
    }

    public static class MyViewHolder {
        public TextView tvInvoice;
        public CheckBox radioBtn;
    }
}
