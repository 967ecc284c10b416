/*
 * Hosts a login-password check fragment and reports its outcome when the page is destroyed.
 * startMe passes the entry source, initData reads it back, and onResume uses it to pick an
 * analytics page name and property. Leaving by the back key or the title-bar button first asks for
 * confirmation, and only the confirming button finishes the page. On destroy, the fragment's
 * isChecked value goes to the wallet controller's dispatchCheckLoginPwd.
 */
package com.synerel.sdk.wallet.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.PayFragmentCreator;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.wallet.ui.fragment.CheckLoginPasswordFragment;

/**
 * 校验登录密码页面.
 */
public class CheckLoginPasswordActivity extends BaseActivity {

    public static String KEY_PAGE_SOURCE = "key_page_source";
    public static final String PAGE_SOURCE_SET_PWD = "0"; //从设置支付密码入口进入
    public static final String PAGE_SOURCE_RESET_PWD = "1"; //从重置密码入口进入


    protected CheckLoginPasswordFragment mFragment;

    private String mPageSource; //来源

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK only when the context is not an Activity, since Android needs a
     * new task to start an activity from such a context.
     */
    public static void startMe(Context context, String pageSource) {
        context.startActivity(new Intent(context, CheckLoginPasswordActivity.class)
                .putExtra(KEY_PAGE_SOURCE, pageSource)
                .addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_wallet_check_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // After recreation the fragment manager has already restored the tagged fragment, so it is
        // reused and nothing new is added; a fresh one is created only when none is found.
        if (savedInstanceState != null) {
            mFragment = (CheckLoginPasswordFragment) getSupportFragmentManager().findFragmentByTag("content");
            if (mFragment != null) {
                return;
            }
        }
        mFragment = (CheckLoginPasswordFragment)
                PayFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_WALLET_CHECK_LOGIN);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.sdk_activity_fragment_container, mFragment, "content")
                .commit();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPageSource = getIntent().getStringExtra(KEY_PAGE_SOURCE);
    }

    @Override
    public boolean canFragmentControlSDKTitleBar() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        trigCpPage();
    }

    /**
     * Maps source "0" to the set-password page name and "1" to the reset-password one; any other
     * value, including null, gives null.
     */
    protected String getCpPageName() {
        String pageName = null;
        if (PAGE_SOURCE_SET_PWD.equals(mPageSource)) {
            pageName = "checkloginpwd_setpwd";
        } else if (PAGE_SOURCE_RESET_PWD.equals(mPageSource)) {
            pageName = "checkloginpwd_resetpwd";
        }
        return pageName;
    }

    protected String getCpProperty() {
        return TextUtils.isEmpty(mPageSource) ? null :
                CpEvent.JsonKeyValuePairToString("checkloginpwd_source", mPageSource);
    }

    protected void trigCpPage() {
        String pageName = getCpPageName();
        // No page event is sent when the source matched neither known value; the property is
        // attached only when the source is non-empty.
        if (pageName != null && pageName.length() != 0) {
            page = new CpPage(CpConfig.page_prefix + pageName);
            if (!TextUtils.isEmpty(getCpProperty())) {
                CpPage.property(page, getCpProperty());
            }
            CpPage.enter(page);
        }
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finishCheck();
    }

    @Override
    public void onBackPressed() {
        finishCheck();
    }

    /**
     * The cancel button does nothing and leaves the page open; only the confirm button calls
     * finish.
     */
    protected void finishCheck() {
        new CustomDialogBuilder(this)
                .text(R.string.wallet_pay_check_login_cancel_tip)
                .leftBtn(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .rightBtn(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .build()
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes this activity and the fragment's isChecked value to the wallet controller;
        // mFragment is assigned in initView on both the restore path and the fresh path.
        WalletCreator.getWalletController().dispatchCheckLoginPwd(this, mFragment.isChecked());
    }
}
