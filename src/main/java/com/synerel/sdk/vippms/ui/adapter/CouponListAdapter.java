package com.synerel.sdk.vippms.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.vippms.model.CouponItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>
 * 优惠券列表的适配器;</br>
 * 支持扩展;
 * </p>
 */
public class CouponListAdapter extends BaseAdapter {


    /**
     * 优惠券视图显示数据;
     */
    public static class ViewData {

        /**
         * 优惠券条目;
         */
        public static final int TYPE_ITEM = 0;

        /**
         * 优惠券分区标签;
         */
        public static final int TYPE_SECTION = 1;

        /**
         * 一共有几种类型;
         */
        public static final int TYPE_COUNT = 2;

        /**
         * 数据类型;
         */
        public int type;

        /**
         * 形如{@link #TYPE_ITEM}和{@link #TYPE_SECTION};
         *
         * @param type the type value;
         * @param data data instance;
         */
        public ViewData(int type, Object data) {
            // type is returned unchanged by getItemViewType, so it must be TYPE_ITEM or
            // TYPE_SECTION, both below TYPE_COUNT. getView returns null for any other value.
            this.type = type;
            this.data = data;
        }

        /**
         * 数据实体: type为{@link #TYPE_SECTION}则为String;type为{@link #TYPE_ITEM}则为{@link CouponItem};
         */
        public Object data;
    }

    /**
     * 当前Adapter中所显示的数据;
     */
    protected List<ViewData> mContentData = new ArrayList<ViewData>(22);

    /**
     * LayoutInflater引用;
     */
    protected LayoutInflater mInflater;

    /**
     * 上下文环境;
     */
    protected Context mContext;

    /**
     * 优惠券使用条件的文本形式;
     */
    protected String mCouponUseLimitFormat;

    /**
     * 优惠券使用日期的文本格式;
     */
    protected String mCouponDateFormat;

    /**
     * 可用优惠券在列表中的分区标题;
     */
    protected String mCouponUseableSection;

    /**
     * 失效优惠券在列表中的分区标题;
     */
    protected String mCouponUselessSection;

