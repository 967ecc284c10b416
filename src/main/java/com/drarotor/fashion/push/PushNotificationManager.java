/*
 * Decides what happens to each incoming push message. It is shown at once, dropped when expired,
 * deferred on a Handler until its show time, or treated as a delete-group or delete-all command.
 * Deferred messages are kept as raw JSON in a SharedPreferences map keyed by group id, so
 * readStore can replay them later. Each timer uses the group id's hash as its Handler message
 * code, which is how deletes and replacements find it. Shown messages leave push-id and group-id
 * flags in the same preferences file, and those flags block repeats.
 */
package com.drarotor.fashion.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.blueware.agent.android.instrumentation.JSONArrayInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.drarotor.fashion.R;
import com.drarotor.fashion.push.util.JsonUtils;
import com.drarotor.fashion.ui.NotificationActivity;
import com.drarotor.fashion.utils.LogUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationManager {

	/**
	 * Types 1 and 2 are ordinary notification types passed on to NotificationActivity. Types 98
	 * and 99 are control commands handled in messageArrived.
	 */
	public static final int PUSH_WEB_URL = 1;
	public static final int PUSH_ENTITY = PUSH_WEB_URL + 1;
	public static final int PUSH_DELETE_GROUP = 98;
	public static final int PUSH_DELETE_ALL = 99;
	private static final String TAG = PushNotificationManager.class
			.getSimpleName();
	public static final String SHUTDOWN = "com.drarotor.fashion.push.shutdown";
	public static final String PREFERENCES_NAME_STRING = "com.drarotor.fashion.push";
	/**
	 * Preference key holding a JSON object that maps group_id to the raw message string still
	 * waiting for its show time.
	 */
	public static final String PREFERENCES_KEY_STORE_MESSAGE = "com.drarotor.fashion.push.message.store.key";
	/**
	 * Prefix of per-msg_type keys. The full key appends the msg_type number and stores the latest
	 * group_id scheduled for that type.
	 */
	public static final String PREFERENCES_KEY_MESSAGE_TYPE_MAP_GROUP_ID = "com.drarotor.fashion.push.message.type.map.group.id";
	
	public static final int ID_NOTIFICATION = 1;
	private static PushNotificationManager instance = null;
	/**
	 * Incremented before each notification, so every PendingIntent request code and notification
	 * offset differs.
	 */
	private int random;

	HashMap<Integer, String> action;
	/**
	 * Built with the no-argument constructor, so it binds to the Looper of the thread that first
	 * calls getInstance, and that thread must have one. When a timer fires here, the message is
	 * shown and its group is then removed from the store.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				DelayMessage result = (DelayMessage) msg.obj;
				showRightNow(result.context, result.message);
				modifyStoreByGroupId(result.context, result.message.group_id, null);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * The context argument is not kept.
	 */
	private PushNotificationManager(Context context) {
		action = new HashMap<Integer, String>();
	}

	/**
	 * Synchronized so concurrent first calls create only one instance. Later calls ignore their
	 * context argument.
	 */
	public synchronized static PushNotificationManager getInstance(
			Context context) {
		if (instance == null) {
			instance = new PushNotificationManager(context);
		}
		return instance;
	}

	
	
	/**
	 * Returns true when nothing more needs storing (empty payload, expired, or shown now). Returns
	 * false when the message was scheduled, was a delete command, or threw; readStore relies on
	 * this to prune its map. An expiredTime of 0 means no expiry. Example: showTime is 5000 ms
	 * ahead and expiredTime is 0, so the message is scheduled with a 5000 ms delay and stored.
	 */
	public boolean messageArrived(Context context, String messageString) {
		LogUtil.e(TAG, "push messageArrived msgStr:" + messageString);
		try {
			PushModel message = paresJson(messageString);
			if (message == null) {
				return true;
			}
			int type = message.type;
			switch (type) {
			case PUSH_DELETE_GROUP:
				String value = message.value;
				// Cancels that group's pending timer, whose code is the group id's hash, and then
				// drops the group from the store.
				handler.removeMessages(value.hashCode());
				modifyStoreByGroupId(context, value, null);
				break;
			case PUSH_DELETE_ALL:
				// A null token removes every pending timer on this handler; the whole store key is
				// then deleted.
				handler.removeCallbacksAndMessages(null);
				SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME_STRING, Context.MODE_PRIVATE);
		        SharedPreferences.Editor edit = preferences.edit();
		        edit.remove(PREFERENCES_KEY_STORE_MESSAGE);
		        edit.commit();
				break;

			default:
				long currentTime = System.currentTimeMillis();
				if (currentTime >= message.expiredTime && message.expiredTime != 0) {
					return true;
				} else {
					if (currentTime >= message.showTime) {
						showRightNow(context, message);
						return true;
					} else {// 未过期的消息，插入定时器
						schedule(context, (message.showTime - currentTime),
								message);
						modifyStoreByGroupId(context, message.group_id,
								messageString);
						updateMessageTypeMapGroupId(context, message.msg_type, message.group_id);//更新messagetype，groipid原来的定时消息要清除掉
						return false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * A message already seen by push id or group id is skipped. Otherwise the flags are written
	 * before posting, and any posting failure is swallowed, so a failed post still counts as
	 * shown.
	 */
	private void showRightNow(Context context, PushModel message) throws JSONException {
		if (!isDuplicate(context, message)) {
			save(context, message);
			try {
				notification(context, message);
			} catch (Exception e) {
			}
		}
	}

	private void schedule(Context context, long delay,
			PushModel httpPushMessage) {
		Message message = handler.obtainMessage();
		DelayMessage delayMessage = new DelayMessage();
		delayMessage.message = httpPushMessage;
		delayMessage.context = context;
		message.obj = delayMessage;
		// The group id's hash becomes the message code so that removeMessages can cancel this
		// timer later.
		message.what = httpPushMessage.group_id.hashCode();
		handler.sendMessageDelayed(message, delay);

	}

	/**
	 * Returns null for null, empty, "{}" or "[]" input. Otherwise the input must be a JSON array,
	 * and only its first element is parsed. When custom_property holds a JSON object, its "type"
	 * and "value" replace the model's own.
	 */
	private PushModel paresJson(String obj) throws Exception {
		PushModel push = null;
		if (obj != null && !"".equals(obj) && !obj.trim().equals("{}")
				&& !obj.trim().equals("[]")) {
			// 这里接收返回的json好像只有一组数据
			push = JsonUtils.parseJson2Obj(
					JSONArrayInstrumentation.init(obj).get(0).toString(), PushModel.class);

			// type value
			if (!TextUtils.isEmpty(push.custom_property)) {
				JSONObject jObject1 = JSONObjectInstrumentation.init(push.custom_property);
				push.setType(jObject1.getInt("type"));
				push.setValue(jObject1.getString("value"));
			}
		}
		return push;
	}


	/**
	 * Read-modify-write of the stored map, synchronized so the Handler callback and direct callers
	 * do not overwrite each other's edits. A null srcMessage removes the group, because org.json
	 * drops a key that is put with null.
	 */
	private synchronized void modifyStoreByGroupId(Context context, String group_id, String srcMessage) throws JSONException{
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME_STRING, Context.MODE_PRIVATE);
		String store = preferences.getString(PREFERENCES_KEY_STORE_MESSAGE, "{}");
		JSONObject jsonObject = JSONObjectInstrumentation.init(store);
		jsonObject.put(group_id, srcMessage);
		store = JSONObjectInstrumentation.toString(jsonObject); 
		
		SharedPreferences.Editor edit = preferences.edit();
        edit.putString(PREFERENCES_KEY_STORE_MESSAGE, store);
        edit.commit();
	}
	
	private boolean isDuplicate(Context context, PushModel message) {
		String pushId = message.push_id;
		String groupId = message.group_id;
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				PREFERENCES_NAME_STRING, Context.MODE_PRIVATE);
		// Either flag alone counts, so a new push id in a group that was already shown is still a
		// duplicate.
		boolean is_push_id = sharedPreferences.getBoolean("push_id_" + pushId, false);
		boolean is_group_id = sharedPreferences.getBoolean("group_id_" + groupId, false);
		return is_push_id || is_group_id;
	}

	/**
	 * These flags are never cleared in this class, so each push id and group id is shown at most
	 * once.
	 */
	private static void save(Context context, PushModel message) {
		String pushId = message.push_id;
		String groupId = message.group_id;
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				PREFERENCES_NAME_STRING, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit4isDup = sharedPreferences.edit();
		edit4isDup.putBoolean("push_id_" + pushId, true);
		edit4isDup.putBoolean("group_id_" + groupId, true);
		edit4isDup.commit();
	}

	/**
	 * Example: msg_type 3 was mapped to group A. When group B arrives for type 3, A's timer is
	 * cancelled and A leaves the store, and the map then points to B.
	 */
	private void updateMessageTypeMapGroupId(Context context, int messageType, String newGroupId) throws JSONException {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME_STRING, Context.MODE_PRIVATE);
		String groupId = preferences.getString(PREFERENCES_KEY_MESSAGE_TYPE_MAP_GROUP_ID + messageType, null);
		
		//原来的定时消息，要先清除掉
		if (groupId != null && !groupId.equals(newGroupId)) {//同样msgType的不同的消息，需要清除定时器里面的消息，不同的消息等get_single_msg的时候自己判断吧
			handler.removeMessages(groupId.hashCode());
			modifyStoreByGroupId(context, groupId, null);
		}
		
		 SharedPreferences.Editor edit = preferences.edit();
	     edit.putString(PREFERENCES_KEY_MESSAGE_TYPE_MAP_GROUP_ID + messageType, newGroupId);
	     edit.commit();
	}
	
	/**
	 * Replays every stored message through messageArrived and removes those that return true.
	 * Messages whose show time is still ahead are scheduled again.
	 */
	public void readStore(Context context) {
		//获取最新消息
		try {
			 SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME_STRING, Context.MODE_PRIVATE);
			 String store = preferences.getString(PREFERENCES_KEY_STORE_MESSAGE, "{}");
			JSONObject jsonObject = JSONObjectInstrumentation.init(store);
			// The loop iterates this in-memory copy, so preference writes made during the loop by
			// messageArrived and modifyStoreByGroupId do not disturb it.
			Iterator<String> keys = jsonObject.keys();
			 LogUtil.d(TAG, "readStore store:" + store);
			while (keys.hasNext()) {
				String group_id = (String) keys.next();
				String message =  (String) jsonObject.get(group_id);
				if (messageArrived(context, message)) {
					modifyStoreByGroupId(context,
							group_id, null);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a tap intent for NotificationActivity carrying content, type, value, push_id and
	 * msg_type. Example: with msg_type 5 and random becoming 3, the request code is 3 and the
	 * notification id is 8. A later message of the same msg_type gets a new id instead of
	 * replacing this one.
	 */
	public void notification(Context context, PushModel result) throws ClassNotFoundException{
		
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent();
		intent.setClass(context, NotificationActivity.class);
		intent.putExtra("CONTENT", result.content);
		intent.putExtra("type", result.type);
		intent.putExtra("value", result.value);
		intent.putExtra("push_id", result.push_id);
		intent.putExtra("msg_type", result.msg_type);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, ++random,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// create notification
		android.app.Notification.Builder notification = new android.app.Notification.Builder(
				context);
		notification.setSmallIcon(R.drawable.ic_launcher).setTicker(result.title)
				.setContentTitle(result.title).setContentText(result.content)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true)
				.setContentIntent(contentIntent);
		Notification mNotification =  notification.build();
		// DEFAULT_ALL adds the default sound, vibration and lights.
		mNotification.defaults = Notification.DEFAULT_ALL;
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(result.msg_type + random,mNotification);
	}

	public void setAction(int type, String name) {
		action.put(type, name);
	}

	/**
	 * Carries the model, together with the context it arrived with, through the Handler until the
	 * timer fires.
	 */
	public static class DelayMessage {
		public PushModel message;
		public Context context;
	}
}
