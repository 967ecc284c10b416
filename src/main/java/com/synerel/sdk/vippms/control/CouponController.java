/*
 * Sits between the static Coupon facade and CouponManager: calls build request parameters from the
 * session user's token and secret (and usually the cart warehouse), pass them to CouponManager,
 * and turn state changes into local broadcasts. COUPON_USE_STATE_CHANGED goes out only when the
 * selected coupon really changes, and COUPON_LIST_REFRESH goes out after a list load or a reset.
 * Usable-coupon lookups go through requestUsableCouponCompat, so callers get a CouponListV2Info or
 * null whichever endpoint is configured. Coupon activation is two-step: enterActivateCoupon stores
 * a callback and opens the flow, and dispatchActivateCoupon delivers the outcome to that callback.
 */
package com.synerel.sdk.vippms.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.vippms.CouponActionConstants;
import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.VipPMSConfig;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.ActivateCouponCallback;
import com.synerel.sdk.vippms.control.callback.ActivatedCouponInfo;
import com.synerel.sdk.vippms.control.callback.CheckUsableCouponCallback;
import com.synerel.sdk.vippms.control.callback.UsableCouponParam;
import com.synerel.sdk.vippms.control.callback.UsablePMSParam;
import com.synerel.sdk.vippms.model.CouponItem;
import com.synerel.sdk.vippms.model.CouponListV2Info;
import com.synerel.sdk.vippms.model.request.GetCouponParam;
import com.synerel.sdk.vippms.model.request.GetHaitaoCouponParam;
import com.synerel.sdk.vippms.model.request.GetUsableCouponParam;
import com.synerel.sdk.vippms.model.request.GetUsableCouponV2Param;
import com.synerel.sdk.vippms.model.request.PostActivateCouponParam;

import java.util.List;

/**
 * 控制层·代金券
 */
public class CouponController {

