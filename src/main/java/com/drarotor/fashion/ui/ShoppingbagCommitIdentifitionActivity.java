/*
 * Collects the name, phone and gender needed to commit a fitting reservation for the cart groups
 * passed in the intent. onResume fills the form from the logged-in user held by
 * VfashionApplication. A stored last name appears as fixed text and a stored phone as a fixed row;
 * otherwise the user gets an edit field and a row that opens phone verification. The commit button
 * validates the form, builds the cart ids and time string, shows a progress dialog, and then
 * refreshes the stored user, saves the typed name and gender, or commits directly. A successful
 * commit opens ShoppingOnlineShowActivity with the cart groups and closes this screen.
 */
package com.drarotor.fashion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.business.ReservationListRequest;
import com.drarotor.fashion.business.ReservationListResponse;
import com.drarotor.fashion.business.UpdateUserInfoRequest;
import com.drarotor.fashion.business.UpdateUserInfoResponse;
import com.drarotor.fashion.business.UserInfoRequest;
import com.drarotor.fashion.business.UserInfoResponse;
import com.drarotor.fashion.entity.LoginUserEntity;
import com.drarotor.fashion.entity.ShoppingCartInfoEntity;
import com.drarotor.fashion.entity.UserInfoEntity;
import com.drarotor.fashion.utils.LogUtil;
import com.drarotor.fashion.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 试衣购物袋提交页面
 */
