/*
 * Binds the generic base result to the four-field version payload type.
 */
package com.drarotor.fashion.manager.model.result;

import com.synerel.sdk.api.BaseResult;

public class CheckVersionResult extends BaseResult<CheckVersionEntity> {

}
