/*
 * A LinearLayout that inflates one shopping-bag product row and renders a ProductListEntity in one
 * of three CommodityShowStatus modes. Construction inflates the layout into the view itself and
 * binds its child views. setProduct must run before any click, because selectedOnClick and
 * setSelectedIb read mProductListEntity. A checkbox toggle flips the entity's selectedEdit flag
 * and, depending on the mode, notifies the online fragment of the hosting ShoppingbagActivity; the
 * delete label also reports to that fragment. Quantity changes from the AddSubView are written
 * straight into the entity's qtyEdit.
 */
package com.drarotor.fashion.ui.shoppingbag;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drarotor.fashion.R;
import com.drarotor.fashion.entity.ProductDetailEntity;
import com.drarotor.fashion.entity.ProductListEntity;

public class ShoppingbagCommodityItemView extends LinearLayout {

    @InjectView(R.id.selectedIb)
    ImageButton selectedIb;
    @InjectView(R.id.thumbnail)
    SimpleDraweeView thumbnail;
    @InjectView(R.id.tvBrand)
    TextView tvBrand;
    @InjectView(R.id.tvName)
    TextView tvName;
    @InjectView(R.id.tvSizeColor)
    TextView tvSizeColor;
    @InjectView(R.id.tvPrice)
    TextView tvPrice;
    @InjectView(R.id.tvCommodityNum)
    TextView tvCommodityNum;
    @InjectView(R.id.tvQuantitybelow)
    TextView tvQuantitybelow;

    @InjectView(R.id.addSubView)
    AddSubView addSubView;
    @InjectView(R.id.deleteTv)
    TextView deleteTv;

    @InjectView(R.id.commodityEditLl)
    LinearLayout commodityEditLl;
    @InjectView(R.id.commodityInfoLl)
    LinearLayout commodityInfoLl;




    /**
     * This is the entity passed to setProduct, not a copy. The checkbox and the quantity widget
     * change it in place, so anyone holding the same object sees those edits.
     */
    private ProductListEntity mProductListEntity;
    private Context mContext;


    /**
     * This is the mode from the last setProduct call. It decides which fragment callback a
     * checkbox toggle reaches.
     */
    private CommodityShowStatus mCurStatus;

