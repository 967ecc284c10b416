/*
 * Binds BrandsEntity items to grid cells. Ordinary entries load their thumbnail into the cell
 * image, while entries marked isCategory show the linearMore layout and no image. Views are
 * recycled through ViewHolder tags, and each recycled cell has its image cleared before rebinding
 * so a previous brand's picture is not left behind.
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

public class HomeBrandsAdapter extends BaseAdapter {
    Context mContext;
    private LayoutInflater inflater;
    private List<BrandsEntity> mList;
    private DisplayImageOptions mOptions;
    private ImageLoader mImageLoader;
    public HomeBrandsAdapter(Context context, List<BrandsEntity> list, ImageLoader imageLoader, DisplayImageOptions option) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.mList = list;
        this.mOptions = option;
        this.mImageLoader=imageLoader;
    }

    public int getCount() {
        // A null list gives zero cells, so getView is never asked to index into it.
        return null != mList ? mList.size() : 0;
    }

    public BrandsEntity getItem(int position) {
        return null != mList ? mList.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.home_gridview_itemlayout, null);
            holder = new ViewHolder();
            holder.imgv = (ImageView) view.findViewById(R.id.img_Brands);
            holder.linearMore = (LinearLayout) view.findViewById(R.id.linearMore);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            // Clears the recycled image first; an entry with an empty URL then stays blank instead
            // of showing the previous brand.
            holder.imgv.setImageDrawable(null);
        }

        final BrandsEntity entity = mList.get(position);
        String url = entity.getThumbnail();
        // Category entries show the "more" panel in place of a thumbnail.
        if (entity.isCategory) {
            holder.linearMore.setVisibility(View.VISIBLE);
            // Cancelling any pending load on this image view keeps a thumbnail requested for the
            // cell's previous item from landing after the image is cleared.
            mImageLoader.cancelDisplayTask(holder.imgv);
            holder.imgv.setImageDrawable(null);
        } else {
            // An empty thumbnail URL starts no load.
            holder.linearMore.setVisibility(View.GONE);
            if(!StringUtil.isEmpty(url)){
                mImageLoader.displayImage(url, holder.imgv, mOptions);
            }
        }
        return view;
    }

    class ViewHolder {
        ImageView imgv;
        LinearLayout linearMore;
    }

}
