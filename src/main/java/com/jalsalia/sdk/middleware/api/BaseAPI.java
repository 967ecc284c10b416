/*
 * Shared HTTP layer for the API classes: subclasses build a URL and call doGet or doPost, which
 * run one synchronous AQuery request and return the trimmed body on status 200. Both paths count
 * requests in flight in a static counter, route through the system proxy when Utils.isWap is true,
 * log through MyLog, and rethrow any failure after logging it. The short overloads fill in the
 * default timeout and a retry count of 1.
 */
package com.jalsalia.sdk.middleware.api;

import android.content.Context;
import android.net.Proxy;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.util.AQUtility;
import com.jalsalia.sdk.exception.NetworkErrorException;
import com.jalsalia.sdk.exception.NotConnectionException;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.util.Utils;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

public class BaseAPI {

	/**
	 * Default timeout in milliseconds, 15 000, used by the short doGet and doPost overloads.
	 */
	public final static int REQUEST_TIMEOUT = 15*1000;
	protected Context context;

	/**
	 * Static, so it counts requests in flight across every BaseAPI instance; it is incremented on
	 * entry and decremented in finally.
	 */
	public static AtomicInteger request_num = new AtomicInteger();

	public static int TEST_TIME = 0;

	public BaseAPI(Context context) {
		this.context = context;
	}

	protected String doGet(Context context, String reqURL) throws Exception {
		return doGet(context, reqURL, REQUEST_TIMEOUT, 1);

	}
		
	protected String doPost(Context context, String reqURL,TreeMap<String, String> data) throws Exception {
		
		return doPost(context, reqURL,data, REQUEST_TIMEOUT, 1);
		
	}
	
	protected String doGet(Context context, String reqURL, int timeout,
			int retry) throws Exception {

		// Incremented before the try so that the finally decrement always balances it, even when
		// the network check throws.
		request_num.incrementAndGet();

		String resPonse = "";
		AQuery androidAq = null;

		try {
		    // Fails fast with NotConnectionException before any AQuery exists; finally then skips
		    // dismiss because androidAq is still null.
		    if(!Utils.isNetworkAvailable(context)){
		    	throw new NotConnectionException();
		    }
			if (SdkConfig.self().isDebug()) {
				MyLog.info(BaseAPI.class, " reqURL : " + reqURL);
			}

			androidAq = new AQuery(context);

			AjaxCallback<String> cb = new AjaxCallback<String>();
			if (Utils.isWap()) {
				cb.proxy(Proxy.getDefaultHost(), Proxy.getDefaultPort());
			}
			cb.timeout(timeout);
			cb.retry(retry);
			cb.url(reqURL).type(String.class);

			// Runs the request synchronously, so the status and result read below are ready when
			// it returns.
			androidAq.sync(cb);

			MyLog.info(BaseAPI.class, " cb.getStatus() : " + cb.getStatus());
			int code = cb.getStatus().getCode();

			if (code == 200) {
				resPonse = cb.getResult().trim();
				if (SdkConfig.self().isDebug()) {
					MyLog.info(BaseAPI.class, " resPonse : " + resPonse);
				}
			} else {
				// Any status other than 200 becomes an error, for example 404 gives the message
				// "http status:404"; the catch below logs it and rethrows.
				throw new NetworkErrorException("http status:" + code);
			}

		} catch (Exception e) {
			AQUtility.debug(e);
			MyLog.error(BaseAPI.class, " Exception : " + e.getMessage());
			throw e;
		} finally {

			if (!Utils.isNull(androidAq)) {
				androidAq.dismiss();
			}
			request_num.decrementAndGet();
		}

		return resPonse;
	}

	protected String doPost(Context context, String reqURL,TreeMap<String, String> data,
			int timeout,
			int retry)throws Exception {

		request_num.incrementAndGet();
		
		String resPonse = "";
		AQuery androidAq = null;

		try {

			if (SdkConfig.self().isDebug()) {
				MyLog.info(BaseAPI.class, " reqURL : " + reqURL);
			}

			androidAq = new AQuery(context);

			AjaxCallback<String> cb = new AjaxCallback<String>();
			if (Utils.isWap()) {
				cb.proxy(Proxy.getDefaultHost(), Proxy.getDefaultPort());
			}
			cb.timeout(timeout);
			cb.retry(retry);
			
			 // TreeMap iterates in ascending key order, so parameters are added to the callback
			 // sorted by key.
			 Iterator<Map.Entry<String, String>> iter = data.entrySet().iterator();
			   
		        while (iter.hasNext()) 
		        {    
		            Map.Entry<String, String> entry = iter.next(); 

		            if (entry != null) {		            	
		            	cb.param(entry.getKey(), entry.getValue());
					}
		        }   
			
			cb.url(reqURL).type(String.class);
			

			androidAq.sync(cb);

			MyLog.info(BaseAPI.class, " cb.getStatus() : " + cb.getStatus());
			int code = cb.getStatus().getCode();

			if (code == 200) {
				resPonse = cb.getResult().trim();
				if (SdkConfig.self().isDebug()) {
					MyLog.info(BaseAPI.class, " resPonse : " + resPonse);
				}
			} else {
				throw new NetworkErrorException("http status:" + code);
			}

		} catch (Exception e) {
			AQUtility.debug(e);
			MyLog.error(BaseAPI.class, " Exception : " + e.getMessage());
			throw e;
		} finally {

			if (!Utils.isNull(androidAq)) {
				androidAq.dismiss();
			}
			request_num.decrementAndGet();
		}

		return resPonse;
	}
	
	protected String doGet(Context context, String reqURL,String charset)
			throws Exception {
		return doGet(context, reqURL);
	}

}
