/*
 * Checks the server for a newer app version and shows the matching update dialog. checkVersion
 * sends the device type and current version name through VfashionManager, caches the returned
 * CheckVersionResult in a static field, then forwards it to the caller's callback; getCheckResult
 * reads that cache. popUpdateDialog takes one CheckVersionEntity and builds either a dialog that
 * cannot be dismissed or an optional one, both opening the download link in another app.
 */
package com.drarotor.fashion.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.drarotor.fashion.R;
import com.drarotor.fashion.manager.VfashionManager;
import com.drarotor.fashion.manager.model.request.CheckVersionParam;
import com.drarotor.fashion.manager.model.result.CheckVersionEntity;
import com.drarotor.fashion.manager.model.result.CheckVersionResult;

public class AppUpdate {

    /**
     * Last successful check result, shared by all callers; null until a check succeeds, and left
     * unchanged by a failed check.
     */
    private static CheckVersionResult mCheckResult;

    /**
     * Only this value of upgrade makes the dialog mandatory; popUpdateDialog never compares
     * against UN_FORCE_UPGRADE, so "0", null or any other value gives the optional dialog.
     */
    public final static String FORCE_UPGRADE = "1";
    public final static String UN_FORCE_UPGRADE = "0";

    public static CheckVersionResult getCheckResult() {
        return mCheckResult;
    }

    public static void checkVersion(Context context, final VipAPICallback callback) {
        CheckVersionParam param = new CheckVersionParam();
        param.device = "android";
        param.version = AndroidUtils.getAppVersionName("1.0");
        VfashionManager.checkVersion(context, param, new VipAPICallback() {

            @Override
            public void onSuccess(Object obj) {
                // Cached before the caller is notified, so getCheckResult already returns the new
                // result inside callback.onSuccess.
                mCheckResult = (CheckVersionResult) obj;
                callback.onSuccess(obj);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);
            }
        });

    }

    public static void popUpdateDialog(final Context context, final CheckVersionEntity info) {
        // No dialog when there is no entity or no download URL, since both dialog variants need
        // that URL for their update button.
        if (info != null && !TextUtils.isEmpty(info.download)) {
            String dialogText = "可升级至 " + info.version + " 版本，点击 “" + context.getResources().getString(R.string.update_now)
                    + "”开始下载！";

            // Mandatory path: a single button plus setCancelable(false), so the back key and taps
            // outside cannot close the dialog.
            if (FORCE_UPGRADE.equals(info.upgrade)) {

                Dialog dialog = new CustomDialogBuilder(context).text(dialogText).midBtn(context.getResources().getString(R.string.update_now),

                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // ACTION_VIEW hands the download URI to whichever installed app
                                // the system picks for that link.
                                Uri uri = Uri.parse(info.download);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                context.startActivity(intent);
                            }
                        }
                )
                        .build();
                dialog.setCancelable(false);
                dialog.show();
            } else {
                // Optional path: the cancel button has a null listener, so it only closes the
                // dialog; the right button opens the download URL the same way as the mandatory
                // one.
                new CustomDialogBuilder(context).text(dialogText).leftBtn(context.getResources().getString(R.string.update_cancel), null).rightBtn(context.getResources().getString(R.string.update_now),

                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uri uri = Uri.parse(info.download);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                context.startActivity(intent);
                            }
                        }
                ).build().show();
            }

        }
    }
}
