/*
 * Request parameters holding version, app name, width, height and warehouse, each passed as a
 * string rather than a number.
 */
package com.drarotor.fashion.manager.model.request;

import com.synerel.sdk.api.BaseParam;

public class GetEntranceParam extends BaseParam {

	public String version;
	public String appName;
	public String width;
	public String height;
	public String warehouse;

}
