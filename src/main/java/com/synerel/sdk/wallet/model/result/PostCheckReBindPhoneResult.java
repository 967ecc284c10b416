package com.synerel.sdk.wallet.model.result;

import com.synerel.sdk.api.BaseResult;

/**
 * 校验当前手机的返回结果，只关心成功与否。
 */
public class PostCheckReBindPhoneResult extends BaseResult<Object> {
}
