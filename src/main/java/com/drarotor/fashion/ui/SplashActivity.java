/*
 * Fires a system setup request and a user config request, then opens MainActivity after a fixed
 * delay, forwarding this activity's intent extras, and finishes. The setup response is stored in
 * the app cache when it has data. The delay does not wait for either request.
 */
package com.drarotor.fashion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.android.volley.Response;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.business.SystemSetupRequest;
import com.drarotor.fashion.business.SystemSetupResponse;
import com.drarotor.fashion.sdk.PersonalHelper;

/**
 * 启动页：取系统配置（登录域名等）和用户配置，短暂显示后进入 MainActivity 并关闭自己。
 * 启动 Intent 上的附加数据（如推送带来的 NOTIFICATION_PAGE、NOTIFICATION_ENTITYID）原样交给 MainActivity
 */
public class SplashActivity extends BaseActivity {

    /**
     * Delay in milliseconds before mEnterMain runs, i.e. 1.5 seconds.
     */
    private static final long SPLASH_DELAY = 1500;

    private final Handler mHandler = new Handler();

    /**
     * Posted once in onCreate and removed in onDestroy. Calling finish() after startActivity keeps
     * the splash off the back stack.
     */
    private final Runnable mEnterMain = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                intent.putExtras(extras);
            }
            startActivity(intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        VfashionApplication.get().getRequestQueue().add(new SystemSetupRequest(
                new Response.Listener<SystemSetupResponse>() {
                    @Override
                    public void onResponse(SystemSetupResponse response) {
                        if (response.data != null) {
                            VfashionApplication.getAppCache().setPermission(response.data);
                        }
                    }
                }, null));
        PersonalHelper.requestUserConfig(this);
        mHandler.postDelayed(mEnterMain, SPLASH_DELAY);
    }

    @Override
    protected void onDestroy() {
        // 启动页提前关闭（如按返回键）时不再进入主页
        mHandler.removeCallbacks(mEnterMain);
        super.onDestroy();
    }
}
