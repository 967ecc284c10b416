/*
 * Binds the generic base result to Object, since no typed payload is declared.
 */
package com.drarotor.fashion.manager.model.result;

import com.synerel.sdk.api.BaseResult;

public class UpdateUserInfoResult extends BaseResult<Object> {

}
