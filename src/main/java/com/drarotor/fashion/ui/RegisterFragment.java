/*
 * Runs a quick-register screen where a phone number plus a captcha sent for it signs the user up,
 * with buttons that lead to phone login, account login and WeChat login. Every request goes onto
 * the application's shared Volley queue. On a success code the shared LoginUserEntity is filled
 * in, the user id is handed to the application and to both analytics configs, and MainActivity
 * switches to the personal center tab. The captcha button is driven by mHandler, which a
 * background countdown thread feeds, and the volatile isShowing flag stops that thread when the
 * page is reset or destroyed. WeChat login takes two steps: WxLoginHandler first yields a code,
 * then an access token, and vipLogin then posts the WeChat profile to the server.
 */
package com.drarotor.fashion.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.IWXAPI;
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
import com.drarotor.fashion.entity.LoginUserEntity;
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

public class RegisterFragment extends Fragment {

	/**
	 * Intent extra, always set to true, on the phone and account login activities started from
	 * this page.
	 */
	public static final String IS_FROM_REGISTER_FRAGMENT = "IS_FROM_REGISTER_FRAGMENT";

	/**
	 * Message codes for mHandler: START_COUNT disables the captcha button and shows 60, SHOW_COUNT
	 * shows the remaining seconds from msg.arg1, and END_COUNT makes the button clickable again.
	 */
	private static final int START_COUNT = 1;
	private static final int SHOW_COUNT = 2;
	private static final int END_COUNT = 3;

	/**
	 * mAct and mBaseActivity point at the same host activity, typed differently: mAct carries the
	 * cancelable dialog, page switching and bottom bar, and mBaseActivity carries the plain
	 * progress dialog.
	 */
	private MainActivity mAct;
	private BaseActivity mBaseActivity;
	private InputMethodManager mInputManger;
	private RequestQueue mRequestQueue;

	private EditText userPhoneEditText;
	private EditText userCaptchaEditText;
	private TextView sendCaptchaBtn;
	private View registerBtn;
	private Handler mHandler;

