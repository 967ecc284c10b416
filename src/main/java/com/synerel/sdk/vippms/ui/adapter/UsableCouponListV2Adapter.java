/*
 * Shows coupons for multi-selection with brand exclusion: a usable section, then an invalid
 * section, built from a CouponListV2Info. Usable coupons are indexed under each brand id in
 * mBrandsSepMap. Selecting one raises lockCount on every usable coupon sharing a brand, which
 * greys them out, and deselecting lowers it again. setData resets all state, then transferData
 * builds the rows and the map and auto-selects coupons the controller reports as currently used.
 * Taps enter through dispatchItemClick(int).
 */
package com.synerel.sdk.vippms.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.model.CouponItem;
import com.synerel.sdk.vippms.model.CouponListV2Info;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UsableCouponListV2Adapter extends CouponListAdapter {
    
    /**
     * Maps each brand id to the usable coupons listing it, so a coupon with brandId "2,3" sits in
     * both lists. It stays null until the first usable coupon is transferred, and setData resets
     * it to null.
     */
    protected Map<String, List<V2ViewData>> mBrandsSepMap;

    /**
     * <p>
     * 支持多选差异化优惠券UI
     * </p>
     */
    public static class V2ViewData extends ViewData {
        /**
         * 被选中的标志位;
         */
        public boolean selectedFlag;

        /**
         * 决定着此可用优惠券是否会在UI上显示为可用优惠券<br>
         * 当界面交互用户点击一张"可用"优惠券时，同品牌的其余优惠券的<code>usableForUi</code>置为false;<br>
         * 当界面交互用户取消一张"已选中"的优惠券时，同品牌的其余优惠券在不再被锁定时<code>usableForUi</code>置为true.<br>
         * 
         */
        public boolean usableForUi;

        /**
         * 被已选中的同品牌优惠券锁定的次数;
         */
        public int lockCount;

        /**
         * 此优惠券所适用的品牌ID, 可能是单个也可以是多个
         */
        public String brandIds[];

        public V2ViewData(int type, Object data) {
            super(type, data);
        }

    }

    public UsableCouponListV2Adapter(Context context) {
        super(context);
        // Overrides the section titles the base constructor just read; transferData copies these
        // strings into the section rows.
        mCouponUseableSection = mContext.getString(R.string.sdk_coupon_section_incart_useable);
        mCouponUselessSection = mContext.getString(R.string.sdk_coupon_section_incart_useless);
        mSelectedItems.clear();

    }

    private void test() {
        CouponListV2Info v2Info = new CouponListV2Info();
        v2Info.usable = new ArrayList<CouponItem>(5);
        v2Info.unUsable = new ArrayList<CouponItem>(5);
        CouponItem newCoupon = new CouponItem();
        newCoupon.couponSn = "M78";
        newCoupon.beginTime = "2015-10-10";
        newCoupon.endTime = "2015-11-20";
        newCoupon.couponFav = "100";
        newCoupon.useLimit = "100";
        newCoupon.couponName = "满100减100，不要钱的买卖";
        newCoupon.couponType = "3";
        newCoupon.couponFieldName = "全场";
        newCoupon.status = "0";
        newCoupon.usable = true;
        newCoupon.pmsCouponType = "101";
        newCoupon.brandId = "0";
        v2Info.usable.add(newCoupon);
        CouponItem newCoupon1 = new CouponItem();
        newCoupon1.couponSn = "M78";
        newCoupon1.beginTime = "2015-10-10";
        newCoupon1.endTime = "2015-11-20";
        newCoupon1.couponFav = "100";
        newCoupon1.useLimit = "100";
        newCoupon1.couponName = "满100减100，不要钱的买卖";
        newCoupon1.couponType = "3";
        newCoupon1.couponFieldName = "全场";
        newCoupon1.status = "0";
        newCoupon1.usable = true;
        newCoupon1.pmsCouponType = "101";
        newCoupon1.brandId = "0";
        v2Info.usable.add(newCoupon1);

        for (int i = 1; i < 4; i++) {
            CouponItem newCoupon2 = new CouponItem();
            newCoupon2.couponSn = "M78";
            newCoupon2.beginTime = "2015-10-10";
            newCoupon2.endTime = "2015-11-20";
            newCoupon2.couponFav = i + "";
            newCoupon2.useLimit = "100";
            newCoupon2.couponName = "满100减" + i + "，不错哟";
            newCoupon2.couponType = "3";
            newCoupon2.couponFieldName = "全场";
            newCoupon2.status = "0";
            newCoupon2.usable = true;
            newCoupon2.pmsCouponType = "101";
            newCoupon2.brandId = i + "";
            v2Info.usable.add(newCoupon2);
        }

        CouponItem most = new CouponItem();
        most.couponSn = "M78";
        most.beginTime = "2015-10-10";
        most.endTime = "2015-11-20";
        most.couponFav = "100";
        most.useLimit = "100";
        most.couponName = "满100减100，不要钱的买卖";
        most.couponType = "3";
        most.couponFieldName = "全场";
        most.status = "0";
        most.usable = true;
        most.pmsCouponType = "101";
        most.brandId = "2,3";
        v2Info.usable.add(most);
        
        CouponItem most2 = new CouponItem();
        most2.couponSn = "M78";
        most2.beginTime = "2015-10-10";
        most2.endTime = "2015-11-20";
        most2.couponFav = "100";
        most2.useLimit = "100";
        most2.couponName = "满100减100，不要钱的买卖";
        most2.couponType = "3";
        most2.couponFieldName = "全场";
        most2.status = "0";
        most2.usable = true;
        most2.pmsCouponType = "101";
        most2.brandId = "1,2,3";
        v2Info.usable.add(most2);

        // 不可用优惠券
        for (int i = 0; i < 5; i++) {
            CouponItem unusalbles = new CouponItem();
            unusalbles.couponSn = "M78";
            unusalbles.beginTime = "2015-10-10";
            unusalbles.endTime = "2015-10-20";
            unusalbles.couponFav = "100";
            unusalbles.useLimit = "100";
            unusalbles.couponName = "满100减100，不要钱的买卖";
            unusalbles.couponType = "3";
            unusalbles.couponFieldName = "全场";
            unusalbles.status = i % 2 == 0 ? "2" : "4";
            unusalbles.usable = false;
            unusalbles.pmsCouponType = "101";
            unusalbles.brandId = "1,2,3";

            v2Info.unUsable.add(unusalbles);
        }
        setData(v2Info);
    }

    @Override
    protected V2ViewData createViewData(int type, Object data) {
        // Every row, section headers included, is created here, which is what makes the casts to
        // V2ViewData in getItem, transferData and isCouponViewItemUsableState hold.
        return new V2ViewData(type, data);
    }

    /**
     * Does nothing, so a plain list leaves the rows unchanged; rows come only from the
     * CouponListV2Info overload, which also builds the brand map.
     */
    @Override
    @Deprecated
    public void setData(List<CouponItem> newData) {

    }

    /**
     * 提供自己的setData入口;
     */
    public void setData(CouponListV2Info newData) {
        // 1.清空现有数据;
        mBrandsSepMap = null;
        // All four pieces of state are reset together, because leftover selections or map entries
        // would refer to rows no longer in mContentData.
        mSelectedItems.clear();
        mContentData.clear();
        transferData(newData);
        notifyDataSetChanged();
    }
    
    /**
     * 已选中的优惠券;
     */
    protected final List<V2ViewData> mSelectedItems = new LinkedList<UsableCouponListV2Adapter.V2ViewData>();

    /**
     * 当用户结束其行的时候以此获取已选中的优惠券;
     * 
     * @return 已选中的优惠券, 无选中时为null
     */
    public List<CouponItem> getSelectedCoupon() {
        // Returns null rather than an empty list when nothing is selected; otherwise the coupons
        // come back in the order they were selected.
        List<CouponItem> itemList = null;
        if (!mSelectedItems.isEmpty()) {
            itemList = new ArrayList<CouponItem>(mSelectedItems.size());
            for (V2ViewData viewData : mSelectedItems) {
                if (viewData.type == V2ViewData.TYPE_ITEM) {
                    itemList.add((CouponItem) viewData.data);
                }
            }
        }
        return itemList;

    }

    /**
     * Does nothing; conversion happens in transferData(CouponListV2Info).
     */
    @Override
    @Deprecated
    protected void transferData(List<CouponItem> newData) {

    }

    /**
     * 重新分析传入的优惠券数据; 1)注入{@link #mContentData};
     * 
     * @param couponListV2Info 优惠券数据
     */
    protected void transferData(CouponListV2Info couponListV2Info) {
        if (couponListV2Info != null) {
            if (couponListV2Info.hasUsable()) {
                mContentData.add(createViewData(ViewData.TYPE_SECTION, mCouponUseableSection));
                for (CouponItem item : couponListV2Info.usable) {
                    transferUsable(item);
                }
            }
            
            // 如果存在需要被即刻选中的优惠券,则在数据转换完成后将其选中;
            if (!mContentData.isEmpty()) {
                // Runs after the usable rows and the brand map exist but before invalid rows are
                // added, so only usable coupons can be auto-selected. Each match goes through
                // dispatchItemClick like a tap. If an earlier auto-selected coupon has already
                // locked its brand, a later match is routed to onUnusableForUiItemClicked and
                // stays unselected. The loop can run during selection because selection changes
                // mSelectedItems and lock fields, not mContentData.
                for (ViewData data : mContentData) {
                    V2ViewData viewData = (V2ViewData) data;
                    if (viewData.type == V2ViewData.TYPE_ITEM) {
                        if (VipPMSCreator.getVipPMSController().isCurrentUsed((CouponItem) viewData.data)) {
                            dispatchItemClick(viewData);
                        }
                    }
                }
            }

            if (couponListV2Info.hasUnusable()) {
                mContentData.add(createViewData(ViewData.TYPE_SECTION, mCouponUselessSection));
                for (CouponItem item : couponListV2Info.unUsable) {
                    transferUnusable(item);
                }
            }
        }
    }

    /**
     * 转换当前可用的一张优惠券;
     */
    protected void transferUsable(CouponItem item) {
        // Forces the coupon's own usable flag to true, so the base overlay check passes and
        // usableForUi alone decides greying.
        item.usable = true;
        V2ViewData viewData = createViewData(V2ViewData.TYPE_ITEM, item);
        // 初次设置全部优惠券均为可用
        viewData.usableForUi = true;
        viewData.selectedFlag = false;

        if (!TextUtils.isEmpty(item.brandId)) {
            // Splits on commas with any surrounding whitespace, so "1, 2,3" gives [1, 2, 3]. An
            // empty brandId leaves brandIds null, so the coupon never locks others and is never
            // locked. The map is still created here in that case.
            viewData.brandIds =  item.brandId.split("\\s*[,]\\s*");
        }
        if (mBrandsSepMap == null) {
            mBrandsSepMap = new HashMap<String, List<V2ViewData>>();
        }
        if (viewData.brandIds != null)
            for (int j = 0; j < viewData.brandIds.length; j++) {
                List<V2ViewData> val = mBrandsSepMap.get(viewData.brandIds[j]);
                if (val == null) {
                    val = new ArrayList<V2ViewData>();
                    mBrandsSepMap.put(viewData.brandIds[j], val);
                }
                val.add(viewData);
            }

        mContentData.add(viewData);
    }

    /**
     * 转换当前不可用的一张优惠券;
     */
    protected void transferUnusable(CouponItem item) {
        // Invalid rows are not entered in the brand map and keep usableForUi false, so they always
        // draw the overlay and taps on them reach only onUnusableForUiItemClicked.
        item.usable = false;
        V2ViewData viewData = createViewData(V2ViewData.TYPE_ITEM, item);
        mContentData.add(viewData);
    }

    /**
     * 外界调用的点中某一优惠券；
     * 
     * @param pos 点中的优惠券在列表中的位置;
     */
    public void dispatchItemClick(int pos) {
        // Taps are ignored while there is no usable coupon. A position outside the list is
        // caught and ignored.
        if (mBrandsSepMap != null) {
            V2ViewData model;
            try {
                model = getItem(pos);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            dispatchItemClick(model);
        }
    }

    /**
     * 按点中的ViewData进行调度点击事件;
     */
    protected void dispatchItemClick(V2ViewData viewData) {
        // Null and section rows are ignored. Greyed rows go to the hook without a redraw, while
        // usable rows toggle selection and refresh the list.
        if (viewData != null && viewData.type == V2ViewData.TYPE_ITEM) {
            if (!viewData.usableForUi) {
                onUnusableForUiItemClicked(viewData);
            } else {
                handleDiffer(viewData);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 处理差异化;
     */
    protected void handleDiffer(V2ViewData model) {
        // Example with X for brands 2,3 and Y for brand 2: selecting X raises X.lockCount to 2 and
        // Y.lockCount to 1, greying Y. Deselecting X drops both counts to 0, so both become usable
        // again.
        if (model.selectedFlag) { // 取消选择
            model.selectedFlag = false;
            mSelectedItems.remove(model);
            // Called after selectedFlag is cleared, because that flag decides whether lock counts
            // go up or down.
            searchForBrandAndShift(model);
        } else { // 重新选择
            model.selectedFlag = true;
            searchForBrandAndShift(model);
            // searchForBrandAndShift also locked the model itself, since it sits in its own brand
            // lists. Restoring usableForUi keeps the selected coupon clickable so it can be
            // deselected.
            model.usableForUi = true;
            mSelectedItems.add(model);
        }

    }

    /**
     * 按品牌调整同品牌优惠券的锁定次数和UI可用状态;
     */
    protected void searchForBrandAndShift(V2ViewData model) {
        if (model != null) {
            CouponItem item = (CouponItem) model.data;
            if (item != null && model.brandIds != null) {
                for (int i = 0; i < model.brandIds.length; i++) {
                    String brandId = model.brandIds[i];
                    List<V2ViewData> found = mBrandsSepMap.get(brandId);
                    if (found != null && !found.isEmpty()) {
                        for (V2ViewData findItem : found) {
                            if (model.selectedFlag) {
                                // A coupon sharing several brands with the model is counted once
                                // per shared brand, which is why X above reaches 2.
                                findItem.lockCount++;
                            } else {
                                // Clamped at zero so an unmatched decrement cannot leave a
                                // negative count.
                                findItem.lockCount = Math.max(0, findItem.lockCount - 1);
                            }
                            findItem.usableForUi = findItem.lockCount <= 0;
                        }
                    }
                }
            }
        }
    }

    /**
     * Hook for taps on greyed rows; does nothing here.
     */
    protected void onUnusableForUiItemClicked(V2ViewData viewData) {

    }

    @Override
    public V2ViewData getItem(int position) {
        return (V2ViewData) super.getItem(position);
    }

    @Override
    protected void setItemData(int position, View convertView, ViewData data, ViewGroup parent) {
        super.setItemData(position, convertView, data, parent);
        V2ViewData v2viewData = (V2ViewData) data;
        // The icon follows each row's selectedFlag rather than a single stored index, so several
        // coupons can show it at once.
        ViewUtils.setViewVisibility(coupon_select_v, v2viewData.selectedFlag);
    }

    @Override
    protected boolean isCouponViewItemUsableState(ViewData data) {
        V2ViewData v2ViewData = (V2ViewData) data;
        // A row shows the invalid overlay when a selected same-brand coupon locks it or its
        // coupon's usable flag is false; invalid-section rows fail both tests.
        return v2ViewData.usableForUi && super.isCouponViewItemUsableState(data);
    }
}
