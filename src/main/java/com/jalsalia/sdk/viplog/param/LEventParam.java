package com.jalsalia.sdk.viplog.param;

/**
 * <b>类说明：行为（事件）log参数对象<br>
 * 不带page字段：上传时有page字段的记录会被当成页面log。
 */
public class LEventParam {

	/**行为名称*/
	public String activity;

	/**行为属性*/
	public String activity_propety;

	/**行为开始时间（毫秒）*/
	public String start_time;

	/**行为结束时间（毫秒）*/
	public String end_time;

	/**行为发生时所在页面的id（最近一次记录的页面）*/
	public String page_id;

	/**状态 1成功 0失败*/
	public String status;

	/**状态描述信息*/
	public String status_descrit;

	/**设备id*/
	public String mid;

	/**用户标识*/
	public String vipruid;

	/**客户端版本号*/
	public String app_version;

	/**客户端名称*/
	public String app_name;

	/** 所在仓库 */
	public String warehouse;

	/** 所在地区 */
	public String location;

	/**会话id*/
	public String session_id;
}
