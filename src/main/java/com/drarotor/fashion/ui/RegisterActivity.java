/*
 * Runs a sign-in screen with three routes: registering with a phone number and SMS captcha, a
 * session-SDK login, and a WeChat login that posts the user's WeChat profile to the backend. The
 * phone route first asks for a captcha, which starts a 60-second background countdown that drives
 * the resend button through mHandler, then sends a register request on the Volley queue. Each
 * successful backend login stores the user ID and tokens in the application's login info, tags the
 * analytics SDKs with the user ID, records a click event and hands off to toNextPage. toNextPage
 * picks the destination from a cached next-activity class, the personal-centre flag, or a plain
 * RESULT_OK finish.
 */
package com.drarotor.fashion.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.business.GetLoginCaptchaRequest;
import com.drarotor.fashion.business.GetLoginCaptchaResponse;
import com.drarotor.fashion.business.LoginRequest;
import com.drarotor.fashion.business.LoginResponse;
import com.drarotor.fashion.business.RegisterRequest;
import com.drarotor.fashion.business.RegisterResponse;
import com.drarotor.fashion.business.UpdateUserInfoRequest;
import com.drarotor.fashion.business.UpdateUserInfoResponse;
import com.drarotor.fashion.business.UserInfoRequest;
import com.drarotor.fashion.business.UserInfoResponse;
import com.drarotor.fashion.manager.VfashionManager;
import com.drarotor.fashion.utils.LogUtil;
import com.drarotor.fashion.utils.ShareUtil;
import com.drarotor.fashion.utils.StringUtil;
import com.drarotor.fashion.utils.log.Cp;
import com.drarotor.fashion.wxapi.WxLoginHandler;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;
import com.jalsalia.sdk.viplog.LogConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    /**
     * Message codes for mHandler: START_COUNT disables and greys the resend button, SHOW_COUNT
     * shows the remaining seconds from arg1, and END_COUNT restores the clickable button.
     */
    private final static int START_COUNT = 1;
    private final static int SHOW_COUNT = 2;
    private final static int END_COUNT = 3;
    /**
     * Intent extra read in onCreate; when true, the screen immediately redirects to
     * PhoneLoginActivity.
     */
    private final static String IS_LOGIN_KEY = "IS_LOGIN";
    /**
     * Public extra key read in onCreate and also passed on to PhoneLoginActivity by gotoLogin, so
     * the flag follows the user to the login screen.
     */
    public static final String IS_FROM_PERSONAL_CENTER_TAB = "IS_FROM_PERSONAL_CENTER_TAB";
    private EditText userPhoneEditText;
    private EditText userCaptchaEditText;
    private View backBtn;
    private View registerBtn;
    private TextView sendCaptchaBtn;
    private RequestQueue mRequestQueue;
    /**
     * Set true in onStart and false in onDestroy; the countdown thread checks it on each tick and
     * stops without sending END_COUNT once it turns false.
     */
    private volatile boolean isShowing = false;
    private Handler mHandler;
    private int txtClickableColor;
    private int txtUnclickableColor;
    private View phoneLoginBtn;
    private View vipLoginBtn;
    private boolean isFromPersonalCenterTab = false;
    /**
     * The launching intent, kept so toNextPage can return it unchanged as the RESULT_OK data.
     */
    private Intent lastIntent;
    /**
     * Analytics event for the login or register click; startLogin replaces it on every tap, while
     * vipLogin only creates it when it is still null.
     */
    private CpEvent registerCpEvent;
    /**
     * Both shopping-bag values come from the launching intent and are forwarded only to the cached
     * next activity in toNextPage.
     */
    private String page_shoppingbag;
    private String property_shoppingbag;

    public static void enter(Activity activity) {
        enter(activity, false);
    }

    /**
     * Starts this screen with a bottom slide animation; isLogin true makes onCreate forward
     * straight to the phone login screen.
     */
    public static void enter(Activity activity, boolean isLogin) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra(IS_LOGIN_KEY, isLogin);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_bottom_enter, R.anim.slide_bottom_exit);
    }

    private View.OnClickListener phoneLoginListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            gotoLogin();
        }
    };
    private View.OnClickListener vipLoginListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The callback closes this screen whether or not a user came back, and only the toast
            // text differs; no backend request or toNextPage happens on this route.
            VfashionManager.login(RegisterActivity.this,new SessionCallback() {
                @Override
                public void callback(UserEntity user) {
                    if (user==null){
                        Toast.makeText(RegisterActivity.this, "登录失败！", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(RegisterActivity.this, "登录成功！", Toast.LENGTH_SHORT).show();
                    }
                    finish();
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_layout);
        lastIntent = getIntent();
        isFromPersonalCenterTab = lastIntent.getBooleanExtra(IS_FROM_PERSONAL_CENTER_TAB, false);
        page_shoppingbag = lastIntent.getStringExtra("PARENT_PAGE_SHOPPINGBAG");
        property_shoppingbag = lastIntent.getStringExtra("PROPERTY_SHOPPINGBAG");
        mRequestQueue = VfashionApplication.get().getRequestQueue();
        // The handler is created on the UI thread in onCreate, so the countdown thread's messages
        // are applied to the button on the main thread. START_COUNT and END_COUNT reapply the
        // padding because setBackgroundResource can replace it with the new drawable's padding.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case START_COUNT:
                        sendCaptchaBtn.setBackgroundResource(R.drawable.bg_selection_disabled);
                        sendCaptchaBtn.setClickable(false);
                        sendCaptchaBtn.setPadding(
                                getResources().getDimensionPixelSize(R.dimen.verify_code_padding_left_right),
                                getResources().getDimensionPixelSize(R.dimen.verify_code_padding_top_bottom),
                                getResources().getDimensionPixelSize(R.dimen.verify_code_padding_left_right),
                                getResources().getDimensionPixelSize(R.dimen.verify_code_padding_top_bottom));
                        sendCaptchaBtn.setTextColor(txtUnclickableColor);
                        // The initial 60 matches the starting count in startResendCaptchaCount;
                        // SHOW_COUNT messages then show 59 down to 0.
                        sendCaptchaBtn.setText("重新发送(60)");
                        break;
                    case SHOW_COUNT:
                        sendCaptchaBtn.setText("重新发送(" + msg.arg1 + ")");
                        break;
                    case END_COUNT:
                        sendCaptchaBtn.setBackgroundResource(R.drawable.verify_code_button_bg_state);
                        sendCaptchaBtn.setClickable(true);
                        sendCaptchaBtn.setPadding(
                                getResources().getDimensionPixelSize(R.dimen.verify_code_padding_left_right),
                                getResources().getDimensionPixelSize(R.dimen.verify_code_padding_top_bottom),
                                getResources().getDimensionPixelSize(R.dimen.verify_code_padding_left_right),
                                getResources().getDimensionPixelSize(R.dimen.verify_code_padding_top_bottom));
                        sendCaptchaBtn.setTextColor(txtClickableColor);
                        sendCaptchaBtn.setText("发送验证码");
                        break;
                    default:
                        break;
                }
            }
        };
        userPhoneEditText = (EditText) findViewById(R.id.user_phone_edittext);
        userCaptchaEditText = (EditText) findViewById(R.id.user_captcha_edittext);
        backBtn = findViewById(R.id.back_btn);
        registerBtn = findViewById(R.id.register_btn);
        sendCaptchaBtn = (TextView) findViewById(R.id.get_verify_code_btn);
        phoneLoginBtn = findViewById(R.id.phone_login_btn_tv);
        vipLoginBtn = findViewById(R.id.vip_login_btn_tv);
        wxLoginBtn = findViewById(R.id.wechart_login_btn);

        // The WeChat button is hidden when the WeChat app is not installed; wxloginListener checks
        // the package again before starting a login.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        if (!api.isWXAppInstalled()){
            wxLoginBtn.setVisibility(View.GONE);
        }

        backBtn.setOnClickListener(backListener);
        registerBtn.setOnClickListener(loginListener);
        sendCaptchaBtn.setOnClickListener(sendCaptchaListener);
        phoneLoginBtn.setOnClickListener(phoneLoginListener);
        vipLoginBtn.setOnClickListener(vipLoginListener);
        wxLoginBtn.setOnClickListener(wxloginListener);

        txtClickableColor = getResources().getColor(R.color.text_color1);
        txtUnclickableColor = getResources().getColor(R.color.text_color2);

        // The redirect runs last, after every view and listener is set up, and gotoLogin finishes
        // this activity right away.
        boolean isLogin = lastIntent.getBooleanExtra(IS_LOGIN_KEY, false);
        if (isLogin) {
            gotoLogin();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // wxLogin is set once a WeChat auth code arrives; the first resume afterwards shows the
        // wait dialog and clears the flag so later resumes don't show it again. vipLogin or the
        // login-result listener dismisses it.
        if(wxLogin) {
            showProgressDialog(getString(R.string.wait_moment));
            wxLogin = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isShowing = true;

        // The page record is created lazily on the first start and then reused, so each
        // onStart/onStop pair enters and leaves the same CpPage.
        if(lp_account == null)lp_account = new CpPage(Cp.page.page_lux_user_register);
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
        // Clearing the flag stops any running captcha countdown thread at its next tick.
        isShowing = false;

        // The handler is only created when the WeChat button is tapped, hence the null check.
        if(wxLoginHandler != null)wxLoginHandler.clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and does the same thing as backListener. From the
        // personal-centre tab it opens MainActivity with HOME_INDEX 0 instead of finishing;
        // otherwise the screen simply finishes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {// 监控/拦截/屏蔽返回键
            if (isFromPersonalCenterTab) {
                Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("HOME_INDEX", 0);
                startActivity(intent);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private View.OnClickListener backListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing MainActivity in the
            // task; this branch does not call finish() itself.
            if (isFromPersonalCenterTab) {
                Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("HOME_INDEX", 0);
                startActivity(intent);
            } else {
                finish();
            }
        }
    };

    private View.OnClickListener loginListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            startLogin();
        }
    };


    private View.OnClickListener sendCaptchaListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            getCaptchaRequest();
        }
    };

    /**
     * Chooses where to go after a login or registration succeeds. A cached next-activity class
     * wins: it gets the shopping-bag extras, the cache is reset to null so it is used once, and
     * this screen finishes. Otherwise the personal-centre case opens MainActivity with HOME_INDEX
     * 3 without calling finish(), and the default case returns RESULT_OK with the launching
     * intent.
     */
    private void toNextPage(){
        LogUtil.e("TEST", mAppCache.getNextActclass() + "---");
        if (mAppCache.getNextActclass()!=null){
            Intent toSpotGroup = new Intent(this,mAppCache.getNextActclass());
            toSpotGroup.putExtra("PARENT_PAGE_SHOPPINGBAG", page_shoppingbag);
            toSpotGroup.putExtra("PROPERTY_SHOPPINGBAG", property_shoppingbag);
            startActivity(toSpotGroup);
            mAppCache.setNextActclass(null);
            finish();
        }else if (isFromPersonalCenterTab) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("HOME_INDEX", 3);
            startActivity(intent);
        } else {
            setResult(Activity.RESULT_OK, lastIntent);
            finish();
        }
    }

    /**
     * Completes a WeChat login by sending the profile to the backend as a "wechat" login; it is
     * called from the WXLoginLisener once WeChat returns a non-null result.
     */
    public void vipLogin(final WxLoginHandler.WXLoginResult mUserInfo) {

        if (registerCpEvent == null){
            registerCpEvent = new CpEvent(Cp.event.active_lux_register_click);
        }

        LoginRequest request = new LoginRequest(new Response.Listener<LoginResponse>() {

            @Override
            public void onResponse(LoginResponse response) {
                dismissProgressDialog();
                // A response code of 1 means success. The nickname from WeChat, not a phone
                // number, is stored as the login name, and toNextPage runs before the analytics
                // event is recorded. finish() does not stop the lines after it.
                if (response.code == 1) {
                    VfashionApplication.getLoginInfo().login(response.getUserId(), mUserInfo.nickname, response.getAccessToken(), response.getAccessTokenSecret());
                    VfashionApplication.getLoginInfo().setLoginStatus(true);//更新用户登录状态
                    VfashionApplication.getInstance().setLoginStatus(true, VfashionApplication.getLoginInfo());
                    SdkConfig.self().setUserID(response.data.getUserId());
                    LogConfig.self().setUserID(response.data.getUserId());
                    Toast.makeText(RegisterActivity.this, "微信登陆成功",Toast.LENGTH_SHORT).show();
                    toNextPage();



                    CpEvent.status(registerCpEvent, true);
                    // The event property is the nickname prefixed with "3_", while the phone route
                    // uses the bare phone number.
                    CpEvent.property(registerCpEvent,"3_"+mUserInfo.nickname);
                    CpEvent.start(registerCpEvent);
                } else {
                    Toast.makeText(RegisterActivity.this, "微信登陆失败", Toast.LENGTH_SHORT).show();
                    CpEvent.status(registerCpEvent, false);
                    CpEvent.describe(registerCpEvent,response.getErrorMsg());
                    CpEvent.property(registerCpEvent,"3_"+mUserInfo.nickname);
                    CpEvent.start(registerCpEvent);
                }
                // end is called on both the success and the failure branch; the network-error
                // listener below records no event at all.
                CpEvent.end(registerCpEvent);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(RegisterActivity.this, "微信登陆失败", Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
            }
        });
        Gson gson  =new Gson();

        // Besides the nickname, the request carries the open ID held by the WxLoginHandler
        // singleton and the whole login result serialised to JSON by Gson as userdata.
        LoginRequest.LoginRegData loginData = new LoginRequest.LoginRegData();
        loginData.type = "wechat";
        loginData.username = mUserInfo.nickname;
        loginData.openid = WxLoginHandler.getInstance().getOpenId();
        loginData.userdata = gson.toJson(mUserInfo).toString();
        loginData.channel_no = VfashionApplication.get().STANDBY_ID;
        request.setBody(loginData);

        VfashionApplication.get().getRequestQueue().add(request);
    }



    /**
     * Registers or logs in with phone and captcha. Checks run in order (empty phone, phone format
     * via StringUtil.isPhone, empty captcha) and only the first failure is shown as a toast. A
     * fresh CpEvent is created on every tap, even when validation fails.
     */
    public void startLogin() {

        registerCpEvent = new CpEvent(Cp.event.active_lux_register_click);
        final String userPhone = userPhoneEditText.getText().toString();
        final String userCaptcha = userCaptchaEditText.getText().toString();
        if (TextUtils.isEmpty(userPhone)) {
            Toast.makeText(this, R.string.alert_no_phone, Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.isPhone(userPhone)) {
            Toast.makeText(this, R.string.alert_wrong_phone, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(userCaptcha)) {
            Toast.makeText(this, R.string.alert_no_captcha, Toast.LENGTH_SHORT).show();
        }else {
            final RegisterRequest request = new RegisterRequest(new Response.Listener<RegisterResponse>() {

                @Override
                public void onResponse(RegisterResponse response) {
                    // Success is response code 1. The phone number becomes the stored login name,
                    // and the SDK user IDs are set from response.data after toNextPage, which may
                    // already have called finish().
                    if (response.code == 1) {
                        VfashionApplication.getLoginInfo().login(response.getUserId(), userPhone, response.getAccessToken(), response.getAccessTokenSecret());
                        VfashionApplication.getLoginInfo().setLoginStatus(true);//更新用户登录状态
                        VfashionApplication.getInstance().setLoginStatus(true, VfashionApplication.getLoginInfo());
                        Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                        toNextPage();
                        SdkConfig.self().setUserID(response.data.getUserId());
                        LogConfig.self().setUserID(response.data.getUserId());


                        CpEvent.status(registerCpEvent, true);
                        CpEvent.property(registerCpEvent,userPhone);
                        CpEvent.start(registerCpEvent);

                        LogUtil.e("TEST", "LOGIN SUCCESS");
                    } else {
                        Toast.makeText(RegisterActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();

                        CpEvent.status(registerCpEvent, false);
                        CpEvent.describe(registerCpEvent,response.getErrorMsg());
                        CpEvent.property(registerCpEvent,userPhone);
                        CpEvent.start(registerCpEvent);
                    }
                    // The progress dialog is dismissed right away after a server answer, but only
                    // after a 500 ms delay on a network error.
                    dismissCancelableProgressDialog();

                    CpEvent.end(registerCpEvent);

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error != null) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissCancelableProgressDialog();
                            }
                        }, 500);
                        // The toast shows the Volley error's text for a long duration; nothing is
                        // shown when error is null.
                        Toast.makeText(RegisterActivity.this, error.toString() == null ? "注册失败"
                                : error.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            });
            RegisterRequest.RegisterData regData = new RegisterRequest.RegisterData();
            regData.captcha = userCaptcha;
            // "local" marks a phone-and-captcha registration; channel_no comes from the
            // application's STANDBY_ID.
            regData.type = "local";
            regData.username = userPhone;
            regData.channel_no = VfashionApplication.get().STANDBY_ID;
            request.setBody( regData);
            mRequestQueue.add(request);
            // The request is queued before the dialog is shown; closing the dialog cancels the
            // request, so Volley delivers neither listener for it.
            showCancelableProgressDialog(R.string.register_alert_txt, new AlertDialogFragment.DialogListener() {

                @Override
                public void onClosed() {
                    request.cancel();
                }

                @Override
                public void confrim() {
                }

                @Override
                public void cancel() {
                }
            });
        }
    }

    /**
     * Requests an SMS captcha for the entered phone, using the same empty and format checks as
     * startLogin but not the captcha check.
     */
    private void getCaptchaRequest() {
        final String userPhone = userPhoneEditText.getText().toString();
        if (TextUtils.isEmpty(userPhone)) {
            Toast.makeText(this, R.string.alert_no_phone, Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.isPhone(userPhone)) {
            Toast.makeText(this, R.string.alert_wrong_phone, Toast.LENGTH_SHORT).show();
        } else {
            final GetLoginCaptchaRequest request = new GetLoginCaptchaRequest(new Response.Listener<GetLoginCaptchaResponse>() {

                @Override
                public void onResponse(GetLoginCaptchaResponse response) {
                    // This response's code is compared as the string "1", unlike the integer codes
                    // of the other responses. Only success starts the 60-second resend countdown;
                    // a server error leaves the button clickable.
                    if (response.getCode().equals("1")) {
                        Toast.makeText(RegisterActivity.this, getString(R.string.verfy_code_sended), Toast.LENGTH_SHORT).show();
                        startResendCaptchaCount();
                    } else {
                        Toast.makeText(RegisterActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                    dismissCancelableProgressDialog();
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error != null) {
                        Toast.makeText(RegisterActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissCancelableProgressDialog();
                            }
                        }, 500);
                    }
                }
            });
            request.setUserPhone(userPhone);
            mRequestQueue.add(request);
            // Cancel on this dialog only dismisses it, leaving the request running; closing it
            // cancels the request.
            showCancelableProgressDialog(R.string.wait_moment, new AlertDialogFragment.DialogListener() {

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
                }
            });
        }
    }

    /**
     * Counts down on a background thread: START_COUNT is sent once, then each second count is
     * decremented and sent as SHOW_COUNT, for example 60 then 59, 58 and so on to 0. When the
     * count reaches 0 the loop exits and END_COUNT re-enables the button. If isShowing goes false
     * first, the loop stops early and the button is left disabled.
     */
    private void startResendCaptchaCount() {
        Thread countThread = new Thread(new Runnable() {

            @Override
            public void run() {
                int count = 60;
                mHandler.sendEmptyMessage(START_COUNT);
                while ((count != 0) && isShowing) {
                    try {
                        // An interrupt is only printed; the tick is still sent, so an interrupted
                        // sleep shortens that second.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message msg = new Message();
                    msg.what = SHOW_COUNT;
                    msg.arg1 = --count;
                    mHandler.sendMessage(msg);
                }
                if (count == 0){
                    mHandler.sendEmptyMessage(END_COUNT);
                }
            }
        });
        countThread.start();
    }

    /**
     * Refreshes the cached profile using the stored user ID and token. Mobile is copied only when
     * non-empty so an existing phone is kept, and nickname and points are always overwritten.
     * Nothing happens on a null response, a code other than 1, or a network error.
     */
    private void getUserInfo() {
        final UserInfoRequest request = new UserInfoRequest(new Response.Listener<UserInfoResponse>() {

            @Override
            public void onResponse(UserInfoResponse response) {
                if (response != null && response.getCode() == 1) {
                    if (!TextUtils.isEmpty(response.getUserInfo().getMobile())) {
                        VfashionApplication.getLoginInfo().setPhone(response.getUserInfo().getMobile());
                    }
                    VfashionApplication.getLoginInfo().setNickName(response.getUserInfo().getLastname());

                    VfashionApplication.getLoginInfo().setOrderPoints(response.getUserInfo().getPoints_balance());
                    VfashionApplication.getInstance().setLoginStatus(true, VfashionApplication.getLoginInfo());

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        request.setUserId(VfashionApplication.getLoginInfo().getUserId());
        request.setAccessToken(VfashionApplication.getLoginInfo().getUserToken());
        mRequestQueue.add(request);
    }

    /**
     * Sends only the stored gender as a JSON object, and only when a user is logged in. Any
     * response, successful or not, triggers getUserInfo to reload the profile; network errors are
     * ignored.
     */
    @SuppressWarnings("unused")
    private void startUpdateInfo() {
        if (VfashionApplication.isUserLogined()) {
            UpdateUserInfoRequest request = new UpdateUserInfoRequest(new Response.Listener<UpdateUserInfoResponse>() {

                @Override
                public void onResponse(UpdateUserInfoResponse response) {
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
                // JSONObject.put throws here only for an invalid key or value, such as a
                // non-finite number; the exception is printed and the request is sent with
                // whatever the object holds.
                rootJson.put("gender", VfashionApplication.getLoginInfo().getGender());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            request.setRequestString(rootJson.toString());
            mRequestQueue.add(request);
        }
    }

    /**
     * Opens the phone login screen and closes this one. From the personal-centre tab the flag is
     * passed along explicitly; otherwise BaseActivity's launchActivity starts it.
     */
    private void gotoLogin() {
        if (isFromPersonalCenterTab) {
            Intent intent = new Intent(RegisterActivity.this, PhoneLoginActivity.class);
            intent.putExtra(RegisterActivity.IS_FROM_PERSONAL_CENTER_TAB, true);
            startActivity(intent);
        } else {
            launchActivity(RegisterActivity.this, PhoneLoginActivity.class);
        }
        finish();
    }



    /**
     * Created on the first WeChat button tap and reused by the code callback; onDestroy clears it.
     */
    private WxLoginHandler wxLoginHandler;
    /**
     * Set when WeChat returns an auth code and consumed by onResume to show the wait dialog.
     */
    private boolean wxLogin = false;

    private View wxLoginBtn;

    private View.OnClickListener wxloginListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The WeChat app's package name is checked before any login is started.
            if (!ShareUtil.checkApp(RegisterActivity.this,"com.tencent.mm")){
                Toast.makeText(RegisterActivity.this, "请先安装微信", Toast.LENGTH_SHORT).show();
                return;
            }
            // A login takes two steps: getCode asks WeChat for an auth code, the code listener
            // stores it and requests an access token, and the result listener then receives the
            // user profile and passes it to vipLogin. A null at either step only shows a failure
            // toast, and the progress dialog is dismissed only when the final result is null.
            wxLoginHandler = WxLoginHandler.getInstance(RegisterActivity.this, "YOUR_WECHAT_APP_ID", new WxLoginHandler.WXLoginLisener() {
                @Override
                public void onResult(WxLoginHandler.WXLoginResult result) {
                    if (result != null) {
                        vipLogin(result);
                    }else {
                        dismissProgressDialog();
                        Toast.makeText(RegisterActivity.this, "微信登陆失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new WxLoginHandler.WXGetCodeLisener() {
                @Override
                public void onResult(String result) {
                    if(result != null) {
                        // setCode must come before getAccessToken, which uses the stored code;
                        // wxLogin is raised only after both calls.
                        wxLoginHandler.setCode(result);
                        wxLoginHandler.getAccessToken();
                        wxLogin = true;
                    }else{
                        Toast.makeText(RegisterActivity.this, "微信登陆失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            wxLoginHandler.getCode();
        }
    };

}
