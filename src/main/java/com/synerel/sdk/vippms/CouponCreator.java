/*
 * Plugs the coupon module's manager, controller and flow types into the shared creator base. One
 * static instance backs the static getters, which delegate to the base class. The three
 * createDefault overrides each supply a new instance for the base.
 */
package com.synerel.sdk.vippms;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.synerel.sdk.vippms.control.CouponController;
import com.synerel.sdk.vippms.control.CouponFlow;
import com.synerel.sdk.vippms.control.CouponManager;

/**
 * 优惠券模块创建器
 */
public class CouponCreator extends SDKBaseCreator<CouponManager, CouponController, CouponFlow> {

    /**
     * Created eagerly when the class loads, so the static getters never see it null.
     */
    private static CouponCreator sInstance = new CouponCreator();

    /**
     * 获取优惠券Manager
     */
    public final static CouponManager getCouponManager() {
        return sInstance.getManager();
    }

    /**
     * 获取优惠券Controller
     */
    public final static CouponController getCouponController() {
        return sInstance.getController();
    }

    /**
     * 获取优惠券Flow
     */
    public final static CouponFlow getCouponFlow() {
        return sInstance.getFlow();
    }

    @Override
    protected CouponManager createDefaultManager() {
        synchronized (CouponCreator.class) {
            return new CouponManager();
        }
    }

    @Override
    protected CouponController createDefaultController() {
        synchronized (CouponCreator.class) {
            return new CouponController();
        }
    }

    @Override
    protected CouponFlow createDefaultFlow() {
        synchronized (CouponCreator.class) {
            return new CouponFlow();
        }
    }
}
