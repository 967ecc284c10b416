/*
 * Lists coupons as plain item rows with no section headers and marks at most one as selected.
 * setData resets mSelectedIndex before the base class clears and refills the rows, so transferData
 * can point it at the coupon the controller reports as currently used. setSelectedPos toggles that
 * index, and setItemData shows the select icon on that row.
 */
package com.synerel.sdk.vippms.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.model.CouponItem;

import java.util.List;

/**
 * <p>
 * 可用优惠券列表展示的适配器;
 * 同一时间只能选中一张优惠券,再次点击已选中的优惠券则取消选中
 * </p>
 */
public class UsableCouponListAdapter extends CouponListAdapter {

    /**
     * 选中的优惠券在列表中的索引;
     */
    protected int mSelectedIndex = -1;

    /**
     * 先重置选中索引,再设置数据源
     */
    @Override
    public void setData(List<CouponItem> newData) {

        mSelectedIndex = -1;
        super.setData(newData);
    }

    public UsableCouponListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void transferData(List<CouponItem> newData) {
        if (null != newData && !newData.isEmpty()) {
            for (int i = 0; i < newData.size(); i++) {
                CouponItem couponItem = newData.get(i);
                if (VipPMSCreator.getVipPMSController().isCurrentUsed(couponItem)) {
                    // With no section rows, the index in newData equals the row position. If
                    // several coupons report current use, the last one is kept.
                    mSelectedIndex = i;
                }
                mContentData.add(createViewData(ViewData.TYPE_ITEM, couponItem));
            }
        }
    }

    /**
     * 切换选中的优惠券位置;与当前选中位置相同时取消选中.
     *
     * @param selectedIndex 选中的优惠券位置
     */
    public void setSelectedPos(int selectedIndex) {
        if (mSelectedIndex == selectedIndex) {
            mSelectedIndex = -1;
        } else {
            mSelectedIndex = selectedIndex;
        }
        notifyDataSetChanged();
    }

    /**
     * 获得选中的优惠券 若无选中的优惠券则返回null;
     *
     * @return selectCoupon, or null;
     */
    public CouponItem getSelectedCoupon() {
        return mSelectedIndex < 0 ? null : (CouponItem) getItem(mSelectedIndex).data;
    }

    @Override
    protected void setItemData(int position, View convertView, ViewData data, ViewGroup parent) {
        super.setItemData(position, convertView, data, parent);
        // Each notifyDataSetChanged makes every visible row re-evaluate this, so only the selected
        // position keeps the icon.
        if (mSelectedIndex == position) {
            coupon_select_v.setVisibility(View.VISIBLE);
        } else {
            coupon_select_v.setVisibility(View.GONE);
        }
    }

    /**
     * Linear scan that returns false for a null array and true on the first match; for example,
     * ids {4, 7} searched for 7 gives true.
     */
    protected boolean searchFor(int[] ids, int idWantToFind) {
        boolean find = false;
        if (ids == null) {
            return find;
        }
        for (int j = 0; j < ids.length; j++) {
            // 判断是否在展示列表里找到了
            if (idWantToFind == ids[j]) {
                find = true;
                break;
            }
        }
        return find;
    }
}
