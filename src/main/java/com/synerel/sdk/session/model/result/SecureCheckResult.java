/*
 * Response wrapper carrying a SecureCheckInfo for SessionManager.secureCheck.
 */
package com.synerel.sdk.session.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.session.model.entity.SecureCheckInfo;

public class SecureCheckResult extends BaseResult<SecureCheckInfo> {
}
