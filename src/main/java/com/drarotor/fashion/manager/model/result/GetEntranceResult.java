/*
 * Binds the generic base result to the ads, brands and categories payload.
 */
package com.drarotor.fashion.manager.model.result;

import com.synerel.sdk.api.BaseResult;

public class GetEntranceResult extends BaseResult<EntranceEntity> {

}
