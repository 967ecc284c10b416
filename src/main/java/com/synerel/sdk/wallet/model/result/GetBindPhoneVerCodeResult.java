package com.synerel.sdk.wallet.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.wallet.model.entity.BindPhoneTokenInfo;

/**
 * 返回数据为提交绑定时要带上的BindPhoneTokenInfo。
 */
public class GetBindPhoneVerCodeResult extends BaseResult<BindPhoneTokenInfo> {
}
