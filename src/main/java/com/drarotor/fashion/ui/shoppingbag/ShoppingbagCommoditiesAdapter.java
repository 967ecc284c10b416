/*
 * Adapter that fills each row's ShoppingbagCommodityItemView from a ProductListEntity and passes
 * it the one display mode that all rows share.
 */
package com.drarotor.fashion.ui.shoppingbag;

import android.content.Context;

import com.drarotor.fashion.R;
import com.drarotor.fashion.adapterhelper.CommonAdapter;
import com.drarotor.fashion.adapterhelper.ViewHolder;
import com.drarotor.fashion.entity.ProductListEntity;

import java.util.List;

public class ShoppingbagCommoditiesAdapter extends CommonAdapter<ProductListEntity>{

    private CommodityShowStatus mShowStatus;
    
    public ShoppingbagCommoditiesAdapter(Context context,
            CommodityShowStatus showStatus, List<ProductListEntity> mDatas) {
        super(context, mDatas, R.layout.list_item_shoppingbag_commodity);
        mShowStatus = showStatus;
    }

    @Override
    public void convert(ViewHolder helper, ProductListEntity item) {
        ShoppingbagCommodityItemView view = (ShoppingbagCommodityItemView)helper.getView(R.id.commodityItemView);
        view.setProduct(mShowStatus, item);
    }
    
    /**
     * Changing the mode calls notifyDataSetChanged, so every visible row is rebound with the new
     * status on its next draw.
     */
    public void setShowStatus(CommodityShowStatus showStatus){
        mShowStatus = showStatus;
        notifyDataSetChanged();
    }

}
