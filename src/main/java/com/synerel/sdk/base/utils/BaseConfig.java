/*
 * Holds global SDK settings and rewrites service URLs when the backend system property is set.
 */
package com.synerel.sdk.base.utils;

/**
 * SDK的基础配置：接口域名、应用名和来源。
 * <p>
 * 代码中写出的主机都是默认值。设置Java系统属性 backend（host:port）后，backend(url)把URL的
 * scheme://host[:port] 换成 http://host:port，DOMAIN也随之替换；MQTT地址（tcp://）换成
 * tcp://host:(port+1)，即替身后台在其端口之后启动的broker。
 */
public class BaseConfig {

	/**
	 * The property is read on each backend() call, but DOMAIN is computed once when the class
	 * loads, so the property must be set before first use.
	 */
	public static final String BACKEND_PROPERTY = "backend";

	/** 接口域名，末尾不带 "/" */
	public static String DOMAIN = backend("http://api.store.example");

	public static String APP_NAME = "zuida_android";

	public static String SOURCE = "android";

	/**
	 * 未设置backend属性时原样返回url；否则把url的scheme://host[:port]换成 "http://" + 属性值。
	 * 例如属性为 127.0.0.1:18080 时，"https://a.example/x?y=1" 变成 "http://127.0.0.1:18080/x?y=1"，
	 * "tcp://gw.example:1883" 变成 "tcp://127.0.0.1:18081"。
	 */
	public static String backend(String url) {
		String backend = System.getProperty(BACKEND_PROPERTY);
		if (backend == null || backend.length() == 0 || url == null)
			return url;
		int scheme = url.indexOf("://");
		if (scheme < 0)
			return url;
		// The host part runs from just after "://" to the first '/', '?' or '#', or to the end of
		// the string.
		int pathStart = url.length();
		for (char c : new char[] { '/', '?', '#' }) {
			int i = url.indexOf(c, scheme + 3);
			if (i >= 0 && i < pathStart)
				pathStart = i;
		}
		// 后台自己给出的TLS主机（属性backend.tls，如权限里的登录域名）已是后台，原样保留
		if (url.substring(scheme + 3, pathStart).equals(System.getProperty("backend.tls")))
			return url;
		if (url.startsWith("tcp://")) {
			int colon = backend.lastIndexOf(':');
			// The text after the last colon must be an integer or parseInt throws; with backend
			// h:9000 a tcp URL gets port 9001 and keeps its original path.
			return "tcp://" + backend.substring(0, colon + 1)
					+ (Integer.parseInt(backend.substring(colon + 1)) + 1) + url.substring(pathStart);
		}
		return "http://" + backend + url.substring(pathStart);
	}
}
