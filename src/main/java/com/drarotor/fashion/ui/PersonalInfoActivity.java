/*
 * Shows the logged-in user's account name, a masked phone number and a nickname with a title, and
 * opens the screens for editing that information. onStart refreshes the fields each time the
 * screen becomes visible, so changes made in PersonalInfoModifyActivity or VerfyPhoneActivity show
 * on return. updateUserInfoView chooses between full profile data and a fallback phone-only view,
 * and decides whether tapping the phone row starts binding a phone.
 */
package com.drarotor.fashion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.session.Session;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.entity.LoginUserEntity;
import com.drarotor.fashion.widget.HeaderView;

public class PersonalInfoActivity extends BaseActivity {

    private HeaderView mHeaderView;
    private TextView mPhoneView;
    private TextView mUserNameView;
    private TextView realNameView;

    private View mPhoneEdit;

    private View modifyInfoBtn;

    private View phoneLayout;
    private View nameLayout;

    private View mBindBtn;

    private View.OnClickListener modifyInfoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            launchActivity(PersonalInfoActivity.this, PersonalInfoModifyActivity.class);
        }
    };

    /**
     * Opens phone verification with an empty PHONE_NUMBER. It is attached to the phone row only
     * while the profile has no mobile number.
     */
    private View.OnClickListener bindListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Intent intent = new Intent(PersonalInfoActivity.this, VerfyPhoneActivity.class);
            intent.putExtra("PHONE_NUMBER", "");
            PersonalInfoActivity.this.startActivity(intent);
        }
    };

    private HeaderView.OnHeaderClickListener mListener = new HeaderView.OnHeaderClickListener() {
        @Override
        public boolean onHeaderClicked(View v) {
            final int tag = (Integer) v.getTag();
            switch (tag) {
                case 0:
                    finish();
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_info_layout);
        mHeaderView = (HeaderView) findViewById(R.id.personal_center_head_view);
        mUserNameView = (TextView) findViewById(R.id.user_account_name);
        mPhoneView = (TextView) findViewById(R.id.user_phone_num);
        mPhoneEdit = findViewById(R.id.user_phone_edit);
        realNameView = (TextView) findViewById(R.id.user_name_tv);
        modifyInfoBtn = findViewById(R.id.modify_info_btn);
        mBindBtn = findViewById(R.id.bind_phone);
        phoneLayout = findViewById(R.id.user_phone_layout);
        nameLayout = findViewById(R.id.user_name_layout);
        // The edit button and the name row both open the same info-editing screen.
        modifyInfoBtn.setOnClickListener(modifyInfoListener);
        nameLayout.setOnClickListener(modifyInfoListener);
        mHeaderView.setListener(mListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The account name comes from the session, not from the login info read by
        // updateUserInfoView.
        mUserNameView.setText(Session.getUserEntity().getUserName());
        updateUserInfoView();
    }

    protected void updateUserInfoView() {
        final LoginUserEntity userinfo = VfashionApplication.getLoginInfo();
        // If the profile does not pass validateUserInfo, the phone from the login info is shown
        // masked and the nickname row is hidden.
        if (userinfo.validateUserInfo()) {
            realNameView.setVisibility(View.VISIBLE);
            String phone = userinfo.getUserInfo().mobile;
            if (TextUtils.isEmpty(phone)) {
                mPhoneEdit.setVisibility(View.VISIBLE);
                mPhoneView.setVisibility(View.GONE);
                phoneLayout.setOnClickListener(bindListener);
            } else {
                mPhoneEdit.setVisibility(View.GONE);
                mPhoneView.setVisibility(View.VISIBLE);
                mPhoneView.setText(getSecretPhone(phone));
                // The click listener is cleared once a phone exists, so a row reused after binding
                // stops opening verification.
                phoneLayout.setOnClickListener(null);
            }
            if (!TextUtils.isEmpty(userinfo.getNickName())) {
                String gender = "";
                // A non-empty gender adds a title after the nickname: "MALE" gives Mr (先生), and
                // any other value gives Ms (女士). An empty gender adds nothing.
                if (!TextUtils.isEmpty(userinfo.getGender())) {
                    if ("MALE".equals(userinfo.getGender())) {
                        gender = "  先生";
                    } else {
                        gender = "  女士";
                    }
                }
                realNameView.setText(userinfo.getNickName() + gender);
            } else {
                realNameView.setText("");
            }
        } else {
            mPhoneEdit.setVisibility(View.GONE);
            mPhoneView.setVisibility(View.VISIBLE);
            mPhoneView.setText(this.getSecretPhone(VfashionApplication.getLoginInfo().getPhone()));
            realNameView.setVisibility(View.GONE);
        }
    }

    /**
     * Numbers of at least 11 characters keep the first three characters and everything from index
     * 7, with **** in between. For example, 12345678901 becomes 123****8901. Shorter strings come
     * back unchanged.
     */
    private String getSecretPhone(String phone) {
        if (phone.length() >= 11) {
            return phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
        }
        return phone;
    }
}
