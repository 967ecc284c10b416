/*
 * Shows one product tile with an image, brand and goods names, current and market prices, an
 * out-of-stock icon and an optional bulletin line. The constructor inflates the layout into this
 * view, applies the variant chosen by attribute and fixes the image size. Callers then set the
 * item type and pass an entity to setProductEntity, which fills the texts through updateUI and
 * loads the image. setItemType has to come before updateUI for brand names to be hidden.
 */
package com.drarotor.fashion.widget;

import android.content.Context;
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
import com.drarotor.fashion.entity.ProductListEntity;
import com.drarotor.fashion.utils.AndroidPlatformUtil;
import com.drarotor.fashion.utils.StringUtil;

public class GoodsListItemView extends RelativeLayout {

	private RelativeLayout mAllPriceContainer;
	private RelativeLayout mMarketPriceContainer;
	private SimpleDraweeView commodityItemDv;
	private ImageView mNotifyIcon;
	private ImageView mCloseIcon;
	private TagsView     tagsView;
	private TextView mGoodsNameView;
	private TextView mBrandsNameView;
	private TextView mVipPriceView;  //现价
	private TextView mMarketPriceView; //市场价
	private TextView mOrderNotify;

	/**
	 * Stays null until setItemType is called; while null, brand names are shown.
	 */
	private item_type mItemType;
	private TagsView.TagsViewHelper tagsHelper;

	public enum item_type {
		TYPE_BRAND, TYPE_CLASSIFY
	}
	
	
	public GoodsListItemView(Context context) {
		this(context, null, 0);
	}

	public GoodsListItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GoodsListItemView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		LayoutInflater.from(context).inflate(R.layout.goods_list_item, this);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.commodityitem);
		// Index 0 of commodityitem picks the variant and defaults to 0 when the attribute is
		// absent.
		int type = ta.getInt(0, 0);
		ta.recycle();

		mAllPriceContainer = (RelativeLayout) findViewById(R.id.all_price_container);
		mMarketPriceContainer = (RelativeLayout) findViewById(R.id.market_price_container);
		
		commodityItemDv = (SimpleDraweeView) findViewById(R.id.commodity_item_img);
		mNotifyIcon = (ImageView) findViewById(R.id.commodity_notify_img);
		mCloseIcon = (ImageView) findViewById(R.id.commodity_close_img);
		
		mGoodsNameView = (TextView) findViewById(R.id.tv_goods_name);
		mBrandsNameView = (TextView) findViewById(R.id.tv_brand_name);
		
		mVipPriceView = (TextView) findViewById(R.id.vip_price_tv);
		mMarketPriceView = (TextView)findViewById(R.id.market_price_tv);
		mOrderNotify =(TextView) findViewById(R.id.commodity_order_notify);

		initType(type);
		setImageSize();
	}

	/**
	 * Variant 0 sets the btn_video image on the notify icon and lets the name wrap. Variant 1
	 * makes both price containers visible. Any other value leaves the inflated layout as it is.
	 */
	private void initType(int type) {
		switch (type) {
		case 0:
			mNotifyIcon.setImageResource(R.drawable.btn_video);
			mGoodsNameView.setSingleLine(false);
			break;
		case 1:
			mAllPriceContainer.setVisibility(View.VISIBLE);
			mMarketPriceContainer.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	public void setItemType(item_type type) {
		this.mItemType = type;
	}
	
	/**
	 * 更新商品名称和品牌名称和售价
	 * @param entity ProductListEntity
	 */
	public void updateUI(ProductListEntity entity) {
		if(entity != null){
			
			// 是否缺货
			if (entity.is_in_stock) {
				mNotifyIcon.setVisibility(View.GONE);
			}else {
				mNotifyIcon.setVisibility(View.VISIBLE);
			}
			
			String brandName = null;
			// The English brand name wins when present, and the plain name is the fallback.
			if (!TextUtils.isEmpty(entity.brand_store_en_name)) {
				brandName = entity.brand_store_en_name;
			} else {
				brandName = entity.brand_store_name;
			}
			// 品牌类型下不显示品牌名
			if (item_type.TYPE_BRAND.equals(mItemType)) {
				brandName = null;
			}
			mBrandsNameView.setText(TextUtils.isEmpty(brandName) ? "" : brandName);				
			mGoodsNameView.setText(TextUtils.isEmpty(entity.goods_name) ? "" : entity.goods_name);
			// When price_hint is non-empty, both prices get a leading space in place of the yuan
			// sign and space.
			boolean isPriceHintShow = !TextUtils.isEmpty(entity.price_hint);

			if (!TextUtils.isEmpty(entity.jalsalia_price)) {
				mVipPriceView.setText((isPriceHintShow ? " " : "￥ ") + entity.jalsalia_price);
			} else {
				mVipPriceView.setText("");
			}

			if (!TextUtils.isEmpty(entity.market_price)) {
				mMarketPriceView.setText((isPriceHintShow? " " : "￥ ") + entity.market_price);
			} else {
				mMarketPriceView.setText("");
			}
			
			//抢购提醒
			if(TextUtils.isEmpty(entity.product_bulletin)){
				mOrderNotify.setVisibility(View.GONE);
			}else{
				mOrderNotify.setVisibility(View.VISIBLE);
				mOrderNotify.setText(entity.product_bulletin);
			}
			
			//现价等于市场价则不显示市场价
			if (Math.abs(StringUtil.getDoubleProductPrice(entity.jalsalia_price) - StringUtil.getDoubleProductPrice(entity.market_price)) < 0.1){
				mMarketPriceContainer.setVisibility(View.GONE);
			}else{
				mMarketPriceContainer.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setImg(String url) {
		// A null url makes Uri.parse throw, so the entity's image must be set.
		Uri imageUri = Uri.parse(url); 
		commodityItemDv.setImageURI(imageUri);
	}

	/**
	 * 设置列表项图片大小
	 */
	private void setImageSize(){
		// Example: assuming dpToPx gives 162 px for 54 dp on a 1080 px screen, width is (1080 -
		// 162) / 2 = 459 and height is 459 / (125/155), which is about 569.
		final float rate = 125/155f;// 图片宽/图片高
		int width = (VfashionApplication.screenWidth - AndroidPlatformUtil.dpToPx(54,this.getContext()))/2;
		int height = (int) (width / rate);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,height);
		commodityItemDv.setLayoutParams(params);
	}
	
	public void setProductEntity(ProductListEntity entity){
		// updateUI skips a null entity, but the next line dereferences it, so the entity passed
		// here must be non-null.
		updateUI(entity);
		String url = entity.getImage();
		setImg(url);
	}
}
