package com.synerel.sdk.vippms.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.vippms.model.CouponItem;

import java.util.List;

/**
 * 可用优惠券列表结果。
 */
public class GetUsableCouponResult extends BaseResult<List<CouponItem>> {
}
