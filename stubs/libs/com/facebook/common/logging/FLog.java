// Stand-in for the Fresco image library (not served): its error log goes to android.util.Log.
package com.facebook.common.logging;

import android.util.Log;

public class FLog {
    public static void e(Class<?> cls, Throwable tr, String msg, Object... args) {
        Log.e(cls.getSimpleName(), String.format(msg, args), tr);
    }
}
