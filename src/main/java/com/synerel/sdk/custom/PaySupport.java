/*
 * Static front for progress, tip, error and selection dialogs. Each call is forwarded to one
 * DefaultModuleSupport held in a static field. The class initializer installs a fresh
 * DefaultModuleSupport, and setPaySupport lets the host swap in its own, so the forwarding methods
 * have a target once the class is loaded.
 */
package com.synerel.sdk.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * 支付、钱包模块的界面支持（进度、提示、选择框），宿主可通过setPaySupport替换
 */
public class PaySupport {

    static {
        // Runs before the field declaration below, which has no initializer, so the default stays.
        setPaySupport(new DefaultModuleSupport());
    }

    private static DefaultModuleSupport sPaySupport;

    /**
     * null被忽略，保留原来的实现
     */
    public static void setPaySupport(DefaultModuleSupport support) {
        if (support != null)
            synchronized (PaySupport.class) {
                sPaySupport = support;
            }
    }

    public static void showProgress(Context context) {
        // Each forwarder reads the current support at call time, so a replacement set later
        // applies from the next call on.
        sPaySupport.showProgress(context);
    }

    public static void hideProgress(Context context) {
        sPaySupport.hideProgress(context);
    }

    public static void showTip(Context context, String text) {
        sPaySupport.showTip(context, text);
    }

    public static void showError(Context context, String error) {
        sPaySupport.showError(context, error);
    }

    public static void showSelect(Context context, CharSequence title, BaseAdapter adapter,
                                  AdapterView.OnItemClickListener listener, DialogInterface.OnCancelListener cancel) {
        sPaySupport.showSelect(context, title, adapter, listener, cancel);
    }
}
