/*
 * Three-outcome callback; only onFailed carries data, a message string.
 */
package com.drarotor.fashion.httpclient;

/**
 * AsyncHttpClient 请求结果的回调，均在主线程调用
 */
public interface ResponseHandler {

    void onSuccess();

    void onFailed(String msg);

    void onCanceled();
}
