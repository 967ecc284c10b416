/*
 * Wraps the cart HTTP endpoints and keeps the latest cart and the recent-history list in memory.
 * Each request that returns a whole cart goes through cartCallback, which stores the cart and the
 * elapsed-realtime moment it arrived before handing it on. getRemainingTime later derives the
 * countdown from those two fields. History is loaded into one shared list that getCartHistory
 * replaces and deleteCartHistory trims. The captcha and order-goods requests pass straight to the
 * caller's callback without touching local state.
 */
package com.synerel.sdk.cart.control;

import android.os.SystemClock;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;
import com.synerel.sdk.cart.model.request.AddToCartParam;
import com.synerel.sdk.cart.model.request.DeleteProductParam;
import com.synerel.sdk.cart.model.request.ExtendCartTimeParam;
import com.synerel.sdk.cart.model.request.GetAddToCartCaptchaParam;
import com.synerel.sdk.cart.model.request.GetCartHistoryParam;
import com.synerel.sdk.cart.model.request.GetCartParam;
import com.synerel.sdk.cart.model.request.ModifyCartParam;
import com.synerel.sdk.cart.model.request.PostDelCartHistoryParam;
import com.synerel.sdk.cart.model.result.CartInfo;
import com.synerel.sdk.cart.model.result.GetAddToCartCaptchaResult;
import com.synerel.sdk.cart.model.result.GetCartHistoryResult;
import com.synerel.sdk.cart.model.result.GetCartResult;
import com.synerel.sdk.cart.model.result.PostDelCartHistoryResult;
import com.synerel.sdk.order.model.request.AddOrderGoodsParam;
import com.synerel.sdk.order.model.result.AddOrderGoodsResult;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>管理购物车协议及本地缓存的购物车数据</p>
 */
public class CartManager {

    /**
     * 加入购物车需要验证码的返回码
     */
    public static final int CODE_CART_CAPTCHA = 13010;

    /**
     * 最近一次返回的购物车
     */
    protected CartInfo mCartInfo;

    /**
     * 收到购物车时的开机时间(毫秒)，用于计算剩余时间
     */
    protected long mCartReceivedTime;

    /**
     * 最近购物历史
     */
    protected final List<SizeInfo> mHistorySizeInfoList = new ArrayList<SizeInfo>();

    /**
     * 购物车是否为空
     */
    public boolean isCartEmpty() {
        // The cart counts as empty when none has been received, after clearCart, or when its
        // supplier list is null or empty.
        return mCartInfo == null || mCartInfo.supplierList == null || mCartInfo.supplierList.isEmpty();
    }

    public CartInfo getCartInfo() {
        return mCartInfo;
    }

    /**
     * Null until a cart has been received, and again after clearCart.
     */
    public CartDetail getCartDetail() {
        return mCartInfo == null ? null : mCartInfo.cartInfo;
    }

    /**
     * Null when there is no cart or the cart has no detail.
     */
    public String getCartId() {
        CartDetail detail = getCartDetail();
        return detail == null ? null : detail.id;
    }

    public String getUserCartId() {
        CartDetail detail = getCartDetail();
        return detail == null ? null : detail.userCartId;
    }

    public List<SupplierInfo> getSuppliers() {
        return mCartInfo == null ? null : mCartInfo.supplierList;
    }

    /**
     * 购物车剩余时间(毫秒)：服务端给出的剩余秒数减去收到后经过的时间，不小于0。
     */
    public long getRemainingTime() {
        CartDetail detail = getCartDetail();
        // An empty cart reports 0 even if its detail still holds a remaining time.
        if (isCartEmpty() || detail == null) {
            return 0;
        }
        // Example: remainingTime "600" received 120000 ms ago gives 600000 - 120000 = 480000 ms.
        // Once more than 600000 ms have passed, the difference is negative and is clamped to 0.
        long remaining = NumberUtils.getLong(detail.remainingTime) * 1000
                - (SystemClock.elapsedRealtime() - mCartReceivedTime);
        return remaining > 0 ? remaining : 0;
    }

    /**
     * Returns the manager's own list, not a copy, and getCartHistory and deleteCartHistory change
     * it in place.
     */
    public List<SizeInfo> getHistorySizeInfoList() {
        return mHistorySizeInfoList;
    }

    /**
     * 清除本地购物车数据
     */
    public void clearCart() {
        mCartInfo = null;
        // With mCartInfo null, getRemainingTime returns 0 whatever this value is.
        mCartReceivedTime = 0;
    }

