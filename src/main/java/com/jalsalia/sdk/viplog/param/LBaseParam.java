package com.jalsalia.sdk.viplog.param;

/**
 * <b>类说明：页面log参数的公共部分<br>
 */
public class LBaseParam {

	/**页面名称*/
	public String page;

	/**设备id*/
	public String mid;

	/**会话id（每次启动生成）*/
	public String session_id;
}
