/*
 * Drives the online shopping-bag page: it loads the signed-in user's cart with Volley, splits the
 * items into a buyable list and an unavailable list, shows promotions and coupons, and runs the
 * checks before checkout. getProducts refills the shared product lists and then chains into
 * requestCoupons. That answer rebuilds the coupon list and may re-apply a coupon code remembered
 * in PreferencesKeeper through checkApplyCoupon. Checkout runs from onClick through checkSkuGift
 * (only when gifts exist) to checkSku, then a pay-type request, and ends on either the commit
 * screen or the shortage screen. Adapters report edits back through mHandler, and the fragment
 * signals the host activity through the handler taken from ShoppingbagActivity.
 */
package com.drarotor.fashion.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.adapter.CouponsChoiceAdapter;
import com.drarotor.fashion.adapter.PromotionAdapter;
import com.drarotor.fashion.adapter.ShoppingbagOnlineAdapter;
import com.drarotor.fashion.adapter.ShoppingbagOnlineLosedAdapter;
import com.drarotor.fashion.business.ApplyCouponRequest;
import com.drarotor.fashion.business.ApplyCouponResponse;
import com.drarotor.fashion.business.CheckSkuO2oShoppingbagGiftRequest;
import com.drarotor.fashion.business.CheckSkuO2oShoppingbagGiftResponse;
import com.drarotor.fashion.business.CheckSkuO2oShoppingbagRequest;
import com.drarotor.fashion.business.CheckSkuO2oShoppingbagResponse;
import com.drarotor.fashion.business.GetPayTypeRequest;
import com.drarotor.fashion.business.GetPayTypeResponse;
import com.drarotor.fashion.business.ShoppingCartsCouponsRequest;
import com.drarotor.fashion.business.ShoppingCartsCouponsResponse;
import com.drarotor.fashion.business.ShoppingCartsRequest;
import com.drarotor.fashion.business.ShoppingCartsResponse;
import com.drarotor.fashion.business.ShoppingCartsUpdateRequest;
import com.drarotor.fashion.business.ShoppingCartsUpdateResponse;
import com.drarotor.fashion.entity.CouponEntity;
import com.drarotor.fashion.entity.GiftEntity;
import com.drarotor.fashion.entity.LoginUserEntity;
import com.drarotor.fashion.entity.ProductListEntity;
import com.drarotor.fashion.entity.PromotionEntity;
import com.drarotor.fashion.utils.LogUtil;
import com.drarotor.fashion.utils.PreferencesKeeper;
import com.drarotor.fashion.utils.StringUtil;
import com.drarotor.fashion.utils.log.Cp;
import com.drarotor.fashion.widget.CouponPopView;
import com.drarotor.fashion.widget.MyListView;
import com.jalsalia.sdk.viplog.CpEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线上Fragment
 */