    /**
     * The four display strings are read from resources once, here. Subclasses replace the section
     * titles after calling super, since this constructor sets the defaults.
     */
    public CouponListAdapter(Context context) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mCouponUseLimitFormat = mContext.getString(R.string.sdk_coupon_uselimit);
        mCouponDateFormat = mContext.getString(R.string.sdk_coupon_date);
        mCouponUseableSection = mContext.getString(R.string.sdk_coupon_section_useable);
        mCouponUselessSection = mContext.getString(R.string.sdk_coupon_section_useless);
    }

    /**
     * 设置数据源;
     */
    public void setData(final List<CouponItem> newData) {
        // transferData only appends rows, so the old rows are cleared first; otherwise the list
        // would grow on every call.
        mContentData.clear();
        transferData(newData);
        notifyDataSetChanged();
    }

    /**
     * 根据传入的数据转换数据源;</br>
     * 如果子类需要定制在可用优惠券列表中的是显示，那么子类可以调整此方法;
     */
    protected void transferData(List<CouponItem> newData) {
        // Null or empty input leaves the list empty, with no section headers. A header is added
        // only for a partition that holds at least one coupon, and input order is kept inside each
        // partition. Example: input [U1, X1, U2] with X1 not usable becomes [usable header, U1,
        // U2, useless header, X1], so list positions differ from input indexes.
        if (null != newData && !newData.isEmpty()) {
            List<ViewData> tempUsable = null;
            List<ViewData> tempUseless = null;
            // 将数据进行分区，1)可用;2)失效;
            for (int i = 0; i < newData.size(); i++) {
                CouponItem couponItem = newData.get(i);
                if (couponItem.isUsable()) { // 可用
                    if (null == tempUsable) {
                        tempUsable = new LinkedList<ViewData>();
                    }
                    tempUsable.add(createViewData(ViewData.TYPE_ITEM, couponItem));
                } else { // 失效
                    if (null == tempUseless) {
                        tempUseless = new LinkedList<ViewData>();
                    }
                    tempUseless.add(createViewData(ViewData.TYPE_ITEM, couponItem));
                }
            }
            // 先添加可用数据;
            if (null != tempUsable && !tempUsable.isEmpty()) {
                // Usable coupons always come before the useless ones.
                mContentData.add(createViewData(ViewData.TYPE_SECTION, mCouponUseableSection));
                mContentData.addAll(tempUsable);
            }
            // 后添加失效数据;
            if (null != tempUseless && !tempUseless.isEmpty()) {
                mContentData.add(createViewData(ViewData.TYPE_SECTION, mCouponUselessSection));
                mContentData.addAll(tempUseless);
            }
        }
    }


    /**
     * 创建绑定列表视图的Model实体;
     *
     * @param type the type value;
     * @param data data instance
     * @return the ViewData instance;
     */
    @SuppressWarnings("SameParameterValue")
    protected ViewData createViewData(int type, Object data) {
        return new ViewData(type, data);
    }

    @Override
    public int getCount() {
        return mContentData.size();
    }

    @Override
    public ViewData getItem(int position) {
        return mContentData.get(position);
    }

    /**
     * The row id is just the position, so an id does not stay with a coupon across setData calls.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return ViewData.TYPE_COUNT;
    }

    /**
     * The list only passes back a convertView of the same view type, so getSectionView and
     * getItemView can reuse it without checking which layout it holds.
     */
    @Override
    public int getItemViewType(int position) {
        return mContentData.get(position).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewData data = getItem(position);
        View targetView = null;
        switch (data.type) {
            case ViewData.TYPE_ITEM:
                targetView = getItemView(position, convertView, data, parent);
                break;
            case ViewData.TYPE_SECTION:
                targetView = getSectionView(position, convertView, data, parent);
                break;
            default:
                break;
        }
        return targetView;
    }

    /**
     * 获取分区标签条目视图;
     *
     * @param position    the position of items
     * @param convertView the reuse view
     * @param data        the data behind of this type of view items
     * @param parent      the parent view
     * @return the view instance
     */
    protected View getSectionView(int position, View convertView, ViewData data, ViewGroup parent) {
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.coupon_section, parent, false);
        }
        // findSectionView fills a field shared by all section rows, so it must run before
        // setSectionData on the same view.
        findSectionView(position, convertView, data, parent);
        setSectionData(position, convertView, data, parent);
        return convertView;
    }

    protected TextView setcionLabel_TV;

    /**
     * 查找分区视图中的各个子视图;<br/>
     * Find the views in specified view instance;
     *
     * @param position    the position of the section;
     * @param convertView the convertView
     * @param data        the data instance of convertView
     * @param parent      the parent view of <code>convertView</code>
     */
    protected void findSectionView(int position, View convertView, ViewData data, ViewGroup parent) {
        setcionLabel_TV = (TextView) ViewHolderUtil.get(convertView, R.id.coupon_section_tv);
    }

    /**
     * 将数据绑定到分区视图上;<br/>
     * Set data on the view;
     *
     * @param position    the position of the section
     * @param convertView the converView instance;
     * @param data        the data instance of the convertView
     * @param parent      the parent of <code>convertView</code>
     */
    protected void setSectionData(int position, View convertView, ViewData data, ViewGroup parent) {
        // Section rows built by transferData always carry a String title.
        setcionLabel_TV.setText((String) data.data);
    }

    /**
     * 获取优惠券条目的视图;
     * Get the item view;
     *
     * @param position    the position of the itmes;
     * @param convertView the reuse view;
     * @param data        the data instance of the convertView
     * @param parent      the parent of the convertView
     * @return the converView
     */
    protected View getItemView(int position, View convertView, ViewData data, ViewGroup parent) {
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.coupon_item, parent, false);
        }
        // The child view fields are overwritten for every item row and point at this row's views
        // only until the next getView call. Subclasses must use them inside setItemData, after
        // calling super.
        findItemView(position, convertView, data, parent);
        setItemData(position, convertView, data, parent);
        return convertView;
    }

    /**
     * 优惠券金额TextView
     */
    protected TextView coupon_money_tv;

    /**
     * 优惠券使用条件Textview
     */
    protected TextView coupon_money_uselimit_tv;

    /**
     * 优惠券名称TextView
     */
    protected TextView coupon_name_tv;

    /**
     * 优惠券使用日期范围Textview
     */
    protected TextView coupon_date_value_tv;

    /**
     * 优惠券约束条件Textview
     */
    protected TextView coupon_range_value_tv;

    /**
     * 优惠券编号Textview
     */
    protected TextView coupon_sn_value_tv;

    /**
     * 选中图标View
     */
    protected View coupon_select_v;

    /**
     * 条目失效时的透明度罩子
     */
    protected View coupon_useless_overlay_v;

    /**
     * 已使用的优惠券显示页签
     */
    protected View coupon_useless_used_tab_v;

    /**
     * 已过期的优惠券显示页签
     */
    protected View coupon_useless_expired_tab_v;


    /**
     * 设置优惠券条目视图中的子视图引用
     *
     * @param position    the position
     * @param convertView the converView
     * @param data        the view data
     * @param parent      the parent of <code>convertView</code>
     */
    protected void findItemView(int position, View convertView, ViewData data, ViewGroup parent) {
        coupon_money_tv = (TextView) ViewHolderUtil.get(convertView, R.id.coupon_money_tv);
        coupon_money_uselimit_tv = (TextView) ViewHolderUtil.get(convertView, R.id.coupon_money_uselimit_tv);
        coupon_name_tv = (TextView) ViewHolderUtil.get(convertView, R.id.coupon_name_tv);
        coupon_date_value_tv = (TextView) ViewHolderUtil.get(convertView, R.id.coupon_date_value_tv);
        coupon_range_value_tv = (TextView) ViewHolderUtil.get(convertView, R.id.coupon_range_value_tv);
        coupon_sn_value_tv = (TextView) ViewHolderUtil.get(convertView, R.id.coupon_sn_value_tv);
        coupon_select_v = ViewHolderUtil.get(convertView, R.id.coupon_select_v);
        coupon_useless_overlay_v = ViewHolderUtil.get(convertView, R.id.coupon_useless_overlay_v);
        coupon_useless_used_tab_v = ViewHolderUtil.get(convertView, R.id.coupon_useless_used_tab_v);
        coupon_useless_expired_tab_v = ViewHolderUtil.get(convertView, R.id.coupon_useless_expired_tab_v);
    }

    /**
     * 设置数据到相应的条目视图中去
     *
     * @param position    the position
     * @param convertView the converView
     * @param data        the item data
     * @param parent      the parent of the <code>convertView</code>
     */
    protected void setItemData(int position, View convertView, ViewData data, ViewGroup parent) {
        // Rows of TYPE_ITEM carry a CouponItem.
        CouponItem couponItem = (CouponItem) data.data;
        coupon_name_tv.setText(couponItem.couponName);
        coupon_money_tv.setText(couponItem.couponFav);
        // The resource format strings go through String.format and are then parsed as HTML, so
        // markup in the resource is rendered. The date format takes begin time then end time.
        coupon_money_uselimit_tv.setText(Html.fromHtml(String.format(mCouponUseLimitFormat, couponItem.getUseLimit())));
        coupon_date_value_tv.setText(Html.fromHtml(String.format(mCouponDateFormat, couponItem.beginTime, couponItem.endTime)));
        coupon_range_value_tv.setText(couponItem.couponFieldName);
        coupon_sn_value_tv.setText(couponItem.couponSn);
        // convertView is reused, so every overlay and tab visibility is set on both branches. A
        // tab left visible by an earlier row would otherwise show on this one.
        if (isCouponViewItemUsableState(data)) {
            coupon_useless_overlay_v.setVisibility(View.GONE);
            coupon_useless_used_tab_v.setVisibility(View.GONE);
            coupon_useless_expired_tab_v.setVisibility(View.GONE);
        } else {
            coupon_useless_overlay_v.setVisibility(View.VISIBLE);
            coupon_useless_used_tab_v.setVisibility(View.GONE);
            // Both tabs start hidden, so a coupon that is neither used nor expired shows only the
            // grey overlay.
            coupon_useless_expired_tab_v.setVisibility(View.GONE);
            if (couponItem.isUsedStatus()) {
                coupon_useless_used_tab_v.setVisibility(View.VISIBLE);
                coupon_useless_expired_tab_v.setVisibility(View.GONE);
            } else if (couponItem.isExpiredStatus()) {
                coupon_useless_used_tab_v.setVisibility(View.GONE);
                coupon_useless_expired_tab_v.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 判断当前ViewType为TYPE_ITEM的data实例所代表的ConvertView是否为可用状态</br>
     * 如果判断不是可用状态，那么视图上会显示失效灰层透明界面覆盖;
     *
     * @param viewData view data
     * @return true if the item is usable
     */
    protected boolean isCouponViewItemUsableState(final ViewData viewData) {
        // Null data, section rows and rows without data count as not usable. For items, the usable
        // field is read directly.
        boolean usable = false;
        if (null != viewData && viewData.type == ViewData.TYPE_ITEM && null != viewData.data) {
            CouponItem couponItem = (CouponItem) viewData.data;
            usable = couponItem.usable;
        }
        return usable;
    }

}
