/*
 * Wraps the cart manager returned by CartCreator and turns each cart, captcha and recent-history
 * operation into a request object. Each request carries the session's token and secret, settings
 * from CartSupport and, for cart edits, the currently selected VipPMS coupon. Each response goes
 * to an overridable onXxxSuccess or onXxxFailed hook and then to the caller's callback. Successful
 * fetch, add, quantity-change and delete calls run in a fixed order: re-check coupon state,
 * refresh and restart the countdown timer, call the caller back, then broadcast CART_REFRESH. A
 * local broadcast receiver registered in the constructor clears or re-fetches the cart on timer
 * expiry, coupon change, order creation and logout. The lazily created CartTimer and the cached
 * usable-coupon info are the state shared across these calls.
 */
package com.synerel.sdk.cart.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.api.DummyVipAPICallback;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.CartCreator;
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
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.model.request.AddOrderGoodsParam;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.vippms.VipPMS;
import com.synerel.sdk.vippms.VipPMSActionConstants;
import com.synerel.sdk.vippms.VipPMSConfig;
import com.synerel.sdk.vippms.control.callback.CheckFilterPMSCallback;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;
import com.synerel.sdk.vippms.control.callback.UsablePMSInfo;
import com.synerel.sdk.vippms.control.callback.UsablePMSParam;
import com.synerel.sdk.vippms.control.callback.VipPMSType;

import java.util.List;

/**
 * SDK购物车控制。
 */
public class CartController {

    /**
     * 购物车倒计时组件。
     */
    protected CartTimer mCartTimer;

    /** 购物车剩余过期时间，默认5分钟。 */
    protected long mNotificationTime = 5 * 60 * 1000;

    /**
     * 缓存最近一次购物车可用会员优惠信息。
     * 在checkPMSInfoOnCartRefreshed()中更新。
     */
    protected UsablePMSInfo mCachedUsablePMS = null;

    /**
     * 构造。
     */
    public CartController() {
        // 监听会员变化、购物车过期、创建订单、登出事件
        LocalBroadcasts.registerLocalReceiver(mBroadcastReceiver,
                CartActionConstants.CART_TIMER_FINISH,
                VipPMSActionConstants.PMS_USE_STATE_CHANGED,
                OrderActionConstants.ORDER_CREATE_ACTION,
                SessionActionConstants.SESSION_LOGOUT);
    }

