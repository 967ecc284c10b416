/*
 * Builds the personal center screen. It shows the account name from the application-wide user info
 * and has two rows that open PersonalInfoActivity and PersonalOrderListActivity through
 * launchActivity. The header child tagged 0 closes the screen, and any other tag is ignored.
 */
package com.drarotor.fashion.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.widget.HeaderView;

public class PersonalCenterActivity extends BaseActivity{

    private HeaderView headerView;
    private View userInfoLayout;
    private View orderListLayout;
    private TextView userAccountTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_center_layout);

        headerView = (HeaderView) findViewById(R.id.personal_center_head_view);
        userInfoLayout = findViewById(R.id.user_account_name_layout);
        orderListLayout = findViewById(R.id.user_order_list_layout);
        userAccountTv = (TextView) findViewById(R.id.user_account_tv);

        headerView.setHeader(0,"个人中心", 0,  null);
        headerView.setListener(new HeaderView.OnChildClickedListener(){
            @Override
            public boolean OnChildClick(View child) {
                switch((Integer) child.getTag()){
                    case 0:
                        PersonalCenterActivity.this.finish();
                        break;

                    default:
                        break;
                }
                return false;
            }
        });

        // Both listeners are instance field initializers, which run when the activity is
        // constructed, so they are already non-null when onCreate attaches them here.
        userInfoLayout.setOnClickListener(userInfoListener);
        orderListLayout.setOnClickListener(orderListListener);

        // The account name is read only once, in onCreate, so a later change to the user info is
        // not shown until the activity is created again.
        userAccountTv.setText(VfashionApplication.getUserInfo().getUserAccountName());
    }

    private View.OnClickListener userInfoListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            launchActivity(PersonalCenterActivity.this, PersonalInfoActivity.class);
        }
    };

    private View.OnClickListener orderListListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            launchActivity(PersonalCenterActivity.this, PersonalOrderListActivity.class);
        }
    };
}
