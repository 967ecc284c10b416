/*
 * Binds the generic base result to the bulletin list payload type.
 */
package com.drarotor.fashion.manager.model.result;

import com.synerel.sdk.api.BaseResult;

public class GetBulletinResult extends BaseResult<BulletinListEntity> {

}
