/*
 * Binds the generic base result to the activity list payload type.
 */
package com.drarotor.fashion.manager.model.result;

import com.synerel.sdk.api.BaseResult;

public class GetActivityListResult extends BaseResult<ActivityListEntity> {

}
