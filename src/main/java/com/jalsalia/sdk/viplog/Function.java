/*
 * Network side of log upload: a switchable connectivity check, debug logging helpers, and
 * AqueryGet, an IUploader that sends one stored log record. upload reads a
 * Get_DB_Strategy.LogDatas, flattens its JSON into string parameters, picks a service name from
 * the keys the record has, adds a repeat flag and sends it. Push records go to their own URL by
 * GET, error records by form POST, and the rest by GET with parameters in the query string. status
 * and extra read the reply's result code, statistics counts page and event records in memory and
 * flushes them to preferences every fifty calls, and onEnd flushes whatever remains.
 */
package com.jalsalia.sdk.viplog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Proxy;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.util.AQUtility;
import com.blueware.agent.android.instrumentation.HttpInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.jalsalia.sdk.exception.NetworkErrorException;
import com.synerel.sdk.base.utils.Md5Util;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.util.Utils;
import com.jalsalia.sdk.viplog.mechanism.data.Get_DB_Strategy;
import com.jalsalia.sdk.viplog.param.LEventParam;
import com.jalsalia.sdk.viplog.param.LPageParam;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerPNames;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Function {
	/**
	 * Lets the host supply a connectivity test; isConnected asks it when one is set.
	 */
	public static interface IConnector {
		public boolean isConnected();
	}

	private static IConnector statuser;

	public static boolean isConnected() {
		// With no detector registered, the network is reported as connected.
		return statuser != null ? statuser.isConnected() : true;
	}

	public static void setNetDetector(IConnector status) {
		statuser = status;
	}

	public static void log(String info) {
		if (SdkConfig.self().isDebug())
			MyLog.info(LogConfig.LOGCAT_TAG, info);
	}

	public static void log_push(String info) {
		if (SdkConfig.self().isDebug())
			MyLog.info("push_log", info);
	}

	public interface IUploader {
		public Object upload(Object log) throws Exception;

		public void statistics(Object log);

		public boolean status(Object result) throws Exception;

		public String extra(Object result) throws Exception;

		public void onEnd();
	}

	public static class AqueryGet implements Function.IUploader {

		public static final String RESULT_KEY = "result";

		/**
		 * Flush threshold: because the check compares the value before the increment with 49,
		 * counters are written out on the 50th call.
		 */
		private final int MAX_TIMES = 49;

		/**
		 * Per-instance counts of page and event records not yet added to the stored totals.
		 */
		private int page_times = 0, active_times = 0;

		private static final @SuppressLint("SimpleDateFormat")
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		/**
		 * Outcome labels returned by extra; setRepeat compares a record's extra with REPEAT to
		 * choose the repeat flag.
		 */
		private final String FAIL = "fail";
		private final String SUC = "suc";
		private final String REPEAT = "repeat";

		private Context context;

		public AqueryGet(Context context) {
			this.context = context;
		}

		private static void logField(String key, String value) {
			if (LogConfig.DEBUG) {
				// Keys ending in "time" are formatted as dates from epoch milliseconds.
				if (key.endsWith("time")) {
					Function.log(new StringBuilder(key)
							.append(getValueSpace(key)).append(":   ")
							.append(getDateString(value)).toString());
				} else {
					Function.log(new StringBuilder(key)
							.append(getValueSpace(key)).append(":   ")
							.append(value).toString());
				}
			}
		}

		/**
		 * Prints a heading picked by the first matching key, for debug output only.
		 */
		private static void logTitle(JSONObject jo) {
			if (LogConfig.DEBUG) {
				if (jo.has("page")) {
					Function.log("页面:  " + jo.optString("page"));
				} else if (jo.has("page_name")) {
					Function.log("自动页面:  " + jo.optString("page_name"));
				} else if (jo.has("activity")) {
					Function.log("行为:  " + jo.optString("activity"));
				} else if (jo.has("app_create_time")) {
					Function.log("启动");
				} else if (jo.has("startup_time")) {
					Function.log("自动启动");
				} else if (jo.has("exception_type")) {
					Function.log("异常:  " + jo.optString("exception_type"));
				}
				Function.log(".");
			}
		}

		/**
		 * Pads the key out to column 25; e.g. "page" (4 chars) gets 21 spaces, and keys of 25
		 * chars or more get none.
		 */
		private static String getValueSpace(String key) {
			StringBuilder sb = new StringBuilder(25);
			for (int i = 0; i < 25 - key.length(); i++)
				sb.append(' ');
			return sb.toString();
		}

		private static String getDateString(String value) {
			String s = null;
			try {
				// A non-numeric value yields null rather than failing the log line.
				s = sdf.format(new Date(Long.valueOf(value)));
			} catch (NumberFormatException e) {
			}
			return s;
		}

		public Object upload(Object log) throws Exception {
			Object rtv = null;
			// Any other input type is ignored and null is returned, which status and extra treat
			// as failure.
			if (log instanceof Get_DB_Strategy.LogDatas) {
				Get_DB_Strategy.LogDatas datas = (Get_DB_Strategy.LogDatas) log;
				JSONObject jo = JSONObjectInstrumentation.init(datas.data);

				logTitle(jo);

				Map<String, String> params = new HashMap<String, String>();
				Iterator<?> it = jo.keys();
				while (it.hasNext()) {
					String key = (String) it.next();
					// Every top-level value is sent as its string form.
					String value = jo.getString(key);
					params.put(key, value);
					logField(key, value);
				}
				// service and repeat are put after the record's own keys, so they overwrite fields
				// of the same name.
				setService(params, jo);
				setRepeat(params, datas.extra);
				rtv = send(context, params);
			}
			return rtv;
		}

		/**
		 * The first matching key wins, checked in the order below; a record with none of these
		 * keys gets no service parameter.
		 */
		private void setService(Map<String, String> params, JSONObject jo) {
			if (jo.has("page")) {
				params.put("service", "mobile.page.logger");
			} else if (jo.has("page_name")) {
				params.put("service", "mobile.page.auto.logger");
			} else if (jo.has("activity")) {
				params.put("service", "mobile.activityinfo.logger");
			} else if (jo.has("exception_type")) {
				params.put("service", "mobile.error.logger");
			} else if (jo.has("startup_time")) {
				params.put("service", "mobile.startup.auto.logger");
			} else if (jo.has("app_create_time")) {
				params.put("service", "mobile.clientbaseinfo.logger");
			}
		}

		private void setRepeat(Map<String, String> params, String extra) {
			if (REPEAT.equals(extra)) {
				params.put("repeat", "1");
			} else
				params.put("repeat", "0");
		}

		/**
		 * A push_url field is used as the whole URL. Otherwise the configured prefix is followed
		 * by every parameter as &key=value, with values UTF-8 URL-encoded, keys left as is, and
		 * pairs in HashMap order.
		 */
		private String getLogReqURL(Map<String, String> params) {
			String reqURL = null;
			if (params.containsKey("push_url")) {
				reqURL = params.get("push_url");
				Function.log_push(reqURL);
				Function.log(".");
				Function.log(reqURL);
			} else {
				reqURL = null;
				StringBuilder urlBuilder = new StringBuilder();
				Iterator<?> iter = params.entrySet().iterator();
				urlBuilder.append(SdkConfig.self().getApiVipLogUrlPrefix());
				while (iter.hasNext()) {
					Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter.next();
					Object key = entry.getKey();
					Object val = entry.getValue();
					try {
						urlBuilder.append("&").append(key).append("=")
								.append(URLEncoder.encode(String.valueOf(val),
										"utf-8"));
					} catch (UnsupportedEncodingException e) {
						urlBuilder.append("&").append(key).append("=")
								.append(val);
					}
				}
				// The first "&" becomes "?"; e.g. prefix P with a=1 and b=2 gives "P?a=1&b=2",
				// though pair order may vary.
				if (urlBuilder.length() != 0) {
					int first = urlBuilder.indexOf("&");
					if (first > 0)
						urlBuilder.replace(first, first + 1, "?");
					reqURL = urlBuilder.toString();
				}
				Function.log(".");
				Function.log(reqURL);
			}
			return reqURL;
		}

		private void makeSign(Map<String, String> params, String secretKey,
				String charset) {
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			byte[] array = null;
			try {
				Iterator<String> it = params.keySet().iterator();
				while (it.hasNext()) {
					String key = it.next();
					byteStream.write(params.get(key).getBytes(charset));
				}
				byteStream.write(secretKey.getBytes(charset));
				array = byteStream.toByteArray();
				byteStream.close();
			} catch (UnsupportedEncodingException e) {
			} catch (IOException e2) {
			}
			String sign = Md5Util.makeMd5Sum(array);
			params.put("api_sign", sign);
		}

		/**
		 * When page_times is 49 before the increment (the 50th page record), it becomes 50, is
		 * added to the stored PAGE_TIME total and is reset to 0; event records work the same way
		 * with ACTIVITY_TIME.
		 */
		public void statistics(Object log) {
			if (log instanceof LPageParam) {
				if (page_times++ >= MAX_TIMES) {
					long times = LogConfig.getValueByKey(context,
							LogConfig.PAGE_TIME, Long.class);
					LogConfig.addConfigInfo(context, LogConfig.PAGE_TIME,
							page_times + times);
					page_times = 0;
				}
			} else if (log instanceof LEventParam) {
				if (active_times++ >= MAX_TIMES) {
					long times = LogConfig.getValueByKey(context,
							LogConfig.ACTIVITY_TIME, Long.class);
					LogConfig.addConfigInfo(context, LogConfig.ACTIVITY_TIME,
							active_times + times);
					active_times = 0;
				}
			}
		}

		/**
		 * Reports success only when the reply is a JSON string whose result field is exactly "1".
		 */
		public boolean status(Object result) throws Exception {
			return result instanceof String ? "1".equals(JSONObjectInstrumentation
					.init((String) result).optString(RESULT_KEY)) : false;
		}

		/**
		 * Maps the result code. "1" gives SUC, other codes starting with 1, 3 or 4, such as "302",
		 * give REPEAT, and anything else, including a missing result or a non-string reply, gives
		 * FAIL.
		 */
		public String extra(Object result) throws Exception {
			if (result instanceof String) {
				String code = JSONObjectInstrumentation.init((String) result)
						.optString(RESULT_KEY);
				if (code != null) {
					if ("1".equals(code))
						return SUC;
					else if (code.startsWith("1") || code.startsWith("3")
							|| code.startsWith("4"))
						return REPEAT;
				}
			}
			return FAIL;
		}

		private String send(Context context, Map<String, String> params)
				throws Exception {
			String result = null;
			// A push record is fetched from its own URL, and any non-null reply is replaced by
			// {"result":1}, so status reports success whatever the body says.
			if (params.containsKey("push_url")) {
				result = doget(context, params.get("push_url"));
				if (result != null) {
					Function.log_push(result);
					JSONObject jo = new JSONObject();
					jo.put("result", 1);
					result = JSONObjectInstrumentation.toString(jo);
				}
			} else {
				// Error records are posted, so their long fields travel in the body; all other
				// records go by GET.
				if ("mobile.error.logger"
						.equals(params.get("service"))) {
					result = dopost(context, params);
				} else
					result = doget(context, getLogReqURL(params));
			}
			Function.log(result);
			Function.log("-----------------------------------------------------------");
			Function.log(".");
			return result;
		}

		/**
		 * Runs a blocking request with a 15 second timeout and one retry, routed through the
		 * system proxy on WAP connections. Any status other than 200 raises NetworkErrorException,
		 * and the AQuery instance is dismissed in finally whether the call succeeds or throws.
		 */
		private String doget(Context context, String url) throws Exception {
			AQuery aq = null;
			try {
				aq = new AQuery(context);
				AjaxCallback<String> cb = new AjaxCallback<String>();
				if (Utils.isWap())
					cb.proxy(Proxy.getDefaultHost(), Proxy.getDefaultPort());
				cb.header("Cache-Control", "max-age=0");
				cb.header("Accept-Language", "zh-cn");
				cb.header("User-Agent",
						"Mozilla/5.0 (iPad; CPU OS 6_1 like Mac OS X) AppleWebKit/536.26 (KHTML, like Gecko) Version/6.0 Mobile/10B141 Safari/8536.25");
				cb.header("Accept-Encoding", "gzip, deflate");
				cb.timeout(15000);
				cb.retry(1);
				cb.url(url).type(String.class);
				aq.sync(cb);
				if (cb.getStatus().getCode() == 200) {
					String content = cb.getResult().trim();
					return content;
				} else {
					throw new NetworkErrorException("http status:"
							+ cb.getStatus().getCode());
				}
			} catch (Exception e) {
				AQUtility.debug(e);
				throw e;
			} finally {
				if (!Utils.isNull(aq)) {
					aq.dismiss();
				}
			}
		}

		private String dopost(Context context, Map<String, String> params)
				throws Exception {
			// Moves the seven error fields out of params into the form body, so the query string
			// built next carries only what remains, such as service and repeat.
			List<NameValuePair> postParam = new ArrayList<NameValuePair>();
			postParam.add(new BasicNameValuePair("stack_trace", params
					.remove("stack_trace")));
			postParam.add(new BasicNameValuePair("interface", params
					.remove("interface")));
			postParam.add(new BasicNameValuePair("event_time", params
					.remove("event_time")));
			postParam.add(new BasicNameValuePair("exception_type", params
					.remove("exception_type")));
			postParam.add(new BasicNameValuePair("triggertime", params
					.remove("triggertime")));
			postParam.add(new BasicNameValuePair("userid", params
					.remove("userid")));
			postParam
					.add(new BasicNameValuePair("mid", params.remove("mid")));

			HttpPost httpRequest = new HttpPost(getLogReqURL(params));
			// A new client is made for each post and its connection manager is shut down in
			// finally, so no connection outlives the call.
			HttpClient httpClient = createHttpClient();
			HttpResponse httpResponse = null;
			String strResult;

			try {
				httpRequest.setEntity(new UrlEncodedFormEntity(postParam, "UTF-8"));
				httpResponse = HttpInstrumentation.execute(httpClient, httpRequest);
				strResult = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			} finally {
				httpClient.getConnectionManager().shutdown();
			}

			return filterHtml(strResult);
		}

		/**
		 * Only three entities are unescaped, in this order. "&amp;#039;" ends up as "&#039;", not
		 * as "'".
		 */
		private String filterHtml(String result) {
			if (result != null)
				return result.replace("&#039;", "'").replace("&amp;", "&")
						.replace("&nbsp;", " ");
			return result;
		}

		/**
		 * Builds a client limited to one connection in total and per route. It uses 15 second
		 * pool, connect and read timeouts, HTTP/1.1 without Expect: 100-continue, and plain and
		 * TLS schemes on ports 80 and 443.
		 */
		private org.apache.http.client.HttpClient createHttpClient() {
			HttpParams httpParams = new BasicHttpParams();
			ConnManagerParams
					.setTimeout(httpParams, 15000L);
			httpParams.setParameter(
					ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 1);
			httpParams.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE,
					new ConnPerRouteBean(1));
			httpParams.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE,
					false);
			org.apache.http.params.HttpConnectionParams.setSoTimeout(
					httpParams, 15000);
			org.apache.http.params.HttpConnectionParams
					.setConnectionTimeout(httpParams,
							15000);
			org.apache.http.params.HttpConnectionParams
					.setSocketBufferSize(httpParams,
							8192);
			HttpProtocolParams
					.setVersion(httpParams, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(httpParams,
					"utf8");
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));
			ThreadSafeClientConnManager clientConnectionManager = new ThreadSafeClientConnManager(
					httpParams, schemeRegistry);
			return new DefaultHttpClient(clientConnectionManager, httpParams);
		}

		/**
		 * Adds both in-memory counters to their stored totals and zeroes them, so counts below the
		 * fifty-call threshold also reach storage.
		 */
		public void onEnd() {
			long times = LogConfig.getValueByKey(context, LogConfig.PAGE_TIME,
					Long.class);
			LogConfig.addConfigInfo(context, LogConfig.PAGE_TIME, page_times
					+ times);
			page_times = 0;
			times = LogConfig.getValueByKey(context, LogConfig.ACTIVITY_TIME,
					Long.class);
			LogConfig.addConfigInfo(context, LogConfig.ACTIVITY_TIME,
					active_times + times);
			active_times = 0;
		}
	}

}
