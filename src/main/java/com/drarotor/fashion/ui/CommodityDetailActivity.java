/*
 * Shows one product's detail page. It reads the goods id and navigation extras from the launching
 * intent, asks VfashionManager for the product, and on success fills the header, prices, color and
 * size pickers, image pager, properties, bulletin and description images from the returned
 * ProductDetailEntity. The selected color index and size index are shared state: the color drives
 * the size list, goods name, preview images and price, and a chosen size overrides the price and
 * is required, together with a color, to add to the cart. Pager adapters are cached per color
 * value in two maps, one for the inline pager and one for the full-screen popup. Lifecycle hooks
 * report page enter and leave to CpPage, and a login change seen in onResume reloads the product.
 */
package com.drarotor.fashion.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.adapterhelper.CommonAdapter;
import com.drarotor.fashion.adapterhelper.ViewHolder;
import com.drarotor.fashion.entity.PermissionEntity;
import com.drarotor.fashion.entity.ProductDetailEntity;
import com.drarotor.fashion.manager.VfashionManager;
import com.drarotor.fashion.manager.model.request.GoodsDetailParam;
import com.drarotor.fashion.manager.model.result.UserConfigEntity;
import com.drarotor.fashion.sdk.PersonalHelper;
import com.drarotor.fashion.ui.adapter.GoodsDetailColorAdapter;
import com.drarotor.fashion.ui.adapter.GoodsDetailImgPagerAdapter;
import com.drarotor.fashion.ui.adapter.GoodsDetailPopPagerAdapter;
import com.drarotor.fashion.ui.adapter.GoodsDetailPropertyAdapter;
import com.drarotor.fashion.ui.adapter.GoodsDetailSizeAdapter;
import com.drarotor.fashion.utils.ListUtils;
import com.drarotor.fashion.utils.log.Cp;
import com.drarotor.fashion.widget.BulletinLayout;
import com.drarotor.fashion.widget.CirclePageIndicator;
import com.drarotor.fashion.widget.HeaderView;
import com.jalsalia.sdk.viplog.CpPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommodityDetailActivity extends BaseActivity implements View.OnClickListener, GoodsDetailColorAdapter.ColorClickListener, GoodsDetailSizeAdapter.SizeClickListener, HeaderView.OnHeaderClickListener {
    /**
     * Request code used when the look-vip view opens RegisterActivity with startActivityForResult.
     */
    private static final int TO_START_LOGIN = 1000;
    private static final int CITY_OPTION = 1001;

    /**
     * Height-to-width ratio of the product image area: 31/25 = 1.24, so a 1000 px wide area gets
     * 1240 px of height.
     */
    private static final float RATIO = 31f / 25f;

    /**
     * Comes from the COMMODITY_ID extra. It is sent as goods_id in every detail request and
     * matched against each color's mid to preselect a color.
     */
    private String mGoodsId;
    private PermissionEntity mPermission;
    /**
     * Login state last seen by this page; onResume compares it with the current state to decide
     * whether to reload.
     */
    private boolean mCurLogin;

    private int mDisColor;
    private int mSizePadding;
    private Handler mHandler;
    private UserConfigEntity mUserConfig;
    /**
     * Tracking page object created in initData. It is entered in onCreate and onRestart and left
     * in onStop.
     */
    private CpPage page_2;
    private String mParentPage;
    /**
     * Taken from the HOME_BACK extra. When true, leaving through back or header tag 0 first opens
     * MainActivity at tab 0.
     */
    private boolean isHomeBack = false;

    private HeaderView mHeadView;
    private RelativeLayout mBuyHelpCont, mSoldDesCont, mWashDesCont;
    private TextView mAddCartView;

    /**
     * 布局容器
     */
    private RelativeLayout mContainer;
    /**
     * 加入购物车按钮容器
     */
    private LinearLayout mAddCartContainer;
    /**
     * 商品信息容器
     */
    private View mCommodityInfoContainer;
    private ViewGroup mFailedContainer;
    private TextView mFailedDescriptionView;
    private BulletinLayout mBulletinLayout;

    /**
     * 商品名称
     */
    private TextView mGoodsNameView;
    private TextView mSizeTableView;

    private TextView mHomeView;
    private TextView haitaoPriceHintTv;
    private ImageView mSevenIcon;
    private TextView mSevenView;
    private ImageView mSoldOutIcon;
    /**
     * 商品属性布局
     */
    private ViewGroup mPropertyLayout;
    /**
     * 商品属性列表
     */
    private com.drarotor.fashion.widget.MyListView mPropertyViews;

    private ViewGroup mCustomerServiceLayout;
    private TextView mCustomerServiceTv;

    /**
     * 授权证明
     */
    private RelativeLayout mAuthorizeContainer;

    /**
     * 颜色选择List
     */
    private com.drarotor.fashion.widget.MyViewGroup mColorViews;
    /**
     * 尺码选择List
     */
    private com.drarotor.fashion.widget.MyViewGroup mSizeViews;
    /**
     * 商品图片展示控件
     */
    private ViewPager mProductViewPager;

    /**
     * 展示的商品信息
     **/
    private ProductDetailEntity mProductData;
    private ArrayList<String> mProductImgUrls;
    private ArrayList<ProductDetailEntity.SalePopsEntity> mColorList;
    private ArrayList<ProductDetailEntity.SizeEntity> mSizeList;
    private ArrayList<ProductDetailEntity.ItemPropertyEntity> mPropertyList;
    private ArrayList<ImageView> mProductImgViews;

    private GoodsDetailColorAdapter mColorAdapter;
    private GoodsDetailSizeAdapter mSizeAdapter;
    private GoodsDetailPropertyAdapter mPropertyAdapter;

    /**
     * Index into mColorList of the shown color. It is -1 only before the first successful load;
     * after that updateColorViews raises it to at least 0.
     */
    private int mColorSelectIndex = -1;
    /**
     * Index into mSizeList of the chosen size, or -1 while no size is chosen. onColorClick resets
     * it to -1 because each color has its own sizes.
     */
    private int mSizeSelectIndex = -1;

    /**
     * 商品图片展示分页指示
     */
    private CirclePageIndicator mImgIndicator;
    /**
     * 商品vipshop价格控件
     */
    private TextView mVipPriceView;
    /**
     * 商品市场价格控件
     */
    private TextView mMarketPriceView;

    private TextView mVipView;

    private LinearLayout graphicDescriptionLayout;
    private ListView graphicDescriptionListView;

    private GraphicDescriptionAdapter mgraphicDescriptionAdapter;


    /**
     * 图片市场价容器
     */
    private RelativeLayout mMarketPriceLayout;
    /**
     * 尺码说明弹出窗口
     */
    private PopupWindow mSizePopWin;
    private PopupWindow mImgPopWin;

    //map存放每个颜色对应的图片适配器
    private Map<String, GoodsDetailImgPagerAdapter> mPagerAdapterMap;
    /**
     * Popup counterpart of mPagerAdapterMap, also keyed by the color value and filled lazily by
     * updatePopPagerAdapter.
     */
    private Map<String, GoodsDetailPopPagerAdapter> mPopPagerAdapterMap;
    /**
     * Pager inside the image popup. It stays null until openImgPopWindow first inflates the popup,
     * so updatePopPagerAdapter must only run after that.
     */
    private ViewPager mPopViewPager;

    private SharePopWindow mSharePop;

    /**
     * Starting an activity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, so
     * the flag is added only in that case. The bundle carries COMMODITY_ID and may carry
     * PARENT_PAGE and HOME_BACK, as read in initData.
     */
    public static void startMe(Context context, Bundle data) {
        Intent intent = new Intent(context, CommodityDetailActivity.class).addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK).putExtras(data);
        context.startActivity(intent);
    }

    protected int provideLayoutResId() {
        return R.layout.layout_commodity_detail_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(provideLayoutResId());
        // initData must run first: it creates page_2 before the CpPage calls, and initView reads
        // mSizePadding and mDisColor from it. The request runs last because its callback writes
        // into views that initView binds.
        initData();
        CpPage.parent(page_2, mParentPage);
        CpPage.enter(page_2);
        initView();
        initListener();
        requestProductDetail();
    }

    private void initView() {
        mContainer = (RelativeLayout) findViewById(R.id.container);
        mCommodityInfoContainer = findViewById(R.id.commodity_info_container);

        mHeadView = (HeaderView) findViewById(R.id.commodity_detail_head);
        mHeadView.updateCartInfo();
        mAddCartContainer = (LinearLayout) findViewById(R.id.commodity_add_cart_container);
        mAddCartView = (TextView) findViewById(R.id.commodity_add_cart_view);

        mFailedContainer = (ViewGroup) findViewById(R.id.layout_failed_container);
        mFailedDescriptionView = (TextView) mFailedContainer.findViewById(R.id.tv_failed_description);
        mBulletinLayout = (BulletinLayout) findViewById(R.id.layout_bulletin);
        mGoodsNameView = (TextView) findViewById(R.id.goods_name_view);
        mSizeTableView = (TextView) findViewById(R.id.size_table_view);
        mHomeView = (TextView) findViewById(R.id.commodity_gohome);
        haitaoPriceHintTv = (TextView) findViewById(R.id.haitaoPriceHintTv);
        mSevenIcon = (ImageView) findViewById(R.id.commodity_sevenday_icon);
        mSevenView = (TextView) findViewById(R.id.commodity_sevenday_txt);
        mSoldOutIcon = (ImageView) findViewById(R.id.commodity_soldout);

        mPropertyLayout = (ViewGroup) findViewById(R.id.layout_item_properties);
        mPropertyViews = (com.drarotor.fashion.widget.MyListView) findViewById(R.id.commodity_des_list);

        mCustomerServiceLayout = (ViewGroup) findViewById(R.id.layout_customer_service);
        mCustomerServiceTv = (TextView) findViewById(R.id.tv_customer_service);

        mBuyHelpCont = (RelativeLayout) findViewById(R.id.commodity_buy_help);
        mSoldDesCont = (RelativeLayout) findViewById(R.id.commodity_sold_des);
        mWashDesCont = (RelativeLayout) findViewById(R.id.commodity_wash_des);

        mProductViewPager = (ViewPager) findViewById(R.id.commodity_detail_viewpager);
        mImgIndicator = (CirclePageIndicator) findViewById(R.id.commodity_detail_indicator);

        mVipPriceView = (TextView) findViewById(R.id.jalsalia_price);
        mMarketPriceView = (TextView) findViewById(R.id.market_price);
        mVipView = (TextView) findViewById(R.id.commodity_lookvip);
        graphicDescriptionLayout = (LinearLayout) findViewById(R.id.layout_graphic_description);
        graphicDescriptionListView = (ListView) findViewById(R.id.graphic_description_list);

        mAuthorizeContainer = (RelativeLayout) findViewById(R.id.container_authorize);

        mMarketPriceLayout = (RelativeLayout) findViewById(R.id.commodity_detail_norprice_rl);

        mPropertyList = new ArrayList<ProductDetailEntity.ItemPropertyEntity>();
        mPropertyAdapter = new GoodsDetailPropertyAdapter(this, mPropertyList);
        mPropertyViews.setAdapter(mPropertyAdapter);

        mColorList = new ArrayList<ProductDetailEntity.SalePopsEntity>();
        mColorAdapter = new GoodsDetailColorAdapter(this, mColorList);
        mColorAdapter.setColorClickListener(this);
        mColorAdapter.setImgOptions(options);
        mColorViews = (com.drarotor.fashion.widget.MyViewGroup) findViewById(R.id.commodity_colors_list);
        mColorViews.setAdapter(mColorAdapter);

        mSizeList = new ArrayList<ProductDetailEntity.SizeEntity>();
        mSizeAdapter = new GoodsDetailSizeAdapter(this, mSizeList);
        mSizeAdapter.setViewPadding(mSizePadding);
        mSizeAdapter.setSizeClickListener(this);
        mSizeViews = (com.drarotor.fashion.widget.MyViewGroup) findViewById(R.id.commodity_size_list);
        mSizeViews.setAdapter(mSizeAdapter);

        mProductImgViews = new ArrayList<ImageView>();
        mProductImgUrls = new ArrayList<String>();
        // Keeps up to three pages on each side of the current one alive. Turning off child
        // clipping lets the pager's children draw beyond their own bounds.
        mProductViewPager.setOffscreenPageLimit(3);
        mProductViewPager.setPageMargin(0);
        mProductViewPager.setClipChildren(false);
        resetSize();

        mPermission = VfashionApplication.getAppCache().getPermission();
        // The add-cart button is disabled only when a permission is loaded and its buy value is
        // not 1. With a null permission the button stays enabled.
        if (mPermission != null && !(mPermission.buy == 1)) {
            mAddCartView.setEnabled(false);
            mAddCartView.setTextColor(mDisColor);
            mAddCartView.setBackgroundResource(R.drawable.tab_bar_btn_black_disabled);
        }

    }

    protected void initData() {
        Bundle data = getIntent().getExtras();
        // COMMODITY_ID may be absent. In that case no color matches by mid, and updateColorViews
        // falls back to the first color.
        mGoodsId = data.getString("COMMODITY_ID");
        mParentPage = data.getString("PARENT_PAGE");
        isHomeBack = data.getBoolean("HOME_BACK", false);

        mDisColor = getResources().getColor(R.color.disable_color);
        mSizePadding = getResources().getDimensionPixelSize(R.dimen.commodity_size_padding);

        mHandler = new Handler();
        mUserConfig = PersonalHelper.getUserConfig();
        page_2 = new CpPage(Cp.page.page_lux_goods_detail);

        // Snapshot taken at creation, so the first onResume sees no change and does not trigger a
        // reload.
        mCurLogin = VfashionApplication.isUserLogined();

        mPagerAdapterMap = new HashMap<String, GoodsDetailImgPagerAdapter>();
        mPopPagerAdapterMap = new HashMap<String, GoodsDetailPopPagerAdapter>();
    }

    protected void initListener() {
        mAddCartView.setOnClickListener(this);
        mSizeTableView.setOnClickListener(this);
        mHomeView.setOnClickListener(this);
        mCustomerServiceTv.setOnClickListener(this);
        mBuyHelpCont.setOnClickListener(this);
        mSoldDesCont.setOnClickListener(this);
        mWashDesCont.setOnClickListener(this);
        mVipView.setOnClickListener(this);
        mHeadView.setListener(this);

        mAuthorizeContainer.setOnClickListener(this);
    }

    /**
     * Sets the pager height to (screen width minus twice the image margin) times RATIO. For a 1080
     * px screen and a 20 px margin, (1080 - 40) * 1.24 = 1289.6, truncated to 1289. The view's own
     * params object is changed in place during onCreate, before the first layout pass reads it.
     */
    private void resetSize() {
        int size = getResources().getDimensionPixelSize(R.dimen.commodity_img_margin) * 2;
        ViewGroup.LayoutParams param = mProductViewPager.getLayoutParams();
        param.height = (int) ((mDisplayMetrics.widthPixels - size) * RATIO);
    }

    /**
     * Shows the progress indicator, requests the detail for mGoodsId, and hides the indicator in
     * both callbacks. A non-null entity rebuilds the page through updateUI and then reveals the
     * product and add-cart containers. A null entity or a failed request shows the failure hint
     * instead.
     */
    private void requestProductDetail() {
        SessionSupport.showProgress(this);
        GoodsDetailParam param = new GoodsDetailParam();
        param.goods_id = mGoodsId;
        VfashionManager.requestGoodsDetail(this, param, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                SessionSupport.hideProgress(CommodityDetailActivity.this);
                mProductData = (ProductDetailEntity) data;
                if (mProductData != null) {
                    // If updateUI throws, the exception is printed and the failure hint is shown
                    // instead of the product containers.
                    try {
                        updateUI();
                        mAddCartContainer.setVisibility(View.VISIBLE);
                        mCommodityInfoContainer.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showFailedHint();
                    }
                } else {
                    showFailedHint();
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                showFailedHint();
                SessionSupport.hideProgress(CommodityDetailActivity.this);
            }
        });
    }

    /**
     * Hides the product and add-cart areas and shows the failure container with the load-failed
     * text. It is also reached after updateUI throws, so any views filled before the exception
     * stay hidden.
     */
    protected void showFailedHint() {
        mCommodityInfoContainer.setVisibility(View.GONE);
        mAddCartContainer.setVisibility(View.GONE);
        mFailedContainer.setVisibility(View.VISIBLE);
        mFailedDescriptionView.setText(getResources().getText(R.string.load_failed_commodity_detail));
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean login = VfashionApplication.isUserLogined();
        // A reload happens only when the login state changed since the last resume and a product
        // was already loaded, for example after logging in through RegisterActivity. The request
        // is posted with a 500 ms delay on the main-thread Handler.
        if (mCurLogin != login && mProductData != null) {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    requestProductDetail();
                }
            }, 500);

        }
        // Updated on every resume, so a single login change causes at most one reload.
        mCurLogin = login;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-enters the tracking page when the user returns, pairing with the leave in onStop.
        // onCreate makes the first enter.
        CpPage.parent(page_2, mParentPage);
        CpPage.enter(page_2);
    }

    @Override
    protected void onStop() {
        CpPage.leave(page_2);
        super.onStop();
    }

    /**
     * 加入购物车
     */
    private void addCart() {
        // A toast asks for a selection unless both a color and a size are chosen. The size id
        // comes from the selected color's own size list, which is the list copied into mSizeList,
        // so mSizeSelectIndex indexes it directly. If the color list or that color's size list is
        // empty, nothing happens and no message appears.
        if (mColorSelectIndex >= 0 && mSizeSelectIndex >= 0) {
            if (!ListUtils.isEmpty(mColorList) && !ListUtils.isEmpty(mColorList.get(mColorSelectIndex).size)) {
                SessionSupport.showProgress(CommodityDetailActivity.this);
                String sizeId = mColorList.get(mColorSelectIndex).size.get(mSizeSelectIndex).size_id;
                VfashionManager.addCart(this, sizeId, new VipAPICallback() {

                    @Override
                    public void onSuccess(Object data) {
                        SessionSupport.hideProgress(CommodityDetailActivity.this);
                        Toast.makeText(CommodityDetailActivity.this, getString(R.string.addcart_success), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        SessionSupport.hideProgress(CommodityDetailActivity.this);
                        // Uses the server's message when there is one, and falls back to the
                        // generic add-cart error text when it is null or empty.
                        String msg = status.getMessage();
                        if (TextUtils.isEmpty(msg)) {
                            msg = getString(R.string.addcart_error);
                        }
                        Toast.makeText(CommodityDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });

            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.alert_select_color_size), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills every product section from mProductData, but only when the sale props list is
     * non-empty; otherwise nothing here changes. onSuccess calls it, and any exception it throws
     * switches the page to the failure hint.
     */
    private void updateUI() {

        if (!ListUtils.isEmpty(mProductData.getSaleProps())) {

            // An "oversea" sales type relabels the button as buy-now with a rounded background.
            // Any other type keeps the default label and look.
            if (!TextUtils.isEmpty(mProductData.getProductSalesType()) && mProductData.getProductSalesType().equals("oversea")) {
                mAddCartView.setText(R.string.buy_now);
                mAddCartView.setBackgroundResource(R.drawable.img_radius);
            }

            mHeadView.setHeader(0, mProductData.brand_store_en_name, 0, null);
            mHomeView.setText(getString(R.string.goto_brand_home, mProductData.brand_store_en_name));

            /**
             * 海淘商品的价格提示
             */
            if (!TextUtils.isEmpty(mProductData.haitao_price_hint)) {
                haitaoPriceHintTv.setText(mProductData.haitao_price_hint);
            } else {
                haitaoPriceHintTv.setVisibility(View.GONE);
            }

            // 海外商品与普通商品显示不同的销售说明
            LinearLayout overseaSaleLL = (LinearLayout) findViewById(R.id.overseaSaleLL);
            LinearLayout normalSaleLL = (LinearLayout) findViewById(R.id.normalSaleLL);
            if ("oversea".equals(mProductData.getProductSalesType())) {
                overseaSaleLL.setVisibility(View.VISIBLE);
                normalSaleLL.setVisibility(View.GONE);
            } else {
                overseaSaleLL.setVisibility(View.GONE);
                normalSaleLL.setVisibility(View.VISIBLE);
            }

            mBulletinLayout.setBulletinData(mProductData.bulletin);

            if (mUserConfig != null && !TextUtils.isEmpty(mUserConfig.tel_desc)) {
                mCustomerServiceLayout.setVisibility(View.VISIBLE);
                mCustomerServiceTv.setText(mUserConfig.tel_desc);
            } else {
                mCustomerServiceLayout.setVisibility(View.GONE);
            }

            // Hides the size-table link when there is no HTML. popSizeTable checks the same field
            // again before it shows anything.
            if (TextUtils.isEmpty(mProductData.size_table_html)) {
                mSizeTableView.setVisibility(View.GONE);
            }

            // is_supply_return chooses between the seven-day-return icon and text and their
            // disabled versions.
            if (mProductData.is_supply_return) {
                mSevenIcon.setImageResource(R.drawable.ico_7day);
                mSevenView.setText(getString(R.string.seven_day_rejected));
            } else {
                mSevenIcon.setImageResource(R.drawable.content_image_seven_days_disabled);
                mSevenView.setText(getString(R.string.no_seven_return));
            }

            // The order matters. updateColorViews must settle the color index before the sizes,
            // name and images read mColorList at that index. initProductViews must build the
            // shared image views before updateProductImgs hands them to a pager adapter.
            updateColorViews();
            updateSizeViews();
            updateGoodsName();
            initProductViews();
            updateProductImgs();
            String jalsaliaPrice;
            String marketPrice;
            // A chosen size's prices take precedence over the color's. On a first load
            // mSizeSelectIndex is -1, so the color's prices are shown.
            if (mSizeSelectIndex >= 0) {
                jalsaliaPrice = mSizeList.get(mSizeSelectIndex).jalsalia_price;
                marketPrice = mSizeList.get(mSizeSelectIndex).market_price;
            } else {
                jalsaliaPrice = mColorList.get(mColorSelectIndex).jalsalia_price;
                marketPrice = mColorList.get(mColorSelectIndex).market_price;
            }
            updatePriceView(jalsaliaPrice, marketPrice);

            // Cleared before refilling because mPropertyAdapter was built on this same list. The
            // whole layout is hidden when the product has no properties.
            mPropertyList.clear();
            if (!ListUtils.isEmpty(mProductData.getProductProperties())) {
                mPropertyLayout.setVisibility(View.VISIBLE);
                mPropertyList.addAll(mProductData.getProductProperties());
                mPropertyAdapter.notifyDataSetChanged();
            } else {
                mPropertyLayout.setVisibility(View.GONE);
            }

            if (!ListUtils.isEmpty(mProductData.detail_images)) {
                graphicDescriptionLayout.setVisibility(View.VISIBLE);
                // A new adapter is created on every load so it holds the current product's
                // description images.
                if (mgraphicDescriptionAdapter == null) {
                    mgraphicDescriptionAdapter = new GraphicDescriptionAdapter(CommodityDetailActivity.this, mProductData.detail_images, R.layout.graphic_description_item);
                    graphicDescriptionListView.setAdapter(mgraphicDescriptionAdapter);
                } else {
                    mgraphicDescriptionAdapter = new GraphicDescriptionAdapter(CommodityDetailActivity.this, mProductData.detail_images, R.layout.graphic_description_item);
                    graphicDescriptionListView.setAdapter(mgraphicDescriptionAdapter);
                }
            } else {
                graphicDescriptionLayout.setVisibility(View.GONE);
            }

            // A sold-out product shows the sold-out mark and disables add-to-cart the same way a
            // missing buy permission does in initView.
            if (mProductData.isSoldOut()) {
                mSoldOutIcon.setVisibility(View.VISIBLE);
                mAddCartView.setEnabled(false);
                mAddCartView.setTextColor(mDisColor);
                mAddCartView.setBackgroundResource(R.drawable.tab_bar_btn_black_disabled);
            }

            // Washing info opens as text in TextActivity from onClick, so its entry is hidden when
            // the text is empty.
            if (TextUtils.isEmpty(mProductData.wash_use_info)) {
                mWashDesCont.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 更新颜色选择
     */
    protected void updateColorViews() {
        // Replaces mColorList with the sale props and selects the color whose mid equals mGoodsId;
        // if several match, the last one wins. With mids "100", "123", "130" and goods id "123",
        // the index becomes 1. With no match the previous index is kept, and the -1 of a first
        // load is raised to 0, so the first color is used.
        mColorList.clear();
        if (mProductData.getSaleProps() != null) {
            mColorList.addAll(mProductData.getSaleProps());
            for (int i = 0; i < mColorList.size(); i++) {
                if (mGoodsId != null && mGoodsId.equals(mColorList.get(i).mid)) {
                    mColorSelectIndex = i;
                }
            }
            mColorSelectIndex = Math.max(mColorSelectIndex, 0);
            mColorAdapter.updateSelectIndex(mColorSelectIndex);
            mColorViews.refreshChildren();
        }
    }

    /**
     * 更新尺码显示
     */
    protected void updateSizeViews() {
        // Copies the selected color's sizes into mSizeList, which mSizeAdapter shares, then passes
        // the current size index to the adapter, with -1 meaning none. A color whose size list is
        // null leaves the size row empty.
        mSizeList.clear();
        if (mColorList.get(mColorSelectIndex).size != null) {
            mSizeList.addAll(mColorList.get(mColorSelectIndex).size);
        }
        mSizeAdapter.updateSelectedIndex(mSizeSelectIndex);
        mSizeViews.notifyDataSetChanged();
    }

    /**
     * 更新商品名称
     */
    protected void updateGoodsName() {
        // The shown name belongs to the selected color, so onColorClick updates it too.
        mGoodsNameView.setText(mColorList.get(mColorSelectIndex).goods_name);
    }

    private void initProductViews() {
        // Creates getImgMaxSize empty image views, one per pager page, and every color's pager
        // adapter uses them. Tapping any of them opens the full-screen image popup. Clearing first
        // drops the views of an earlier load.
        mProductImgViews.clear();
        int maxSize = mProductData.getImgMaxSize();
        for (int i = 0; i < maxSize; i++) {
            ImageView imgview = new ImageView(this);
            imgview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imgview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imgview.setClickable(true);
            imgview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImgPopWindow();
                }
            });
            mProductImgViews.add(imgview);
        }
    }

    /**
     * 更新商品图片
     */
    protected void updateProductImgs() {
        // Reloads mProductImgUrls from the selected color's preview images and shows that color's
        // pager adapter, creating it and caching it under the color value on first use. When the
        // color has no images, the pager and indicator keep their previous adapter. Colors with
        // the same color value share one cached adapter.
        mProductImgUrls.clear();
        if (mColorList.get(mColorSelectIndex).preview_images != null) {
            mProductImgUrls.addAll(mColorList.get(mColorSelectIndex).preview_images);
        }

        if (!ListUtils.isEmpty(mProductImgUrls)) {
            GoodsDetailImgPagerAdapter adapter = mPagerAdapterMap.get(mColorList.get(mColorSelectIndex).color);
            if (adapter == null) {
                adapter = new GoodsDetailImgPagerAdapter(mProductImgUrls);
                adapter.setImgViews(mProductImgViews);
                adapter.setImgOptions(options);
                mPagerAdapterMap.put(mColorList.get(mColorSelectIndex).color, adapter);
            }

            mProductViewPager.setAdapter(adapter);
            mImgIndicator.setViewPager(mProductViewPager);
        }
    }

    protected void updatePopPagerAdapter() {
        // Uses the same per-color caching for the popup pager. After setting the adapter it jumps
        // to the page shown inline, so tapping the third image opens the popup at the third image.
        if (!ListUtils.isEmpty(mProductImgUrls)) {
            GoodsDetailPopPagerAdapter adapter = mPopPagerAdapterMap.get(mColorList.get(mColorSelectIndex).color);
            if (adapter == null) {
                adapter = new GoodsDetailPopPagerAdapter(this, mProductImgUrls);
                adapter.setImgOptions(options);
                mPopPagerAdapterMap.put(mColorList.get(mColorSelectIndex).color, adapter);
            }

            mPopViewPager.setAdapter(adapter);
            mPopViewPager.setCurrentItem(mProductViewPager.getCurrentItem());
        }
    }

    private void openImgPopWindow() {
        // The popup is built only once. Every call refreshes its adapter and position, shows it
        // centred over mContainer and dims the window to alpha 0.1; dismissing it restores alpha
        // 1.0.
        if (mImgPopWin == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.img_pop_layout, null);
            mPopViewPager = (ViewPager) view.findViewById(R.id.img_viewpager);
            int width = mDisplayMetrics.widthPixels;
            // On a 1080 px wide screen the popup pager is 1080 by 1339 px, since 1080 * 1.24 =
            // 1339.2.
            int height = (int) (mDisplayMetrics.widthPixels * RATIO);
            mPopViewPager.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            mImgPopWin = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mImgPopWin.setBackgroundDrawable(new ColorDrawable(0x0));
            mImgPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getWindow().setAttributes(lp);
                }
            });
        }

        updatePopPagerAdapter();
        mImgPopWin.showAtLocation(mContainer, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.1f;
        getWindow().setAttributes(lp);
    }

    /**
     * 更新价格显示控件
     *
     * @param jalsaliaPrice vipshop价格
     * @param marketPrice  市场价格
     */
    protected void updatePriceView(String jalsaliaPrice, String marketPrice) {
        // Shows the first price with the currency sign, or a blank when it is empty. The market
        // price appears only when it is non-empty and differs from the first: "299" and "599" show
        // both, while "299" and "299" hide the market price layout.
        if (!TextUtils.isEmpty(jalsaliaPrice)) {
            mVipPriceView.setText("\uffe5" + jalsaliaPrice);
        } else {
            mVipPriceView.setText("");
        }

        if (!TextUtils.isEmpty(marketPrice)
                && !marketPrice.equals(jalsaliaPrice)) {
            mMarketPriceView.setText("\uffe5" + marketPrice);
            mMarketPriceLayout.setVisibility(View.VISIBLE);
        } else {
            mMarketPriceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called by each description image's load listener. A success shows the section and a failure
     * hides it, so whichever image reports last decides.
     */
    protected void onGraphicLoadStateChanged(boolean isSuccess) {
        if (isSuccess) {
            graphicDescriptionLayout.setVisibility(View.VISIBLE);
        } else {
            graphicDescriptionLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBackPressed() {
        // Matches header tag 0: with HOME_BACK set, MainActivity opens at tab 0 before this page
        // finishes.
        if (isHomeBack) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("HOME_INDEX", 0);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {

        // Routes clicks by view id. Product images open the popup through their own listeners set
        // in initProductViews.
        switch (v.getId()) {
            case R.id.commodity_detail_viewpager:
                openImgPopWindow();
                break;
            case R.id.commodity_lookvip:
                // Clears the app cache's next activity class before opening registration with
                // TO_START_LOGIN. A resulting login is picked up by onResume.
                mAppCache.setNextActclass(null);
                startActivityForResult(new Intent(this, RegisterActivity.class), TO_START_LOGIN);
                break;
            case R.id.size_table_view:
                if (mProductData != null) {
                    popSizeTable();
                }
                break;

            case R.id.container_authorize:
                WebActivity.enterByUrl(this, null, mProductData.promise_info, true);
                break;

            case R.id.commodity_gohome:
                if (mProductData != null) {
                    BrandTabActivity.startMe(this, mProductData.brand_id, mProductData.brand_store_en_name);
                }
                break;
            case R.id.tv_customer_service:
                onTelephoneClick();
                break;
            case R.id.commodity_buy_help:
                // The buy-help and after-sales entries open WebActivity with a title, a URL from
                // the product and the bag icon hidden. Washing info goes to TextActivity as plain
                // text instead.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("HEAD_TEXT", getString(R.string.buy_help));
                intent.putExtra("WEB_URL", mProductData.purch_help_url);
                intent.putExtra("HEADER_SHOULD_HIDE_BAG", true);
                startActivity(intent);
                break;
            case R.id.commodity_sold_des:
                Intent intent1 = new Intent(this, WebActivity.class);
                intent1.putExtra("HEAD_TEXT", getString(R.string.after_sale_explain));
                intent1.putExtra("WEB_URL", mProductData.sell_service_info);
                intent1.putExtra("HEADER_SHOULD_HIDE_BAG", true);
                startActivity(intent1);
                break;
            case R.id.commodity_wash_des:
                Intent intent2 = new Intent(this, TextActivity.class);
                intent2.putExtra("HEAD_TEXT", getString(R.string.wash_explain));
                intent2.putExtra("CONTENT_TEXT", mProductData.wash_use_info);
                startActivity(intent2);
                break;
            case R.id.commodity_add_cart_view:
                addCart();
                break;
            default:
                break;
        }
    }

    @Override
    public void onColorClick(int position) {
        // A new color resets the size choice to -1, then refreshes the sizes, images, name and
        // price. The price comes from the color because no size is chosen yet. Clicking the
        // already selected color does nothing.
        if (mColorSelectIndex != position) {
            mColorSelectIndex = position;
            mColorAdapter.updateSelectIndex(mColorSelectIndex);
            mColorViews.refreshChildren();
            mSizeSelectIndex = -1;
            updateSizeViews();
            updateProductImgs();
            updateGoodsName();
            updatePriceView(mColorList.get(mColorSelectIndex).jalsalia_price, mColorList.get(mColorSelectIndex).market_price);
        }
    }

    @Override
    public void onSizeClick(int position) {
        // Only the size selection and the price change; the color, images and name stay as they
        // are.
        if (position != mSizeSelectIndex) {
            mSizeSelectIndex = position;
            mSizeAdapter.updateSelectedIndex(mSizeSelectIndex);
            mSizeViews.refreshChildren();
            updatePriceView(mSizeList.get(mSizeSelectIndex).jalsalia_price, mSizeList.get(mSizeSelectIndex).market_price);
        }
    }

    private void popSizeTable() {
        // The popup is built once, loading size_table_html into its WebView as UTF-8 HTML, so
        // later calls show the table loaded the first time. Each show dims the window to alpha
        // 0.5, and dismissing it restores 1.0.
        if (!TextUtils.isEmpty(mProductData.size_table_html)) {
            if (mSizePopWin == null) {
                View view = LayoutInflater.from(this).inflate(R.layout.size_tabel_layout, null);
                WebView webView = (WebView) view.findViewById(R.id.webview_size);
                webView.getSettings().setDefaultTextEncodingName("utf-8");
                webView.loadData(mProductData.size_table_html, "text/html; charset=UTF-8", null);
                mSizePopWin = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                mSizePopWin.setBackgroundDrawable(new ColorDrawable(0x0));
                mSizePopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        getWindow().setAttributes(lp);
                    }
                });
            }
            mSizePopWin.showAtLocation(mContainer, Gravity.CENTER, 0, 0);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.5f;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public boolean onHeaderClicked(View v) {
        // The header view's tag picks the action. Tag 0 goes back the way onBackPressed does. Tag
        // 1 opens the cart and records this page and goods id as the return target after payment.
        // Tag 2 shows a share popup created on first use. The method returns false in every case.
        int tag = (Integer) v.getTag();
        switch (tag) {
            case 0:
                if (isHomeBack) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("HOME_INDEX", 0);
                    startActivity(intent);
                }
                finish();
                break;
            case 1:
                Cart.enterCart(this);
                mAppCache.setShoppingBagPayReturnActclass(CommodityDetailActivity.class, mGoodsId, "", "");
                break;
            case 2:
                if (mSharePop == null) {
                    mSharePop = new SharePopWindow(this);
                }
                mSharePop.show(mContainer);
                break;
        }
        return false;
    }

    public void onTelephoneClick() {
        // Asks for confirmation only when a telephone number is configured. The OK button opens
        // the dialer with the number filled in through ACTION_DIAL, which does not place the call
        // by itself.
        if (mUserConfig != null && !TextUtils.isEmpty(mUserConfig.telephone)) {
            String servicePhoneAlert = getString(R.string.call_service_phone_alert, mUserConfig.telephone);
            new CustomDialogBuilder(this).text(servicePhoneAlert).leftBtn(getString(R.string.cancel), null).rightBtn(getString(R.string.ok_txt), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + mUserConfig.telephone));
                    startActivity(intent);
                }
            }).build().show();
        }
    }

    /**
     * Binds each description image URL to a row. Only the item layout's image view is used; its
     * text view is hidden.
     */
    public class GraphicDescriptionAdapter extends CommonAdapter<String> {

        public GraphicDescriptionAdapter(Context context, List<String> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder helper, String item) {
            SimpleDraweeView graphicImageView = helper.getView(R.id.graphic_description_image_item);
            TextView graphicTextView = helper.getView(R.id.graphic_description_text_item);

            graphicTextView.setVisibility(View.GONE);
            graphicImageView.setVisibility(View.VISIBLE);

            Uri uri = Uri.parse(item);
            graphicImageView.setImageURI(uri);

            // The controller loads the same URI with a listener that first sets the row's aspect
            // ratio and then reports success or failure to onGraphicLoadStateChanged.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(new ControllerListener(helper, item) {

                        @Override
                        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                            super.onFinalImageSet(id, imageInfo, animatable);
                            onGraphicLoadStateChanged(true);
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            super.onFailure(id, throwable);
                            onGraphicLoadStateChanged(false);
                        }
                    })
                    .setUri(uri)
                    .build();

            graphicImageView.setController(controller);

        }

    }

    /**
     * Sizes a row's image view to the loaded image's aspect ratio, width over height: a 750 by
     * 1000 image gives 0.75, so the view's height follows its width. It keeps the row's ViewHolder
     * to find that view.
     */
    class ControllerListener extends BaseControllerListener<ImageInfo> {
        ViewHolder helper;
        String item;

        ControllerListener(ViewHolder helper, String item) {
            this.helper = helper;
            this.item = item;
        }

        @Override
        public void onFinalImageSet(
                String id,
                @Nullable ImageInfo imageInfo,
                @Nullable Animatable anim) {
            // A final image set without image info leaves the ratio unchanged.
            if (imageInfo == null) {
                return;
            }
            float picW = imageInfo.getWidth();
            float picH = imageInfo.getHeight();
            SimpleDraweeView imgView = helper.getView(R.id.graphic_description_image_item);
            imgView.setAspectRatio(picW / picH);
        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
            float picW = imageInfo.getWidth();
            float picH = imageInfo.getHeight();
            SimpleDraweeView imgView = helper.getView(R.id.graphic_description_image_item);
            imgView.setAspectRatio(picW / picH);
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            // Failures are only logged with the request id; the subclass created in convert also
            // hides the section.
            FLog.e(getClass(), throwable, "Error loading %s", id);
        }
    }

}
