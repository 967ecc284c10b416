package com.jalsalia.sdk.viplog.param;

/**
 * <b>类说明：页面/活动log参数对象<br>
 */
public class LPageParam extends LBaseParam {

	/**页面id(页面唯一标识，用来维护，PM提供)*/
	public String page_id;

	/**页面属性（页面类型）（ Main:主会场，   Activity:H5活动页   ）*/
	public String page_propety;

	/**页面开始时间（格式 YYYY-MM-DDD hh24:mi:ss.ms ）*/
	public String page_start_time;

	/**页面来源（ 0: 外链     1：扫一扫   ，默认-99无来源位置）*/
	public int page_origin = -99;

	/**API状态*/
	public String status;

	/**返回商品状态描述信息*/
	public String status_descrit;

	/**vipshopid ，用户标识*/
	public String vipruid;

	/**用户类别：注册用户  ；注册+下载用户  ；…（PM提供注册类型 ）*/
	public String user_class;

	/**用户所属分组(渠道分组、新老用户分组、其他定义的用户分组信息)*/
	public String user_group;

	/**客户端版本号*/
	public String app_version;

	/**客户端名称*/
	public String app_name;

	/** 所在仓库（call api 入参带的）*/
	public String warehouse;

	/** 其他信息（call api 入参带的，包含经度，纬度） */
	public String location;
}
