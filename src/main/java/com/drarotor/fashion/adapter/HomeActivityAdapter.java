/*
 * Binds activity entries to home_item rows: each row shows the entry's main image, title,
 * description and a brand area. Tapping the main image hands the entry to MessageJumpUtil and logs
 * a click event. The brand area follows a logo flag stored on each entity: empty shows the brand
 * name, "1" plays a ProgressWheel animation and then loads the brand thumbnail, and "2" shows the
 * thumbnail directly. markAnimView takes a row view and a fling state, moves the "1" flag to that
 * row's entity, clears the flag on the entity it marked before, and calls notifyDataSetChanged so
 * getView redraws with the new flags. Because the flags live on the entity objects, they survive
 * view recycling.
 */
package com.drarotor.fashion.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.statistics.CpEvent;
import com.drarotor.fashion.R;
import com.drarotor.fashion.cache.AppCache;
import com.drarotor.fashion.manager.model.result.ActivityListEntity;
import com.drarotor.fashion.utils.MessageJumpUtil;
import com.drarotor.fashion.utils.StringUtil;
import com.drarotor.fashion.utils.log.Cp;
import com.drarotor.fashion.widget.ProgressWheel;

import java.util.List;

public class HomeActivityAdapter extends BaseAdapter {
    private List<ActivityListEntity.Activity> mList;
    private Context mContext;
    private String mUrl;
    private LayoutInflater inflater;
    private DisplayImageOptions mOptions;
    private ImageLoader mImageLoader;
    private boolean falgClick = false;
    /**
     * Entity that markAnimView last gave a logo flag; markAnimView resets it to an empty flag when
     * a different row, or none, is marked next.
     */
    private ActivityListEntity.Activity mLastItem;
    private View mView;
    private String flagLogo;

