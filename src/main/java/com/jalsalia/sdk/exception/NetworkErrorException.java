/*
 * Passes the given message up to JalsaLiaException unchanged.
 */
package com.jalsalia.sdk.exception;

/**
 * 网络请求失败（如HTTP状态不是200）
 */
public class NetworkErrorException extends JalsaLiaException {

	public NetworkErrorException(String errmsg) {
		super(errmsg);
	}

}
