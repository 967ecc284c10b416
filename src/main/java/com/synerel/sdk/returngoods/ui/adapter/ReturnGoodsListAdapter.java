/*
 * Lists an order's goods for a return application. setData wraps each SizeInfo in a new
 * ReturnGoodsItem, and all row state lives in those items, not in the views. The checkbox and the
 * reason picker write into the item bound to the row, and getSelectedItems collects the ticked
 * items for submission. Reason texts come from the return_reasons array, read once in the
 * constructor; the entry at index i becomes reasonId i + 1.
 */
package com.synerel.sdk.returngoods.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.model.entity.cart.GoodsModel;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.returngoods.model.entity.ReturnGoodsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请退货的商品列表：每行可勾选，并选择退货原因（return_reasons）
 */
public class ReturnGoodsListAdapter extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater inflater;
    protected List<ReturnGoodsItem> mData = new ArrayList<ReturnGoodsItem>();
    /**
     * Indexed by picker position; reasonId is that position plus one.
     */
    protected String[] mReasons;

    public ReturnGoodsListAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        mReasons = context.getResources().getStringArray(R.array.return_reasons);
    }

    /**
     * 订单的商品，null清空
     */
    public void setData(List<SizeInfo> goods) {
        mData.clear();
        if (goods != null) {
            for (SizeInfo sizeInfo : goods) {
                // Each call builds new items, so earlier ticks and reasons are dropped.
                mData.add(new ReturnGoodsItem(sizeInfo));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 勾选了的商品，保持列表顺序
     */
    public List<ReturnGoodsItem> getSelectedItems() {
        List<ReturnGoodsItem> result = new ArrayList<ReturnGoodsItem>();
        for (ReturnGoodsItem item : mData) {
            if (item.selected) {
                result.add(item);
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ReturnGoodsItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sdk_return_goodslist_item, parent, false);
        }
        // The item is captured by this row's listeners; they are replaced on every bind, so a
        // recycled row always edits its current item.
        final ReturnGoodsItem item = mData.get(position);
        GoodsModel goods = item.sizeInfo.productInfo;

        final CheckBox select = (CheckBox) convertView.findViewById(R.id.returnSelect);
        // Set before the listener is attached. An OnClickListener fires only on user taps, so this
        // call does not write back into any item.
        select.setChecked(item.selected);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the box has already toggled, so isChecked is the new
                // state.
                item.selected = select.isChecked();
            }
        });

        ((TextView) convertView.findViewById(R.id.order_product_num_tv))
                .setText(mContext.getString(R.string.order_product_num, item.sizeInfo.num));
        // Brand, name, size and image are filled only when productInfo is present.
        if (goods != null) {
            ((TextView) convertView.findViewById(R.id.order_product_brand_tv)).setText(goods.brandName);
            ((TextView) convertView.findViewById(R.id.order_product_name_tv)).setText(goods.name);
            ((TextView) convertView.findViewById(R.id.order_product_size_tv))
                    .setText(mContext.getString(R.string.order_product_size, goods.sizeName));
            ImageView image = (ImageView) convertView.findViewById(R.id.order_product_iv);
            // AQuery loads the image with memory and file caching both on.
            new AQuery(convertView).id(image).image(goods.image, true, true);
        }

        TextView reason = (TextView) convertView.findViewById(R.id.return_reason_tv);
        // Null until a reason is chosen, which shows an empty label.
        reason.setText(item.reasonName);
        convertView.findViewById(R.id.return_reason_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseReason(item);
            }
        });
        return convertView;
    }

    protected void chooseReason(final ReturnGoodsItem item) {
        // A new adapter over the same array is built each time the picker opens.
        ArrayAdapter<String> reasons = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_list_item_1, mReasons);
        CartSupport.showSelect(mContext, mContext.getString(R.string.return_goodslist_sel_reason_title), reasons,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Choosing a reason also ticks the row.
                        item.reasonId = position + 1;
                        // Example: tapping the third entry gives position 2, so reasonId 3 and
                        // reasonName mReasons[2].
                        item.reasonName = mReasons[position];
                        item.selected = true;
                        // Rebinding the rows updates both the checkbox and the reason label from
                        // the item.
                        notifyDataSetChanged();
                    }
                }, null);
    }
}
