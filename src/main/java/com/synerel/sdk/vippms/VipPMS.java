package com.synerel.sdk.vippms;

import android.content.Context;

import com.synerel.sdk.vippms.control.callback.CheckFilterPMSCallback;
import com.synerel.sdk.vippms.control.callback.CheckUsablePMSCallback;
import com.synerel.sdk.vippms.control.callback.CheckUsablePMSCountCallback;
import com.synerel.sdk.vippms.control.callback.SelectPMSCallback;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;
import com.synerel.sdk.vippms.control.callback.UsablePMSParam;
import com.synerel.sdk.vippms.model.CouponItem;
import com.synerel.sdk.vippms.model.GiftCardInfo;

/**
 * 优惠管理 - ET<br>
 */
public class VipPMS {
    /**
     * Static facade with no instances. enterPMS goes to the flow object; everything else goes to
     * the controller from VipPMSCreator.
     */
    private VipPMS() {

    }

    /**
     * 进入优惠，券+码+积分<br>
     *
     * @param context 上下文
     */
    public static void enterPMS(Context context) {
        // The only entry point here that goes to the flow rather than the controller.
        VipPMSCreator.getVipPMSFlow().enterPMS(context);
    }

    /**
     * 进入选择优惠，券+码<br>
     *
     * @param context  上下文
     * @param param    入参
     * @param callback 回调方法
     */
    public static void enterSelectPMS(Context context, UsablePMSParam param, SelectPMSCallback callback) {
        VipPMSCreator.getVipPMSController().enterSelectPMS(context, param, callback);
    }

    /**
     * 校验能否使用优惠，券+码<br>
     *
     * @param context  上下文
     * @param param    入参
     * @param callback 回调方法
     */
    public static void checkUsablePMS(Context context, UsablePMSParam param, CheckUsablePMSCallback callback) {
        VipPMSCreator.getVipPMSController().checkUsablePMS(context, param, callback);
    }

    /**
     * 校验可用优惠的数量，券+码<br>
     *
     * @param context  上下文
     * @param param    入参
     * @param callback 回调方法
     */
    public static void checkUsablePMSCount(Context context, UsablePMSParam param, CheckUsablePMSCountCallback callback) {
        VipPMSCreator.getVipPMSController().checkUsablePMSCount(context, param, callback);
    }

    /**
     * 判断代金券是否可用<br>
     *
     * @param currentTotalPrice 代金券使用门槛（子单价格）
     * @return 可以用 | 不可以用
     */
    @Deprecated
    public static boolean canUse(double currentTotalPrice) {
        // Takes only a price and no specific coupon, so the result depends on whatever selection
        // the controller currently holds.
        return VipPMSCreator.getVipPMSController().canUse(currentTotalPrice);
    }

    /**
     * 获取当前选定的PMS信息，可能为空<br>
     *
     * @return PMS信息
     */
    public static SelectPMSInfo getCurrentUsedSelectPMSInfo() {
        // May return null when nothing is selected; callers must check before reading fields.
        return VipPMSCreator.getVipPMSController().getCurrentUsedSelectPMSInfo();
    }

    /**
     * 取消使用所有的优惠券<br>
     *
     * @param context 上下文
     */
    public static void cancelUseQuietly(Context context) {
        // Non-interactive counterpart of cancelUse; both drop every selected discount.
        VipPMSCreator.getVipPMSController().cancelUseQuietly(context);
    }

    /**
     * 交互取消使用所有的优惠券<br>
     *
     * @param context 上下文
     */
    public static void cancelUse(Context context) {
        VipPMSCreator.getVipPMSController().cancelUse(context);
    }

    /**
     * 交互取消使用指定代金券<br>
     *
     * @param context    上下文
     * @param couponItem 代金券
     */
    public static void cancelUseCoupon(Context context, CouponItem couponItem) {
        VipPMSCreator.getVipPMSController().cancelUseCoupon(context, couponItem);
    }

    /**
     * 取消使用指定代金券<br>
     *
     * @param context    上下文
     * @param couponItem 代金券
     */
    public static boolean cancelUseCouponQuietly(Context context, CouponItem couponItem) {
        // Single-coupon, non-interactive counterpart of cancelUseCoupon; the boolean comes
        // straight from the controller.
        return VipPMSCreator.getVipPMSController().cancelUseCouponQuietly(context, couponItem);
    }


    /**
     * 判断当前的代金券是否被使用<br>
     *
     * @param coupon 代金券
     * @return boolean
     */
    public static boolean isCurrentUsed(CouponItem coupon) {
        // Overloads are chosen by the argument's static type at compile time. A bare null literal
        // matches both and will not compile without a cast.
        return VipPMSCreator.getVipPMSController().isCurrentUsed(coupon);
    }

    /**
     * 判断当前礼品卡是否被使用<br>
     *
     * @param giftCardInfo 礼品卡
     * @return boolean
     */
    public static boolean isCurrentUsed(GiftCardInfo giftCardInfo) {
        return VipPMSCreator.getVipPMSController().isCurrentUsed(giftCardInfo);
    }

    /**
     * 校验是否需要过滤当前选中的优惠，券+码<br>
     *
     * @param context  上下文
     * @param param    入参
     * @param callback 回调方法
     */
    public static void checkMayFilterCurrentUsed(Context context, UsablePMSParam param, CheckFilterPMSCallback callback) {
        // Result arrives asynchronously through the callback, not as a return value.
        VipPMSCreator.getVipPMSController().checkMayFilterCurrentUsed(context, param, callback);
    }

}
