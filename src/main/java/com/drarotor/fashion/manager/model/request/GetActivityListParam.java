/*
 * Request parameters keyed by brand id, with page, page size and warehouse all held as strings.
 */
package com.drarotor.fashion.manager.model.request;

import com.synerel.sdk.api.BaseParam;

public class GetActivityListParam extends BaseParam {

	public String brand_id;
	public String page;
	public String page_size;
	public String warehouse;
}
