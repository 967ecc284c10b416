/*
 * Binds the generic base result to the brand list payload type.
 */
package com.drarotor.fashion.manager.model.result;

import com.synerel.sdk.api.BaseResult;

public class BrandsListResult extends BaseResult<BrandsListEntity> {

}
