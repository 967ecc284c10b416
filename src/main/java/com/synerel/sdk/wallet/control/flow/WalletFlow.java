/*
 * Default IWalletFlow that turns each navigation call into a screen launch from the given Context.
 * Some screens are reused and switched by boolean extras: set or change password, and first bind
 * or rebind of the phone. The bind-card entry picks one of two activities from a global config
 * flag. The class holds no state, so one instance can serve any caller.
 */
package com.synerel.sdk.wallet.control.flow;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.wallet.WalletConfig;
import com.synerel.sdk.wallet.ui.activity.CheckLoginPasswordActivity;
import com.synerel.sdk.wallet.ui.activity.WalletBindActivity;
import com.synerel.sdk.wallet.ui.activity.WalletBindBankCardActivity;
import com.synerel.sdk.wallet.ui.activity.WalletBindBankCardChooseBranchActivity;
import com.synerel.sdk.wallet.ui.activity.WalletBindBankCardV2Activity;
import com.synerel.sdk.wallet.ui.activity.WalletBindBankCardVerifyActivity;
import com.synerel.sdk.wallet.ui.activity.WalletCheckCurrentPhoneActivity;
import com.synerel.sdk.wallet.ui.activity.WalletDetailActivity;
import com.synerel.sdk.wallet.ui.activity.WalletMainActivity;
import com.synerel.sdk.wallet.ui.activity.WalletSetPasswordActivity;
import com.synerel.sdk.wallet.ui.activity.WalletWithdrawActivity;
import com.synerel.sdk.wallet.ui.activity.WalletWithdrawDescActivity;
import com.synerel.sdk.wallet.ui.activity.WalletWithdrawDetailActivity;

public class WalletFlow implements IWalletFlow {
    @Override
    public void enterWallet(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is added here or in the other plain startActivity calls, so
        // the context should be an Activity; Android rejects this launch from a non-Activity
        // context on most versions.
        context.startActivity(new Intent(context, WalletMainActivity.class));
    }

    @Override
    public void enterWalletDetail(Context context) {
        context.startActivity(new Intent(context, WalletDetailActivity.class));
    }

    @Override
    public void enterSetPassword(Context context) {
        // The same activity serves enterChangePassword; the "change_password" extra set to false
        // selects the first-time setup mode.
        context.startActivity(new Intent(context, WalletSetPasswordActivity.class)
                .putExtra("change_password", false));
    }

    @Override
    public void enterChangePassword(Context context) {
        // Same screen as enterSetPassword, with "change_password" set to true for the change mode.
        context.startActivity(new Intent(context, WalletSetPasswordActivity.class)
                .putExtra("change_password", true));
    }

    @Override
    public void enterBindPhone(Context context) {
        // Without "key_is_rebind" this opens the first-bind mode; enterSetRebindPhone opens the
        // same activity with the extra set to true.
        context.startActivity(new Intent(context, WalletBindActivity.class));
    }

    @Override
    public void enterRebindPhone(Context context) {
        // Rebinding starts on the screen that checks the current phone, not on the bind screen.
        context.startActivity(new Intent(context, WalletCheckCurrentPhoneActivity.class));
    }

    @Override
    public void enterSetRebindPhone(Context context) {
        context.startActivity(new Intent(context, WalletBindActivity.class)
                .putExtra("key_is_rebind", true));
    }

    @Override
    public void enterAboutWallet(Context context) {
        // Opens the about page through AndroidUtils, using a title and a URL that both come from
        // string resources.
        AndroidUtils.callHTTPDownload(context,
                context.getString(R.string.wallet_about),
                context.getString(R.string.wallet_about_url));
    }

    @Override
    public void enterWithdraw(Context context) {
        WalletWithdrawActivity.startMe(context);
    }

    @Override
    public void enterWithdrawDesc(Context context) {
        WalletWithdrawDescActivity.startMe(context);
    }

    @Override
    public void enterWithdrawSuccess(Context context) {
        // Success and detail both open WalletWithdrawDetailActivity with no extra, so the two
        // entries show the same screen.
        WalletWithdrawDetailActivity.startMe(context);
    }

    @Override
    public void enterWithdrawDetail(Context context) {
        WalletWithdrawDetailActivity.startMe(context);
    }

    @Override
    public void enterBindWithdrawCard(Context context) {
        // WalletConfig.useWithdrawV2 is read on every call, so changing the flag affects the next
        // launch.
        if (WalletConfig.useWithdrawV2) {
            WalletBindBankCardV2Activity.startMe(context);
        } else {
            WalletBindBankCardActivity.startMe(context);
        }
    }

    @Override
    public void enterBindWithdrawCardVerify(Context context) {
        WalletBindBankCardVerifyActivity.startMe(context);
    }

    @Override
    public void enterBindWithdrawCardChooseBranch(Context context) {
        WalletBindBankCardChooseBranchActivity.startMe(context);
    }

    @Override
    public void enterCheckLoginPwd(Context context,String pageSource) {
        // pageSource is passed through unchanged to CheckLoginPasswordActivity.
        CheckLoginPasswordActivity.startMe(context, pageSource);
    }
}
