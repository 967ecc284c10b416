/*
 * Lets the user type a coupon serial and activate it, then reports whether the activated coupon
 * applies to the current cart. A submit click validates the text, stores the accepted serial in
 * mInputCouponSn and starts the activation request. On success a second request checks cart
 * suitability. Either outcome shows a tip or a dialog, and then the serial is appended to the list
 * of activated serials. The progress indicator is shown once at submit and hidden only in the
 * callback that ends the chain. getActivatedCouponInfo hands the collected serials to the host.
 */
package com.synerel.sdk.vippms.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.vippms.Coupon;
import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.control.callback.ActivatedCouponInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券激活页
 * 
 */
public class ActivateCouponFragment extends BaseFragment {

    protected EditText mInput_ET;
    protected View mSubmit_V;
    protected View mInputClear_V;
    protected View mInvalidSn_V;

    /**
     * Serial that last passed validateInput; null before any submit, after a failed validation,
     * after clearing the field and after a successful activation.
     */
    protected String mInputCouponSn;

    /**
     * Serials activated while this screen is alive; created on the first success and never cleared
     * here.
     */
    protected List<String> mSuccessActivateSns;

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_coupon_activate;
    }

    @Override
    protected void initView(View rootView) {

        mInput_ET = (EditText) rootView.findViewById(R.id.coupon_activate_sn_tv);
        mSubmit_V = rootView.findViewById(R.id.coupon_activate_submit_v);
        mInvalidSn_V = rootView.findViewById(R.id.coupon_activate_invalid_sn_v);
        mInputClear_V = rootView.findViewById(R.id.coupon_activate_sn_clear_v);

    }

    @Override
    protected void initListener() {

        mSubmit_V.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doSubmit();
            }
        });
        mInput_ET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit and the clear button both follow the field: they are active only while it
                // holds at least one character, so an empty field cannot be submitted by tapping.
                mSubmit_V.setEnabled(!TextUtils.isEmpty(mInput_ET.getText()));
                ViewUtils.setViewVisibility(mInputClear_V, !TextUtils.isEmpty(mInput_ET.getText()));
            }
        });
        mInputClear_V.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearInput();
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {

        // Starts with an empty field, submit disabled, and both the invalid-serial marker and the
        // clear button hidden.
        ViewUtils.setText(mInput_ET, null);
        mSubmit_V.setEnabled(false);
        ViewUtils.setViewGone(mInvalidSn_V);
        ViewUtils.setViewGone(mInputClear_V);
    }

    protected void doSubmit() {

        // The invalid-serial marker is hidden only after the input passes, so a failed attempt
        // leaves it visible next to the tip.
        if (validateInput()) {
            ViewUtils.setViewGone(mInvalidSn_V);
            requestActivateCoupon();
        }
    }

    protected void requestActivateCoupon() {

        final Context context = getActivity();
        // The serial is copied into a final local so every callback in the chain uses the
        // submitted value, even though markActivatedCoupon later sets the field to null.
        final String couponSn = mInputCouponSn;
        CartSupport.showProgress(context);

        Coupon.requestActivateCoupon(context, couponSn, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {

                // Progress stays visible here; the suitability check's callbacks in
                // onRequestSuccess hide it.
                onRequestSuccess(context, couponSn, data);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {

                CartSupport.hideProgress(context);
                onRequestFailed(context, couponSn, apiStatus);
            }
        });
    }

    protected void onRequestSuccess(final Context context, final String couponSn, final Object activateData) {

        // Runs only after a successful activation. Both outcomes still mark the coupon as
        // activated and differ only in the message shown.
        CouponCreator.getCouponController().checkActivatedCouponForCart(context, couponSn, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {

                CartSupport.hideProgress(context);
                onCouponUsableForCart(context, couponSn, activateData);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {

                CartSupport.hideProgress(context);
                onCouponNotUsableForCart(context, couponSn, activateData);
            }
        });
    }

    protected void onCouponUsableForCart(Context context, final String couponSn, Object activateData) {

        CartSupport.showTip(context, context.getString(R.string.sdk_pms_activate_coupon_tip_success));
        markActivatedCoupon(context, couponSn, activateData);
    }

    protected void onCouponNotUsableForCart(Context context, final String couponSn, Object activateData) {

        // The dialog reuses the success title, adds the not-suitable text and has a single
        // acknowledge button with no click handler.
        new CustomDialogBuilder(context).title(R.string.sdk_pms_activate_coupon_tip_success).text(R.string.sdk_pms_activate_coupon_tip_success_notsuit)
                .midBtn(R.string.sdk_pms_activate_coupon_tip_confirm_known, null).build().show();
        markActivatedCoupon(context, couponSn, activateData);
    }

    protected void markActivatedCoupon(Context context, final String couponSn, Object activateData) {

        // Resetting the field and mInputCouponSn readies the screen for another serial.
        ViewUtils.setText(mInput_ET, null);
        ViewUtils.setViewGone(mInvalidSn_V);

        // The list starts with room for 5 and grows as needed. Each success appends, so activating
        // the same serial again adds it a second time.
        if (mSuccessActivateSns == null) {
            mSuccessActivateSns = new ArrayList<String>(5);
        }
        mSuccessActivateSns.add(couponSn);
        mInputCouponSn = null;
    }

    protected void onRequestFailed(Context context, String couponSn, VipAPIStatus apiStatus) {

        // The four listed codes are treated as a bad serial and mark the field. 500 and 600 show a
        // fixed failure string. Any other code shows the server's message as given.
        int code = apiStatus.getCode();
        switch (code) {
            case 17001:
            case 17050:
            case 18001:
            case 18050:
                showInvalidInputTip();
                break;
            case 500:// 服务端返回的激活失败
            case 600:
                CartSupport.showError(context, context.getString(R.string.sdk_pms_activate_coupon_tip_failed));
                break;

            default:
                CartSupport.showError(context, apiStatus.getMessage());
                break;
        }
    }

    protected boolean validateInput() {

        boolean isValid = false;
        // Cleared first so a failed check cannot leave an earlier accepted serial behind.
        mInputCouponSn = null;

        String input = mInput_ET.getText().toString();
        // matches tests the whole string: it must be one or more ASCII letters or digits and
        // nothing else. So "AB12" passes, while "", "AB 12" and "AB-12" fail.
        if (!input.matches("[0-9a-zA-Z]+")) {// 不符合优惠券的规范
            showInvalidInputTip();
        } else {
            isValid = true;
            mInputCouponSn = input;
        }
        return isValid;
    }

    protected void clearInput() {

        mInputCouponSn = null;
        mSubmit_V.setEnabled(false);
        ViewUtils.setText(mInput_ET, null);
        ViewUtils.setViewGone(mInputClear_V);
    }

    protected void showInvalidInputTip() {

        ViewUtils.setViewVisible(mInvalidSn_V);
        CartSupport.showTip(mInput_ET.getContext(), mInput_ET.getContext().getString(R.string.sdk_pms_activate_coupon_tip_invalid_input));
    }

    public ActivatedCouponInfo getActivatedCouponInfo() {

        // Returns null rather than an empty info object when nothing was activated, so callers
        // must check for null.
        if (mSuccessActivateSns != null && !mSuccessActivateSns.isEmpty()) {
            return new ActivatedCouponInfo(mSuccessActivateSns);
        }
        return null;
    }

    @Override
    public void onLeftClicked() {

        finish();
    }

    public void finish() {

        // getActivity returns null once the fragment is detached, and the call is skipped in that
        // case.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
