package com.synerel.sdk.vippms.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.vippms.model.GiftCardInfo;

/**
 * 礼品卡结果。
 */
public class GetGiftCardResult extends BaseResult<GiftCardInfo> {
}
