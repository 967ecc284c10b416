package com.synerel.sdk.wallet.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.wallet.model.entity.CheckRebindPhoneTokenInfo;

/**
 * 返回数据为校验当前手机时要带上的CheckRebindPhoneTokenInfo。
 */
public class GetCheckRebindPhoneVerCodeResult extends BaseResult<CheckRebindPhoneTokenInfo> {
}
