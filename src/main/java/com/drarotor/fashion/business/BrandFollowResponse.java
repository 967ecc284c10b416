package com.drarotor.fashion.business;

/**
 * 关注或取消关注品牌的结果，只有 code 和 msg。
 */
public class BrandFollowResponse extends BaseBusinessResponse {

    public String getCode() {
        return ("" + this.code);
    }
}
