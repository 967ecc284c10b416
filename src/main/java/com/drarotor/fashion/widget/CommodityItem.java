/*
 * A RelativeLayout product card that inflates its layout, keeps references to its child views and
 * fills them from product data. The constructor reads one styled integer to pick a display
 * variant, then sizes the image from the screen width. setProductEntity maps a ProductEntity onto
 * setContent and setImg. setContent sets the brand, name, notify icon and price texts, and hides
 * the second price row when the two prices are within 0.1 of each other. Tapping the VIP prompt
 * clears the app cache's next-activity class and opens RegisterActivity.
 */
package com.drarotor.fashion.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.entity.ProductEntity;
import com.drarotor.fashion.ui.RegisterActivity;
import com.drarotor.fashion.utils.AndroidPlatformUtil;
import com.drarotor.fashion.utils.StringUtil;

/**
 * 
 * 商品Item
 * 
 */
public class CommodityItem extends RelativeLayout {
    
    // 显示商品缩略图
    public static final int THUMBNAIL_ID = 0;

    /**
     * Price row, second (shop) price row, and not-logged-in row; setContent hides mNologinCont in
     * both of its branches.
     */
    private RelativeLayout mPriceCont, mShoppCont, mNologinCont;
    // 图片上半部显示"视频"等图标
    private ImageView mNotifyIcon;
    // 商品图片父布局
    private RelativeLayout imgParentRl;
    // 图片上半部显示"取消"图标
    private ImageView mCloseIcon;
    /**
     * Loaded by setImg from a URL; its size is fixed by setImageSize.
     */
    private SimpleDraweeView commodityItemDv;
    private TextView mNameView, mBrandView;
    private TextView mOrderNotify;
    private TextView mPriceView;
    private TextView mShoppePriceView, mShoppePriceView2;
    // 登陆即可看专享价
    private TextView mVipView;
    /**
     * Limited to one line in the constructor and filled through tagsHelper from the product's
     * tags.
     */
    private TagsView tagsView;
    private TagsView.TagsViewHelper tagsHelper;

    public CommodityItem(Context context) {
        this(context, null, 0);
    }

    public CommodityItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommodityItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflation must come before the findViewById calls below, or every lookup would return
        // null.
        LayoutInflater.from(context).inflate(R.layout.commodity_item, this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.commodityitem);
        // Reads the attribute at index 0 of the commodityitem styleable with a default of 0, so a
        // card without the attribute gets the THUMBNAIL_ID variant.
        int type = typedArray.getInt(0, 0);
        typedArray.recycle();
        
        mPriceCont = (RelativeLayout) findViewById(R.id.commodity_price_cont);
        mShoppCont = (RelativeLayout)findViewById(R.id.commodity_shoppe_contain);
        mNologinCont = (RelativeLayout) findViewById(R.id.commodity_nologin_cont);
        imgParentRl = (RelativeLayout)findViewById(R.id.imgParentRl);
        commodityItemDv = (SimpleDraweeView)findViewById(R.id.commodity_item_img);
        mNotifyIcon = (ImageView) findViewById(R.id.commodity_notify_img);
        mCloseIcon = (ImageView)findViewById(R.id.commodity_close_img);
        mNameView = (TextView)findViewById(R.id.commodity_item_name);
        mBrandView = (TextView)findViewById(R.id.commodity_brand_name);
        mPriceView = (TextView) findViewById(R.id.commodity_price);
        mShoppePriceView = (TextView) findViewById(R.id.commodity_shoppe_price);
        mShoppePriceView2 = (TextView)findViewById(R.id.commodity_shoppe_price2);
        mOrderNotify = (TextView)findViewById(R.id.commodity_order_notify);
        mVipView = (TextView) findViewById(R.id.commodity_look_vip);
        mVipView.setOnClickListener(mGotoLoginListener);
        tagsView = (TagsView) findViewById(R.id.tagsView);
        tagsView.setmMaxLineCount(1);
        tagsHelper = new TagsView.TagsViewHelper(tagsView);

        // Runs only after the views are looked up, because both variants change child views.
        initType(type);
        
