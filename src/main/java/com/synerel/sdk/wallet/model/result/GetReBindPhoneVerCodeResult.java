package com.synerel.sdk.wallet.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.wallet.model.entity.ReBindPhoneTokenInfo;

/**
 * 返回数据为提交重新绑定时要带上的ReBindPhoneTokenInfo。
 */
public class GetReBindPhoneVerCodeResult extends BaseResult<ReBindPhoneTokenInfo> {
}
