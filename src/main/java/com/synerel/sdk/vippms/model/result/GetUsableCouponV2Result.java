package com.synerel.sdk.vippms.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.vippms.model.CouponListV2Info;

/**
 * 可用及不可用优惠券结果(新接口)。
 */
public class GetUsableCouponV2Result extends BaseResult<CouponListV2Info> {
}
