/*
 * Looks up host mappings for a given version. It builds a HostRouterParam, sends it through a new
 * HostRouterAPI, and parses the reply when the reply is non-null and validateMessage accepts it.
 * Any exception is printed and swallowed, so a null return covers every kind of failure.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.HostRouterAPI;
import com.jalsalia.sdk.middleware.model.HostRouterResult;
import com.jalsalia.sdk.middleware.param.HostRouterParam;
import com.jalsalia.sdk.util.JsonUtils;

public class HostRouterService extends BaseService {

	private HostRouterParam parem;
	private Context context;

	public HostRouterService(Context context) {
		this.context = context;
	}

	public HostRouterResult getHostRouterList(int version) {
		HostRouterResult hostRouterResult = null;
		parem = new HostRouterParam();
		HostRouterAPI hostApi = new HostRouterAPI(context);
		parem.setService("platform_domain_mapping_get");
		parem.setVersion(version);

		try {
			jsonData = hostApi.getHostRouter(parem);
			if (jsonData != null) {
				if (validateMessage(jsonData)) {
					hostRouterResult = (HostRouterResult) JsonUtils.parseJson2Obj(jsonData, HostRouterResult.class);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hostRouterResult;
	}
}
