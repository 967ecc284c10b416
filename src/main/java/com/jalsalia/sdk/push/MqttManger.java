/*
 * Starts a native watcher from the PushObserver library and checks whether the push process is
 * running. The static initializer loads the library when the class is first used, so the native
 * startObserver method is bound before start calls it. start passes the app's package name and, on
 * API 17 and later, the current user's serial number as a string. isPushExist looks through the
 * running processes for one exact process name.
 */
package com.jalsalia.sdk.push;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.UserManager;

import java.util.List;

public class MqttManger {

	/**
	 * start Watcher
	 * @param context
	 */
	public static void start(Context context){			
			// Below API 17 the user serial is always null, because getSerialNumberForUser and
			// myUserHandle only exist from API 17.
			if (android.os.Build.VERSION.SDK_INT < 17) {
				startObserver(context.getPackageName(),null);
			}else{
				startObserver(context.getPackageName(),getUserSerial(context));
			}
	}
	
	@SuppressLint("NewApi")
	private static String getUserSerial(Context context){
		UserManager userManager = (UserManager)context.getSystemService("user");
		 // A missing UserManager also makes the watcher start with a null serial.
		 if (userManager == null) return null;
		 long userSerialNumber = userManager.getSerialNumberForUser(android.os.Process.myUserHandle());
		 return String.valueOf(userSerialNumber);
	}
	
	/**
	 * 
	 * @param pakageName
	 * @param userSerial
	 * if sdk version < 17, push the package name
	 * if sdk version >=17 , push the package name + user serial
	 */
	public static native void startObserver(String pakageName,String userSerial);
	
	static{
		 System.loadLibrary("PushObserver");
	}
	
	public static boolean isPushExist(Context context){
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (mActivityManager == null) {
			return false;
		}
		List<ActivityManager.RunningAppProcessInfo> mRunningProcess = mActivityManager
				.getRunningAppProcesses();
		if (mRunningProcess == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo amProcess : mRunningProcess) {
			// Only an exact, case-sensitive name match counts, and a null manager or process list
			// gives false.
			if ("com.achievo.jalsalia.MqttService".equals(amProcess.processName)) {
				return true;
			}
		}
		return false;
	}
}
