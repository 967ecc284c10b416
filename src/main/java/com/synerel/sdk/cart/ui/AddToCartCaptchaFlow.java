/*
 * Puts a captcha step in front of an add-to-cart request for the size id and count read from the
 * Intent extras "sizeId" and "sizeNum". showCaptchaCode builds the dialog and then fetches a
 * captcha. On success the AddToCartCaptcha is stored as a tag on the root view under TAG_DATA and
 * its decoded image is shown. The confirm button runs validateInput, which keeps the trimmed code
 * in the input field's tag. addToCartWithCaptcha then sends that code together with the stored
 * uuid. Success dismisses the dialog and notifies the callback; failure shows an error and leaves
 * the dialog open. The TAG_DATA tag is cleared before every fetch, so a confirm click during a
 * pending fetch triggers another fetch instead of a submit.
 */
package com.synerel.sdk.cart.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.secure.encode.Base64;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.control.ConfirmAddToCardCallback;
import com.synerel.sdk.cart.model.entity.cart.AddToCartCaptcha;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.dialog.CustomDialogOnClickListener;

public class AddToCartCaptchaFlow {

    /**
     * The constructor reads the extras, and show opens the dialog right away. The new flow is not
     * kept anywhere; the dialog's listeners hold it.
     */
    public static void startMe(Context context, Intent data,
            ConfirmAddToCardCallback vipAPICallback) {
        new AddToCartCaptchaFlow(context, data, vipAPICallback).show();
    }

    protected Context mContext;

    protected ConfirmAddToCardCallback mVipAPICallback;

    /**
     * Used as the key for View.setTag(int, Object). Its top byte is nonzero, which View requires
     * of tag keys.
     */
    protected final int TAG_DATA = 0xff000001;

    protected String sizeId;

    protected String sizeNum;

    public String getSizeId() {
        return sizeId;
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }

    public String getSizeNum() {
        return sizeNum;
    }

    public void setSizeNum(String sizeNum) {
        this.sizeNum = sizeNum;
    }

    /**
     * data must be non-null. A missing extra leaves sizeId or sizeNum null, and that null is later
     * passed to addToCart.
     */
    protected AddToCartCaptchaFlow(Context context, Intent data,
            ConfirmAddToCardCallback cb) {
        mContext = context;
        sizeId = data.getStringExtra("sizeId");
        sizeNum = data.getStringExtra("sizeNum");
        mVipAPICallback = cb;
    }

    public void show() {
        showCaptchaCode(mContext);
    }

