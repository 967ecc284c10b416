/*
 * Shows order product rows, each with its quantity and, when product details are present, the
 * brand, name, size, unit price and image. setList copies the entries into the adapter's own list
 * but does not notify, so the caller must refresh the view after setting it.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.model.entity.cart.GoodsModel;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情中的商品行：图片、品牌、名称、尺码、数量、单价
 */
public class OrderProductAdapter extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater inflater;
    protected List<SizeInfo> list = new ArrayList<SizeInfo>();

    public OrderProductAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 复制一份商品列表，null清空
     */
    public void setList(List<SizeInfo> list) {
        // Cleared before copying, so passing null leaves the adapter empty.
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given and inflates a new one only otherwise.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_product_item, parent, false);
        }
        SizeInfo sizeInfo = list.get(position);
        GoodsModel goods = sizeInfo.productInfo;

        ((TextView) convertView.findViewById(R.id.order_product_num_tv))
                .setText(mContext.getString(R.string.order_product_num, sizeInfo.num));
        // When productInfo is null, only the quantity is filled in.
        if (goods != null) {
            ((TextView) convertView.findViewById(R.id.order_product_brand_tv)).setText(goods.brandName);
            ((TextView) convertView.findViewById(R.id.order_product_name_tv)).setText(goods.name);
            ((TextView) convertView.findViewById(R.id.order_product_size_tv))
                    .setText(mContext.getString(R.string.order_product_size, goods.sizeName));
            ((TextView) convertView.findViewById(R.id.order_product_price_tv))
                    .setText(mContext.getString(R.string.cart_money, goods.jalsaliaPrice));
            ImageView image = (ImageView) convertView.findViewById(R.id.order_product_iv);
            // The two true flags let AQuery keep the image in its memory and file caches.
            new AQuery(convertView).id(image).image(goods.image, true, true);
        }
        return convertView;
    }
}
