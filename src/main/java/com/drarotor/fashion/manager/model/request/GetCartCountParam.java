/*
 * Request parameters with a single warehouse field, left null until a caller sets it.
 */
package com.drarotor.fashion.manager.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class GetCartCountParam extends VipBaseSecretParam {

	public String warehouse;

}