    protected void showCaptchaCode(final Context context) {
        // Inflated without a parent, so each call builds a fresh view, and each dialog keeps its
        // state in its own tags.
        final View rootView = LayoutInflater.from(context)
                .inflate(R.layout.cart_captcha_verify, null);

        final EditText inputET = ViewHolderUtil.get(rootView, R.id.secure_check_ET);
        final ImageView captchaCodeIV = ViewHolderUtil.get(rootView, R.id.secure_check_pic_IV);
        final View refreshV = ViewHolderUtil.get(rootView, R.id.secure_check_refresh_IV);

        // 清除前一次留下的验证码图片
        captchaCodeIV.setImageDrawable(null);

        // Tapping the image and tapping the refresh icon both discard the current captcha and
        // fetch a new one.
        View.OnClickListener refreshOCL = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onRefreshClicked(v, rootView);
            }
        };
        captchaCodeIV.setOnClickListener(refreshOCL);
        refreshV.setOnClickListener(refreshOCL);

        CustomDialogOnClickListener actionOCL = new CustomDialogOnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }

            // On success the dialog is closed explicitly in onAddToCartWithCaptchaSuccess rather
            // than through this return value.
            @Override
            public boolean triggerDismiss(DialogInterface dialog) {
                if (validateInput(rootView)) {
                    addToCartWithCaptcha(context, dialog, rootView,
                            (String) inputET.getTag());
                }
                return false;
            }

        };

        CustomDialogBuilder builder = new CustomDialogBuilder(context);
        final Dialog dialog = builder.content(rootView)
                .leftBtn(R.string.cart_captcha_addtocart_label, actionOCL)
                .build();
        dialog.show();

        // Cancelling reports a status of -1 with a cancel message. Closing through the success
        // path calls dismiss, not cancel, so it does not reach this listener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                onUserCanceled(context, rootView, dialog);
            }
        });

        // The fetch starts after the dialog is visible, so TAG_DATA stays null until the response
        // arrives.
        requestCaptchaCode(context, rootView);
    }

    protected void onRefreshClicked(View v, View rootView) {
        requestCaptchaCode(rootView.getContext(), rootView);
    }

    protected void onUserCanceled(Context context, View rootView,
            DialogInterface dialog) {
        if (mVipAPICallback != null) {
            mVipAPICallback.onCanceled(new VipAPIStatus(-1,
                    context.getString(R.string.cart_captcha_addtocart_tip_cancel)));
        }
    }

    protected void requestCaptchaCode(final Context context, final View rootView) {
        // Clearing first stops an old uuid from being sent with a code the user typed for a newer
        // image.
        rootView.setTag(TAG_DATA, null);
        CartCreator.getCartController().requestCaptcha(context, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                onRequestCaptchaCodeSuccess(context, rootView, data);
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                onRequestCaptchaCodeFailed(context, rootView, exception);
            }
        });
    }

    protected void onRequestCaptchaCodeSuccess(Context context, View rootView,
            Object data) {

        final EditText inputET = ViewHolderUtil.get(rootView, R.id.secure_check_ET);
        final ImageView captchaCodeIV = ViewHolderUtil.get(rootView, R.id.secure_check_pic_IV);

        // The old input is wiped whenever a new image arrives, because it belonged to the previous
        // captcha.
        inputET.setText(null);
        AddToCartCaptcha result = (AddToCartCaptcha) data;
        rootView.setTag(TAG_DATA, result);
        Bitmap bmp = null;
        // A null result leaves bmp null, which blanks the image. TAG_DATA is also set to null, so
        // the next confirm triggers a new fetch.
        if (result != null) {
            // picString is Base64 text; the decoded bytes are turned into the bitmap that is
            // displayed.
            byte[] rawByte = Base64.decode(result.picString);
            bmp = BitmapFactoryInstrumentation.decodeByteArray(rawByte, 0, rawByte.length);
        }

        captchaCodeIV.setImageBitmap(bmp);
    }

    protected void onRequestCaptchaCodeFailed(Context context, View rootView,
            VipAPIStatus exception) {
        // TAG_DATA stays null after a failure, so the next confirm or refresh retries the fetch.
        CartSupport.showError(context, exception.getMessage());

    }

    /**
     * There are three outcomes. With no captcha loaded, a new one is fetched and the method
     * returns false. With empty trimmed input, a tip is shown and it returns false. Otherwise the
     * trimmed text is stored in the field's tag and it returns true; for example, "  ab12 " is
     * stored as "ab12".
     */
    protected boolean validateInput(final View rootView) {
        boolean retVal = false;
        AddToCartCaptcha cfg = (AddToCartCaptcha) rootView.getTag(TAG_DATA);

        if (cfg == null) {
            requestCaptchaCode(rootView.getContext(), rootView);
        }
        else {
            EditText inputET = ViewHolderUtil.get(rootView, R.id.secure_check_ET);
            String captchaCode = inputET.getText().toString().trim();

            if (TextUtils.isEmpty(captchaCode)) {
                CartSupport.showTip(rootView.getContext(),
                        rootView.getResources().getString(R.string.cart_captcha_addtocart_tip_noinput));
            }
            else {
                inputET.setTag(captchaCode);
                retVal = true;
            }
        }
        return retVal;
    }

    protected void addToCartWithCaptcha(final Context context, final DialogInterface dialog,
            final View rootView, final String inputCaptcha) {
        // Called only right after validateInput returned true for the same view, so cfg holds the
        // captcha whose uuid matches the typed code.
        AddToCartCaptcha cfg = (AddToCartCaptcha) rootView.getTag(TAG_DATA);
        // The progress indicator is hidden in both callbacks before the result is handled.
        CartSupport.showProgress(context);
        CartCreator.getCartController().addToCart(context,
                getSizeId(),
                getSizeNum(),
                inputCaptcha,
                cfg.uuid,
                new VipAPICallback() {

                    @Override
                    public void onSuccess(Object data) {
                        CartSupport.hideProgress(context);
                        onAddToCartWithCaptchaSuccess(context, dialog, rootView,
                                inputCaptcha, data);

                    }

                    @Override
                    public void onFailed(VipAPIStatus exception) {
                        CartSupport.hideProgress(context);
                        onAddToCartWithCaptchaFailed(context, dialog, rootView,
                                inputCaptcha, exception);
                    }
                });
    }

    protected void onAddToCartWithCaptchaSuccess(final Context context,
            final DialogInterface dialog, View rootView, final String inputCaptcha, Object data) {
        // The dialog is dismissed before the caller is notified, so the caller sees the dialog
        // already closed.
        dialog.dismiss();
        if (mVipAPICallback != null) {
            mVipAPICallback.onAddToCartSuccess(data);
        }

    }

    protected void onAddToCartWithCaptchaFailed(Context context, DialogInterface dialog,
            View rootView, final String inputCaptcha, VipAPIStatus exception) {
        // Shows a fixed error string and ignores the exception's details. The dialog and the
        // current image stay as they are.
        CartSupport.showError(context, context.getString(R.string.cart_captcha_addtocart_err));
    }
}
