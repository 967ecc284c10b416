/*
 * Shows the online shopping bag, splitting server items into buyable and unavailable lists,
 * alongside promotions, a coupon picker and the price total. The flow starts in onActivityCreated
 * with getProducts. A good cart response goes through showCart, which resets every list and the
 * edit state, and then through requestCoupons. Every change (select, select all, finishing an
 * edit, clearing unavailable items) goes through updateCart. updateCart posts item_id, qty and
 * selected for each item, then redraws from the response or reloads the whole cart on failure.
 * Items hold two copies: qty/selected from the server, and qtyEdit/selectedEdit, which are what
 * get sent.
 */
package com.drarotor.fashion.ui.shoppingbag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.adapter.PromotionAdapter;
import com.drarotor.fashion.business.NewApplyCouponRequest;
import com.drarotor.fashion.business.NewShoppingCartsUpdateRequest;
import com.drarotor.fashion.business.NewShoppingCartsUpdateResponse;
import com.drarotor.fashion.business.ShoppingCartsCouponsRequest;
import com.drarotor.fashion.business.ShoppingCartsCouponsResponse;
import com.drarotor.fashion.business.ShoppingCartsRequest;
import com.drarotor.fashion.business.ShoppingCartsResponse;
import com.drarotor.fashion.entity.CouponEntity;
import com.drarotor.fashion.entity.GiftEntity;
import com.drarotor.fashion.entity.ProductListEntity;
import com.drarotor.fashion.entity.PromotionEntity;
import com.drarotor.fashion.manager.VfashionFlow;
import com.drarotor.fashion.ui.ActivateCouponActivity;
import com.drarotor.fashion.ui.BaseActivity;
import com.drarotor.fashion.ui.MainActivity;
import com.drarotor.fashion.ui.ShoppingOnlineCommitActivity;
import com.drarotor.fashion.widget.MyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线上购物袋（新版）。可购买的商品和已失效的商品分两个列表显示。
 * 普通状态下勾选商品立即提交到服务器；页头右侧“编辑”进入编辑状态，可改数量、勾选、删除，
 * 点“完成”时把改动一次提交。
 */
public class ShoppingbagOnlineFragment extends Fragment {

    /**
     * Request code for the coupon activation screen. onActivityResult refetches coupons only for
     * this code with RESULT_OK.
     */
    public static final int TO_ACTIVATE_COUPON = 10000;

    @InjectView(R.id.selectedIb)
    ImageView selectedIb;
    @InjectView(R.id.selectedLl)
    LinearLayout selectedLl;
    @InjectView(R.id.tvShoppingPrice)
    TextView tvShoppingPrice;
    @InjectView(R.id.tvCouponDescription)
    TextView tvCouponDescription;
    @InjectView(R.id.linear_1)
    LinearLayout linear1;
    @InjectView(R.id.btShoppingdo)
    TextView btShoppingdo;
    @InjectView(R.id.linearBottom)
    LinearLayout linearBottom;
    @InjectView(R.id.tvRecommend)
    Button tvRecommend;
    @InjectView(R.id.linear_empty)
    LinearLayout linearEmpty;
    @InjectView(R.id.listviewUsed)
    MyListView listviewUsed;
    @InjectView(R.id.relativeCoupon)
    RelativeLayout relativeCoupon;
    @InjectView(R.id.listviewPromotions)
    MyListView listviewPromotions;
    @InjectView(R.id.linearPromotions)
    LinearLayout linearPromotions;
    @InjectView(R.id.progressBarCoupon)
    ProgressBar progressBarCoupon;
    @InjectView(R.id.linearCouponChid)
    LinearLayout linearCouponChid;
    @InjectView(R.id.listviewCoupons)
    MyListView listviewCoupons;
    @InjectView(R.id.tvOtherCoupon)
    TextView tvOtherCoupon;
    @InjectView(R.id.imageArrow)
    ImageView imageArrow;
    @InjectView(R.id.relativeOtherCoupon)
    RelativeLayout relativeOtherCoupon;
    @InjectView(R.id.image)
    ImageView image;
    @InjectView(R.id.relativeImage)
    RelativeLayout relativeImage;
    @InjectView(R.id.tvActivateCoupon)
    TextView tvActivateCoupon;
    @InjectView(R.id.relativeActivieCoupon)
    RelativeLayout relativeActivieCoupon;
    @InjectView(R.id.linearCoupon)
    LinearLayout linearCoupon;
    @InjectView(R.id.btClear)
    TextView btClear;
    @InjectView(R.id.relativeTitle)
    RelativeLayout relativeTitle;
    @InjectView(R.id.listviewLosed)
    MyListView listviewLosed;
    @InjectView(R.id.scrollView1)
    ScrollView scrollView1;
    @InjectView(R.id.mContainer)
    RelativeLayout mContainer;

