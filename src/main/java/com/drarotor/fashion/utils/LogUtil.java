/*
 * Wraps android.util.Log behind a static switch that starts off, so nothing is logged until
 * setLogOn(true). Each level adds the "--->" prefix to the message; the tag override never runs,
 * because Log_WITH_POSTION is a false constant.
 */
package com.drarotor.fashion.utils;

import android.util.Log;

public class LogUtil {

    private static final boolean Log_WITH_POSTION=false;
    private static boolean logon = false;

    private final static String msgPrex ="--->";
    public static void setLogOn(boolean on){
        logon = on;
    }
    
    public static void v(String tag, String msg){
        if(logon){
            if(Log_WITH_POSTION)
                tag = "logpositioninfo";
            Log.v(tag, msgPrex + msg);
        }
    }
    
    public static void d(String tag, String info){
        if(logon){
            if(Log_WITH_POSTION)
                tag = "logpositioninfo";
                Log.d(tag, msgPrex + info);
        }
    }
    
    public static void i(String tag, String info){
        if(logon){
            if(Log_WITH_POSTION)
                tag = "logpositioninfo";
                Log.i(tag, msgPrex + info);
        }
    }
    
    public static void w(String tag, String info){
        if(logon){
            if(Log_WITH_POSTION)
                tag = "logpositioninfo";
                Log.w(tag, msgPrex + info);
        }
    }
    
    public static void e(String tag, String info){
        // A null message becomes "--->null" and then gets the prefix again, so it is logged as
        // "--->--->null"; the other levels turn null into "--->null" through string concatenation.
        if(info==null){
            info = msgPrex + "null";
        }
        if(logon){
            if(Log_WITH_POSTION){
                tag = "logpositioninfo";
            }
                Log.e(tag, msgPrex + info);
        }
    }
    
    /**
     * Appends the current epoch milliseconds and logs through e, so it is also silent while
     * logging is off.
     */
    public static void time(String tag, String info){
        LogUtil.e(tag, info + " time:" + System.currentTimeMillis());
    }
}
