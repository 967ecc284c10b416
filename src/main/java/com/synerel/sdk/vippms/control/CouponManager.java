/*
 * Keeps the client-side coupon state: the one coupon currently in use and three cached lists of
 * all, usable and unusable coupons. A list response clears all three lists and refills them,
 * sorting each item by its isUsable() flag. The getters return these live list objects, which are
 * only ever cleared and refilled and never replaced, so references handed out earlier see each
 * refresh. useCoupon and cancelUse return whether the selection actually changed so the caller can
 * decide whether to broadcast. Usable-coupon and activation requests go to AQueryCallbackUtil
 * without touching the cache.
 */
package com.synerel.sdk.vippms.control;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.vippms.model.CouponItem;
import com.synerel.sdk.vippms.model.entity.HaitaoCouponList;
import com.synerel.sdk.vippms.model.request.GetCouponParam;
import com.synerel.sdk.vippms.model.request.GetHaitaoCouponParam;
import com.synerel.sdk.vippms.model.request.GetUsableCouponParam;
import com.synerel.sdk.vippms.model.request.GetUsableCouponV2Param;
import com.synerel.sdk.vippms.model.request.PostActivateCouponParam;
import com.synerel.sdk.vippms.model.result.GetCouponResult;
import com.synerel.sdk.vippms.model.result.GetHaitaoCouponResult;
import com.synerel.sdk.vippms.model.result.GetUsableCouponResult;
import com.synerel.sdk.vippms.model.result.GetUsableCouponV2Result;
import com.synerel.sdk.vippms.model.result.PostActivateCouponResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 代金券管理者，只负责所有优惠券的管理
 */
public class CouponManager {

    /**
     * The single selected coupon, or null when none is selected; resetCoupon does not clear it.
     */
    protected CouponItem mUsedCoupon;
    /**
     * Initial capacities are only sizing hints; the lists grow as needed.
     */
    protected List<CouponItem> mAllCouponList = new ArrayList<CouponItem>(20);
    protected List<CouponItem> mUseableCouponList = new ArrayList<CouponItem>(10);
    protected List<CouponItem> mUselessCouponList = new ArrayList<CouponItem>(10);

    /**
     * 获取本地缓存的所有coupon列表<br>
     *
     * @return 本地缓存的coupon列表
     */
    public List<CouponItem> getCouponList() {
        // Returns the field itself, not a copy, so a caller holding it sees later clears and
        // refills, and changes made through it affect the cache.
        return mAllCouponList;
    }

    /**
     * 获取本地可用coupon列表<br>
     * 请确保已经调用{@link CouponManager#requestCouponList(GetCouponParam, VipAPICallback)}<br>
     *
     * @return 本地可用的coupon列表
     */
    public List<CouponItem> getUseableCouponList() {
        return mUseableCouponList;
    }

    /**
     * 获取本地不可用coupon列表<br>
     * 请确保已经调用{@link CouponManager#requestCouponList(GetCouponParam, VipAPICallback)}<br>
     *
     * @return 本地不可用的coupon列表
     */
    public List<CouponItem> getUselessCouponList() {
        return mUselessCouponList;
    }

    /**
     * 判断一张coupon是否可用<br>
     *
     * @param coupon 一张代金券
     * @param money  条件金额：购物车最终支付金额
     * @return 代金券可以使用
     */
    public boolean canUse(CouponItem coupon, double money) {
        if (coupon == null) {
            return false;
        }

        // The threshold check is left entirely to the coupon's reachMinMoney.
        return coupon.reachMinMoney(money);
    }

    /**
     * 使用一张coupon<br>
     *
     * @param item coupon对象
     *             return true 优惠有变化 | false 优惠无变化
     */
    public boolean useCoupon(CouponItem item) {
        boolean broadcast = true;
        // 先判断状态，如果优惠无变化就不刷新
        if (ObjectUtils.equals(item, mUsedCoupon)) {
            mUsedCoupon = item;
            broadcast = false;
        }
        else {
            mUsedCoupon = item;
            broadcast = true;
        }

        return broadcast;
    }

    /**
     * 获取当前使用的coupon<br>
     *
     * @return coupon 对象
     */
    public CouponItem getCurrentUsedCoupon() {
        return mUsedCoupon;
    }

    /**
     * 取消使用coupon<br>
     *
     * @return return true 优惠有变化 | false 优惠无变化
     */
    public boolean cancelUse() {
        boolean broadcast = true;
        // 先判断状态，如果优惠无变化就不刷新
        if (mUsedCoupon != null) {
            mUsedCoupon = null;
            broadcast = true;
        }
        else {
            broadcast = false;
        }

        return broadcast;
    }

    /**
     * 判断一张coupon是否正被使用<br>
     *
     * @param coupon 一张代金券
     * @return 是|否被使用
     */
    public boolean isUsed(CouponItem coupon) {
        // The null check means a null coupon is never reported as in use when nothing is selected.
        return mUsedCoupon != null && ObjectUtils.equals(coupon, mUsedCoupon);
    }