    /**
     * Keeps only the context, list, loader and options. The list is held by reference, so a caller
     * that changes it has to call notifyDataSetChanged.
     */
    public HomeActivityAdapter(Activity parentActivity,Context context,List<ActivityListEntity.Activity> list,ImageLoader imageLoader,DisplayImageOptions option,AppCache appCahce){
        this.mContext=context;
        this.mList  = list;
        this.inflater = LayoutInflater.from(context);
        this.mOptions=option;
        this.mImageLoader=imageLoader;

    }
    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never asked to index into it.
        return null==mList?0:mList.size();
    }

    @Override
    public ActivityListEntity.Activity getItem(int position) {
        return null==mList?null:mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position,View convertView, ViewGroup parent) {
        MyViewHolder viewHolder;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.home_item, null);
            viewHolder=new MyViewHolder();
            viewHolder.imageBg=(ImageView)convertView.findViewById(R.id.imageBg);
            viewHolder.imageBg2=(ImageView)convertView.findViewById(R.id.imageBg2);
            viewHolder.imgBrandsLogo =(ImageView)convertView.findViewById(R.id.imgBrandsLogo);
            viewHolder.imgSpliteStar=(ImageView)convertView.findViewById(R.id.imgSpliteStar);
            viewHolder.relativeLogo =(RelativeLayout)convertView.findViewById(R.id.relativeLogo);
            viewHolder.relativeBrand=(RelativeLayout)convertView.findViewById(R.id.relativeBrand);
            viewHolder.tvTitle=(TextView)convertView.findViewById(R.id.tvTitle);
            viewHolder.tvTitleDes=(TextView)convertView.findViewById(R.id.tvTitleDes);
            viewHolder.tvBrandname=(TextView)convertView.findViewById(R.id.tvBrandname);
            viewHolder.progressWheel =(ProgressWheel)convertView.findViewById(R.id.progressWheel);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(MyViewHolder)convertView.getTag();
            // A recycled row may still show the previous entity's brand logo; clearing it first
            // keeps that logo from flashing while the flag cases below decide what to show.
            viewHolder.imgBrandsLogo.setImageDrawable(null);
        }
        final ActivityListEntity.Activity entity=mList.get(position);
        viewHolder.relativeBrand.setVisibility(View.VISIBLE);
        viewHolder.imageBg.setVisibility(View.VISIBLE);
        viewHolder.imageBg2.setVisibility(View.VISIBLE);
        //先加载第一张图片
        mImageLoader.displayImage(entity.image,viewHolder.imageBg,mOptions,new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        },null);
        // Final copy of the holder so the anonymous wheel and image callbacks below can reach this
        // row's views.
        final MyViewHolder mHolder=viewHolder;
        final ActivityListEntity.Brand brand=entity.brand;
        final String brandId= brand.brand_id;
        final String imageUrl=brand.thumbnail;//品牌头像
        final String brandName=brand.name;
        viewHolder.tvTitle.setText(entity.title);
        viewHolder.tvTitleDes.setText(entity.desc);
        viewHolder.tvBrandname.setText(brandName);

        // Read from the entity on every bind, so the case chosen below always reflects the latest
        // flag set by markAnimView or by the load callback.
        String flagLogo=entity.getFlagLogo();
        // Tagging the wheel with its entity lets markAnimView recover the model from a row view
        // alone.
        viewHolder.progressWheel.setTag(entity);

        // Brand id "0" hides the logo and the name.
        if("0".equals(brandId)){
            viewHolder.relativeLogo.setVisibility(View.GONE);
            viewHolder.tvBrandname.setVisibility(View.GONE);
            viewHolder.imgSpliteStar.setVisibility(View.INVISIBLE);
        }else{
            // Empty flag: the logo area is hidden and the brand name and separator star are shown
            // instead.
            if(StringUtil.isEmpty(flagLogo)){
                viewHolder.relativeLogo.setVisibility(View.GONE);
                viewHolder.imgBrandsLogo.setVisibility(View.GONE);
                viewHolder.tvBrandname.setVisibility(View.VISIBLE);
                viewHolder.imgSpliteStar.setVisibility(View.VISIBLE);
            }else if(flagLogo.equals("1")){
                viewHolder.relativeLogo.setVisibility(View.VISIBLE);
                viewHolder.imgBrandsLogo.setVisibility(View.GONE);
                viewHolder.tvBrandname.setVisibility(View.GONE);
                viewHolder.imgSpliteStar.setVisibility(View.INVISIBLE);
                viewHolder.progressWheel.setVisibility(View.VISIBLE);
                viewHolder.progressWheel.startDrawProgress(viewHolder.progressWheel, new ProgressWheel.loadListener() {
                    @Override
                    public void mynotify() {
                        mImageLoader.displayImage(imageUrl, mHolder.imgBrandsLogo, mOptions, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                // Clears the logo as the load starts so a stale picture does not
                                // appear under the wheel.
                                mHolder.imgBrandsLogo.setImageDrawable(null);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // The wheel gives way to the logo only on a successful load; a
                                // failed or cancelled load leaves the wheel visible and the logo
                                // gone.
                                mHolder.progressWheel.setVisibility(View.GONE);
                                mHolder.imgBrandsLogo.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String imageUri, View view, int current, int total) {

                            }
                        });
                        // Promotes "1" to "2" so later binds show the logo without replaying the
                        // animation. The check leaves the flag alone if markAnimView has already
                        // reset it, e.g. to "", after this row lost the mark.
                        if(ObjectUtils.equals("1",(entity.getFlagLogo()))){
                            entity.setFlagLogo("2");
                        }
                    }
                });
            }else if(flagLogo.equals("2")){
                viewHolder.relativeLogo.setVisibility(View.VISIBLE);
                viewHolder.imgBrandsLogo.setVisibility(View.VISIBLE);
                viewHolder.tvBrandname.setVisibility(View.GONE);
                viewHolder.imgSpliteStar.setVisibility(View.INVISIBLE);
                viewHolder.progressWheel.setVisibility(View.GONE);
                mImageLoader.displayImage(imageUrl, viewHolder.imgBrandsLogo, mOptions);
            }
        }

        viewHolder.imageBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageJumpUtil.process(mContext,entity);

                // The payload joins list id, brand id and one-based position with underscores;
                // e.g. list_id "7", brandId "12" at position 2 gives "7_12_3".
                CpEvent.trig(Cp.event.active_lux_home_message_click,entity.list_id+"_"+brandId+ "_" + (position+1));

            }
        });
        return convertView;
    }

    /**
     * Does nothing while flinging. Otherwise it reads the entity tagged on the row's wheel, which
     * is null for a null view. It resets the previously marked entity to an empty flag if that
     * entity differs, sets the new one to "1" if its flag is empty, and redraws. Example: marking
     * row A and then row B leaves A at "" and B at "1"; marking B again keeps B's flag, whether
     * "1" or "2".
     */
    public void markAnimView(View view,boolean isFling){
        if(!isFling){
            MyViewHolder holder = view != null?(MyViewHolder)view.getTag():null;
            ActivityListEntity.Activity model = holder != null? (ActivityListEntity.Activity) holder.progressWheel.getTag():null;

            // Reference comparison: the same entity marked twice keeps its flag instead of being
            // reset.
            if(mLastItem != null && (model == null || mLastItem != model)) {
                mLastItem.setFlagLogo("");
                mLastItem=null;
            }

            if(model != null) {
                // Only an empty flag becomes "1", so an entity already at "2" keeps its logo
                // without replaying the animation.
                if(TextUtils.isEmpty(model.getFlagLogo())) {
                    model.setFlagLogo("1");
                }
            }
            // May store null, meaning no row is currently marked.
            mLastItem = model;
            // Rebinding the visible rows is what makes getView pick up the changed flags.
            notifyDataSetChanged();
        }

    }
    /**
     * Caches a home_item row's views; it is stored as the row's tag and read back by markAnimView
     * through that tag.
     */
    public class MyViewHolder{
        private ImageView imageBg;
        private ImageView imgBrandsLogo;
        private ImageView imageBg2;

        private ProgressWheel progressWheel;
        private ImageView imgSpliteStar;
        private TextView tvTitle;
        private TextView tvTitleDes;
        private TextView tvBrandname;
        private RelativeLayout relativeBrand;
        private RelativeLayout relativeLogo;
    }
}