    /**
     * 会员、购物车过期、订单创建及登出事件监听器。
     */
    protected BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        // Dispatches on the intent action. The final else branch catches every action not matched
        // above; of the four registered actions, only SESSION_LOGOUT reaches it.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (VipPMSActionConstants.PMS_USE_STATE_CHANGED.equals(intent.getAction())) {
                // A coupon selection change re-fetches the cart so the request carries the newly
                // selected coupon fields. The dummy callback drops the direct result; listeners
                // learn of the new data from the CART_REFRESH broadcast that
                // onRequestCartProductSuccess sends.
                requestCartProducts(context, DummyVipAPICallback.INSTANCE);
            } else if (CartActionConstants.CART_TIMER_FINISH.equals(intent.getAction())) {
                // 购物车过期
                clearCart();
                // 需要刷新一下，以获取新的购物车数据
                requestCartProducts(context, DummyVipAPICallback.INSTANCE);
            } else if (OrderActionConstants.ORDER_CREATE_ACTION.equals(intent.getAction())) {
                // 订单创建成功，需要清除购物车
                clearCart();
            } else {
                // 登出
                clearCart();
            }
        }
    };

    /**
     * 获取购物车管理器
     */
    private CartManager getCartManager() {
        // The manager is looked up on every call instead of being stored in a field, so each
        // method uses whatever instance CartCreator returns at that moment.
        return CartCreator.getCartManager();
    }

    /**
     * 设置购物车剩余时间提醒时的剩余时间。
     *
     * @param notificationTime 时间（毫秒）
     */
    public void setNotificationTime(long notificationTime) {
        // Zero and negative values are ignored and the previous value is kept, which by default is
        // 5 * 60 * 1000 = 300000 ms.
        if (notificationTime > 0) {
            mNotificationTime = notificationTime;
        }
    }

    /**
     * 进入购物车。
     * @param context 上下文
     */
    public void enterCart(final Context context) {
        // 确保已经登录再进入购物车
        InternalModuleRegister.getSession().startNormalLogin(context, new SessionCallback() {
            @Override
            public void callback(UserEntity userEntity) {
                // Login state is checked again inside the callback instead of relying on the
                // userEntity argument. The cart flow opens only when the session reports a login;
                // otherwise the call ends silently.
                if (InternalModuleRegister.getSession().isLogin()) { // 已经登录
                    CartCreator.getCartFlow().enterCart(context);
                }
            }
        });
    }

    // ======================= 购物车方法 ===================================//


    /**
     * 购物车是否为空。
     * @return true：购物车为空  false：购物车不为空
     */
    public boolean isCartEmpty() {
        // The cart getters below only delegate to the cart manager. The request methods in this
        // class treat a null getCartInfo() result as "no cart info".
        return getCartManager().isCartEmpty();
    }

    /**
     * 获取购物车概略信息。
     * @return CartInfo
     */
    public CartInfo getCartInfo() {
        return getCartManager().getCartInfo();
    }

    /**
     * 获取购物车详情。
     * @return CartDetail
     */
    public CartDetail getCartDetail() {
        return getCartManager().getCartDetail();
    }

    /**
     * 获取服务端购物车编号。
     * @return 购物车编号
     */
    public String getCartId() {
        return getCartManager().getCartId();
    }

    /**
     * 获取用户购物车编号(每用户唯一)。
     * @return 购物车编号
     */
    public String getUserCartId() {
        return getCartManager().getUserCartId();
    }

    /**
     * 获取分包裹信息。
     * @return List<SupplierInfo>
     */
    public List<SupplierInfo> getSuppliers() {
        return getCartManager().getSuppliers();
    }

    /**
     * 获取购物车剩余时间。
     * @return 剩余时间
     */
    public long getRemainingTime() {
        return getCartManager().getRemainingTime();
    }

    /**
     * 获取购物车商品。
     * @param context  上下文
     * @param callback 回调
     */
    public void requestCartProducts(final Context context, final VipAPICallback callback) {
        // Builds the fetch request; param is final because the anonymous callback below hands it
        // to the success and failure hooks.
        final GetCartParam param = new GetCartParam();

        CartInfo cartInfo = getCartInfo();
        // The coupon fields are copied only when cart info exists, VipPMS.canUse accepts its VIP
        // goods total, and a coupon is currently selected; otherwise they keep GetCartParam's
        // defaults. The add, quantity and delete requests apply the same three-part test.
        if (cartInfo != null && VipPMS.canUse(cartInfo.getVipGoodsTotal()) && VipPMS.getCurrentUsedSelectPMSInfo() != null) {
            // 设置当前使用的优惠券
            SelectPMSInfo info = VipPMS.getCurrentUsedSelectPMSInfo();
            param.couponType = info.couponType;
            param.favourableId = info.favourableId;
            param.brandCoupon = info.brandCoupon;
        }
        // Token and secret are read from the session's user entity at request time, so a request
        // always uses the credentials current when it is built.
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.warehouse = CartSupport.getWarehouse(context);
        param.vipChannel = CartSupport.getVipChannel();
        param.source = CartSupport.getSource();

        // This wrapper alone is built with the caller's network handler. callback must therefore
        // be non-null; internal refreshes pass DummyVipAPICallback.INSTANCE for that reason.
        getCartManager().requestCartProducts(param, new VipAPICallback(callback.getNetworkHandler()) {
            @Override
            public void onSuccess(Object result) {
                // Forwards to the overridable hook together with the original param and callback,
                // so subclasses can act on the request that produced the result.
                onRequestCartProductSuccess(context, param, callback, result);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                onRequestCartProductFailed(context, param, callback, apiStatus);
            }
        });
    }

    /**
     * 请求购物车成功的处理。
     * @param context  上下文
     * @param param    参数
     * @param callback 回调
     * @param result   对象
     */
    protected void onRequestCartProductSuccess(Context context, GetCartParam param, VipAPICallback callback,
                                               Object result) {
        // Coupon state is adjusted before anything else, so the timer refresh, the caller and
        // CART_REFRESH receivers all see a cart whose coupon selection has already been validated.
        doOnCartRefreshed(context);

        updateRemainingTimeOnCartChanged(context); // 购物车变化时，更新计时器

        // 回调
        callback.onSuccess(result);

        // 发送购物车刷新广播
        LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_REFRESH);
    }

    /**
     * 请求购物车失败的处理。
     * @param context  上下文
     * @param param    参数
     * @param callback 回调
     * @param apiStatus APIState
     */
    protected void onRequestCartProductFailed(Context context, GetCartParam param, VipAPICallback callback,
            VipAPIStatus apiStatus) {
        // 回调
        callback.onFailed(apiStatus);
    }

    /**
     * 添加商品到购物车。
     * @param context  上下文
     * @param sizeId   规格Id
     * @param sizeNum  规格的商品数量
     * @param callback 回调
     */
    public void addToCart(Context context, String sizeId, String sizeNum, VipAPICallback callback) {
        // The first attempt sends no captcha and no uuid. If the server answers with
        // CartManager.CODE_CART_CAPTCHA, onAddToCardFailed may open the captcha confirmation flow
        // instead of failing.
        addToCart(context, sizeId, sizeNum, null, null, callback);
    }

    /**
     * 添加商品到购物车。
     *
     * @param context  上下文
     * @param sizeId   规格Id
     * @param sizeNum  规格的商品数量
     * @param captcha  验证码
     * @param uuid     验证码id
     * @param callback 回调
     */
    public void addToCart(final Context context, String sizeId, String sizeNum, String captcha, String uuid,
                          final VipAPICallback callback) {
        // Same request shape as a cart fetch, plus sizeId, sizeNum and the optional captcha pair.
        final AddToCartParam param = new AddToCartParam();

        CartInfo cartInfo = getCartInfo();
        if (cartInfo != null && VipPMS.canUse(cartInfo.getVipGoodsTotal()) && VipPMS.getCurrentUsedSelectPMSInfo() != null) {
            // 当前使用的优惠券
            SelectPMSInfo info = VipPMS.getCurrentUsedSelectPMSInfo();
            param.couponType = info.couponType;
            param.favourableId = info.favourableId;
            param.brandCoupon = info.brandCoupon;
        }

        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.warehouse = CartSupport.getWarehouse(context);
        param.vipChannel = CartSupport.getVipChannel();
        param.sizeId = sizeId;
        param.sizeNum = sizeNum;
        param.captcha = captcha;
        param.uuid = uuid;
        param.source = CartSupport.getSource();

        // Unlike requestCartProducts, this wrapper is created without the caller's network
        // handler.
        getCartManager().addToCart(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                onAddToCardSuccess(context, param, callback, result);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                onAddToCardFailed(context, param, callback, apiStatus);
            }
        });
    }

    /**
     * 添加到购物车成功的处理。
     * @param context  上下文
     * @param param    参数
     * @param callback 回调
     * @param result   对象
     */
    protected void onAddToCardSuccess(Context context, AddToCartParam param, VipAPICallback callback, Object result) {
        // Same order as a successful fetch: coupon check, timer refresh, caller callback, then the
        // CART_REFRESH broadcast last.
        doOnCartRefreshed(context);
        // 购物车变化时，更新计时器
        updateRemainingTimeOnCartChanged(context);

        // 回调
        callback.onSuccess(result);

        // 发送购物车刷新广播
        LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_REFRESH);
    }

    /**
     * 添加到购物车失败的处理。
     * @param context  上下文
     * @param param    参数
     * @param callback 回调
     * @param apiStatus  APIState
     */
    protected void onAddToCardFailed(final Context context, final AddToCartParam param, final VipAPICallback callback, final VipAPIStatus apiStatus) {
        // When the captcha screen has been shown, the confirm flow's callback reports the final
        // outcome. Calling callback.onFailed here as well would notify the caller twice, so it is
        // skipped.
        boolean popup = checkAddToCartCaptchaIfNeeded(context, param, callback, apiStatus);
        if (!popup) { // 不弹出验证码才直接返回回调
            callback.onFailed(apiStatus);
        }
    }

    /**
     * 将订单详情商品添加至购物车。
     *
     * @param ordersn  订单号
     * @param warehouse 仓库
     * @param callback 回调
     */
    public void addOrderGoodsToCart(String ordersn, String warehouse, VipAPICallback callback) {
        // Reorder requests carry only the order number, the given warehouse and the credentials.
        // There are no coupon fields and no CartSupport values, and the result goes straight to
        // the caller with no refresh, timer update or broadcast.
        AddOrderGoodsParam param = new AddOrderGoodsParam();
        param.ordersn = ordersn;
        param.warehouse = warehouse;
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        getCartManager().addOrderGoodsToCart(param, callback);
    }

    /**
     * 检测是否需要验证码，如果需要，则弹出
     *
     * @return true 表示已经弹出需要填写验证码的界面。
     */
    protected boolean checkAddToCartCaptchaIfNeeded(Context context, AddToCartParam param,
                                                    VipAPICallback callback, VipAPIStatus outerStatus) {
        boolean bRet = false;
        // All three conditions must hold: the feature flag is on, the request carried no captcha
        // yet, and the server code is the captcha code. A retry that already carried a captcha and
        // fails again is therefore reported directly instead of reopening the screen.
        if (CartConfig.useAddToCartCaptcha && !param.hasCaptcha()
                && outerStatus.getCode() == CartManager.CODE_CART_CAPTCHA) {
            // Only sizeId and sizeNum travel to the confirmation flow as intent extras; the
            // captcha and uuid are collected there.
            CartCreator.getCartFlow().confirmAddToCart(context,
                    new Intent()
                            .putExtra("sizeId", param.sizeId)
                            .putExtra("sizeNum", param.sizeNum),
                            new ConfirmAddToCardCallback() {
                                @Override
                                public void onAddToCartSuccess(Object result) {
                                    // This handler only forwards the result. It does not itself
                                    // run doOnCartRefreshed, the timer refresh or the CART_REFRESH
                                    // broadcast.
                                    callback.onSuccess(result);
                                }

                                @Override
                                public void onCanceled(VipAPIStatus apiStatus) {
                                    // A null status means the flow ended without its own error, so
                                    // the original captcha-required failure from the server is
                                    // reported to the caller.
                                    if (apiStatus == null) {
                                        callback.onFailed(outerStatus);
                                    } else {
                                        // 用户取消，或者确认验证码接口失败
                                        callback.onFailed(apiStatus);
                                    }
                                }
                            });
            bRet = true;
        }
        return bRet;
    }

    /**
     * 请求验证码
     */
    public void requestCaptcha(Context context, VipAPICallback cb) {
        // Needs only the session credentials; the result goes straight to cb with no hook in
        // between.
        GetAddToCartCaptchaParam param = new GetAddToCartCaptchaParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        getCartManager().requestCaptcha(param, cb);
    }

    /**
     * 修改购物车商品的数量。
     * @param context  上下文
     * @param sizeId   商品尺码ID
     * @param sizeNum  数量
     * @param callback 回调
     */
    public void updateProductNumber(final Context context, final String sizeId, String sizeNum,
                                    final VipAPICallback callback) {
        // Same request pattern as addToCart without the captcha fields; sizeNum is passed as the
        // caller's string unchanged.
        final ModifyCartParam param = new ModifyCartParam();

        CartInfo cartInfo = getCartInfo();
        if (cartInfo != null && VipPMS.canUse(cartInfo.getVipGoodsTotal()) && VipPMS.getCurrentUsedSelectPMSInfo() != null) {
            // 当前使用的优惠券
            SelectPMSInfo info = VipPMS.getCurrentUsedSelectPMSInfo();
            param.couponType = info.couponType;
            param.favourableId = info.favourableId;
            param.brandCoupon = info.brandCoupon;
        }

        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.warehouse = CartSupport.getWarehouse(context);
        param.vipChannel = CartSupport.getVipChannel();
        param.sizeNum = sizeNum;
        param.sizeId = sizeId;
        param.source = CartSupport.getSource();

        // Result handling mirrors addToCart: success runs the shared refresh sequence, failure
        // only forwards the status.
        getCartManager().updateProductNumber(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                onUpdateProductNumberSuccess(context, param, callback, result);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                onUpdateProductNumberFailed(context, param, callback, apiStatus);
            }
        });
    }

    /**
     * 修改商品数量成功的处理。
     * @param context  上下文
     * @param param    参数
     * @param callback 回调
     * @param result   对象
     */
    protected void onUpdateProductNumberSuccess(Context context, ModifyCartParam param, VipAPICallback callback,
            Object result) {
        // Same refresh order as the other cart-changing successes.
        doOnCartRefreshed(context);

        // 购物车变化时，更新计时器
        updateRemainingTimeOnCartChanged(context);

        // 回调
        callback.onSuccess(result);

        // 发送购物车刷新广播
        LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_REFRESH);
    }

    /**
     * 修改商品数量失败的处理。
     * @param context  上下文
     * @param param    参数
     * @param callback 回调
     * @param apiStatus  APIState
     */
    protected void onUpdateProductNumberFailed(Context context, ModifyCartParam param, VipAPICallback callback,
            VipAPIStatus apiStatus) {

        // 回调
        callback.onFailed(apiStatus);
    }

    /**
     * 删除商品。
     *
     * @param context  上下文
     * @param sizeId   商品尺码ID
     * @param callback 回调
     */
    public void deleteProduct(Context context, String sizeId, final VipAPICallback callback) {
        // Removes one size from the cart; it carries the coupon fields so the server can recompute
        // the remaining cart with the selected coupon.
        final DeleteProductParam param = new DeleteProductParam();

        CartInfo cartInfo = getCartInfo();
        if (cartInfo != null && VipPMS.canUse(cartInfo.getVipGoodsTotal()) && VipPMS.getCurrentUsedSelectPMSInfo() != null) {
            // 当前使用的优惠券
            SelectPMSInfo info = VipPMS.getCurrentUsedSelectPMSInfo();
            param.couponType = info.couponType;
            param.favourableId = info.favourableId;
            param.brandCoupon = info.brandCoupon;
        }

        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.sizeId = sizeId;
        param.warehouse = CartSupport.getWarehouse(context);
        param.vipChannel = CartSupport.getVipChannel();
        param.source = CartSupport.getSource();

        // Success and failure pass through onDeleteProductSuccess and onDeleteProductFailed so
        // subclasses can extend them.
        getCartManager().deleteProduct(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                onDeleteProductSuccess(context, param, callback, result);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                onDeleteProductFailed(context, param, callback, apiStatus);
            }
        });
    }

    /**
     * 删除成功的处理。
     * @param context  上下文
     * @param param    参数
     * @param callback 回调
     * @param result   对象
     */
    protected void onDeleteProductSuccess(Context context, DeleteProductParam param, VipAPICallback callback,
            Object result) {
        // A delete can change the VIP goods total, which is why the coupon check runs before the
        // caller is notified.
        doOnCartRefreshed(context);
        // 购物车变化时，更新计时器
        updateRemainingTimeOnCartChanged(context);

        // 回调
        callback.onSuccess(result);

        // 发送购物车刷新广播
        LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_REFRESH);
    }

    /**
     * 删除失败的处理。
     * @param context  上下文
     * @param param    参数
     * @param callback 回调
     * @param apiStatus 错误
     */
    protected void onDeleteProductFailed(Context context, DeleteProductParam param, VipAPICallback callback,
            VipAPIStatus apiStatus) {

        // 回调
        callback.onFailed(apiStatus);
    }

    /**
     * 购物车变化后刷新剩余时间并开始计时。
     * @param context 上下文
     */
    protected void updateRemainingTimeOnCartChanged(Context context) {
        // CART_TIMER_REFRESH is sent before the tick timer restarts, so receivers can re-read the
        // remaining time from the manager.
        LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_TIMER_REFRESH); // 这里也需要发送广播
        // 开始计时
        startTickTimer(context);
    }

    /**
     * 回调中，或购物车刷新后需要更新的逻辑。
     * @param context 上下文
     */
    protected void doOnCartRefreshed(Context context) {
        final CartInfo cartInfo = getCartInfo();
        // The config flag selects one of two coupon strategies: an asynchronous usable-coupon
        // check, or a local test against the VIP goods total.
        if (VipPMSConfig.useNewUsableCouponAPI) {
            checkPMSInfoOnCartRefreshed(context);
        } else {
            // The local test drops the selected coupon when cart info is null or canUse rejects
            // the VIP goods total. For example, if cart info is null after clearCart, any selected
            // coupon is cancelled.
            if (VipPMS.getCurrentUsedSelectPMSInfo() != null && (cartInfo == null || !VipPMS.canUse(cartInfo.getVipGoodsTotal()))) {
                VipPMS.cancelUseQuietly(context);
            }
        }
    }

    /**
     * 判断内部是否需要检查会员类型是否有变化。
     * @param context 上下文
     */
    protected void checkPMSInfoOnCartRefreshed(final Context context) {
        final CartInfo cartInfo = getCartInfo();
        // An empty cart or missing cart info always cancels the selected coupon, via the else
        // branch below.
        if (!isCartEmpty() && cartInfo != null) {
            // 先使用缓存的可用会员信息
            cartInfo.usablePMSInfo = mCachedUsablePMS;
            UsablePMSParam pmsParam = new UsablePMSParam();
            // The goods total fills both goodsTotal and payTotal of the check request.
            pmsParam.goodsTotal = cartInfo.getGoodsTotal();
            pmsParam.payTotal = cartInfo.getGoodsTotal();
            pmsParam.supplierId = cartInfo.getSupplierIdForPMS();
            VipPMS.checkMayFilterCurrentUsed(context, pmsParam, new CheckFilterPMSCallback() {
                @Override
                public void callback(boolean filter, VipPMSType oldType) {
                    // When the current coupon is filtered out, the cart is fetched again. That
                    // fetch's success runs doOnCartRefreshed and this method once more, and the
                    // cycle stops once the check reports no filtering.
                    if (filter) {
                        requestCartProducts(context, DummyVipAPICallback.INSTANCE);
                    }
                }

                @Override
                public void callback(UsablePMSInfo pmsInfo) {
                    // 之前是否有券
                    boolean hadCPusable = mCachedUsablePMS != null && mCachedUsablePMS.totalCount() > 0;
                    cartInfo.usablePMSInfo = pmsInfo;
                    mCachedUsablePMS = pmsInfo;
                    boolean haveCPusable = mCachedUsablePMS != null && mCachedUsablePMS.totalCount() > 0;
                    // The broadcast fires only on a change between none and some usable coupons.
                    // For example, 0 then 3 gives false ^ true = true and broadcasts; 2 then 5
                    // gives true ^ true = false and stays silent.
                    if (hadCPusable ^ haveCPusable) { // 仅有券数量由无到有、有到无时有差异
                        // 发送购物车刷新广播
                        LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_REFRESH);
                    }
                }
            });
        } else {
            // An empty cart cannot hold a coupon, so any selection is cancelled quietly.
            VipPMS.cancelUseQuietly(context);
        }
    }

    /**
     * 延长购物车保留时间。
     */
    public void extendCartTime(Context context, VipAPICallback callback) {
        // Extension requests carry no coupon fields and no vipChannel, only credentials, warehouse
        // and source.
        ExtendCartTimeParam param = new ExtendCartTimeParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.warehouse = CartSupport.getWarehouse(context);
        param.source = CartSupport.getSource();
        // Results pass through onExtendCartTimeSuccess and onExtendCartTimeFailed.
        getCartManager().extendCartTime(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                onExtendCartTimeSuccess(context, param, callback, result);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                onExtendCartTimeFailed(context, param, callback, apiStatus);
            }
        });
    }

    /**
     * 延长时间成功的处理。
     * @param context  上下文
     * @param param    参数
     * @param callback 回调
     * @param result   对象
     */
    protected void onExtendCartTimeSuccess(Context context, ExtendCartTimeParam param, VipAPICallback callback,
            Object result) {
        // 回调
        callback.onSuccess(result);

        // Here the caller is notified before the timer refresh. No coupon check and no
        // CART_REFRESH broadcast follow an extension.
        updateRemainingTimeOnCartChanged(context);
    }

    /**
     * 延长时间失败的处理。
     * @param context  上下文
     * @param param    参数
     * @param callback 回调
     * @param apiStatus  APIState
     */
    protected void onExtendCartTimeFailed(Context context, ExtendCartTimeParam param, VipAPICallback callback,
            VipAPIStatus apiStatus) {
        // 回调
        callback.onFailed(apiStatus);
    }

    // ======================= 最近购物历史方法 ===================================//
    /**
     * 获取最近购物历史信息。
     *
     * @return List<SizeInfo>
     */
    public List<SizeInfo> getHistorySizeInfoList() {
        // Delegates to the manager; the list is what the recent-history requests below fetch.
        return getCartManager().getHistorySizeInfoList();
    }

    /**
     * 获取最近购物历史列表
     * @param context  上下文
     * @param callback 回调
     */
    public void getCartHistory(final Context context, final VipAPICallback callback) {
        // History requests carry only credentials and warehouse, never coupon fields.
        final GetCartHistoryParam param = new GetCartHistoryParam();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.warehouse = CartSupport.getWarehouse(context);

        getCartManager().getCartHistory(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                // Unlike the cart wrappers, this wrapper calls super first and then the hook.
                super.onSuccess(result);
                onGetCartHistorySuccess(context, param, callback, result);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                super.onFailed(apiStatus);
                onGetCartHistoryFailed(context, param, callback, apiStatus);
            }
        });
    }

    /**
     * 请求最近购物历史列表成功处理。
     * @param context  上下文
     * @param param    参数
     * @param callback 回调
     * @param result   对象
     */
    protected void onGetCartHistorySuccess(Context context, GetCartHistoryParam param, VipAPICallback callback,
            Object result) {
        // 回调
        callback.onSuccess(result);

        // History changes use HISTORY_REFRESH, kept apart from CART_REFRESH, so cart listeners are
        // not triggered.
        LocalBroadcasts.sendLocalBroadcast(CartActionConstants.HISTORY_REFRESH);
    }

    /**
     * 请求最近购物历史列表失败处理。
     * @param context  上下文
     * @param param    参数
     * @param callback 回调
     * @param apiStatus 错误
     */
    protected void onGetCartHistoryFailed(Context context, GetCartHistoryParam param, VipAPICallback callback,
            VipAPIStatus apiStatus) {

        // 回调
        callback.onFailed(apiStatus);
    }

    /**
     * 删除最近购物历史的商品信息。
     *
     * @param sizeId 商品尺码ID
     * @param callback 回调
     */
    public void deleteCartHistory(final Context context, String sizeId, final VipAPICallback callback) {
        // Deletes one size from recent history; it follows the same flow as getCartHistory.
        final PostDelCartHistoryParam param = new PostDelCartHistoryParam();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.warehouse = CartSupport.getWarehouse(context);
        param.sizeId = sizeId;

        getCartManager().deleteCartHistory(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                // super runs before the hook, as in getCartHistory.
                super.onSuccess(result);
                onDeleteCartHistorySuccess(context, param, callback, result);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                super.onFailed(apiStatus);
                onDeleteCartHistoryFailed(context, param, callback, apiStatus);
            }
        });
    }

    /**
     * 删除最近购物信息列表成功处理。
     * @param context  上下文
     * @param param    参数
     * @param callback 回调
     * @param result   对象
     */
    protected void onDeleteCartHistorySuccess(Context context, PostDelCartHistoryParam param, VipAPICallback callback,
            Object result) {
        // 回调
        callback.onSuccess(result);

        // Deleting history sends HISTORY_REFRESH only; cart state and the timer are untouched.
        LocalBroadcasts.sendLocalBroadcast(CartActionConstants.HISTORY_REFRESH);
    }

    /**
     * 删除最近购物信息列表失败处理。
     * @param context  上下文
     * @param param    参数
     * @param callback 回调
     * @param apiStatus 错误
     */
    protected void onDeleteCartHistoryFailed(Context context, PostDelCartHistoryParam param, VipAPICallback callback,
            VipAPIStatus apiStatus) {

        // 回调
        callback.onFailed(apiStatus);
    }

    // ======================= 计时器方法 ===================================//

    /**
     * 获取倒计时组件。
     * @return CartTimer
     */
    protected synchronized CartTimer getCartTimer() {
        // synchronized makes concurrent first calls create a single timer. The timer is built with
        // a reference to this controller.
        if (mCartTimer == null) {
            mCartTimer = CartTimer.createInstance(this);
        }
        return mCartTimer;
    }

    /**
     * 开始计时。
     */
    protected void startTickTimer(Context context) {
        // Goes through getCartTimer, so the first start creates the timer.
        getCartTimer().startTickTimer(context);
    }

    /**
     * 停止倒计时。
     */
    protected void stopCountDownTimer() {
        // Also goes through getCartTimer, so stopping before any start (for example clearCart on
        // logout) creates a timer instance first.
        getCartTimer().stopCountDownTimer();
    }

    /**
     * 清除购物车数据。
     */
    public void clearCart() {
        // 停止倒计时
        stopCountDownTimer();

        // 清除购物车数据
        getCartManager().clearCart();

        // 修改会员
        doOnCartRefreshed(BaseApplication.getAppContext());

        // 发送购物车刷新广播
        LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_REFRESH);
    }
}