    /**
     * Set in onAttach, which casts the host to BaseActivity; its progress dialog covers cart loads
     * and updates.
     */
    private BaseActivity mBaseActivity;
    private RequestQueue mRequestQueue;

    /** 可购买的商品 */
    private ArrayList<ProductListEntity> mProductsUsed = new ArrayList<ProductListEntity>();
    /** 已失效的商品 */
    private ArrayList<ProductListEntity> mProductsLosed = new ArrayList<ProductListEntity>();
    /**
     * Filled from the cart response and passed unchanged to the checkout screen.
     */
    private ArrayList<GiftEntity> giftList = new ArrayList<GiftEntity>();
    /**
     * Backs promotionAdapter. The promotions block is visible only when this list is non-empty.
     */
    private List<PromotionEntity> listPromotion = new ArrayList<PromotionEntity>();
    /**
     * All coupons from the last coupon response. listCouponsPart holds the same objects as this
     * list's first two entries.
     */
    private List<CouponEntity> listCoupons = new ArrayList<CouponEntity>();
    /** 收起时显示的前两张优惠券 */
    private List<CouponEntity> listCouponsPart = new ArrayList<CouponEntity>();
    /**
     * Passed to both coupon adapters, so they share one map.
     */
    private HashMap<Integer, Boolean> mIsSelected = new HashMap<Integer, Boolean>();

    private ShoppingbagCommoditiesAdapter myAdapterUsed;
    private ShoppingbagCommoditiesAdapter myAdapterLosed;
    private PromotionAdapter promotionAdapter;
    /**
     * Both adapters stay alive, and the coupon list view switches between them to show the folded
     * or the full list.
     */
    private CouponsChoiceAdapter couponsChoiceAdapter, couponsChoiceAdapterPart;

    /** true时优惠券列表是收起的（只显示两张） */
    private boolean clickFlag;
    /** 是否处于编辑状态 */
    private boolean isEditing;

