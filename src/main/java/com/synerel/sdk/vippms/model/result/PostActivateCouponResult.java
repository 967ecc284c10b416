package com.synerel.sdk.vippms.model.result;

import com.synerel.sdk.api.BaseResult;

/**
 * 激活优惠券结果，data不使用。
 */
public class PostActivateCouponResult extends BaseResult<Object> {
}
