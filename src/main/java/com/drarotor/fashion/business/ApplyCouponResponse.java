package com.drarotor.fashion.business;

/**
 * 使用或取消优惠券后返回的购物车金额。
 */
public class ApplyCouponResponse extends ShoppingCartsResponse {
}
