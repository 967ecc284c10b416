package com.synerel.sdk.wallet.model.result;

import com.synerel.sdk.api.BaseResult;

/**
 * 设置支付密码及获取其验证码的返回结果，只关心成功与否。
 */
public class SetPasswordResult extends BaseResult<Object> {
}
