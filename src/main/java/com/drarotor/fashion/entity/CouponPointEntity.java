/*
 * Carries one binding date string, which is empty rather than null by default.
 */
package com.drarotor.fashion.entity;

public class CouponPointEntity {


    public String binding_date = "";
    public CouponPointEntity() {

    }

}
