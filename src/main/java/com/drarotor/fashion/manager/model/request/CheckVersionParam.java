/*
 * Request parameters holding a device string and a version string, both initially null.
 */
package com.drarotor.fashion.manager.model.request;

import com.synerel.sdk.api.BaseParam;

public class CheckVersionParam extends BaseParam {

	public String device;
	public String version;

}
