/*
 * Shows the wallet withdrawal rules page. It fills two of its text views from HTML string
 * resources. The third text view gets the daily and weekly withdrawal limits from WalletConfig.
 * The back action closes the hosting activity.
 */
package com.synerel.sdk.wallet.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.wallet.WalletConfig;

public class WalletWithdrawDescFragment extends BaseFragment implements View.OnClickListener {

    protected TextView mWithdrawDesc1_TV;
    protected TextView mWithdrawDesc2_TV;
    protected TextView mWithdrawDesc3_TV;
    protected TextView mWithdrawDesc4_TV;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_wallet_withdraw_desc;
    }

    @Override
    protected void initView(View rootView) {
        mWithdrawDesc1_TV = (TextView) rootView.findViewById(R.id.txt_withdraw_desc1);

        mWithdrawDesc2_TV = (TextView) rootView.findViewById(R.id.txt_withdraw_desc2);

        mWithdrawDesc3_TV = (TextView) rootView.findViewById(R.id.txt_withdraw_desc3);

        mWithdrawDesc4_TV = (TextView) rootView.findViewById(R.id.txt_withdraw_desc4);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        final Context context = rootView.getContext();
        mWithdrawDesc2_TV.setText(Html.fromHtml(context.getString(R.string.wallet_withdraw_desc2)));
        // Both limits are turned into strings with String.valueOf before they fill the resource's
        // format arguments, and the result is then parsed as HTML.
        mWithdrawDesc3_TV.setText(Html.fromHtml(context.getString(R.string.wallet_withdraw_desc3, String.valueOf(WalletConfig.maxWithdrawMoneyOneDay), String.valueOf(WalletConfig.maxWithdrawMoneyOneWeek))));
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();

        // Closes the whole hosting activity, not just this fragment.
        finish();
    }

    protected void finish() {
        // getActivity() is null once the fragment is detached, so finishing is skipped then.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