        // 设置图片尺寸
        setImageSize();
    }

    /**
     * Only delegates to the superclass; the image size comes from setImageSize instead.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 去登陆
     */
    private OnClickListener mGotoLoginListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            VfashionApplication.getAppCache().setNextActclass(null);
            Intent intent = new Intent(getContext(), RegisterActivity.class);
            intent.putExtra("IS_FROM_PERSONAL_CENTER_TAB", false);
            getContext().startActivity(intent);
        }
    };
    
    /**
     * init view with different types
     * 
     * @param type
     */
    private void initType(int type) {
        // Type 0 shows the video icon and allows multi-line names; type 1 makes both price rows
        // visible; any other value keeps the layout's defaults.
        switch (type) {
            case THUMBNAIL_ID:
                mNotifyIcon.setImageResource(R.drawable.btn_video);
                mNameView.setSingleLine(false);
                break;
            case 1:
                mPriceCont.setVisibility(View.VISIBLE);
                mShoppCont.setVisibility(VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * 设置商品基本信息
     */
    public void setInformation(boolean canPlay, String nameStr, String brandStr) {
        
        // A false canPlay does not hide the icon; it keeps whatever visibility it already had.
        if (canPlay) {
            mNotifyIcon.setVisibility(View.VISIBLE);
        }
        // A null name hides the view, but a non-null name only sets the text and leaves visibility
        // as it was.
        if (nameStr == null) {
            mNameView.setVisibility(View.GONE);
        } else {
            mNameView.setText(nameStr);
        }
        if(brandStr == null) {
            mBrandView.setVisibility(View.GONE);
        }else {
            mBrandView.setVisibility(View.VISIBLE);
            mBrandView.setText(brandStr);
        }
    }
    
    /**
     * 设置商品信息
     */
    public void setContent(boolean isInSell, String brand, String nameStr, String curPrice,
            String cutoff, String shoppePrice, boolean islocate, String notifyStr, boolean logined,
            boolean hasGroupPrice, boolean hidediscount) {
        // Passes loginViewGroupPrice false and an empty priceHint, so prices always get the "￥ "
        // prefix.
        setContent(isInSell, brand, nameStr, curPrice, cutoff, shoppePrice, islocate, notifyStr, logined, hasGroupPrice,
                hidediscount, false, "");
    }

    /**
     * @param isInSell 是否已上线 
     * @param brand 品牌名
     * @param cutoff 普通价格折扣角标
     */
    public void setContent(boolean isInSell, String brand, String nameStr, String curPrice,
            String cutoff, String shoppePrice, boolean islocate, String notifyStr, boolean logined,
            boolean hasGroupPrice, boolean hidediscount, boolean loginViewGroupPrice,
            String priceHint) {
        // A non-empty priceHint replaces the currency prefix with a single space; priceHint must
        // not be null, since calling equals on it would throw NullPointerException.
        boolean shouldPriceHintShow = false;
        if (!priceHint.equals(""))
            shouldPriceHintShow = true;
        if (isInSell) {
            // The notify icon is shown only for items that are not in sale.
            mNotifyIcon.setVisibility(View.GONE);
        } else {
            mNotifyIcon.setVisibility(View.VISIBLE);
        }
        if(brand != null){
            mBrandView.setVisibility(View.VISIBLE);
            mBrandView.setText(brand);
        }else {
            mBrandView.setVisibility(View.GONE);
        }

        // A null name leaves the previous text in place.
        if (nameStr != null) {
            mNameView.setText(nameStr);
        }
        if (!TextUtils.isEmpty(curPrice)) {
            // For example, curPrice "199" with an empty hint becomes "￥ 199", and with any hint it
            // becomes " 199".
            mPriceView.setText((shouldPriceHintShow ? " " : "￥ ") + curPrice);
        } else {
            mPriceView.setText("");
        }
        
        if (!TextUtils.isEmpty(shoppePrice)) {
            // Both shop-price views always receive the same text.
            mShoppePriceView.setText((shouldPriceHintShow ? " " : "￥ ") + shoppePrice);
            mShoppePriceView2.setText((shouldPriceHintShow ? " " : "￥ ") + shoppePrice);
        } else {
            mShoppePriceView.setText("");
            mShoppePriceView2.setText("");
        }
        
        if (TextUtils.isEmpty(notifyStr)) {
            mOrderNotify.setVisibility(View.GONE);
        } else {
            mOrderNotify.setVisibility(View.VISIBLE);
            mOrderNotify.setText(notifyStr);
        }
       
        // 两个价格几乎相同时不显示第二个价格
        if (Math.abs(StringUtil.getDoubleProductPrice(curPrice)
                - StringUtil.getDoubleProductPrice(shoppePrice)) < 0.1) {
            mNologinCont.setVisibility(View.GONE);
            mPriceCont.setVisibility(View.VISIBLE);
            mShoppCont.setVisibility(GONE);
        } else {
            mNologinCont.setVisibility(View.GONE);
            mPriceCont.setVisibility(View.VISIBLE);
            mShoppCont.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置item编辑状态
     * 
     * @param edit true is edit state
     */
    public void setEditState(boolean edit) {
        if (edit) {
            mCloseIcon.setVisibility(View.VISIBLE);
        } else {
            mCloseIcon.setVisibility(View.GONE);
        }
    }

    public void setNotifyEnable(boolean enable) {
        if (enable) {
            mNotifyIcon.setClickable(true);
        } else {
            mNotifyIcon.setClickable(false);
        }
    }

    /**
     * @param listener close img listener
     */
    public void setCloseListener(OnClickListener listener) {
        // The close icon is only visible after setEditState(true).
        mCloseIcon.setOnClickListener(listener);
    }

    public void setImg(String picUrl) {
        // Uri.parse throws NullPointerException for a null URL, so picUrl must be non-null.
        Uri uri = Uri.parse(picUrl);
        commodityItemDv.setImageURI(uri);
    }
    
    private void setImageSize(){
        float scale = 0.8064516F;
        // Width is half of the screen width minus 54dp, and height is width divided by scale. For
        // example, at 1080px wide and 3x density: w = (1080 - 162) / 2 = 459 and h = (int)(459 /
        // 0.8064516) = 569.
        int w = (VfashionApplication.screenWidth - AndroidPlatformUtil.dpToPx(54, getContext())) / 2;
        int h = (int)(w/scale);
        // New params carry no RelativeLayout rules, so any positioning rules from the XML for this
        // view are replaced.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
        commodityItemDv.setLayoutParams(lp);
    }

    /**
     * 设置Item商品信息
     * 
     * @param productEntity
     */
    public void setProductEntity(ProductEntity productEntity) {

        // Fills the one-line tag row from the product's tags before the other fields are set.
        tagsHelper.setNormalTags(productEntity.tags, 3);               

        // Prefers the list price and falls back to the final price when the list price is null or
        // empty.
        String price = TextUtils.isEmpty(productEntity.getList_price()) ? productEntity.getFinalPrice()
                : productEntity.getList_price();
        // The regular price becomes the second price, so that row appears only when it differs
        // from the chosen price by 0.1 or more; price_hint must be non-null.
        setContent(productEntity.isInStock(), productEntity.getBrandName(),
                productEntity.getName(),price,
                productEntity.getDiscount(),productEntity.getRegularPrice(), 
                productEntity.isSubscribe(),productEntity.getList_label(), 
                VfashionApplication.isUserLogined(),productEntity.isHas_group_price(), productEntity.hideDiscount(), productEntity.getLoginViewGroupPrice(), productEntity.getPrice_hint());
        setImg(productEntity.getImage());
    }
    
    public void setBrandViewVisibility(boolean visibility) {
    	// A later setContent call sets brand visibility again from its brand argument, overriding
    	// this.
    	if(visibility) {
    		mBrandView.setVisibility(View.VISIBLE);
    	} else {
    		mBrandView.setVisibility(View.GONE);
    	}
    }

    /**
     * Gives callers the image view directly, for example to change its loading or click behaviour.
     */
    public SimpleDraweeView getImgView() {
        return commodityItemDv;
    }
}
