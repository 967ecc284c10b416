/*
 * Result type whose payload is typed as HaitaoGoodsInfo; it adds no members of its own.
 */
package com.synerel.sdk.order.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.checkout.model.HaitaoGoodsInfo;

public class AddOrderGoodsResult extends BaseResult<HaitaoGoodsInfo>
{

}
