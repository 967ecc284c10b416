/*
 * Binds the generic base result to the five-string settings payload type.
 */
package com.drarotor.fashion.manager.model.result;

import com.synerel.sdk.api.BaseResult;

public class UserConfigResult extends BaseResult<UserConfigEntity> {

}
