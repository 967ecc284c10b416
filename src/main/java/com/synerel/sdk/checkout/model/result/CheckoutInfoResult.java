package com.synerel.sdk.checkout.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.checkout.model.CheckoutInfo;

/**
 * 结算金额信息的返回
 */
public class CheckoutInfoResult extends BaseResult<CheckoutInfo> {
}