    /**
     * Reacts to both actions registered in the constructor, order creation and session logout, by
     * dropping the cached lists so stale coupons are not shown to the next order or user.
     */
    protected BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            resetCoupon();
        }
    };

    /**
     * Registration happens per instance, so every CouponController created adds its own receiver
     * for the two actions.
     */
    public CouponController() {
        LocalBroadcasts.registerLocalReceiver(mBroadcastReceiver, OrderActionConstants.ORDER_CREATE_ACTION, SessionActionConstants.SESSION_LOGOUT);
    }

    /**
     * Looked up from CouponCreator on each call rather than stored, so whatever manager
     * CouponCreator currently supplies is the one used; protected so a subclass can supply
     * another.
     */
    protected CouponManager getCouponManager() {
        return CouponCreator.getCouponManager();
    }

    protected CouponFlow getCouponFlow() {
        return CouponCreator.getCouponFlow();
    }

    /**
     * 获取本地缓存的coupon列表,不会触发网络请求<br>
     *
     * @return 本地缓存的coupon列表
     */
    public List<CouponItem> getCouponList() {
        return getCouponManager().getCouponList();
    }

    /**
     * 获取本地可用coupon列表，不会触发网络请求<br>
     * 请确保已经调用{@link com.synerel.sdk.vippms.control.CouponManager#requestCouponList(com.synerel.sdk.vippms.model.request.GetCouponParam, com.synerel.sdk.api.VipAPICallback)}<br>
     *
     * @return 本地可用的coupon列表
     */
    public List<CouponItem> getUseableCouponList() {
        return getCouponManager().getUseableCouponList();
    }

    /**
     * 获取本地不可用coupon列表，不会触发网络请求<br>
     * 请确保已经调用{@link com.synerel.sdk.vippms.control.CouponManager#requestCouponList(com.synerel.sdk.vippms.model.request.GetCouponParam, com.synerel.sdk.api.VipAPICallback)}<br>
     *
     * @return 本地不可用的coupon列表
     */
    public List<CouponItem> getUselessCouponList() {
        return getCouponManager().getUselessCouponList();
    }

    /**
     * 判断一张coupon是否可用<br>
     *
     * @param coupon 一张代金券
     * @param money  条件金额：购物车最终支付金额
     * @return 代金券可以使用
     */
    public boolean canUse(CouponItem coupon, double money) {
        // A null coupon yields false inside CouponManager.canUse, so callers need not null-check
        // first.
        return getCouponManager().canUse(coupon, money);
    }

    /**
     * 使用一张coupon<br>
     *
     * @param context 上下文
     * @param item    coupon对象
     */
    public void useCoupon(Context context, CouponItem item) {
        // The manager reports whether the selection changed; selecting the coupon already in use
        // returns false, so listeners are not told about a no-op.
        boolean broadcast = getCouponManager().useCoupon(item);
        if (broadcast) {
            // 发送广播
            LocalBroadcasts.sendLocalBroadcast(CouponActionConstants.COUPON_USE_STATE_CHANGED);
        }
    }

    /**
     * 获取当前使用的coupon<br>
     *
     * @return coupon 对象
     */
    public CouponItem getCurrentUsedCoupon() {
        return getCouponManager().getCurrentUsedCoupon();
    }

    /**
     * 取消使用coupon<br>
     *
     * @param context 上下文
     */
    public void cancelUse(Context context) {
        // False when nothing was selected, so cancelling twice broadcasts only once.
        boolean broadcast = getCouponManager().cancelUse();
        if (broadcast) {
            // 发送广播
            LocalBroadcasts.sendLocalBroadcast(CouponActionConstants.COUPON_USE_STATE_CHANGED);
        }
    }

    /**
     * 判断一张coupon是否正被使用<br>
     *
     * @param coupon 一张代金券
     * @return 是|否被使用
     */
    public boolean isUsed(CouponItem coupon) {
        return getCouponManager().isUsed(coupon);
    }

    /**
     * 判断一张coupon是否可用, 调用api获取返回值<br>
     *
     * @param context  上下文
     * @param param    入参
     * @param callback 返回值
     */
    public void checkUsableCoupon(Context context, UsableCouponParam param, final CheckUsableCouponCallback callback) {
        // 网络请求无缓存公用
        requestUsableCouponCompat(context, param.supplierId, new VipAPICallback() {

            // The compat request always hands over a CouponListV2Info or null, so this cast cannot
            // fail on either endpoint; param must be non-null because its supplierId is read
            // before the request.
            @Override
            public void onSuccess(Object data) {
                CouponListV2Info resultData = (CouponListV2Info) data;
                // Null data, or a result where hasUsable() is false, collapses to (false, null),
                // the same answer a failed request gives, so the callback cannot tell "no usable
                // coupon" from a network error.
                if (resultData == null || !resultData.hasUsable()) {
                    callback.callback(false, null);
                }
                else {
                    callback.callback(true, resultData.usable);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.callback(false, null);
            }
        });
    }

    /**
     * 拉取用户的coupon列表<br>
     *
     * @param context  上下文
     * @param callback 结果回调<br>
     *                 成功返回数据：{@link java.util.List <com.synerel.sdk.vippms.model.CouponItem>}
     */
    public void requestCouponList(final Context context, final VipAPICallback callback) {
        // Credentials are read from the session at call time, so a list requested after a user
        // switch uses the new user's token and secret.
        final GetCouponParam param = new GetCouponParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.warehouse = CartSupport.getWarehouse(context);

        // By the time this wrapper's onSuccess runs, CouponManager has already cleared and
        // refilled its cached lists from the response.
        getCouponManager().requestCouponList(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onRequestCouponListSuccess(context, param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onRequestCouponListFailed(context, param, callback, status);
            }
        });
    }

    /**
     * The caller's onSuccess runs before COUPON_LIST_REFRESH is sent, so listeners that read the
     * cache on refresh see the same data the caller just received; protected as a hook for
     * subclasses.
     */
    protected void onRequestCouponListSuccess(Context context, GetCouponParam param, VipAPICallback callback, Object data) {
        callback.onSuccess(data);
        LocalBroadcasts.sendLocalBroadcast(CouponActionConstants.COUPON_LIST_REFRESH);
    }

    /**
     * The cache is not touched on failure here; whatever CouponManager holds stays as it was.
     */
    protected void onRequestCouponListFailed(Context context, GetCouponParam param, VipAPICallback callback, VipAPIStatus status) {
        callback.onFailed(status);
    }

    /**
     * 拉取用户的可用的coupon列表<br>
     * NOTE: 请注意，该方法的返回结果中只包含<br>
     * {@link com.synerel.sdk.vippms.model.result.GetUsableCouponResult#usable}<br>
     * 的数据<br>
     * 如果您还需要获取<br>
     * {@link com.synerel.sdk.vippms.model.result.GetUsableCouponResult#userful_category_coupon}<br>
     * 的数据，请使用新接口<br>
     * {@link com.synerel.sdk.vippms.control.CouponController#requestUsableCouponV2(android.content.Context, String, com.synerel.sdk.api.VipAPICallback)}<br>
     *
     * @param context    上下文
     * @param supplierId 商品ID<br>
     * @param callback   结果回调<br>
     *                   成功返回数据：{@link java.util.List <com.synerel.sdk.vippms.model.CouponItem>}
     */
    public void requestUsableCoupon(Context context, String supplierId, VipAPICallback callback) {
        final GetUsableCouponParam param = new GetUsableCouponParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.supplierId = supplierId;
        param.warehouse = CartSupport.getWarehouse(context);

        // The callback is handed straight through, so its data is whatever the
        // GetUsableCouponResult handling produces; requestUsableCouponCompat relies on it being a
        // List of CouponItem.
        getCouponManager().requestUsableCoupon(param, callback);
    }

    /**
     * 拉取用户的可用的coupon列表<br>
     * NOTE: 请注意，该方法不推荐使用，请使用<br>
     * {@link com.synerel.sdk.vippms.control.CouponController#checkUsableCoupon(android.content.Context, com.synerel.sdk.vippms.control.callback.UsableCouponParam, com.synerel.sdk.vippms.control.callback.CheckUsableCouponCallback)}<br>
     *
     * @param context    上下文
     * @param supplierId 商品ID<br>
     * @param callback   结果回调<br>
     *                   成功返回数据：{@link com.synerel.sdk.vippms.model.CouponListV2Info}
     */
    public void requestUsableCouponV2(Context context, String supplierId, VipAPICallback callback) {
        final GetUsableCouponV2Param param = new GetUsableCouponV2Param();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.supplierId = supplierId;
        param.warehouse = CartSupport.getWarehouse(context);

        // Also passed through unwrapped; requestUsableCouponCompat and its callers cast this
        // endpoint's data directly to CouponListV2Info.
        getCouponManager().requestUsableCouponV2(param, callback);
    }

    /**
     * 拉取用户的可用的coupon列表<br>
     * 依据{@link com.synerel.sdk.vippms.VipPMSConfig#useNewUsableCouponAPI}配置控制使用哪一个版本的接口
     *
     * @param context    上下文
     * @param supplierId 商品ID<br>
     * @param callback   结果回调<br>
     *                   成功返回数据：{@link com.synerel.sdk.vippms.model.CouponListV2Info}
     */
    public void requestUsableCouponCompat(Context context, String supplierId, VipAPICallback callback) {
        // A static configuration flag read on every call, so changing it takes effect for the next
        // request without rebuilding the controller.
        if (VipPMSConfig.useNewUsableCouponAPI) {
            requestUsableCouponV2(context, supplierId, callback);
        }
        else {
            // The old endpoint returns a bare list, so it is wrapped to give callers the same
            // CouponListV2Info shape as the V2 endpoint.
            requestUsableCoupon(context, supplierId, new VipAPICallback() {

                @Override
                public void onSuccess(Object data) {
                    // Stays null unless a non-empty list arrives: three coupons give a
                    // CouponListV2Info whose usable holds those three, while an empty list, null
                    // data, or data that is not a List (the cast throws and is caught) all yield
                    // onSuccess(null).
                    CouponListV2Info resultData = null;
                    try {
                        List<CouponItem> couponList = (List<CouponItem>) data;
                        if (couponList != null && !couponList.isEmpty()) {
                            resultData = new CouponListV2Info();
                            resultData.usable = couponList;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callback.onSuccess(resultData);
                }

                @Override
                public void onFailed(VipAPIStatus status) {
                    callback.onFailed(status);
                }
            });
        }
    }

    /**
     * 设置代金券<br>
     * 根据券号激活一张blue tag代金券<br>
     *
     * @param context    上下文
     * @param couponSn   代金券号
     * @param vipAPICallback 结果回调<br>
     *                       成功返回数据：{@link com.synerel.sdk.vippms.model.result.PostActivateCouponResult}
     */
    public void requestActivateCoupon(Context context, String couponSn, VipAPICallback vipAPICallback) {
        // Unlike the list requests, no warehouse is set on this parameter; only the credentials
        // and the coupon number are sent.
        final PostActivateCouponParam param = new PostActivateCouponParam();

        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.couponSn = couponSn;

        getCouponManager().requestActivateCoupon(param, vipAPICallback);
    }

    /**
     * Holds at most one pending activation callback; calling enterActivateCoupon again before a
     * dispatch replaces the earlier one, which then never fires.
     */
    protected ActivateCouponCallback mActivateCouponCallback;

    /**
     * 进入输入券号页面<br>
     *
     * @param context  上下文
     * @param callback 页面关闭回调<br>
     *                 用户操作返回，回调null<br>
     *                 输入激活码，回调非null<br>
     */
    public void enterActivateCoupon(Context context, ActivateCouponCallback callback) {
        // Stored before the flow opens so that dispatchActivateCoupon, called when the flow
        // finishes, can find it.
        mActivateCouponCallback = callback;

        getCouponFlow().enterActivateCoupon(context);
    }

    /**
     * 激活成功，校验是否在可用代金券列表中<br>
     *
     * @param context   上下文
     * @param couponSn  刚激活的代金券券号
     * @param vipAPICallback 结果
     */
    public void checkActivatedCouponForCart(Context context, final String couponSn, final VipAPICallback vipAPICallback) {
        // 处理可用的coupon
        final UsablePMSParam selectParam = VipPMSCreator.getVipPMSController().getSelectPMSParam();
        // With no selection parameter there is no supplier to check against, so the activation is
        // reported as a plain success without any request.
        if (selectParam == null) {
            vipAPICallback.onSuccess(null);
            return;
        }

        requestUsableCouponCompat(context, selectParam.supplierId, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                try {
                    CouponListV2Info resultData = (CouponListV2Info) data;
                    // Matches by coupon number against the usable list for the selected supplier:
                    // if the activated number is found, onSuccess(null) is called and the loop
                    // stops.
                    if (resultData != null && resultData.hasUsable()) {
                        for (int index = 0; index < resultData.usable.size(); index++) {
                            CouponItem item = resultData.usable.get(index);
                            if (ObjectUtils.equals(couponSn, item.couponSn)) {
                                vipAPICallback.onSuccess(null);
                                return;
                            }
                        }
                    }
                    // Reached only when the list was fetched but held no matching coupon number,
                    // or was null or had no usable entries.
                    vipAPICallback.onFailed(null);
                } catch (Exception e) {
                    // An exception while reading the result, and a failed request below, are both
                    // reported as onSuccess(null), so only a confirmed absence from the usable
                    // list leads to onFailed.
                    vipAPICallback.onSuccess(null);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                vipAPICallback.onSuccess(null);
            }
        });

    }

    /**
     * 分发激活代金券结果
     *
     * @param context   上下文
     * @param couponSn  激活的代金券券号
     */
    public void dispatchActivateCoupon(Context context, ActivatedCouponInfo couponSn) {
        // A non-null info means the user activated a coupon; null means the page was left without
        // one.
        if (mActivateCouponCallback != null) {
            if (couponSn != null) {
                mActivateCouponCallback.onCouponActivated(couponSn);
            }
            else {
                mActivateCouponCallback.onUserCancel();
            }
        }
        // Cleared in every case, including when no callback was stored, so each stored callback is
        // invoked at most once.
        mActivateCouponCallback = null;
    }

    /**
     * 重置coupon信息,包括本地缓存和更新数据通知<br>
     */
    public void resetCoupon() {
        // Empties the cached lists, then notifies listeners so screens showing coupons reload; the
        // receiver above calls this on order creation and logout.
        getCouponManager().resetCoupon();

        LocalBroadcasts.sendLocalBroadcast(CouponActionConstants.COUPON_LIST_REFRESH);
    }

    /**
     * 拉取用户的coupon列表<br>
     *
     * @param param    入参
     * @param callback 成功返回数据：{@link java.util.List <com.synerel.sdk.vippms.model.CouponItem>}
     */
    public void requestCouponList(GetHaitaoCouponParam param, VipAPICallback callback) {
        // Same caching path as the GetCouponParam overload, but the parameter comes from the
        // caller and is not filled from the session here.
        getCouponManager().requestCouponList(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onRequestCouponListSuccess(callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onRequestCouponListFailed(callback, status);
            }
        });
    }

    /**
     * Same ordering as the other overload: the caller is notified first, then COUPON_LIST_REFRESH
     * is sent.
     */
    protected void onRequestCouponListSuccess(VipAPICallback callback, Object data) {
        callback.onSuccess(data);
        LocalBroadcasts.sendLocalBroadcast(CouponActionConstants.COUPON_LIST_REFRESH);
    }

    protected void onRequestCouponListFailed(VipAPICallback callback, VipAPIStatus status) {
        callback.onFailed(status);
    }
}
