/*
 * Takes push messages as JSON strings and, for each one, shows it now, holds it for later, drops
 * it as expired, or runs a delete command. Messages held for later live in two places: in-memory
 * Handler messages, whose `what` is the hash of the group id, and a JSON store in
 * SharedPreferences keyed by group id, so that readStore can replay them. The callback set by
 * registerCallback is the shared state: showing a message needs it, startPushService does nothing
 * without it, and it supplies the values for the registration URL. startPushService picks a pull
 * or a persistent-connection service from the network type and a push mode it refreshes from the
 * server, and registers the device first when needed.
 */
package com.jalsalia.sdk.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.SystemClock;

import com.blueware.agent.android.instrumentation.HttpInstrumentation;
import com.blueware.agent.android.instrumentation.JSONArrayInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.jalsalia.sdk.util.Constants;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.util.PreferencesUtils;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.util.Utils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("WorldReadableFiles")
public class NotificationManage {

	public final static String LOG_TAG = NotificationManage.class.getName();

	/**
	 * One preferences file holds everything this class keeps: pending messages, the msg_type map,
	 * the seen flags, the push mode and the time of the last mode fetch.
	 */
	public final static String PREFERENCES_NAME_STRING = "com.achievo.jalsalia.push";

	public static final String PUSH_MODE = "push_mode";

	public static final String LAST_GET_TIME = "last_get_time";

	public static final String PUSH_MODE_PULL = "pull";

	public static final String PUSH_MODE_AUTO = "auto";

	/**
	 * Set to true before the async registration runs; set back to false when there is no network
	 * or the register request fails, so the next startPushService tries again.
	 */
	public final static String REGISTERED = "push_already_registered";// 是否已经调用过注册的接口

	public static final String SHUTDOWN = "com.achievo.jalsalia.push.shutdown";// 关闭

	/**
	 * A prefix; the msg_type number is appended, so type 3 uses this string plus "3" and holds the
	 * latest group id seen for that type.
	 */
	public final static String PREFERENCES_KEY_MESSAGE_TYPE_MAP_GROUP_ID = "com.achievo.jalsalia.push.message.type.map.group.id";

	/**
	 * The value is one JSON object from group_id to the raw message JSON; putting null for a group
	 * removes its entry.
	 */
	public static final String PREFERENCES_KEY_STORE_MESSAGE = "com.achievo.jalsalia.push.message.store.key";

	/**
	 * Message types come from the "type" field of custom_property; the default branch of
	 * messageArrived handles all of them the same way.
	 */
	public static final int PUSH_TEXT = 0;
	public static final int PUSH_URL = 1;
	public static final int PUSH_BRAND = 2;
	public static final int PUSH_PRODUCT_NOW = 3;
	public static final int PUSH_VOUCHER = 4;
	public static final int PUSH_VIDEO = 5;
	public static final int PUSH_GIFT = 6;
	public static final int PUSH_PRODUCT_PRE = 7;
	public static final int PUSH_PROEUCT_FAVORABLE = 8;
	public static final int PUSH_CART = 9;
	public static final int PUSH_LOGISTIC = 10;
	public static final int PUSH_DOWN = 11;
	public static final int PUSH_MY_FAVOR = 12;

	public static final int PUSH_ZHUANG_TI = 13;

	public static final int PUSH_ACTIVITY = 14;

	/**
	 * These two are commands: 99 clears every pending message, and 98 clears the group named in
	 * the message value.
	 */
	public static final int PUSH_DELETE_ALL = 99;
	public static final int PUSH_DELETE_GROUP = 98;

	/**
	 * Handler() binds to the Looper of the thread that first loads this class, so that thread must
	 * have one; delayed messages are shown on it.
	 */
	private static Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				// obj is always the DelayMessage built by schedule.
				DelayMessage delayMessage = (DelayMessage) msg.obj;
				showRightNow(delayMessage.context, delayMessage.message);
				// Removes the shown message from the store so readStore does not replay it.
				modifyStoreByGroupId(delayMessage.context,
						delayMessage.message.getGroup_id(), null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};

	/**
	 * The host app supplies identity values and receives each message that is shown; acceptNotice
	 * decides whether startPushService does anything.
	 */
	public interface PushCallback {
		void messageArrived(Context context, HttpPushMessage data);

