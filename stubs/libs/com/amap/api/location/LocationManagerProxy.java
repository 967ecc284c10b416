// Stand-in for the AMap location SDK (not served; a location is a device). The position comes from
// the setting `location` (Java system property): "latitude,longitude,city,address". Without it there
// is no fix and the listener hears error code 12 (no location).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {

    private AMapLocationListener mListener;

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    /** Delivers one fix, on the main thread, as the first update of a request does. */
    public void requestLocationData(String provider, long minTime, float minDistance,
            final AMapLocationListener listener) {
        mListener = listener;
        final AMapLocation location = new AMapLocation(provider);
        String setting = System.getProperty("location");
        if (setting == null) {
            location.setAMapException(new AMapLocException(12, "no location"));
        } else {
            String[] parts = setting.split(",", 4);
            location.setLatitude(Double.parseDouble(parts[0]));
            location.setLongitude(Double.parseDouble(parts[1]));
            location.setCity(parts.length > 2 ? parts[2] : null);
            location.setAddress(parts.length > 3 ? parts[3] : null);
            location.setAMapException(new AMapLocException(0, "success"));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener == listener) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    /** The listener hears no more fixes. */
    public void removeUpdates(AMapLocationListener listener) {
        if (mListener == listener) {
            mListener = null;
        }
    }

    public void destroy() {
        mListener = null;
    }
}
