/*
 * Shows one wide brand banner per MbrandEntity, sized from the screen width and a fixed
 * width-to-height ratio. The size is set only when a cell is inflated. Recycled cells keep that
 * size and only have their image cleared and reloaded.
 */
package com.drarotor.fashion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.entity.MbrandEntity;
import com.drarotor.fashion.utils.AndroidPlatformUtil;
import com.drarotor.fashion.utils.StringUtil;

import java.util.List;

public class HomeMainBrandAdapter extends BaseAdapter {
    Context mContext;
    private LayoutInflater inflater;
    private List<MbrandEntity> mList;
    private DisplayImageOptions mOptions;
    private ImageLoader mImageLoader;
    /**
     * Width-to-height ratio of the banner image.
     */
    private final static float W_H = 3.5758293f;
    public HomeMainBrandAdapter(Context context, List<MbrandEntity> list, ImageLoader imageLoader, DisplayImageOptions option) {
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

    public MbrandEntity getItem(int position) {
        return null != mList ? mList.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.home_mbrand_item_layout, null);
            holder = new ViewHolder();
            holder.imgv = (ImageView) view.findViewById(R.id.mbrand_img);
            // Width is the screen width minus 10 dp converted to pixels, and height follows from
            // the ratio; e.g. w = 1050 gives h = (int)(1050 / 3.5758293) = 293.
            int w = VfashionApplication.screenWidth - AndroidPlatformUtil.dpToPx(10, mContext);

            int h = (int) (w / 3.5758293f);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
            holder.imgv.setLayoutParams(lp);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            // Clears the previous banner so it does not show while the new one loads.
            holder.imgv.setImageDrawable(null);
        }

        final MbrandEntity entity = mList.get(position);
        String url = entity.getImage_url();
        // An empty image URL leaves the cleared view blank.
        if(!StringUtil.isEmpty(url)){
            mImageLoader.displayImage(url, holder.imgv, mOptions);
        }
        return view;
    }

    class ViewHolder {
        ImageView imgv;
    }

}
