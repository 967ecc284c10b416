/*
 * Exposes the inherited code as a string and msg as the error text.
 */
package com.drarotor.fashion.business;

/**
 * 退货申请结果，失败时 msg 为原因。
 */
public class B2cReturnResponse extends BaseBusinessResponse {

    public String getCode() {
        return ("" + this.code);
    }

    public String getErrorMsg() {
        return msg;
    }
}