    /**
     * Price strings from the last cart response, passed unchanged to checkout. The displayed total
     * is subtotal_with_discount when non-empty, otherwise subtotal.
     */
    private String subtotal;
    private String subtotal_with_discount;
    private String discount_amount;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mBaseActivity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adapters are built here over the list fields. Those lists are only cleared and refilled,
        // never replaced, so the adapters keep seeing current data across view recreation.
        mRequestQueue = VfashionApplication.get().getRequestQueue();
        myAdapterUsed = new ShoppingbagCommoditiesAdapter(getActivity(), CommodityShowStatus.STATUS_NORMAL, mProductsUsed);
        myAdapterLosed = new ShoppingbagCommoditiesAdapter(getActivity(), CommodityShowStatus.STATUS_INVALID, mProductsLosed);
        promotionAdapter = new PromotionAdapter(getActivity(), listPromotion);
        couponsChoiceAdapter = new CouponsChoiceAdapter(getActivity(), listCoupons, mIsSelected, this);
        couponsChoiceAdapterPart = new CouponsChoiceAdapter(getActivity(), listCouponsPart, mIsSelected, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.shoppingbag_online, container, false);
        ButterKnife.inject(this, rootView);
        listviewUsed.setAdapter(myAdapterUsed);
        listviewLosed.setAdapter(myAdapterLosed);
        listviewPromotions.setAdapter(promotionAdapter);
        listviewCoupons.setAdapter(couponsChoiceAdapter);
        // Shared by both product lists. getItemAtPosition resolves through each list's own
        // adapter, so the clicked row maps to the right entity.
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProductListEntity entity = (ProductListEntity) parent.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putString("COMMODITY_ID", entity.getGoodsId());
                bundle.putString("PARENT_PAGE", "2");
                VfashionFlow.enterCommodityDetail(getActivity(), bundle);
            }
        };
        listviewUsed.setOnItemClickListener(itemClickListener);
        listviewLosed.setOnItemClickListener(itemClickListener);
        // The empty page stays hidden until a load decides visibility through setViewVisible.
        linearEmpty.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((ShoppingbagActivity) getActivity()).getHeaderView().initType(4);
        ((ShoppingbagActivity) getActivity()).getHeaderView().setRightStr(getString(R.string.shoppingbag_edit));
        // Header setup needs the host to be a ShoppingbagActivity. The first load starts here, or,
        // when logged out, only the visibility is updated.
        getProducts();
    }

    @Override
    public void onDestroyView() {
        // Every request in this class is tagged with this fragment. cancelAll therefore drops
        // pending callbacks that would otherwise touch views cleared by ButterKnife.reset.
        mRequestQueue.cancelAll(this);
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 激活优惠券后重新取优惠券列表
        if (requestCode == TO_ACTIVATE_COUPON && resultCode == Activity.RESULT_OK) {
            requestCoupons();
        }
    }

    /**
     * 页头右侧“编辑/完成”。进入编辑时以当前数量和勾选为起点；完成时提交有改动的商品。
     */
    public void headRightOnClick() {
        if (!isEditing) {
            isEditing = true;
            // Entering edit mode copies the server values into the edit fields, so every item
            // starts with no difference.
            for (ProductListEntity entity : mProductsUsed) {
                entity.qtyEdit = entity.qty;
                entity.selectedEdit = entity.selected;
            }
            myAdapterUsed.setShowStatus(CommodityShowStatus.STATUS_EDIT);
            ((ShoppingbagActivity) getActivity()).getHeaderView().setRightStr(getString(R.string.shoppingbag_finish));
        } else {
            isEditing = false;
            List<ProductListEntity> changed = new ArrayList<ProductListEntity>();
            // Leaving edit mode collects only the items whose qtyEdit or selectedEdit differ from
            // the server values. For example, item A changed from qty 2 to 3 is sent, while an
            // untouched item B is not.
            for (ProductListEntity entity : mProductsUsed) {
                if (entity.qtyEdit != entity.qty || entity.selectedEdit != entity.selected) {
                    changed.add(entity);
                }
            }
            myAdapterUsed.setShowStatus(CommodityShowStatus.STATUS_NORMAL);
            ((ShoppingbagActivity) getActivity()).getHeaderView().setRightStr(getString(R.string.shoppingbag_edit));
            // With no changes, nothing is sent and the list simply returns to normal mode.
            if (changed.size() > 0) {
                updateCart(changed, false);
            }
        }
        // The select-all icon reads selectedEdit, so it is refreshed on both transitions.
        updateSelectAllIcon();
    }

    /**
     * 普通状态下勾选或取消勾选一件商品，立即提交
     */
    public void updateShoppingbagNum(ProductListEntity entity) {
        // Resetting qtyEdit to qty means only the selection changes. updateCart sends
        // selectedEdit, so the new selection must already be stored there by the caller.
        entity.qtyEdit = entity.qty;
        List<ProductListEntity> list = new ArrayList<ProductListEntity>();
        list.add(entity);
        updateCart(list, false);
    }

    /**
     * 编辑状态下的勾选只在本地记录，完成时一起提交
     */
    public void onEditCommoditySelectChanged(ProductListEntity entity) {
        // Nothing is sent here. The icon is refreshed because isAllSelected reads selectedEdit.
        updateSelectAllIcon();
    }

    /**
     * 编辑状态下删除一件商品
     */
    public void onEditCommodityDeleted(ProductListEntity entity) {
        // 删除的商品数量记为0，与其他未提交的改动一起按“完成”提交
        entity.qtyEdit = 0;
        // When called during editing, headRightOnClick leaves edit mode and submits every changed
        // item at once, including this deletion as qty 0.
        headRightOnClick();
    }

    @OnClick({R.id.selectedLl, R.id.tvRecommend, R.id.relativeOtherCoupon, R.id.relativeActivieCoupon, R.id.btClear})
    void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.selectedLl:
                // 全选/全不选；普通状态下立即提交
                boolean selectAll = !isAllSelected();
                // selectAll is the opposite of the current state: if all items are checked it
                // clears them, otherwise it checks all. An empty list counts as not all selected.
                // In normal mode, qtyEdit is reset so only the selection is sent.
                for (ProductListEntity entity : mProductsUsed) {
                    entity.selectedEdit = selectAll;
                    if (!isEditing) {
                        entity.qtyEdit = entity.qty;
                    }
                }
                myAdapterUsed.notifyDataSetChanged();
                updateSelectAllIcon();
                // In normal mode the whole buyable list is posted, including items whose selection
                // did not change. In edit mode, the change waits for finish.
                if (!isEditing && mProductsUsed.size() > 0) {
                    updateCart(mProductsUsed, false);
                }
                break;
            case R.id.tvRecommend:
                startActivity(new Intent(getActivity(), MainActivity.class));
                break;
            case R.id.relativeOtherCoupon:
                // clickFlag为true时显示的是收起的两张，点一下展开全部
                if (clickFlag) {
                    imageArrow.setImageResource(R.drawable.list_icon_up);
                    listviewCoupons.setAdapter(couponsChoiceAdapter);
                    tvOtherCoupon.setText(getString(R.string.shoppingbag_coupon_fold));
                } else {
                    imageArrow.setImageResource(R.drawable.list_icon_down);
                    listviewCoupons.setAdapter(couponsChoiceAdapterPart);
                    // The label counts the coupons hidden when folded; for example, 5 coupons
                    // shows 3. requestCoupons makes this row visible only when there are more than
                    // two coupons.
                    tvOtherCoupon.setText(getString(R.string.shoppingbag_coupon_other, listCoupons.size() - 2));
                }
                // Toggled after the adapter swap, so clickFlag again tells which adapter is in the
                // list view.
                clickFlag = !clickFlag;
                break;
            case R.id.relativeActivieCoupon:
                // The result comes back through onActivityResult, which refetches coupons on
                // RESULT_OK.
                startActivityForResult(new Intent(getActivity(), ActivateCouponActivity.class), TO_ACTIVATE_COUPON);
                break;
            case R.id.btClear:
                // 清空失效商品
                if (mProductsLosed.size() > 0) {
                    // delete set to true forces qty 0 for every unavailable item, removing all of
                    // them in one request.
                    updateCart(mProductsLosed, true);
                }
                break;
        }
    }

    /**
     * 去结算：只结算勾选的可购买商品
     */
    @OnClick(R.id.btShoppingdo)
    void doShoppingPay(View v) {
        // Uses selected, the server state, not selectedEdit, so unsubmitted edit-mode choices do
        // not reach checkout.
        ArrayList<ProductListEntity> selected = new ArrayList<ProductListEntity>();
        for (ProductListEntity entity : mProductsUsed) {
            if (entity.selected) {
                selected.add(entity);
            }
        }
        if (selected.size() == 0) {
            Toast.makeText(getActivity(), R.string.shoppingbag_select_none, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(getActivity(), ShoppingOnlineCommitActivity.class);
        // Passed as Serializable, so ProductListEntity must be serializable. The price strings are
        // those from the last showCart.
        intent.putExtra("online", (Serializable) selected);
        intent.putExtra("subtotal", subtotal);
        intent.putExtra("discount_amount", discount_amount);
        intent.putExtra("subtotal_with_discount", subtotal_with_discount);
        intent.putExtra("giftList", giftList);
        startActivity(intent);
    }

    /**
     * 与selectItem相同的选择更新，但不请求服务器
     */
    public void selectItem2(int position) {
        // When clickFlag is false the full list is displayed, so only the full adapter is told
        // about the selection.
        if (!clickFlag) {
            if (listCoupons.size() > 0) {
                couponsChoiceAdapter.select(position);
            }
        } else {
            if (listCouponsPart.size() > 0) {
                couponsChoiceAdapterPart.select(position);
            }
            // The folded list holds the same objects as the first two entries of listCoupons, so
            // position is the same index in both. Clearing every other coupon in the full list
            // keeps it consistent for when it is expanded.
            for (int i = 0; i < listCoupons.size(); i++) {
                if (i != position) {
                    listCoupons.get(i).setSelected(false);
                }
            }
            couponsChoiceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 使用(remove为0)或取消(remove为1)优惠券，成功后按返回的购物袋刷新价格
     */
    public void checkApplyCoupon(String couponCode, int remove) {
        // The spinner is hidden again in both callbacks. A non-null response with a code other
        // than 1 shows the server message, while a null response shows nothing.
        progressBarCoupon.setVisibility(View.VISIBLE);
        NewApplyCouponRequest request = new NewApplyCouponRequest(new Response.Listener<ShoppingCartsResponse>() {
            @Override
            public void onResponse(ShoppingCartsResponse response) {
                progressBarCoupon.setVisibility(View.INVISIBLE);
                if (response != null && response.code == 1) {
                    // Success returns a full cart, so the page redraws through showCart without
                    // fetching coupons again.
                    showCart(response);
                } else if (response != null) {
                    Toast.makeText(getActivity(), response.msg, Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBarCoupon.setVisibility(View.INVISIBLE);
                Toast.makeText(getActivity(), R.string.falture_info, Toast.LENGTH_LONG).show();
            }
        });
        request.setReqInfo(remove, couponCode);
        request.setTag(this);
        request.setAccessToken(VfashionApplication.getUserInfo().getAccessToken());
        mRequestQueue.add(request);
    }

    /**
     * 取购物袋；未登录时不请求
     */
    private void getProducts() {
        // When logged out, no request is sent and visibility follows whatever the lists hold,
        // which is empty on first load.
        if (!VfashionApplication.isUserLogined()) {
            setViewVisible();
            return;
        }
        final ShoppingCartsRequest request = new ShoppingCartsRequest(false, new Response.Listener<ShoppingCartsResponse>() {
            @Override
            public void onResponse(ShoppingCartsResponse response) {
                mBaseActivity.dismissProgressDialog();
                if (response != null && response.code == 1) {
                    showCart(response);
                    // Coupons are fetched only after a good cart, so they are requested against
                    // the current contents.
                    requestCoupons();
                } else {
                    Toast.makeText(getActivity(), R.string.falture_info, Toast.LENGTH_LONG).show();
                    // A bad code keeps the previous lists and only refreshes visibility.
                    setViewVisible();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mBaseActivity.dismissProgressDialog();
                setViewVisible();
            }
        });
        request.setAccessToken(VfashionApplication.getUserInfo().getAccessToken());
        request.setTag(this);
        mRequestQueue.add(request);
        // The dialog is shown after queuing. Closing it cancels the request, and the cancelled
        // request delivers neither callback.
        mBaseActivity.showProgressDialog(getString(R.string.wait_moment), new BaseActivity.AlertDialogFragment.DialogListener() {
            @Override
            public void onClosed() {
                request.cancel();
            }

            @Override
            public void confrim() {
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * 按购物袋返回的数据刷新列表和价格。不可购买的商品放进失效列表。
     */
    private void showCart(ShoppingCartsResponse response) {
        // Lists are cleared and refilled in place because the adapters hold these same list
        // objects.
        mProductsUsed.clear();
        mProductsLosed.clear();
        giftList.clear();
        listPromotion.clear();
        if (response.getProductEntityList() != null) {
            for (ProductListEntity entity : response.getProductEntityList()) {
                // Edit copies are reset to the server values, so any unsubmitted edit is discarded
                // on every reload.
                entity.qtyEdit = entity.qty;
                entity.selectedEdit = entity.selected;
                // isAvailable decides which list an item goes to. Unavailable items get
                // STATUS_INVALID rows and are left out of checkout and select-all.
                if (entity.isAvailable()) {
                    mProductsUsed.add(entity);
                } else {
                    mProductsLosed.add(entity);
                }
            }
        }
        if (response.getGifts() != null) {
            giftList.addAll(response.getGifts());
        }
        if (response.getPromotionList() != null) {
            listPromotion.addAll(response.getPromotionList());
        }
        // Any reload, including one after an update, leaves edit mode.
        isEditing = false;
        myAdapterUsed.setShowStatus(CommodityShowStatus.STATUS_NORMAL);
        myAdapterLosed.notifyDataSetChanged();
        promotionAdapter.notifyDataSetChanged();
        linearPromotions.setVisibility(listPromotion.size() > 0 ? View.VISIBLE : View.GONE);

        // For example, subtotal "200" with subtotal_with_discount "180" shows ￥180, while an empty
        // discounted value falls back to ￥200.
        subtotal = response.getSubtotal();
        subtotal_with_discount = response.getSubtotal_with_discount();
        discount_amount = response.getDiscount_amount();
        tvShoppingPrice.setText("￥" + (TextUtils.isEmpty(subtotal_with_discount) ? subtotal
                : subtotal_with_discount));
        String couponDescription = response.getCoupon_description();
        if (TextUtils.isEmpty(couponDescription)) {
            // INVISIBLE keeps the view's layout space, unlike GONE.
            tvCouponDescription.setVisibility(View.INVISIBLE);
        } else {
            tvCouponDescription.setText(couponDescription);
            tvCouponDescription.setVisibility(View.VISIBLE);
        }
        updateSelectAllIcon();
        setViewVisible();
    }

    /**
     * 提交商品的数量和勾选。delete为true时数量提交0，即删除。
     * 返回30000表示部分商品更新失败，提示后重新取购物袋。
     */
    private void updateCart(List<ProductListEntity> list, boolean delete) {
        // Body shape is {"products":[{"item_id":..,"qty":..,"selected":1 or 0}]}. For example, an
        // item with qtyEdit 3 and selectedEdit true sends qty 3 and selected 1, or qty 0 when
        // delete is true.
        JSONObject body = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (ProductListEntity entity : list) {
                JSONObject item = new JSONObject();
                item.put("item_id", entity.getItem_id());
                item.put("qty", delete ? 0 : entity.qtyEdit);
                item.put("selected", entity.selectedEdit ? 1 : 0);
                array.put(item);
            }
            body.put("products", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NewShoppingCartsUpdateRequest request = new NewShoppingCartsUpdateRequest(new Response.Listener<NewShoppingCartsUpdateResponse>() {
            @Override
            public void onResponse(NewShoppingCartsUpdateResponse response) {
                mBaseActivity.dismissProgressDialog();
                // A null response or any code other than 1 shows a message and reloads the cart.
                // The page then reverts to the server state and the local edit values are dropped.
                if (response == null || response.code != 1) {
                    if (response != null) {
                        Toast.makeText(getActivity(), response.msg, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), R.string.falture_info, Toast.LENGTH_LONG).show();
                    }
                    getProducts();
                } else {
                    // The update response is drawn directly as a cart, followed by a coupon
                    // refetch, as after a normal load.
                    showCart(response);
                    requestCoupons();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mBaseActivity.dismissProgressDialog();
                Toast.makeText(getActivity(), R.string.falture_info, Toast.LENGTH_LONG).show();
                getProducts();
            }
        });
        request.setRequestString(body.toString());
        request.setTag(this);
        request.setAccessToken(VfashionApplication.getUserInfo().getAccessToken());
        mRequestQueue.add(request);
        mBaseActivity.showProgressDialog(getString(R.string.wait_moment));
    }

    /**
     * 取可用优惠券。收起时只显示前两张，多于两张时显示“其他N张优惠券”。
     */
    private void requestCoupons() {
        progressBarCoupon.setVisibility(View.VISIBLE);
        ShoppingCartsCouponsRequest request = new ShoppingCartsCouponsRequest(new Response.Listener<ShoppingCartsCouponsResponse>() {
            @Override
            public void onResponse(ShoppingCartsCouponsResponse response) {
                progressBarCoupon.setVisibility(View.INVISIBLE);
                listCoupons.clear();
                listCouponsPart.clear();
                // A failed or empty response leaves both coupon lists empty, and the coupon block
                // is hidden below.
                if (response != null && response.code == 1 && response.getCouponList() != null) {
                    listCoupons.addAll(response.getCouponList());
                }
                for (int i = 0; i < listCoupons.size() && i < 2; i++) {
                    listCouponsPart.add(listCoupons.get(i));
                }
                // For example, 3 coupons: the part list gets the first two, clickFlag is true, the
                // folded adapter is used and the label count is 1. With 2 coupons, clickFlag is
                // false, the full adapter is used and the expand row is hidden.
                clickFlag = listCoupons.size() > 2;
                listviewCoupons.setAdapter(clickFlag ? couponsChoiceAdapterPart : couponsChoiceAdapter);
                if (clickFlag) {
                    relativeOtherCoupon.setVisibility(View.VISIBLE);
                    relativeImage.setVisibility(View.VISIBLE);
                    imageArrow.setImageResource(R.drawable.list_icon_down);
                    tvOtherCoupon.setText(getString(R.string.shoppingbag_coupon_other, listCoupons.size() - 2));
                } else {
                    relativeOtherCoupon.setVisibility(View.GONE);
                    relativeImage.setVisibility(View.GONE);
                }
                linearCouponChid.setVisibility(listCoupons.size() > 0 ? View.VISIBLE : View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error, the previous coupons and row visibility stay as they were.
                progressBarCoupon.setVisibility(View.INVISIBLE);
            }
        });
        request.setAccessToken(VfashionApplication.getUserInfo().getAccessToken());
        request.setTag(this);
        mRequestQueue.add(request);
    }

    /**
     * Reads selectedEdit, so it reflects pending edit-mode choices. It returns false for an empty
     * list, so the icon is unchecked when nothing is buyable.
     */
    private boolean isAllSelected() {
        for (ProductListEntity entity : mProductsUsed) {
            if (!entity.selectedEdit) {
                return false;
            }
        }
        return mProductsUsed.size() > 0;
    }

    private void updateSelectAllIcon() {
        selectedIb.setImageResource(isAllSelected() ? R.drawable.checkbox_check : R.drawable.checkbox_uncheck);
    }

    /**
     * 购物袋为空时显示空页面，否则显示商品、失效商品和底部结算栏
     */
    private void setViewVisible() {
        // The empty page shows only when both lists are empty. Coupons need buyable items, and the
        // unavailable title and list need unavailable ones.
        boolean empty = mProductsUsed.size() == 0 && mProductsLosed.size() == 0;
        linearEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        linear1.setVisibility(empty ? View.GONE : View.VISIBLE);
        linearBottom.setVisibility(empty ? View.GONE : View.VISIBLE);
        linearCoupon.setVisibility(mProductsUsed.size() > 0 ? View.VISIBLE : View.GONE);
        relativeTitle.setVisibility(mProductsLosed.size() > 0 ? View.VISIBLE : View.GONE);
        listviewLosed.setVisibility(mProductsLosed.size() > 0 ? View.VISIBLE : View.GONE);
    }
}
