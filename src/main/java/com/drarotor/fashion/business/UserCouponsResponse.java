/*
 * Holds the coupon reply as a data wrapper, and getCouponList returns the wrapper's coupons list;
 * no parsing is done in this class.
 */
package com.drarotor.fashion.business;

import com.drarotor.fashion.entity.CouponEntity;

import java.util.ArrayList;

/**
 *
 * 获取用户优惠券列表接口返回bean
 *
 */
public class UserCouponsResponse extends BaseBusinessResponse {


	public CouponEntityList data;

	public ArrayList<CouponEntity> getCouponList() {
		// Throws NullPointerException if data was never filled.
		return data.coupons;
	}

	public static class CouponEntityList {
		public ArrayList<CouponEntity> coupons;
	}
}