    /**
     * 保存返回的购物车，再交给回调
     */
    protected VipAPICallback cartCallback(final VipAPICallback callback) {
        // The wrapper is built with the caller's network handler and forwards failures unchanged,
        // so a failed request leaves the stored cart as it was.
        return new VipAPICallback(callback.getNetworkHandler()) {
            @Override
            public void onSuccess(Object data) {
                // The cast relies on the response being parsed as GetCartResult, whose data is a
                // CartInfo. The stored cart is replaced before the caller is called, so the caller
                // can already read it through getCartInfo.
                mCartInfo = (CartInfo) data;
                // Uses elapsed realtime rather than wall-clock time, so changing the device clock
                // does not shift the countdown.
                mCartReceivedTime = SystemClock.elapsedRealtime();
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);
            }
        };
    }

    public void requestCartProducts(GetCartParam param, VipAPICallback callback) {
        // Every request that returns a cart goes through cartCallback, so the local copy and its
        // timestamp follow each server answer.
        AQueryCallbackUtil.get(APIConfig.GET_CART, param, GetCartResult.class, cartCallback(callback));
    }

    public void addToCart(AddToCartParam param, VipAPICallback callback) {
        AQueryCallbackUtil.post(APIConfig.POST_ADD_TO_CART, param, GetCartResult.class, cartCallback(callback));
    }

    public void requestCaptcha(GetAddToCartCaptchaParam param, VipAPICallback callback) {
        // Captcha data is not a cart, so it goes straight to the caller and leaves mCartInfo
        // alone.
        AQueryCallbackUtil.get(APIConfig.GET_ADD_TO_CART_CAPTCHA, param, GetAddToCartCaptchaResult.class, callback);
    }

    public void updateProductNumber(ModifyCartParam param, VipAPICallback callback) {
        AQueryCallbackUtil.post(APIConfig.POST_MODIFY_CART, param, GetCartResult.class, cartCallback(callback));
    }

    public void deleteProduct(DeleteProductParam param, VipAPICallback callback) {
        AQueryCallbackUtil.post(APIConfig.POST_DELETE_CART_PRODUCT, param, GetCartResult.class, cartCallback(callback));
    }

    public void extendCartTime(ExtendCartTimeParam param, VipAPICallback callback) {
        // Extending returns the whole cart, so its new remaining time and a fresh timestamp
        // replace the old countdown base.
        AQueryCallbackUtil.post(APIConfig.POST_EXTEND_CART_TIME, param, GetCartResult.class, cartCallback(callback));
    }

    public void getCartHistory(GetCartHistoryParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.get(APIConfig.GET_CART_HISTORY, param, GetCartHistoryResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // The list is cleared first, so a null result leaves the history empty rather than
                // stale.
                mHistorySizeInfoList.clear();
                if (data != null) {
                    // This is an unchecked cast that relies on GetCartHistoryResult delivering a
                    // List of SizeInfo.
                    mHistorySizeInfoList.addAll((List<SizeInfo>) data);
                }
                // Passes the shared list itself, not the raw response data.
                callback.onSuccess(mHistorySizeInfoList);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);
            }
        });
    }

    public void deleteCartHistory(final PostDelCartHistoryParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.post(APIConfig.POST_DEL_CART_HISTORY, param, PostDelCartHistoryResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // 服务端删除成功后，本地历史中去掉同一尺码
                for (int i = mHistorySizeInfoList.size() - 1; i >= 0; i--) {
                    // Walks from the end so that removing index i does not shift entries not yet
                    // visited. Every entry with the matching sizeId is removed, not just the
                    // first.
                    SizeInfo sizeInfo = mHistorySizeInfoList.get(i);
                    if (ObjectUtils.equals(param.sizeId, sizeInfo.productInfo.sizeId)) {
                        mHistorySizeInfoList.remove(i);
                    }
                }
                // The caller gets the server's result only after the local history has been
                // trimmed.
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);
            }
        });
    }

    /**
     * 订单商品再次加入购物车，回调整个结果(AddOrderGoodsResult)，由调用方按code处理
     */
    public void addOrderGoodsToCart(AddOrderGoodsParam param, VipAPICallback callback) {
        // The cart from this response is not stored, so a caller that needs the updated cart must
        // request it again.
        AQueryCallbackUtil.commonGet(APIConfig.GET_ADD_ORDER_GOODS_TO_CART, param, AddOrderGoodsResult.class, callback);
    }
}
