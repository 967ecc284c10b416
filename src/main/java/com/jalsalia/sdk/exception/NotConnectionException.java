/*
 * Always passes the fixed message "NOT_CONNECTION" up to JalsaLiaException.
 */
package com.jalsalia.sdk.exception;

/**
 * 没有网络连接
 */
public class NotConnectionException extends JalsaLiaException {

	public NotConnectionException() {
		super("NOT_CONNECTION");
	}

}
