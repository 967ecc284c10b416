/*
 * Lets the user bind a phone number by first requesting a verification code for the typed number
 * and then submitting the number and code to update the user's info. Both requests carry the login
 * token, go through the application's shared Volley queue, and show a cancellable progress dialog
 * whose closing cancels the pending request. A successful code request starts a background
 * countdown thread that only talks to the views through messages to mHandler, which disables the
 * send button, shows the seconds left, and re-enables it at zero. A successful update stores the
 * phone in the login info, saves the login status and finishes the activity.
 */
package com.drarotor.fashion.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.business.GetVerifyRequest;
import com.drarotor.fashion.business.GetVerifyResponse;
import com.drarotor.fashion.business.UpdateUserInfoRequest;
import com.drarotor.fashion.business.UpdateUserInfoResponse;
import com.drarotor.fashion.utils.StringUtil;
import com.drarotor.fashion.widget.HeaderView;

import org.json.JSONException;
import org.json.JSONObject;

public class VerfyPhoneActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView headerView;

    private EditText mNumView, mCodeView;

    private TextView mGetCodeView;

    private TextView mVerfyView;

    private RequestQueue mRequestQueue;

    /**
     * Message codes handled by mHandler: START_COUNT disables the send button, SHOW_COUNT shows
     * the seconds left taken from arg1, END_COUNT makes it clickable again.
     */
    private final static int START_COUNT = 1;
    private final static int SHOW_COUNT = 2;
    private final static int END_COUNT = 3;

    /**
     * Volatile because it is written on the main thread in onStart and onDestroy and read by the
     * countdown thread on every loop pass; once false, that thread stops counting.
     */
    private volatile boolean isShowing = false;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Optional number passed by the caller; it is copied into the number field only when
        // non-empty.
        String number = getIntent().getStringExtra("PHONE_NUMBER");

        mRequestQueue = VfashionApplication.get().getRequestQueue();
        setContentView(R.layout.verify_phone_layout);

        // Created on the main thread, so handleMessage runs there and the countdown thread changes
        // the send button only through these messages.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case START_COUNT:
                        // Turning off clicks here keeps the user from requesting another code
                        // until END_COUNT arrives.
                        mGetCodeView.setClickable(false);
                        mGetCodeView.setText("重新发送(60)");
                        break;
                    case SHOW_COUNT:
                        mGetCodeView.setText("重新发送(" + msg.arg1 + ")");
                        break;
                    case END_COUNT:
                        mGetCodeView.setClickable(true);
                        mGetCodeView.setText("发送验证码");
                        break;
                }
            }
        };
        headerView = (HeaderView) findViewById(R.id.personal_center_head_view);
        mNumView = (EditText) findViewById(R.id.user_phone_edittext);
        mCodeView = (EditText) findViewById(R.id.verify_code_edittext);
        mGetCodeView = (TextView) findViewById(R.id.get_verify_code_btn);
        mVerfyView = (TextView) findViewById(R.id.verify_btn);

        headerView.setListener(onChildClickListener);
        mGetCodeView.setOnClickListener(this);
        mVerfyView.setOnClickListener(this);

        if (!TextUtils.isEmpty(number)) {
            mNumView.setText(number);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isShowing = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isShowing = false;
    }

    /**
     * Checks the number (empty first, then format) and toasts only the first failure; otherwise
     * builds a GetVerifyRequest, queues it and shows the progress dialog.
     */
    private void getVerifyCode() {
        String num = mNumView.getText().toString();

        if (TextUtils.isEmpty(num)) {
            Toast.makeText(this, R.string.alert_no_phone, Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.isPhone(num)) {
            Toast.makeText(this, R.string.alert_wrong_phone, Toast.LENGTH_SHORT).show();
        } else {
            final GetVerifyRequest request = new GetVerifyRequest(new Response.Listener<GetVerifyResponse>() {
                @Override
                public void onResponse(GetVerifyResponse response) {
                    // A response code of 1 means the code was sent, so the countdown starts; any
                    // other code shows the server's message. The dialog is dismissed in both
                    // branches.
                    if (response.getCode() == 1) {
                        Toast.makeText(VerfyPhoneActivity.this, getString(R.string.verfy_code_sended),
                                        Toast.LENGTH_SHORT).show();
                        startResendCaptchaCount();
                    } else {
                        Toast.makeText(VerfyPhoneActivity.this, response.getMsg(),
                                        Toast.LENGTH_SHORT).show();
                    }
                    dismissCancelableProgressDialog();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Dismissal happens only for a non-null error, and only after a 500 ms delay
                    // posted on mHandler.
                    if (error != null) {
                        Toast.makeText(VerfyPhoneActivity.this, error.toString(), Toast.LENGTH_SHORT).show();    
                        mHandler.postDelayed(new Runnable() {
                            
                            @Override
                            public void run() {
                                dismissCancelableProgressDialog();
                            }
                        }, 500);
                    }
                }
            });
            request.setPhone(num);
            request.setAccessToken(VfashionApplication.getLoginInfo().getUserToken());
            mRequestQueue.add(request);
            // The dialog is shown after queueing; closing it cancels the request, and Volley then
            // delivers neither listener.
            showCancelableProgressDialog(R.string.wait_moment, new BaseActivity.AlertDialogFragment.DialogListener() {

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
     * Validates in order: number present, number format, code present; only the first failure is
     * toasted and nothing is sent.
     */
    private void startUpdateInfo() {

        final String num = mNumView.getText().toString();
        final String code = mCodeView.getText().toString();
        if (TextUtils.isEmpty(num)) {
            Toast.makeText(this, R.string.alert_no_phone, Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.isPhone(num)) {
            Toast.makeText(this, R.string.alert_wrong_phone, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, R.string.alert_no_captcha, Toast.LENGTH_SHORT).show();
        } else {

            final UpdateUserInfoRequest request = new UpdateUserInfoRequest(new Response.Listener<UpdateUserInfoResponse>() {
                @Override
                public void onResponse(UpdateUserInfoResponse response) {
                    dismissCancelableProgressDialog();
                    // This response's code is compared as the string "1", unlike the integer check
                    // in getVerifyCode; on success the new phone is written into the login info
                    // before the status is saved.
                    if (response.getCode().equals("1")) {
                        VfashionApplication.getLoginInfo().setPhone(num);
                        VfashionApplication.getInstance().setLoginStatus(true, VfashionApplication.getLoginInfo());
                        Toast.makeText(VerfyPhoneActivity.this, "绑定成功",
                                        Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(VerfyPhoneActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT)
                                        .show();
                    }
                    dismissCancelableProgressDialog();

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
                        Toast.makeText(VerfyPhoneActivity.this, error.toString(), Toast.LENGTH_SHORT).show();    
                    }
                }
            });

            request.setAccessToken(VfashionApplication.getLoginInfo().getUserToken());
            request.setUserId(VfashionApplication.getLoginInfo().getUserId());
            // Request body is a JSON object with the keys mobile and mobile_verifying_code; if
            // building it throws, the trace is printed and whatever was built is still sent.
            JSONObject rootJson = new JSONObject();
            try {
                rootJson.put("mobile", num);
                rootJson.put("mobile_verifying_code", code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            request.setRequestString(rootJson.toString());

            mRequestQueue.add(request);
            // As in getVerifyCode, closing this dialog cancels the update request.
            showCancelableProgressDialog(R.string.submit_alert_txt, new BaseActivity.AlertDialogFragment.DialogListener() {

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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_verify_code_btn:
                getVerifyCode();
                break;
            case R.id.verify_btn:
                startUpdateInfo();
                break;
        }
    }

    /**
     * Counts down on its own thread: sends START_COUNT, then for each second sleeps, decrements
     * from 60 and sends SHOW_COUNT, so the first update shows 59 and the last shows 0. END_COUNT
     * is sent only if the count reached zero; when isShowing turns false the loop breaks and no
     * END_COUNT is sent.
     */
    private void startResendCaptchaCount() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                int count = 60;
                mHandler.sendEmptyMessage(START_COUNT);
                while (count != 0) {
                    if (isShowing) {
                        try {
                            // An interrupted sleep is only printed, and the count is still
                            // decremented for that pass.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        --count;
                        Message msg = new Message();
                        msg.what = SHOW_COUNT;
                        msg.arg1 = count;
                        mHandler.sendMessage(msg);
                    } else {
                        break;
                    }
                }
                if (count == 0) {
                    mHandler.sendEmptyMessage(END_COUNT);
                }
            }
        }).start();
    }

    /**
     * Reads the clicked header view's tag as an Integer; tag 0 finishes the activity and every
     * click returns false.
     */
    private HeaderView.OnHeaderClickListener onChildClickListener = new HeaderView.OnHeaderClickListener() {
        @Override
        public boolean onHeaderClicked(View v) {
            int btnID = (Integer) v.getTag();
            switch (btnID) {
                case 0:
                    finish();
                    break;
            }
            return false;
        }
    };

}
