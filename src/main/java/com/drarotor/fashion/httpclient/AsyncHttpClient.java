/*
 * Sends business requests to the backend on background AsyncTasks and reports each outcome to a
 * ResponseHandler on the UI thread. excuteRequest first asks the cache manager for cacheable
 * requests, then uses checkNetworkType both to decide whether to go on and to pick the address. A
 * DataTransportTask then runs one of three transfer methods, chosen by the request's requestType.
 * Each method parses the reply with JsonParseHandler and stores cacheable results. Running tasks
 * are tracked per Activity so cancelRequestTask can stop them together. The host name and base URL
 * are static, so setBaseUrl affects every later request.
 */
package com.drarotor.fashion.httpclient;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.business.ActivateCouponRequest;
import com.drarotor.fashion.business.AddCartProductsRequest;
import com.drarotor.fashion.business.AddFavoritesRequest;
import com.drarotor.fashion.business.AddShippingAddressRequest;
import com.drarotor.fashion.business.ApplyCouponRequest;
import com.drarotor.fashion.business.B2cOrderRequest;
import com.drarotor.fashion.business.B2cReturnRequest;
import com.drarotor.fashion.business.BookingCartRequest;
import com.drarotor.fashion.business.BusinessRequestBean;
import com.drarotor.fashion.business.BusinessResponseBean;
import com.drarotor.fashion.business.CartnumberRequest;
import com.drarotor.fashion.business.DeleteFavoritesRequest;
import com.drarotor.fashion.business.DeleteShippingAddressRequest;
import com.drarotor.fashion.business.GenOrderSignRequest;
import com.drarotor.fashion.business.GetB2cOrderListRequest;
import com.drarotor.fashion.business.GetBrandsRequest;
import com.drarotor.fashion.business.GetCartProductsRequest;
import com.drarotor.fashion.business.GetCategoriesRequest;
import com.drarotor.fashion.business.GetFavoritesRequest;
import com.drarotor.fashion.business.GetListFavoritieCancelRequest;
import com.drarotor.fashion.business.GetListFavoritieRequest;
import com.drarotor.fashion.business.GetListRequest;
import com.drarotor.fashion.business.GetO2oOrderListRequest;
import com.drarotor.fashion.business.GetProductDetailRequest;
import com.drarotor.fashion.business.GetProductListRequest;
import com.drarotor.fashion.business.GetShippingAddressesRequest;
import com.drarotor.fashion.business.GetVerifyRequest;
import com.drarotor.fashion.business.LogoutRequest;
import com.drarotor.fashion.business.ReservationListCancelRequest;
import com.drarotor.fashion.business.ReservationListRequest;
import com.drarotor.fashion.business.ShoppingCartDelRequest;
import com.drarotor.fashion.business.ShoppingCartInfoRequest;
import com.drarotor.fashion.business.ShoppingCartsClearRequest;
import com.drarotor.fashion.business.ShoppingCartsCouponsRequest;
import com.drarotor.fashion.business.ShoppingCartsRequest;
import com.drarotor.fashion.business.ShoppingCartsUpdateRequest;
import com.drarotor.fashion.business.SystemFeedbackRequest;
import com.drarotor.fashion.business.SystemSetupRequest;
import com.drarotor.fashion.business.UpdateCartProductsRequest;
import com.drarotor.fashion.business.UpdateShippingAddressRequest;
import com.drarotor.fashion.business.UpdateUserInfoRequest;
import com.drarotor.fashion.business.UserInfoRequest;
import com.drarotor.fashion.business.VerifyCodeRequest;
import com.drarotor.fashion.cache.BusinessCacheManager;
import com.drarotor.fashion.json.JsonParseHandler;
import com.drarotor.fashion.json.ResponseFailedException;
import com.drarotor.fashion.utils.LogUtil;
import com.synerel.sdk.base.utils.BaseConfig;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public class AsyncHttpClient {
    private static final String TAG = "HTTP";

    /**
     * Codes returned by checkNetworkType and handed to each task as its only execute parameter.
     * The two WAP codes make the transfer methods dial a gateway address instead of BASE_URL;
     * TYPE_NET_WORK_DISABLED stops excuteRequest before any task is created.
     */
    public static final int TYPE_NET_WORK_DISABLED = 0;// 网络不可用
    public static final int TYPE_CM_CU_WAP = 4;// 移动联通wap 10.0.0.172
    public static final int TYPE_CT_WAP = 5;// 电信wap 10.0.0.200
    public static final int TYPE_OTHER_NET = 6; // 其他网络
    public static final int TYPE_WIFI = 7;

    /**
     * Lowercase APN names. CMWAP, WAP_3G and UNIWAP are compared for equality with the lowercased
     * NetworkInfo extra info. CTWAP is matched as a prefix of the preferred APN's user column.
     */
    public static final String CMWAP = "cmwap";
    public static final String WAP_3G = "3gwap";
    public static final String UNIWAP = "uniwap";
    public static final String CTWAP = "ctwap";

    /**
     * Content URI for the preferred APN row. checkNetworkType queries it on mobile networks to
     * read the "user" and "proxy" columns.
     */
    public static Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");


    /**
     * Sent as the Appid header by all three transfer methods.
     */
    public static final String APPID_ANDROID = "10003";

    /**
     * Keys are held weakly, so an Activity that is no longer reachable drops out of the map.
     * Values hold weak references, so the list never keeps a task alive on its own. excuteRequest
     * adds entries; cancelRequestTask cancels an Activity's tasks and removes its entry.
     */
    private final Map<Activity, List<WeakReference<DataTransportTask>>> taskMap = new WeakHashMap<Activity, List<WeakReference<DataTransportTask>>>(
            16, 0.75f);
    /**
     * Connect timeout in milliseconds. The read timeout is derived from it as 20000 - 5000 = 15000
     * ms in the POST and HTTPS methods; the GET method sets neither.
     */
    private static final int DEFAULT_SOCKET_TIMEOUT = 20000;


    private BusinessCacheManager cacheManager;
    private JsonParseHandler parseHandler;
    /**
     * URL_NAME is the bare host, used for the X-Online-Host header on WAP routes and for HTTPS
     * hostname checks. BASE_URL is scheme plus host, and the request category is appended to it
     * directly.
     */
    private static String URL_NAME = "api.store.example";
    private static String BASE_URL = BaseConfig.backend("http://api.store.example");


    /**
     * Holder idiom: the JVM initializes this nested class, and so builds the one client, on the
     * first getInstance call. Class initialization makes that creation happen once even when
     * threads race.
     */
    private static final class Singleton {
        public static final AsyncHttpClient instance = new AsyncHttpClient();
    }

    public static AsyncHttpClient getInstance() {
        return Singleton.instance;
    }

    /**
     * Private, so the holder is the only place an instance is built; both collaborators are
     * themselves fetched as shared instances.
     */
    private AsyncHttpClient() {
        cacheManager = BusinessCacheManager.getInstance();
        parseHandler = JsonParseHandler.getInstance();
    }

    public void setBaseUrl(String url, boolean https) {
        URL_NAME = url;
        BASE_URL = (https ? "https://" : "http://") + url;
    }


    /**
     * Cancels every task registered for this Activity that is still reachable and not finished,
     * then drops the Activity's whole list. Entries whose task has already been collected return
     * null and are skipped. A second call for the same Activity finds no list and does nothing.
     */
    public void cancelRequestTask(Activity context) {
        List<WeakReference<DataTransportTask>> requestList = taskMap.get(context);
        if (requestList != null) {
            for (WeakReference<DataTransportTask> reference : requestList) {
                DataTransportTask task = reference.get();
                // A finished task has already delivered its result, so cancelling it would not
                // change anything.
                if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
                    task.cancelTask();
                }
            }
            taskMap.remove(context);
            LogUtil.e("cancel", "taskMap.remove(context)");
        }
    }

    /**
     * Flow: a cache hit for a cacheable request ends with onSuccess. With no network the handler
     * gets onFailed with the network error string. Otherwise a task is created, registered under
     * the Activity and executed with the network type. Every handler callback from this method is
     * posted through runOnUiThread.
     */
    public void excuteRequest(final Activity context, BusinessRequestBean request, final ResponseHandler handler) {

        // Non-cacheable requests skip the lookup and always go to the network. On a hit the cached
        // bean is not passed on, since onSuccess takes no arguments.
        if (request.isCacheable()) {
            BusinessResponseBean bean = cacheManager.getResponseFromCache(request);
            if (bean != null) {
                context.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        handler.onSuccess();
                    }
                });
                return;
            }
        }
        // The same type value later chooses between the gateway addresses and BASE_URL inside the
        // task.
        int type = checkNetworkType(context);
        if (type != TYPE_NET_WORK_DISABLED) {
            DataTransportTask dataTransportTask = new DataTransportTask(context, request, handler);
            if (context != null) {
                // The per-Activity list is created lazily on the first request made from that
                // Activity.
                List<WeakReference<DataTransportTask>> requestList = taskMap.get(context);
                if (requestList == null) {
                    requestList = new LinkedList<WeakReference<DataTransportTask>>();
                    taskMap.put(context, requestList);
                }

                // The new task is added first, then the list is pruned of cancelled or finished
                // tasks. References whose task was already collected return null, fail the check
                // and stay in the list until cancelRequestTask drops it.
                requestList.add(new WeakReference<DataTransportTask>(dataTransportTask));
                Iterator<WeakReference<DataTransportTask>> iterator = requestList.iterator();
                while (iterator.hasNext()) {
                    DataTransportTask task = iterator.next().get();
                    if (task != null && task.shouldBeGarbageCollected()) {
                        iterator.remove();
                        LogUtil.e("cancel", "iterator.remove()");
                    }
                }
            }
            // The network type becomes params[0] in doInBackground and is passed on to the chosen
            // transfer method.
            dataTransportTask.execute(type);
        } else {
            // No task is created here, so nothing is registered in taskMap for this request.
            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    handler.onFailed(context.getResources().getString(R.string.error_network));
                }
            });
        }

    }

    /**
     * Runs one request: doInBackground picks the transfer method, and onPostExecute or onCancelled
     * reports back on the UI thread. err holds the message for onFailed. It starts as the generic
     * failure text and is replaced by whichever catch block fires. isCancelled is set by
     * cancelTask and polled between I/O steps so a transfer can stop early and return null.
     */
    private class DataTransportTask extends AsyncTask<Integer, Integer, BusinessResponseBean> {
        private BusinessRequestBean request;
        private ResponseHandler handler;
        private Activity context;
        private String err;
        private boolean isCancelled = false;

        public DataTransportTask(Activity context, BusinessRequestBean request, ResponseHandler handler) {
            super();
            this.context = context;
            this.request = request;
            this.handler = handler;
            // err is resolved up front so that a null result without an exception still has a
            // message. A requestType other than 1, 2 or 3 is one such case.
            err = context.getResources().getString(R.string.get_data_failed);
        }

        /**
         * requestType 1 goes to getFromWebByHttp, 2 to postFromWebByHttp and 3 to getByHttps. Any
         * other value leaves response null, which onPostExecute reports through onFailed with the
         * default err.
         */
        @Override
        protected BusinessResponseBean doInBackground(Integer... params) {
            BusinessResponseBean response = null;
            switch (request.requestType) {
                case 1:
                    response = getFromWebByHttp(params[0]);
                    break;
                case 2:
                    response = postFromWebByHttp(params[0]);
                    break;
                case 3:
                    response = getByHttps(params[0]);
                    break;
            }
            return response;
        }

        /**
         * Opens the connection, sets common headers and then the method and token by request code.
         * It writes the request string as the body and reads the full reply into memory. The reply
         * is parsed into the class named by getResponseClassName, and cacheable results are stored
         * with their raw bytes. Each failure is turned into an err message and yields null.
         */
        public BusinessResponseBean postFromWebByHttp(Integer netType) {
            BusinessResponseBean response = null;
            HttpURLConnection conn = null;
            InputStream is = null;
            ByteArrayOutputStream bos = null;
            try {
                URL url = null;
                // On the two WAP types the connection goes to the fixed gateway address, with the
                // request category appended right after it, and the real host travels in
                // X-Online-Host. Every other type, including TYPE_WIFI and TYPE_OTHER_NET, uses
                // BASE_URL plus the category.
                switch (netType) {
                    case TYPE_CM_CU_WAP:
                        url = new URL("http://" + "10.0.0.172" + request.getRequestCategory());
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestProperty("X-Online-Host", URL_NAME);
                        break;
                    case TYPE_CT_WAP:
                        url = new URL("http://" + "10.0.0.200" + request.getRequestCategory());
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestProperty("X-Online-Host", URL_NAME);
                        break;
                    default:
                        url = new URL(BASE_URL + request.getRequestCategory());
                        conn = (HttpURLConnection) url.openConnection();
                }

                // doOutput must be set before the connection starts so getOutputStream can be used
                // after connect.
                conn.setDoOutput(true);// 向连接中写入数据.
                conn.setDoInput(true);// 接收服务端响应数据
                // The Mid value comes from the application's device id helper.
                conn.setRequestProperty("Mid", VfashionApplication.getDeviceId_2());
                conn.setRequestProperty("Appid", APPID_ANDROID);

                // Each listed code casts the request to one concrete class to read its access
                // token. A request whose code and class disagree throws ClassCastException, which
                // the generic catch reports as error_parse_data. Code 67 sets a token but no
                // method; unlisted codes get POST with no token.
                switch (request.getRequestCode()) {
                    case 41:
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("AccessToken", ((AddShippingAddressRequest) request).getAccessToken());
                        break;
                    case 38:
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("AccessToken", ((AddFavoritesRequest) request).getAccessToken());
                        break;
                    case 40:
                        conn.setRequestMethod("PUT");
                        conn.setRequestProperty("AccessToken", ((UpdateShippingAddressRequest) request).getAccessToken());
                        break;
                    case 35:
                        conn.setRequestMethod("PUT");
                        conn.setRequestProperty("AccessToken", ((UpdateUserInfoRequest) request).getAccessToken());
                        break;
                    case 19:
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("AccessToken", ((ReservationListRequest) request).getAccessToken());
                        break;
                    case 23:
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("AccessToken", ((ShoppingCartDelRequest) request).getAccessToken());
                        break;
                    case 18:
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("AccessToken", ((BookingCartRequest) request).getAccessToken());
                        break;
                    case 54:
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("AccessToken", ((B2cOrderRequest) request).getAccessToken());
                        break;
                    case 56:
                        conn.setRequestMethod("PUT");
                        conn.setRequestProperty("AccessToken", ((AddCartProductsRequest) request).getAccessToken());
                        break;
                    case 57:
                        conn.setRequestMethod("PUT");
                        conn.setRequestProperty("AccessToken", ((UpdateCartProductsRequest) request).getAccessToken());
                        break;
                    case 81:
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("AccessToken", ((B2cReturnRequest) request).getAccessToken());
                        break;
                    case 67:
                        conn.setRequestProperty("AccessToken", ((SystemFeedbackRequest) request).getAccessToken());
                        break;
                    case 88:
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("AccessToken", ((ApplyCouponRequest) request).getAccessToken());
                        break;
                    case 103:
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("AccessToken", ((ActivateCouponRequest) request).getAccessToken());
                        break;
                    case 96:
                        conn.setRequestMethod("PUT");
                        conn.setRequestProperty("AccessToken", ((ShoppingCartsUpdateRequest) request).getAccessToken());
                        break;
                    default:
                        conn.setRequestMethod("POST");
                        break;
                }

                // Response caching by the connection is off; repeats are served only through the
                // cache manager.
                conn.setUseCaches(false);

                conn.setInstanceFollowRedirects(true);

                conn.setConnectTimeout(DEFAULT_SOCKET_TIMEOUT);

                // 20000 - 5000 gives a 15000 ms read timeout.
                conn.setReadTimeout(DEFAULT_SOCKET_TIMEOUT-5000);

                conn.setRequestProperty("Content-Type", "application/json");

                // The Keep-Alive header is added only on API level 8 and above.
                if (Build.VERSION.SDK_INT > 7) {
                    conn.setRequestProperty("Connection", "Keep-Alive");

                }
                conn.setRequestProperty("accept", "application/json");
                conn.setRequestProperty("Charset", "UTF-8");

                // The body is written after connect; getOutputStream then sends it on the open
                // connection.
                conn.connect();
                String REQUEST_XML = request.getRequestByString();

                LogUtil.e("TEST", "REQUEST_XML-1-1->" + REQUEST_XML);

                if (request != null) {
                    // Cancellation is checked after the stream opens but before any bytes are
                    // written. The early return still runs the finally block, which closes the
                    // streams and disconnects.
                    OutputStream outputstream = conn.getOutputStream();
                    // No charset is given, so the writer encodes with the platform default
                    // charset.
                    OutputStreamWriter stwr = new OutputStreamWriter(outputstream);
                    BufferedWriter bw = new BufferedWriter(stwr);
                    if (isCancelled) {
                        return null;
                    }
                    bw.write(REQUEST_XML);
                    bw.flush();
                    // All body text was flushed through the BufferedWriter first, so closing the
                    // raw stream before the wrappers loses nothing.
                    outputstream.close();
                    stwr.close();
                    bw.close();

                }

                // getResponseCode blocks until the status line arrives. For a 4xx or 5xx status,
                // getInputStream throws an IOException, so those replies end in the
                // error_connection message.
                int code = conn.getResponseCode();
                Log.d("TEST", "ResponseCode=" + code);

                is = conn.getInputStream();
                bos = new ByteArrayOutputStream();

                // The reply is copied one byte at a time, with cancellation checked after each
                // byte. A cancel therefore stops the loop at most one read later.
                while (true) {
                    int ch = is.read();
                    if (ch == -1) {
                        break;
                    }
                    if (isCancelled) {
                        return null;
                    }
                    bos.write(ch);
                }
                byte[] data = bos.toByteArray();
                // The bytes are decoded with the platform default charset before parsing.
                String result = new String(data);
                LogUtil.e("TEST", ": RESULT-1-->" + result);
                if (isCancelled) {
                    return null;
                }
                // Parsing can throw ResponseFailedException, which is handled separately below.
                // The raw bytes, not the decoded string, are what goes to the cache.
                response = parseHandler.parseDocment(result, request.getResponseClassName());

                if (request.isCacheable() && data != null && response != null) {
                    cacheManager.putBeanToCache(request, data, response);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                err = context.getResources().getString(R.string.error_url);
            } catch (ProtocolException e) {
                e.printStackTrace();
                err = context.getResources().getString(R.string.error_url);
            } catch (IOException e) {
                e.printStackTrace();
                err = context.getResources().getString(R.string.error_connection);
            } catch (ResponseFailedException e) {
                e.printStackTrace();
                if (e.getMessage().equals("0")) {
                    err = context.getResources().getString(R.string.get_data_failed);
                } else {
                    err = e.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                err = context.getResources().getString(R.string.error_parse_data);
            } finally {
                try {
                    if (bos != null) {
                        bos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                    conn.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return response;
        }

        /**
         * Sends no body: the method stays GET unless the request code sets DELETE (codes 48, 37,
         * 33 and 89). It reads and parses the reply exactly as the POST path does, including
         * caching and error mapping.
         */
        public BusinessResponseBean getFromWebByHttp(Integer netType) {
            BusinessResponseBean response = null;
            HttpURLConnection conn = null;
            InputStream is = null;
            ByteArrayOutputStream bos = null;
            try {
                URL url = null;
                switch (netType) {
                    case TYPE_CM_CU_WAP:
                        url = new URL("http://" + "10.0.0.172" + request.getRequestCategory());
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestProperty("X-Online-Host", URL_NAME);
                        break;
                    case TYPE_CT_WAP:
                        url = new URL("http://" + "10.0.0.200" + request.getRequestCategory());
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestProperty("X-Online-Host", URL_NAME);
                        break;
                    default:
                        url = new URL(BASE_URL + request.getRequestCategory());
                        conn = (HttpURLConnection) url.openConnection();
                }
                // No timeouts are set on this connection, so the connection's own defaults apply.
                conn.setRequestProperty("accept", "application/json");
                conn.setRequestProperty("Mid", VfashionApplication.getDeviceId_2());
                conn.setRequestProperty("Appid", APPID_ANDROID);

                // Most codes only attach the access token, cast from the matching request class.
                // Code 66 sends a source header instead, and unlisted codes send neither.
                switch (request.getRequestCode()) {
                    case 49:
                        conn.setRequestProperty("AccessToken", ((GetCategoriesRequest) request).getAccessToken());
                        break;
                    case 50:
                        conn.setRequestProperty("AccessToken", ((GetBrandsRequest) request).getAccessToken());
                        break;
                    case 51:
                        conn.setRequestProperty("AccessToken", ((GetProductListRequest) request).getAccessToken());
                        break;
                    case 52:
                        conn.setRequestProperty("AccessToken", ((GetProductDetailRequest) request).getAccessToken());
                        break;

                    case 34:
                        conn.setRequestProperty("AccessToken", ((UserInfoRequest) request).getAccessToken());
                        break;
                    case 39:
                        conn.setRequestProperty("AccessToken", ((GetShippingAddressesRequest) request).getAccessToken());
                        break;
                    case 48:
                        conn.setRequestMethod("DELETE");
                        conn.setRequestProperty("AccessToken", ((DeleteShippingAddressRequest) request).getAccessToken());
                        break;

                    case 55:
                        conn.setRequestProperty("AccessToken", ((GetCartProductsRequest) request).getAccessToken());
                        break;
                    case 53:
                        conn.setRequestProperty("AccessToken", ((GetB2cOrderListRequest) request).getAccessToken());
                        break;
                    case 66:
                        conn.setRequestProperty("source", ((SystemSetupRequest) request).getSource());
                        break;
                    case 32:
                        conn.setRequestProperty("AccessToken", ((ShoppingCartsRequest) request).getAccessToken());
                        break;
                    case 37:
                        conn.setRequestMethod("DELETE");
                        conn.setRequestProperty("AccessToken", ((DeleteFavoritesRequest) request).getAccessToken());
                        // DELETE of favorites is the only case here that also overrides
                        // Content-Type.
                        conn.setRequestProperty("Content-Type", "text/plain");
                        break;
                    case 33:
                        conn.setRequestMethod("DELETE");
                        conn.setRequestProperty("AccessToken", ((LogoutRequest) request).getAccessToken());
                        break;
                    case 36:
                        conn.setRequestProperty("AccessToken", ((GetFavoritesRequest) request).getAccessToken());
                        break;
                    case 70:
                        conn.setRequestProperty("AccessToken", ((GetVerifyRequest) request).getAccessToken());
                        break;
                    case 64:
                        conn.setRequestProperty("AccessToken", ((GenOrderSignRequest) request).getAccessToken());
                        break;
                    case 71:
                        conn.setRequestProperty("AccessToken", ((VerifyCodeRequest) request).getAccessToken());
                        break;
                    case 21:
                        conn.setRequestProperty("AccessToken", ((ShoppingCartInfoRequest) request).getAccessToken());
                        break;
                    case 89:
                        conn.setRequestMethod("DELETE");
                        conn.setRequestProperty("AccessToken", ((ShoppingCartsClearRequest) request).getAccessToken());
                        break;
                    case 72:
                        conn.setRequestProperty("AccessToken", ((GetO2oOrderListRequest) request).getAccessToken());
                        break;
                    case 97:
                        conn.setRequestProperty("AccessToken", ((CartnumberRequest) request).getAccessToken());
                        break;
                    case 24:
                        conn.setRequestProperty("AccessToken", ((ReservationListCancelRequest) request).getAccessToken());
                        break;
                    case 101:
                        conn.setRequestProperty("AccessToken", ((ShoppingCartsCouponsRequest) request).getAccessToken());
                        break;
                    case 84:
                        conn.setRequestProperty("AccessToken", ((GetListRequest) request).getAccessToken());
                        break;
                    case 85:
                        conn.setRequestProperty("AccessToken", ((GetListFavoritieRequest) request).getAccessToken());
                        break;
                    case 86:
                        conn.setRequestProperty("AccessToken", ((GetListFavoritieCancelRequest) request).getAccessToken());
                        break;
                }
                conn.connect();

                // The request string is built here only for logging; a GET sends nothing in its
                // body.
                String REQUEST_XML = request.getRequestByString();
                LogUtil.e("TEST", "REQUEST_XML--->" + REQUEST_XML);
                // As in the POST path, a 4xx or 5xx status makes getInputStream throw and ends in
                // error_connection.
                int code = conn.getResponseCode();
                Log.d("TEST", "ResponseCode=" + code);

                is = conn.getInputStream();
                bos = new ByteArrayOutputStream();

                // Same byte-by-byte copy with a per-byte cancellation check as the POST path.
                while (true) {
                    int ch = is.read();
                    if (ch == -1) {
                        break;
                    }
                    if (isCancelled) {
                        return null;
                    }
                    bos.write(ch);
                }
                byte[] data = bos.toByteArray();
                String result = new String(data);
                LogUtil.e("TEST", ": RESULT--2->" + result);
                if (isCancelled) {
                    return null;
                }
                // The same parse, cache and error flow as the POST path follows.
                response = parseHandler.parseDocment(result, request.getResponseClassName());

                if (request.isCacheable() && data != null && response != null) {
                    cacheManager.putBeanToCache(request, data, response);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                err = context.getResources().getString(R.string.error_url);
            } catch (ProtocolException e) {
                e.printStackTrace();
                err = context.getResources().getString(R.string.error_url);
            } catch (IOException e) {
                e.printStackTrace();
                err = context.getResources().getString(R.string.error_connection);
            } catch (ResponseFailedException e) {
                e.printStackTrace();
                if (e.getMessage().equals("0")) {
                    err = context.getResources().getString(R.string.get_data_failed);
                } else {
                    err = e.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                err = context.getResources().getString(R.string.error_parse_data);
            } finally {
                try {
                    if (bos != null) {
                        bos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                    conn.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return response;
        }

        /**
         * HTTPS variant of the POST path: it always uses POST and writes the request string as the
         * body. No request code changes the method or adds a token. Each connection gets its own
         * TLS socket factory and a hostname verifier that checks URL_NAME.
         */
        public BusinessResponseBean getByHttps(Integer netType) {
            BusinessResponseBean response = null;
            HttpsURLConnection conn = null;
            InputStream is = null;
            ByteArrayOutputStream bos = null;
            try {

                //创建SSLContext对象，使用系统默认的信任管理器初始化
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // Null key and trust managers make the context use the platform's installed
                // defaults.
                sslContext.init(null, null, new SecureRandom());

                switch (netType) {
                    case TYPE_CM_CU_WAP:
                        // Even on WAP routes the scheme is https, so the gateway address is
                        // reached over TLS with the backend host in X-Online-Host.
                        conn = (HttpsURLConnection) new URL("https://" + "10.0.0.172" + request.getRequestCategory())
                                .openConnection();
                        conn.setRequestProperty("X-Online-Host", URL_NAME);
                        break;
                    case TYPE_CT_WAP:
                        conn = (HttpsURLConnection) new URL("https://" + "10.0.0.200" + request.getRequestCategory())
                                .openConnection();
                        conn.setRequestProperty("X-Online-Host", URL_NAME);
                        break;
                    default:
                        // BASE_URL must carry the https scheme, as set by setBaseUrl(url, true).
                        // An http URL opens a plain connection, the cast fails and the generic
                        // catch reports error_parse_data.
                        conn = (HttpsURLConnection) new URL(BASE_URL + request.getRequestCategory()).openConnection();
                }
                conn.setRequestProperty("Mid", VfashionApplication.getDeviceId_2());
                conn.setRequestProperty("Appid", APPID_ANDROID);

                conn.setSSLSocketFactory(sslContext.getSocketFactory());
                // The verifier is installed on every HTTPS connection, not only on WAP routes, so
                // all of them are checked against URL_NAME.
                conn.setHostnameVerifier(new MyHostnameVerifier());
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setRequestMethod("POST");
                conn.setUseCaches(false);

                conn.setInstanceFollowRedirects(true);

                conn.setConnectTimeout(DEFAULT_SOCKET_TIMEOUT);

                // Same 15000 ms read timeout as the POST path.
                conn.setReadTimeout(DEFAULT_SOCKET_TIMEOUT-5000);

                conn.setRequestProperty("Content-Type", "application/json");

                if (Build.VERSION.SDK_INT > 7) {
                    conn.setRequestProperty("Connection", "Keep-Alive");

                }
                conn.setRequestProperty("accept", "application/json");
                conn.setRequestProperty("Charset", "UTF-8");

                conn.connect();
                String REQUEST_XML = request.getRequestByString();

                LogUtil.e("TEST", "REQUEST_XML-3-->" + REQUEST_XML);

                if (request != null) {
                    OutputStream outputstream = conn.getOutputStream();
                    OutputStreamWriter stwr = new OutputStreamWriter(outputstream);
                    BufferedWriter bw = new BufferedWriter(stwr);
                    // Same cancellation point as the POST path: after the stream opens, before the
                    // body is written.
                    if (isCancelled) {
                        return null;
                    }
                    bw.write(REQUEST_XML);
                    bw.flush();
                    outputstream.close();
                    stwr.close();
                    bw.close();

                }

                int code = conn.getResponseCode();
                Log.d("TEST", "ResponseCode=" + code);

                is = conn.getInputStream();
                bos = new ByteArrayOutputStream();

                // Same per-byte copy and cancellation check as the other two methods.
                while (true) {
                    int ch = is.read();
                    if (ch == -1) {
                        break;
                    }
                    if (isCancelled) {
                        return null;
                    }
                    bos.write(ch);
                }
                byte[] data = bos.toByteArray();
                String result = new String(data);
                LogUtil.e("TEST", ": RESULT--->" + result);
                if (isCancelled) {
                    return null;
                }
                // Parse, cache and error mapping match the POST path exactly.
                response = parseHandler.parseDocment(result, request.getResponseClassName());

                if (request.isCacheable() && data != null && response != null) {
                    cacheManager.putBeanToCache(request, data, response);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                err = context.getResources().getString(R.string.error_url);
            } catch (ProtocolException e) {
                e.printStackTrace();
                err = context.getResources().getString(R.string.error_url);
            } catch (IOException e) {
                e.printStackTrace();
                err = context.getResources().getString(R.string.error_connection);
            } catch (ResponseFailedException e) {
                e.printStackTrace();
                if (e.getMessage().equals("0")) {
                    err = context.getResources().getString(R.string.get_data_failed);
                } else {
                    err = e.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                err = context.getResources().getString(R.string.error_parse_data);
            } finally {
                try {
                    if (bos != null) {
                        bos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                    conn.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return response;
        }

        //重写主机验证器
        private class MyHostnameVerifier implements HostnameVerifier {
            /**
             * The host name argument is ignored. The platform default verifier is asked about
             * URL_NAME instead, so the certificate must match the configured host whatever address
             * was dialed.
             */
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                // 经wap网关按IP访问时，按服务器域名校验证书
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(URL_NAME, sslSession);
            }
        }

        /**
         * cancel(true) may interrupt the background thread. The flag is then set so the I/O loops
         * return null at their next check. AsyncTask calls onCancelled instead of onPostExecute
         * once cancel has succeeded.
         */
        public void cancelTask() {
            this.cancel(true);
            isCancelled = true;
            LogUtil.e("cancel", "cancelTask()");
        }

        /**
         * Runs on the UI thread in place of onPostExecute once the task has been cancelled.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            handler.onCanceled();
        }

        /**
         * True once the task is cancelled or finished; excuteRequest uses it to prune the
         * Activity's task list.
         */
        public boolean shouldBeGarbageCollected() {
            return isCancelled || getStatus() == AsyncTask.Status.FINISHED;
        }

        /**
         * Runs on the UI thread. A null result means either a cancellation, reported as
         * onCanceled, or a failure, reported through onFailed with the err set in the background.
         * A non-null bean goes to the cache manager's single-argument putBeantoCache before
         * onSuccess, so handlers read results through the cache manager, not from this callback.
         */
        @Override
        protected void onPostExecute(BusinessResponseBean result) {
            super.onPostExecute(result);
            if (result == null) {
                if (isCancelled) {
                    handler.onCanceled();
                } else {
                    handler.onFailed(err);
                }

            } else {
                cacheManager.putBeantoCache(result);
                handler.onSuccess();
            }
        }

    }

    /**
     * Maps the active network to one of the TYPE_ codes. No active or unavailable network gives
     * TYPE_NET_WORK_DISABLED, and Wi-Fi gives TYPE_WIFI. On mobile, a preferred APN whose user
     * starts with "ctwap" gives TYPE_CT_WAP; otherwise the lowercased extra info equal to cmwap,
     * 3gwap or uniwap gives TYPE_CM_CU_WAP. Every other case gives TYPE_OTHER_NET. Example: extra
     * info "CMWAP" becomes "cmwap" and returns TYPE_CM_CU_WAP.
     */
    public static int checkNetworkType(Context mContext) {
        int netType = TYPE_NET_WORK_DISABLED;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo == null || !networkInfo.isAvailable()) {
                // 当前网络不可用
                netType = TYPE_NET_WORK_DISABLED;
                LogUtil.i(TAG, "----------->no network");
            } else {
                int nType = networkInfo.getType();
                LogUtil.i("netType", nType + "----");
                if (nType == ConnectivityManager.TYPE_WIFI) {
                    netType = TYPE_WIFI;
                    LogUtil.i("NETWORK", "wifi");
                } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                    // The APN query may return null or an empty cursor. Both fall through to the
                    // extra-info check, and the cursor is closed on the early return and on the
                    // fall-through path.
                    Cursor c = mContext.getContentResolver().query(PREFERRED_APN_URI, null, null, null, null);
                    if (c != null && c.getCount() > 0) {
                        c.moveToFirst();
                        // If the "user" column is absent, getColumnIndex gives -1 and getString
                        // throws. The outer catch then turns that into TYPE_OTHER_NET.
                        String user = c.getString(c.getColumnIndex("user"));
                        if (!TextUtils.isEmpty(user)) {
                            LogUtil.i(TAG, "proxy\ufffd??" + c.getString(c.getColumnIndex("proxy")));
                            if (user.startsWith(CTWAP)) {
                                // 代理 10.0.0.200
                                LogUtil.i("netWork", "TELCOM wap");
                                netType = TYPE_CT_WAP;
                                c.close();
                                return netType;
                            }
                        }
                    }
                    if (c != null) {
                        c.close();
                    }
                    // The extra info is compared in lowercase, so "UNIWAP" and "uniwap" both
                    // match.
                    String mode = networkInfo.getExtraInfo();
                    if (mode != null) {
                        mode = mode.toLowerCase();
                        if (mode.equals(CMWAP) || mode.equals(WAP_3G) || mode.equals(UNIWAP)) {
                            LogUtil.i(TAG, "=====================>MOBILE&UINCOM WAP");
                            netType = TYPE_CM_CU_WAP;
                        } else {
                            netType = TYPE_OTHER_NET;
                        }
                    } else {
                        netType = TYPE_OTHER_NET;
                    }

                } else {
                    netType = TYPE_OTHER_NET;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            netType = TYPE_OTHER_NET;
        }
        return netType;
    }
}