public class ShoppingbagOnlineFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Shared application-wide Volley queue; every request built in this class is added here, and
     * its listeners run on the main thread.
     */
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;
    private MyListView listviewUsed;
    private MyListView listviewLosed;
    private MyListView listviewPromotions;
    private TextView btShoppingdo;
    /**
     * Public so the host can reset it; while true, the first call of setUserVisibleHint(true)
     * triggers the initial cart load, so the cart is fetched lazily when the page first becomes
     * visible.
     */
    public boolean isFirstEnter = true;
    private TextView btClear;
    private TextView tvActivateCoupon;
    private TextView tvOtherCoupon;
    private TextView tvCouponDescription;
    private TextView tvShoppingPrice;
    private ImageView imageArrow;
    private ImageView imageLine;
    private VfashionApplication application;
    private ShoppingbagOnlineAdapter myAdapterUsed;
    private ShoppingbagOnlineLosedAdapter myAdapterLosed;
    /**
     * Full cart as last returned by the server; mProductsUsed and mProductsLosed are rebuilt from
     * it on each successful load.
     */
    private ArrayList<ProductListEntity> mProducts;
    private ArrayList<GiftEntity> giftList;
    /**
     * Items that are salable and whose quantity does not exceed stock; the same list object is
     * handed to ShoppingbagOnlineAdapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<ProductListEntity> mProductsUsed;
    /**
     * Items that are not salable or exceed stock; shared with ShoppingbagOnlineLosedAdapter, and
     * checkout is refused while it is non-empty.
     */
    private ArrayList<ProductListEntity> mProductsLosed;
    /**
     * Holds only the latest cart-list request from getProducts; the delete and update methods
     * declare their own local mRequest, which shadows this field.
     */
    private ShoppingCartsRequest mRequest;
    private BaseActivity mBaseActivity;
    private ShoppingCartsResponse responseShoppingCarts;
    private TextView tvNum;
    /**
     * Money values are kept as the server's strings and only concatenated into labels, never
     * computed on, except in priceChangeLosed.
     */
    private String subtotal;
    private String subtotal_with_discount;
    private String discount_amount;
    private String coupon_description;
    /**
     * Handler owned by the host ShoppingbagActivity; messages 1, 5 and 7 sent to it are handled
     * there.
     */
    private Handler myHandler;

    private TextView tvEmpty;
    //    优惠券
    private RelativeLayout relativeActivieCoupon, relativeTitle, relativeCoupon, relativeImage, relativeOtherCoupon;
    private ScrollView scrollView1;
    private MyListView listviewCoupons;
    /**
     * True while the collapsed two-coupon adapter is shown, false while the full list is shown;
     * selectItem uses it to decide which list a click position indexes.
     */
    private boolean clickFlag;
    private boolean flagCoupon;
    /**
     * listCouponsPart holds references to the first two entries of listCoupons, not copies, so
     * index i means the same coupon in both while i is 0 or 1.
     */
    private List<CouponEntity> listCoupons, listCouponsPart;
    private ProgressBar progressBarCoupon;
    private CouponsChoiceAdapter couponsChoiceAdapter, couponsChoiceAdapterPart;
    private LinearLayout linearPromotions, linearCoupon, linearBottom, linear_empty;
    private String productsSize;
    private List<PromotionEntity> listPromotion;
    private List<PromotionEntity> listPromotionUser;
    /**
     * One map shared by both coupon adapters, so a checked state recorded through either adapter
     * is seen by the other.
     */
    private HashMap<Integer, Boolean> mIsSelected;
    private String couponStr;
    private Bundle mArgumentsToRestore;
    private Bundle mSavedInstanceState;
    private View mContainer;
    private String selecteId;
    private Context mContext;
    private int numOnlineViewpage;
    private PromotionAdapter promotionAdapter;
    /**
     * When true, getProducts shows a blocking progress dialog; callers set it just before calling
     * getProducts, and updateShoppingbagNumDec can set it false to reload silently.
     */
    private boolean flagReduce;
    /**
     * Gates the progress dialog in checkApplyCoupon; it becomes true after a coupon list answer or
     * a coupon click, and is reset in onCreate, onStop and updateShoppingbagNum2.
     */
    private boolean flagCouponDialogShow;
    private String listPriceDes;
    /**
     * Copied from the cart response; when true, the coupon line shows listPriceDes instead of
     * being hidden whenever no coupon discount applies.
     */
    private boolean flagListPrice;
    /**
     * Request code used when opening ActivateCouponActivity; the result goes to the host
     * activity's onActivityResult because the call is made on the activity, not on this fragment.
     */
    public static final int TO_ACTIVATE_COUPON = 10000;

    /**
     * Handler passed to both product adapters; it is created with the no-argument constructor, so
     * it runs on the looper of the thread that builds the fragment.
     */
    private android.os.Handler mHandler = new android.os.Handler() {

        @Override
        public void handleMessage(Message msg) {
            // what 0 comes after a change to the buyable list: recount the items and redraw the
            // price from the stored coupon fields.
            if (msg.what == 0) {
                priceChange();
            }
            // what 1 comes after a change to the unavailable list: subtract the adapter's price
            // and count deltas from the labels.
            if (msg.what == 1) {
                priceChangeLosed();
            }
            // Runs for every message, whatever its what value: an empty buyable list forgets the
            // remembered coupon code and the collapsed-list marker.
            if (mProductsUsed.size() == 0) {
                PreferencesKeeper.saveData(getActivity(), "KEY_SHOPPINGBAG_COUPON_SELECT", "");
                PreferencesKeeper.saveData(getActivity(), "KEY_SHOPPINGBAG_COUPON_SELECT_PART", "");
            }
            // what 6 clears the remembered coupon and the full-list marker, then reloads the cart
            // with the dialog and shows the coupon spinner until requestCoupons ends.
            if (msg.what == 6) {
                PreferencesKeeper.saveData(mContext, "KEY_SHOPPINGBAG_COUPON_SELECT", "");
                PreferencesKeeper.saveData(mContext, "KEY_SHOPPINGBAG_COUPON_SELECT_ALL", "");
                flagReduce = true;
                getProducts();
                progressBarCoupon.setVisibility(View.VISIBLE);
            }
        }

        ;
    };

    /**
     * Builds the data lists and adapters once per fragment instance, so the views created later in
     * onCreateView can be bound to lists that already exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreState(savedInstanceState);
        application = VfashionApplication.getInstance();
        mImageLoader = VfashionApplication.getImageLoader();
        mRequestQueue = VfashionApplication.get().getRequestQueue();

        // Every image state falls back to the default drawable; RGB_565 uses two bytes per pixel
        // instead of four, which suits thumbnails without alpha.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_img).showImageForEmptyUri(R.drawable.default_img).showImageOnFail(R.drawable.default_img).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        mProducts = new ArrayList<ProductListEntity>();
        mProductsUsed = new ArrayList<ProductListEntity>();
        mProductsLosed = new ArrayList<ProductListEntity>();
        listCoupons = new ArrayList<CouponEntity>();
        listCouponsPart = new ArrayList<CouponEntity>();
        giftList = new ArrayList<GiftEntity>();
        mIsSelected = new HashMap<>();
        // The cast requires the host to be ShoppingbagActivity; any other host throws
        // ClassCastException here.
        myHandler = ((ShoppingbagActivity) getActivity()).getMyHandler();// 获得主线程的handler
        myAdapterUsed = new ShoppingbagOnlineAdapter(getActivity(), getActivity(), mProductsUsed, mImageLoader, options, mHandler, myHandler);
        // The unavailable-items adapter also receives the buyable adapter, so it can act on both
        // lists.
        myAdapterLosed = new ShoppingbagOnlineLosedAdapter(getActivity(), getActivity(), mProductsLosed, mImageLoader, options, mHandler, myHandler, myAdapterUsed);
        couponsChoiceAdapter = new CouponsChoiceAdapter(getActivity(), listCoupons, mIsSelected, this);
        couponsChoiceAdapterPart = new CouponsChoiceAdapter(getActivity(), listCouponsPart, mIsSelected, this);
        if (savedInstanceState != null) {
            mSavedInstanceState = savedInstanceState;
        }
        listPromotion = new ArrayList<PromotionEntity>();
        listPromotionUser = new ArrayList<PromotionEntity>();
        promotionAdapter = new PromotionAdapter(getActivity(), listPromotion);
        flagCouponDialogShow = false;
        // Starting with true means the first getProducts call shows the wait dialog.
        flagReduce = true;
    }

    /**
     * Looks up every view the callbacks later touch; the response listeners assume these fields
     * are set, so any answer that arrives before this runs would find them null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ parameters are not resolved against
        // the container.
        View rootView = inflater.inflate(R.layout.shoppingbag_online, null);
        listviewUsed = (MyListView) rootView.findViewById(R.id.listviewUsed);
        listviewLosed = (MyListView) rootView.findViewById(R.id.listviewLosed);
        listviewPromotions = (MyListView) rootView.findViewById(R.id.listviewPromotions);
        listviewCoupons = (MyListView) rootView.findViewById(R.id.listviewCoupons);
        progressBarCoupon = (ProgressBar) rootView.findViewById(R.id.progressBarCoupon);
        relativeOtherCoupon = (RelativeLayout) rootView.findViewById(R.id.relativeOtherCoupon);
        relativeActivieCoupon = (RelativeLayout) rootView.findViewById(R.id.relativeActivieCoupon);
        relativeTitle = (RelativeLayout) rootView.findViewById(R.id.relativeTitle);
        relativeCoupon = (RelativeLayout) rootView.findViewById(R.id.relativeCoupon);
        relativeImage = (RelativeLayout) rootView.findViewById(R.id.relativeImage);
        linearCoupon = (LinearLayout) rootView.findViewById(R.id.linearCoupon);
        linearBottom = (LinearLayout) rootView.findViewById(R.id.linearBottom);
        linear_empty = (LinearLayout) rootView.findViewById(R.id.linear_empty);
        scrollView1 = (ScrollView) rootView.findViewById(R.id.scrollView1);
        btShoppingdo = (TextView) rootView.findViewById(R.id.btShoppingdo);
        imageArrow = (ImageView) rootView.findViewById(R.id.imageArrow);
        imageLine = (ImageView) rootView.findViewById(R.id.image);
        linearPromotions = (LinearLayout) rootView.findViewById(R.id.linearPromotions);
        mContainer = (RelativeLayout) rootView.findViewById(R.id.mContainer);
        btShoppingdo.setOnClickListener(this);
        tvNum = (TextView) rootView.findViewById(R.id.tvNum);
        tvActivateCoupon = (TextView) rootView.findViewById(R.id.tvActivateCoupon);
        tvOtherCoupon = (TextView) rootView.findViewById(R.id.tvOtherCoupon);
        tvCouponDescription = (TextView) rootView.findViewById(R.id.tvCouponDescription);
        tvShoppingPrice = (TextView) rootView.findViewById(R.id.tvShoppingPrice);
        btClear = (TextView) rootView.findViewById(R.id.btClear);
        tvRecommend = (Button) rootView.findViewById(R.id.tvRecommend);
        tvEmpty = (TextView) rootView.findViewById(R.id.tvEmpty);

        listviewUsed.setAdapter(myAdapterUsed);
        listviewLosed.setAdapter(myAdapterLosed);
        btClear.setOnClickListener(this);
        // The empty-cart panel stays hidden until setViewVisibel decides from the loaded lists.
        linear_empty.setVisibility(View.GONE);
        relativeActivieCoupon.setOnClickListener(this);
        listviewCoupons.setOnItemClickListener(this);
        relativeOtherCoupon.setOnClickListener(this);
        listviewPromotions.setAdapter(promotionAdapter);

        // A tap on a buyable item opens its detail page, passing the goods id and "2" as the
        // parent page tag; the unavailable list below does the same.
        listviewUsed.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProductListEntity entity = myAdapterUsed.getItem(position);
                Intent intent = new Intent(getActivity(), CommodityDetailActivity.class);
                intent.putExtra("COMMODITY_ID", entity.getGoodsId());
                intent.putExtra("PARENT_PAGE", "2");
                startActivity(intent);
            }
        });

        listviewLosed.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProductListEntity entity = myAdapterLosed.getItem(position);
                Intent intent = new Intent(getActivity(), CommodityDetailActivity.class);
                intent.putExtra("COMMODITY_ID", entity.getGoodsId());
                intent.putExtra("PARENT_PAGE", "2");
                startActivity(intent);
            }
        });
        tvRecommend.setOnClickListener(this);
        return rootView;
    }

    private Button tvRecommend;

    /**
     * Public reload entry for the host; it always shows the progress dialog.
     */
    public void refreshData() {
        flagReduce = true;
        getProducts();
    }

    /**
     * Loads the cart only on the first time the page becomes visible; later visibility changes do
     * nothing, and refreshData or onResume flags handle reloads.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isFirstEnter) {
            flagReduce = true;
            getProducts();
            isFirstEnter = false;
        }
    }

    /**
     * Does nothing when no user is signed in. The request is queued before the dialog is shown;
     * every dialog action cancels that request, but flagReduce is not reset here, so callers
     * choose it for each load.
     */
    private void getProducts() {
        if (VfashionApplication.isUserLogined()) {
            mRequest = new ShoppingCartsRequest(new Response.Listener<ShoppingCartsResponse>() {
                @Override
                public void onResponse(ShoppingCartsResponse response) {
                    responseShoppingCarts = response;
                    // The server signals success with code "1"; any other code shows a failure
                    // toast but still continues into the coupon request below.
                    if (responseShoppingCarts != null && responseShoppingCarts.getCode().equals("1")) {
                        mProducts.clear();
                        mProductsUsed.clear();
                        mProductsLosed.clear();
                        giftList.clear();
                        listPromotion.clear();
                        mProducts.addAll(responseShoppingCarts.getProductEntityList());
                        // Promotion and gift lists may be absent from the answer; they stay empty
                        // then, since they were cleared above.
                        if (responseShoppingCarts.getPromotionList() != null) {
                            listPromotion.addAll(responseShoppingCarts.getPromotionList());
                        }
                        if (responseShoppingCarts.getGiftEntityList() != null) {
                            giftList.addAll(responseShoppingCarts.getGiftEntityList());
                        }
                        if (listPromotion.size() > 0) {
                            promotionAdapter.notifyDataSetChanged();
                            linearPromotions.setVisibility(View.VISIBLE);
                        } else {
                            linearPromotions.setVisibility(View.GONE);
                        }
                        setmProducts(mProducts);
                        // Split rule: salable and qty <= stock means buyable. For example qty 3
                        // with stock 2 goes to the unavailable list, and qty 2 with stock 2 stays
                        // buyable. Integer.valueOf throws NumberFormatException if a quantity is
                        // not a plain integer.
                        for (int i = 0; i < mProducts.size(); i++) {
                            ProductListEntity entity = mProducts.get(i);
                            String qty = entity.getQty() + "";
                            String stock = entity.getStock() + "";
                            int qtyInt = Integer.valueOf(qty);
                            int stockInt = Integer.valueOf(stock);
                            if (entity.is_salable && qtyInt <= stockInt) {
                                mProductsUsed.add(entity);
                            } else {
                                mProductsLosed.add(entity);
                            }

                        }

                        // Must run after the split, because the visibility rules read both lists.
                        setViewVisibel();
                        subtotal = responseShoppingCarts.getSubtotal();

                        int totleNum = 0;
                        for (ProductListEntity entity : mProductsUsed) {
                            String num = entity.getQty() + "";
                            totleNum += Integer.valueOf(num);
                        }
                        int totleNumLost = 0;
                        for (ProductListEntity entity : mProductsLosed) {
                            String num = entity.getQty() + "";
                            totleNumLost += Integer.valueOf(num);
                        }

                        // The badge counts units in both lists: 2 buyable items of qty 1 and 3
                        // plus one unavailable item of qty 2 give 6.
                        totleNum = totleNum + totleNumLost;
                        if (mProductsUsed.size() <= 0 && mProductsLosed.size() <= 0) {
                            tvNum.setText("0");
                            tvShoppingPrice.setText("￥0 ");
                        } else {
                            tvNum.setText(totleNum + "");
                            tvShoppingPrice.setText("￥" + subtotal);
                        }
                        coupon_description = responseShoppingCarts.getCoupon_description();
                        flagListPrice = responseShoppingCarts.isFlagListprice();
                        // Member-price answers show the fixed listPriceDes text in the coupon
                        // line; otherwise the line is hidden but keeps its space (INVISIBLE).
                        if (flagListPrice) {
                            listPriceDes = "已包含会员特权优惠";
                            tvCouponDescription.setText(listPriceDes);
                            tvCouponDescription.setVisibility(View.VISIBLE);
                        } else {
                            tvCouponDescription.setVisibility(View.INVISIBLE);
                        }
                        subtotal = responseShoppingCarts.getSubtotal();
                        discount_amount = responseShoppingCarts.getDiscount_amount();
                        subtotal_with_discount = responseShoppingCarts.getSubtotal_with_discount();
                        setSubtotal(subtotal);
                        setDiscount_amount(discount_amount);
                        setSubtotal_with_discount(subtotal_with_discount);
                        setCoupon_description(coupon_description);
                        // Tells the host activity that the online list changed.
                        myHandler.sendEmptyMessage(1);
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.falture_info), Toast.LENGTH_LONG).show();
                        setViewVisibel();
                    }
                    // Runs on success and on a failure code alike: the coupon area is shown with
                    // its spinner, and requestCoupons refreshes coupons and the final price label.
                    linearCoupon.setVisibility(View.VISIBLE);
                    progressBarCoupon.setVisibility(View.VISIBLE);
                    requestCoupons(false);
                    ((BaseActivity) getActivity()).dismissProgressDialog();

                }
            }, new Response.ErrorListener() {

                // A network error only closes the dialog; the lists and labels keep their previous
                // content.
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error != null) {
                        ((BaseActivity) getActivity()).dismissProgressDialog();
                    }
                }
            });

            LoginUserEntity userLogin = VfashionApplication.getUserInfo();
            // getUserInfo is assumed non-null here because isUserLogined was checked above.
            mRequest.setAccessToken(userLogin.getAccessToken());
            mRequestQueue.add(mRequest);
            if (flagReduce) {
                ((BaseActivity) getActivity()).showProgressDialog(getString(R.string.wait_moment), new BaseActivity.AlertDialogFragment.DialogListener() {
                    @Override
                    public void onClosed() {
                        LogUtil.e("cancel", "homefragment cancel");
                        // 取消请求
                        mRequest.cancel();
                    }

                    @Override
                    public void confrim() {
                        mRequest.cancel();
                    }

                    @Override
                    public void cancel() {
                        mRequest.cancel();
                    }
                });
            }
        }
    }

    /**
     * Routes clicks for the recommend button, the clear-unavailable button, checkout and the two
     * coupon rows.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRecommend:
                Intent intentRecomment = new Intent(getActivity(), MainActivity.class);
                getActivity().startActivity(intentRecomment);

                break;
            // Asks the server to remove every unavailable item; the adapter flag is set at once,
            // before the answer arrives.
            case R.id.btClear:
                updateShoppingbagNum(mProductsLosed);
                myAdapterUsed.setFlagChange(true);
                break;
            // Checkout is refused while any unavailable item remains. Otherwise gift stock is
            // checked first when gifts exist, and checkSkuGift goes on to checkSku only when the
            // gifts pass; with no gifts it goes straight to checkSku.
            case R.id.btShoppingdo:
                CpEvent.trig(Cp.event.active_lux_cart_commit, "");// 统计
                if (mProductsLosed.size() > 0) {
                    mBaseActivity.showErrorDialog(getActivity().getResources().getString(R.string.dialog_msg_1));
                } else {
                    if (giftList != null && giftList.size() > 0) {
                        String cartIds = "";
                        // Builds a comma-joined SKU list and drops the trailing comma: SKUs A and
                        // B give "A,B," and then "A,B". Gifts are keyed by SKU, while products
                        // below are keyed by goods id.
                        for (int i = 0; i < giftList.size(); i++) {
                            GiftEntity entity = giftList.get(i);
                            cartIds += entity.getSku() + ",";
                        }
                        if (!StringUtil.isEmpty(cartIds)) {
                            String carId = cartIds.substring(0, cartIds.length() - 1);
                            checkSkuGift(carId);
                        }
                    } else {
                        String cartIds = "";
                        for (int i = 0; i < mProductsUsed.size(); i++) {
                            ProductListEntity entity = mProductsUsed.get(i);
                            cartIds += entity.getGoodsId() + ",";
                        }
                        // An empty buyable list gives an empty string, and then nothing is sent.
                        if (!StringUtil.isEmpty(cartIds)) {
                            String carId = cartIds.substring(0, cartIds.length() - 1);
                            checkSku(carId);
                        }

                    }
                }
                break;
            // Toggles between the full coupon list and the first-two view. Example: with 5
            // coupons, collapsing shows the text with 5 - 2 = 3 and a down arrow; expanding shows
            // the full list with an up arrow.
            case R.id.relativeOtherCoupon:
                if (clickFlag) {
                    imageArrow.setImageResource(R.drawable.list_icon_up);
                    listviewCoupons.setAdapter(couponsChoiceAdapter);
                    tvOtherCoupon.setText("收起");
                    couponsChoiceAdapter.notifyDataSetChanged();
                } else {
                    tvOtherCoupon.setText("其他" + (listCoupons.size() - 2) + "张优惠券");
                    listviewCoupons.setAdapter(couponsChoiceAdapterPart);
                    couponsChoiceAdapterPart.notifyDataSetChanged();
                    imageArrow.setImageResource(R.drawable.list_icon_down);
                }
                // The flag is flipped after the views are switched, so the branch above reads the
                // state from before the click.
                if (clickFlag) {
                    clickFlag = false;
                } else {
                    clickFlag = true;
                }
                break;
            case R.id.relativeActivieCoupon:
                Intent intent = new Intent(getActivity(), ActivateCouponActivity.class);
                getActivity().startActivityForResult(intent, TO_ACTIVATE_COUPON);
                break;
        }
    }

    /**
     * Reset to false at the start of every coupon load and set true when the answer holds at least
     * one coupon.
     */
    boolean flagCouponExit = false;

    /**
     * Sends {"remove": flagRemove, "coupon_code": code}. On a "1" answer, flagRemove "0" keeps the
     * returned amounts and remembers the code; any other value, null or empty blanks the amounts
     * and forgets the code. Which marker key is written depends on whether the full list
     * (clickFlag false) or the collapsed list is showing.
     */
    public void checkApplyCoupon(final String coupon_code, final String flagRemove) {
        ApplyCouponRequest request = new ApplyCouponRequest(new Response.Listener<ApplyCouponResponse>() {
            @Override
            public void onResponse(ApplyCouponResponse couponResponse) {
                if (couponResponse != null && couponResponse.getCode().equals("1")) {
                    if (!clickFlag) {
                        // Full-list case: the ALL marker records that the remembered code was
                        // chosen from the full list, and the PART marker is cleared after either
                        // branch.
                        if (!StringUtil.isEmpty(flagRemove) && flagRemove.equals("0")) {
                            discount_amount = couponResponse.getDiscount_amount();
                            discount_amount = couponResponse.getDiscount_amount();
                            subtotal_with_discount = couponResponse.getSubtotal_with_discount();
                            coupon_description = couponResponse.getCoupon_description();
                            PreferencesKeeper.saveData(getActivity(), "KEY_SHOPPINGBAG_COUPON_SELECT", coupon_code);
                            PreferencesKeeper.saveData(getActivity(), "KEY_SHOPPINGBAG_COUPON_SELECT_ALL",
                                    "KEY_SHOPPINGBAG_COUPON_SELECT_ALL");
                        } else {
                            discount_amount = "";
                            subtotal_with_discount = "";
                            coupon_description = "";
                            PreferencesKeeper.saveData(getActivity(), "KEY_SHOPPINGBAG_COUPON_SELECT", "");
                            PreferencesKeeper.saveData(getActivity(), "KEY_SHOPPINGBAG_COUPON_SELECT_ALL", "");
                            tvDescriptionData();
                        }
                        PreferencesKeeper.saveData(getActivity(), "KEY_SHOPPINGBAG_COUPON_SELECT_PART", "");
                    } else {
                        // Collapsed-list case: the mirror of the branch above, writing the PART
                        // marker and clearing ALL.
                        if (!StringUtil.isEmpty(flagRemove) && flagRemove.equals("0")) {
                            discount_amount = couponResponse.getDiscount_amount();
                            discount_amount = couponResponse.getDiscount_amount();
                            subtotal_with_discount = couponResponse.getSubtotal_with_discount();
                            coupon_description = couponResponse.getCoupon_description();
                            PreferencesKeeper.saveData(getActivity(), "KEY_SHOPPINGBAG_COUPON_SELECT", coupon_code);
                            PreferencesKeeper.saveData(getActivity(), "KEY_SHOPPINGBAG_COUPON_SELECT_PART",
                                    "KEY_SHOPPINGBAG_COUPON_SELECT_PART");
                        } else {
                            PreferencesKeeper.saveData(getActivity(), "KEY_SHOPPINGBAG_COUPON_SELECT", "");
                            PreferencesKeeper.saveData(getActivity(), "KEY_SHOPPINGBAG_COUPON_SELECT_PART", "");
                            tvDescriptionData();
                            discount_amount = "";
                            subtotal_with_discount = "";
                            coupon_description = "";
                        }
                        PreferencesKeeper.saveData(getActivity(), "KEY_SHOPPINGBAG_COUPON_SELECT_ALL", "");

                    }
                    // Redraws the price and coupon line from this answer's amounts, whether the
                    // coupon was applied or removed.
                    couponResult(couponResponse);
                } else {
                    Toast.makeText(getActivity(), couponResponse.getMsg(), Toast.LENGTH_LONG).show();
                }
                // Hides the coupon spinner for every successful answer, including the automatic
                // re-apply made by setCouponListData.
                progressBarCoupon.setVisibility(View.INVISIBLE);
                if (flagCouponDialogShow) {
                    mBaseActivity.dismissProgressDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    mBaseActivity.dismissProgressDialog();
                    Toast.makeText(getActivity(), getResources().getString(R.string.falture_info), Toast.LENGTH_LONG).show();
                }
            }
        });
        request.setAccessToken(VfashionApplication.getUserInfo().getAccessToken());
        // No dialog is shown when the flag is false, for example during the re-apply made while
        // the first coupon list after onCreate is processed, since the flag is set only after that
        // processing ends.
        if (flagCouponDialogShow) {
            mBaseActivity.showProgressDialog(getString(R.string.wait_moment), new BaseActivity.AlertDialogFragment.DialogListener() {
                @Override
                public void onClosed() {
                    LogUtil.e("cancel", "homefragment cancel");
                    request.cancel();
                }

                @Override
                public void cancel() {

                }

                @Override
                public void confrim() {

                }
            });
        }
        // A JSONException is only logged; the body may then lack one of the two keys.
        JSONObject rootJson = new JSONObject();
        try {
            rootJson.put("remove", flagRemove);
            rootJson.put("coupon_code", coupon_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setRequestString(rootJson.toString());
        mRequestQueue.add(request);
    }

    /**
     * 请求赠品信息
     */
    public void checkSkuGift(final String sku) {
        ((BaseActivity) getActivity()).showProgressDialog(getString(R.string.wait_moment), new BaseActivity.AlertDialogFragment.DialogListener() {

            // Closing the dialog cancels the field mRequest, the latest cart-list request; the
            // gift request built below is a local and is not referenced by this listener.
            @Override
            public void onClosed() {
                LogUtil.e("cancel", "homefragment cancel");
                mRequest.cancel();
            }

            @Override
            public void cancel() {

            }

            @Override
            public void confrim() {

            }
        });
        CheckSkuO2oShoppingbagGiftRequest request = new CheckSkuO2oShoppingbagGiftRequest(sku, new Response.Listener<CheckSkuO2oShoppingbagGiftResponse>() {

            // For each gift the server returns, the matching cart gift is found by id. It counts
            // as a problem if the server reports it out of stock, or if the cart quantity exceeds
            // the server quantity (cart 3, server 2 is a problem; cart 2, server 2 is fine).
            @Override
            public void onResponse(CheckSkuO2oShoppingbagGiftResponse response) {
                if (response != null && response.getCode().equals("1")) {
                    List<GiftEntity> mIsSubscribeList = response.getmProducts();
                    List<GiftEntity> isInStockList = new ArrayList<GiftEntity>();
                    List<GiftEntity> isInStockListUsed = new ArrayList<GiftEntity>();
                    if (mIsSubscribeList != null) {// 不可选的库存
                        for (int i = 0; i < mIsSubscribeList.size(); i++) {
                            GiftEntity entity = mIsSubscribeList.get(i);
                            String id = entity.getId();
                            String qty = entity.getQty();
                            int qtyInt = Integer.valueOf(qty);
                            boolean is_in_stock = entity.isInStock();
                            if (!is_in_stock) {
                                for (int j = 0; j < giftList.size(); j++) {
                                    GiftEntity entityUsed = giftList.get(j);
                                    String idUsed = entityUsed.getId();
                                    if (id.equals(idUsed)) {
                                        isInStockList.add(entityUsed);
                                    }
                                }
                            } else {
                                for (int j = 0; j < giftList.size(); j++) {
                                    GiftEntity entityUsed = giftList.get(j);
                                    String idUsed = entityUsed.getId();
                                    if (id.equals(idUsed)) {
                                        String qtyUsed = entityUsed.getQty();
                                        int qtyUsedInt = Integer.valueOf(qtyUsed);
                                        if (qtyUsedInt > qtyInt) {
                                            isInStockList.add(entityUsed);
                                        } else {
                                            isInStockListUsed.add(entityUsed);
                                        }
                                    }
                                }
                            }

                        }
                        // Any problem gift stops checkout and offers a confirm dialog that reloads
                        // the cart. With no problems, the buyable goods ids go on to checkSku,
                        // which shows its own dialog.
                        if (isInStockList.size() > 0) {// 有问题商品
                            mBaseActivity.dismissProgressDialog();
                            showConfirmDialogGift();
                        } else {
                            String cartIds = "";
                            for (int i = 0; i < mProductsUsed.size(); i++) {
                                ProductListEntity entity = mProductsUsed.get(i);
                                cartIds += entity.getGoodsId() + ",";
                            }
                            if (!StringUtil.isEmpty(cartIds)) {
                                String carId = cartIds.substring(0, cartIds.length() - 1);
                                checkSku(carId);
                            }
                        }
                    }
                } else {
                    mBaseActivity.dismissProgressDialog();
                    Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    mBaseActivity.dismissProgressDialog();
                    Toast.makeText(getActivity(), getResources().getString(R.string.falture_info), Toast.LENGTH_LONG).show();
                }
            }
        });
        mRequestQueue.add(request);
    }

    /**
     * Applies the same stock rule as checkSkuGift to the buyable products, matched by id. Any
     * shortage opens ShoppingbagOnlineLosedActivity; otherwise the commit screen opens, but only
     * after a pay-type check succeeds.
     */
    private void checkSku(String sku) {
        final CheckSkuO2oShoppingbagRequest request = new CheckSkuO2oShoppingbagRequest(sku, new Response.Listener<CheckSkuO2oShoppingbagResponse>() {

            @Override
            public void onResponse(CheckSkuO2oShoppingbagResponse response) {
                if (response != null && response.getCode().equals("1")) {
                    List<ProductListEntity> mIsSubscribeList = response.getmProducts();
                    List<ProductListEntity> isInStockList = new ArrayList<ProductListEntity>();
                    List<ProductListEntity> isInStockListUsed = new ArrayList<ProductListEntity>();
                    if (mIsSubscribeList != null) {// 不可选的库存
                        for (int i = 0; i < mIsSubscribeList.size(); i++) {
                            ProductListEntity entity = mIsSubscribeList.get(i);
                            String id = entity.getId();
                            String qty = entity.getQty() + "";
                            int qtyInt = Integer.valueOf(qty);
                            boolean is_in_stock = entity.isInStock();
                            // Out-of-stock items always count as problems; in-stock items count
                            // only when the cart quantity exceeds what the server returns.
                            if (!is_in_stock) {
                                for (int j = 0; j < mProductsUsed.size(); j++) {
                                    ProductListEntity entityUsed = mProductsUsed.get(j);
                                    String idUsed = entityUsed.getId();
                                    if (id.equals(idUsed)) {
                                        isInStockList.add(entityUsed);
                                    }
                                }
                            } else {
                                for (int j = 0; j < mProductsUsed.size(); j++) {
                                    ProductListEntity entityUsed = mProductsUsed.get(j);
                                    String idUsed = entityUsed.getId();
                                    if (id.equals(idUsed)) {
                                        String qtyUsed = entityUsed.getQty() + "";
                                        int qtyUsedInt = Integer.valueOf(qtyUsed);
                                        if (qtyUsedInt > qtyInt) {
                                            isInStockList.add(entityUsed);
                                        } else {
                                            isInStockListUsed.add(entityUsed);
                                        }
                                    }
                                }
                            }

                        }
                        if (isInStockList.size() > 0) {
                            // The shortage screen gets the problem items, the items that passed,
                            // the whole buyable list, gifts when there are any, and the active
                            // promotions.
                            Intent intent = new Intent(getActivity(), ShoppingbagOnlineLosedActivity.class);
                            if (giftList != null && giftList.size() > 0) {
                                intent.putExtra("giftListM", giftList);
                            }
                            // The cast picks the Serializable overload of putExtra for a
                            // List-typed variable. The list and its ProductListEntity or GiftEntity
                            // elements must be serializable for the Intent to be delivered.
                            intent.putExtra("onlineIsInStock", (Serializable) isInStockList);
                            intent.putExtra("online", mProductsUsed);
                            intent.putExtra("isInStockListUsed", (Serializable) isInStockListUsed);
                            intentPromote(intent);
                            startActivity(intent);
                        } else {
                            // Declared final so the pay-type listener below can start it later.
                            final Intent intent = new Intent(getActivity(), ShoppingOnlineCommitActivity.class);
                            intent.putExtra("online", mProductsUsed);
                            intent.putExtra("discount_amount", discount_amount);
                            intent.putExtra("subtotal_with_discount", subtotal_with_discount);
                            intent.putExtra("coupon_description", coupon_description);
                            intent.putExtra("subtotal", subtotal);
                            intentPromote(intent);

                            if (giftList != null) {
                                intent.putExtra("giftList", giftList);
                            }
                            // Opens the commit screen only when the answer has code "1" and a
                            // non-empty payment list; every other outcome shows the same
                            // cannot-pay toast.
                            GetPayTypeRequest request = new GetPayTypeRequest(new Response.Listener<GetPayTypeResponse>() {
                                @Override
                                public void onResponse(GetPayTypeResponse response) {
                                    mBaseActivity.dismissProgressDialog();
                                    if (response.getCode().equals("1")) {
                                        if (response.getPaymentList().size() > 0) {
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(getActivity(), "暂时无法支付", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), "暂时无法支付", Toast.LENGTH_SHORT).show();
                                    }
                                    mBaseActivity.dismissProgressDialog();
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    mBaseActivity.dismissProgressDialog();
                                    if (error != null) {
                                        Toast.makeText(getActivity(), "暂时无法支付", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            mRequestQueue.add(request);
                        }

                    }
                } else {
                    mBaseActivity.dismissProgressDialog();
                    Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    mBaseActivity.dismissProgressDialog();
                    Toast.makeText(getActivity(), getResources().getString(R.string.falture_info), Toast.LENGTH_LONG).show();
                }
            }
        });
        // The dialog is shown before the request is queued; closing it cancels this local check
        // request, but not a pay-type request already sent.
        mBaseActivity.showProgressDialog(getString(R.string.wait_moment), new BaseActivity.AlertDialogFragment.DialogListener() {
            @Override
            public void onClosed() {
                LogUtil.e("cancel", "homefragment cancel");
                request.cancel();
            }

            @Override
            public void cancel() {

            }

            @Override
            public void confrim() {

            }
        });

        mRequestQueue.add(request);
    }

    /**
     * 修改购物车中商品的数量
     *
     * @param list 要清除的商品
     */
    public void updateShoppingbagNum(final List<ProductListEntity> list) {
        // This local mRequest shadows the field, so the dialog's cancel below targets this delete
        // request, and onDestroy does not.
        ShoppingCartsUpdateRequest mRequest = new ShoppingCartsUpdateRequest(new Response.Listener<ShoppingCartsUpdateResponse>() {

            @Override
            public void onResponse(ShoppingCartsUpdateResponse response) {
                // On success the local unavailable list is emptied to match the server; the passed
                // list is usually mProductsLosed itself, so callers must not reuse it afterwards.
                if (response != null && response.getCode().equals("1")) {
                    if (mProductsUsed.size() > 0) {
                        relativeCoupon.setVisibility(View.VISIBLE);
                    } else {
                        relativeCoupon.setVisibility(View.GONE);
                    }
                    mProductsLosed.clear();
                    // Counts only the buyable units, because the unavailable items were just
                    // removed.
                    int totleNum = 0;
                    for (ProductListEntity entity : mProductsUsed) {
                        String num = entity.getQty() + "";
                        totleNum += Integer.valueOf(num);
                    }
                    tvNum.setText(totleNum + "");
                    if (mProductsUsed.size() == 0) {
                        linear_empty.setVisibility(View.VISIBLE);
                        scrollView1.setVisibility(View.GONE);
                    } else {
                        linear_empty.setVisibility(View.GONE);
                        scrollView1.setVisibility(View.VISIBLE);
                    }
                    // Reloads coupons, since the cart total changed and the usable coupons may
                    // too.
                    requestCoupons(false);
                    setSubtotal_with_discount(response.getSubtotal_with_discount());
                    setDiscount_amount(response.getDiscount_amount());
                    setCoupon_description(response.getCoupon_description());
                    setSubtotal(response.getSubtotal());
                    subtotal = response.getSubtotal();
                    subtotal_with_discount = response.getSubtotal_with_discount();
                    coupon_description = response.getCoupon_description();
                    relativeTitle.setVisibility(View.GONE);
                    listviewLosed.setVisibility(View.GONE);
                    productsSize = response.getProductsSize();
                    myAdapterUsed.notifyDataSetChanged();
                    myAdapterLosed.notifyDataSetChanged();
                    setProductsSize(productsSize);

                    // Notifies the host activity with messages 1 and 5.
                    myHandler.sendEmptyMessage(1);
                    myHandler.sendEmptyMessage(5);
                    Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_LONG).show();
                }
                ((BaseActivity) getActivity()).dismissProgressDialog();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    ((BaseActivity) getActivity()).dismissProgressDialog();
                }
            }
        });
        // Each listed item is sent with qty 0, so the update removes it:
        // {"products":[{"item_id":…,"qty":0},…]}.
        JSONArray array = new JSONArray();
        JSONObject rootJson = new JSONObject();
        try {
            for (int i = 0; i < list.size(); i++) {
                JSONObject childJson = new JSONObject();
                ProductListEntity entity = list.get(i);
                String item_id = entity.getItem_id();
                childJson.put("item_id", item_id);
                childJson.put("qty", 0);
                array.put(childJson);
            }
            rootJson.put("products", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((BaseActivity) getActivity()).showProgressDialog(getString(R.string.wait_moment), new BaseActivity.AlertDialogFragment.DialogListener() {

            @Override
            public void onClosed() {
                LogUtil.e("cancel", "homefragment cancel");
                mRequest.cancel();
            }

            @Override
            public void cancel() {

            }

            @Override
            public void confrim() {

            }
        });

        mRequest.setRequestString(rootJson.toString());
        LoginUserEntity user = VfashionApplication.getUserInfo();
        // The token is attached only when user info exists; without it the request is sent
        // unauthenticated.
        if (user != null) {
            mRequest.setAccessToken(user.getAccessToken());
        }
        mRequestQueue.add(mRequest);
    }

    /**
     * 删除可选的修改金额
     */
    public void priceChange() {
        // Recounts the badge from both lists instead of adjusting the old number, then redraws the
        // price label from the stored subtotal and discount fields without recomputing the price.
        String num = tvNum.getText().toString();
        Integer.valueOf(num);
        int userNum = 0;
        for (int i = 0; i < mProductsUsed.size(); i++) {
            ProductListEntity entity = mProductsUsed.get(i);
            // Commas are stripped in case the quantity text carries thousands separators.
            String qtyNum = (entity.getQty() + "").replace(",", "");
            userNum += Integer.valueOf(qtyNum);
        }

        int LosedNum = 0;
        for (int i = 0; i < mProductsLosed.size(); i++) {
            ProductListEntity entity = mProductsLosed.get(i);
            String qtyNum = (entity.getQty() + "").replace(",", "");
            LosedNum += Integer.valueOf(qtyNum);
        }

        tvNum.setText(userNum + LosedNum + "");

        couponResult();
    }

    /**
     * 删除库存不足的修改金额
     */
    public void priceChangeLosed() {
        // Works on the text already on screen: it strips commas and the ￥ sign, subtracts the
        // unavailable adapter's pending price change, and lowers the count by its pending unit
        // change.
        String price = tvShoppingPrice.getText().toString();
        String num = tvNum.getText().toString();
        int numInt = Integer.valueOf(num);

        price = price.replace(",", "");
        price = price.replace("￥", "");
        double priceTotle = StringUtil.parseStringToDouble(price);
        String priceChange = myAdapterLosed.getPriceChange();
        priceChange = priceChange.replace(",", "");
        priceChange = priceChange.replace("￥", "");
        double priceChangeInt = StringUtil.parseStringToDouble(priceChange);
        double priceFinal = priceTotle - priceChangeInt;

        // Rounding is left to StringUtil.getDoubleParse before the value is formatted with
        // separators.
        double f1 = StringUtil.getDoubleParse(priceFinal);

        String priceText = StringUtil.addComma(f1 + "");
        // Double text always has a fractional part, such as 1100.0; a part of "0" or "00" is
        // dropped with its dot, while "1099.5" is kept as it is.
        String sub = priceText.substring(priceText.lastIndexOf(".") + 1);
        if (sub.equals("0") || sub.equals("00")) {
            sub = priceText.substring(0, priceText.lastIndexOf("."));
            tvShoppingPrice.setText("￥" + sub);
        } else {
            tvShoppingPrice.setText("￥" + priceText);
        }
        tvNum.setText((numInt - myAdapterLosed.getNumChange()) + "");
    }

    /**
     * Keeps a reference to outState; nothing is written into it here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mSavedInstanceState = outState;
    }

    /**
     * Called from onCreate before anything else, so couponStr is available when the adapters are
     * built.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            couponStr = savedInstanceState.getString("couponStr");
        }
    }

    /**
     * Sets the next load to show a dialog, and closes the whole screen if the user has signed out
     * meanwhile.
     */
    @Override
    public void onResume() {
        super.onResume();
        flagReduce = true;
        if (!VfashionApplication.isUserLogined()) {
            getActivity().finish();
            return;
        }
    }

    /**
     * 获得主线程的handler
     */
    public android.os.Handler getmHandler() {
        // The adapters use this same instance; exposing it lets other classes send the 0, 1 and 6
        // messages that mHandler handles.
        return mHandler;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 优惠券
     */
    public void requestCoupons(final boolean flag) {
        // The flag argument also runs priceChange once the answer is drawn; updateShoppingbagNum2
        // passes true so the badge is recounted after an edit.
        flagCouponExit = false;
        ShoppingCartsCouponsRequest request = new ShoppingCartsCouponsRequest(new Response.Listener<ShoppingCartsCouponsResponse>() {
            @Override
            public void onResponse(ShoppingCartsCouponsResponse couponResponse) {
                // The stored list is replaced only on a "1" answer; on any other code the previous
                // coupons stay and the price is still redrawn below.
                if (couponResponse != null && couponResponse.getCode().equals("1")) {
                    listCoupons.clear();
                    if (couponResponse.getCouponList() != null) {
                        listCoupons.addAll(couponResponse.getCouponList());
                        setCouponListData(listCoupons);
                    }
                    if (listCoupons.size() > 0) {
                        flagCouponExit = true;
                    }
                }
                // With no coupons the label falls back to the plain subtotal first; couponResult
                // may then overwrite it if a discount is still stored.
                if (listCoupons != null && listCoupons.size() == 0) {
                    if (!StringUtil.isEmpty(subtotal)) {
                        tvShoppingPrice.setText("￥" + subtotal);
                        couponResult();
                    }
                } else {
                    couponResult();
                }

                if (flag) {
                    priceChange();
                }
                if (progressBarCoupon != null) {
                    progressBarCoupon.setVisibility(View.INVISIBLE);
                }
                // getActivity can be null if the fragment was detached before the answer arrived,
                // so the dialog is closed only when an activity is present.
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).dismissProgressDialog();
                }
                // From here on, coupon apply or remove calls show the wait dialog.
                flagCouponDialogShow = true;
                setFlagCouponDialogShow(true);
            }
        }, new Response.ErrorListener() {
            // The error path closes the dialog and spinner but leaves the coupon list and price as
            // they were.
            @Override
            public void onErrorResponse(VolleyError error) {
                ((BaseActivity) getActivity()).dismissProgressDialog();
                progressBarCoupon.setVisibility(View.INVISIBLE);
            }
        });
        request.setAccessToken(VfashionApplication.getUserInfo().getAccessToken());
        mRequestQueue.add(request);
    }

    /**
     * 切换编辑状态
     */
    public void modityOnlineItem() {
        // Flips the buyable adapter in and out of edit mode and disables checkout while editing.
        // The unavailable adapter is flipped by its own flag, so the two stay in step only if they
        // start in the same state.
        if (myAdapterUsed.ismFlag()) {
            myAdapterUsed.setmFlag(false);
            btShoppingdo.setEnabled(true);
            btShoppingdo.setBackgroundResource(R.drawable.tab_bar_btn_black_nor);
        } else {
            btShoppingdo.setBackgroundResource(R.drawable.tab_bar_btn_black_disabled);
            btShoppingdo.setEnabled(false);
            myAdapterUsed.setmFlag(true);
        }
        myAdapterUsed.notifyDataSetChanged();
        if (myAdapterLosed.ismFlag()) {
            btClear.setVisibility(View.GONE);
            myAdapterLosed.setmFlag(false);
        } else {
            // The clear button is shown only while the unavailable list is in edit mode.
            btClear.setVisibility(View.VISIBLE);
            myAdapterLosed.setmFlag(true);
        }
        myAdapterLosed.notifyDataSetChanged();

    }

    /**
     * 判断是否在编辑状态
     *
     * @return true 编辑状态 ，false 不是
     */
    public boolean modigyState() {

        // Reads only the buyable adapter; it returns false if onCreate has not run yet.
        if (myAdapterUsed != null) {
            return myAdapterUsed.ismFlag();
        }
        return false;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This older onAttach(Activity) overload stores the host for the dialog calls; a host that
        // is not a BaseActivity throws ClassCastException here.
        mBaseActivity = (BaseActivity) activity;
    }

    public ArrayList<ProductListEntity> getmProductsUsed() {
        return mProductsUsed;
    }

    public ShoppingbagOnlineAdapter getMyAdapterUsed() {
        // Getter with side effects: it refreshes visibility and redraws the list before returning
        // the adapter, which updateShoppingbagNum2 relies on.
        setViewVisibel();
        myAdapterUsed.notifyDataSetChanged();
        return myAdapterUsed;
    }

    public ShoppingbagOnlineLosedAdapter getMyAdapterLosed() {
        return myAdapterLosed;
    }

    /**
     * Visibility rules: the coupon area needs buyable items, and the unavailable title and list
     * need unavailable items. With no items at all, only the empty panel shows. Example: 0 buyable
     * and 1 unavailable hides coupons but shows the scroll area, the unavailable section and the
     * bottom bar.
     */
    public void setViewVisibel() {
        if (mProductsUsed.size() > 0) {
            relativeCoupon.setVisibility(View.VISIBLE);
        } else {
            relativeCoupon.setVisibility(View.GONE);
        }
        if (mProductsLosed.size() > 0) {
            relativeTitle.setVisibility(View.VISIBLE);
            listviewLosed.setVisibility(View.VISIBLE);
            scrollView1.setVisibility(View.VISIBLE);
        } else {
            relativeTitle.setVisibility(View.GONE);
            listviewLosed.setVisibility(View.GONE);
        }
        if (mProductsLosed.size() == 0 && mProductsUsed.size() == 0) {
            linear_empty.setVisibility(View.VISIBLE);
            scrollView1.setVisibility(View.GONE);
            linearBottom.setVisibility(View.GONE);
        } else {
            scrollView1.setVisibility(View.VISIBLE);
            linear_empty.setVisibility(View.GONE);
            linearBottom.setVisibility(View.VISIBLE);
        }
        myAdapterUsed.notifyDataSetChanged();
        myAdapterLosed.notifyDataSetChanged();
    }

    public ArrayList<ProductListEntity> getmProductsLosed() {
        return mProductsLosed;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getSubtotal_with_discount() {
        return subtotal_with_discount;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public String getCoupon_description() {
        return coupon_description;
    }

    public void setCoupon_description(String coupon_description) {
        this.coupon_description = coupon_description;
    }

    public void setSubtotal_with_discount(String subtotal_with_discount) {
        this.subtotal_with_discount = subtotal_with_discount;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public ArrayList<ProductListEntity> getmProducts() {
        return mProducts;
    }

    public void setmProducts(ArrayList<ProductListEntity> mProducts) {
        this.mProducts = mProducts;
    }

    /**
     * Takes the amounts from an apply-coupon answer. A discount other than empty or "0" shows the
     * discounted total and a coupon line built from the discount. Otherwise the member-price text
     * or a hidden line is shown, and the price label keeps its current text.
     */
    private void couponResult(ApplyCouponResponse couponResponse) {
        flagCoupon = true;
        discount_amount = couponResponse.getDiscount_amount();
        if (!StringUtil.isEmpty(discount_amount) && !discount_amount.equals("0")) {
            tvShoppingPrice.setText("￥" + couponResponse.getSubtotal_with_discount());
            tvCouponDescription.setText("已使用优惠券：" + "-￥ " + discount_amount);
            tvCouponDescription.setVisibility(View.VISIBLE);
        } else {
            if (flagListPrice) {
                tvCouponDescription.setText(listPriceDes);
                tvCouponDescription.setVisibility(View.VISIBLE);
            } else {
                tvCouponDescription.setVisibility(View.INVISIBLE);
            }
        }
        // Stored after the label update so later recounts through couponResult() use this answer's
        // values.
        subtotal = couponResponse.getSubtotal();
        subtotal_with_discount = couponResponse.getSubtotal_with_discount();
        coupon_description = couponResponse.getCoupon_description();
        setSubtotal(subtotal);
        setDiscount_amount(discount_amount);
        setSubtotal_with_discount(subtotal_with_discount);
        setCoupon_description(coupon_description);

    }

    /**
     * Same display rule as the overload above, but driven by the stored fields; priceChange and
     * requestCoupons use it after the price inputs change.
     */
    private void couponResult() {
        flagCoupon = true;

        // Example: discount_amount "15" with subtotal_with_discount "85" shows ￥85 and the coupon
        // line with -￥ 15; a discount of "0" or an empty one falls through to the member-price
        // check.
        if (!StringUtil.isEmpty(discount_amount) && !discount_amount.equals("0")) {
            tvShoppingPrice.setText("￥" + subtotal_with_discount);
            tvCouponDescription.setText("已使用优惠券：" + "-￥ " + discount_amount);
            tvCouponDescription.setVisibility(View.VISIBLE);
        } else {
            if (flagListPrice) {
                tvCouponDescription.setText(listPriceDes);
                tvCouponDescription.setVisibility(View.VISIBLE);
            } else {
                if(!StringUtil.isEmpty(coupon_description)){
                    tvCouponDescription.setVisibility(View.INVISIBLE);
                }else{
                    tvCouponDescription.setVisibility(View.INVISIBLE);
                }

            }
        }
    }

    /**
     * Confirm dialog whose OK applies the given coupon answer to the labels; cancel and close
     * change nothing.
     */
    private void showConfirmDialog(final ApplyCouponResponse couponResponse) {
        mBaseActivity.showConfirmDialogTitle(getActivity().getResources().getString(R.string.dialog_msg_2), getActivity().getResources().getString(R.string.dialog_ok_msg), getActivity().getResources().getString(R.string.dialog_cancel_msg), new BaseActivity.AlertDialogFragment.DialogListener() {

            @Override
            public void onClosed() {

            }

            @Override
            public void confrim() {
                couponResult(couponResponse);
            }

            @Override
            public void cancel() {

            }
        });

    }

    /**
     * Shown when a gift fails the stock check; OK reloads the cart with the dialog so the fresh
     * gift list is used next time.
     */
    private void showConfirmDialogGift() {
        mBaseActivity.showConfirmDialogOk(getActivity().getResources().getString(R.string.dialog_msg_5), new BaseActivity.AlertDialogFragment.DialogListener() {

            @Override
            public void onClosed() {

            }

            @Override
            public void confrim() {
                flagReduce = true;
                getProducts();
            }

            @Override
            public void cancel() {

            }
        });

    }

    public String getProductsSize() {
        return productsSize;
    }

    public void setProductsSize(String productsSize) {
        this.productsSize = productsSize;
    }

    /**
     * Coupon rows are clicked only by the user, so the wait dialog is enabled before the apply
     * request starts.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        flagCouponDialogShow = true;
        setFlagCouponDialogShow(true);
        selectItem(position, view);

    }

    /**
     * The position indexes the list whose adapter is showing (see clickFlag). The row's radio
     * button is toggled and its state stored in the shared map. The coupon's selected state after
     * the adapter's select call then chooses apply ("0") or remove ("1").
     */
    public void selectItem(int position, View view) {

        // 更新listview数据
        if (!clickFlag) {
            if (listCoupons.size() > 0) {
                CouponEntity entityPart = listCoupons.get(position);
                couponsChoiceAdapter.select(position);
                if (view != null) {
                    CouponsChoiceAdapter.MyViewHolderChoice holder = (CouponsChoiceAdapter.MyViewHolderChoice) view.getTag();
                    holder.radioBtn.toggle();
                    couponsChoiceAdapter.getIsSelected().put(position, holder.radioBtn.isChecked());
                }
                if (entityPart.isSelected()) {
                    checkApplyCoupon(entityPart.getCode(), "0");
                } else {
                    checkApplyCoupon(entityPart.getCode(), "1");
                }

            }
        } else {

            // In collapsed mode the chosen coupon is one of the first two entries of listCoupons,
            // and the loop below clears every other full-list entry, so expanding later shows the
            // same single choice.
            if (listCouponsPart.size() > 0) {
                CouponEntity entity = listCouponsPart.get(position);
                couponsChoiceAdapterPart.select(position);
                if (view != null) {
                    CouponsChoiceAdapter.MyViewHolderChoice holder = (CouponsChoiceAdapter.MyViewHolderChoice) view.getTag();
                    holder.radioBtn.toggle();
                    couponsChoiceAdapterPart.getIsSelected().put(position, holder.radioBtn.isChecked());
                }
                if (entity.isSelected()) {
                    checkApplyCoupon(entity.getCode(), "0");
                } else {
                    checkApplyCoupon(entity.getCode(), "1");
                }

            }
            if (listCoupons.size() > 0) {
                for (int i = 0; i < listCoupons.size(); i++) {
                    if (i != position) {
                        listCoupons.get(i).setSelected(false);
                    }
                }
                couponsChoiceAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Updates the selection the way selectItem does, but without toggling a row view and without
     * any network call.
     */
    public void selectItem2(int position) {
        // 更新listview数据
        if (!clickFlag) {
            if (listCoupons.size() > 0) {
                couponsChoiceAdapter.select(position);
            }
        } else {
            if (listCouponsPart.size() > 0) {
                couponsChoiceAdapterPart.select(position);
            }
            if (listCoupons.size() > 0) {
                for (int i = 0; i < listCoupons.size(); i++) {
                    if (i != position) {
                        listCoupons.get(i).setSelected(false);
                    }
                }
                couponsChoiceAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Restores the labels for the no-coupon case: the member-price text or a hidden line, and the
     * price reset to the plain subtotal.
     */
    public void tvDescriptionData() {
        if (flagListPrice) {
            tvCouponDescription.setText(listPriceDes);
            tvCouponDescription.setVisibility(View.VISIBLE);
        } else {
            if (!StringUtil.isEmpty(coupon_description)) {
                tvCouponDescription.setVisibility(View.INVISIBLE);
            } else {
                tvCouponDescription.setVisibility(View.INVISIBLE);
            }
        }
        tvShoppingPrice.setText("￥" + subtotal);
    }
    /**
     * Shows the given coupons in a popup anchored on the root container, and forgets the
     * remembered code and the collapsed-list marker, but not the full-list marker.
     */
    public void notifyCouponListView(ArrayList<CouponEntity> list) {
        new CouponPopView(getActivity(), mContainer, list, true);
        PreferencesKeeper.saveData(getActivity(), "KEY_SHOPPINGBAG_COUPON_SELECT", "");
        PreferencesKeeper.saveData(getActivity(), "KEY_SHOPPINGBAG_COUPON_SELECT_PART", "");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mContext is null until this runs; handler message 6 and setCouponListData read it.
        mContext = getActivity();
    }

    /**
     * 初始化优惠券数据
     */
    private void setCouponListData(List<CouponEntity> listCoupons) {
        // The parameter shadows the field of the same name; requestCoupons passes that field. If a
        // remembered code matches a coupon, that coupon is marked selected and re-applied with
        // "0", which also hides the spinner when its answer arrives; with no remembered code the
        // spinner is hidden at once.
        if (listCoupons != null) {
            listCouponsPart.clear();
            selecteId = PreferencesKeeper.getData(mContext, "KEY_SHOPPINGBAG_COUPON_SELECT");
            List<String> listId = new ArrayList<String>();
            if (!StringUtil.isEmpty(selecteId)) {
                for (int i = 0; i < listCoupons.size(); i++) {
                    CouponEntity entity = listCoupons.get(i);
                    listId.add(entity.getCode());
                    if (entity.getCode().equals(selecteId)) {
                        entity.setSelected(true);
                        checkApplyCoupon(entity.getCode(), "0");
                    }
                }
            } else {
                progressBarCoupon.setVisibility(View.INVISIBLE);
            }
            // Two or more coupons start collapsed to the first two and set clickFlag; with 0 or 1
            // coupons the full adapter is used and clickFlag keeps its previous value.
            if (listCoupons.size() >= 2) {
                for (int i = 0; i < 2; i++) {
                    CouponEntity entity = listCoupons.get(i);
                    listCouponsPart.add(entity);
                }
                listviewCoupons.setAdapter(couponsChoiceAdapterPart);
                couponsChoiceAdapterPart.notifyDataSetChanged();
                clickFlag = true;
            } else {
                listviewCoupons.setAdapter(couponsChoiceAdapter);
                couponsChoiceAdapter.notifyDataSetChanged();
            }
            if (listCoupons.size() >= 0) {
                listviewCoupons.setVisibility(View.VISIBLE);
                relativeActivieCoupon.setBackgroundResource(R.drawable.ticket_bj_down);
            } else {
                listviewCoupons.setVisibility(View.GONE);
            }
            relativeActivieCoupon.setVisibility(View.VISIBLE);
            // The expand row appears only when coupons are hidden: 4 coupons show the text with 4
            // - 2 = 2, while exactly 2 show both rows and no expand row.
            if (listCoupons.size() > 2) {
                relativeOtherCoupon.setVisibility(View.VISIBLE);
                relativeImage.setVisibility(View.VISIBLE);
                tvOtherCoupon.setText("其他" + (listCoupons.size() - 2) + "张优惠券");
            } else {
                relativeImage.setVisibility(View.GONE);
                relativeOtherCoupon.setVisibility(View.GONE);
            }
        }
    }

    public boolean isFlagCouponDialogShow() {
        return flagCouponDialogShow;
    }

    public void setFlagCouponDialogShow(boolean flagCouponDialogShow) {
        this.flagCouponDialogShow = flagCouponDialogShow;
    }

    /**
     * Sends each item's current quantity. On success it drops zero-quantity items from the buyable
     * list in place, stores the new totals and reloads coupons with a recount. The dialog is
     * closed by requestCoupons on success, or in each failure branch here.
     */
    public void updateShoppingbagNum2(final List<ProductListEntity> list) {

        // Turns off the wait dialog for any coupon re-apply triggered by the coupon reload below;
        // requestCoupons turns it back on when it finishes.
        flagCouponDialogShow = false;

        ShoppingCartsUpdateRequest mRequest = new ShoppingCartsUpdateRequest(new Response.Listener<ShoppingCartsUpdateResponse>() {

            @Override
            public void onResponse(ShoppingCartsUpdateResponse response) {
                String code = response.getCode();
                if (response != null && code.equals("1")) {
                    ArrayList<ProductListEntity> productsList = getmProductsUsed();
                    // Removing through the iterator avoids ConcurrentModificationException while
                    // walking mProductsUsed.
                    for (Iterator<ProductListEntity> iterator = productsList.iterator(); iterator.hasNext(); ) {
                        ProductListEntity entity = iterator.next();
                        if (entity.getQty() == 0) {
                            iterator.remove();
                        }
                    }
                    getMyAdapterUsed();
                    final int onlineNum = productsList.size();
                    setNumOnlineViewpage(onlineNum);

                    setSubtotal(response.getSubtotal());
                    setCoupon_description(response.getCoupon_description());
                    setDiscount_amount(response.getDiscount_amount());
                    setSubtotal_with_discount(response.getSubtotal_with_discount());
                    // Message 7 is for the host activity; requestCoupons(true) then recounts the
                    // badge through priceChange.
                    myHandler.sendEmptyMessage(7);
                    requestCoupons(true);
                } else if (code.equals("30001")) {
                    ((BaseActivity) getActivity()).dismissProgressDialog();
                    Toast.makeText(getActivity(), "库存不足", Toast.LENGTH_LONG).show();
                } else if (code.equals("30002")) {
                    ((BaseActivity) getActivity()).dismissProgressDialog();
                    Toast.makeText(getActivity(), "没有库存", Toast.LENGTH_LONG).show();
                } else {
                    ((BaseActivity) getActivity()).dismissProgressDialog();
                    Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    ((BaseActivity) getActivity()).dismissProgressDialog();
                }
            }
        });
        ((BaseActivity) getActivity()).showProgressDialog(getString(R.string.wait_moment), new BaseActivity.AlertDialogFragment.DialogListener() {

            @Override
            public void onClosed() {

            }

            @Override
            public void confrim() {

            }

            @Override
            public void cancel() {

            }
        });

        JSONArray array = new JSONArray();
        JSONObject rootJson = new JSONObject();
        try {
            for (int i = 0; i < list.size(); i++) {
                JSONObject childJson = new JSONObject();
                ProductListEntity entity = list.get(i);
                String item_id = entity.getItem_id();
                String qty = entity.getQty() + "";
                childJson.put("item_id", item_id);
                childJson.put("qty", qty);
                array.put(childJson);
            }
            rootJson.put("products", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mRequest.setRequestString(rootJson.toString());
        LoginUserEntity user = VfashionApplication.getUserInfo();
        if (user != null) {
            mRequest.setAccessToken(user.getAccessToken());
        }
        mRequestQueue.add(mRequest);
    }

    public int getNumOnlineViewpage() {
        return numOnlineViewpage;
    }

    public void setNumOnlineViewpage(int numOnlineViewpage) {
        this.numOnlineViewpage = numOnlineViewpage;
    }

    @Override
    public void onStop() {
        super.onStop();
        flagCouponDialogShow = false;
    }

    /**
     * A cart answer that arrives after the screen is gone is not delivered.
     */
    @Override
    public void onDestroy() {
        // Only the cart-list request in the field is cancelled; requests held in locals keep
        // running and may call back after the fragment is gone.
        if (mRequest != null) {
            mRequest.cancel();
        }
        super.onDestroy();
    }

    private void intentPromote(Intent intent) {
        // 每次重新收集已生效的促销，避免重复累加
        listPromotionUser.clear();
        if (listPromotion != null && listPromotion.size() > 0) {
            for (int i = 0; i < listPromotion.size(); i++) {
                PromotionEntity entity = listPromotion.get(i);
                // Only promotions with status 1 are passed on: statuses 1, 0, 1 give two entries.
                // The extra is added only when at least one matches.
                if (entity.getStatus() == 1) {
                    listPromotionUser.add(entity);
                }
            }
            if (listPromotionUser.size() > 0) {
                // The extra holds the same list object that the next call to this method clears
                // and refills.
                intent.putExtra("listPromotionUser", (Serializable) listPromotionUser);
            }
        }
    }

    /**
     * Sends each item's current quantity and, on success, reloads the whole cart. flagReduceS
     * decides whether that reload opens its own dialog; the one shown here stays open until the
     * reload's answer closes it.
     */
    public void updateShoppingbagNumDec(final List<ProductListEntity> mList, final boolean flagReduceS) {
        ShoppingCartsUpdateRequest mRequest = new ShoppingCartsUpdateRequest(new Response.Listener<ShoppingCartsUpdateResponse>() {
            @Override
            public void onResponse(ShoppingCartsUpdateResponse response) {
                if (response != null && response.getCode().equals("1")) {
                    flagReduce = flagReduceS;
                    getProducts();
                } else {
                    Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    ((BaseActivity) getActivity()).dismissProgressDialog();
                }
            }
        });
        JSONArray array = new JSONArray();
        JSONObject rootJson = new JSONObject();
        try {
            for (int i = 0; i < mList.size(); i++) {
                JSONObject childJson = new JSONObject();
                ProductListEntity entity = mList.get(i);
                String qty = entity.getQty() + "";
                String item_id = entity.getItem_id();
                childJson.put("item_id", item_id);
                childJson.put("qty", qty);
                array.put(childJson);
            }
            rootJson.put("products", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((BaseActivity) getActivity()).showProgressDialog(getString(R.string.wait_moment), new BaseActivity.AlertDialogFragment.DialogListener() {

            @Override
            public void onClosed() {
                LogUtil.e("cancel", "homefragment cancel");
                // All three dialog actions cancel this local update request.
                mRequest.cancel();
            }

            @Override
            public void cancel() {
                mRequest.cancel();
            }

            @Override
            public void confrim() {
                mRequest.cancel();
            }
        });

        // Unlike updateShoppingbagNum, the quantity is sent as a string, e.g. "qty":"2".
        mRequest.setRequestString(rootJson.toString());
        LoginUserEntity user = VfashionApplication.getUserInfo();
        if (user != null) {
            mRequest.setAccessToken(user.getAccessToken());
        }
        mRequestQueue.add(mRequest);
    }

}
