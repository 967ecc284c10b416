/*
 * Android service that keeps one MQTT client connected to the push broker and passes each arriving
 * message, decoded as UTF-8, to PushNotificationManager. A start command launches connect on a
 * background thread whenever there is no live connection, and connectionLost retries in a loop
 * with random waits. The connected flag and the connLostWait monitor link the two: connect and
 * disconnect clear the flag and notify the monitor, so a waiting retry loop wakes and rechecks it.
 * A shutdown broadcast stops the service, and onDestroy disconnects and ends the process.
 */
package com.drarotor.fashion.push.mqtt;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.IBinder;

import com.drarotor.fashion.push.PushNotificationManager;
import com.drarotor.fashion.push.util.LogUtils;

import java.util.Random;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;

public class MQTTService extends Service implements MqttCallback {
    public static final String ACTION_REGISTER = "action_register";
    private static final String FILE_PERSISTENCE = Environment.getExternalStorageDirectory() + "/zuida/mqtt";
    private static boolean MQTT_CLEAN_START = true;//is it ok to continue a session
    private static short MQTT_KEEP_ALIVE = 60 * 15;
    private boolean connected = false;
    private MqttClient mqtt;
    /**
     * connectionLost waits on this monitor between retries. connect and disconnect notify it to
     * cut a wait short.
     */
    private Object connLostWait = new Object();
    private Random random;
    private long lastRegister = -1;
    private MqttClientPersistence persistence;
    private BroadcastReceiver shutdownReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            stopSelf();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        lastRegister = System.currentTimeMillis();
        random = new Random();
        persistence = new MqttDefaultFilePersistence(FILE_PERSISTENCE);
        IntentFilter filter = new IntentFilter(
                "com.drarotor.fashion.push.shutdown");
        registerReceiver(shutdownReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // connect blocks on the network, so it runs off the main thread. An MqttException is only
        // printed, and the next start command tries again.
        if (mqtt == null || !mqtt.isConnected()) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        connect();
                    } catch (MqttException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
            PushNotificationManager.getInstance(this).readStore(this);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound. Any attempt to bind throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void connectionLost(Throwable cause) {
        // this is called by the MQTT Framework
        LogUtils.info("push " + "mqtt");
        //connection did not respond for some reason so do a basic reconnect
        int rc = -1;
        int i = 0;
        LogUtils.info("push " + "connectionLost " + connected);
        //try to reconnect for a few times and wait a bit between tries
        while (rc == -1 && connected && i < 20) {
            i++;
            LogUtils.info(i + "");
            synchronized (connLostWait) {
                try {
                    long sleep = random.nextInt(180 * 1000);
                    connLostWait.wait(sleep);
                } catch (InterruptedException e) {
                    LogUtils.info(e.getMessage());
                    e.printStackTrace();
                }
            }
            LogUtils.info("push " + "while " + connected);
            if (connected) {
                try {
                    LogUtils.info("push " + "try " + connected);
                    connect();
                    // if the connect was actually successful, leave this retry loop
                    rc = 0;
                } catch (MqttException e) {
                    e.printStackTrace();
                    LogUtils.info(e.getMessage());
                    rc = -1;
                    // connect cleared the flag before it failed, so the flag is set back to keep
                    // the loop running. Other exceptions do not restore it, so the loop stops if
                    // connect had already cleared it.
                    connected = true;
                } catch (Exception e) {
                    LogUtils.info(e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
        // called by the MQTT Framework when we recieve a message from the broker
        String message = new String(mqttMessage.getPayload(), "UTF-8");
        LogUtils.info("push " + "arrive" + message);
        PushNotificationManager.getInstance(this).messageArrived(this, message);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        // this is called when we send a message to the broker
        // we haven't sent any messages - nothing to do here
        LogUtils.info("push " + "mqtt");
    }

    /**
     * Synchronized so that two threads cannot build clients at once. It returns immediately when a
     * client is already connected.
     */
    public synchronized void connect() throws MqttException {
        if (mqtt != null && mqtt.isConnected()) {
            return;
        }
        String broker = PushConstants.MQTT_SERVICE;
        // The pull token is the client ID. Because the session is not clean, the broker ties the
        // stored session to this ID.
        String clientID = PushConstants.getPullToken();

        //wake up any pending reconnect wait
        connected = false;
        synchronized (connLostWait) {
            connLostWait.notify();
        }

        if (mqtt != null) {
            try {
                // The old client is closed before a new one replaces it. A failure to close is
                // ignored so that reconnecting can continue.
                mqtt.close();
            } catch (MqttException e) {
            }
        }
        mqtt = new MqttClient(broker, clientID, persistence);
        MqttConnectOptions opts = new MqttConnectOptions();
        // The keep-alive is 300 s, the session is kept across reconnects, and the connect timeout
        // is 5 s.
        opts.setKeepAliveInterval(60 * 5);
        opts.setCleanSession(false);
        opts.setConnectionTimeout(5);
        mqtt.setCallback(this);
        mqtt.connect(opts);
        // This is set only after connect succeeds. connectionLost reads it to decide whether to
        // retry.
        connected = true;
    }

    public void disconnect() {
        if (mqtt != null) {
            connected = false;
            synchronized (connLostWait) {
                connLostWait.notify();
            }
            try {
                mqtt.disconnect();
            } catch (MqttException e) {
            }
        }
    }

    @Override
    public void onDestroy() {
        disconnect();
        unregisterReceiver(shutdownReceiver);
        super.onDestroy();
        // Ends the whole process after cleanup, not only this service.
        System.exit(0);
    }
}
