/*
 * Sends one signed HTTP GET or POST per call through Apache HttpClient and returns the response
 * body as a UTF-8 string. Both paths first check connectivity, then take the URL and the
 * Authorization header from a URLGenerator, run the request through HttpInstrumentation and pass
 * the response to readResult. Each request gets a fresh DefaultHttpClient. Its connection manager
 * is shut down in the finally block when no response came back, and otherwise inside readResult.
 * Failures are printed and rethrown unchanged, so callers see the original exception.
 */
package com.drarotor.fashion.push.common;

import android.content.Context;

import com.blueware.agent.android.instrumentation.HttpInstrumentation;
import com.drarotor.fashion.push.util.Utils;
import com.jalsalia.sdk.exception.NotConnectionException;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class BaseHttpClient {
    protected Context mContext;
    /**
     * Counts every doGet and doPost call across all instances, including calls that later fail.
     * The shown code only ever increments it.
     */
    public static AtomicInteger request_num = new AtomicInteger();
    /**
     * Fifteen seconds in milliseconds, used as both the connect timeout and the socket read
     * timeout.
     */
    public final static int REQUEST_TIMEOUT = 15 * 1000;
    public final static int REQUEST_RETRY = 0;

    public BaseHttpClient(Context pContext){
        mContext = pContext;
    }

    public String doGet(URLGenerator url) throws Exception {
        return doGet(url, REQUEST_TIMEOUT, REQUEST_RETRY);
    }

    protected String doPost(URLGenerator url) throws Exception {
        return doPost(url, REQUEST_TIMEOUT, REQUEST_RETRY);
    }

    protected String doGet(URLGenerator url, int timeout, int retryCount) throws Exception {
        request_num.incrementAndGet();

        HttpResponse response = null;
        HttpClient httpClient = null;
        try {
            // Without a network no request is built and a NotConnectionException reaches the
            // caller. httpClient stays null, so the finally block has nothing to shut down.
            if (Utils.isNetworkAvailable(mContext)) {
                // getURL is evaluated before getHeaders, so any common parameters it adds,
                // including a fresh timestamp, are already in the map when the signature is
                // computed.
                HttpGet httpGet = new HttpGet(url.getURL());
                httpGet.setHeader(new BasicHeader(
                        "Authorization",url.getHeaders().get("Authorization")));
                httpClient = new DefaultHttpClient();
                httpClient.getParams().setParameter(
                        HttpConnectionParams.CONNECTION_TIMEOUT, timeout);
                httpClient.getParams().setParameter(
                        HttpConnectionParams.SO_TIMEOUT, timeout);

                // httpClient is declared as HttpClient and is non-null here, so this test is false
                // and the request goes through HttpInstrumentation.execute.
                if (!(httpClient instanceof HttpClient)) {
                    response = httpClient.execute(httpGet);
                } else {
                    response = HttpInstrumentation.execute(httpClient, httpGet);
                }
            } else {
                throw new NotConnectionException();
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            // This applies only when execute threw. If a response arrived, the client stays open
            // for readResult, which shuts it down after reading the body.
            if (response == null && httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }

        return readResult(response, httpClient);
    }

    protected String doPost(URLGenerator url, int timeout, int retryCount) throws Exception {
        request_num.incrementAndGet();

        HttpResponse response = null;
        HttpClient httpClient = null;
        try {
            if (Utils.isNetworkAvailable(mContext)) {
                List<NameValuePair> list = new LinkedList<NameValuePair>();

                // Unlike doGet, the POST targets the bare base URL and never calls getURL, so no
                // common parameters are added and the signature covers only what the caller put
                // in.
                HttpPost httpPost = new HttpPost(url.getBaseURL());
                // Here the timeouts are set on the request's parameters, not on the client.
                httpPost.getParams().setParameter(
                        HttpConnectionParams.CONNECTION_TIMEOUT, timeout);
                httpPost.getParams().setParameter(
                        HttpConnectionParams.SO_TIMEOUT, timeout);
                httpPost.setHeader(new BasicHeader(
                        "Authorization", url.getHeaders().get("Authorization")));

                // Each map entry becomes a form field, sent in key order as a UTF-8 url-encoded
                // body. Keys and values must be Strings for the casts below.
                Set entrySet = url.getParams().entrySet();
                Iterator it = entrySet.iterator();
                while (it.hasNext()) {
                    Map.Entry en = (Map.Entry) it.next();
                    if (null != en) {
                        list.add(new BasicNameValuePair((String) en.getKey(), (String) en.getValue()));
                    }
                }
                HttpEntity httpEntity = new UrlEncodedFormEntity(list, "utf-8");

                httpPost.setEntity(httpEntity);
                httpClient = new DefaultHttpClient();

                if (!(httpClient instanceof HttpClient)) {
                    response = httpClient.execute(httpPost);
                } else {
                    response = HttpInstrumentation.execute(httpClient, httpPost);
                }
            } else {
                throw new NotConnectionException();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw e;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (response == null && httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }

        return readResult(response, httpClient);
    }

    /**
     * The body of a 200 answer, or null without an answer; any other status throws. The client's
     * connections are released either way.
     */
    private String readResult(HttpResponse response, HttpClient httpClient) throws Exception {
        try {
            if (!Utils.isNull(response)) {
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    // The body has to be read here, before the finally block shuts the connection
                    // manager down.
                    return EntityUtils.toString(response.getEntity(), "utf-8");
                } else {
                    //响应码！=200，则抛出异常
                    throw new ServerErrorException("http status:"+statusCode);
                }
            }
            return null;
        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
    }
}
