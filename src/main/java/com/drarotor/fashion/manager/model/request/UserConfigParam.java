/*
 * Request parameters that add no fields of their own beyond the base type.
 */
package com.drarotor.fashion.manager.model.request;

import com.synerel.sdk.api.BaseParam;

public class UserConfigParam extends BaseParam {

	public UserConfigParam() {
	}

}
