/*
 * Runs one upload attempt every INTERVAL ms on a dedicated background thread that start creates on
 * its first call. Each run first queues the next one, then sends only when Function.isConnected
 * holds and DataStrategy still has records.
 */
package com.jalsalia.sdk.viplog.mechanism;

import android.os.Handler;
import android.os.HandlerThread;

import com.jalsalia.sdk.viplog.Function;

/**
 * <b>类说明：缓存日志的定时发送<br>
 * 在自己的后台线程上每隔INTERVAL调用一次DataStrategy.Upload（同步的网络请求，不能在主线程），
 * 发出缓存中最早的一条；无网络（Function.isConnected）或缓存为空时本次不发。一次发送超过INTERVAL时，
 * 下一次在它结束后接着进行。
 * 每次只发一条：被拒绝的记录回到队尾，下一轮再发，不会在一次里被连着重试到丢弃。
 */
public class DataSender {
	private static final String SENDER = "vip_upload";
	public static final long INTERVAL = 5000;
	/**
	 * Null until start; once created, the thread and handler are kept for later calls.
	 */
	private static Handler handler;

	private static final Runnable SEND = new Runnable() {
		@Override
		public void run() {
			// Rescheduled before uploading, so the period counts from the start of each run.
			handler.postDelayed(this, INTERVAL);
			if (Function.isConnected() && !DataStrategy.empty())
				DataStrategy.Upload();
		}
	};

	/**
	 * 开始定时发送；再次调用时重新计时，仍只有一路发送。
	 */
	public static synchronized void start() {
		// synchronized, so concurrent first calls cannot create two threads.
		if (handler == null) {
			HandlerThread thread = new HandlerThread(SENDER);
			thread.start();
			handler = new Handler(thread.getLooper());
		}
		// Removing before posting keeps a single chain of SEND, whose next run comes a full
		// INTERVAL after this call.
		handler.removeCallbacks(SEND);
		handler.postDelayed(SEND, INTERVAL);
	}
}
