/*
 * Fills a grid with BrandsEntity thumbnails, reusing cells through a ViewHolder kept in each
 * view's tag. A thumbnail equal to "00" turns the cell into the linearMore panel with no image. An
 * empty thumbnail shows neither an image load nor the panel, and any other value is loaded into
 * the cell's ImageView.
 */
package com.drarotor.fashion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarotor.fashion.R;
import com.drarotor.fashion.entity.BrandsEntity;
import com.drarotor.fashion.utils.StringUtil;

import java.util.List;

public class HomeGridviewAdapter extends BaseAdapter {

    Context mContext;
    private LayoutInflater inflater;
    private List<BrandsEntity> mList;
    private DisplayImageOptions mOptions;
    private ImageLoader mImageLoader;
    private boolean falgClick = false;

    public HomeGridviewAdapter(Context context, List<BrandsEntity> mList, ImageLoader imageLoader,
            DisplayImageOptions options) {
        this.mContext = context;
        inflater = LayoutInflater.from(this.mContext);
        this.mList = mList;
        mOptions = options;
        mImageLoader = imageLoader;
    }

    class ViewHolder {
        ImageView imgv;
        LinearLayout linearMore;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public BrandsEntity getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_gridview_itemlayout, null);
            holder = new ViewHolder();
            holder.imgv = (ImageView) convertView.findViewById(R.id.img_Brands);
            holder.linearMore = (LinearLayout) convertView.findViewById(R.id.linearMore);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // Recycled cells are cleared first so the previous brand's image is not shown while
            // the new one loads.
            holder.imgv.setImageDrawable(null);
        }

        BrandsEntity entity = mList.get(position);
        String url = entity.getThumbnail();
        if (!StringUtil.isEmpty(url)) {
            // For "00", any pending load still aimed at this ImageView is cancelled before the
            // image is cleared, so a late result cannot land on the panel cell.
            if (url.equals("00")) {
                holder.linearMore.setVisibility(View.VISIBLE);
                mImageLoader.cancelDisplayTask(holder.imgv);
                holder.imgv.setImageDrawable(null);
            } else {
            	
            	
                holder.linearMore.setVisibility(View.GONE);
                mImageLoader.displayImage(url, holder.imgv, mOptions);
            }
        } else {
            // An empty thumbnail hides the panel and starts no load, leaving the cell blank.
            holder.linearMore.setVisibility(View.GONE);
        }
        
        
        
        return convertView;
    }

}
