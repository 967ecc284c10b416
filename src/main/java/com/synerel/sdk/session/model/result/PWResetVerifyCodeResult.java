/*
 * Response wrapper carrying a PWResetVerifyCodeInfo for SessionManager.getPWResetVerifyCode.
 */
package com.synerel.sdk.session.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.session.model.entity.PWResetVerifyCodeInfo;

public class PWResetVerifyCodeResult extends BaseResult<PWResetVerifyCodeInfo> {
}
