/*
 * Handles a tapped push in onCreate, based on whether the app's task is running, how long the app
 * has been in the background, and whether the home tab is in front. isAppRuning scans running
 * tasks and sets isInMainActivity as a side effect, so it runs before the dialog and routing
 * checks read that field. Type 1 carries a URL and type 2 an entity id. They go straight to
 * UrlJumpUtil or WebActivity, or through SplashActivity when the app is not running.
 */
package com.drarotor.fashion.ui;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.business.PushRecordRequest;
import com.drarotor.fashion.business.PushRecordResponse;
import com.drarotor.fashion.utils.LogUtil;
import com.drarotor.fashion.utils.UrlJumpUtil;

import java.util.List;

/**
 * A pass-through screen started from a push. It reports the push, routes to the target page or
 * shows a dialog, and finishes once it is done.
 */
public class NotificationActivity extends BaseActivity {
    public final static String PAGE_ACTION = "page_action";
    public final static String MSG_TYPE = "msg_type";
    public final static String TYPE = "type";
    public final static String CONTENT = "CONTENT";
    public final static String VALUE = "value";
    public final static String FROM_PUSH = "from_push";
    public final static String HOME_BACK = "home_back";
    public final static String PUSH_ID = "push_id";
    public static final String SPECIAL_DATA = "special_data";
    /**
     * True when the dialog path was taken; onCreate reads it again to decide whether to finish
     * right away.
     */
    private boolean isAlertDialog;
    private int mType;
    private String mContent;
    private String mValue;
    private int mMsgType;
    private String mPushId;
    private RequestQueue mRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉Activity的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Shared Volley queue from the application, used only to report the push.
        mRequestQueue = VfashionApplication.get().getRequestQueue();

        Intent intent = getIntent();
        if (null != intent) {
            boolean appRunning = isAppRuning();
            boolean backOutOneHour = isBackOutOneHour();
            isAlertDialog = appRunning && !backOutOneHour && !isInMainActivity;
            // Example: app running with a background time of 0 gives a dialog. Backgrounded 30
            // minutes, not on home, also gives a dialog. Backgrounded two hours gives no dialog,
            // and the push is routed with the home-back flag set.
            isAlertDialog = appRunning && (mBackGroundTime == 0 || ((!backOutOneHour) && !isInMainActivity));

            mType = intent.getIntExtra(TYPE, 0);
            mContent = intent.getStringExtra(CONTENT);
            mValue = intent.getStringExtra(VALUE);
            mPushId = intent.getStringExtra(PUSH_ID);
            mMsgType = intent.getIntExtra(MSG_TYPE, 0);
            LogUtil.d(TAG, "onCreate isAlertDialog:" + isAlertDialog + " type:" + mType + " value:" + mValue);
            // Reports the push before any routing, so every launch with an intent records the push
            // id whichever path follows.
            pushRecord(mPushId);
            if (isAlertDialog) {
                showKnowDialog(mContent, new AlertDialogFragment.DialogListener() {
                    @Override
                    public void onClosed() {

                    }

                    @Override
                    public void confrim() {
                        finish();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            } else {
                if (appRunning && !backOutOneHour && isInMainActivity) {
                    processPushData(mType, mValue, false);
                } else if (appRunning && backOutOneHour) {
                    processPushData(mType, mValue, true);
                } else {
                    // App not running: starts the splash screen. Type 1 passes the target as
                    // NOTIFICATION_PAGE and type 2 as NOTIFICATION_ENTITYID, the extras
                    // MainActivity.onCreate reads. Other types pass no target.
                    intent = new Intent(this, SplashActivity.class);
                    if (mType == 1) {
                        intent.putExtra("NOTIFICATION_PAGE", mValue);
                    } else if (mType == 2) {
                        intent.putExtra("NOTIFICATION_ENTITYID", mValue);
                    }
                    startActivity(intent);
                }
            }

        }
        // Finishes on every path except the dialog one, which finishes when the dialog is confirmed.
        if (!isAlertDialog) {
            finish();
        }

    }

    /**
     * Set only by isAppRuning. It stays false unless that scan finds the app task holding exactly
     * two activities while the application reports the home tab as showing.
     */
    private boolean isInMainActivity = false;


    /**
     * isHomeBack is passed through to WebActivity. Type 1 first offers the URL to UrlJumpUtil and
     * opens it in a WebActivity only when that returns false. Other types do nothing.
     */
    private void processPushData(int type, String value, boolean isHomeBack) {
        if (type == 1) {
            boolean handlerResult = UrlJumpUtil.processUrl(this, value);
            if (!handlerResult) {
                WebActivity.enterByUrl(this, "", value, false, isHomeBack);
            }
        } else if (type == 2) {
            WebActivity.enterByEntityId(this, value, isHomeBack);
        }
    }

    //上报推送记录
    private void pushRecord(String pushId) {
        // Both listeners are empty, so the report's outcome never affects routing.
        PushRecordRequest request = new PushRecordRequest(this, pushId, new Response.Listener<PushRecordResponse>() {
            @Override
            public void onResponse(PushRecordResponse pushRecordResponse) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        mRequestQueue.add(request);
    }

    //app是否已经启动
    private boolean isAppRuning() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(40);
        if (taskInfos != null) {

            String packageName = getPackageName();
            String activityName = getClass().getName();
            for (ActivityManager.RunningTaskInfo taskInfoItem : taskInfos) {
                // Skips tasks rooted at this activity, so a task holding only the push screen does
                // not count as the app running.
                if (taskInfoItem.baseActivity.getClassName().equals(activityName)) {
                    continue;
                } else if (taskInfoItem.baseActivity.getPackageName().contains(packageName)) {
                    // 任务中有两个Activity时，再用isInMain确认是否在主页
                    if (taskInfoItem.numActivities == 2) {
                        if (VfashionApplication.getInstance().isIsInMain()) {
                            isInMainActivity = true;
                        }
                    }
                    // Returns at the first task whose base package matches, whether or not
                    // isInMainActivity was set.
                    return true;
                }
            }

            return false;
        }

        return false;
    }

    /**
     * True only when a background time is recorded and more than 3,600,000 ms have passed since
     * it. For example, 3,600,001 ms gives true, and exactly 3,600,000 ms gives false.
     */
    private boolean isBackOutOneHour() {
        return (mBackGroundTime != 0 && (System.currentTimeMillis() - mBackGroundTime) > 3600000L);
    }
}
