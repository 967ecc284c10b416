/*
 * Keeps one MQTT connection open from an Android service, using the device token from
 * NotificationManage as the client id. onStartCommand connects on a background thread unless a
 * client is already connected, and each message that arrives is decoded and passed to
 * NotificationManage. When the connection drops, connectionLost retries after random waits. The
 * connected flag and connLostWait tie connect, disconnect and that retry loop together: clearing
 * the flag and notifying ends a pending wait. A shutdown broadcast stops the service, and
 * onDestroy disconnects and ends the process.
 */
package com.jalsalia.sdk.push;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.IBinder;

import com.jalsalia.sdk.util.Constants;
import com.jalsalia.sdk.util.MyLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * mqtt服务类 
 *
 */
public class MqttService extends Service implements MqttCallback{
	
	/**
	 * 持久化存储目录
	 */
	private static final String FILE_PERSISTENCE = Environment.getExternalStorageDirectory() +"/jalsalia/mqtt";
	/**
	 * 立即显示广播
	 */
	public static final String ACTION_SHOW_RIGHTNOW = "show_right_noew";
	/**
	 * mqtt对象
	 */
	private MqttClient mqtt;
	/**
	 * 保持连接状态值
	 */
	private boolean connected=false;
	/**
	 *Wait 重连的wait对象 
	 */
	private Object connLostWait = new Object();
	/**
	 * 随机对象，随机wait重连时间
	 */
	private Random random;
	/**
	 * mqtt持久化对象
	 */
	private MqttClientPersistence persistence;
	/**
	 * 设备token
	 */
	private String deviceToken;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		//获取设备绑定token
		deviceToken = NotificationManage.getMid(this);
		random = new Random();
		// Creates the persistence directory before any use; the result of mkdirs is not checked.
		File file = new File(FILE_PERSISTENCE);
		if (!file.exists()) {
			file.mkdirs();
		}
		// This registration is paired with unregisterReceiver in onDestroy.
		IntentFilter filter = new IntentFilter("com.achievo.jalsalia.push.shutdown");
		//注册shutdown消息
		registerReceiver(shutdownReceiver, filter);
		log("create push service, deviceToken is : " + deviceToken);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@SuppressLint("NewApi")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		//如果存在连接，直接返回
		if(mqtt!=null&&mqtt.isConnected()){
			log("已存在一个连接，无需再次连接");
			return super.onStartCommand(intent, flags, startId);
		}
		// Connecting blocks for up to the 5 second timeout, so it runs off the main thread;
		// readStore runs at once without waiting for the result.
		new Thread(){
			public void run() {
				try {
					connect(Constants.NOTIFICATION_MQTT_HOST,deviceToken,persistence);
				} catch (MqttException e) {
					log("连接失败:"+e.getMessage());
				}
			};	
		}.start();
		NotificationManage.readStore(this);
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * 连接mqtt
	 * @param host	连接地点
	 * @param clientId	设备唯一值
	 * @param persistence	连接持久化对象
	 * @throws MqttException
	 */
	public synchronized void connect(String host, String clientId, MqttClientPersistence persistence) throws MqttException {
		// The method is synchronized, so the start thread and connectionLost never build two
		// clients at once.
		if(mqtt!=null&&mqtt.isConnected()){
			return;
		}
		//连接完成前标记为未连接
		connected=false;
		//唤醒正在等待重连的线程
		synchronized(connLostWait) {
			// A waiting connectionLost loop wakes, finds connected false and exits instead of
			// reconnecting as well.
			connLostWait.notify();
		}
		
		if (mqtt != null) {
			try {
				// Close errors are ignored so that a fresh client can still replace the old one.
				mqtt.close();
			} catch (MqttException e) {
			}
		}
		mqtt = new MqttClient(host, clientId, persistence);
		// A 300 second keep-alive is used, and a non-clean session lets the broker keep state for
		// the same client id between connections.
		MqttConnectOptions options = new MqttConnectOptions();
		//5分钟
		options.setKeepAliveInterval(300);
		//使用非clean session
		options.setCleanSession(false);
		//连接超时5秒
		options.setConnectionTimeout(5);
		mqtt.setCallback(this);
		mqtt.connect(options);
		// This is reached only when connect returns without throwing, so a failed attempt leaves
		// the flag false.
		connected = true;
		log("连接成功！");
	}