public class ShoppingbagCommitIdentifitionActivity extends BaseActivity
		implements View.OnClickListener {

	private Button btCommit;
	private ImageButton btClose;
	private RequestQueue mRequestQueue;
	private Handler mHandler;
	private static final int FEMALE = 2;
	private static final int MALE = 1;

	private RadioGroup genderTab;

	private RadioButton maleRadioBtn;

	private RadioButton femaleRadioBtn;

	private RelativeLayout relativePhone;

	private RelativeLayout relativePhoneFinal;

	private TextView tvName;

	private TextView tvPhoneFinal;
	private ImageButton btButtonPhone;
	private EditText userNameEdit;

	private UserInfoEntity mUserInfo;
	/**
	 * True when onResume found a stored last name and shows it in tvName. It decides whether the
	 * commit reads the name from tvName or userNameEdit, and whether the profile is saved first.
	 * It is cleared in onPause and set again on every onResume.
	 */
	private boolean flagName;

	private String flagIdentifition;

	/**
	 * Cart groups from the intent extra "mCategories". Each group's children supply cart ids, and
	 * the group itself supplies the subscribe time.
	 */
	private ArrayList<ShoppingCartInfoEntity> mCategories;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoppingbag_fitting_identification);

		mRequestQueue = VfashionApplication.get().getRequestQueue();
		userNameEdit = (EditText) findViewById(R.id.user_name_edit);
		
		btButtonPhone = (ImageButton) findViewById(R.id.btButtonPhone);
		
		tvName = (TextView) findViewById(R.id.tvName);
		tvPhoneFinal = (TextView) findViewById(R.id.tvPhoneFinal);

		genderTab = (RadioGroup) findViewById(R.id.gender_tab);
		relativePhone = (RelativeLayout) findViewById(R.id.relativePhone);
		btClose = (ImageButton) findViewById(R.id.btClose);
		relativePhoneFinal = (RelativeLayout) findViewById(R.id.relativePhoneFinal);

		relativePhone.setOnClickListener(this);

		maleRadioBtn = (RadioButton) findViewById(R.id.radio_button_male);
		femaleRadioBtn = (RadioButton) findViewById(R.id.radio_button_female);
		btCommit = (Button) findViewById(R.id.btCommit);
		btCommit.setOnClickListener(this);
		btClose.setOnClickListener(this);
		btButtonPhone.setOnClickListener(this);

		genderTab.setOnCheckedChangeListener(checkListener);

		mCategories = new ArrayList<ShoppingCartInfoEntity>();
		Intent intent = getIntent();
		// Replaces the empty list above with the groups sent by the caller; the commit loop reads
		// its size, so the caller is expected to send this extra.
		mCategories = (ArrayList<ShoppingCartInfoEntity>) intent
				.getSerializableExtra("mCategories");
		flagIdentifition = intent.getStringExtra("flagIdentifition");
		// Main-thread handler used to delay the dialog dismissal and toast after a failed profile
		// update.
		mHandler = new Handler();
	}

	/**
	 * Swaps the check and uncheck icons on the two radio buttons so only the selected gender shows
	 * the checked icon.
	 */
	private RadioGroup.OnCheckedChangeListener checkListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.radio_button_male:
				maleRadioBtn.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.list_btn_choose_check, 0, 0, 0);
				femaleRadioBtn.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.list_btn_choose_uncheck, 0, 0, 0);
				break;
			case R.id.radio_button_female:
				maleRadioBtn.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.list_btn_choose_uncheck, 0, 0, 0);
				femaleRadioBtn.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.list_btn_choose_check, 0, 0, 0);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btClose:
			finish();
			break;
		// Both the phone row and its button open phone verification. On return, onResume re-reads
		// the stored phone and swaps in the fixed phone row.
		case R.id.relativePhone:
		case R.id.btButtonPhone:
			Intent intent = new Intent(this, VerfyPhoneActivity.class);
			startActivity(intent);
			break;
		case R.id.btCommit:
			
			// The name comes from the fixed text when a stored last name exists, otherwise from
			// what the user typed.
			String nameStr =null;
			if (flagName) {
				nameStr = tvName.getText().toString();
			} else {
				nameStr = userNameEdit.getText().toString();
			}
			// The phone is read only from the fixed row filled in onResume, so it stays empty
			// until a phone is stored for the user.
			String phone = tvPhoneFinal.getText().toString();

			if (StringUtil.isEmpty(phone)) {
				Toast.makeText(this, getResources().getString(R.string.phone_frist_undo), Toast.LENGTH_LONG).show();
				return;
			}

			if (StringUtil.isEmpty(nameStr)) {
				Toast.makeText(this, getResources().getString(R.string.name_frist), Toast.LENGTH_LONG).show();
				return;
			} else if (nameStr.length()>20) {
				Toast.makeText(this, "姓名不能超过20个字符", Toast.LENGTH_LONG).show();
				return;
			} else if (!StringUtil.isValidName(nameStr)) {
				Toast.makeText(this, "姓名不能包含特殊字符", Toast.LENGTH_LONG).show();
				return;
			}

			// Every child cart id of every group is appended with a trailing comma, while
			// subscribe_time keeps the value of the last group visited; children 12 and 34 give
			// "12,34,".
			String cart_ids = "";
			String subscribe_time = "";
			for (int i = 0; i < mCategories.size(); i++) {
				ShoppingCartInfoEntity entity = mCategories.get(i);
				List<ShoppingCartInfoEntity.ShoppingCartInfoChildEntity> entityList = entity
						.getChildList();

				for (int j = 0; j < entityList.size(); j++) {
					ShoppingCartInfoEntity.ShoppingCartInfoChildEntity entityChild = entityList.get(j);
					cart_ids += entityChild.getCart_id() + ",";

				}

				subscribe_time = entity.getSubscribe_time();

			}

			// Empty when no group has children; a toast is shown and nothing is sent.
			if (StringUtil.isEmpty(cart_ids)) {
				Toast.makeText(this, getResources().getString(R.string.phone_frist_do), Toast.LENGTH_LONG).show();
				return;
			}
			// Drops the trailing comma, so "12,34," becomes "12,34".
			String cartIds = cart_ids.substring(0, cart_ids.length() - 1);
			// The subscribe time is split on a space and its first two parts are rejoined with a
			// comma, so "d t" becomes "d,t".
			String[] subscribe_times = subscribe_time.split(" ");
			String time1 = subscribe_times[0];
			String time2 = subscribe_times[1];
			String timeCommit = time1 + "," + time2;

			// The dialog stays up across the chained requests below and is dismissed by whichever
			// callback ends the chain.
			showProgress();
			// With a fixed name, the profile is refreshed from the server only if the stored last
			// name is empty; a typed name is always saved to the server before committing.
			if(flagName){
				if (StringUtil.isEmpty(VfashionApplication.getUserInfo().getLastName())) {
					getUserInfo(cartIds, timeCommit);
				}else {
					reservationCommit(cartIds, timeCommit);
				}
			}else {
				startUpdateInfo( cartIds, timeCommit);
			}
			
			

			break;
		default:
			break;
		}
	}

	/**
	 * Sends the reservation using the name and phone stored on the logged-in user rather than the
	 * form, which is why the earlier steps copy those values into that user first.
	 */
	private void reservationCommit(final String cart_ids,String subscribe_time) {
		if (!VfashionApplication.isUserLogined()) {
			dismissProgressDialog();
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {

			LoginUserEntity user = VfashionApplication.getUserInfo();
			final String username = user.getLastName();
			final String uid = user.getUserId();
			final String phone = user.getPhone();
			// Gender follows the radio buttons: male sends "1", otherwise "2".
			final String gender = maleRadioBtn.isChecked() ? "1" : "2";

			// Both values are required; if either is missing, the dialog closes with no message.
			if (StringUtil.isEmpty(username) || StringUtil.isEmpty(phone)) {
				dismissProgressDialog();
				return;
			}

			ReservationListRequest reservationListRequest = new ReservationListRequest(
					cart_ids, uid,
					new Response.Listener<ReservationListResponse>() {

						@Override
						public void onResponse(
								ReservationListResponse response) {

							// Code "1" means success; any other response shows its message, or a
							// generic failure text when the response is null.
							if (response != null
									&& response.getCode().equals("1")) {
								Intent intent = new Intent(
										ShoppingbagCommitIdentifitionActivity.this,
										ShoppingOnlineShowActivity.class);
								// The groups are handed to the next screen before the list is
								// cleared and this screen is finished.
								intent.putExtra("mCategories", mCategories);
								startActivity(intent);
								mCategories.clear();
								finish();
							} else {
								Toast.makeText(
										ShoppingbagCommitIdentifitionActivity.this,
										response != null ? response.getMsg() : getString(R.string.falture_info), Toast.LENGTH_LONG)
										.show();
							}

							dismissProgressDialog();

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {

							// Only a non-null error closes the dialog, and no message is shown.
							if (error != null) {
								dismissProgressDialog();
							}

						}
					});
			reservationListRequest.setAccessToken(user.getAccessToken());

			// The JSON body carries username, phone and gender, and is sent as the request string.
			JSONObject rootJson = new JSONObject();
			try {
				rootJson.put("username", username);
				rootJson.put("phone", phone);
				rootJson.put("gender", gender);

			} catch (JSONException e) {
				dismissProgressDialog();
				System.out.println(e.getMessage());
				return;
			}
			reservationListRequest.setRequestString(JSONObjectInstrumentation.toString(rootJson));
			mRequestQueue.add(reservationListRequest);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {

		// The fields are refreshed on every resume, including the return from phone verification.
		String lastName = VfashionApplication.getUserInfo().getLastName();
		// Gender is 2 when the stored gender equals LoginUserEntity.FEMALE, otherwise 1; this
		// picks the radio button checked below.
		int gender = LoginUserEntity.FEMALE.equals(VfashionApplication.getUserInfo().getGender()) ? 2 : 1;
		

      
		if (!StringUtil.isEmpty(lastName)) {
			tvName.setText(lastName);
			flagName = true;
			tvName.setVisibility(View.VISIBLE);
			userNameEdit.setVisibility(View.GONE);
		} else {
			flagName = false;
			tvName.setVisibility(View.GONE);
			userNameEdit.setVisibility(View.VISIBLE);
		}

		String phoneFinal = VfashionApplication.getUserInfo().getPhone();
		if (!StringUtil.isEmpty(phoneFinal)) {
			tvPhoneFinal.setText(phoneFinal);
			relativePhoneFinal.setVisibility(View.VISIBLE);
			relativePhone.setVisibility(View.GONE);
		} else {
			relativePhoneFinal.setVisibility(View.GONE);
			relativePhone.setVisibility(View.VISIBLE);
		}

		// Checking a button fires checkListener, which updates both icons.
		if (gender == 2) {
			femaleRadioBtn.setChecked(true);
		} else {
			maleRadioBtn.setChecked(true);
		}

		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared while paused; onResume sets it again from the stored last name.
		flagName = false;
	}

	/**
	 * Reloads the profile for the current user id and token, copies mobile, last name, gender and
	 * points into the application's user, then commits.
	 */
	private void getUserInfo(final String cartIds,final String timeCommit) {

		UserInfoRequest request = new UserInfoRequest(
				new Response.Listener<UserInfoResponse>() {

					@Override
					public void onResponse(UserInfoResponse response) {
						if (response != null && response.getCode() == 1) {
							mUserInfo = response.getUserInfo();

							VfashionApplication.getUserInfo().setPhone(mUserInfo.getMobile());
							VfashionApplication.getUserInfo().setLastName(mUserInfo.getLastname());
							// A gender of -1 leaves the stored gender unchanged.
							if (mUserInfo.getGender() != -1) {
								VfashionApplication.getUserInfo().setGender(mUserInfo.getGender());
							}
							VfashionApplication.getUserInfo().setOrderPoints(response.getUserInfo().getPoints_balance());
							VfashionApplication.getInstance().setLoginStatus(true, VfashionApplication.getUserInfo());
							
							// Only a successful refresh continues to the commit. Any other
							// response closes the progress dialog.
							reservationCommit(cartIds,timeCommit);
						} else {
							dismissProgressDialog();
						}

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						if (error != null) {
							dismissProgressDialog();
						}

					}
				});

		request.setUserId(VfashionApplication.getUserInfo().getUserId());
		request.setAccessToken(VfashionApplication.getUserInfo().getAccessToken());
		mRequestQueue.add(request);

	}

	/**
	 * Saves the typed name and selected gender on the server. On code "1", the same values are
	 * written into the stored user so reservationCommit finds a last name, and then the
	 * reservation is sent.
	 */
	private void startUpdateInfo(final  String cartIds,final  String timeCommit) {
		UpdateUserInfoRequest request = new UpdateUserInfoRequest(
				new Response.Listener<UpdateUserInfoResponse>() {

					@Override
					public void onResponse(UpdateUserInfoResponse response) {
						if (response.getCode().equals("1")) {
							VfashionApplication.getUserInfo()
									.setLastName(userNameEdit.getText().toString());
							VfashionApplication.getUserInfo().setGender(maleRadioBtn.isChecked()?1:2);
							VfashionApplication
									.getInstance()
									.setLoginStatus(
											true,
											VfashionApplication
													.getUserInfo());
							
							reservationCommit(cartIds,timeCommit);
							
						} else {
							// A non-success code closes the dialog and shows the generic failure
							// text.
							dismissProgressDialog();
							Toast.makeText(
									ShoppingbagCommitIdentifitionActivity.this,
									getResources()
											.getString(R.string.falture_info),
									Toast.LENGTH_SHORT).show();
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(final VolleyError error) {
						if (error != null) {
							// Network errors close the dialog and show the error text after a 500
							// ms delay on the main handler.
							mHandler.postDelayed(new Runnable() {

								@Override
								public void run() {
									dismissProgressDialog();
									Toast.makeText(
											ShoppingbagCommitIdentifitionActivity.this,
											error.toString(), Toast.LENGTH_SHORT)
											.show();
								}
							}, 500);
						}

					}
				});

		request.setAccessToken(VfashionApplication.getUserInfo().getAccessToken());
		request.setUserId(VfashionApplication.getUserInfo().getUserId());
		JSONObject rootJson = new JSONObject();
		
		try {
			rootJson.put("lastname", userNameEdit.getText().toString());
			// Gender is sent as a number here, 1 for male and 2 otherwise, while reservationCommit
			// sends it as a string.
			rootJson.put("gender", maleRadioBtn.isChecked()?1:2);		
		} catch (JSONException e) {

			e.printStackTrace();
		}
		request.setRequestString(JSONObjectInstrumentation.toString(rootJson));
		mRequestQueue.add(request);
	}

	/**
	 * Shows the wait dialog. Closing it only logs, and the confirm and cancel callbacks do
	 * nothing, so pending requests keep running.
	 */
	private void showProgress() {
		showProgressDialog(
				getString(R.string.wait_moment),
				new BaseActivity.AlertDialogFragment.DialogListener() {

					@Override
					public void onClosed() {
						LogUtil.e("cancel", "homefragment cancel");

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
