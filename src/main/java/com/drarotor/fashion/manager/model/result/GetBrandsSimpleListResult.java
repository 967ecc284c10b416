/*
 * Binds the generic base result to the special and common brand groups payload.
 */
package com.drarotor.fashion.manager.model.result;

import com.synerel.sdk.api.BaseResult;

public class GetBrandsSimpleListResult extends BaseResult<BrandsSimpleListEntity> {

}
