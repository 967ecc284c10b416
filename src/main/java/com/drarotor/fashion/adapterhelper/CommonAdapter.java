/*
 * Generic list adapter base. getView gets a ViewHolder for the row, either new or recovered from
 * convertView's tag, and passes it with the row's item to the subclass's convert. It then returns
 * the holder's root view. Subclasses only write the per-row binding.
 */
package com.drarotor.fashion.adapterhelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：每行使用同一个布局，子类只需在 convert 中把数据填到 ViewHolder 上。
 * 列表直接引用调用者传入的 List，数据变化后调用 notifyDataSetChanged 即可
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected LayoutInflater mInflater;
    protected Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row must use mItemLayoutId, because a reused convertView is assumed to carry a
        // ViewHolder tag for that layout.
        final ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    /**
     * Rows are reused with the previous item's content still in place, so convert must set every
     * view it uses on each call.
     */
    public abstract void convert(ViewHolder helper, T item);
}
