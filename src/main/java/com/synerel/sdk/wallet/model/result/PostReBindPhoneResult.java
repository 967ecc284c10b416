package com.synerel.sdk.wallet.model.result;

import com.synerel.sdk.api.BaseResult;

/**
 * 重新绑定手机的返回结果，只关心成功与否。
 */
public class PostReBindPhoneResult extends BaseResult<Object> {
}
