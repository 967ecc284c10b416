package com.synerel.sdk.vippms;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.vippms.control.callback.ActivateCouponCallback;
import com.synerel.sdk.vippms.control.callback.CheckUsableCouponCallback;
import com.synerel.sdk.vippms.control.callback.UsableCouponParam;
import com.synerel.sdk.vippms.model.CouponItem;
import com.synerel.sdk.vippms.model.request.GetHaitaoCouponParam;

import java.util.List;

/**
 * 阶梯代金券 - ET<br>
 */
public class Coupon {
    /**
     * Static facade with no instances. Every call goes to the controller that CouponCreator
     * returns at that moment, so replacing that controller changes all the behaviour below.
     */
    private Coupon() {

    }

    /**
     * 获取本地缓存的coupon列表,不会触发网络请求<br>
     *
     * @return 本地缓存的coupon列表
     */
    public static List<CouponItem> getCouponList() {
        // With the CouponManager shown, this is the live cached list. It is cleared and refilled
        // in place on every refresh, so copy it if you need a stable snapshot.
        return CouponCreator.getCouponController().getCouponList();
    }

    /**
     * 获取本地可用coupon列表，不会触发网络请求<br>
     * 请确保已经调用{@link Coupon#requestCouponList(android.content.Context, VipAPICallback)}<br>
     *
     * @return 本地可用的coupon列表
     */
    public static List<CouponItem> getUseableCouponList() {
        // Empty until a coupon list request has succeeded, and emptied again by resetCoupon or by
        // the order-created and logout broadcasts.
        return CouponCreator.getCouponController().getUseableCouponList();
    }

    /**
     * 获取本地不可用coupon列表，不会触发网络请求<br>
     * 请确保已经调用{@link Coupon#requestCouponList(android.content.Context, VipAPICallback)}<br>
     *
     * @return 本地不可用的coupon列表
     */
    public static List<CouponItem> getUselessCouponList() {
        return CouponCreator.getCouponController().getUselessCouponList();
    }

    /**
     * 判断一张coupon是否可用<br>
     *
     * @param coupon 一张代金券
     * @param money  条件金额：购物车最终支付金额
     * @return 代金券可以使用
     */
    public static boolean canUse(CouponItem coupon, double money) {
        // A null coupon is never usable. Otherwise the coupon's own minimum-amount check against
        // money decides.
        return CouponCreator.getCouponController().canUse(coupon, money);
    }

    /**
     * 使用一张coupon<br>
     *
     * @param context 上下文
     * @param item    coupon对象
     */
    public static void useCoupon(Context context, CouponItem item) {
        // COUPON_USE_STATE_CHANGED is sent only when the selection changes. Selecting an equal
        // coupon again is silent.
        CouponCreator.getCouponController().useCoupon(context, item);
    }

    /**
     * 获取当前使用的coupon<br>
     *
     * @return coupon 对象
     */
    public static CouponItem getCurrentUsedCoupon() {
        return CouponCreator.getCouponController().getCurrentUsedCoupon();
    }

    /**
     * 取消使用coupon<br>
     *
     * @param context 上下文
     */
    public static void cancelUse(Context context) {
        // Broadcasts only if a coupon was actually selected.
        CouponCreator.getCouponController().cancelUse(context);
    }

    /**
     * 判断一张coupon是否正被使用<br>
     *
     * @param coupon 一张代金券
     * @return 是|否被使用
     */
    public static boolean isUsed(CouponItem coupon) {
        return CouponCreator.getCouponController().isUsed(coupon);
    }

    /**
     * 判断一张coupon是否可用, 调用api获取返回值<br>
     *
     * @param context  上下文
     * @param param    入参
     * @param callback 返回值
     */
    public static void checkUsableCoupon(Context context, UsableCouponParam param, CheckUsableCouponCallback callback) {
        // The callback gets (false, null) on request failure, on an empty result, or when nothing
        // is usable. Otherwise it gets (true, usable list). The endpoint follows
        // VipPMSConfig.useNewUsableCouponAPI.
        CouponCreator.getCouponController().checkUsableCoupon(context, param, callback);
    }

