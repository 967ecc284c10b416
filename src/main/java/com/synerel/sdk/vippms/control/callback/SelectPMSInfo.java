/*
 * Holds the PMS a user picked: the API fields, the chosen coupon items and a VipPMSType that is
 * kept non-null. isValid decides whether the selection is complete enough to send, clear resets
 * every field, and copyOf hands out a snapshot.
 */
package com.synerel.sdk.vippms.control.callback;

import android.text.TextUtils;

import com.synerel.sdk.vippms.model.CouponItem;

import java.util.List;

/**
 * 所选择优惠券信息, type为PMS类型. couponType,
 *         favourableId, brandCoupon为API参数字段
 * 
 */
public class SelectPMSInfo implements Cloneable {

	/**
	 * 优惠券类型
	 */
	public String couponType;
	/**
	 * 打折优惠券ID
	 */
	public String favourableId;
	/**
	 * 品牌优惠券SN
	 */
	public String brandCoupon;

	/**
	 * @see CouponItem
	 */
	public List<CouponItem> selectedCoupon;

	/**
	 * 优惠券类型
	 */
	private VipPMSType type = VipPMSType.None;

	/**
	 * True only with a real type, a non-empty couponType and at least one of favourableId or
	 * brandCoupon; for example, with favourableId empty but brandCoupon filled it is still true.
	 */
	public boolean isValid() {
		return type != null && type != VipPMSType.None && !TextUtils.isEmpty(couponType)
				&& (!TextUtils.isEmpty(favourableId) || !TextUtils.isEmpty(brandCoupon));
	}

	public void setType(VipPMSType type) {
		// Null maps to None, so together with the field's default and clear, getType never returns
		// null.
		if (type == null) {
			this.type = VipPMSType.None;
		} else {
			this.type = type;
		}
	}

	public VipPMSType getType() {
		return type;
	}

	public void clear() {
		type = VipPMSType.None;
		couponType = null;
		favourableId = null;
		brandCoupon = null;
		selectedCoupon = null;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * 返回当前对象的一个副本, 复制失败时返回当前对象
	 * 
	 * @return
	 */
	public SelectPMSInfo copyOf() {
		// Object.clone is shallow, so the copy shares the selectedCoupon list with this object; if
		// cloning fails, this same instance is returned.
		SelectPMSInfo info = this;
		try {
			info = (SelectPMSInfo) this.clone();
		} catch (Exception e) {
		}
		return info;
	}
}
