/*
 * Shows one image per colour entry in a list-style view, draws an active background behind the
 * entry whose index matches the stored selection, and passes row taps to a listener. The selection
 * index and image options are only stored by their setters and are read again each time a row is
 * bound in getView, so a change appears only after the list redraws its rows. The image loader is
 * obtained from the application on every bind.
 */
package com.drarotor.fashion.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.entity.ProductDetailEntity;

import java.util.ArrayList;

public class GoodsDetailColorAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ProductDetailEntity.SalePopsEntity> mColorList;
    /**
     * Defaults to 0, so the first colour is highlighted until updateSelectIndex is called.
     */
    private int mColorSelectedIndex;
    private DisplayImageOptions mOptions;
    private ColorClickListener mColorClickListener;

    public GoodsDetailColorAdapter(Context context, ArrayList<ProductDetailEntity.SalePopsEntity> list) {
        mContext = context;
        mColorList = list;
    }

    public void setColorClickListener(ColorClickListener colorClickListener) {
        mColorClickListener = colorClickListener;
    }

    /**
     * Only stores the index; the caller must trigger a redraw (for example notifyDataSetChanged)
     * for the highlight to move.
     */
    public void updateSelectIndex(int selectIndex) {
        mColorSelectedIndex = selectIndex;
    }

    public void setImgOptions(DisplayImageOptions opt) {
        mOptions = opt;
    }

    @Override
    public int getCount() {
        return mColorList == null ? 0 : mColorList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the colour entity.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Inflates only when there is no recycled row, caching the image view in a Holder tag so
        // later binds skip findViewById.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.color_img, null);
            Holder holder = new Holder();
            holder.imgView = (ImageView) view.findViewById(R.id.commodity_color_img);
            view.setTag(holder);
        }

        Holder holder = (Holder) view.getTag();

        if (mColorSelectedIndex == position) {
            view.setBackgroundResource(R.drawable.bg_selection_active);
        } else {
            // Resource 0 clears the background, which a recycled row may still carry from a
            // previously selected position.
            view.setBackgroundResource(0);
        }

        VfashionApplication.getImageLoader().displayImage(mColorList.get(position).color_image, holder.imgView, mOptions);
        // A new listener is set on each bind so the captured position matches the row's current
        // position. A ColorClickListener must be set before any tap, since it is called directly.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mColorClickListener.onColorClick(position);
            }
        });
        return view;
    }

    class Holder {
        ImageView imgView;
    }

    public interface ColorClickListener {
        public void onColorClick(int position);
    }
}
