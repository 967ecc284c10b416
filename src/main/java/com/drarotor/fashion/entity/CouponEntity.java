/*
 * Holds one coupon with its code, scope label, text, validity times and cart flag, plus view flags
 * for selected, expired and first-expired state. It can travel through a Parcel or through Java
 * serialization. The Parcel form writes five strings and an int, then packs the three flags into
 * one boolean array. isShow and selected are not part of it.
 */
package com.drarotor.fashion.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * @ClassName: CouponEntity
 * @Description: 优惠券coupon
 */
public class CouponEntity implements Serializable, Parcelable {

    private boolean isSelected = false;
    private boolean isExpired = false;//true 表示已过期
    private boolean isFirstExpiredCoupon = false;

    /**
     * Not written to the Parcel, so a copy rebuilt from a Parcel starts with false.
     */
    private boolean isShow = false;

    private String code;
    private String scope_label;
    private String description;
    private String start_time;
    private String end_time;
    private int can_apply_to_cart;
    private int selected;

    public CouponEntity() {

    }

    public CouponEntity(Parcel p) {
        code = p.readString();
        scope_label = p.readString();
        description = p.readString();
        start_time = p.readString();
        end_time = p.readString();
        can_apply_to_cart = p.readInt();
        // The array length must match the three flags written by writeToParcel.
        // Parcel.readBooleanArray throws a RuntimeException when the stored length differs.
        boolean[] ary = new boolean[3];
        p.readBooleanArray(ary);
        isSelected = ary[0];
        isExpired = ary[1];
        isFirstExpiredCoupon = ary[2];
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel p, int flags) {
        p.writeString(code);
        p.writeString(scope_label);
        p.writeString(description);
        p.writeString(start_time);
        p.writeString(end_time);
        p.writeInt(can_apply_to_cart);
        // Index order 0 = selected, 1 = expired, 2 = first expired; the constructor reads them
        // back by the same indexes.
        boolean[] ary = new boolean[3];
        ary[0] = isSelected;
        ary[1] = isExpired;
        ary[2] = isFirstExpiredCoupon;
        p.writeBooleanArray(ary);
    }

    public static final Creator<CouponEntity> CREATOR = new Creator<CouponEntity>() {
        public CouponEntity createFromParcel(Parcel p) {
            return new CouponEntity(p);
        }

        public CouponEntity[] newArray(int size) {
            return new CouponEntity[size];
        }
    };

    public void setIsFirstExpiredCoupon(boolean isFirst) {
        this.isFirstExpiredCoupon = isFirst;
    }

    public boolean getIsFirstExpiredCoupon() {
        return isFirstExpiredCoupon;
    }

    public void setIsExpired(boolean isExpired) {
        this.isExpired = isExpired;
    }

    public boolean getIsExpired() {
        return isExpired;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getScope_label() {
        return scope_label;
    }

    public void setScope_label(String scope_label) {
        this.scope_label = scope_label;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getCan_apply_to_cart() {
        return can_apply_to_cart;
    }

    public void setCan_apply_to_cart(int can_apply_to_cart) {
        this.can_apply_to_cart = can_apply_to_cart;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    @Override
    public String toString() {
        // Prints only isSelected, so two coupons with different codes give the same text.
        return "CouponEntity{" +
                ", isSelected=" + isSelected +
                '}';
    }

}
