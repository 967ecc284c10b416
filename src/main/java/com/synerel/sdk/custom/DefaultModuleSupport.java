/*
 * Gives the modules one default set of UI services: progress dialogs tracked per context, toasts
 * for tips, errors and pay results, a list-picker dialog, a return to the app's launch screen, and
 * fixed device, warehouse and channel values. The only shared state is mProgressDialogs, which
 * showProgress fills and hideProgress empties, so shows and hides are paired per context.
 */
package com.synerel.sdk.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cart.R;

import java.util.WeakHashMap;

/**
 * 各模块共用的界面支持的默认实现（进度框、提示、选择框、跳转宿主界面等）。
 * 需要跳到宿主自己界面的方法只打印日志，宿主应继承并覆写它们。
 */
public class DefaultModuleSupport {

    /**
     * 默认仓库
     */
    public static final String DEFAULT_WAREHOUSE = "VIP_SH";

    /**
     * Each context shows at most one progress dialog; hideProgress removes it.
     */
    protected WeakHashMap<Context, Dialog> mProgressDialogs = new WeakHashMap<Context, Dialog>();

    public void showProductDetail(Context context, String pid) {
        Log.d("DefaultModuleSupport", "请覆写DefaultModuleSupport#showProductDetail, pid=" + pid);
    }

    /**
     * 回到宿主的启动界面
     */
    public void goHome(Context context) {
        // Uses the host app's own launcher intent; if the package has none, the intent is null and
        // nothing happens.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // NEW_TASK lets a non-activity context start it, and CLEAR_TOP finishes the activities
            // above an existing launch activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * 在context(Activity)上显示进度框，同一个context只显示一个
     */
    public void showProgress(Context context) {
        // A dialog needs an activity window.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        Dialog dialog = mProgressDialogs.get(context);
        // If this context's dialog is still showing, nothing new is created, so overlapping
        // requests on one screen share one dialog; a dialog closed some other way, such as by the
        // back key, is replaced.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        ProgressDialog progress = new ProgressDialog(context);
        progress.setMessage(context.getString(R.string.sdk_progress_loading));
        // Touches outside the dialog do not close it.
        progress.setCanceledOnTouchOutside(false);
        progress.show();
        mProgressDialogs.put(context, progress);
    }

    public void hideProgress(Context context) {
        // Removed before dismissing, so a second hide for the same context does nothing. For
        // example, two requests that share one dialog close it as soon as the first of them
        // finishes.
        Dialog dialog = mProgressDialogs.remove(context);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showTip(Context context, String text) {
        // The context is unused; tips use a short toast, while showError uses a long one.
        ToastUtils.showToast(text);
    }

    public void showError(Context context, String error) {
        ToastUtils.showLongToast(error);
    }

    /**
     * 列表选择框，点击一项后回调listener并关闭
     */
    public void showSelect(Context context, CharSequence title, BaseAdapter adapter,
                           final AdapterView.OnItemClickListener listener, DialogInterface.OnCancelListener cancel) {
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        final Dialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(listView)
                .setOnCancelListener(cancel).create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes before the caller's listener runs; an item click does not fire
                // the cancel listener, which only runs when the dialog is cancelled.
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
        dialog.show();
    }

    public String getDeviceToken() {
        return AndroidUtils.getDeviceId();
    }

    public String getWarehouse() {
        return DEFAULT_WAREHOUSE;
    }

    /**
     * 渠道号，默认没有
     */
    public String getVipChannel() {
        // Callers get null unless a host subclass supplies a channel.
        return null;
    }

    public void onPaySuccess(Context context) {
        ToastUtils.showToast(context.getString(R.string.sdk_pay_success_tip));
    }

    public void onPayFailed(Context context) {
        ToastUtils.showToast(context.getString(R.string.sdk_pay_failed_tip));
    }

    public void goResetCity(Context context) {
        Log.d("DefaultModuleSupport", "请覆写DefaultModuleSupport#goResetCity");
    }

    public void backPersonalCenter(Context context) {
        Log.d("DefaultModuleSupport", "请覆写DefaultModuleSupport#backPersonalCenter");
    }

    public String getAppName() {
        // Delegates to the SDKSupport instance.
        return SDKSupport.getSDKSupport().getAppName();
    }
}
