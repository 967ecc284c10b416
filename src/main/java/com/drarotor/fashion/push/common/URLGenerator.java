/*
 * Builds request URLs and their signature from one parameter map sorted by key. Callers add
 * parameters, and optionally the common warehouse, apiKey and timestamp set, then read the query
 * URL or the Authorization header, and both walk the map in the same order. getURL adds the common
 * set first, so the header should be taken afterwards to cover it. getParams exposes the live map,
 * so later changes alter both the URL and the signature.
 */
package com.drarotor.fashion.push.common;

import com.drarotor.fashion.push.util.AppConfig;
import com.drarotor.fashion.push.util.EnctryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class URLGenerator {
    private String          baseURL = null;  //URL地址，不含参数
    /**
     * Keys are ordered by their string form. A null on either side compares equal to anything.
     */
    private TreeMap<String, String> params  = new TreeMap<String, String>(new Comparator<Object>() {
		@Override
		public int compare(Object obj1, Object obj2) {
			if (obj1 != null && obj2 != null) {
				return String.valueOf(obj1).compareTo(String.valueOf(obj2)) ;
			}
			return 0 ;
		}
	});  //参数集合

    /**
     * While true, each getURL call first adds the common parameters.
     */
    boolean needAppendParams = true;

    public URLGenerator(String URL){
        this.baseURL = URL;
    }

    public void setNoAppendParams(){
        this.needAppendParams = false;
    }

    /**
     * 添加公共参数，不额外添加手机设备号
     */
    public void addNormalParamWithoutToken(){
        addStringParam("warehouse", AppConfig.getInstance().getWareHouse());
        addStringParam("apiKey", AppConfig.getAPIKEY());
        // Seconds since the epoch. Integer division drops the milliseconds, so 5,999 ms becomes 5.
        addStringParam("timestamp", new Date().getTime()/1000);

    }

    /**
     * 添加公共参数
     */
    public void addNormalParam(){
        addStringParam("warehouse", AppConfig.getInstance().getWareHouse());
        addStringParam("apiKey", AppConfig.getAPIKEY());
        addStringParam("timestamp", new Date().getTime()/1000);
    }

    /**
     * 添加公共参数，不添加手机仓库号
     */
    public void addNormalParamWithoutWare(){
        addStringParam("apiKey", AppConfig.getAPIKEY());
        addStringParam("timestamp", new Date().getTime()/1000);
    }

    public void addParam(String key, String value) {
        // Null or empty keys and values are dropped silently. The check runs before trimming, so a
        // value made only of spaces is stored as an empty string. A repeated key replaces the
        // earlier value.
        if (key == null || key.length() == 0 || value == null || value.length() == 0) {
            return ;
        }

        params.put(key.trim(), value.trim());
    }

    public void addStringParam(String key, String value){
        addParam(key, value);
    }

    public void addStringParam(String key, Number value){
        addParam(key, value.toString());
    }

    /**
     * Hashes, with EnctryptUtils.makeSha1Sum, the secret's bytes followed by each value in key
     * order, with no keys or separators. For secret "s" and {a=1, b=2} it hashes the bytes of
     * "s12". If a write fails, the error is only printed and bytesOfMessage may still be null when
     * hashed.
     */
    public static String makeSign(TreeMap<String, String> params, String secret, String encoding) {
        String secretKey = secret;
        String userSecret = null;
        byte[] bytesOfMessage = null;

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        try {
            if (userSecret != null && userSecret.length()>0) {
                outputStream.write((secretKey + "&" + userSecret).getBytes(encoding));
            } else {
                outputStream.write(secretKey.getBytes(encoding));
            }
            for (String key : params.keySet()) {
                outputStream.write(params.get(key).getBytes(encoding));
            }
            bytesOfMessage = outputStream.toByteArray();
            outputStream.close();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String signValue = EnctryptUtils.makeSha1Sum(bytesOfMessage);
        return signValue;
    }

    public String getURL(){
        if(this.needAppendParams){
            // The keys repeat on every call, so a second call overwrites them instead of adding
            // duplicates, and the timestamp moves to the current second.
            addNormalParam();
        }

        return getURLSimple();
    }

    /**
     * 仅获取拼好了的URL地址，不添加任何参数
     */
    public String getURLSimple(){
        String URL = this.baseURL;

        StringBuilder sb = new StringBuilder();
        sb.append(URL);

        // Values are URL-encoded as UTF-8, but keys are appended as they are.
        Iterator<?> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iterator.next();
            Object key = entry.getKey();
            Object val = entry.getValue();
            try{
                String string = "&" + key + "=" + URLEncoder.encode(String.valueOf(val), "utf-8");
                sb.append(string);
            }catch(UnsupportedEncodingException e){
                sb.append("&" + key + "=" + val);
            }
        }

        String reqURL = "";
        if (!sb.toString().equals("")) {
            // Only the first "&" becomes "?". Base "B" with {a=1, b=x y} gives "B?a=1&b=x+y". With
            // no parameters the base comes back unchanged.
            reqURL = sb.toString().replaceFirst("&", "?");
        }

        return reqURL;
    }

    public TreeMap<String, String> getHeaders() {
        TreeMap<String, String> headers = new TreeMap<String, String>() ;
        StringBuilder sb = new StringBuilder();
        // The signature covers the map as it is at this call. Parameters added later are not
        // covered.
        sb.append(URLGenerator.makeSign(params, AppConfig.getAPISECRET(), "UTF-8"));
        String stringSecret = "OAuth apiSign=" + sb.toString();
        headers.put("Authorization", stringSecret);
        return headers;
    }

    public TreeMap<String, String> getPostHeaders() {
        TreeMap<String, String> headers = new TreeMap<String, String>() ;
        StringBuilder sb = new StringBuilder();
        sb.append(URLGenerator.makeSign(params, AppConfig.getAPISECRET(), "UTF-8"));
        String stringSecret = "OAuth apiSign=" + sb.toString();
        headers.put("Authorization", stringSecret);
        return headers;
    }

    public String getBaseURL() {
        return baseURL;
    }

    public TreeMap<String, String> getParams() {
        return params;
    }
}
