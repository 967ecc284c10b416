package com.jalsalia.sdk.util;

import com.synerel.sdk.base.utils.BaseConfig;

/**
 * 推送服务地址。注册和收取消息的地址后面直接拼参数，所以以 "?" 结尾。
 */
public class Constants {

	/** MQTT长连接地址 */
	public static final String NOTIFICATION_MQTT_HOST = BaseConfig.backend("tcp://gw.push.example:18080");

	/** 设备注册 */
	public static final String NOTIFICATION_REGISTER = BaseConfig
			.backend("http://push-gateway.example/apns/device_reg?");

	/** 拉取单条消息（pull模式） */
	public static final String NOTIFICATION_RECEIVE_LINK = BaseConfig
			.backend("http://push-gateway.example/apns/get_single_msg?");

	/** 读取推送模式（pull/auto） */
	public static final String NOTIFICATION_GET_PUSH_MODE = BaseConfig
			.backend("http://push-gateway.example/apns/get_push_mode");
}