    /**
     * 拉取用户的coupon列表<br>
     *
     * @param context  上下文
     * @param callback 结果回调<br>
     *                 成功返回数据：{@link java.util.List<com.synerel.sdk.vippms.model.CouponItem>}
     */
    public static void requestCouponList(Context context, VipAPICallback callback) {
        // Reads token and secret from the current session user. On success the local lists are
        // replaced before the callback runs, and COUPON_LIST_REFRESH is sent after it.
        CouponCreator.getCouponController().requestCouponList(context, callback);
    }

    /**
     * 拉取用户的可用的coupon列表<br>
     * NOTE: 请注意，该方法的返回结果中只包含<br>
     * {@link com.synerel.sdk.vippms.model.result.GetUsableCouponResult#usable}<br>
     * 的数据<br>
     * 如果您还需要获取<br>
     * {@link com.synerel.sdk.vippms.model.result.GetUsableCouponResult#userful_category_coupon}<br>
     * 的数据，请使用新接口<br>
     * {@link Coupon#requestUsableCouponV2(android.content.Context, String, VipAPICallback)}<br>
     *
     * @param context    上下文
     * @param supplierId 商品ID<br>
     * @param callback   结果回调<br>
     *                   成功返回数据：{@link java.util.List<com.synerel.sdk.vippms.model.CouponItem>}
     */
    public static void requestUsableCoupon(Context context, String supplierId, VipAPICallback callback) {
        CouponCreator.getCouponController().requestUsableCoupon(context, supplierId, callback);
    }

    /**
     * 拉取用户的可用的coupon列表<br>
     * NOTE: 请注意，判断coupon是否可用请使用<br>
     * {@link com.synerel.sdk.vippms.Coupon#checkUsableCoupon(android.content.Context, com.synerel.sdk.vippms.control.callback.UsableCouponParam, com.synerel.sdk.vippms.control.callback.CheckUsableCouponCallback)}
     *
     * @param context    上下文
     * @param supplierId 商品ID<br>
     * @param callback   结果回调<br>
     *                   成功返回数据：{@link com.synerel.sdk.vippms.model.CouponListV2Info}
     */
    public static void requestUsableCouponV2(Context context, String supplierId, VipAPICallback callback) {
        CouponCreator.getCouponController().requestUsableCouponV2(context, supplierId, callback);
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
    public static void requestActivateCoupon(Context context, String couponSn, VipAPICallback vipAPICallback) {
        CouponCreator.getCouponController().requestActivateCoupon(context, couponSn, vipAPICallback);
    }

    /**
     * 进入输入券号页面<br>
     *
     * @param context  上下文
     * @param callback 页面关闭回调<br>
     *                 用户操作返回，回调null<br>
     *                 输入激活码，回调非null<br>
     */
    public static void enterActivateCoupon(Context context, ActivateCouponCallback callback) {
        CouponCreator.getCouponController().enterActivateCoupon(context, callback);
    }

    /**
     * 重置coupon信息,包括本地缓存和更新数据通知<br>
     */
    public static void resetCoupon() {
        // Clears the three cached lists only; the selected coupon stays set.
        CouponCreator.getCouponController().resetCoupon();
    }

    /**
     * 拉取用户的coupon列表<br>
     *
     * @param param    入参
     * @param callback 成功返回数据：{@link java.util.List<com.synerel.sdk.vippms.model.CouponItem>}
     */
    public static void requestCouponList(GetHaitaoCouponParam param, VipAPICallback callback) {
        // Usable coupons come first in the merged list, then unusable ones. The cache is then
        // re-split by each item's own usable flag.
        CouponCreator.getCouponController().requestCouponList(param, callback);
    }

}
