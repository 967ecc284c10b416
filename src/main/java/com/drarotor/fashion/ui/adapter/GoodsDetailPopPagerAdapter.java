/*
 * Supplies pages for an image pager, one new full-size ImageView per URL, loaded through the app
 * image loader with optional display options. Pages are created in instantiateItem and removed
 * from the container in destroyItem. Each view also serves as its page key, so isViewFromObject is
 * an identity check.
 */
package com.drarotor.fashion.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.drarotor.fashion.VfashionApplication;

import java.util.ArrayList;

/**
 * Pages of the enlarged image pop-up. Unlike GoodsDetailImgPagerAdapter it builds its own
 * ImageView for each page, so the pop-up does not take the inline pager's views away.
 */
public class GoodsDetailPopPagerAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<String> mDatas;
    private DisplayImageOptions mOptions;

    public GoodsDetailPopPagerAdapter(Context context, ArrayList<String> pics) {
        this.mContext = context;
        this.mDatas = pics;
    }

    /**
     * Applies only to pages created after the call; pages that already exist keep the options they
     * were loaded with.
     */
    public void setImgOptions(DisplayImageOptions opt) {
        mOptions = opt;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FIT_CENTER scales the whole image to fit the page without cropping.
        ImageView img = new ImageView(mContext);
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        VfashionApplication.getImageLoader().displayImage(mDatas.get(position), img, mOptions);
        container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return img;
    }
}
