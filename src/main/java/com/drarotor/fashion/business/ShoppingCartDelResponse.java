/*
 * Returns the delete reply's numeric code as text, and its message.
 */
package com.drarotor.fashion.business;

/**
 * 试衣袋删除结果，只有 code 和 msg。
 */
public class ShoppingCartDelResponse extends BaseBusinessResponse {

    public String getCode() {
        return ("" + this.code);
    }

    public String getMsg() {
        return msg;
    }
}
