/*
 * Wallet home screen that shows the balances and offers the phone, password and withdraw actions
 * that fit the account's current state. initData clears the controller's cached data, draws the
 * empty state and requests base info. In this class the screen is filled only when the
 * WALLET_BASE_REFRESH broadcast arrives, which copies the controller's cached info into
 * mWalletBaseInfo and redraws. Phone or password change broadcasts trigger a new request at once
 * if the page is resumed, or leave a flag that onResume acts on. Clicks go to the wallet flow or
 * controller, and withdraw first checks phone, password and bank card in that order.
 */
package com.synerel.sdk.wallet.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.wallet.WalletConfig;
import com.synerel.sdk.wallet.control.WalletActionConstants;
import com.synerel.sdk.wallet.control.WalletController;
import com.synerel.sdk.wallet.model.entity.WalletBaseInfo;

/**
 * 钱包主页.
 *
 */
public class WalletMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows "￥" plus totalMoney, or is empty while no info is loaded.
     */
    protected TextView mWalletTotal;
    protected TextView mUseableMoney;
    /**
     * Despite the withdraw name, this view is filled from freezeMoney.
     */
    protected TextView mWithDrawMoney;

    protected View mDetailButton;
    protected View mSetPhoneButton;
    protected View mChangePhoneButton;

    protected View mSetPasswordButton;
    protected View mChangePasswordButton;

    protected View mWithdrawButton;

    protected Button mAboutWallet;

    /**
     * Null until the first WALLET_BASE_REFRESH broadcast; while null, every check treats the
     * account as having no phone, no password and no card.
     */
    protected WalletBaseInfo mWalletBaseInfo;

    /**
     * Set only when a refresh is asked for while the page is not resumed, and cleared once
     * onResume handles it.
     */
    protected boolean mShouldRefresh;

    /**
     * True between onResume and onPause; decides whether a refresh runs now or waits.
     */
    protected boolean mIsResumed;

    protected WalletController mWalletController;
    
    /** 不支持提现时显示的提示View **/
    protected View mWalletUnsupportWithDraw_V;

    @Override
    protected int provideLayoutResId() {
        return R.layout.wallet_main_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mWalletTotal = (TextView) findViewById(R.id.wallet_total);
        mUseableMoney = (TextView) findViewById(R.id.usable_money);
        mWithDrawMoney = (TextView) findViewById(R.id.withdraw_money);

        mDetailButton = findViewById(R.id.wallet_detail);
        mSetPhoneButton = findViewById(R.id.add_phone);
        mChangePhoneButton = findViewById(R.id.change_phone);
        mSetPasswordButton = findViewById(R.id.set_password);
        mChangePasswordButton = findViewById(R.id.change_password);
        mWithdrawButton = findViewById(R.id.withdraw_layout);
        mWalletUnsupportWithDraw_V = findViewById(R.id.wallet_tips_tv);

        /** 开始时全部隐藏，有数据后再赋值显示 **/
        mSetPhoneButton.setVisibility(View.GONE);
        mChangePhoneButton.setVisibility(View.GONE);
        mSetPasswordButton.setVisibility(View.GONE);
        mChangePasswordButton.setVisibility(View.GONE);
        mWithdrawButton.setVisibility(View.GONE);
        mWalletUnsupportWithDraw_V.setVisibility(View.GONE);

        // OR-ing the underline bit into the current flags keeps the other paint flags the button
        // already has.
        mAboutWallet = (Button) findViewById(R.id.aboutWallet);
        // 关于钱包
        mAboutWallet.setPaintFlags(mAboutWallet.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void initListener() {
        // All clickable views share this activity as listener, so onClick must tell them apart.
        mDetailButton.setOnClickListener(this);
        mSetPhoneButton.setOnClickListener(this);
        mChangePhoneButton.setOnClickListener(this);
        mSetPasswordButton.setOnClickListener(this);
        mChangePasswordButton.setOnClickListener(this);
        mWithdrawButton.setOnClickListener(this);

        mAboutWallet.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The reset comes before updateDataToUI, so the first draw shows the empty state (blank
        // amounts, hidden buttons, unsupported-withdraw tip) until fresh data arrives.
        mWalletController = WalletCreator.getWalletController();
        // 清除钱包中保存的信息
        mWalletController.resetWalletData();
        // 先更新UI
        updateDataToUI();
        // 再请求
        requestBaseInfo(true);
    }

    @Override
    protected String[] provideBroadcastActions() {
        // Only these three actions reach onReceiveBroadcast; other actions need adding here as
        // well as in the dispatch below.
        return new String[] { WalletActionConstants.WALLET_BASE_REFRESH, WalletActionConstants.WALLET_PHONE_BIND_REFRESH,
                WalletActionConstants.WALLET_PASSWORD_BIND_REFRESH };
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        if (WalletActionConstants.WALLET_BASE_REFRESH.equals(action)) {
            onWalletBaseInfoRefresh();
        } else if (WalletActionConstants.WALLET_PHONE_BIND_REFRESH.equals(action)) {
            onBindPhoneChanged();
        } else if (WalletActionConstants.WALLET_PASSWORD_BIND_REFRESH.equals(action)) {
            onPasswordChanged();
        }
    }

    /**
     * Sends the base-info request; when showProgress is true, both callbacks hide the progress
     * that was shown here.
     */
    protected void requestBaseInfo(final boolean showProgress) {
        if (showProgress) {
            PaySupport.showProgress(this);
        }

        // The anonymous callback needs the activity as a Context for progress and error display,
        // so it is captured here.
        final Context activity = this;
        mWalletController.requestWalletBaseInfo(this, new VipAPICallback() {
            @Override
            public void onSuccess(Object obj) {
                onReqBaseInfoSuccess(activity, showProgress, obj);
            }
            @Override
            public void onFailed(VipAPIStatus status) {
                onReqBaseInfoFailed(activity, showProgress, status);
            }
        });
    }

    /**
     * Only hides the progress indicator; the returned object is not used, and the screen updates
     * through the WALLET_BASE_REFRESH broadcast instead.
     */
    protected void onReqBaseInfoSuccess(Context activity, boolean showProgress, Object obj) {
        if (showProgress) {
            PaySupport.hideProgress(activity);
        }
    }

    /**
     * The error message is shown whether or not progress was shown.
     */
    protected void onReqBaseInfoFailed(Context activity, boolean showProgress, VipAPIStatus status) {
        if (showProgress) {
            PaySupport.hideProgress(activity);
        }
        PaySupport.showError(activity, status.getMessage());
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by view id, except withdraw, which is matched by view reference.
        int id = v.getId();
        if (id == R.id.wallet_detail) {//余额详情
            WalletCreator.getWalletFlow().enterWalletDetail(this);
        } else if (id == R.id.change_password) { // 重置支付密码
            // Both password buttons go through the same login-password check;
            // enterSetOrChangePassword later picks the page by the view id.
            checkLoginPwdBeforeSetPwd(v);
        } else if (id == R.id.set_password) {   // 设置密码
            checkLoginPwdBeforeSetPwd(v);
        } else if (id == R.id.change_phone) {//更换手机号
            WalletCreator.getWalletFlow().enterRebindPhone(this);
        } else if (id == R.id.add_phone) {//绑定手机
            WalletCreator.getWalletFlow().enterBindPhone(this);
        } else if (id == R.id.aboutWallet) {//关于钱包
            onAboutWalletClicked();
        } else if (v == mWithdrawButton) {//提现
            onWithdrawLayoutClicked();
        }
    }

    protected void onAboutWalletClicked() {
        WalletCreator.getWalletFlow().enterAboutWallet(this);
    }

    /**
     * 如果未绑定手机、未设置密码、未绑定银行卡，则提示进入相应页面
     */
    protected void onWithdrawLayoutClicked() {
        // Checks run in a fixed order (phone, then pay password, then bank card), and only the
        // first missing one is prompted. Null info always ends at the phone tip. Example: phone
        // bound but no password shows the password tip, even with no card.
        WalletBaseInfo walletInfo = mWalletBaseInfo;
        if (walletInfo == null || !walletInfo.hasBindMobile()) {
            showNoBindMobileTip();
        } else if (walletInfo == null || !walletInfo.isPayPasswdSet()) {
            showNoPayPasswdTip();
        } else if (walletInfo == null || !walletInfo.hasBindBankCard()) {
            showNoBinBankcardTip();
        } else {
            checkAndEnterWithdraw();
        }
    }

    /**
     * Confirm opens phone binding through the controller. The cancel button has a null listener,
     * so it does nothing else.
     */
    protected void showNoBindMobileTip() {
        final Context activity = this;
        CustomDialogBuilder builder = new CustomDialogBuilder(this);
        builder.text(R.string.wallet_withdraw_tip_no_phone)
                .rightBtn(R.string.wallet_withdraw_tip_no_phone_ok,
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WalletCreator.getWalletController().enterBindPhone(activity);
                    }
                }).leftBtn(R.string.wallet_withdraw_tip_no_phone_cancel, null)
                .build().show();
    }

    /**
     * Same dialog pattern as the phone tip, but confirm opens set-password through the controller.
     */
    protected void showNoPayPasswdTip() {
        final Context activity = this;
        CustomDialogBuilder builder = new CustomDialogBuilder(this);
        builder.text(R.string.wallet_withdraw_tip_no_pwd)
                .rightBtn(R.string.wallet_withdraw_tip_no_pwd_ok,
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WalletCreator.getWalletController().enterSetPassword(activity);
                    }
                }).leftBtn(R.string.wallet_withdraw_tip_no_pwd_cancel, null)
                .build().show();
    }

    /**
     * Confirm opens withdraw-card binding through the controller.
     */
    protected void showNoBinBankcardTip() {
        final Context activity = this;
        CustomDialogBuilder builder = new CustomDialogBuilder(this);
        builder.text(R.string.wallet_withdraw_tip_no_bankcard)
                .rightBtn(R.string.wallet_withdraw_tip_no_bankcard_ok,
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WalletCreator.getWalletController().enterBindWithdrawCard(activity);
                    }
                }).leftBtn(R.string.wallet_withdraw_tip_no_bankcard_cancel, null)
                .build().show();
    }

    /**
     * Reached only after phone, password and card are all confirmed from mWalletBaseInfo.
     */
    protected void checkAndEnterWithdraw() {
        mWalletController.enterWithdraw(this);
    }

    /**
     * 更新界面数据.
     */
    protected void updateDataToUI() {
        // Null info blanks the amounts and hides the four phone and password buttons. Otherwise
        // visibility follows two flags. Example: phone bound and no password shows Change Phone
        // and Set Password. Phone bound with a password shows Change Phone and Change Password. No
        // phone shows Add Phone only, since neither password button appears without a phone.
        WalletBaseInfo info = mWalletBaseInfo;
        if (info == null) {
            mWalletTotal.setText(null);
            mUseableMoney.setText(null);
            mWithDrawMoney.setText(null);

            mSetPhoneButton.setVisibility(View.GONE);
            mChangePhoneButton.setVisibility(View.GONE);
            mSetPasswordButton.setVisibility(View.GONE);
            mChangePasswordButton.setVisibility(View.GONE);
        } else {
            // Amounts are joined to the currency sign as they are, with no formatting applied
            // here.
            mWalletTotal.setText("￥" + info.totalMoney);
            mUseableMoney.setText("￥" + info.normalMoney);
            mWithDrawMoney.setText("￥" + info.freezeMoney);

            boolean isBind = info.hasBindMobile();
            boolean isPasswdSet = info.isPayPasswdSet();
            if (isBind) {
                mChangePhoneButton.setVisibility(View.VISIBLE);
                mSetPhoneButton.setVisibility(View.GONE);
            } else {
                mChangePhoneButton.setVisibility(View.GONE);
                mSetPhoneButton.setVisibility(View.VISIBLE);
            }

            // The set and change password buttons never show together; at most one appears, and
            // only when a phone is bound.
            if (isBind && !isPasswdSet) {
                mSetPasswordButton.setVisibility(View.VISIBLE);
            } else {
                mSetPasswordButton.setVisibility(View.GONE);
            }
            if (isBind && isPasswdSet) {
                mChangePasswordButton.setVisibility(View.VISIBLE);
            } else {
                mChangePasswordButton.setVisibility(View.GONE);
            }
        }
        // The withdraw area is updated on both branches, so it always follows the latest info.
        updateWithdrawBtnState();
    }

    /**
     * 更新提现按钮显示状态
     */
    protected void updateWithdrawBtnState() {
        // 客户端配置提现不可用，或没有绑定手机时，提现按钮不显示，改为显示提示文字
        if (WalletConfig.isWithdrawEnabled && mWalletBaseInfo != null &&
                mWalletBaseInfo.hasBindMobile()) {
            // Shown only when the client config allows withdraw and a phone is bound. Otherwise
            // the tip view replaces the withdraw button.
            mWithdrawButton.setVisibility(View.VISIBLE);
            mWalletUnsupportWithDraw_V.setVisibility(View.GONE);
        } else {
            mWithdrawButton.setVisibility(View.GONE);
            mWalletUnsupportWithDraw_V.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears any pending refresh, because this broadcast already carries fresh data in the
     * controller.
     */
    protected void onWalletBaseInfoRefresh() {
        changeShouldRefreshState(false);
        mWalletBaseInfo = mWalletController.getWalletBaseInfo();
        updateDataToUI();
    }

    protected void onBindPhoneChanged() {
        changeShouldRefreshState(true);
    }

    protected void onPasswordChanged() {
        changeShouldRefreshState(true);
    }

    /**
     * The flag is always cleared first. Example: called with true while resumed sends a request
     * now and leaves the flag false. Called with true while paused sets the flag for onResume.
     * Called with false only clears it.
     */
    protected void changeShouldRefreshState(boolean shouldRefresh) {
        mShouldRefresh = false;
        if (shouldRefresh) {
            if (mIsResumed) {
                requestBaseInfo(true);
            } else {
                mShouldRefresh = shouldRefresh;
            }
        }
    }

    /**
     * Runs a waiting refresh from onResume and then clears the flag, so each pending refresh is
     * sent once.
     */
    protected void checkShouldRefreshState() {
        if (mShouldRefresh) {
            requestBaseInfo(true);
        }
        mShouldRefresh = false;
    }
    /** 点击设置密码/重置密码后，先校验登录密码（第三方登录时直接进入） **/
    protected void checkLoginPwdBeforeSetPwd(final View v){
        // For accounts with isTrdLogin set, the login-password check is skipped and the password
        // page opens at once.
        if((mWalletBaseInfo != null && mWalletBaseInfo.isTrdLogin)){
            enterSetOrChangePassword(v);
            return;
        }
        // Passes "0" for set and "1" for change; any other view sends null.
        String pageSource=null;
        if(v.getId() == R.id.set_password){
            pageSource = "0";
        }else if(v.getId() == R.id.change_password){
            pageSource = "1";
        }
        // Continues only on success; onNoResult is empty, so a cancelled or unresolved check
        // leaves the user on this page.
        WalletCreator.getWalletController().enterCheckLoginPwd(this, pageSource, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                enterSetOrChangePassword(v);
            }
            @Override
            public void onNoResult() {

            }
        });
    }
    /** 进入设置/重置密码 **/
    protected void enterSetOrChangePassword(View v){
        // 设置密码
        if(v.getId() == R.id.set_password){
            // The two checks are independent ifs; a view matching neither id opens nothing.
            WalletCreator.getWalletFlow().enterSetPassword(this);
        }
        // 重置密码
        if(v.getId() == R.id.change_password){
            WalletCreator.getWalletFlow().enterChangePassword(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before checkShouldRefreshState, so any request it sends, and later broadcasts, count
        // this page as resumed.
        mIsResumed = true;
        checkShouldRefreshState();
        // Page tracking fires on every resume, not only the first.
        trigCpPage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From now on, phone or password broadcasts only set the pending flag instead of
        // requesting.
        mIsResumed = false;
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    /**
     * Subclasses can override this; an empty or null name turns off page tracking in trigCpPage.
     */
    protected String getCpPageName() {
        return "user_center_wallet";
    }

    protected void trigCpPage() {
        String pageName = getCpPageName();
        if(!TextUtils.isEmpty(pageName)) {
            // The tracked name is CpConfig.page_prefix followed by the page name, for example the
            // prefix plus "user_center_wallet".
            page = new CpPage(CpConfig.page_prefix + pageName);
            CpPage.enter(page);
        }
    }

}
