/*
 * Binds OperateEntity images to cells sized for two columns. The constructor derives a cell width
 * from the window width and two dimension resources, and a height from the OPERATE_W_H ratio.
 * getView starts the image load and then applies that fixed size to every cell.
 */
package com.drarotor.fashion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarotor.fashion.R;
import com.drarotor.fashion.entity.OperateEntity;
import com.drarotor.fashion.utils.StringUtil;

import java.util.List;

public class HomeOperateAdapter extends BaseAdapter {
    private List<OperateEntity> mList;
    private Context   mContext;
    private LayoutInflater inflater;
    private DisplayImageOptions mOptions;
    private ImageLoader mImageLoader;
    private int itemWidth;
    private int itemHeight;
    /**
     * Width-to-height ratio read only in the constructor, so changing it affects only adapters
     * built afterwards.
     */
    public static float OPERATE_W_H = 2.8740458f;
    public HomeOperateAdapter(Context context, List<OperateEntity> list, ImageLoader imageLoader, DisplayImageOptions option, int windodwWidth) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.mList = list;
        this.mOptions = option;
        this.mImageLoader=imageLoader;
        // Two columns share the width left after one gap and two outer margins; e.g. window 1080,
        // spacing 10 and margin 15 give (1080 - 10 - 30) / 2 = 520, and the height is (int)(520 /
        // 2.8740458) = 180.
        itemWidth= (windodwWidth-mContext.getResources().getDimensionPixelSize(R.dimen.operate_item_spacing)-mContext.getResources().getDimensionPixelSize(R.dimen.operate_margin_spacing)*2)/2;
        itemHeight= (int)(itemWidth/OPERATE_W_H);
    }

    public int getCount() {
        // A null list gives zero cells, so getView is never asked to index into it.
        return null != mList ? mList.size() : 0;
    }

    public OperateEntity getItem(int position) {
        return null != mList ? mList.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position,  View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.home_operate_item_layout, null);
            holder = new ViewHolder();
            holder.imgv = (ImageView) view.findViewById(R.id.operate_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            // Clears the recycled cell's image so the previous item's picture does not linger,
            // including when the new URL is empty.
            holder.imgv.setImageDrawable(null);
        }

        final OperateEntity entity = mList.get(position);
        String url = entity.getImage_url();
        if(!StringUtil.isEmpty(url)){
            mImageLoader.displayImage(url, holder.imgv, mOptions);
        }
        // Set on every bind, so new and recycled cells get the same fixed size.
        AbsListView.LayoutParams lp=new AbsListView.LayoutParams(itemWidth,itemHeight);
        view.setLayoutParams(lp);

        return view;
    }

    class ViewHolder {
        ImageView imgv;
    }

}
