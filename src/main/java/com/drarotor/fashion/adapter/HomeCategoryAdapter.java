/*
 * Binds CategoryEntity items to cells that hold an image and a name, forcing each cell to a fixed
 * width so three fit across the window. The width is computed once in the constructor from the
 * window width passed in and two dimension resources. getView then applies it to every cell while
 * loading the image and setting the name.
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

public class HomeCategoryAdapter extends BaseAdapter {
    private List<CategoryEntity> mList;
    private Context mContext;
    private LayoutInflater inflater;
    private DisplayImageOptions mOptions;
    private ImageLoader mImageLoader;
    private boolean falgClick = false;
    private int itemWidth;

    public HomeCategoryAdapter(Activity parentActivity,Context context,List<CategoryEntity> list,ImageLoader imageLoader,DisplayImageOptions option,int windodwWidth){
        this.mContext=context;
        this.mList =(List<CategoryEntity>)list;
        this.inflater = LayoutInflater.from(context);
        this.mOptions=option;
        this.mImageLoader=imageLoader;
        // Three columns share the width left after two gaps between cells and two outer margins;
        // e.g. window 1080, item spacing 10 and margin 15 give (1080 - 20 - 30) / 3 = 343 px, with
        // integer division dropping the remainder.
        itemWidth= (windodwWidth-mContext.getResources().getDimensionPixelSize(R.dimen.operate_item_spacing)*2-mContext.getResources().getDimensionPixelSize(R.dimen.operate_margin_spacing)*2)/3;

    }

    @Override
    public int getCount() {
        // A null list gives zero cells, so getView is never asked to index into it.
        return null==mList?0:mList.size();
    }

    @Override
    public CategoryEntity getItem(int position) {
        return null==mList?null:mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.home_brands_list_item,null);
            holder=new Holder();
            holder.imgView = (ImageView) convertView.findViewById(R.id.classify_group_img);
            holder.txtView = (TextView) convertView.findViewById(R.id.classify_group_name);
            convertView.setTag(holder);
        }else{
            holder=(Holder)convertView.getTag();
        }
        // Applied on every bind, recycled or new, so each cell gets the computed width; the height
        // matches the parent.
        AbsListView.LayoutParams lp=new AbsListView.LayoutParams(itemWidth,ViewGroup.LayoutParams.MATCH_PARENT);
        convertView.setLayoutParams(lp);
        CategoryEntity entity=mList.get(position);
        mImageLoader.displayImage(entity.getImgUrl(), holder.imgView, mOptions);
        holder.txtView.setText(entity.getName());
        return convertView;
    }
    class Holder{
        ImageView imgView;
        TextView txtView;
    }
}