    public ShoppingbagCommodityItemView(Context context) {
        this(context, null);
    }
    public ShoppingbagCommodityItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors pass null attrs and a zero default style to this one, so every
     * instance inflates and binds its views when it is created.
     */
    public ShoppingbagCommodityItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initViews();
    }


    @OnClick({R.id.selectedIb, R.id.deleteTv})
    public void selectedOnClick(final View v) {
        // The host context is cast to ShoppingbagActivity, and its onlineFragment receives every
        // notification from this row.
        ShoppingbagActivity parent = (ShoppingbagActivity) getContext();
        ShoppingbagOnlineFragment shoppingbagFragment = parent.onlineFragment;
        switch (v.getId()) {
            case R.id.selectedIb:
                // The flag is flipped on the shared entity first, and then the icon is redrawn
                // from it. In NORMAL mode the fragment updates the bag count; in EDIT mode it is
                // told the edit selection changed. In INVALID mode no callback is made.
                mProductListEntity.selectedEdit = !mProductListEntity.selectedEdit;
                setSelectedIb(mCurStatus);
                if (mCurStatus == CommodityShowStatus.STATUS_NORMAL) {
                    if (getContext() instanceof ShoppingbagActivity) {
                        shoppingbagFragment.updateShoppingbagNum(mProductListEntity);
                    }
                } else if (mCurStatus == CommodityShowStatus.STATUS_EDIT) {
                    shoppingbagFragment.onEditCommoditySelectChanged(mProductListEntity);
                }
                break;
            case R.id.deleteTv:
                // Only the entity is handed over; removing the row is left to the fragment.
                shoppingbagFragment.onEditCommodityDeleted(mProductListEntity);
                break;
        }
    }

    private void initViews() {
        // Passing this as the root attaches the layout's children to this LinearLayout.
        // ButterKnife.inject must come after inflate, because the ids exist only once the children
        // are added.
        inflate(mContext, R.layout.shoppingbag_commodity_item, this);
        ButterKnife.inject(this);
    }

    //绑定商品数据到界面
    public void setProduct(final CommodityShowStatus commodityStatus, ProductListEntity commodity) {
        // Both fields are stored before drawing because setSelectedIb reads mProductListEntity.
        mCurStatus = commodityStatus;
        mProductListEntity = commodity;

        setSelectedIb(commodityStatus);
        setImg(commodity.getImage());
        tvBrand.setText(commodity.getBrandName());
        tvName.setText(commodity.getGoodsName());
        tvSizeColor.setText(getSizeColorString(commodity));
        // The count shows the edited quantity qtyEdit, not qty; for example, qtyEdit 2 gives "x2".
        tvPrice.setText("￥ " + commodity.getJalsaliaPrice());
        tvCommodityNum.setText("x" + commodity.qtyEdit);
        // An invalid item draws its name, price and count in the grey text colour instead of the
        // normal and gold colours.
        if (commodityStatus == CommodityShowStatus.STATUS_INVALID) {
            setTextColor(tvName, R.color.text_color2);
            setTextColor(tvPrice, R.color.text_color2);
            setTextColor(tvCommodityNum, R.color.text_color2);
        } else {
            setTextColor(tvName, R.color.text_color1);
            setTextColor(tvPrice, R.color.gold_txt_color);
            setTextColor(tvCommodityNum, R.color.text_color1);
        }

        //更新界面
        if(commodity.error_type == 2){     //限购
            tvQuantitybelow.setVisibility(VISIBLE);
            tvQuantitybelow.setText("限购" + commodity.max_sale_qty + "件");
        }else if(commodity.error_type == 3){    //商品库存不足时获取库存余量
            tvQuantitybelow.setVisibility(VISIBLE);
            tvQuantitybelow.setText("仅剩" + commodity.qty + "件");
        }else if (commodity.getQuantity_below() == 1) {
            tvQuantitybelow.setVisibility(VISIBLE);
            tvQuantitybelow.setText("库存紧张");
        } else {
            tvQuantitybelow.setVisibility(INVISIBLE);
        }
        // An invalid item hides the stock hint whatever the checks above chose.
        if (commodityStatus == CommodityShowStatus.STATUS_INVALID) {
            tvQuantitybelow.setVisibility(INVISIBLE);
        }

        // EDIT mode swaps the info panel for the edit panel, and the other two modes show the info
        // panel. Any other status leaves both panels as they were.
        if (commodityStatus == CommodityShowStatus.STATUS_EDIT) {
            commodityInfoLl.setVisibility(GONE);
            commodityEditLl.setVisibility(VISIBLE);
        } else if (commodityStatus == CommodityShowStatus.STATUS_INVALID) {
            commodityInfoLl.setVisibility(VISIBLE);
            commodityEditLl.setVisibility(GONE);
        } else  if (commodityStatus == CommodityShowStatus.STATUS_NORMAL) {
            commodityInfoLl.setVisibility(VISIBLE);
            commodityEditLl.setVisibility(GONE);
        }

        // The quantity widget's lower bound is 1 and its upper bound is the item's purchase limit.
        addSubView.setMinMaxVal(1, commodity.max_sale_qty);
        addSubView.setCurValue(commodity.qtyEdit);
        // The listener writes through the mProductListEntity field, read when the callback runs,
        // so after a rebind the edits go to the newly bound entity.
        addSubView.setValueChangeListener(new AddSubView.IValueChangeListener() {
            @Override
            public void onValueChanged(int curVal) {
                mProductListEntity.qtyEdit = curVal;
            }
        });

    }

    /**
     * A null view is skipped instead of throwing.
     */
    private void setTextColor(TextView textView, int colorId) {
        if (textView != null) {
            textView.setTextColor(getContext().getResources().getColor(colorId));
        }
    }

    public void setImg(String uri) {
        Uri resource = Uri.parse(uri);
        thumbnail.setImageURI(resource);
    }

    private void setSelectedIb(CommodityShowStatus commodityStatus) {
        // The icon follows the entity's selectedEdit flag. This method only ever hides the button
        // for INVALID mode; it never sets it back to visible.
        final int statusRes = mProductListEntity.selectedEdit ? R.drawable.checkbox_check : R.drawable.checkbox_uncheck;
        selectedIb.setImageResource(statusRes);
        if (commodityStatus == CommodityShowStatus.STATUS_INVALID) {
            selectedIb.setVisibility(INVISIBLE);
        }
    }

    //获取商品尺码和颜色描述
    private String getSizeColorString(ProductListEntity commodity) {
        // The entity's cfgOpts string is parsed into size and colour values. For example, size M
        // and colour Black give "尺码：M; 颜色：Black".
        ProductDetailEntity.CfgOpts cfgOpt = ProductDetailEntity.CfgOpts.parseOpts(commodity.getCfgOpts());
        return "尺码："+cfgOpt.getSizeValue()+"; " +"颜色："+cfgOpt.getColorValue();
    }


}
