/*
 * Two static checks: whether a value is blank, and whether an active network is connected.
 */
package com.drarotor.fashion.push.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

    /**
     * True for null and for strings that are empty or only whitespace, such as a string of two
     * spaces; any other non-null object gives false.
     */
    public static boolean isNull(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof String) {
            return ((String) obj).trim().length() == 0;
        }
        return false;
    }

    /**
     * False when the connectivity service is unavailable or there is no active network; otherwise
     * true only if that network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
