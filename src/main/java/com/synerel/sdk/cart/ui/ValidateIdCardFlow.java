/*
 * Asks for a consignee name and ID card number in a dialog, checks them, and saves them into the
 * address taken from the "address" Intent extra. Typing a name of two or more characters triggers
 * a lookup. The reply to the latest name fills the card field and disables it, and the disabled
 * state marks the number as predicted. On confirm, validateInput checks the name, lets
 * VerifyIdCardView check both inputs and copies them into mAddressInfo. checkIdCard then either
 * skips server verification, for a predicted number, or runs it first, and requestUpdateAddress
 * saves the address. mCardEt's enabled state and mLatestName are shared between the text watcher,
 * the lookup callbacks and the confirm path.
 */
package com.synerel.sdk.cart.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.address.model.request.GetIdcardParam;
import com.synerel.sdk.address.ui.view.VerifyIdCardView;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.checkout.control.CheckoutIdcardVerifyCallback;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.dialog.CustomDialogOnClickListener;
import com.synerel.sdk.session.common.utils.StringHelper;

public class ValidateIdCardFlow {

    public static void startMe(Context context, Intent data, CheckoutIdcardVerifyCallback callback) {
        new ValidateIdCardFlow(context, data, callback).show();
    }

    protected Context mContext;

    protected CheckoutIdcardVerifyCallback mCallback;

    protected AddressInfo mAddressInfo;

    protected int mNameLenThreshold;

    protected int mIdcardLenThreshold;

    /**
     * data must hold the "address" parcelable. The two length limits are read from integer
     * resources once for each flow.
     */
    protected ValidateIdCardFlow(Context context, Intent data, CheckoutIdcardVerifyCallback cb) {
        mContext = context;
        mAddressInfo = AddressInfo.copyOf((AddressInfo) data.getParcelableExtra("address"));
        mCallback = cb;

        mNameLenThreshold = mContext.getResources()
                .getInteger(R.integer.address_name_max_len);
        mIdcardLenThreshold = mContext.getResources()
                .getInteger(R.integer.address_idcard_len);
    }

    public void show() {
        showCaptchaCode(mContext);
    }

    protected void showCaptchaCode(final Context context) {
        // Builds the name and ID card dialog; the method name is kept from the shared flow layout.
        final View rootView = LayoutInflater.from(context)
                .inflate(R.layout.checkout_idcard_verify, null);

        final VerifyIdCardView view = ViewHolderUtil.get(rootView, R.id.checkout_idcard_verify_input_v);

        final EditText nameET = ViewHolderUtil.get(rootView, R.id.idcard_verify_name_et);
        // Stored in a field because the text watcher, the lookup callback and checkIdCard all read
        // it after this method returns.
        mCardEt = ViewHolderUtil.get(rootView, R.id.idcard_verify_idcard_et);
        // The name is prefilled before the watcher is attached further down, so the prefill itself
        // never triggers a lookup.
        ViewUtils.setText(nameET, mAddressInfo.consignee);

        mCardEt.setText(null);
        mCardEt.requestFocus();

        CustomDialogOnClickListener actionOCL = new CustomDialogOnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }

