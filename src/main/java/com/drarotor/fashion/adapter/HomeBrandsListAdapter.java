/*
 * Shows CategoryEntity items as cells one third of the usable width, each with an image loaded
 * through the shared ImageLoader and the category name. The cell width is computed once in the
 * constructor from the window width passed in and two dimension resources. getView then applies it
 * to every row.
 */
package com.drarotor.fashion.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarotor.fashion.R;
import com.drarotor.fashion.entity.CategoryEntity;

import java.util.List;

public class HomeBrandsListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<CategoryEntity> mList;
    private DisplayImageOptions mOptions;
    private ImageLoader mImageLoader;
    private boolean falgClick = false;
    /**
     * Pixel width given to every cell, fixed at construction.
     */
    private int itemWidth = 0;

    public HomeBrandsListAdapter(Activity parentActivity, Context context, List<CategoryEntity> list, ImageLoader imageLoader,
            DisplayImageOptions options, int windowWidth) {
        this.mContext = context;
        this.mList = list;

        inflater = LayoutInflater.from(mContext);
        this.mOptions = options;
        this.mImageLoader = imageLoader;
        // Subtracts two item spacings and two margins and splits the rest three ways. A 1080 px
        // window with 10 px spacing and 15 px margin gives (1080 - 20 - 30) / 3 = 343 px, with
        // integer division dropping the remainder.
        this.itemWidth = (windowWidth - mContext.getResources().getDimensionPixelSize(R.dimen.operate_item_spacing) * 2 - mContext
                .getResources().getDimensionPixelSize(R.dimen.operate_margin_spacing) * 2) / 3;
    }

    class Holder {
        ImageView imgView;
        TextView txtView;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CategoryEntity getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_brands_list_item, null);
            holder = new Holder();
            holder.imgView = (ImageView) convertView.findViewById(R.id.classify_group_img);
            holder.txtView = (TextView) convertView.findViewById(R.id.classify_group_name);// 品类名

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

            // Set on every bind, new or recycled, so each cell has the fixed width and fills its
            // parent's height.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(this.itemWidth, AbsListView.LayoutParams.MATCH_PARENT);
            convertView.setLayoutParams(lp);


        // The entity's image URL goes straight to the loader with no empty check.
        CategoryEntity entity = mList.get(position);
        this.mImageLoader.displayImage(entity.getImgUrl(), holder.imgView, mOptions);
        holder.txtView.setText(entity.getName());

        return convertView;
    }

}
