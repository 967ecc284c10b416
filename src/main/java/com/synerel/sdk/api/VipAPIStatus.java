/*
 * Mutable failure record: code() and message() overwrite the fields and return the same object for
 * chaining, and toString yields only the message, which may be null.
 */
package com.synerel.sdk.api;

/**
 * 接口失败时的状态：业务code（或网络错误码）和提示信息。
 */
public class VipAPIStatus {

	private int code;

	private String message;

	public VipAPIStatus(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public VipAPIStatus code(int code) {
		this.code = code;
		return this;
	}

	public VipAPIStatus message(String message) {
		this.message = message;
		return this;
	}

	@Override
	public String toString() {
		return message;
	}
}
