/*
 * Feeds a list view with shopping-bag products for display only. Each row is inflated once and its
 * child views are cached in a holder kept as the view's tag, so recycled rows skip the lookups.
 * getView loads the thumbnail through the supplied ImageLoader and options, then fills brand,
 * quantity, name, price and a single size-and-color line built from the product's parsed
 * configuration options.
 */
package com.drarotor.fashion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarotor.fashion.R;
import com.drarotor.fashion.entity.ProductDetailEntity;
import com.drarotor.fashion.entity.ProductListEntity;

import java.util.List;

public class ShoppingbagOnlineCommitAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Only the reference is stored, so the caller's list is read directly; a null list makes
     * getCount return 0 and getItem return null.
     */
    private List<ProductListEntity> mList;
    private DisplayImageOptions mOptions;
    private ImageLoader mImageLoader;




    public ShoppingbagOnlineCommitAdapter(Context context,
                                          List<ProductListEntity> list, ImageLoader imageLoader,
                                          DisplayImageOptions options) {
        mContext = context;
        mList = list;
        this.mOptions = options;
        this.mImageLoader = imageLoader;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return (mList == null ? 0 : mList.size());
    }

    @Override
    public Object getItem(int position) {
        return (mList == null ? null : mList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder = null;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are cached in a new holder stored as the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shoppingbag_online_commit_item, null);
            myViewHolder = new MyViewHolder();
            myViewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
            myViewHolder.tvBrand = (TextView) convertView
                    .findViewById(R.id.tvBrand);
            myViewHolder.tvNumber = (TextView) convertView
                    .findViewById(R.id.tvNumber1);
            myViewHolder.tvName = (TextView) convertView
                    .findViewById(R.id.tvName);
            myViewHolder.tvPrice = (TextView) convertView
                    .findViewById(R.id.tvPrice);
            myViewHolder.tvSizeColor = (TextView) convertView
                    .findViewById(R.id.tvSize);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
            // Clearing the recycled thumbnail keeps the previous product's image from showing
            // while the new one loads.
            myViewHolder.thumbnail.setImageDrawable(null);
        }
        ProductListEntity entity = mList.get(position);
        mImageLoader.displayImage(entity.getImage(), myViewHolder.thumbnail, mOptions);
        myViewHolder.tvBrand.setText(entity.getBrandName());
        // Quantity is shown with an x prefix, so a quantity of 3 appears as "x3".
        myViewHolder.tvNumber.setText("x"+entity.getQty());
        myViewHolder.tvName.setText(entity.getGoodsName());
        myViewHolder.tvPrice.setText("￥"+entity.getJalsaliaPrice());

        //尺码和颜色
        myViewHolder.tvSizeColor.setText(getSizeColorString(entity));

        return convertView;
    }

    /**
     * Size comes first, then color: with size M and color Red the result is 尺码：M; 颜色：Red.
     */
    private String getSizeColorString(ProductListEntity entity)
    {
        ProductDetailEntity.CfgOpts cfgOpt = ProductDetailEntity.CfgOpts.parseOpts(entity.getCfgOpts());
        String s = "尺码：" + cfgOpt.getSizeValue() + "; " + "颜色：" +cfgOpt.getColorValue();
        return s;
    }

    private class MyViewHolder {
        ImageView thumbnail;
        TextView tvBrand;
        TextView tvSizeColor;
        TextView tvNumber;
        TextView tvName;
        TextView tvPrice;
    }
}
