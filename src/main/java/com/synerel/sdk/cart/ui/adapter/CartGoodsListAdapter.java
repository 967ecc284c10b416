/*
 * Turns the cart controller's suppliers and cart-history entries into one flat list of typed rows
 * and draws each row in a ListView, rebuilding that list every time the data set is reported as
 * changed or invalidated. getView sends each position to a renderer chosen by the row type. Each
 * renderer inflates a layout when no recycled view is given, then a find step stores the row's
 * subviews into shared protected fields, and an init step reads those fields to bind the row's
 * data and attach click listeners. Because the fields are overwritten on every bind, find must run
 * before init, and any listener or async callback that needs a particular row captures a local
 * copy instead. Quantity changes, deletions, re-adding history items and coupon choices go to the
 * cart or PMS controllers, with callbacks that show and hide progress and report errors.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.common.view.CustomLoadingImageView;
import com.synerel.sdk.cart.model.entity.cart.ActiveInfo;
import com.synerel.sdk.cart.model.entity.cart.GoodsModel;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;
import com.synerel.sdk.cart.model.result.CartInfo;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.vippms.VipPMS;
import com.synerel.sdk.vippms.VipPMSConfig;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.CheckUsablePMSCallback;
import com.synerel.sdk.vippms.control.callback.SelectPMSCallback;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;
import com.synerel.sdk.vippms.control.callback.UsablePMSParam;
import com.synerel.sdk.vippms.model.CouponItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Every view field and every find/init step is protected, so a subclass can replace the layout
 * binding for one row type while keeping the dispatch, list rebuilding and cart actions defined
 * here.
 */
public class CartGoodsListAdapter extends BaseAdapter {

    /**
     * One flattened row of the list. The type picks the renderer and decides what data holds,
     * judging by the casts below: SupplierInfo for supplier-section and extra-active rows,
     * SizeInfoWrapper for goods, GiftActiveInfoWrapper for gift rows, HistorySizeInfoWrapper for
     * history items and CartInfo for the PMS row. The empty-cart, invoice-tip and
     * history-section-start rows never read data.
     */
    public static class CartDataItem {

        /**
         * The type values run from 0 to 8 with no gaps because BaseAdapter requires
         * getItemViewType to return a value in the range 0 to getViewTypeCount() minus 1. A new
         * type must take the next number, and TYPE_COUNT must be raised with it.
         */
        public static final int TYPE_SUPPLIER_SECTION = 0;
        public static final int TYPE_GOODS = 1;
        public static final int TYPE_GIFTACTIVE = 2;
        public static final int TYPE_EXTRA_ACTIVE = 3;
        public static final int TYPE_HITAO_INVOICE_TIP = 4;
        public static final int TYPE_CART_HISTORY_SECTION_START = 5;
        public static final int TYPE_CART_HISTORY_ITEM = 6;
        public static final int TYPE_CART_EMPTY = 7;
        public static final int TYPE_CART_PMS_INFO = 8;
        /**
         * Returned by getViewTypeCount, so it must stay exactly one above the highest type value.
         */
        public static final int TYPE_COUNT = 9;

        public int type;
        public Object data;
    }

    /**
     * Payload of a goods row. indexInSupplier equal to 0 gives the row the top background. isLast
     * shows the separator line. hasFavActiveItem decides whether favActiveDisplay appears in the
     * favourable-activity banner.
     */
    public static class SizeInfoWrapper {
        public SizeInfo sizeInfo;
        public int indexInBrand;
        public int indexInSupplier;
        public boolean hasFavActiveItem;
        public List<ActiveInfo> favActive;
        public String favActiveDisplay;
        public boolean isLast;
    }

    /**
     * Payload of a gift row. Of its fields, only giftActiveDisplay is read by this adapter.
     */
    public static class GiftActiveInfoWrapper {
        public boolean hasGiftActiveItem;
        public List<ActiveInfo> giftActive;
        public String giftActiveDisplay;
    }

    /**
     * Payload of a history row. index and total together choose the background: with total 3,
     * index 2 is last and gets the bottom drawable, while index 0 and 1 get the middle one.
     */
    public static class HistorySizeInfoWrapper {
        public SizeInfo sizeInfo;
        public int index;
        public int total;
    }

    /*
         * section(1) --> 标题头Mapping
         */
    protected Context mContext;
    /**
     * Backs getCount, getItem and getItemViewType. It is declared final so the reference never
     * changes, and transferData refills it in place. Until the first notify call it is empty, so
     * the list shows no rows.
     */
    protected final List<CartDataItem> mContentData = new ArrayList<CartDataItem>();

    /**
     * The format strings are resolved once in the constructor, so each bind formats a value with
     * String.format without looking up the resource again.
     */
    protected String goodsMoneyFormat;
    protected String supplierFormulaFormat;
    protected String goodsMoneyMinusFormat;
    protected String remainingFeeToFreeFeeFormat;
    /**
     * Turns the controller's supplier and history lists into CartDataItem rows; transferData calls
     * it on every rebuild.
     */
    protected CartGoodsListAdapterDataTransfer mCartGoodsListAdapterDataTransfer = new CartGoodsListAdapterDataTransfer();


    /**
     * Besides the money and formula formats, the constructor also loads the two history button
     * labels, whose fields are declared further down with the history section.
     */
    public CartGoodsListAdapter(Context context) {
        mContext = context;

        goodsMoneyFormat = context.getResources().getString(R.string.cart_money);
        supplierFormulaFormat = context.getResources().getString(R.string.cart_supplier_pms_formula);
        goodsMoneyMinusFormat = context.getResources().getString(R.string.cart_money_minus);
        remainingFeeToFreeFeeFormat = context.getResources().getString(R.string.cart_active_remaining_fee);
        cart_history_rebuy_label = mContext.getResources().getString(R.string.cart_history_rebuy_label);
        cart_history_sellover_label = mContext.getResources().getString(R.string.cart_history_sellover_label);
    }

    @Override
    public void notifyDataSetInvalidated() {
        // The list is rebuilt before super is called so that the ListView, when it queries the
        // adapter again, already sees the new rows.
        transferData();
        super.notifyDataSetInvalidated();
    }

