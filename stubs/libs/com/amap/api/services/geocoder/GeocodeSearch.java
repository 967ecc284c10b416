// Stand-in for the AMap search SDK (not served; the geocoder is a server). It asks the stand-in
// backend (Java system property `backend`, host:port) GET /geocode/regeo?lat=..&lon=..&radius=..,
// which answers from its shop data {"status":"1","address":"..."} or {"status":"0"}; the listener
// hears rCode 0 with the address, or 27 (network) / 32 (nothing there) without one.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Each reverse-geocode request runs its HTTP call and JSON parsing on a new thread, then posts the
 * result to the main looper. The listener is read only when that post runs, so a listener set or
 * replaced after the call is the one that hears it.
 */
public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener mListener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String address = null;
                int code;
                try {
                    URL url = new URL("http://" + System.getProperty("backend", "restapi.amap.example")
                            + "/geocode/regeo?lat=" + query.point.getLatitude() + "&lon="
                            + query.point.getLongitude() + "&radius=" + query.radius);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    JSONObject json = new JSONObject(out.toString("UTF-8"));
                    address = json.optString("address", null);
                    code = "1".equals(json.optString("status")) ? 0 : 32;
                } catch (Exception e) {
                    code = 27;
                }
                final int rCode = code;
                final RegeocodeResult result = new RegeocodeResult(query,
                        address == null ? null : new RegeocodeAddress(address));
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onRegeocodeSearched(result, rCode);
                        }
                    }
                });
            }
        }).start();
    }
}
