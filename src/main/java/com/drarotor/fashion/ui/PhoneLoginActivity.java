/*
 * Runs a login screen where the user signs in with a phone number and an SMS captcha, or through
 * WeChat, and can switch to the register or account-login screens. A captcha tap validates the
 * phone number and sends the captcha request. On success, startResendCaptchaCount starts a
 * background thread that posts START_COUNT, SHOW_COUNT and END_COUNT messages to mHandler, which
 * restyles the captcha button on the main thread. A login tap validates both fields and queues a
 * LoginRequest of type local. The WeChat path first gets an auth code, then an access token, then
 * vipLogin queues a LoginRequest of type wechat. A successful login from either path stores the
 * credentials in the application's login info, sets the SDK and log user IDs, records a CpEvent
 * and hands off to toNextPage. The volatile isShowing flag is shared between the lifecycle methods
 * and the countdown thread.
 */
package com.drarotor.fashion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.business.GetLoginCaptchaRequest;
import com.drarotor.fashion.business.GetLoginCaptchaResponse;
import com.drarotor.fashion.business.LoginRequest;
import com.drarotor.fashion.business.LoginResponse;
import com.drarotor.fashion.business.UpdateUserInfoRequest;
import com.drarotor.fashion.business.UpdateUserInfoResponse;
import com.drarotor.fashion.business.UserInfoRequest;
import com.drarotor.fashion.business.UserInfoResponse;
import com.drarotor.fashion.ui.BaseActivity.AlertDialogFragment.DialogListener;
import com.drarotor.fashion.utils.LogUtil;
import com.drarotor.fashion.utils.ShareUtil;
import com.drarotor.fashion.utils.StringUtil;
import com.drarotor.fashion.utils.log.Cp;
import com.drarotor.fashion.wxapi.WxLoginHandler;
import com.drarotor.fashion.wxapi.WxLoginHandler.WXGetCodeLisener;
import com.drarotor.fashion.wxapi.WxLoginHandler.WXLoginLisener;
import com.drarotor.fashion.wxapi.WxLoginHandler.WXLoginResult;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;
import com.jalsalia.sdk.viplog.LogConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Progress dialogs, launchActivity, mAppCache and the lp_account page field are used here without
 * being declared in this class, so they are inherited from BaseActivity or its ancestors.
 */
public class PhoneLoginActivity extends BaseActivity {

    /**
     * These message codes only need to be distinct. START_COUNT disables the button and shows 60,
     * SHOW_COUNT carries the remaining seconds in arg1, and END_COUNT makes the button usable
     * again.
     */
    private static final int START_COUNT = 1;
    private static final int SHOW_COUNT = 2;
    private static final int END_COUNT = 3;

    private EditText userPhoneEditText, userCaptchaEditText;
    private TextView sendCaptchaBtn;
    private View backBtn, loginBtn, registerBtn, vipLoginBtn, wxLoginBtn;

    private RequestQueue mRequestQueue;
    private Handler mHandler;
    /**
     * This flag is volatile because the countdown thread reads it while the main thread writes it
     * in onStart and onDestroy. Once it is false, the countdown loop stops without sending
     * END_COUNT.
     */
    private volatile boolean isShowing = false;
    /**
     * These colours are read at the end of onCreate and used by the handler for the enabled and
     * disabled captcha text.
     */
    private int txtClickableColor, txtUnclickableColor;
    /**
     * This flag decides where back navigation goes, whether Register and LoginActivity receive the
     * same extra, and whether a successful login opens MainActivity at HOME_INDEX 3.
     */
    private boolean isFromPersonalCenterTab = false;
    /**
     * This is the launching intent, which is handed back as result data with RESULT_OK when login
     * succeeds and no other destination applies.
     */
    private Intent lastIntent;

