/*
 * Pages through a list of image URLs, showing each one in the caller-supplied ImageView at the
 * same index. setImgViews must be called before paging, with at least as many views as there are
 * URLs. instantiateItem loads the image into that view and adds it to the pager, and destroyItem
 * removes the same view. Because the view itself is returned as the page key, isViewFromObject
 * compares by identity.
 */
package com.drarotor.fashion.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.drarotor.fashion.VfashionApplication;

import java.util.ArrayList;

public class GoodsDetailImgPagerAdapter extends PagerAdapter {

    private ArrayList<String> mDatas;
    private DisplayImageOptions mOptions;
    /**
     * Parallel to mDatas by index; the same view objects are reused each time a page is created or
     * destroyed.
     */
    private ArrayList<ImageView> mProductImgViews;

    public GoodsDetailImgPagerAdapter(ArrayList<String> pics) {
        this.mDatas = pics;
    }

    public void setImgViews(ArrayList<ImageView> views) {
        mProductImgViews = views;
    }

    public void setImgOptions(DisplayImageOptions opt) {
        mOptions = opt;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mProductImgViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView img = mProductImgViews.get(position);
        VfashionApplication.getImageLoader().displayImage(mDatas.get(position), img, mOptions);
        container.addView(img);
        return img;
    }
}
