/*
 * Exposes the cancel reply's numeric code as text and its message from the base class.
 */
package com.drarotor.fashion.business;

/**
 * 取消专柜预约的结果，只有 code 和 msg。
 */
public class ReservationListCancelResponse extends BaseBusinessResponse {

    public String getCode() {
        return ("" + this.code);
    }

    public String getErrorMsg() {
        return msg;
    }
}
