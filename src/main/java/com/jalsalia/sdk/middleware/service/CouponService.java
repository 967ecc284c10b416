/*
 * Wraps three coupon calls (list, activate, status) as blocking requests. Each method fills a
 * fresh param object with a service name, result class and user fields, sends it through a new
 * CouponAPI built on the stored Context, and logs the raw reply. It parses the reply into a result
 * only when validateMessage accepts it. Every method catches any exception, prints its stack trace
 * and returns null, so a null result stands for network, validation and parse failures alike. The
 * raw reply is written to the inherited jsonData field, which all calls on one instance share.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.CouponAPI;
import com.jalsalia.sdk.middleware.model.CouponActiveResult;
import com.jalsalia.sdk.middleware.model.CouponListResult;
import com.jalsalia.sdk.middleware.model.CouponStatusResult;
import com.jalsalia.sdk.middleware.param.CouponActiveParam;
import com.jalsalia.sdk.middleware.param.CouponListParam;
import com.jalsalia.sdk.middleware.param.CouponStatusParam;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;

public class CouponService extends BaseService {

    private Context context;

    public CouponService(Context context) {
        this.context = context;
    }

    /**
     * 获取优惠券
     *
     * @return
     */
    public CouponListResult getCoupons(String userToken, int offset, int size, String status) {
        // Stays null unless the reply passes validateMessage and parses; an exception anywhere
        // below also leaves it null.
        CouponListResult couponResult = null;
        CouponListParam param = new CouponListParam();
        CouponAPI api = new CouponAPI(context);
        param.setService("jalsalia.user.coupon.get");
        param.setFields(CouponListResult.class);
        param.setUser_token(userToken);
        // offset and size are forwarded with no range check here.
        param.setOffset(offset);
        param.setSize(size);
        param.setStatus(status);

        try {
            jsonData = api.getCoupons(param);
            MyLog.debug(getClass(), jsonData);
            if (validateMessage(jsonData)) {
                couponResult = (CouponListResult) JsonUtils.parseJson2Obj(jsonData, CouponListResult.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return couponResult;
    }

    /**
     * 激活优惠券
     *
     * @param coupon_sn
     * @return
     */
    public CouponActiveResult activeCoupon(String userId, String userToken, String coupon_sn) {
        CouponActiveResult couponResult = null;
        CouponActiveParam param = new CouponActiveParam();
        CouponAPI api = new CouponAPI(context);
        // Unlike the list and status calls, this one sends userId as well as the token.
        param.setService("mobile.user.coupon.active");
        param.setFields(CouponActiveResult.class);
        param.setUser_token(userToken);
        param.setUser_id(userId);
        param.setCoupon_sn(coupon_sn);

        try {
            jsonData = api.activeCoupon(param);
            MyLog.debug(getClass(), jsonData);
            if (validateMessage(jsonData)) {
                couponResult = (CouponActiveResult) JsonUtils.parseJson2Obj(jsonData, CouponActiveResult.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return couponResult;
    }
    /**
     * 优惠券状态
     * @param userId
     * @param brand_id
     * @return
     */
	public CouponStatusResult getCouponStatus(String userId, String brand_id) {
		CouponStatusResult couponResult = null;
		CouponStatusParam param = new CouponStatusParam();
		CouponAPI api = new CouponAPI(context);
		param.setService("jalsalia.coupon.status.get");
		param.setFields(CouponStatusResult.class);
		param.setUser_id(userId);
		// The single brand_id string is sent as brand_ids as given; nothing here splits or joins
		// ids.
		param.setBrand_ids(brand_id);
		
		try {
			jsonData=api.getStatus(param);
			MyLog.debug(getClass(), jsonData);
			if (validateMessage(jsonData)) {
				couponResult=(CouponStatusResult) JsonUtils.parseJson2Obj(jsonData, CouponStatusResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return couponResult;
	}
}
