/*
 * Binds BaseResult's payload type to Object, adding no members of its own.
 */
package com.synerel.sdk.wallet.model.result;

import com.synerel.sdk.api.BaseResult;

public class PostCheckLoginPasswordResult extends BaseResult<Object> {
}
