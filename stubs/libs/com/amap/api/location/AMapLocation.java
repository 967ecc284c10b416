// Stand-in for the AMap location SDK (not served; a location is a device): a fix with its city and
// address.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private String mCity;
    private String mAddress;
    private AMapLocException mException;

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public AMapLocException getAMapException() {
        return mException;
    }

    public void setAMapException(AMapLocException exception) {
        mException = exception;
    }
}
