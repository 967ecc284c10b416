/*
 * Base for the app's Volley requests: each subclass fills responseName, category, requestType and
 * often requestCode in its constructor, and may later repoint the request through setUrl. When
 * Volley sends the request it reads getUrl, getHeaders and getBody from here. The reply bytes are
 * decoded as UTF-8 and handed, with responseName, to JsonParseHandler; its result goes to the
 * listener, and any failure goes to the error listener as a ParseError. Headers are rebuilt on
 * each call, starting from getSignHeaders and adding the token from getAccessToken, which
 * subclasses may override.
 */
package com.drarotor.fashion.business;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.json.JsonParseHandler;
import com.synerel.sdk.base.utils.BaseConfig;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 业务请求基类：URL、请求体（JSON字符串）、公共请求头，以及按 responseName 反射生成返回bean。
 */
public abstract class BusinessRequestBean<T> extends Request<T> {

    /**
     * Each path built by the subclasses is appended to this, and setUrl passes the combined string
     * through BaseConfig.backend once more.
     */
    public static String BASE_URL = BaseConfig.backend("http://api.store.example");

    private static final String APPID = "10003";

    /**
     * 返回bean的完整类名
     */
    public String responseName;
    /**
     * 请求路径（不含 BASE_URL）
     */
    public String category;
    /**
     * 1=GET, 2=POST
     */
    public int requestType;
    public int requestCode;
    public String sign;
    /**
     * 请求体
     */
    public String requestString;

    /**
     * Kept apart from the URL given to the Volley constructor so that setUrl can change the target
     * after construction; getUrl and getCacheKey both read it.
     */
    private String mUrl;
    private final Response.Listener<T> mListener;

    public BusinessRequestBean(int method, String url, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        super(method, BaseConfig.backend(url), errorListener);
        mListener = listener;
        mUrl = BaseConfig.backend(url);
    }

    public void setUrl(String url) {
        mUrl = BaseConfig.backend(url);
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    /**
     * The key is the method number and the current URL, e.g. a GET (Volley's 0) to X gives "0:X",
     * so a request whose path was rewritten by setUrl gets its own cache entry.
     */
    @Override
    public String getCacheKey() {
        return getMethod() + ":" + mUrl;
    }

    public void setRequestString(String requestString) {
        this.requestString = requestString;
    }

    public String getRequestByString() {
        return requestString;
    }

    public String getRequestCategory() {
        return category;
    }

    public String getResponseClassName() {
        return responseName;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /**
     * 登录用户的令牌；自带 AccessToken 的请求在子类中覆盖
     */
    public String getAccessToken() {
        return VfashionApplication.getLoginInfo().getAccessToken();
    }

    /**
     * 参与签名的公共请求头：设备号和应用id
     */
    public Map<String, String> getSignHeaders() throws AuthFailureError {
        // A new map is built on each call, so getHeaders and subclass overrides can add entries
        // without affecting other requests.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Mid", VfashionApplication.getDeviceId_2());
        headers.put("Appid", APPID);
        return headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = getSignHeaders();
        String token = getAccessToken();
        // Only a null token is skipped; an empty string is still sent as an empty AccessToken
        // header.
        if (token != null) {
            headers.put("AccessToken", token);
        }
        headers.put("accept", "application/json");
        headers.put("Charset", "UTF-8");
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // A null requestString means no body is sent.
        if (requestString == null) {
            return null;
        }
        try {
            return requestString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this platform-default fallback only satisfies the
            // checked exception.
            return requestString.getBytes();
        }
    }

    /**
     * 交给 JsonParseHandler 按 responseName 生成返回bean，由bean自己的 handlerResponse 解析。
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // Any failure here becomes a ParseError for the error listener and never reaches the
        // success listener: bad bytes, an exception from JsonParseHandler, or the cast.
        try {
            String json = new String(response.data, "UTF-8");
            T bean = (T) JsonParseHandler.getInstance().parseDocment(json, responseName);
            // Cache metadata is taken from the reply's HTTP headers.
            return Response.success(bean, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // With no listener, the parsed bean is dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    /**
     * isCacheable, getCachePeriod and getRequestString are left to each subclass; the direct
     * subclasses shown here return false, 0 and null.
     */
    public abstract boolean isCacheable();

    public abstract long getCachePeriod();

    public abstract String getRequestString();
}