    @Override
    public void notifyDataSetChanged() {
        // This is the same rebuild-then-notify order as for invalidation. Any change to the cart
        // data only reaches the screen through one of these two calls.
        transferData();
        super.notifyDataSetChanged();
    }

    /**
     * The list is cleared first and then handed to the transfer to be filled, so rows from an
     * earlier pass never remain next to the new ones. Both source lists are read from the cart
     * controller at the moment of the call.
     */
    protected void transferData() {
        mContentData.clear();
        mCartGoodsListAdapterDataTransfer.transfer(mContentData, CartCreator.getCartController().getSuppliers(), CartCreator.getCartController().getHistorySizeInfoList());
    }


    @Override
    public int getCount() {
        // 按supplier分组的数据已扁平化为列表项
        return mContentData.size();
    }

    @Override
    public Object getItem(int position) {
        return mContentData.get(position);
    }

    protected Object getItemData(int position) {
        return mContentData.get(position).data;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not identify a row across rebuilds once items
        // are added or removed.
        return position;
    }

    /**
     * Dispatches on the row type to the matching renderer. The convertView that ListView passes in
     * was produced for the same type, because getItemViewType and getViewTypeCount keep recycled
     * views separated by type.
     */
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        int type = getItemViewType(position);
        switch (type) {
            case CartDataItem.TYPE_SUPPLIER_SECTION:
                return getSupplierSectionView(position, convertView, parent);
            case CartDataItem.TYPE_GOODS:
                return getSingleGoodsView(position, convertView, parent);
            case CartDataItem.TYPE_GIFTACTIVE:
                return getGiftActiveView(position, convertView, parent);
            case CartDataItem.TYPE_EXTRA_ACTIVE:
                return getExtraActiveView(position, convertView, parent);
            case CartDataItem.TYPE_HITAO_INVOICE_TIP:
                return getHitaoInvoiceTipView(position, convertView, parent);
            case CartDataItem.TYPE_CART_HISTORY_SECTION_START:
                return getHistoryCartSectionView(position, convertView, parent);
            case CartDataItem.TYPE_CART_HISTORY_ITEM:
                return getHistoryCartItemView(position, convertView, parent);
            case CartDataItem.TYPE_CART_EMPTY:
                return getEmptyCartView(position, convertView, parent);
            case CartDataItem.TYPE_CART_PMS_INFO:
                return getPMSInfoView(position, convertView, parent);
        }
        // Reached only if a row carries a type outside the nine constants above.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return CartDataItem.TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is stored on the row itself, so it always matches the payload class that
        // the renderer casts to.
        return mContentData.get(position).type;
    }


    /*
     * section(2)
     * -->
     * 标题
     */
    protected View supplierRootView;
    protected TextView supplier_tv;

    /**
     * Inflates the section header only when nothing can be recycled. Either way the header is then
     * re-bound, because a recycled view may still show another supplier's name.
     */
    protected View getSupplierSectionView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sdk_adapter_cart_main_supplier_section, parent, false);
        }
        findSupplierSectionViews(position, convertView);
        initSupplierSection(position, convertView);
        return convertView;
    }

    /**
     * Stores the header's views in the shared fields that initSupplierSection then reads, so this
     * must run first.
     */
    protected void findSupplierSectionViews(int position, View convertView) {
        supplierRootView = convertView;
        supplier_tv = (TextView) ViewHolderUtil.get(convertView, R.id.cart_supplier_section_name_tv);
    }

    /**
     * A VIP supplier gets a fixed label. Any other supplier has its name put into the formatted
     * string.
     */
    protected void initSupplierSection(int position, View convertView) {
        SupplierInfo supplierInfo = (SupplierInfo) getItemData(position);
        if (supplierInfo.isVIPSupplier()) {
            supplier_tv.setText(mContext.getString(R.string.cart_supplier_from_vip));
        } else {
            supplier_tv.setText(mContext.getString(R.string.cart_supplier_from_others, supplierInfo.getSupplierName()));
        }
    }

    /*
     * section(3) --> 商品Mapping
     */
    // 加载图片
    protected AQuery aqForGoods;
    /**
     * These fields hold the subviews of whichever goods row was bound most recently, and each call
     * to getSingleGoodsView overwrites them.
     */
    protected View goodsRootView;
    protected View cart_listitem_brand_favactive_layout;
    protected TextView cart_listitem_brand_favactive_tv;
    protected CustomLoadingImageView product_iv;
    protected TextView productName_tv;
    protected TextView brandName_tv;
    protected TextView sizeInfo_tv;
    protected ImageView cart_listitem_brand_hitao_flag_iv;
    protected TextView cart_listitem_brand_country_tv;
    protected TextView cart_listitem_brand_fax_tv;
    protected View cart_listitem_brand_hitao_view;
    protected View cart_listitem_brand_hitao_layout;

    protected ImageView num_increase_tv;
    protected ImageView num_reduce_tv;
    protected TextView num_show_tv;

    protected TextView price_ori_tv;
    protected TextView price_sale_tv;
    protected ImageView product_del_iv;
    // 商品分割线
    protected View seperate_line;

    /**
     * Binding is done in two steps: find fills the shared fields, then init reads them. Reversing
     * the order would bind data into the previous row's views.
     */
    protected View getSingleGoodsView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sdk_adapter_cart_main_listitem_goods_info, parent, false);
        }
        findSingleGoodsViews(position, convertView);
        initSingleGoods(position, convertView);
        return convertView;
    }

    /**
     * Every subview is looked up again on each bind, because the fields are shared across rows and
     * must point at this convertView.
     */
    protected void findSingleGoodsViews(int position, View convertView) {
        goodsRootView = convertView;
        cart_listitem_brand_favactive_layout = ViewHolderUtil.get(convertView, R.id.cart_listitem_brand_favactive_layout);
        cart_listitem_brand_favactive_tv = (TextView) ViewHolderUtil.get(convertView, R.id.cart_listitem_brand_favactive_tv);
        product_iv = (CustomLoadingImageView) ViewHolderUtil.get(convertView, R.id.cart_listitem_product_image_iv);
        productName_tv = (TextView) ViewHolderUtil.get(convertView, R.id.cart_listitem_product_name_tv);
        brandName_tv = (TextView) ViewHolderUtil.get(convertView, R.id.cart_listitem_brand_name_tv);
        sizeInfo_tv = (TextView) ViewHolderUtil.get(convertView, R.id.cart_listitem_size_info_tv);
        num_increase_tv = (ImageView) ViewHolderUtil.get(convertView, R.id.cart_listitem_num_inc_tv);
        num_reduce_tv = (ImageView) ViewHolderUtil.get(convertView, R.id.cart_listitem_num_red_tv);
        num_show_tv = (TextView) ViewHolderUtil.get(convertView, R.id.cart_listitem_num_show_tv);

        price_ori_tv = (TextView) ViewHolderUtil.get(convertView, R.id.cart_listitem_price_ori_tv);
        // OR-ing the strike-through flag into the existing flags leaves it unchanged when it is
        // already set, so adding it again on every recycled bind has no extra effect.
        price_ori_tv.setPaintFlags(price_ori_tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        price_sale_tv = (TextView) ViewHolderUtil.get(convertView, R.id.cart_listitem_price_sale_tv);
        product_del_iv = (ImageView) ViewHolderUtil.get(convertView, R.id.cart_listitem_product_del_iv);
        seperate_line = ViewHolderUtil.get(convertView, R.id.cart_listitem_separate_line);

        // This layout is optional. When it is absent, the three views inside it are not looked up,
        // and initHitaoGoods checks for that same null before touching any of them.
        cart_listitem_brand_hitao_layout = ViewHolderUtil.get(convertView, R.id.cart_listitem_brand_hitao_layout);
        if (cart_listitem_brand_hitao_layout != null) {
            cart_listitem_brand_hitao_view = ViewHolderUtil.get(convertView, R.id.cart_listitem_brand_hitao_view);
            cart_listitem_brand_hitao_flag_iv = (ImageView) ViewHolderUtil.get(cart_listitem_brand_hitao_view, R.id.cart_listitem_brand_hitao_flag_iv);
            cart_listitem_brand_country_tv = (TextView) ViewHolderUtil.get(cart_listitem_brand_hitao_view, R.id.cart_listitem_brand_country_tv);
            cart_listitem_brand_fax_tv = (TextView) ViewHolderUtil.get(cart_listitem_brand_hitao_view, R.id.cart_listitem_brand_fax_tv);
        }
    }

    /**
     * Binds one goods row in this order: background by position in the supplier, the
     * favourable-activity banner, the cross-border block, the row click, the texts and prices, the
     * separator, the image, and then the quantity and delete buttons.
     */
    protected void initSingleGoods(int position, View convertView) {
        SizeInfoWrapper sizeInfoWrapper = (SizeInfoWrapper) getItemData(position);

        // The first goods row of a supplier gets the top drawable and every later row the middle
        // one, so a supplier's rows read as one continuous card.
        if (sizeInfoWrapper.indexInSupplier == 0) {
            convertView.setBackgroundResource(R.drawable.sdk_cart_goodslist_item_top);
        } else {
            convertView.setBackgroundResource(R.drawable.sdk_cart_goodslist_item_mid);
        }


        initFavActive(sizeInfoWrapper);

        initHitaoGoods(sizeInfoWrapper);

        // The listener captures this call's wrapper rather than reading the shared fields, so a
        // click opens the product this row was bound to even after other rows have been drawn.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGoodsItemClick(sizeInfoWrapper);
            }
        });

        final SizeInfo sizeInfo = sizeInfoWrapper.sizeInfo;
        final GoodsModel productInfo = sizeInfo.productInfo;

        productName_tv.setText(productInfo.name);

        brandName_tv.setText(productInfo.brandName);

        // Both prices use the same money format. The original price is shown with the
        // strike-through set in findSingleGoodsViews.
        price_ori_tv.setText(String.format(goodsMoneyFormat, productInfo.marketPrice));
        price_sale_tv.setText(String.format(goodsMoneyFormat, productInfo.jalsaliaPrice));

        num_show_tv.setText(sizeInfo.num);
        sizeInfo_tv.setText(productInfo.sizeName);

        // Only the last goods row of its group shows the separator line.
        ViewUtils.setViewVisibility(seperate_line, sizeInfoWrapper.isLast);
        // A new AQuery is bound to this row's root, so the image id is looked up inside this row.
        // The two true flags turn on AQuery's memory cache and file cache for the image.
        aqForGoods = new AQuery(convertView);
        aqForGoods.id(R.id.cart_listitem_product_image_iv).image(sizeInfo.productInfo.litterImage, true, true);

        // 处理对商品的“数量+ - ”以及“删除”操作
        View.OnClickListener opClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.cart_listitem_num_inc_tv) {
                    CpEventTrigWithJsonProperty(CpConfig.event_prefix + "modify_product_quantity", "cart_sequence_id", Cart.getUserCartId()); // 增加购物车商品数量
                    incProductNum(sizeInfo);
                } else if (v.getId() == R.id.cart_listitem_num_red_tv) {
                    CpEventTrigWithJsonProperty(CpConfig.event_prefix + "modify_product_quantity", "cart_sequence_id", Cart.getUserCartId()); // 减少购物车商品数量
                    decProductNum(sizeInfo);
                } else if (v.getId() == R.id.cart_listitem_product_del_iv) {
                    CpEventTrigWithJsonProperty(CpConfig.event_prefix + "del_product", "cart_sequence_id", Cart.getUserCartId()); // 从购物车中删除商品
                    doDeleteProduct(sizeInfo);
                }
            }
        };

        num_increase_tv.setOnClickListener(opClickListener);
        num_reduce_tv.setOnClickListener(opClickListener);
        product_del_iv.setOnClickListener(opClickListener);
    }

    /**
     * Runs only when the layout has the cross-border block. For such goods it shows the block with
     * the country title and the flag image, and for all other goods it hides the whole block.
     */
    protected void initHitaoGoods(SizeInfoWrapper sizeInfoWrapper) {
        if (cart_listitem_brand_hitao_layout != null) {
            if (sizeInfoWrapper.sizeInfo.productInfo.isHaitao) {
                cart_listitem_brand_hitao_layout.setVisibility(View.VISIBLE);
                cart_listitem_brand_country_tv.setText(sizeInfoWrapper.sizeInfo.productInfo.title);
                setCountryFlag(cart_listitem_brand_hitao_flag_iv, sizeInfoWrapper.sizeInfo.productInfo.icon);
            } else {
                cart_listitem_brand_hitao_layout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * The flag image is loaded only when the icon is a valid URL and the view exists. Otherwise
     * the image view is left as it is.
     */
    private void setCountryFlag(View flagView, String icon) {
        if (URLUtil.isValidUrl(icon) && flagView != null) {
            AQuery aq = new AQuery(flagView);
            aq.id(flagView);
            aq.image(icon, true, true);
        }
    }

    /**
     * When the row has no activity, the text is cleared as well as the layout hidden, so a
     * recycled row carries no text over from the goods it showed before.
     */
    protected void initFavActive(SizeInfoWrapper sizeInfoWrapper) {
        if (sizeInfoWrapper.hasFavActiveItem) {
            cart_listitem_brand_favactive_layout.setVisibility(View.VISIBLE);
            cart_listitem_brand_favactive_tv.setText(sizeInfoWrapper.favActiveDisplay);
        } else {
            cart_listitem_brand_favactive_layout.setVisibility(View.GONE);
            cart_listitem_brand_favactive_tv.setText(null);
        }
    }

    protected void onGoodsItemClick(SizeInfoWrapper sizeInfoWrapper) {
        CartSupport.showProductDetail(mContext, sizeInfoWrapper.sizeInfo.productId);
    }

    /**
     * Quantity and maximum are parsed with NumberUtils.getInt. With num 3 and buyNumMax 3, the
     * error tip is shown and no request is sent. With num 2, the controller is asked to set the
     * quantity to "3". On success the callback only hides the progress indicator; on failure it
     * also shows the server's message.
     */
    protected void incProductNum(final SizeInfo sizeInfo) {
        int num = NumberUtils.getInt(sizeInfo.num);
        int buyNumMax = NumberUtils.getInt(sizeInfo.productInfo.buyNumMax);
        if (num >= buyNumMax) {
            CartSupport.showError(mContext,
                    mContext.getResources().getString(R.string.cart_tip_over_buymax));
        } else {
            CartSupport.showProgress(mContext);
            CartCreator.getCartController().updateProductNumber(mContext,
                    sizeInfo.productInfo.sizeId, String.valueOf(num + 1), new VipAPICallback() {
                        @Override
                        public void onSuccess(Object data) {
                            CartSupport.hideProgress(mContext);
                        }

                        @Override
                        public void onFailed(VipAPIStatus status) {
                            CartSupport.hideProgress(mContext);
                            CartSupport.showError(mContext, status.getMessage());
                        }
                    });
        }
    }

    /**
     * This mirrors incProductNum against the product's minimum. With a minimum of 1 and num 1, the
     * below-minimum tip is shown. With num 2, a request for "1" is sent.
     */
    protected void decProductNum(final SizeInfo sizeInfo) {
        int num = NumberUtils.getInt(sizeInfo.num);
        int buyNumMax = NumberUtils.getInt(sizeInfo.productInfo.buyNumMin);
        if (num <= buyNumMax) {
            CartSupport.showError(mContext,
                    mContext.getResources().getString(R.string.cart_tip_below_buymin));
        } else {
            CartSupport.showProgress(mContext);
            CartCreator.getCartController().updateProductNumber(mContext,
                    sizeInfo.productInfo.sizeId, String.valueOf(num - 1), new VipAPICallback() {
                        @Override
                        public void onSuccess(Object data) {
                            CartSupport.hideProgress(mContext);
                        }

                        @Override
                        public void onFailed(VipAPIStatus status) {
                            CartSupport.hideProgress(mContext);
                            CartSupport.showError(mContext, status.getMessage());
                        }
                    });
        }
    }

    /**
     * Nothing is deleted until the user confirms. The left button has no listener, and only the
     * right button sends the delete request by size id, with the same progress and error handling
     * as the quantity updates.
     */
    protected void doDeleteProduct(final SizeInfo sizeInfo) {
        CustomDialogBuilder dialog = new CustomDialogBuilder(mContext);
        dialog.text(R.string.cart_confirm_delete);
        dialog.leftBtn(R.string.cart_submit_delete_cancle, null).rightBtn(
                R.string.cart_submit_delete, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CartSupport.showProgress(mContext);
                        CartCreator.getCartController().deleteProduct(mContext,
                                sizeInfo.productInfo.sizeId, new VipAPICallback() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        CartSupport.hideProgress(mContext);
                                    }

                                    @Override
                                    public void onFailed(VipAPIStatus status) {
                                        CartSupport.hideProgress(mContext);
                                        CartSupport.showError(mContext, status.getMessage());
                                    }
                                });
                    }
                });

        dialog.build().show();
    }

    /*
     * section (5) -->赠品
     */
    protected View cart_giftactive_rootView;
    protected TextView cart_giftactive_tv;

    protected View getGiftActiveView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sdk_adapter_cart_main_listitem_giftactive_info, parent, false);
        }
        findGiftActiveViews(position, convertView);
        initGiftActive(position, convertView);
        return convertView;
    }

    protected void findGiftActiveViews(int position, View convertView) {
        cart_giftactive_rootView = convertView;
        cart_giftactive_tv = (TextView) ViewHolderUtil.get(convertView, R.id.cart_giftactive_tv);
    }

    /**
     * Only the display string is shown; the gift list inside the wrapper is not read here.
     */
    protected void initGiftActive(int position, View convertView) {
        GiftActiveInfoWrapper giftActiveInfoWrapper = (GiftActiveInfoWrapper) getItemData(position);
        cart_giftactive_tv.setText(giftActiveInfoWrapper.giftActiveDisplay);
    }

    /*
     * section (6)信息展示Mapping
     */
    protected View extraActiveRootView;
    protected TextView freeFee_tv;
    protected TextView priceTotal_tv; // 合计价格显示

    protected View cart_idcard_verify_tip_layout;

    protected TextView price_red_extra;
    protected View gift_rl;
    protected TextView gift_cancel;
    protected TextView gift_modify;
    protected TextView cart_active_gift_label;
    protected View cart_active_gift_suggest_label;

    protected View getExtraActiveView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sdk_adapter_cart_main_listitem_active_info, parent, false);
        }
        findExtraActiveViews(position, convertView);
        initExtraActive(position, convertView);
        return convertView;
    }

    /**
     * The underline flags on the cancel and modify links are OR-ed in on every bind, which changes
     * nothing once they are set.
     */
    protected void findExtraActiveViews(int position, View convertView) {
        extraActiveRootView = convertView;

        freeFee_tv = (TextView) ViewHolderUtil.get(convertView,
                R.id.cart_active_free_fee_tv);

        priceTotal_tv = (TextView) ViewHolderUtil.get(convertView,
                R.id.cart_active_products_total_price);

        cart_idcard_verify_tip_layout = ViewHolderUtil.get(convertView,
                R.id.cart_idcard_verify_tip_layout);

        // gift
        price_red_extra = (TextView) ViewHolderUtil.get(convertView,
                R.id.cart_active_gift_discount);
        gift_rl = ViewHolderUtil.get(convertView, R.id.cart_active_gift_rl);
        gift_cancel = (TextView) ViewHolderUtil.get(convertView,
                R.id.cart_active_gift_cancel);
        gift_modify = (TextView) ViewHolderUtil.get(convertView,
                R.id.cart_active_gift_modify);
        cart_active_gift_label = (TextView) ViewHolderUtil.get(convertView,
                R.id.cart_active_gift_label);
        cart_active_gift_suggest_label = ViewHolderUtil.get(convertView, R.id.cart_active_gift_suggest_label);

        gift_cancel.setPaintFlags(gift_cancel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        gift_modify.setPaintFlags(gift_modify.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Binds the supplier summary: the free-shipping tip and coupon block for a VIP supplier, both
     * hidden for any other supplier, and then the total line for either kind.
     */
    protected void initExtraActive(int position, View convertView) {
        SupplierInfo supplier = (SupplierInfo) getItemData(position);
        final SupplierInfo.Info supplierInfo = supplier.getInfo();
        // Clearing the click listener and the request tag first means a recycled row neither keeps
        // the previous supplier's free-shipping click nor accepts a usable-coupon reply that was
        // requested for that earlier supplier.
        freeFee_tv.setOnClickListener(null);
        gift_rl.setTag(R.id.cart_active_gift_rl, null);
        if (supplierInfo.isVIPSupplier()) {
            //自营
            freeFee_tv.setVisibility(View.VISIBLE);
            // An empty tip hides the text view again right after it was made visible. Only a
            // non-empty tip goes on to decide whether the tip can be clicked.
            if (TextUtils.isEmpty(supplierInfo.freeFeeTips)) {
                freeFee_tv.setVisibility(View.GONE);
            } else {
                freeFee_tv.setText(supplierInfo.freeFeeTips);
                checkBuyMore4FreeShipping(position, convertView, supplier);
            }
            if (cart_idcard_verify_tip_layout != null) {
                cart_idcard_verify_tip_layout.setVisibility(View.GONE);
            }

            initGiftCart(supplierInfo);

        } else {
            //微店
            gift_rl.setVisibility(View.GONE);
            freeFee_tv.setVisibility(View.GONE);
            if (cart_idcard_verify_tip_layout != null) {
                cart_idcard_verify_tip_layout.setVisibility(View.GONE);
            }
        }

        // When activity discounts apply, the line shows goods total, discount and amount to pay
        // through the formula format. Otherwise it shows only the amount to pay.
        if (supplierInfo.amounts.hasPMSFav()) {
            priceTotal_tv.setText(String.format(supplierFormulaFormat, supplierInfo.amounts.goodsTotal, supplierInfo.amounts.activeFavTotal, supplierInfo.amounts.payTotal));
        } else {
            priceTotal_tv.setText(String.format(goodsMoneyFormat,
                    supplierInfo.amounts.payTotal));

        }
    }


    /**
     * A click listener is attached only when the supplier allows buying more to reach free
     * shipping. In every other case the listener stays null, as initExtraActive reset it.
     */
    protected void checkBuyMore4FreeShipping(int position, View convertView, SupplierInfo supplier) {
        final SupplierInfo.Info supplierInfo = supplier.getInfo();
        if (supplierInfo.canBuyMore4FreeShipping()) {
            freeFee_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CartSupport.buyMore4FreeShippingFee(mContext, supplierInfo.freeFeeBrandId);
                }
            });
        }
    }

    /**
     * Exposes the cart config flag through a method that subclasses can override.
     */
    protected boolean haiTaoTransEnabled() {
        return CartConfig.haiTaoTransEnabled;
    }


    /**
     * The suggestion label is always hidden. With the new usable-coupon API the whole coupon block
     * is hidden; otherwise what shows depends on the coupon selection currently held by the PMS
     * controller.
     */
    protected void initGiftCart(final SupplierInfo.Info supplierInfo) {
        cart_active_gift_suggest_label.setVisibility(View.GONE);
        if (VipPMSConfig.useNewUsableCouponAPI) { //使用新的可用优惠券放开接口
            gift_rl.setVisibility(View.GONE);
            price_red_extra.setText(null);
            gift_cancel.setVisibility(View.GONE);
            gift_modify.setVisibility(View.GONE);
        } else {
            SelectPMSInfo selectPMSInfo = VipPMSCreator.getVipPMSController().getCurrentUsedSelectPMSInfo();
            // With no valid selection, the block starts hidden. It becomes visible only if the
            // async check reports a usable coupon and the row is still bound to this request.
            if (selectPMSInfo == null || !selectPMSInfo.isValid()) {
                gift_rl.setVisibility(View.GONE);
                price_red_extra.setText(null);
                gift_cancel.setVisibility(View.GONE);
                gift_modify.setVisibility(View.GONE);

                final UsablePMSParam pmsParam = new UsablePMSParam();
                pmsParam.supplierId = supplierInfo.supplierId;
                pmsParam.goodsTotal = supplierInfo.amounts.goodsTotal;
                pmsParam.payTotal = supplierInfo.amounts.payTotal;
                // The async result may arrive after gift_rl has been reassigned to another row.
                // The local final copy keeps the reference to the row bound in this call, and the
                // tag tells whether that view is still bound to this request.
                final View gift_rlF = gift_rl;
                gift_rlF.setTag(R.id.cart_active_gift_rl, pmsParam);
                VipPMSCreator.getVipPMSController().checkUsablePMS(mContext, pmsParam, new CheckUsablePMSCallback() {
                    @Override
                    public void callback(boolean hasUsablePMS, Object... data) {
                        // The tag is compared by reference. Each bind creates a new param object,
                        // and initExtraActive clears the tag, so any rebind makes the replies to
                        // older requests fail this check.
                        if (hasUsablePMS && gift_rlF.getTag(R.id.cart_active_gift_rl) == pmsParam) {
                            gift_rlF.setVisibility(View.VISIBLE);
                        }
                    }
                });


            } else {
                // With a valid selection, the block shows the coupon discount taken from the
                // supplier's couponTotal, together with the cancel and modify links.
                gift_rl.setVisibility(View.VISIBLE);
                price_red_extra.setText(mContext.getString(R.string.cart_active_gift_discount, supplierInfo.amounts.couponTotal));
                gift_cancel.setVisibility(View.VISIBLE);
                gift_modify.setVisibility(View.VISIBLE);
            }
            // The cancel listener is attached in both branches, though in the branch with no
            // selection the link is hidden and cannot be clicked.
            gift_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipPMSCreator.getVipPMSController().cancelUse(mContext);
                }
            });

            // The param is built when the link is clicked, from the supplierInfo captured at bind
            // time, so it uses the totals this row was bound with. Both selection callbacks are
            // empty.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final UsablePMSParam pmsParam = new UsablePMSParam();
                    pmsParam.supplierId = supplierInfo.supplierId;
                    pmsParam.goodsTotal = supplierInfo.amounts.goodsTotal;
                    pmsParam.payTotal = supplierInfo.amounts.payTotal;
                    VipPMSCreator.getVipPMSController().enterSelectPMS(mContext, pmsParam, new SelectPMSCallback() {
                        @Override
                        public void onSelected(SelectPMSInfo selected) {
                        }

                        @Override
                        public void onUserCancel() {
                        }
                    });
                }
            };

            cart_active_gift_label.setOnClickListener(listener);
            gift_modify.setOnClickListener(listener);
        }
    }

    /**
     * The go-home listener is attached again on every bind; setting a new listener replaces the
     * old one, so recycling adds nothing up.
     */
    public View getEmptyCartView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cart_empty, parent, false);
        }
        convertView.findViewById(R.id.tv_cart_main_empty_gohome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CartSupport.goHome(mContext);
            }
        });
        return convertView;
    }

    /**
     * The invoice-tip row is always made visible and given the bottom background, so it closes the
     * card above it. Tapping it opens the cross-border warning dialog.
     */
    protected View getHitaoInvoiceTipView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sdk_cart_idcard_verify_tip, parent, false);

        }

        convertView.setVisibility(View.VISIBLE);
        convertView.setBackgroundResource(R.drawable.sdk_cart_goodslist_item_btm);
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hitaoInvoiceWarning();
            }
        });
        return convertView;
    }

    /**
     * A dialog with a single confirm button that has no listener of its own.
     */
    protected void hitaoInvoiceWarning() {
        CustomDialogBuilder dialog = new CustomDialogBuilder(mContext);
        dialog.text(R.string.sdk_cart_hitao_warning_tip);
        dialog.leftBtn(R.string.sdk_cart_hitao_warning_tip_confirm, null).build().show();
    }

    /*
     * section (6) 历史购物车Mapping
     */
    protected String cart_history_rebuy_label;
    protected String cart_history_sellover_label;

    /**
     * The history header has no data to bind, so a recycled view is returned as it is.
     */
    public View getHistoryCartSectionView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sdk_adapter_cart_history_section, parent, false);
        }
        return convertView;
    }

    /**
     * These fields hold the history row bound most recently and are overwritten on each bind.
     */
    protected View rootView_History;
    protected CustomLoadingImageView product_iv_History;
    protected TextView productName_tv_History;
    protected TextView brandName_tv_History;
    protected TextView sizeInfo_tv_History;
    protected TextView price_ori_tv_History;
    protected TextView price_sale_tv_History;
    protected ImageView product_del_iv_History;
    protected TextView product_op_tv_History;

    /**
     * Binding follows the same two steps as goods rows: find fills the shared fields, then init
     * reads them.
     */
    public View getHistoryCartItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sdk_adapter_cart_main_historyitem_goods_info, parent, false);
        }
        findHistoryCartItemView(position, convertView, parent);
        initHistoryGoodsViewData(position, convertView, parent);

        return convertView;

    }

    /**
     * The views are looked up with findViewById directly, not through ViewHolderUtil as the other
     * rows do. The ids are shared with the goods row layout, except for the action button.
     */
    protected void findHistoryCartItemView(int position, View convertView, ViewGroup parent) {
        rootView_History = convertView;

        product_iv_History = (CustomLoadingImageView) convertView.findViewById(R.id.cart_listitem_product_image_iv);
        productName_tv_History = (TextView) convertView.findViewById(R.id.cart_listitem_product_name_tv);
        brandName_tv_History = (TextView) convertView.findViewById(R.id.cart_listitem_brand_name_tv);
        sizeInfo_tv_History = (TextView) convertView.findViewById(R.id.cart_listitem_size_info_tv);

        price_ori_tv_History = (TextView) convertView.findViewById(R.id.cart_listitem_price_ori_tv);
        price_ori_tv_History.setPaintFlags(price_ori_tv_History.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        price_sale_tv_History = (TextView) convertView.findViewById(R.id.cart_listitem_price_sale_tv);
        product_del_iv_History = (ImageView) convertView.findViewById(R.id.cart_listitem_product_del_iv);
        product_op_tv_History = (TextView) convertView.findViewById(R.id.cart_history_op_btn);


    }

    /**
     * The row is read straight from mContentData, which gives the same result as getItemData. The
     * wrapper is final so the listeners below keep this row's entry.
     */
    public void initHistoryGoodsViewData(int position, View convertView, ViewGroup parent) {
        final HistorySizeInfoWrapper historySizeInfoWrapper = (HistorySizeInfoWrapper) mContentData.get(position).data;
        // Only the last history entry gets the bottom background, which closes the history card.
        if (historySizeInfoWrapper.index == historySizeInfoWrapper.total - 1) {
            rootView_History.setBackgroundResource(R.drawable.sdk_cart_goodslist_item_btm);
        } else {
            rootView_History.setBackgroundResource(R.drawable.sdk_cart_goodslist_item_mid);
        }

        // 进详情界面
        rootView_History.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHistoryGoodsItemClick(historySizeInfoWrapper);
            }
        });

        final GoodsModel productInfo = historySizeInfoWrapper.sizeInfo.productInfo;

        productName_tv_History.setText(productInfo.name);

        brandName_tv_History.setText(productInfo.brandName);

        price_ori_tv_History.setText(String.format(goodsMoneyFormat,
                productInfo.marketPrice));
        price_sale_tv_History.setText(String.format(goodsMoneyFormat,
                productInfo.jalsaliaPrice));


        sizeInfo_tv_History.setText(productInfo.sizeName);

        // This reuses the aqForGoods field, but the AQuery is bound to this row's root, so the
        // image id is looked up inside the history row.
        aqForGoods = new AQuery(rootView_History);
        aqForGoods.id(R.id.cart_listitem_product_image_iv).image(productInfo.litterImage, true, true);

        // A product that can be bought again gets an enabled rebuy button. Otherwise the button
        // shows the sold-out label, is disabled, and has its listener removed so a recycled row
        // cannot re-add the earlier product.
        if (historySizeInfoWrapper.sizeInfo.canReBuy()) {
            product_op_tv_History.setText(cart_history_rebuy_label);
            product_op_tv_History.setEnabled(true);
            product_op_tv_History.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doAddHistoryProduct(historySizeInfoWrapper);
                }
            });
        } else {
            product_op_tv_History.setText(cart_history_sellover_label);
            product_op_tv_History.setEnabled(false);
            product_op_tv_History.setOnClickListener(null);
        }
        product_del_iv_History.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDeleteHistoryProduct(historySizeInfoWrapper);
            }
        });
    }


    protected void onHistoryGoodsItemClick(HistorySizeInfoWrapper historySizeInfoWrapper) {
        CartSupport.showProductDetail(mContext, historySizeInfoWrapper.sizeInfo.productId);
    }

    /**
     * The context is copied into a final local so the callback keeps using it. A quantity of "1"
     * is added by size id, and both callbacks hide progress and then run the base VipAPICallback
     * handling.
     */
    protected void doAddHistoryProduct(final HistorySizeInfoWrapper historySizeInfoWrapper) {
        final Context context = mContext;
        CartSupport.showProgress(context);
        CartCreator.getCartController().addToCart(context, historySizeInfoWrapper.sizeInfo.productInfo
                .sizeId, "1", new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                CartSupport.hideProgress(context);
                super.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus result) {
                CartSupport.hideProgress(context);
                CartSupport.showError(context, result.getMessage());
                super.onFailed(result);
            }
        });
    }

    /**
     * Deleting a history entry first asks for confirmation. Only the right button sends the delete
     * request, handled like the cart deletion.
     */
    protected void doDeleteHistoryProduct(final HistorySizeInfoWrapper historySizeInfoWrapper) {
        CustomDialogBuilder dialog = new CustomDialogBuilder(mContext);
        dialog.text(R.string.cart_history_confirm_delete);
        dialog.leftBtn(R.string.cart_submit_delete_history_cancle, null).rightBtn(
                R.string.cart_submit_delete_history, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final Context context = mContext;
                        CartSupport.showProgress(context);
                        CartCreator.getCartController().deleteCartHistory(context,
                                historySizeInfoWrapper.sizeInfo.productInfo.sizeId, new VipAPICallback() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        CartSupport.hideProgress(context);
                                    }

                                    @Override
                                    public void onFailed(VipAPIStatus status) {
                                        CartSupport.hideProgress(context);
                                        CartSupport.showError(context, status.getMessage());
                                    }
                                });
                    }
                });

        dialog.build().show();
    }

    /**
     * A short wrapper that sends an analytics event with one key and value as a JSON pair.
     */
    private static void CpEventTrigWithJsonProperty(String event_id, String key, String value) {
        CpEvent.trigWithJsonKeyValuePair(event_id, key, value);
    }

    /**
     * These fields hold the PMS summary row bound most recently and are overwritten on each bind.
     */
    protected TextView cart_pms_usable_num;

    protected View cart_pms_info_rl;
    protected View cart_use_pms_layout;
    protected TextView cart_use_pms_label;

    // 已选活动券的信息
    protected View cart_use_pms_detail_layout;

    protected View cart_use_coupon_detail_layout;
    protected TextView cart_use_pms_coupon_label;

    protected View cart_use_giftcard_detail_layout;

    protected TextView cart_use_pms_giftcard_label;
    // 合计优惠和操作按钮
    protected TextView cart_pms_discount;
    protected View cart_pms_cancel;
    protected View cart_pms_modify;

    /**
     * Binding follows the same two steps as the other rows: find fills the shared fields, then
     * init reads them.
     */
    protected View getPMSInfoView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sdk_adapter_cart_main_listitem_pms_info, parent, false);
        }
        findPMSInfoView(position, convertView, parent);
        initPMSInfoView(position, convertView, parent);
        return convertView;
    }

    /**
     * Every subview is looked up under this convertView with findViewById and stored in the shared
     * fields.
     */
    protected void findPMSInfoView(int position, View convertView, ViewGroup parent) {
        cart_pms_info_rl = convertView;
        cart_use_pms_layout = cart_pms_info_rl.findViewById(R.id.cart_use_pms_layout);
        cart_use_pms_label = (TextView) cart_pms_info_rl.findViewById(R.id.cart_use_pms_label);
        cart_use_pms_detail_layout = cart_pms_info_rl.findViewById(R.id.cart_use_pms_detail_layout);
        cart_use_coupon_detail_layout = cart_pms_info_rl.findViewById(R.id.cart_use_coupon_detail_layout);
        cart_use_pms_coupon_label = (TextView) cart_pms_info_rl.findViewById(R.id.cart_use_pms_coupon_label);
        cart_use_giftcard_detail_layout = cart_pms_info_rl.findViewById(R.id.cart_use_giftcard_detail_layout);
        cart_use_pms_giftcard_label = (TextView) cart_pms_info_rl.findViewById(R.id.cart_use_pms_giftcard_label);

        cart_pms_discount = (TextView) cart_pms_info_rl.findViewById(R.id.cart_pms_discount);
        cart_pms_cancel = cart_pms_info_rl.findViewById(R.id.cart_pms_cancel);
        cart_pms_modify = cart_pms_info_rl.findViewById(R.id.cart_pms_modify);
        cart_pms_usable_num = (TextView) cart_pms_info_rl.findViewById(R.id.cart_pms_usable_num);
    }

    /**
     * Binds the cart-wide coupon and gift-card summary. All optional parts are reset first, then
     * filled in only for a valid current selection, so a recycled row never keeps parts from its
     * previous bind.
     */
    protected void initPMSInfoView(int position, View convertView, ViewGroup parent) {
        final CartInfo cartInfo = (CartInfo) getItemData(position);
        // Shared by the label, the whole layout and the modify link. The param is built at click
        // time from the cart totals captured with this row's CartInfo.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final UsablePMSParam pmsParam = new UsablePMSParam();
                pmsParam.supplierId = cartInfo.getSupplierIdForPMS();
                pmsParam.goodsTotal = cartInfo.getGoodsTotal();
                pmsParam.payTotal = cartInfo.getPayTotal();
                VipPMS.enterSelectPMS(mContext, pmsParam, new SelectPMSCallback() {
                    @Override
                    public void onSelected(SelectPMSInfo selected) {
                    }

                    @Override
                    public void onUserCancel() {
                    }
                });
            }
        };

        cart_use_pms_layout.setOnClickListener(listener);
        cart_use_pms_label.setOnClickListener(listener);
        SelectPMSInfo selectPMSInfo = VipPMS.getCurrentUsedSelectPMSInfo();


        cart_use_pms_detail_layout.setVisibility(View.GONE);

        cart_use_coupon_detail_layout.setVisibility(View.GONE);
        cart_use_pms_coupon_label.setText(null);
        cart_use_giftcard_detail_layout.setVisibility(View.GONE);
        cart_use_pms_giftcard_label.setText(null);
        cart_pms_usable_num.setVisibility(View.GONE);
        cart_pms_usable_num.setText(null);

        // The switch sets pmsCount for the label. Coupons count as many as are selected, a gift
        // card counts as 1, and any other type leaves the count at 0.
        if (selectPMSInfo != null && selectPMSInfo.isValid()) {
            int pmsCount = 0;
            cart_use_pms_detail_layout.setVisibility(View.VISIBLE);
            switch (selectPMSInfo.getType()) {
                case Coupon: {
                    cart_use_coupon_detail_layout.setVisibility(View.VISIBLE);
                    String couponDisplayLabel = generateCouponDisplayInfo(selectPMSInfo.selectedCoupon);
                    // An empty label leaves the coupon text as cleared above, and the detail
                    // layout still appears.
                    if (!TextUtils.isEmpty(couponDisplayLabel)) {
                        cart_use_pms_coupon_label.setText(couponDisplayLabel);
                    }
                    // A null coupon list counts as 0, so the label then reads zero in use.
                    pmsCount = selectPMSInfo.selectedCoupon == null? 0: selectPMSInfo.selectedCoupon.size();
                    break;
                }
                case GiftCard: {
                    cart_use_giftcard_detail_layout.setVisibility(View.VISIBLE);
                    cart_use_pms_giftcard_label.setText(
                            mContext.getString(R.string.cart_active_gift_discount, cartInfo.cartInfo.amounts.couponTotal));
                    pmsCount = 1;
                    break;
                }
            }

            cart_use_pms_label.setText(mContext.getResources().getString(R.string.cart_active_pms_curused_label,
                    pmsCount));
            // The total discount always comes from the cart's couponTotal, whatever kind of
            // selection it is.
            cart_pms_discount.setText(
                    mContext.getString(R.string.cart_active_gift_discount, cartInfo.cartInfo.amounts.couponTotal));
            cart_pms_cancel.setVisibility(View.VISIBLE);
            cart_pms_modify.setVisibility(View.VISIBLE);
            cart_pms_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipPMS.cancelUse(mContext);
                }
            });
            cart_pms_modify.setOnClickListener(listener);
        } else {
            cart_use_pms_label.setText(mContext.getResources().getString(R.string.cart_active_pms_label));
            cart_pms_discount.setText(null);
            cart_pms_cancel.setVisibility(View.GONE);
            cart_pms_modify.setVisibility(View.GONE);

            cart_pms_cancel.setOnClickListener(null);
            cart_pms_modify.setOnClickListener(null);

            checkShowUsablePMSNum(position, convertView, parent, cartInfo, cart_pms_usable_num);


        }
    }

    /**
     * Formats each coupon with the same template and joins them with newlines. With two coupons
     * the result is the first line, a newline, and the second line. A null or empty list returns
     * an empty string.
     */
    protected String generateCouponDisplayInfo(List<CouponItem> couponList) {
        String fmt = mContext.getResources().getString(R.string.cart_pms_coupon_label);
        String displayLabel = "";
        if(couponList != null && !couponList.isEmpty()) {
            CouponItem couponItem = couponList.get(0);
            displayLabel += String.format(fmt, couponItem.getCouponFav(), couponItem.couponFavDesc, couponItem.couponName);
            for(int i = 1; i < couponList.size(); i++) {
                displayLabel += "\n";
                couponItem = couponList.get(i);
                displayLabel += String.format(fmt, couponItem.getCouponFav(), couponItem.couponFavDesc, couponItem.couponName);
            }
        }
        return displayLabel;
    }

    /**
     * The count appears only when usable PMS info exists and its total is above 0. In every other
     * case the view stays hidden and empty, as initPMSInfoView reset it before calling here.
     */
    protected void checkShowUsablePMSNum(int position, View convertView, ViewGroup parent, CartInfo cartInfo, TextView cart_pms_usable_num) {
        if (cartInfo.usablePMSInfo != null && cartInfo.usablePMSInfo.totalCount() > 0) {
            cart_pms_usable_num.setVisibility(View.VISIBLE);
            cart_pms_usable_num.setText(mContext.getResources().getString(R.string.cart_pms_usable_num_label, cartInfo.usablePMSInfo.totalCount()));

        }
    }


}
