/*
 * Started service that registers the device with the push gateway on a background thread. It
 * retries every minute until the gateway accepts, then starts MQTTService and stops itself.
 * Repeated start commands reuse a live worker instead of starting a second one, and binding is not
 * supported.
 */
package com.drarotor.fashion.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.drarotor.fashion.push.mqtt.MQTTService;

public class PushService extends Service {
	private static final int ID = 2; 
	PushAPI api;
	/**
	 * Volatile because the worker thread writes it and a later worker of the same service instance
	 * reads it. Once it is true, a new worker exits at once.
	 */
	volatile boolean isRegister = false;
	Thread pushThread;
	class PushThread extends Thread{
		@Override
		public void run() {
			super.run();
			// A failed or throwing registration falls through to the finally block, which sleeps
			// 60 s before the next try. The continue also passes through finally, so every failure
			// waits.
			while(true){
				//循环注册
				try {
					//是否已经完成了第一次注册
					if(isRegister){
						break;//退出注册推送，准备连接服务器
					}
					//每隔1分钟试一次
					isRegister = api.registerPush();
					if(!isRegister){
						continue;//如果失败继续
					}
					
					//注册成功，开始启动MQTTService
					Intent intent = new Intent(PushService.this, MQTTService.class);
					startService(intent);
					break;
				} catch (Exception e) {
					e.printStackTrace();
				} finally{
					if(!isRegister){
						try {
							Thread.sleep(60*1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
			// Reached only after a successful registration, since the loop has no other exit.
			stopSelf();
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A new api and thread are made only when no worker exists or the last one has finished.
		if(pushThread == null || !pushThread.isAlive()){
			api = new PushAPI(this);
			pushThread = new Thread(new PushThread());
			pushThread.start();
		}
		// 2 is START_NOT_STICKY, so the system does not recreate the service after killing it.
		return ID;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}
	
	public static void startPushService(Context context){
		Intent intent = new Intent(context, PushService.class);
		context.startService(intent);
	}
}
