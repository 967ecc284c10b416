// Stand-in for the AMap location SDK (not served; a location is a device): the fix's error code.
package com.amap.api.location;

public class AMapLocException extends Exception {
    private final int mErrorCode;

    public AMapLocException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    /** 0 for a usable fix. */
    public int getErrorCode() {
        return mErrorCode;
    }
}
