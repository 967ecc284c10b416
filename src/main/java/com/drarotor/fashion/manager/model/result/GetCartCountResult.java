/*
 * Binds the generic base result to the single-count payload type.
 */
package com.drarotor.fashion.manager.model.result;

import com.synerel.sdk.api.BaseResult;

public class GetCartCountResult extends BaseResult<GetCartCountEntity> {

}