		boolean acceptNotice(Context context);

		String getMid(Context context);

		String getChannelId(Context context);

		String getWarehouse(Context context);

		String getAppName(Context context);

		String getVipruid(Context context);
	}

	/**
	 * Static, so there is one callback per process. While it is null, messages are parsed and
	 * stored but never delivered, and URL fields use the literal "null".
	 */
	public static PushCallback pushCallback;

	public static void registerCallback(PushCallback pushCallback) {
		NotificationManage.pushCallback = pushCallback;
	}

	/**
	 * 消息过到达
	 */
	static boolean messageArrived(Context context, String data) {
		// The result tells readStore whether to drop the stored entry. It is true for empty input,
		// an expired message or one shown now. It is false for a scheduled message, a delete
		// command or an exception.
		try {
			HttpPushMessage p = paresJson(data);
			if (p == null) {
				return true;
			}

			switch (p.getType()) {
			case PUSH_DELETE_ALL:
				// A null token removes every pending delayed message, whatever its what value.
				handler.removeCallbacksAndMessages(null);

				SharedPreferences preferences = context
						.getSharedPreferences(PREFERENCES_NAME_STRING, 0);
				SharedPreferences.Editor editor = preferences.edit();
				editor.remove(PREFERENCES_KEY_STORE_MESSAGE);
				editor.commit();
				MqttService.log("清除所有消息");
				break;
			case PUSH_DELETE_GROUP:
				String deleteGroupId = p.getValue();
				// Cancels the pending display by the same what value that schedule used.
				handler.removeMessages(deleteGroupId.hashCode());
				modifyStoreByGroupId(context, deleteGroupId, null);
				MqttService.log("清除group_id为" + deleteGroupId + "的消息");
				break;
			default:
				long now = System.currentTimeMillis();
				// An expiredTime of 0 means the message never expires. With now=1000, expired=500
				// is dropped, but expired=0 goes on.
				if (now >= p.getExpiredTime() && p.getExpiredTime() != 0) {
					return true;
				}

				// With now=10000 and showTime=25000, the message is scheduled with a delay of
				// 15000 ms.
				if (now >= p.getShowTime()) {
					showRightNow(context, p);
					return true;
				} else {
					schedule(context, p.getShowTime() - now, p);
					// Stores the raw JSON so the message survives a process restart; readStore
					// feeds it back through here.
					modifyStoreByGroupId(context, p.getGroup_id(), data);
					// Runs after storing, so that a newer group of the same msg_type replaces the
					// older one pending.
					updateMessageTypeMapGroupId(context, p.getMsg_type(), p.getGroup_id());
					return false;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	// 记录最后一个收到的同msg_type的推送对应的group_id
	private static void updateMessageTypeMapGroupId(Context context, int msg_type, String groupId) throws JSONException{
		SharedPreferences preferences = context.getSharedPreferences(
				PREFERENCES_NAME_STRING, 0);
		String oldGroupId = preferences.getString(PREFERENCES_KEY_MESSAGE_TYPE_MAP_GROUP_ID + msg_type, null);
		if(oldGroupId!=null && !oldGroupId.equals(groupId)){
			handler.removeMessages(oldGroupId.hashCode());
			modifyStoreByGroupId(context, oldGroupId, null);
			MqttService.log("覆盖group_id为" + oldGroupId + "的消息");
		}
		
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(PREFERENCES_KEY_MESSAGE_TYPE_MAP_GROUP_ID + msg_type, groupId);
		editor.commit();
	}
	
	private static void schedule(Context context, long delay,
			HttpPushMessage message) {
		MqttService.log("消息将在" + delay + "毫秒后显示");

		// what is the group id hash, so a delete or replacement can cancel the message by group
		// with removeMessages.
		android.os.Message msg = handler.obtainMessage();
		DelayMessage obj = new DelayMessage();
		obj.message = message;
		obj.context = context;
		msg.obj = obj;
		msg.what = message.getGroup_id().hashCode();
		handler.sendMessageDelayed(msg, delay);
	}

	/**
	 * 延迟消息,用 {@link#NotificationManage} 内类部handler处理
	 */
	public static class DelayMessage {
		/**
		 * Holds the Context until the delayed message fires.
		 */
		public Context context;
		public HttpPushMessage message;
	}

	// 通过这个 key get ${PREFERENCES_KEY_STORE_MESSAGE} 对应的{@link#HttpPushMessage}
	// data,更新Store
	private static synchronized void modifyStoreByGroupId(Context context, String group_id,
			String data) throws JSONException {
		// Reads, changes and writes back the whole JSON string. The lock on the class keeps calls
		// from the handler and from worker threads from losing each other's entries.
		SharedPreferences preferences = context.getSharedPreferences(
				PREFERENCES_NAME_STRING, 0);
		String storeMessage = preferences.getString(
				PREFERENCES_KEY_STORE_MESSAGE, "{}");
		JSONObject json = JSONObjectInstrumentation.init(storeMessage);
		// A null data value removes the key, so {"g1":"[...]"} becomes {}.
		json.put(group_id, data);

		if (json instanceof JSONObject) {
			storeMessage = JSONObjectInstrumentation.toString(json);
		} else {
			storeMessage = json.toString();
		}
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(PREFERENCES_KEY_STORE_MESSAGE, storeMessage);
		editor.commit();
		MqttService.log("当前存诸： " + storeMessage);
	}

	/**
	 * 显示消息
	 * 
	 * @throws JSONException
	 */
	private static void showRightNow(Context context, HttpPushMessage p)
			throws JSONException {
		// Checks the flags that save writes. Code here never clears them, and a delete command
		// leaves them, so a push or group id is shown at most once.
		if (isDuplicate(context, p)) {
			return;
		}

		// With no callback the message is not marked as seen either, so it can be shown by a later
		// call.
		if (pushCallback != null) {
			callImp(context, p);
		}

	}

	/**
	 * 从store里面获取消息
	 */
	public static void readStore(Context context) {
		// Replays each stored entry. Entries that are shown, expired or empty are removed, and
		// future ones are scheduled again and stored again.
		try {
			SharedPreferences preferences = context.getSharedPreferences(
					PREFERENCES_NAME_STRING, 0);

			String storeMessage = preferences.getString(
					PREFERENCES_KEY_STORE_MESSAGE, "{}");

			JSONObject json = JSONObjectInstrumentation
					.init(storeMessage);
			// Iterates a parsed local copy, so the store writes made inside the loop do not affect
			// the iteration.
			Iterator<?> it = json.keys();
			while (it.hasNext()) {
				String key = (String) it.next();
				Object data = json.get(key);
				// The cast relies on modifyStoreByGroupId storing only strings.
				boolean showed = messageArrived(context, (String) data);
				if (showed) {
					modifyStoreByGroupId(context, key, null);
				}
				MqttService.log("读取到消息，id：" + key + "。showed: " + showed);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on a new thread and only when connected. It fetches SpecialData for the id in the
	 * message value, attaches it and delivers the message, so the callback runs on that worker
	 * thread.
	 */
	private static void getExtraData(final Context context,
			final HttpPushMessage message) {
		if (checkNetwork(context)) {
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					String id = message.getValue();
					String url = "http://domain/apns/added/get_url?id=" + id;

					String response = doGet(url);
					if (response != null) {

						HttpPushMessage.SpecialData obj = (HttpPushMessage.SpecialData) JsonUtils
								.parseJson2Obj(response, HttpPushMessage.SpecialData.class);
						message.setSpecialData(obj);

						callImp(context, message);
					}
				}
			});
			thread.start();
		}
	}

	/**
	 * Marks the message as seen before delivering it, so a callback that throws still leaves it
	 * marked.
	 */
	private static void callImp(Context context, HttpPushMessage message) {
		save(context, message);
		pushCallback.messageArrived(context, message);

	}

	/**
	 * Expects a JSON array and uses only its first element. Returns null for null, "", "{}" or
	 * "[]" after trimming.
	 */
	private static HttpPushMessage paresJson(String arg) throws Exception {
		HttpPushMessage httpPushMessage = null;
		if (arg != null && !"".equals(arg) && !arg.trim().equals("{}")
				&& !arg.trim().equals("[]")) {
			JSONArray jsonArray = JSONArrayInstrumentation.init(arg);
			Object obj = jsonArray.get(0);
			httpPushMessage = (HttpPushMessage) JsonUtils.parseJson2Obj(
					obj.toString(), HttpPushMessage.class);
			// When custom_property is present, it overrides type and value; a missing "type" key
			// throws, and messageArrived catches that.
			if (!Utils.isNull(httpPushMessage.getCustom_property())) {
				JSONObject json = JSONObjectInstrumentation
						.init(httpPushMessage.getCustom_property());
				httpPushMessage.setType(json.getInt("type"));
				httpPushMessage.setValue(json.getString("value"));
			}
		}
		return httpPushMessage;

	}

	/**
	 * A null id concatenates as "null", so all messages without a push_id share one flag.
	 */
	private static boolean isDuplicate(Context context, HttpPushMessage p) {
		String push_id = p.getPush_id();
		String group_id = p.getGroup_id();
		SharedPreferences preferences = context.getSharedPreferences(
				PREFERENCES_NAME_STRING, 0);
		// 是否收到过 push_id
		boolean has_save_push_id = preferences.getBoolean("push_id_" + push_id,
				false);
		// 是否收到过 group_id
		boolean has_save_group_id = preferences.getBoolean("group_id_"
				+ group_id, false);
		// 任意一个为 true 证明重复
		return has_save_push_id || has_save_group_id;

	}

	private static void save(Context context, HttpPushMessage p) {
		String push_id = p.getPush_id();
		String group_id = p.getGroup_id();
		SharedPreferences preferences = context.getSharedPreferences(
				PREFERENCES_NAME_STRING, 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("push_id_" + push_id, true);// 保存 push_id
		editor.putBoolean("group_id_" + group_id, true);// 保存 group_id
		// commit is synchronous, so isDuplicate sees the flags at once.
		editor.commit();
	}

	public static String getAppVersionName(Context context) {
		// Returns the same string for any context.
		return "achievo_ad";
	}

	/**
	 * The versionName of this package, or "" when it is null or the lookup throws.
	 */
	private static String getAppversionCode(Context context) {
		String version = "";
		try {
			PackageManager pm = context.getPackageManager();

			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			version = pi.versionName;
			if (version == null)
				version = "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 启动推送
	 * 
	 * @param context
	 */
	public static void startPushService(Context context) {
		// Without a callback, or when the user has declined notices, no service is started and no
		// registration happens.
		if (pushCallback == null || !pushCallback.acceptNotice(context)) {
			return;
		}
		Intent intent = new Intent();

		// As the log messages show, 0 is treated as no network and 1 as a wap network; any other
		// value selects push mode.
		int network = Utils.getNetWork(context);
		if (network == 0) {
			MqttService.log("无网络");// 无网络
		} else {

			// The flag is set before the request, and register resets it only on no network or a
			// failed request.
			if (!PreferencesUtils.getValueByKey(context, REGISTERED,
					Boolean.class)) {
				MqttService.log("重新注册");
				PreferencesUtils.addConfigInfo(context, REGISTERED, true);
				register(context);// 重新注册
			}

			// A stored "pull" mode wins over the network type; this call may also start an async
			// mode refresh.
			if (getPushMode(context).equals(PUSH_MODE_PULL)) {
				MqttService.log("强制使用pull模式");
				intent.setAction("com.jalsalia.pushClient.REGISTER");
				intent.setClass(context, VipsHttpPushService.class);
			} else if (network == 1) {// wap 网络
				MqttService.log("wap 网络， 使用pull模式");
				intent.setAction("com.jalsalia.pushClient.REGISTER");
				intent.setClass(context, VipsHttpPushService.class);
			} else {// 非wap 网络
				MqttService.log("非wap 网络， 使用push模式，开始建立长连接...");
				intent.setClass(context, MqttService.class);
			}
			context.startService(intent);

		}
	}

	/**
	 * 主动关闭推送服务
	 */
	public static void shutdownPush(Context context) {
		// Only sends a broadcast with the SHUTDOWN action; no service is stopped directly here.
		Intent intent = new Intent(SHUTDOWN);
		context.sendBroadcast(intent);
	}

	private static String getPushMode(Context context) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				PREFERENCES_NAME_STRING, 0);

		if (needGetPushMode(context)) {
			MqttService.log("从服务器读模式");
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// The time is written before the request, so a failed fetch is not retried until 30
			// minutes pass.
			editor.putLong(LAST_GET_TIME, SystemClock.elapsedRealtime());
			editor.commit();
			// the server result is only stored; this call still returns the local value
			getPushModeFromServer(context);
		}

		// Defaults to "auto", which takes the network-based branch in startPushService.
		return sharedPreferences.getString(PUSH_MODE, PUSH_MODE_AUTO);
	}

	private static void getPushModeFromServer(final Context context) {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				String url = Constants.NOTIFICATION_GET_PUSH_MODE;
				// The body is stored verbatim as the mode; only the exact string "pull" selects
				// pull mode.
				String response = doGet(url);
				if (response != null) {
					MqttService.log("获取到PUSH模式 ： " + url + ", " + response);
					SharedPreferences sharedPreferences = context
							.getSharedPreferences(PREFERENCES_NAME_STRING, 0);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString(PUSH_MODE, response);
					editor.commit();
				}
			}
		});
		thread.start();
	}

	/**
	 * Returns the UTF-8 body only for status 200, and null for other statuses or an IOException.
	 * Other exceptions reach the caller. Connect and read timeouts are 15 s.
	 */
	private static String doGet(String url) {
		HttpGet request = null;
		String message = null;
		HttpResponse response = null;
		try {
			request = new HttpGet(url);

			DefaultHttpClient httpELient = new DefaultHttpClient();
			HttpParams httpParams = httpELient.getParams();
			httpParams.setIntParameter(HttpConnectionParams.SO_TIMEOUT, 15000);
			HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
			HttpConnectionParams.setSoTimeout(httpParams, 15000);
			HttpConnectionParams.setSocketBufferSize(httpParams, 15000);
			httpParams.setParameter(CoreProtocolPNames.USER_AGENT, "vipsPush");

			response = HttpInstrumentation.execute(httpELient,
					request);
			message = EntityUtils.toString(response.getEntity(), "UTF-8");
			if (response.getStatusLine().getStatusCode() != 200) {
				message = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (request != null) {
				// Aborting in finally releases the connection whether the request succeeded or
				// not.
				request.abort();
			}
		}
		return message;
	}

	/**
	 * elapsedRealtime restarts at boot, so a time saved before a reboot gives a negative interval
	 * and forces a fetch. For example, last=5000000 and now=60000. Otherwise the fetch happens
	 * after 1800000 ms.
	 */
	private static boolean needGetPushMode(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				PREFERENCES_NAME_STRING, 0);
		long lastTime = sharedPreferences.getLong(LAST_GET_TIME, -1);
		long interval = SystemClock.elapsedRealtime() - lastTime;
		MqttService.log("距离上次读模式经过" + interval + "毫秒");
		return interval > 30 * 60 * 1000 || interval < 0 || lastTime == -1;
	}

	/**
	 * 获取当前登陆用户的用户名
	 * 
	 * @param Context
	 *            context
	 * @return String userName 用户名
	 */
	private static String getUserName(Context context) {
		// Falls back to "0" when SdkConfig throws.
		String userName = "0";
		try {
			userName = SdkConfig.self().getUserID();
		} catch (Exception e) {

		}
		return userName;
	}

	@SuppressWarnings("unused")
	private static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	@SuppressWarnings("unused")
	public static String registerUrl(Context context, Integer status) {
		return getUrl(context, getUserName(context), status);
	}

	@SuppressWarnings("unused")
	public static String unregisterUrl(Context context, Integer status) {
		return getUrl(context, "0", status);
	}

	/**
	 * Builds the query on top of Constants.NOTIFICATION_REGISTER. Callback values become "null"
	 * when no callback is set, and an empty vipruid is sent in place of "null".
	 */
	public static String getUrl(Context context, String userName, Integer status) {
		String mid = (pushCallback == null) ? "null" : pushCallback
				.getMid(context);
		String warehouse = (pushCallback == null) ? "null" : pushCallback
				.getWarehouse(context);
		String appName = (pushCallback == null) ? "null" : pushCallback
				.getAppName(context);
		String channelId = (pushCallback == null) ? "null" : pushCallback
				.getChannelId(context);
		String vipruid = (pushCallback == null) ? "null" : pushCallback
				.getVipruid(context);
		if (vipruid.equals("null")) {
			vipruid = "";
		}

		// Each value is URL-encoded with the platform default charset; app_version and os_version
		// are appended as they are.
		userName = encode(userName);
		mid = encode(mid);
		warehouse = encode(warehouse);
		channelId = encode(channelId);
		vipruid = encode(vipruid);
		appName = encode(appName);

		StringBuilder sb = new StringBuilder();
		sb.append(Constants.NOTIFICATION_REGISTER);
		sb.append("app_name=").append(appName);
		sb.append("&app_version=").append(getAppversionCode(context));
		sb.append("&user_id=").append(userName);
		sb.append("&device_token=").append(mid);
		sb.append("&status=").append(status);
		sb.append("&warehouse=").append(warehouse);
		sb.append("&manufacturer=")
				.append(URLEncoder.encode(android.os.Build.MANUFACTURER));
		sb.append("&device=").append(URLEncoder.encode(android.os.Build.MODEL));
		sb.append("&os_version=").append(android.os.Build.VERSION.SDK_INT);
		sb.append("&channel=").append(channelId);
		sb.append("&vipruid=").append(vipruid);

		return sb.toString();
	}

	/**
	 * Returns null unchanged, and StringBuilder then appends it as "null".
	 */
	private static String encode(String string) {
		if (string != null) {
			string = URLEncoder.encode(string);
		}
		return string;
	}

	/**
	 * Builds the pull URL from the device token and app name; unlike getUrl, these values are not
	 * URL-encoded.
	 */
	private static String getMessageUrl(Context context) {
		String mid = (pushCallback == null) ? "null" : pushCallback
				.getMid(context);
		String appName = (pushCallback == null) ? "null" : pushCallback
				.getAppName(context);

		StringBuilder sb = new StringBuilder();
		sb.append(Constants.NOTIFICATION_RECEIVE_LINK);
		sb.append("devicetoken=").append(mid);
		sb.append("&appname=").append(appName);
		return sb.toString();
	}

	/**
	 * 注册 通知 推送
	 * 
	 * @param Context
	 *            context
	 */
	synchronized public static void register(Context context) {
		// With no network, the flag is cleared so the next startPushService tries to register
		// again.
		int network = Utils.getNetWork(context);
		if (network == 0) {
			PreferencesUtils.addConfigInfo(context, NotificationManage.REGISTERED,
					false);// 无网络
			MqttService.log("无网络，无法注册");// 无网络
		} else {
			MqttService.log("注册");
			register(context, true);
		}

	}

	/**
	 * The lock covers only starting the thread; the request itself runs outside it. Only a failed
	 * register, not an unregister, clears the flag.
	 */
	synchronized static public void register(final Context context,
			final boolean register) {

		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				String link = register ? NotificationManage.registerUrl(context, 1)
						: NotificationManage.unregisterUrl(context, 1);
				if (doGet(link) == null && register) {
					PreferencesUtils.addConfigInfo(context,
							NotificationManage.REGISTERED, false);
				}
			}
		});

		thread.start();
	}

	/**
	 * True only when there is an active network and it is connected.
	 */
	private static boolean checkNetwork(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		boolean connected = activeNetInfo != null && activeNetInfo.isConnected();
		MyLog.debug(NotificationManage.class, "Connectivity changed: connected="
				+ connected);

		return connected;
	}

	/**
	 * The pull path: the response goes through messageArrived on a worker thread, so messages due
	 * now are delivered there and later ones go through the Handler.
	 */
	public static synchronized void fetchNotification(final Context context) {
		if (checkNetwork(context)) {
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					String requestLink = NotificationManage
							.getMessageUrl(context);
					String responseLink = NotificationManage.doGet(requestLink);
					if (responseLink != null) {
						messageArrived(context, responseLink);
					}
				}
			});

			thread.start();
		}
	}

	public static String getMid(Context context) {
		// Returns "null" when no callback is registered, as getUrl does.
		return (pushCallback == null) ? "null" : pushCallback.getMid(context);
	}

}
