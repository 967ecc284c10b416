package com.synerel.sdk.wallet.withdrawals.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.wallet.withdrawals.entity.BindCardVerifyCodeResultInfo;

/**
 * 返回数据为绑卡验证码的token。
 */
public class BindCardVerifyCodeResult extends BaseResult<BindCardVerifyCodeResultInfo> {
}
