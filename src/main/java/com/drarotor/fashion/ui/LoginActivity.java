/*
 * Runs the email-or-phone login screen: it validates the input, sends a LoginRequest through the
 * application's shared Volley queue, and on success stores the user's id and tokens in the
 * application's login info. Where the page goes afterwards is set by toNextPage. A pending
 * activity class held in mAppCache wins. Otherwise the IS_FROM_PERSONAL_CENTER_TAB extra chooses
 * between opening home tab 3 and returning RESULT_OK to the caller. Back, the back button and the
 * register link share the same flag to decide whether to return to home tab 0 or just finish.
 * Page-view analytics are entered in onStart and left in onStop. Each login attempt records its
 * own CpEvent.
 */
package com.drarotor.fashion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.business.LoginRequest;
import com.drarotor.fashion.business.LoginResponse;
import com.drarotor.fashion.business.UpdateUserInfoRequest;
import com.drarotor.fashion.business.UpdateUserInfoResponse;
import com.drarotor.fashion.business.UserInfoRequest;
import com.drarotor.fashion.business.UserInfoResponse;
import com.drarotor.fashion.utils.LogUtil;
import com.drarotor.fashion.utils.StringUtil;
import com.drarotor.fashion.utils.log.Cp;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;
import com.jalsalia.sdk.viplog.LogConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    private EditText userNameEditText;
    private EditText pwdEditText;
    private View registerBtn;
    private View backBtn;
    private View loginBtn;

    /**
     * A fresh event is created on every startLogin call, even when validation then fails and no
     * request is sent.
     */
    private CpEvent loginCpEvent;
    private RequestQueue mRequestQueue;
    /**
     * Used only to delay dismissing the progress dialog after a network error.
     */
    private Handler mHandler;

    /**
     * 标记是否是在个人中心tab中的跳转,用来决定登录注册成功后的跳转动作
     */
    private boolean isFromPersonalCenterTab = false;

    /**
     * 启动本页面的Intent,登录成功后作为结果返回
     */
    private Intent lastIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        // Kept so that the same Intent can be returned to the caller as the RESULT_OK data after a
        // successful login.
        lastIntent = getIntent();
        isFromPersonalCenterTab = lastIntent.getBooleanExtra("IS_FROM_PERSONAL_CENTER_TAB", false);


        mHandler = new Handler();
        userNameEditText = ((EditText) findViewById(R.id.user_name_edittext));
        pwdEditText = ((EditText) findViewById(R.id.user_pwd_edittext));
        registerBtn = findViewById(R.id.register_btn_tv);
        backBtn = findViewById(R.id.back_btn);
        loginBtn = findViewById(R.id.login_btn);
        backBtn.setOnClickListener(backListener);
        loginBtn.setOnClickListener(loginListener);
        registerBtn.setOnClickListener(registerListener);
        backBtn.setVisibility(View.VISIBLE);
        // The queue is the application-wide one, not created per activity.
        mRequestQueue = VfashionApplication.get().getRequestQueue();


    }


    @Override
    protected void onStart() {
        super.onStart();

        // The page record is created once and reused, so each CpPage.enter in onStart pairs with
        // the CpPage.leave in onStop on the same object across restarts.
        if(lp_account ==null){
            lp_account = new CpPage(Cp.page.page_lux_login);
        }
        CpPage.enter(lp_account);

    }

    @Override
    protected void onStop() {
        CpPage.leave(lp_account);
        super.onStop();
    }

    private View.OnClickListener loginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startLogin();
        }
    };



    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isFromPersonalCenterTab) {
                //开启主activity
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing MainActivity in
                // the task, this page included. That is why this branch makes no finish call.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("HOME_INDEX", 0);
                startActivity(intent);
            } else {
                finish();
            }

        }
    };

    private View.OnClickListener registerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The login page finishes in both cases, after opening registration. The
            // personal-centre flow passes its flag on.
            if (isFromPersonalCenterTab) {
                //开启注册activity
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                intent.putExtra("IS_FROM_PERSONAL_CENTER_TAB", true);
                startActivity(intent);
            } else {
                launchActivity(LoginActivity.this, RegisterActivity.class);
            }
            finish();

        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here. In the personal-centre flow it navigates to home tab 0;
        // otherwise it finishes the page.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isFromPersonalCenterTab) {

                //开启主activity
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("HOME_INDEX", 0);
                startActivity(intent);

            } else {
                finish();
            }
            // Consuming the event keeps the system from also running its default back handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void toNextPage() {
        LogUtil.e("TEST",mAppCache.getNextActclass()+"---");
        // A pending target class in mAppCache takes priority over both flag-based routes. It is
        // cleared after use so that a later login does not reopen it.
        if(mAppCache.getNextActclass()!=null){
            Intent intent = new Intent(this, mAppCache.getNextActclass());
            startActivity(intent);
            mAppCache.setNextActclass(null);
            finish();
        }else if (isFromPersonalCenterTab) {
            //开启主activity
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Successful login lands on home tab 3, while backing out lands on tab 0.
            intent.putExtra("HOME_INDEX", 3);
            startActivity(intent);
        } else {
            // Returns the launching Intent as the result data, so the caller gets back the extras
            // it sent.
            setResult(RESULT_OK, lastIntent);
            LogUtil.e("TEST","loginactivity setResult");
            finish();
        }
    }

    public void startLogin() {

        loginCpEvent = new CpEvent(Cp.event.active_lux_login);
        final String userName = userNameEditText.getText().toString();
        final String userPwd = pwdEditText.getText().toString();
        // Checks run in order: empty name, then a name that is neither an email nor a phone
        // number, then an empty password. Only the first failure is reported.
        if (TextUtils.isEmpty(userName)) {

            Toast.makeText(this, R.string.alert_no_user_name, Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.isEmail(userName) && !StringUtil.isPhone(userName)) {
            Toast.makeText(this, "请输入正确的邮箱/手机号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(userPwd)) {
            Toast.makeText(this, R.string.alert_no_paswd, Toast.LENGTH_SHORT).show();
        } else {
            final LoginRequest loginRequest = new LoginRequest(
                    new Response.Listener<LoginResponse>() {

                        @Override
                        public void onResponse(LoginResponse response) {

                            // Only code 1 counts as success. Any other code shows the server's
                            // error message and records a failed event.
                            if (response.code == 1) {
                                VfashionApplication.getLoginInfo().login(response.getUserId(), userName, response.getAccessToken(), response.getAccessTokenSecret());
                                VfashionApplication.getLoginInfo().setLoginStatus(true);
                                VfashionApplication.getInstance().setLoginStatus(true, VfashionApplication.getLoginInfo());
                                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                // toNextPage may call finish, but the lines after it still run,
                                // because finish only schedules the teardown. So the SDK user ids
                                // and the success event are still recorded.
                                toNextPage();
                                SdkConfig.self().setUserID(response.data.getUserId());
                                LogConfig.self().setUserID(response.data.getUserId());
                                CpEvent.status(loginCpEvent,true);
                                CpEvent.property(loginCpEvent,"2_"+userName);
                                CpEvent.start(loginCpEvent);
                                LogUtil.e("TEST","LOGIN SUCCESS");
                            } else {
                                Toast.makeText(LoginActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                                CpEvent.status(loginCpEvent,false);
                                CpEvent.describe(loginCpEvent,response.getErrorMsg());
                                CpEvent.property(loginCpEvent,"2_"+userName);
                                CpEvent.start(loginCpEvent);

                            }
                            // The dialog is dismissed and the event ended on both the success and
                            // the failure path.
                            dismissCancelableProgressDialog();
                            CpEvent.end(loginCpEvent);


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (error != null) {
                                // The 500 ms delay lets the error toast appear while the dialog is
                                // still closing. A null error leaves the dialog up.
                                mHandler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        dismissCancelableProgressDialog();
                                    }
                                }, 500);
                                Toast.makeText(LoginActivity.this, error.toString() == null ? "登录失败" : error.toString(),
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    });

            final LoginRequest.LoginRegData loginRegData = new LoginRequest.LoginRegData();
            // The password is sent as the result of StringUtil.getMD5 on the typed text, never as
            // the raw text.
            loginRegData.password = StringUtil.getMD5(userPwd);
            loginRegData.type = "vip";
            loginRegData.username = userName;
            loginRegData.channel_no = VfashionApplication.get().STANDBY_ID;

            loginRequest.setBody(loginRegData);

            // The request is queued before the dialog is shown. Closing the dialog cancels it, and
            // Volley then delivers neither the response nor the error to the listeners.
            mRequestQueue.add(loginRequest);
            showCancelableProgressDialog(R.string.login_alert_txt,
                    new AlertDialogFragment.DialogListener() {

                        @Override
                        public void onClosed() {
                            loginRequest.cancel();
                        }

                        @Override
                        public void confrim() {
                        }

                        @Override
                        public void cancel() {
                            dismissCancelableProgressDialog();
                            LogUtil.e("TEST","LOGIN CANCEL");
                        }
                    });
        }
    }

    private void getUserInfo() {
        final UserInfoRequest request = new UserInfoRequest(new Response.Listener<UserInfoResponse>() {

            @Override
            public void onResponse(UserInfoResponse response) {
                // Only a code-1 response updates the stored profile. The phone number is
                // overwritten only when the server returns a non-empty mobile. Nickname and points
                // are always taken from the response.
                if (response != null && response.getCode() == 1) {
                    if (!TextUtils.isEmpty(response.getUserInfo().getMobile())) {
                        VfashionApplication.getLoginInfo().setPhone(response.getUserInfo().getMobile());
                    }
                    VfashionApplication.getLoginInfo().setNickName(response.getUserInfo().getLastname());
                    VfashionApplication.getLoginInfo().setOrderPoints(response.getUserInfo().getPoints_balance());//set积分
                    // Passing the updated login info again lets the application publish the
                    // refreshed profile.
                    VfashionApplication.getInstance().setLoginStatus(true, VfashionApplication.getLoginInfo());
                }

            }

        }, new Response.ErrorListener() {

            // Errors are ignored, so the stored profile keeps its old values.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // Both the user id and the token come from the stored login, so this call needs a
        // completed login first.
        request.setUserId(VfashionApplication.getLoginInfo().getUserId());
        request.setAccessToken(VfashionApplication.getLoginInfo().getUserToken());
        mRequestQueue.add(request);

    }


    private void startUpdateInfo() {
        // Does nothing unless a user is logged in, because the request needs the stored token and
        // user id.
        if (VfashionApplication.isUserLogined()) {
            final UpdateUserInfoRequest request = new UpdateUserInfoRequest(new Response.Listener<UpdateUserInfoResponse>() {

                @Override
                public void onResponse(UpdateUserInfoResponse response) {
                    // On success the profile is fetched again through getUserInfo, so the local
                    // copy reflects the server after the update.
                    dismissProgressDialog();
                    getUserInfo();
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });

            request.setAccessToken(VfashionApplication.getLoginInfo().getUserToken());
            request.setUserId(VfashionApplication.getLoginInfo().getUserId());
            JSONObject rootJson = new JSONObject();
            try {
                // The body carries only the gender field. If put throws, the exception is printed
                // and the request is still sent, with an empty JSON object.
                rootJson.put("gender", VfashionApplication.getLoginInfo().getGender());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            request.setRequestString(rootJson.toString());
            mRequestQueue.add(request);
        }
    }
}