            @Override
            public boolean triggerDismiss(DialogInterface dialog) {
                if (validateInput(rootView)) {
                    // 首先隐藏输入法,
                    Utils.keyboardOff(context, mCardEt);

                    // 然后检查身份证
                    checkIdCard(context, dialog, rootView);
                }
                // The dialog is closed explicitly in onRequestUpdateAddressSuccess, not through
                // this return value.
                return false;
            }

        };

        CustomDialogBuilder builder = new CustomDialogBuilder(context);
        final Dialog dialog = builder.content(rootView)
                .rightBtn(R.string.checkout_idcard_verify_dialog_ok, actionOCL)
                .leftBtn(R.string.checkout_idcard_verify_dialog_cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onUserCanceled(context, rootView, dialog);
                            }
                        })
                .build();
        dialog.show();
        // Cancelling and the left button both report through onUserCanceled, so the caller sees
        // the same outcome either way.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                onUserCanceled(context, rootView, dialog);
            }
        });
        nameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any name edit unlocks a predicted number by clearing and re-enabling the field,
                // so a number predicted for an earlier name cannot be submitted with a new one.
                if (!mCardEt.isEnabled()) {
                    mCardEt.setText("");
                    mCardEt.setEnabled(true);
                }
                // Recorded before the lookup starts, so a reply that arrives late for an older
                // name is ignored.
                mLatestName = s.toString();
                //满2个字符才去查询
                if (s.length() > 1) {
                    getIdcardByName(s.toString());
                }
            }
        });
    }

    /**
     * Checks run in this order: empty name, non-Chinese characters, length over mNameLenThreshold,
     * then VerifyIdCardView's own check. Each failing check shows a tip and focuses the name
     * field. Only when every check passes is mAddressInfo changed, using the values the view
     * returns.
     */
    protected boolean validateInput(final View rootView) {
        boolean retVal = false;
        EditText nameET = ViewHolderUtil.get(rootView, R.id.idcard_verify_name_et);

        VerifyIdCardView view = ViewHolderUtil.get(rootView, R.id.checkout_idcard_verify_input_v);

        String name = nameET.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            CartSupport.showTip(rootView.getContext(), rootView.getResources()
                    .getString(R.string.checkout_idcard_verify_dialog_tip_no_name));
            nameET.requestFocus();
        } else if (!StringHelper.isChinese(name)) {
            CartSupport.showTip(rootView.getContext(), rootView.getResources()
                    .getString(R.string.checkout_idcard_verify_dialog_tip_name_errchar));
            nameET.requestFocus();
        } else if (name.length() > mNameLenThreshold) {
            CartSupport.showTip(rootView.getContext(), rootView.getResources()
                    .getString(R.string.checkout_idcard_verify_dialog_tip_name_over_length));
            nameET.requestFocus();
        } else if (view.validateInput(true)) {
            mAddressInfo.consignee = view.getName();
            mAddressInfo.idcard = view.getIdCard();
            retVal = true;
        }
        return retVal;
    }

    protected void checkIdCard(final Context context, final DialogInterface dialog, final View rootView) {
        // The progress indicator is hidden on every path that ends the request: a verification
        // failure, or either outcome of the address update.
        CartSupport.showProgress(context);
        // A disabled field means the number came from getIdcardByName, so the verifyIdCard call is
        // skipped.
        if (!mCardEt.isEnabled()) {
            //代表身份证是预测出来的
            requestUpdateAddress(context, dialog, rootView);
        } else {
            AddressCreator.getAddressController().verifyIdCard(context, mAddressInfo.consignee, mAddressInfo.idcard, new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    // The progress indicator stays visible across both calls and is hidden only
                    // when the address update finishes.
                    requestUpdateAddress(context, dialog, rootView);
                }

                @Override
                public void onFailed(VipAPIStatus exception) {
                    super.onFailed(exception);
                    CartSupport.hideProgress(context);
                    CartSupport.showError(context, exception.getMessage());
                }
            });
        }
    }


    private EditText mCardEt;

    private String mLatestName;

    /**
     * 根据姓名预测身份证
     */
    protected void getIdcardByName(final String name) {
        // name is the text as it stood at this keystroke; the callback compares it with
        // mLatestName.
        GetIdcardParam param = new GetIdcardParam();
        param.setName(name);
        AddressCreator.getAddressController().getIdCard(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // A null result leaves the field editable. A non-null result for the current name
                // fills it and disables it, marking it as predicted.
                if (data != null && name.equals(mLatestName)) {
                    // The reply is cast to CharSequence, so the controller must deliver text here.
                    mCardEt.setText((CharSequence) data);
                    mCardEt.setEnabled(false);
                }
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                // A failed lookup changes nothing, and the card field stays editable.
                super.onFailed(exception);
            }
        });
    }

    protected void requestUpdateAddress(final Context context, final DialogInterface dialog, final View rootView) {
        // Saves mAddressInfo with the consignee and idcard that validateInput just wrote into it.
        AddressCreator.getAddressController().requestUpdateAddress(context, mAddressInfo,
                new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                CartSupport.hideProgress(context);
                onRequestUpdateAddressSuccess(context, dialog, rootView, data);

            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                CartSupport.hideProgress(context);
                onRequestUpdateAddressFailed(context, dialog, rootView, exception);
            }
        });
    }

    /**
     * Shows the success tip, notifies the caller, then dismisses the dialog, in that order.
     */
    protected void onRequestUpdateAddressSuccess(final Context context,
            final DialogInterface dialog, View rootView, Object data) {
        CartSupport.showTip(context,
                context.getString(R.string.checkout_idcard_verify_dialog_result_success));
        if (mCallback != null) {
            mCallback.onSuccess();
        }
        dialog.dismiss();
    }

    protected void onRequestUpdateAddressFailed(Context context, DialogInterface dialog,
            View rootView, VipAPIStatus exception) {
        // The dialog stays open with its inputs so the user can retry; the progress indicator is
        // already hidden.
        CartSupport.showError(context, exception.getMessage());
    }

    /**
     * Only notifies the caller; this method does not dismiss the dialog itself.
     */
    protected void onUserCanceled(Context context, View rootView, DialogInterface dialog) {
        if (mCallback != null) {
            mCallback.onCanceled();
        }
    }
}
