/*
 * Loads the native library once when the class initializes and forwards signing requests to native
 * code together with the application Context: sign0 passes the method, app key, app version,
 * format and a parameter map, and sign1 passes the map alone.
 */
package com.drarotor.fashion.nativeapi;

import android.content.Context;

import com.drarotor.fashion.VfashionApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class NativeSign {

	static{
		System.loadLibrary("drarotorJni");
	}
	
	/**
	 * Convenience overload that supplies the application instance as the Context, so callers need
	 * no Context of their own.
	 */
	public static String sign0(String method, String appKey, String appVersion, String format, Map<String, String> params){
		Context context = VfashionApplication.getInstance();
		return sign0(context,method,appKey,appVersion,format,params);

	}
	
	public static String sign1(Map<String, String> params){
		Context context = VfashionApplication.getInstance();
		return sign1(context,params);
	}
    
    public static native String sign0(Context context,String method, String appKey, String appVersion, String format, Map<String, String> params);
    
    public static native String sign1(Context context,Map<String, String> params);
    
    /**
     * Percent-encodes the value as UTF-8 and then lowercases the entire output, including escapes,
     * so "A/B" becomes "a%2fb". Returns an empty string if encoding throws.
     */
    public static String urlEncode(String value){
    	String t = "";
    	try {
			t=URLEncoder.encode(value, "utf-8").toLowerCase();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	
		return t;
    	
    }
}
