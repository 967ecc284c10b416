/*
 * Generic response holder: status code, message and a typed data payload.
 */
package com.synerel.sdk.api;

/**
 * 接口返回的统一结构：{"code":int,"msg":String,"data":T}，code为200表示成功。
 */
public class BaseResult<T> {

	public int code;

	public String msg;

	public T data;
}