    /**
     * The WeChat handler is only assigned when the WeChat button is tapped, so onDestroy checks it
     * for null before clearing it.
     */
    private WxLoginHandler wxLoginHandler;
    /**
     * This is set once a WeChat auth code arrives. The next onResume shows a waiting dialog and
     * resets the flag, so the dialog appears at most once per code, and vipLogin's callbacks
     * dismiss it.
     */
    private boolean wxLogin = false;

    /**
     * startLogin replaces this event on every attempt, while vipLogin creates it only when it is
     * null and otherwise reuses an earlier attempt's event.
     */
    private CpEvent loginCpEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.phone_login_layout);
        lastIntent = getIntent();
        // A missing extra defaults to false, which is the plain flow that finishes this screen or
        // returns a result.
        isFromPersonalCenterTab = lastIntent.getBooleanExtra(
                "IS_FROM_PERSONAL_CENTER_TAB", false);

        // This is the application-wide Volley queue, and the phone-login and captcha requests are
        // added to it through this field.
        mRequestQueue = VfashionApplication.get().getRequestQueue();
        // Updates the captcha button during the resend countdown
        mHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case START_COUNT:

                        // The padding is set again after the background change because setting a
                        // background drawable can replace the view's padding with the drawable's
                        // own padding.
                        sendCaptchaBtn.setBackgroundResource(R.drawable.bg_selection_disabled);
                        sendCaptchaBtn.setClickable(false);
                        sendCaptchaBtn.setPadding(
                                getResources().getDimensionPixelSize(
                                        R.dimen.verify_code_padding_left_right),
                                getResources().getDimensionPixelSize(
                                        R.dimen.verify_code_padding_top_bottom),
                                getResources().getDimensionPixelSize(
                                        R.dimen.verify_code_padding_left_right),
                                getResources().getDimensionPixelSize(
                                        R.dimen.verify_code_padding_top_bottom));
                        sendCaptchaBtn.setTextColor(txtUnclickableColor);
                        // The text starts at 60 to match the initial count in
                        // startResendCaptchaCount, and the first SHOW_COUNT, one second later,
                        // shows 59.
                        sendCaptchaBtn.setText("重新发送(60)");

                        break;
                    case SHOW_COUNT:

                        // arg1 is the remaining number of seconds. It runs from 59 down to 0 over
                        // a full countdown.
                        sendCaptchaBtn.setText("重新发送(" + msg.arg1 + ")");

                        break;
                    case END_COUNT:

                        // This branch only runs when the countdown reaches zero, so the button
                        // stays disabled for the whole 60 seconds unless the screen is destroyed
                        // first.
                        sendCaptchaBtn.setBackgroundResource(R.drawable.verify_code_button_bg_state);
                        sendCaptchaBtn.setClickable(true);
                        sendCaptchaBtn.setPadding(
                                getResources().getDimensionPixelSize(
                                        R.dimen.verify_code_padding_left_right),
                                getResources().getDimensionPixelSize(
                                        R.dimen.verify_code_padding_top_bottom),
                                getResources().getDimensionPixelSize(
                                        R.dimen.verify_code_padding_left_right),
                                getResources().getDimensionPixelSize(
                                        R.dimen.verify_code_padding_top_bottom));
                        sendCaptchaBtn.setTextColor(txtClickableColor);
                        sendCaptchaBtn.setText("发送验证码");

                        break;
                }
            };
        };

        userPhoneEditText = (EditText) findViewById(R.id.user_phone_edittext);
        userCaptchaEditText = (EditText) findViewById(R.id.user_captcha_edittext);
        backBtn = findViewById(R.id.back_btn);
        loginBtn = findViewById(R.id.login_btn);
        sendCaptchaBtn = (TextView) findViewById(R.id.get_verify_code_btn);
        registerBtn = findViewById(R.id.register_btn_tv);
        vipLoginBtn = findViewById(R.id.vip_login_btn_tv);
        wxLoginBtn = findViewById(R.id.wechart_login_btn);
        // The listeners are field initialisers, so they are already assigned before onCreate runs
        // and none of these calls receives null.
        backBtn.setOnClickListener(backListener);
        loginBtn.setOnClickListener(loginListener);
        registerBtn.setOnClickListener(registerListener);
        sendCaptchaBtn.setOnClickListener(sendCaptchaListener);
        vipLoginBtn.setOnClickListener(vipLoginListener);
        wxLoginBtn.setOnClickListener(wxloginListener);
        // This API object is only used to check that WeChat is installed. The button is hidden
        // when it is not, and the click listener checks again by package name.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        if (!api.isWXAppInstalled()) {
            wxLoginBtn.setVisibility(View.GONE);
        }
        backBtn.setVisibility(View.VISIBLE);

        // The colours are loaded after the listeners are attached. The handler only uses them
        // after a captcha request has succeeded, by which point onCreate has finished.
        txtClickableColor = getResources().getColor(R.color.text_color1);
        txtUnclickableColor = getResources().getColor(R.color.text_color2);
    }
    @Override
    public void onResume() {
        super.onResume();
        if (wxLogin) {
            // The waiting dialog covers the gap between returning to this screen and the WeChat
            // login result, which either vipLogin's callbacks or the null-result branch dismiss.
            showProgressDialog(getString(R.string.wait_moment));
            wxLogin = false;
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // isShowing is set to true here but only cleared in onDestroy, so a running countdown
        // keeps going while the activity is merely stopped.
        isShowing = true;
        // The page-tracking object is created once and reused, and each onStart enter is paired
        // with the leave call in onStop.
        if(lp_account == null){
            lp_account = new CpPage(Cp.page.page_lux_login);
        }
        CpPage.enter(lp_account);
    }
    @Override
    protected void onStop() {
        CpPage.leave(lp_account);
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing this flag ends any running countdown thread within about one second, and that
        // thread then skips END_COUNT.
        isShowing = false;
        if (null != wxLoginHandler) {
            wxLoginHandler.clear();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean ret = false;

        // Only the ACTION_DOWN of the back key is handled, and returning true stops the default
        // back behaviour from also running.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (KeyEvent.ACTION_DOWN == event.getAction())) {
            if (isFromPersonalCenterTab) {
                // From the personal center tab, back goes to MainActivity's first tab instead of
                // finishing. With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task,
                // the activities above it, including this one, are removed.
                Intent i = new Intent(PhoneLoginActivity.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("HOME_INDEX", 0);
                startActivity(i);
            } else {
                finish();
            }

            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    private View.OnClickListener loginListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            startLogin();
        }
    };

    private View.OnClickListener backListener = new OnClickListener() {
        public void onClick(View v) {
            // This mirrors the back-key handling in onKeyDown, so the on-screen back button and
            // the hardware key lead to the same place.
            if (isFromPersonalCenterTab) {
                Intent i = new Intent(PhoneLoginActivity.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("HOME_INDEX", 0);
                startActivity(i);
            } else {
                finish();
            }
        }
    };

    private OnClickListener sendCaptchaListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            getCaptchaRequest();
        }
    };

    private OnClickListener registerListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Register is opened in both cases; from the personal center tab the flag is passed on.
            // Either way this screen closes.
            if (isFromPersonalCenterTab) {
                Intent i = new Intent(PhoneLoginActivity.this, RegisterActivity.class);
                i.putExtra("IS_FROM_PERSONAL_CENTER_TAB", true);
                startActivity(i);
            } else {
                launchActivity(PhoneLoginActivity.this, RegisterActivity.class);
            }
            finish();
        }
    };

    private OnClickListener vipLoginListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Switching to account login keeps the personal-center flag on that path, and this
            // screen always closes so the two login screens do not stack.
            if (isFromPersonalCenterTab) {
                Intent i = new Intent(PhoneLoginActivity.this, LoginActivity.class);
                i.putExtra("IS_FROM_PERSONAL_CENTER_TAB", true);
                startActivity(i);
            } else {
                launchActivity(PhoneLoginActivity.this, LoginActivity.class);
            }
            finish();
        }
    };

    private OnClickListener wxloginListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // This checks the installed package directly, which guards the case where the button
            // is still visible.
            if (ShareUtil.checkApp(PhoneLoginActivity.this, "com.tencent.mm")) {
                // The first listener receives the final WeChat login result. The second receives
                // the auth code, stores it on the handler and then asks for the access token, so
                // setCode must come before getAccessToken.
                wxLoginHandler = WxLoginHandler.getInstance(PhoneLoginActivity.this,
                        "YOUR_WECHAT_APP_ID", new WXLoginLisener() {
                            @Override
                            public void onResult(WXLoginResult result) {
                                // A non-null result moves on to the app's own login in vipLogin,
                                // and a null result closes the waiting dialog shown by onResume.
                                if (null != result) {
                                    vipLogin(result);
                                } else {
                                    dismissProgressDialog();
                                    Toast.makeText(PhoneLoginActivity.this, "微信登陆失败",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new WXGetCodeLisener() {
                            @Override
                            public void onResult(String code) {
                                if (null != code) {
                                    wxLoginHandler.setCode(code);
                                    wxLoginHandler.getAccessToken();
                                    wxLogin = true;
                                } else {
                                    Toast.makeText(PhoneLoginActivity.this, "微信登陆失败",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                // getCode starts the WeChat authorisation, and everything after it happens in the
                // two listener callbacks above.
                wxLoginHandler.getCode();
            } else {
                Toast.makeText(PhoneLoginActivity.this, "请先安装微信", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * There are three possible destinations. A pending class in mAppCache is opened, cleared so it
     * is used only once, and this screen finishes. Otherwise, the personal-center flow opens
     * MainActivity at HOME_INDEX 3 without calling finish here. Otherwise, the launching intent is
     * returned with RESULT_OK. For example, if no class is pending and the flag is false, the
     * caller receives RESULT_OK.
     */
    private void toNextPage() {
        LogUtil.e("TEST", mAppCache.getNextActclass() + "---");
        if (mAppCache.getNextActclass() != null) {
            Intent i = new Intent(PhoneLoginActivity.this, mAppCache.getNextActclass());
            startActivity(i);

            mAppCache.setNextActclass(null);
            finish();
        } else if (isFromPersonalCenterTab) {
            Intent i = new Intent(PhoneLoginActivity.this, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("HOME_INDEX", 3);
            startActivity(i);
        } else {
            setResult(RESULT_OK, lastIntent);
            finish();
        }
    }

    // 微信授权成功后登录
    public void vipLogin(final WXLoginResult mUserInfo) {
        // The event is created only when it is null, so a WeChat login after a phone-login attempt
        // reuses that attempt's event object.
        if(loginCpEvent == null){
            loginCpEvent = new CpEvent(Cp.event.active_lux_login);
        }
        LoginRequest request = new LoginRequest(new Listener<LoginResponse>() {
            @Override
            public void onResponse(LoginResponse response) {
                // The dialog is dismissed first so it closes on both the success and the failure
                // branch.
                dismissProgressDialog();
                if (response.code == 1) {
                    // The WeChat nickname is passed where startLogin passes the phone number.
                    VfashionApplication.getLoginInfo().login(response.getUserId(), mUserInfo.nickname, response.getAccessToken(), response.getAccessTokenSecret());
                    VfashionApplication.getLoginInfo().setLoginStatus(true);
                    VfashionApplication.getInstance().setLoginStatus(true, VfashionApplication.getLoginInfo());
                    SdkConfig.self().setUserID(response.data.getUserId());
                    LogConfig.self().setUserID(response.data.getUserId());
                    Toast.makeText(PhoneLoginActivity.this, "微信登陆成功", Toast.LENGTH_SHORT).show();
                    toNextPage();

                    CpEvent.status(loginCpEvent, true);
                    // The recorded property is prefixed with 3_ here and 1_ in startLogin, which
                    // separates WeChat logins from phone logins in the event data.
                    CpEvent.property(loginCpEvent, "3_" + mUserInfo.nickname);
                    CpEvent.start(loginCpEvent);
                } else {
                    Toast.makeText(PhoneLoginActivity.this, "微信登陆失败", Toast.LENGTH_SHORT).show();
                    CpEvent.status(loginCpEvent, false);
                    CpEvent.describe(loginCpEvent, response.getErrorMsg());
                    CpEvent.property(loginCpEvent, "3_" + mUserInfo.nickname);
                    CpEvent.start(loginCpEvent);
                }
                CpEvent.end(loginCpEvent);

            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only shows a toast and closes the dialog, and no CpEvent is
                // recorded on this path.
                Toast.makeText(PhoneLoginActivity.this, "微信登陆失败", Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
            }
        });
        LoginRequest.LoginRegData bodyData = new LoginRequest.LoginRegData();
        bodyData.type = "wechat";
        bodyData.username = mUserInfo.nickname;
        // The openid is read through the no-argument getInstance instead of the wxLoginHandler
        // field.
        bodyData.openid = WxLoginHandler.getInstance().getOpenId();
        Gson gson = new Gson();
        String json = null;
        if(!(gson instanceof Gson)){
            json = gson.toJson(mUserInfo);
        } else {
            json = GsonInstrumentation.toJson(gson, mUserInfo);
        }
        // userdata carries the whole WeChat result serialised as JSON by Gson, alongside the
        // nickname and openid fields.
        bodyData.userdata = json.toString();
        bodyData.channel_no = VfashionApplication.get().STANDBY_ID; // 设置渠道号
        request.setBody(bodyData);
        // The queue is fetched from the application again here, which is the same source
        // mRequestQueue was taken from in onCreate.
        VfashionApplication.get().getRequestQueue().add(request);
    }

    /**
     * Each attempt starts a fresh CpEvent. Validation runs in order: empty phone, phone format
     * through StringUtil.isPhone, then empty captcha. The first failure shows a toast and nothing
     * is sent, so a valid phone with an empty captcha only shows alert_no_captcha.
     */
    public void startLogin() {
        loginCpEvent = new CpEvent(Cp.event.active_lux_login);
        final String userPhone = userPhoneEditText.getText().toString();
        String userCaptcha = userCaptchaEditText.getText().toString();
        if (TextUtils.isEmpty(userPhone)) {
            Toast.makeText(this, R.string.alert_no_phone, Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.isPhone(userPhone)) {
            Toast.makeText(this, R.string.alert_wrong_phone, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(userCaptcha)) {
            Toast.makeText(this, R.string.alert_no_captcha, Toast.LENGTH_SHORT).show();
        } else {
            LoginRequest request = new LoginRequest(new Listener<LoginResponse>() {
                @Override
                public void onResponse(LoginResponse response) {
                    if (response.code == 1) {
                        VfashionApplication.getLoginInfo().login(response.getUserId(), userPhone, response.getAccessToken(), response.getAccessTokenSecret());
                        VfashionApplication.getLoginInfo().setLoginStatus(true);
                        VfashionApplication.getInstance().setLoginStatus(true, VfashionApplication.getLoginInfo());
                        Toast.makeText(PhoneLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                        // toNextPage may call finish, but finish does not end this callback, so
                        // the SDK user IDs and the event below are still recorded.
                        toNextPage();
                        SdkConfig.self().setUserID(response.data.getUserId());
                        LogConfig.self().setUserID(response.data.getUserId());
                        CpEvent.status(loginCpEvent, true);
                        CpEvent.property(loginCpEvent, "1_" + userPhone);
                        CpEvent.start(loginCpEvent);

                        LogUtil.e("TEST", "LOGIN SUCCESS");
                    } else {
                        Toast.makeText(PhoneLoginActivity.this, response.getErrorMsg(),
                                Toast.LENGTH_SHORT).show();
                        CpEvent.status(loginCpEvent, false);
                        CpEvent.describe(loginCpEvent, response.getErrorMsg());
                        CpEvent.property(loginCpEvent, "1_" + userPhone);
                        CpEvent.start(loginCpEvent);
                    }
                    // The dialog is dismissed after both the success and the failure branch, and
                    // the event is then ended once per response.
                    dismissCancelableProgressDialog();
                    CpEvent.end(loginCpEvent);
                }

            }, new ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (null != error) {
                        // The dismissal is delayed by 500 ms on the main-thread handler. A null
                        // error does nothing, which leaves the dialog open until the user closes
                        // it.
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                dismissCancelableProgressDialog();
                            }
                        }, 500);
                        Toast.makeText(PhoneLoginActivity.this,
                                error.toString() == null ? "登录失败" : error.toString(),
                                Toast.LENGTH_LONG).show();
                    }
                }
            });
            LoginRequest.LoginRegData bodyData = new LoginRequest.LoginRegData();
            // A local login sends the captcha together with the phone number as the username and
            // the channel number.
            bodyData.captcha = userCaptcha;
            bodyData.type = "local";
            bodyData.username = userPhone;
            bodyData.channel_no = VfashionApplication.get().STANDBY_ID; // 设置渠道号
            request.setBody(bodyData);
            mRequestQueue.add(request);
            // The dialog is shown after the request is queued. Closing it cancels the request, and
            // Volley does not deliver responses for cancelled requests, so neither listener then
            // runs.
            showCancelableProgressDialog(R.string.login_alert_txt, new DialogListener(){

                @Override
                public void onClosed() {
                    request.cancel();
                }

                @Override
                public void confrim() {

                }

                @Override
                public void cancel() {
                    dismissCancelableProgressDialog();
                    LogUtil.e("TEST", "LOGIN CANCEL");
                }
                
            });
        }
    }

    /**
     * This applies the same phone checks as startLogin but does not need a captcha. Only a
     * response code of "1", compared as a string, starts the resend countdown.
     */
    private void getCaptchaRequest() {
        final String userPhone = userPhoneEditText.getText().toString();
        if (TextUtils.isEmpty(userPhone)) {
            Toast.makeText(this, R.string.alert_no_phone, Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.isPhone(userPhone)) {
            Toast.makeText(this, R.string.alert_wrong_phone, Toast.LENGTH_SHORT).show();
        } else {
            GetLoginCaptchaRequest request = new GetLoginCaptchaRequest(
                    new Listener<GetLoginCaptchaResponse>() {

                        @Override
                        public void onResponse(GetLoginCaptchaResponse response) {
                            if (response.getCode().equals("1")) {
                                Toast.makeText(PhoneLoginActivity.this,
                                        getString(R.string.verfy_code_sended), Toast.LENGTH_SHORT)
                                        .show();
                                startResendCaptchaCount();
                            } else {
                                Toast.makeText(PhoneLoginActivity.this, response.getErrorMsg(),
                                        Toast.LENGTH_SHORT).show();
                            }
                            // The progress dialog is closed whether or not the captcha was sent.
                            dismissCancelableProgressDialog();
                        }

                    }, new ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (null != error) {
                                Toast.makeText(PhoneLoginActivity.this, error.toString(),
                                        Toast.LENGTH_SHORT).show();
                                // As with login errors, the dialog closes 500 ms after the toast,
                                // and a null error leaves it open.
                                mHandler.postDelayed(new Runnable() {
                                    public void run() {
                                        dismissCancelableProgressDialog();
                                    }
                                }, 500);
                                
                            }
                        }
                    });
            // The request only carries the phone number, and the server sends the captcha to that
            // number.
            request.setUserPhone(userPhone);
            mRequestQueue.add(request);
            showCancelableProgressDialog(R.string.wait_moment, new DialogListener(){

                @Override
                public void onClosed() {
                    // Closing the dialog cancels the captcha request, so the countdown cannot
                    // start after the user has backed out.
                    request.cancel();
                    
                }

                @Override
                public void confrim() {
                    
                }

                @Override
                public void cancel() {
                    dismissCancelableProgressDialog();
                    
                }
                
            });
        }
    }

    // Counts down 60 seconds before the captcha can be requested again
    private void startResendCaptchaCount() {

        // Each successful captcha request starts a new thread. With 60 seconds, the loop sleeps 60
        // times and sends SHOW_COUNT with 59 through 0, then END_COUNT replaces the text. An
        // interrupt is logged and the count still decrements, so the loop always moves forward.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int count = 60;
                mHandler.sendEmptyMessage(START_COUNT);
                // The loop also stops when isShowing turns false. In that case count stays above
                // zero and END_COUNT is skipped.
                while (count != 0 && isShowing) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    count--;
                    Message msg = new Message();
                    msg.what = SHOW_COUNT;
                    msg.arg1 = count;
                    mHandler.sendMessage(msg);
                }
                if (count == 0) {
                    mHandler.sendEmptyMessage(END_COUNT);
                }

            }
        }).start();

    }

    /**
     * This fetches the profile using the stored user ID and token. On code 1, the phone is only
     * overwritten when the mobile number is non-empty, the nickname comes from lastname, the
     * points come from points_balance, and the login info is then pushed back to the application.
     * Errors are ignored.
     */
    private void getUserInfo() {

        UserInfoRequest infoRequest = new UserInfoRequest(new Listener<UserInfoResponse>() {

            @Override
            public void onResponse(UserInfoResponse response) {
                if (response != null && response.getCode() == 1) {

                    if (!TextUtils.isEmpty(response.getUserInfo().getMobile())) {
                        VfashionApplication.getLoginInfo()
                                .setPhone(response.getUserInfo().getMobile());
                    }

                    VfashionApplication.getLoginInfo().setNickName(
                            response.getUserInfo().getLastname());
                    VfashionApplication.getLoginInfo().setOrderPoints(
                            response.getUserInfo().getPoints_balance());
                    VfashionApplication.getInstance().setLoginStatus(true,
                            VfashionApplication.getLoginInfo());
                }

            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        infoRequest.setUserId(VfashionApplication.getLoginInfo().getUserId());
        infoRequest.setAccessToken(VfashionApplication.getLoginInfo().getUserToken());
        mRequestQueue.add(infoRequest);
    }

    /**
     * This only runs for a logged-in user. It sends a JSON body holding the gender from the login
     * info, and any successful response, whatever its code, triggers getUserInfo to refresh the
     * local profile.
     */
    private void startUpdateInfo() {

        if (VfashionApplication.isUserLogined()) {

            UpdateUserInfoRequest updateInfo = new UpdateUserInfoRequest(
                    new Listener<UpdateUserInfoResponse>() {

                        public void onResponse(UpdateUserInfoResponse response) {
                            getUserInfo();
                        }
                    }, new ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });
            updateInfo.setAccessToken(VfashionApplication.getLoginInfo().getUserToken());
            updateInfo.setUserId(VfashionApplication.getLoginInfo().getUserId());
            JSONObject rootJson = new JSONObject();
            try {
                rootJson.put("gender", VfashionApplication.getLoginInfo().getGender());
            } catch (JSONException e) {
                // A JSONException is only printed, and the request is still sent with whatever the
                // object holds.
                e.printStackTrace();
            }
            String jsonStr = null;
            if(!(rootJson instanceof JSONObject)){
                jsonStr = rootJson.toString();
            } else {
                jsonStr = JSONObjectInstrumentation.toString(rootJson);
            }
            updateInfo.setRequestString(jsonStr);
            mRequestQueue.add(updateInfo);
        }
    }

}
