/*
 * Lets the signed-in user edit their nickname and gender. onCreate fills the fields from the
 * application's cached login info and wires up the header, radio group and save button. Tapping
 * save runs updateUserInfo, which validates the name, checks the session, shows a progress
 * indicator and sends an UpdateUserInfoParam through VfashionManager. On success the cached login
 * info is updated and the screen closes. On failure the progress indicator is hidden after a delay
 * posted to mHandler, which onCreate creates.
 */
package com.drarotor.fashion.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.session.Session;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.manager.VfashionManager;
import com.drarotor.fashion.manager.model.request.UpdateUserInfoParam;
import com.drarotor.fashion.utils.StringUtil;
import com.drarotor.fashion.widget.HeaderView;

public class PersonalInfoModifyActivity extends BaseActivity {

	private HeaderView mHeaderView;
	private EditText userNameEdit;
	private RadioGroup genderTab;
	private RadioButton maleRadioBtn;
	private RadioButton femaleRadioBtn;
	private View saveBtn;
	
	private Handler mHandler;

	/**
	 * Swaps the left drawables so only the checked button shows the check icon; ids other than the
	 * two gender buttons change nothing.
	 */
	private RadioGroup.OnCheckedChangeListener checkListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			
			case R.id.radio_button_male:
				maleRadioBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.list_btn_choose_check, 0, 0, 0);
				femaleRadioBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.list_btn_choose_uncheck, 0, 0, 0);
				break;
				
			case R.id.radio_button_female:
				maleRadioBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.list_btn_choose_uncheck, 0, 0, 0);
				femaleRadioBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.list_btn_choose_check, 0, 0, 0);
				break;

			default:
				break;
			}
		}
		
	};
	

	private View.OnClickListener saveListener = new View.OnClickListener() {
		public void onClick(View v) {
			updateUserInfo();
		}

	};

	private HeaderView.OnHeaderClickListener headListener = new HeaderView.OnHeaderClickListener() {

		public boolean onHeaderClicked(View view) {
			// The header passes its position as an Integer tag; position 0 closes the screen and
			// other positions are ignored.
			int position = (Integer) view.getTag();
			switch (position) {
			case 0:
				finish();
				break;
			default:
				break;
			}
			// Returns false for every position.
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_info_modify_layout);
		mHeaderView = (HeaderView) findViewById(R.id.personal_modify_head_view);
		userNameEdit = (EditText) findViewById(R.id.user_name_edit);
		genderTab = (RadioGroup) findViewById(R.id.gender_tab);
		
		saveBtn = findViewById(R.id.save_modify_btn);
		maleRadioBtn = (RadioButton) findViewById(R.id.radio_button_male);
		femaleRadioBtn = (RadioButton) findViewById(R.id.radio_button_female);
		
		mHeaderView.setListener(headListener);
		saveBtn.setOnClickListener(saveListener);

		userNameEdit.setText(VfashionApplication.getLoginInfo().getNickName());
		// The listener is attached before the initial setChecked call, so that call also sets the
		// matching drawables.
		genderTab.setOnCheckedChangeListener(checkListener);
		// Any gender other than "FEMALE", including null, preselects male.
		if("FEMALE".equals(VfashionApplication.getLoginInfo().getGender())){
			femaleRadioBtn.setChecked(true);
		}else{
			maleRadioBtn.setChecked(true);
		}
		// Used only by the failure callback to delay hiding the progress indicator.
		mHandler = new Handler();
	}

	/**
	 * Checks the entered name and shows a toast when it is rejected.
	 * @return true if the name may be saved
	 */
	protected boolean validateUserName() {
		boolean isValid = true;
		String userName = userNameEdit.getText().toString();
		if (TextUtils.isEmpty(userName)) {
			Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
			isValid = false;
		} else if (userName.length() > 20) {
			Toast.makeText(this, "姓名不能超过20个字符", Toast.LENGTH_SHORT).show();
			isValid = false;
		} else if (!StringUtil.isValidName(userName)) {
			Toast.makeText(this, "姓名不能包含特殊字符", Toast.LENGTH_SHORT).show();
			isValid = false;
		}
		return isValid;
	}

	protected void updateUserInfo() {
		if(validateUserName()){
			// Name validation runs first, so a user who is not logged in sees a name error before
			// the login message.
			if (!Session.isLogin()) {
				ToastUtils.showToast("登录后才能修改您的信息");
			} else {
				SessionSupport.showProgress(PersonalInfoModifyActivity.this);
				UpdateUserInfoParam param = new UpdateUserInfoParam();
				param.userToken = Session.getUserEntity().getUserToken();
				param.userSecret = Session.getUserEntity().getUserSecret();
				param.nickName = userNameEdit.getText().toString();
				// Gender comes only from the male button; anything else is sent as "FEMALE".
				param.gender = (maleRadioBtn.isChecked()) ? "MALE" : "FEMALE";
				VfashionManager.updateUserInfo(this, param, new VipAPICallback() {
					
					@Override
					public void onSuccess(Object data) {
						SessionSupport.hideProgress(PersonalInfoModifyActivity.this);
						// Reads the fields again when the response arrives rather than reusing the
						// values in param.
						VfashionApplication.getLoginInfo().setNickName(userNameEdit.getText().toString());
						VfashionApplication.getLoginInfo().setGender(maleRadioBtn.isChecked() ? "MALE" : "FEMALE");
						// Passes the updated login info back to the application as logged-in.
						VfashionApplication.getInstance().setLoginStatus(true, VfashionApplication.getLoginInfo());
						ToastUtils.showToast("保存成功");
						finish();
					}
					
					@Override
					public void onFailed(VipAPIStatus status) {
						// Hides the progress indicator and shows the toast 500 ms later; the
						// screen stays open so the user can retry.
						mHandler.postDelayed(new Runnable() {	
							@Override
							public void run() {
								SessionSupport.hideProgress(PersonalInfoModifyActivity.this);
								ToastUtils.showToast("保存失败");
							}
						}, 500);
						
						
					}
				});
				
			}
		}
	}
}
