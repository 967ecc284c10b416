/*
 * Typed result whose BaseResult payload is a HaitaoCouponList.
 */
package com.synerel.sdk.vippms.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.vippms.model.entity.HaitaoCouponList;

public class GetHaitaoCouponResult extends BaseResult<HaitaoCouponList> {
}
