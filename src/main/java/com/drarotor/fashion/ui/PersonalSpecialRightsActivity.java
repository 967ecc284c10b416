/*
 * Shows two web pages for the logged-in user, switched by a two-button radio group, each in its
 * own WebFragment in frame_container. onCreate binds the views, builds both page addresses with
 * getUrl and starts loading both fragments. switchTab then picks the starting tab from the
 * SELECT_TAB_IDX extra. curWebFragment tracks the shown fragment, and both the on-screen back
 * button and the system back key call goBack on it.
 */
package com.drarotor.fashion.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.drarotor.fashion.R;
import com.synerel.sdk.base.utils.BaseConfig;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.entity.LoginUserEntity;
import com.drarotor.fashion.utils.log.Cp;
import com.jalsalia.sdk.viplog.CpEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PersonalSpecialRightsActivity extends BaseActivity {

    @InjectView(R.id.tab_btn_left)
    RadioButton tabBtnLeft;

    @InjectView(R.id.tab_btn_right)
    RadioButton tabBtnRight;

    @InjectView(R.id.order_tab_group)
    RadioGroup orderTabGroup;

    @InjectView(R.id.back_btn)
    ImageView backBtn;

    private int txtColorWhite;
    private int txtColorBlack;

    private WebFragment[] webFragments;
    private WebFragment curWebFragment;
    private int selectTabIdx;

    /**
     * Launches this screen; selectPageIdx 1 opens the right tab and any other value opens the
     * left.
     */
    public static void enter(Context ctx,int selectPageIdx){
        Intent intent = new Intent(ctx, PersonalSpecialRightsActivity.class);
        intent.putExtra("SELECT_TAB_IDX",selectPageIdx);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_special_rights);
        // Must follow setContentView so the injector can find the four views in the inflated
        // layout.
        ButterKnife.inject(this);
        selectTabIdx = getIntent().getIntExtra("SELECT_TAB_IDX",0);

        webFragments = new WebFragment[2];
        webFragments[0] = new WebFragment();
        webFragments[1] = new WebFragment();
        txtColorWhite = getResources().getColor(R.color.white);
        txtColorBlack = getResources().getColor(R.color.black);

        orderTabGroup.setOnCheckedChangeListener(tabListener);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                curWebFragment.goBack();
            }
        });
        // Both pages begin loading at once, so a later tab switch only swaps existing fragments.
        webFragments[0].loadUrl(getUrl(0));
        webFragments[1].loadUrl(getUrl(1));
        // Also sets curWebFragment, which both back handlers dereference.
        switchTab(selectTabIdx);
    }

    @Override
    public void onBackPressed(){
        curWebFragment.goBack();
    }

    private RadioGroup.OnCheckedChangeListener tabListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each tab change swaps the page, then logs an event specific to that tab.
            switch (checkedId) {
                case R.id.tab_btn_left:
                    switchTab(0);
                    CpEvent.trig(Cp.event.active_lux_usercenter_myvip_paytab,null);
                    break;
                case R.id.tab_btn_right:
                    switchTab(1);
                    CpEvent.trig(Cp.event.active_lux_usercenter_myvip_reservtab,null);
                    break;
            }
        }
    };


    /**
     * idx 1 selects the right tab; every other value, e.g. 0 or 2, falls to the left. If the
     * chosen button was not checked yet, setChecked fires tabListener, which calls this method
     * again with the same index.
     */
    private void switchTab(int idx){
        if(idx==1){
            tabBtnRight.setChecked(true);
            tabBtnLeft.setTextColor(txtColorBlack);
            tabBtnRight.setTextColor(txtColorWhite);
            curWebFragment = webFragments[1];
            manager.beginTransaction().replace(R.id.frame_container, webFragments[1]).commitAllowingStateLoss();//手动commit提交fragment
        }else{
            tabBtnLeft.setChecked(true);
            tabBtnLeft.setTextColor(txtColorWhite);
            tabBtnRight.setTextColor(txtColorBlack);
            curWebFragment = webFragments[0];
            manager.beginTransaction().replace(R.id.frame_container, webFragments[0]).commitAllowingStateLoss();
        }
    }

    private String getUrl(int idx){
        String url = "";
        LoginUserEntity userInfo = VfashionApplication.getLoginInfo();
        // The user's id and token go into the query, and the src value is left open for the
        // encoded path appended below.
        url = BaseConfig.backend("https://m.shop.example/user/index?uid="+userInfo.getUserId()+"&token="+userInfo.getUserToken()+"&src=");
        String endUrl = "";
        if(idx==0){
            endUrl = "/o2o/list";
        }else{
            endUrl = "/o2o/reservelist";
        }
        try {
            // Percent-encodes the path so it stays one query value, e.g. "/o2o/list" becomes
            // "%2Fo2o%2Flist"; if the charset is unsupported, null is returned instead of an
            // address.
            endUrl = URLEncoder.encode(endUrl,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        return url+endUrl;
    }
}
