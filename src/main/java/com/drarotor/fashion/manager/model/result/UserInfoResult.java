/*
 * Binds the generic base result to the user profile payload type.
 */
package com.drarotor.fashion.manager.model.result;

import com.synerel.sdk.api.BaseResult;

public class UserInfoResult extends BaseResult<UserInfoEntity> {

}
