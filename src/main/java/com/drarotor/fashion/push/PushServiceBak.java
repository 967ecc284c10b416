/*
 * Polls for push content on an alarm. A repeating 10-minute alarm delivers ACTION_ON_ALARM to this
 * service; between 8:00 and 22:59 the service then fetches the latest push from the mobile API on
 * a worker thread and posts one notification. The last push time is kept in mLastTime and in the
 * "push_time" preference, and is passed into each PushRequest. A static flag keeps the alarm and a
 * shutdown receiver registered once. The shutdown broadcast, unregisterAlarm or the service's
 * destruction cancels the alarm.
 */
package com.drarotor.fashion.push;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.blueware.agent.android.instrumentation.HttpInstrumentation;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.business.BusinessResponseBean;
import com.drarotor.fashion.business.PushRequest;
import com.drarotor.fashion.business.PushResponse;
import com.drarotor.fashion.entity.PushEntity;
import com.drarotor.fashion.json.JsonParseHandler;
import com.drarotor.fashion.ui.NotificationActivity;
import com.drarotor.fashion.utils.LogUtil;
import com.drarotor.fashion.utils.PreferencesKeeper;
import com.synerel.sdk.base.utils.BaseConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class PushServiceBak extends Service {
	
	private static final String TAG = "PushServiceBak";
	private static final String ACTION_ON_ALARM = "com.drarotor.pushClient.ON_ALARM";
	public static final String ACTION_ON_REGISTER = "com.drarotor.pushClient.REGISTER";
	/**
	 * Loaded from preferences in onCreate and replaced after each poll that returns push content.
	 */
	public static String mLastTime;
	/**
	 * 10 minutes is 600,000 ms. The first trigger is immediate because the alarm starts at the
	 * current elapsed time.
	 */
	public static long ALARM_PERIOD = 10 *60 * 1000;  //10分钟定时
	public static final int ID_NOTIFICATION = 1;
	public static boolean isAppRuning = false;
	/**
	 * Static, so it describes process-wide alarm state rather than one service instance.
	 */
	public static boolean isRegisterAlarm = false;
	
	@Override
	public void onCreate() {
		super.onCreate();
		mLastTime = PreferencesKeeper.getData(this, "push_time");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or an unknown action does nothing beyond the default return.
		if (intent != null && intent.getAction() != null) {
			String action = intent.getAction();
			LogUtil.d(TAG,"onStartCommand action:" + action);
			if (action.equals(ACTION_ON_ALARM)) {
				if (checkIsWorkTime()) {
					PushThread thread = new PushThread();
					thread.start();
				}
				// Called on every alarm, but the isRegisterAlarm guard makes it a no-op after the
				// first registration.
				registerAlarm(getApplicationContext());
			} else if (action.equals(ACTION_ON_REGISTER)) {
				registerAlarm(getApplicationContext());
			}
		}
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onDestroy() {
		unregisterAlarm(getApplicationContext());
		super.onDestroy();
	}

	/**
	 * Returns true only when this call set up the alarm. The receiver is registered on the
	 * application context so it outlives the service.
	 */
	public final static boolean registerAlarm(Context context) {
		if (!isRegisterAlarm) {
			AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(ACTION_ON_ALARM);
            intent.setClass(context, PushServiceBak.class);
            PendingIntent piLaunchMainActivity = PendingIntent.getService(context, 0, intent,0);
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), ALARM_PERIOD, piLaunchMainActivity);
            
			// Broadcast action that stops polling; see shutdownReceiver.
			IntentFilter filter = new IntentFilter("com.achievo.jalsalia.push.shutdown");  
	        context.getApplicationContext().registerReceiver(shutdownReceiver, filter);
	        isRegisterAlarm = true;
	        return true;
		}
		return false;
	}
	
	/**
	 * 解除定时器
	 * @param context
	 */
	public final static void unregisterAlarm(Context context) {
		// The PendingIntent is rebuilt with the same action, class and request code 0 so that it
		// matches the one registerAlarm scheduled, which cancel requires.
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(ACTION_ON_ALARM);
        intent.setClass(context, PushServiceBak.class);
        PendingIntent piLaunchMainActivity = PendingIntent.getService(context, 0, intent,0);
        am.cancel(piLaunchMainActivity);
        // Unregistering a receiver that is not registered throws IllegalArgumentException, hence
        // the flag check.
        if (isRegisterAlarm) {
            context.getApplicationContext().unregisterReceiver(shutdownReceiver);
        }
        isRegisterAlarm = false;
	}
	
	/**
	 * Uses the device's local hour, and hours 8 through 22 pass. So 22:45 polls, while 23:00 and
	 * 7:59 do not.
	 */
	public static boolean checkIsWorkTime() {
		boolean isOk = false;
		Calendar ca = new GregorianCalendar();
		int currentTime = ca.get(Calendar.HOUR_OF_DAY);
		//开始8点到22点
		if (currentTime >= 8 && currentTime <= 22) {
			isOk = true;
		}
		return isOk;
	}
	
	private class PushThread extends Thread {

		@Override
		public void run() {
			LogUtil.d(TAG,"PushThread run");
			PushRequest request = new PushRequest(mLastTime, null, null);
			HttpURLConnection conn = null;
			InputStream is = null;
			try {
				String url = BaseConfig.backend("http://mobile-api.example" + request.getRequestCategory());
				URL Url = new URL(url);
				conn = (HttpURLConnection)(HttpInstrumentation.openConnection(Url.openConnection()));
				conn.setRequestProperty("accept", "application/json");
				conn.setRequestProperty("Mid", VfashionApplication.getDeviceId_2());
				conn.setRequestProperty("Appid", "10003");
				conn.connect();
				String body = request.getRequestByString();
				int code = conn.getResponseCode();
				is = conn.getInputStream();  
		        ByteArrayOutputStream bos = new ByteArrayOutputStream();  
		        int len = -1;  
		        // Reads one byte at a time until end of stream. The bytes are later decoded with
		        // the platform default charset.
		        while ((len = is.read()) != -1) {  
		            bos.write(len);  
		        }  
		        byte[] data = bos.toByteArray();  
		        String content = new String(data);
		        LogUtil.d(TAG,"PushThread get content:" + content);
				// Only a response with code 1 yields push content. A null or other response leaves
				// pushc null, so nothing is saved or shown.
				BusinessResponseBean result = JsonParseHandler.getInstance().parseDocment(content, request.getResponseClassName());
				PushResponse response = (PushResponse) result;
				PushEntity pushc = null;
				if (null != response) {
					if (response.getCode() == 1)
						pushc = response.getPushContent();
				}

				if (null != pushc) {
					// The time is saved before the content check, so an entry without content
					// still advances mLastTime.
					mLastTime = pushc.getTime();
					PreferencesKeeper.saveData(getApplicationContext(), "push_time", mLastTime);
					PushEntity.Cont cont = pushc.getContent();
					if (null != cont) {
						//在状态栏添加图标
						//添加指引的目标页面
						Intent it = new Intent(getApplicationContext(), NotificationActivity.class);
						Bundle bd = new Bundle();
						// Type 1 with the url as value when a url is present, otherwise type 2
						// with entity_id as value. These match PushNotificationManager's
						// PUSH_WEB_URL and PUSH_ENTITY codes.
						bd.putInt(NotificationActivity.TYPE, TextUtils.isEmpty(cont.url) ? 2 : 1);
						bd.putString(NotificationActivity.CONTENT, cont.content);
						bd.putString(NotificationActivity.VALUE, TextUtils.isEmpty(cont.url) ? cont.entity_id : cont.url);
						bd.putString("NOTIFICATION_BRANCHID", cont.batch_id);
						it.putExtras(bd);
						// A new task is required because the activity is started from a service
						// context, which has no task of its own.
						it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//将Intent作为新的任务
						
						// The request code is the time's hash, so pushes with different times get
						// separate PendingIntents. FLAG_UPDATE_CURRENT refreshes the extras when
						// the hash repeats.
						PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), mLastTime.hashCode(), it, PendingIntent.FLAG_UPDATE_CURRENT);
						// create notification
						android.app.Notification.Builder notification = new android.app.Notification.Builder(getApplicationContext());
						notification.setSmallIcon(R.drawable.ic_launcher)
										.setTicker(cont.title)
										.setContentTitle(cont.title)
										.setContentText(cont.content)
										.setWhen(System.currentTimeMillis())
										.setAutoCancel(true)
										.setContentIntent(contentIntent);
						Notification mNotification = notification.build();
						//set default ring and led.
						mNotification.defaults = Notification.DEFAULT_ALL;
						NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
						// ID_NOTIFICATION为第几条Notification   
						mNotificationManager.notify(ID_NOTIFICATION, mNotification);
					}
				}
			} catch (Exception e) {
				// Any failure, including error responses where getInputStream throws, is only
				// printed and ends this poll; the next alarm tries again.
				System.out.println(e.toString());
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
			return;
		}
		
	}
	
	/**
	 * Static so the static register and unregister helpers can reach it. On the shutdown broadcast
	 * it cancels the alarm, clears the flag and unregisters itself.
	 */
	private static BroadcastReceiver shutdownReceiver = new BroadcastReceiver() {  
		  
        @Override  
        public void onReceive(Context context, Intent intent) {  
           AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);  
           Intent i = new Intent(ACTION_ON_ALARM);  
           i.setClass(context, PushServiceBak.class);  
           PendingIntent pendingIntent = PendingIntent.getService(context, 0, i, 0);  
           am.cancel(pendingIntent);  
           isRegisterAlarm = false;
           context.unregisterReceiver(this);  
        }  
    };
}
