/*
 * Request parameters holding an app name and a warehouse, both null until assigned.
 */
package com.drarotor.fashion.manager.model.request;

import com.synerel.sdk.api.BaseParam;

public class GetBulletinParam extends BaseParam {

	public String appName;
	public String warehouse;

}
