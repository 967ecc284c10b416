/*
 * Turns a parameter object and an APIConfig URL into an AQuery request, then maps the raw response
 * onto a VipAPICallback call. request builds the AjaxCallback, chooses query string or form
 * parameters, applies the system proxy and starts it. The AjaxCallback forwards the response to
 * onResponse, on the callback's handler thread when one is given. onResponse handles transport
 * failure, JSON parsing, the token-error broadcast and the code check in that order.
 */
package com.synerel.sdk.api;

import android.net.Proxy;
import android.os.Handler;
import android.os.Looper;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.Constants;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;

import java.util.Map;

/**
 * 通过AQuery异步请求接口，结果在主线程回调。
 * <p>
 * 请求参数为参数对象的字段（见ParametersUtils）；返回用Gson解析成结果类（BaseResult的子类）。
 * get/post：code为200时回调onSuccess(data)，其他code回调onFailed(code, msg)。
 * commonGet：只要解析成功就回调onSuccess(整个结果对象)，由调用方自己判断code。
 * 网络错误或解析失败都回调onFailed。回调带networkHandler时，结果投递到该Handler的线程。
 */
public class AQueryCallbackUtil {

	/**
	 * 为true时请求不走系统代理（WAP网络下的运营商代理），直接连接目标主机。
	 */
	public static boolean skipSmartRoute = false;

	public static final int CODE_OK = 200;

	/**
	 * 用户token失效的返回码，收到时发出本地广播 ACTION_TOKEN_ERROR
	 */
	public static final int CODE_TOKEN_ERROR = 403;

	public static final String ACTION_TOKEN_ERROR = "api_token_error";

	/**
	 * One Gson instance is shared by every response; Gson instances are thread-safe, so handlers
	 * on different threads can use it.
	 */
	private static final Gson gson = new Gson();

	public static void get(String url, Object param, Class<? extends BaseResult> resultClass,
			VipAPICallback callback) {
		request(url, param, resultClass, callback, false, false);
	}

	public static void post(String url, Object param, Class<? extends BaseResult> resultClass,
			VipAPICallback callback) {
		request(url, param, resultClass, callback, true, false);
	}

	/**
	 * resultClass need not extend BaseResult here; when it does not, no token broadcast is
	 * possible and the caller gets the parsed object as is.
	 */
	public static void commonGet(String url, Object param, Class<?> resultClass, VipAPICallback callback) {
		request(url, param, resultClass, callback, false, true);
	}

	private static void request(String url, Object param, final Class<?> resultClass,
			final VipAPICallback callback, boolean post, final boolean common) {
		// Parameters are taken from the object's fields once, before the request starts.
		ParametersUtils parameters = new ParametersUtils(param);
		AjaxCallback<String> cb = new AjaxCallback<String>() {
			@Override
			public void callback(String url, final String json, final AjaxStatus status) {
				Handler handler = callback.getNetworkHandler();
				// Calls straight through when no handler is set or the AQuery callback already
				// runs on the handler's looper, avoiding an extra post; otherwise the result hops
				// to the handler's thread.
				if (handler == null || handler.getLooper() == Looper.myLooper()) {
					onResponse(json, status, resultClass, callback, common);
				} else {
					handler.post(new Runnable() {
						@Override
						public void run() {
							onResponse(json, status, resultClass, callback, common);
						}
					});
				}
			}
		};
		if (post) {
			// POST sends each field as a form parameter instead of in the URL.
			cb.url(url).method(Constants.METHOD_POST);
			for (Map.Entry<String, String> entry : parameters.getParams().entrySet()) {
				cb.param(entry.getKey(), entry.getValue());
			}
		} else {
			// GET appends getReqURL() to the endpoint URL instead of setting params.
			cb.url(url + parameters.getReqURL()).method(Constants.METHOD_GET);
		}
		cb.type(String.class);
		// The proxy is read at every request, so a network change between requests is followed;
		// null means no system proxy is set.
		String proxyHost = Proxy.getDefaultHost();
		if (!skipSmartRoute && proxyHost != null) {
			cb.proxy(proxyHost, Proxy.getDefaultPort());
		}
		new AQuery(BaseApplication.getAppContext()).ajax(cb);
	}

	private static void onResponse(String json, AjaxStatus status, Class<?> resultClass,
			VipAPICallback callback, boolean common) {
		// A null body means the transport failed, so AjaxStatus's code and message are reported as
		// they are.
		if (json == null) {
			callback.onFailed(new VipAPIStatus(status.getCode(), status.getMessage()));
			return;
		}
		Object result;
		try {
			// JsonSyntaxException is a subclass of JsonParseException, so malformed JSON lands
			// here; Gson also returns null for an empty body, which the check below handles.
			result = gson.fromJson(json, resultClass);
		} catch (JsonParseException e) {
			result = null;
		}
		if (result == null) {
			callback.onFailed(new VipAPIStatus(AjaxStatus.TRANSFORM_ERROR, "数据解析失败"));
			return;
		}
		// For get and post the result class extends BaseResult, so baseResult is never null on the
		// non-common branches below; commonGet may parse other types.
		BaseResult<?> baseResult = result instanceof BaseResult ? (BaseResult<?>) result : null;
		if (baseResult != null && baseResult.code == CODE_TOKEN_ERROR) {
			// The broadcast goes out before the callback, and get or post callers still receive
			// onFailed with 403. Example: {"code":403,"msg":"x"} via post sends
			// ACTION_TOKEN_ERROR, then onFailed(403, "x").
			LocalBroadcasts.sendLocalBroadcast(ACTION_TOKEN_ERROR);
		}
		if (common) {
			callback.onSuccess(result);
		} else if (baseResult.code == CODE_OK) {
			// Only data is handed on; code and msg are dropped on success.
			callback.onSuccess(baseResult.data);
		} else {
			callback.onFailed(new VipAPIStatus(baseResult.code, baseResult.msg));
		}
	}
}
