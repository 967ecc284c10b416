/*
 * Shows the partitioned coupon list with at most one usable coupon marked selected. After the base
 * partition builds the rows, transferData picks the row the controller reports as currently used.
 * setData may then move the choice to the first coupon of the controller's selected Haitao info.
 * Taps go through setSelectedPos, which toggles, and setItemData draws the select icon on the row
 * whose position equals mSelectedIndex.
 */
package com.synerel.sdk.vippms.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;
import com.synerel.sdk.vippms.model.CouponItem;

import java.util.List;

/**
 * <p>
 * 海淘的优惠券列表适配器;
 * </p>
 */
public class HaitaoCouponListAdapter extends CouponListAdapter {
    public HaitaoCouponListAdapter(Context context) {
        super(context);
        // Replaces the invalid-section title the base constructor just read, so the base
        // partitioning labels that section with this string.
        mCouponUselessSection = mContext.getString(R.string.sdk_coupon_section_incart_useless);
    }
    @Override
    protected void transferData(List<CouponItem> newData) {
        super.transferData(newData);
        mSelectedIndex = -1;
        if(mContentData != null && !mContentData.isEmpty()) {
            // mSelectedIndex is a row position in mContentData, section rows included: with rows
            // [section, A, section, B], B is index 3. If several coupons report current use, the
            // last one wins.
            for (int i = 0; i < mContentData.size(); i++) {
                if(mContentData.get(i).type == ViewData.TYPE_ITEM) {
                    CouponItem couponItem= (CouponItem) mContentData.get(i).data;
                    if(VipPMSCreator.getVipPMSController().isCurrentUsed(couponItem)) {
                        mSelectedIndex = i;
                    }
                }
            }
        }
    }

    /*选中的优惠券的索引*/
    protected int mSelectedIndex = -1;

    /**
     * 获取选中的优惠券
     *
     * @return 选中的优惠券, 无选中时为null
     */
    public CouponItem getSelectedCoupon() {
        return mSelectedIndex < 0 ? null : (CouponItem) getItem(mSelectedIndex).data;
    }

    @Override
    public void setData(List<CouponItem> newData) {
        super.setData(newData);
        //初始化mSelectedIndex
        SelectPMSInfo pmsInfo = VipPMSCreator.getVipPMSController().getCurrentUsedSelectHaitaoPMSInfo();
        // Runs after super.setData, so mSelectedIndex already holds the transferData result. pos
        // advances on every row, sections included, so it always equals i. The first equal coupon
        // is chosen, and setSelectedPos is skipped when that row is already selected, because the
        // call would toggle it off.
        if(pmsInfo != null && pmsInfo.isValid() && pmsInfo.selectedCoupon != null && pmsInfo.selectedCoupon.get(0) != null) {
            final int count = mContentData.size();
            int pos = 0;
            ViewData item;
            for (int i = 0; i < count; i++) {
                item = mContentData.get(i);
                if (item.type == ViewData.TYPE_ITEM) {
                    CouponItem couponItem = (CouponItem) item.data;
                    if (couponItem.equals(pmsInfo.selectedCoupon.get(0))) {
                        if (mSelectedIndex != pos) {
                            setSelectedPos(pos);
                        }
                        break;
                    }
                }
                pos++;
            }
        }
    }

    /**
     * 切换可用优惠券条目的选中状态<br>
     * 如果selectedPos和上一次选中的pos相同,则取消选中
     *
     * @param selectedPos 选中的条目下标
     */
    public void setSelectedPos(int selectedPos) {
        // Section rows and coupons whose usable flag is false are ignored, with no redraw.
        if(getItem(selectedPos).type == ViewData.TYPE_ITEM && isCouponViewItemUsableState(mContentData.get(selectedPos))) {
            if(mSelectedIndex == selectedPos) {
                mSelectedIndex = -1;
            } else {
                mSelectedIndex = selectedPos;
            }
            notifyDataSetChanged();
        }

    }

    /**
     * 优惠券选中图标
     */
    @Override
    protected void setItemData(int position, View convertView, ViewData data, ViewGroup parent) {
        super.setItemData(position, convertView, data, parent);
        if (mSelectedIndex == position) {
            coupon_select_v.setVisibility(View.VISIBLE);
        } else {
            coupon_select_v.setVisibility(View.GONE);
        }
    }
}
