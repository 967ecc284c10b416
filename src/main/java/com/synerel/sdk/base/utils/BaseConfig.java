package com.synerel.sdk.base.utils;

/**
 * SDK的基础配置：接口域名、应用名和来源。
 * <p>
 * 代码中写出的主机都是默认值。设置Java系统属性 backend（host:port）后，backend(url)把URL的
 * scheme://host[:port] 换成 http://host:port，DOMAIN也随之替换。
 */
public class BaseConfig {

	public static final String BACKEND_PROPERTY = "backend";

	/** 接口域名，末尾不带 "/" */
	public static String DOMAIN = backend("http://api.store.example");

	public static String APP_NAME = "zuida_android";

	public static String SOURCE = "android";

	/**
	 * 未设置backend属性时原样返回url；否则把url的scheme://host[:port]换成 "http://" + 属性值。
	 * 例如属性为 127.0.0.1:18080 时，"https://a.example/x?y=1" 变成 "http://127.0.0.1:18080/x?y=1"。
	 */
	public static String backend(String url) {
		String backend = System.getProperty(BACKEND_PROPERTY);
		if (backend == null || backend.length() == 0 || url == null)
			return url;
		int scheme = url.indexOf("://");
		if (scheme < 0)
			return url;
		int pathStart = url.length();
		for (char c : new char[] { '/', '?', '#' }) {
			int i = url.indexOf(c, scheme + 3);
			if (i >= 0 && i < pathStart)
				pathStart = i;
		}
		return "http://" + backend + url.substring(pathStart);
	}
}