	/**
	 * Volatile because the countdown thread reads it while the main thread writes it in onStart,
	 * onDestroy, resetToDefault and startResendCaptchaCount.
	 */
	private volatile boolean isShowing = false;
	private View registerLayout;
	private View registerLine;
	private View wxLoginBtn;
	private IWXAPI mIwxApi;
	private View vipLoginBtn;
	private View phoneLoginBtn;
	private CpEvent registerCpEvent;
	private CpEvent loginCpEvent;
	private int txtClickableColor;
	private int txtUnclickableColor;
	/**
	 * Created once in onStart and reused for every enter and leave call, so both calls refer to
	 * the same page object.
	 */
	protected CpPage lp_account = null;
	/**
	 * Replaced on every WeChat button tap and kept here so onDestroy can clear the last one.
	 */
	private WxLoginHandler wxLoginHandler;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mBaseActivity = (BaseActivity) activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		// wxLogin is set once a WeChat code arrives, so the next resume shows a progress dialog;
		// it stays up until the token result or the login request closes it, and the flag is
		// cleared so later resumes show nothing.
		if (wxLogin) {
			mBaseActivity.showProgressDialog(getString(R.string.wait_moment));
			wxLogin = false;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAct = (MainActivity) getActivity();
		// This cast throws if the host is not MainActivity; the rest of the fragment relies on its
		// page switching, bottom bar and dialogs.
		mInputManger = (InputMethodManager) mAct.getSystemService(mAct.INPUT_METHOD_SERVICE);

		mRequestQueue = VfashionApplication.get().getRequestQueue();

		// The no-argument Handler binds to the Looper of the thread running onCreate, the main
		// thread, so messages sent from the countdown thread are handled where views may be
		// touched.
		mHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case START_COUNT:
					sendCaptchaBtn.setBackgroundResource(R.drawable.bg_selection_disabled);
					sendCaptchaBtn.setClickable(false);
					// Padding is set again after each background change, since setting a
					// background resource can replace the view's padding with the drawable's.
					sendCaptchaBtn.setPadding(getResources().getDimensionPixelSize(R.dimen.verify_code_padding_left_right), getResources().getDimensionPixelSize(R.dimen.verify_code_padding_top_bottom), getResources()
							.getDimensionPixelSize(R.dimen.verify_code_padding_left_right), getResources().getDimensionPixelSize(R.dimen.verify_code_padding_top_bottom));
					sendCaptchaBtn.setTextColor(txtUnclickableColor);
					sendCaptchaBtn.setText("重新发送(60)");
					break;
				case SHOW_COUNT:
					sendCaptchaBtn.setText("重新发送(" + msg.arg1 + ")");
					break;
				case END_COUNT:
					sendCaptchaBtn.setBackgroundResource(R.drawable.verify_code_button_bg_state);
					sendCaptchaBtn.setClickable(true);
					sendCaptchaBtn.setPadding(getResources().getDimensionPixelSize(R.dimen.verify_code_padding_left_right), getResources().getDimensionPixelSize(R.dimen.verify_code_padding_top_bottom), getResources()
							.getDimensionPixelSize(R.dimen.verify_code_padding_left_right), getResources().getDimensionPixelSize(R.dimen.verify_code_padding_top_bottom));
					sendCaptchaBtn.setTextColor(txtClickableColor);
					sendCaptchaBtn.setText("发送验证码");
				default:
					break;
				}
			};
		};

		// Text colors are read once and applied by the START_COUNT and END_COUNT branches.
		txtClickableColor = getResources().getColor(R.color.text_color1);
		txtUnclickableColor = getResources().getColor(R.color.text_color2);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View mView = inflater.inflate(R.layout.register_layout, null);
		userPhoneEditText = (EditText) mView.findViewById(R.id.user_phone_edittext);
		userCaptchaEditText = (EditText) mView.findViewById(R.id.user_captcha_edittext);

		registerBtn = mView.findViewById(R.id.register_btn);
		sendCaptchaBtn = (TextView) mView.findViewById(R.id.get_verify_code_btn);

		registerLayout = mView.findViewById(R.id.register_head_layout);
		registerLine = mView.findViewById(R.id.register_line);

		phoneLoginBtn  = mView.findViewById(R.id.phone_login_btn_tv);
		vipLoginBtn = mView.findViewById(R.id.vip_login_btn_tv);
		wxLoginBtn = mView.findViewById(R.id.wechart_login_btn);
		
		registerBtn.setOnClickListener(loginListener);
		wxLoginBtn.setOnClickListener(wxloginListener);
		sendCaptchaBtn.setOnClickListener(sendCaptchaListener);
		phoneLoginBtn.setOnClickListener(phoneLoginListener);
		vipLoginBtn.setOnClickListener(vipLoginListener);
		
		// The register header and its divider line are hidden on this screen.
		registerLayout.setVisibility(View.GONE);
		registerLine.setVisibility(View.GONE);
		return mView;
	}

	
	@Override
	public void onStart() {
		super.onStart();
		// Setting isShowing here means a countdown started after the page comes back to the
		// foreground keeps running.
		isShowing = true;
		
		if (lp_account == null) {
			lp_account = new CpPage(Cp.page.page_lux_user_register);
		}
		// 进入页面
		CpPage.enter(lp_account);
	}

	@Override
	public void onStop() {
		// Index 3 is also the tab that toNextPage selects, so a visit that ends in a successful
		// login still logs the page leave.
		if (mAct instanceof MainActivity) {
            // 只有底部当前选中本页的标签时才记录离开
            if(mAct.mBottom.getCurrentIndex() == 3){
            	CpPage.leave(lp_account);
            }
        }
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing isShowing makes any running countdown loop exit after its current one-second
		// sleep.
		isShowing = false;
		if (wxLoginHandler != null) {
			wxLoginHandler.clear();
		}
	}

	private OnClickListener phoneLoginListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mAct, PhoneLoginActivity.class);
			intent.putExtra(IS_FROM_REGISTER_FRAGMENT, true);
			// Because the activity, not the fragment, starts the activity with request code 22,
			// the result goes to MainActivity's onActivityResult.
			mAct.startActivityForResult(intent, 22);
		}
	};

	private OnClickListener vipLoginListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mAct, LoginActivity.class);
			intent.putExtra(IS_FROM_REGISTER_FRAGMENT, true);
			mAct.startActivityForResult(intent, 22);
		}
	};
	
	private OnClickListener loginListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			startLogin();
		}
	};

	private boolean wxLogin = false;
	
	private OnClickListener wxloginListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Stops before building any handler when the WeChat package is not installed, so
			// nothing is left to clear.
			if (!ShareUtil.checkApp(mBaseActivity, "com.tencent.mm")) {
				Toast.makeText(mBaseActivity, "请先安装微信", Toast.LENGTH_SHORT).show();
			} else {
				// The code listener stores the code, asks for an access token and sets wxLogin;
				// the token result then reaches the login listener, which calls vipLogin on a
				// non-null result or closes the dialog and shows a failure toast.
				wxLoginHandler = WxLoginHandler.getInstance(getActivity(), "YOUR_WECHAT_APP_ID", new WXLoginLisener() {
					@Override
					public void onResult(WXLoginResult result) {
						if (result != null) {
							vipLogin(result);
						} else {
							mBaseActivity.dismissProgressDialog();
							Toast.makeText(mBaseActivity, "微信登陆失败", Toast.LENGTH_SHORT).show();
						}
					}
				}, new WXGetCodeLisener() {

					@Override
					public void onResult(String code) {
						if (code != null) {
							wxLoginHandler.setCode(code);
							wxLoginHandler.getAccessToken();
							wxLogin = true;
						} else {
							Toast.makeText(mBaseActivity, "微信登陆失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
				// Starts the flow; both callbacks above fire only after this call.
				wxLoginHandler.getCode();
			}
		}
	};
	


	private OnClickListener sendCaptchaListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			getCaptchaRequest();
		}
	};

	/**
	 * 将用户的资料从微信绑定到vip
	 * 
	 * @param mUserInfo 微信登录返回的用户资料
	 */

	public void vipLogin(final WXLoginResult mUserInfo) {
		// The event is created on the first WeChat login and reused for every later one.
		if (loginCpEvent == null) {
			loginCpEvent = new CpEvent(Cp.event.active_lux_login);
		}
		JSONObject rootJson = new JSONObject();
		try {
			rootJson.put("type", "wechat");
			rootJson.put("username", mUserInfo.nickname);
			// The openid comes from the shared WxLoginHandler instance, not from the result
			// object, while userdata holds the whole result serialized by Gson; a JSONException is
			// only printed, so a partial body is still sent.
			rootJson.put("openid", WxLoginHandler.getInstance().getOpenId());
			rootJson.put("userdata", new Gson().toJson(mUserInfo).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		LoginRequest request = new LoginRequest(new Response.Listener<LoginResponse>() {

			@Override
			public void onResponse(LoginResponse response) {
				mBaseActivity.dismissProgressDialog();
				// Only the string code "1" counts as success; any other code is reported as
				// failure along with the server's error message.
				if (response.getCode().equals("1")) {
					LoginUserEntity userModel = VfashionApplication.getUserInfo();
					userModel.login(response.getUserId(), mUserInfo.nickname, response.getAccessToken(), response.getAccessTokenSecret());
					userModel.setLoginStatus(true);
					userModel.setUserAccountName(mUserInfo.nickname);
					VfashionApplication.getInstance().setLoginStatus(true, userModel);
					// The same user id goes to both analytics configs so that later events carry
					// it.
					SdkConfig.self().setUserID(response.getUserId());
					LogConfig.self().setUserID(response.getUserId());
					Toast.makeText(mBaseActivity, "微信登陆成功", Toast.LENGTH_SHORT).show();
					toNextPage();

					CpEvent.status(loginCpEvent, true);// true 操作成功，false
														// 操作失败
					CpEvent.property(loginCpEvent, "3_" + mUserInfo.nickname);
					CpEvent.end(loginCpEvent);

				} else {
					Toast.makeText(mBaseActivity, "微信登陆失败", Toast.LENGTH_SHORT).show();
					CpEvent.status(loginCpEvent, false);// true 操作成功，false
														// 操作失败
					CpEvent.describe(loginCpEvent, response.getErrorMsg());
					CpEvent.property(loginCpEvent, "3_" + mUserInfo.nickname);
					CpEvent.end(loginCpEvent);
				}
				// start is called after end in both branches, so the event's timing starts again
				// for the next attempt.
				CpEvent.start(loginCpEvent);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(mBaseActivity, "微信登陆失败", Toast.LENGTH_SHORT).show();
				mBaseActivity.dismissProgressDialog();
			}
		});
		request.setRequestString(rootJson.toString());
		VfashionApplication.get().getRequestQueue().add(request);
	}

	/**
	 * 用手机号和验证码快速注册
	 */

	public void startLogin() {
		// Created lazily once and reused for every register attempt.
		if (registerCpEvent == null) {
			registerCpEvent = new CpEvent(Cp.event.active_lux_register_click);
		}
		final String userPhone = userPhoneEditText.getText().toString();
		final String userCaptcha = userCaptchaEditText.getText().toString();

		// Checks run in order: empty phone, malformed phone, then empty captcha; the first failure
		// shows a toast and sends nothing. For example, an empty phone gives alert_no_phone and
		// StringUtil.isPhone is never called.
		if (TextUtils.isEmpty(userPhone)) {
			Toast.makeText(mAct, R.string.alert_no_phone, Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.isPhone(userPhone)) {
			Toast.makeText(mAct, R.string.alert_wrong_phone, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(userCaptcha)) {
			Toast.makeText(mAct, R.string.alert_no_captcha, Toast.LENGTH_SHORT).show();
		} else {
			// The keyboard is hidden before the request and dialog so the dialog isn't drawn under
			// it.
			mInputManger.hideSoftInputFromWindow(userCaptchaEditText.getWindowToken(), 0);

			JSONObject rootJson = new JSONObject();
			try {
				rootJson.put("username", userPhone);
				rootJson.put("captcha", userCaptcha);
				rootJson.put("type", "local");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			final RegisterRequest request = new RegisterRequest(new Response.Listener<RegisterResponse>() {

				@Override
				public void onResponse(RegisterResponse response) {
					// The phone number becomes both the login name and the account name on the
					// shared user entity.
					if (response.getCode().equals("1")) {
						LoginUserEntity userModel = VfashionApplication.getUserInfo();
						userModel.login(response.getUserId(), userPhone, response.getAccessToken(), response.getAccessTokenSecret());
						userModel.setLoginStatus(true);
						userModel.setUserAccountName(userPhone);
						VfashionApplication.getInstance().setLoginStatus(true, userModel);
						Toast.makeText(mAct, "注册成功", Toast.LENGTH_SHORT).show();
						// toNextPage clears both fields and stops the countdown before switching
						// to the personal center; the SDK user ids are set right after the switch.
						toNextPage();
						SdkConfig.self().setUserID(response.getUserId());
						LogConfig.self().setUserID(response.getUserId());

						CpEvent.status(registerCpEvent, true);// true
																// 操作成功，false
																// 操作失败
						CpEvent.property(registerCpEvent, userPhone);
						CpEvent.end(registerCpEvent);
						LogUtil.e("TEST", "LOGIN SUCCESS");
					} else {
						Toast.makeText(mAct, response.getErrorMsg(), Toast.LENGTH_SHORT).show();

						CpEvent.status(registerCpEvent, false);// true
																// 操作成功，false
																// 操作失败
						CpEvent.describe(registerCpEvent, response.getErrorMsg());
						CpEvent.property(registerCpEvent, userPhone);
						CpEvent.end(registerCpEvent);
					}
					// The cancelable dialog is closed for both success and failure codes, after
					// the toast and analytics calls.
					mAct.dismissCancelableProgressDialog();

					CpEvent.start(registerCpEvent);
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// The dialog is closed 500 ms later while the error's toString text is shown
					// right away; a null error leaves the dialog open.
					if (error != null) {
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								mAct.dismissCancelableProgressDialog();
							}
						}, 500);
						Toast.makeText(mAct, error.toString(), Toast.LENGTH_LONG).show();
					}
				}
			});
			request.setRequestString(rootJson.toString());
			mRequestQueue.add(request);

			// The dialog is shown after the request is queued. Closing it with back cancels the
			// request, and a known gender (not empty) is then pushed to the server.
			mAct.showCancelableProgressDialog(R.string.register_alert_txt, new DialogListener() { // 返回键取消菊花

						@Override
						public void onClosed() {
							request.cancel();
							// Gender is read from the shared user entity, and startUpdateInfo
							// sends it only when the user counts as logged in.
							if (!TextUtils.isEmpty(VfashionApplication.getUserInfo().getGender())) {
								startUpdateInfo();
							}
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
	 * Uses the same phone checks as startLogin, with no captcha check; a code of "1" starts the
	 * resend countdown.
	 */
	private void getCaptchaRequest() {
		String userPhone = userPhoneEditText.getText().toString();
		if (TextUtils.isEmpty(userPhone)) {
			Toast.makeText(mAct, R.string.alert_no_phone, Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.isPhone(userPhone)) {
			Toast.makeText(mAct, R.string.alert_wrong_phone, Toast.LENGTH_SHORT).show();
		} else {
			final GetLoginCaptchaRequest request = new GetLoginCaptchaRequest(new Response.Listener<GetLoginCaptchaResponse>() {

				@Override
				public void onResponse(GetLoginCaptchaResponse response) {
					if (response.getCode().equals("1")) {
						Toast.makeText(mAct, getString(R.string.verfy_code_sended), Toast.LENGTH_SHORT).show();
						startResendCaptchaCount();
					} else {
						Toast.makeText(mAct, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
					}
					mAct.dismissCancelableProgressDialog();
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					if (error != null) {
						// Falls back to a fixed failure text when the error's toString returns
						// null.
						Toast.makeText(mAct, error.toString() == null ? "注册失败" : error.toString(), Toast.LENGTH_SHORT).show();
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								mAct.dismissCancelableProgressDialog();
							}
						}, 500);
					}
				}
			});
			// The phone goes in through a setter instead of a JSON body string.
			request.setUserPhone(userPhone);
			mRequestQueue.add(request);
			mAct.showCancelableProgressDialog(R.string.wait_moment, new DialogListener() { // 返回键取消菊花

						@Override
						public void onClosed() {
							request.cancel();
						}

						@Override
						public void confrim() {

						}

						// The cancel button only closes the dialog, while closing it with back
						// goes through onClosed and cancels the request.
						@Override
						public void cancel() {
							mAct.dismissCancelableProgressDialog();
						}
					});
		}
	}

	/**
	 * Countdown trace: START_COUNT shows 60, then each one-second tick lowers count and sends
	 * SHOW_COUNT with it (59, 58 … 0); after 60 ticks count is 0 and END_COUNT brings the button
	 * back.
	 */
	private void startResendCaptchaCount() {
		isShowing = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				int count = 60;
				mHandler.sendEmptyMessage(START_COUNT);
				// isShowing is checked once per tick, so a stop request takes effect within about
				// a second.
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
				// END_COUNT is sent only when the loop runs out; a loop stopped early leaves the
				// button disabled until something else sends END_COUNT, as resetToDefault does.
				if (count == 0) {
					mHandler.sendEmptyMessage(END_COUNT);
				}
			}
		}).start();
	}

	/**
	 * Clears the form, shows PersonalCenterFragment and marks bottom tab 3 as selected.
	 */
	private void toNextPage() {
		resetToDefault();

		mAct.switchPage(PersonalCenterFragment.class, null);
		mAct.mBottom.selectedIndex(3);
	}

	private void resetToDefault() {
		userPhoneEditText.setText("");
		userCaptchaEditText.setText("");
		isShowing = false;
		// The 1200 ms delay is longer than the thread's 1000 ms sleep, so END_COUNT arrives after
		// the last SHOW_COUNT the stopping thread sends and the button ends up enabled.
		mHandler.sendEmptyMessageDelayed(END_COUNT, 1200);
	}

	/**
	 * 获取用户信息，更新本地内容
	 */
	private void getUserInfo() {
		// Refreshes the local user entity from the server, using the stored user id and access
		// token.
		UserInfoRequest request = new UserInfoRequest(new Listener<UserInfoResponse>() {
			@Override
			public void onResponse(UserInfoResponse response) {
				// This response reports an int code, checked against 1, unlike the string "1" of
				// the register and login responses.
				if (response != null && response.getCode() == 1) { // 下面内容只有登录成功时判断：response.getCode()==1
					// An empty mobile number keeps the local phone, while the last name is always
					// overwritten, even with an empty value.
					if (!TextUtils.isEmpty(response.getUserInfo().getMobile())) {
						VfashionApplication.getUserInfo().setPhone(response.getUserInfo().getMobile());
					}
					VfashionApplication.getUserInfo().setLastName(response.getUserInfo().getLastname());
					// A gender of -1 leaves the local gender unchanged.
					if (response.getUserInfo().getGender() != -1) {
						VfashionApplication.getUserInfo().setGender(response.getUserInfo().getGender());
					}
					VfashionApplication.getUserInfo().setOrderPoints(response.getUserInfo().getPoints_balance());
					// The updated entity goes back through setLoginStatus so the application holds
					// the refreshed values.
					VfashionApplication.getInstance().setLoginStatus(true, VfashionApplication.getUserInfo());
				}

			}
		}, new ErrorListener() {

			// Errors are ignored, so the local user data stays as it was.
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
		request.setUserId(VfashionApplication.getUserInfo().getUserId());
		request.setAccessToken(VfashionApplication.getUserInfo().getAccessToken());
		mRequestQueue.add(request);
	}

	private void startUpdateInfo() {
		// Does nothing unless a user is logged in; it sends only the gender field, refreshes the
		// user info on success and ignores failures.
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
			request.setAccessToken(VfashionApplication.getUserInfo().getAccessToken());
			request.setUserId(VfashionApplication.getUserInfo().getUserId());
			JSONObject rootJson = new JSONObject();
			try {
				rootJson.put("gender", VfashionApplication.getUserInfo().getGender());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			request.setRequestString(rootJson.toString());
			mRequestQueue.add(request);
		}
	}
}