    /**
     * 拉取用户的coupon列表<br>
     *
     * @param param    入参
     * @param callback 成功返回数据：{@link List<com.synerel.sdk.vippms.model.CouponItem>}
     */
    public void requestCouponList(final GetCouponParam param, final VipAPICallback callback) {
        // Goes through the success and failure hooks below so subclasses can intercept the
        // response before the cache is filled.
        AQueryCallbackUtil.get(APIConfig.GET_COUPON_LIST, param, GetCouponResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                onRequestCouponListSuccess(param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onRequestCouponListFailed(param, callback, status);
            }
        });
    }

    /**
     * The request parameter is not needed for caching, so this overload forwards to the shared
     * handler also used by the Haitao request.
     */
    protected void onRequestCouponListSuccess(GetCouponParam param, VipAPICallback callback, Object data) {
        onRequestCouponListSuccess(callback, data);
    }

    protected void onRequestCouponListSuccess(VipAPICallback callback, Object data) {
        // All three lists are cleared before the cast, so a null or empty response leaves the
        // cache empty rather than holding the previous user's coupons.
        mAllCouponList.clear();
        mUseableCouponList.clear();
        mUselessCouponList.clear();

        List<CouponItem> couponList = (List<CouponItem>) data;
        if (couponList != null && !couponList.isEmpty()) {
            mAllCouponList.addAll(couponList);

            // get useable/useless coupon list
            for (int index = 0; index < mAllCouponList.size(); index++) {
                CouponItem item = mAllCouponList.get(index);
                // Each item lands in exactly one of the two split lists, so their sizes always add
                // up to the size of mAllCouponList.
                if (item.isUsable()) {
                    mUseableCouponList.add(item);
                }
                else {
                    mUselessCouponList.add(item);
                }
            }
        }

        // The callback receives the cache list itself, not the response list.
        callback.onSuccess(mAllCouponList);
    }

    protected void onRequestCouponListFailed(VipAPICallback callback, VipAPIStatus status) {
        callback.onFailed(status);
    }

    protected void onRequestCouponListFailed(GetCouponParam param, VipAPICallback callback, VipAPIStatus status) {
        callback.onFailed(status);
    }

    /**
     * 拉取用户的可用的coupon列表<br>
     */
    public void requestUsableCoupon(GetUsableCouponParam param, VipAPICallback callback) {
        AQueryCallbackUtil.get(APIConfig.GET_USABLE_COUPON_LIST, param, GetUsableCouponResult.class, callback);
    }

    /**
     * 拉取用户的可用的coupon列表，使用新API{@link com.synerel.sdk.vippms.model.request.GetUsableCouponV2Param}<br>
     */
    public void requestUsableCouponV2(GetUsableCouponV2Param param, VipAPICallback callback) {
        AQueryCallbackUtil.get(APIConfig.GET_USABLE_COUPON_LIST_V2, param, GetUsableCouponV2Result.class, callback);
    }

    /**
     * 设置代金券<br>
     * 根据券号激活一张blue tag代金券<br>
     *
     * @param param          入参
     * @param vipAPICallback 结果回调
     *                       成功返回数据：{@link com.synerel.sdk.vippms.model.result.PostActivateCouponResult}
     */
    public void requestActivateCoupon(PostActivateCouponParam param, final VipAPICallback vipAPICallback) {
        AQueryCallbackUtil.post(APIConfig.POST_ACTIVATE_COUPON, param, PostActivateCouponResult.class, vipAPICallback);
    }

    /**
     * 重置coupon信息<br>
     */
    public void resetCoupon() {
        // Only the lists are cleared; mUsedCoupon keeps its value.
        mAllCouponList.clear();
        mUseableCouponList.clear();
        mUselessCouponList.clear();
    }

    /**
     * 拉取用户的coupon列表<br>
     *
     * @param param    入参
     * @param callback 成功返回数据：{@link List<com.synerel.sdk.vippms.model.CouponItem>}
     */
    public void requestCouponList(GetHaitaoCouponParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.get(APIConfig.GET_HAITAO_COUPON_LIST, param, GetHaitaoCouponResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                // The response is split into usable and unusable lists; both are merged into one
                // list, usable first, so three usable plus two unusable give five items in that
                // order.
                List<CouponItem> unusableList = ((HaitaoCouponList)data).unusableCouponList;
                List<CouponItem> usableList = ((HaitaoCouponList)data).usableCouponList;
                List<CouponItem> couponList = new ArrayList<CouponItem>();
                if (usableList != null && !usableList.isEmpty()) {
                    couponList.addAll(usableList);
                }
                if (unusableList != null && !unusableList.isEmpty()) {
                    couponList.addAll(unusableList);
                }
                // The merged list then goes through the shared handler, which splits it again by
                // each item's isUsable() flag rather than by the list it came from.
                onRequestCouponListSuccess(callback, couponList);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onRequestCouponListFailed(callback, status);
            }
        });
    }
}