	/**
	 * 断开连接
	 */
	public void disconnect() {
		if (mqtt != null) {
			//断开连接需要靠前，防止connlost接收到该消息，而导致重连时间过长
			connected=false;

			// The flag is cleared before notifying, so the woken retry loop stops instead of
			// reconnecting.
			synchronized(connLostWait) {
				connLostWait.notify();
			}
			try {
				mqtt.disconnect();
				log("成功断开连接！！");
			}catch(MqttException e) {
			}
		}
	}
	/**
	 * mqtt断开连接时回调
	 */
	@Override
	public void connectionLost(Throwable cause) {
		log("Connection Lost!....Reconnecting");
		// rc stays -1 until a reconnect succeeds; together with i it stops the loop after success
		// or 20 attempts.
		int rc = -1;
		int i = 0;
		//若意外断开，每隔0-3分钟进行重连,最多20次
		while (rc == -1&&connected&&i<20) {
			i++;
			synchronized(connLostWait) {
				try {
					// The wait is between 0 and 179999 ms; for example, k=90500 logs "90s" because
					// of integer division.
					long k = random.nextInt(180*1000);
					log("Reconnecting wait : " + k/1000+"s");
					connLostWait.wait(k);
				}catch(InterruptedException e) {}
			}

			// The flag is checked again because disconnect or another connect may have cleared it
			// during the wait.
			if(connected){
				log("start to Reconnecting! try times : " + i);
				try {
					connect(Constants.NOTIFICATION_MQTT_HOST, deviceToken, persistence);
					rc = 0; // Ok!
				} catch(MqttException e) {
					log("重连接失败！");
					// connect clears the flag before it throws, so it is set back to true here to
					// keep retrying.
					connected = true;
					rc = -1;
				}
			}
		}
	}
	
	/**
	 * 消息到达
	 * @param topic 消息主题
	 * @param message 消息对象
	 */
	@Override
	public void messageArrived(String topic, MqttMessage message) throws Exception {
		String messageString = new String(message.getPayload(),"UTF-8");
		log("receviced message :" + messageString);
		//发送状态栏消息
		NotificationManage.messageArrived(this,messageString);
	}
	
	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
		log("delivery complete!!");
	}
	
	/**
	 * 日志调试的公共类
	 * @param message
	 */
	public  static void log(String message) {
		// All service logging goes through MyLog, tagged with this class.
		MyLog.info(MqttService.class,message);
	}
	
	/**
	 * Appends a timestamped UTF-8 line to log.txt under the persistence directory and creates the
	 * directory and file if they are missing.
	 */
	private static void saveLog(String message){
		File file = new File(FILE_PERSISTENCE);
		if (!file.exists()) {
			file.mkdirs();
		}
		File f = new File(FILE_PERSISTENCE+"/log.txt");
		 if(!f.exists()){
			 try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		 }
		BufferedWriter bw = null;
		 try {
			bw = new BufferedWriter(new OutputStreamWriter(
					 new FileOutputStream (f,true),"UTF-8"));
			 SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
				bw.write(format.format(new Date()));
				bw.write(" "+message + "\n");
				bw.flush();
		 } catch (IOException e) {
			e.printStackTrace();
		}finally{
			 // Closing in finally releases the file even when a write fails.
			 if(bw !=null){
				try {
					bw.close();
				} catch (IOException e) {
				}
			 }
		}
		
	}
	
	@Override
	public void onDestroy() {
		// Disconnecting first also wakes any reconnect wait before the receiver is removed;
		// System.exit then ends the whole process.
		disconnect();
		// 取消shutdown消息注册
		unregisterReceiver(shutdownReceiver);
		MqttService.log("service destroy");
		super.onDestroy();
		System.exit(0);
	}
	/*
	 * 该receiver只负责接收push shutdown广播，收到后停止服务
	 */
	private BroadcastReceiver shutdownReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// stopSelf leads to onDestroy, which does the teardown.
			stopSelf();
		}
	};
}
