/*
 * Inflates an id card entry layout into itself and validates what the user typed. The constructor
 * reads the layout resource from the verifyInnerLayout attribute, inflates it as vertical
 * children, then looks up the two EditTexts and the required length resource. The name field is
 * optional and its accessor checks it for null, while the id card field is used directly, so a
 * custom layout must contain it. validateInput returns true only when every check passes.
 */
package com.synerel.sdk.address.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.CartSupport;

/**
 * 身份证输入区：布局由属性verifyInnerLayout指定(默认address_verify_idcard)，
 * 含身份证号输入框idcard_verify_idcard_et，可含姓名输入框idcard_verify_name_et。
 */
public class VerifyIdCardView extends LinearLayout {

    protected EditText mName_ET;

    protected EditText mIdCard_ET;

    /**
     * Required id card length from the address_idcard_len integer resource; validation demands an
     * exact match.
     */
    protected int mIdcardLen;

    public VerifyIdCardView(Context context) {
        this(context, null);
    }

    public VerifyIdCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerifyIdCardView);
        int innerLayout = a.getResourceId(R.styleable.VerifyIdCardView_verifyInnerLayout, R.layout.address_verify_idcard);
        // recycle must follow the read, as TypedArray is a pooled object that cannot be used
        // afterwards.
        a.recycle();
        // attachToRoot is true, so the layout's views become children of this vertical
        // LinearLayout and findViewById below can reach them.
        LayoutInflater.from(context).inflate(innerLayout, this, true);
        mName_ET = (EditText) findViewById(R.id.idcard_verify_name_et);
        mIdCard_ET = (EditText) findViewById(R.id.idcard_verify_idcard_et);
        mIdcardLen = context.getResources().getInteger(R.integer.address_idcard_len);
    }

    /**
     * 姓名，布局中没有姓名输入框时为null
     */
    public String getName() {
        return mName_ET == null ? null : mName_ET.getText().toString().trim();
    }

    public String getIdCard() {
        // Trimmed, so surrounding spaces neither count toward the length check nor get submitted.
        return mIdCard_ET.getText().toString().trim();
    }

    public void setIdCard(String idcard) {
        mIdCard_ET.setText(idcard);
    }

    /**
     * 校验输入：姓名(有输入框时)不能为空，身份证号不能为空且位数正确
     *
     * @param showTip 校验失败时是否提示
     */
    public boolean validateInput(boolean showTip) {
        // Checks run in order and stop at the first failure, which focuses the offending field
        // even when showTip is false. Example: name filled and an id one character shorter than
        // mIdcardLen gives the length tip; 0 means every check passed.
        int tipResId = 0;
        if (mName_ET != null && TextUtils.isEmpty(getName())) {
            tipResId = R.string.address_edit_tip_no_name;
            mName_ET.requestFocus();
        } else if (TextUtils.isEmpty(getIdCard())) {
            tipResId = R.string.address_edit_tip_no_idcard;
            mIdCard_ET.requestFocus();
        } else if (getIdCard().length() != mIdcardLen) {
            tipResId = R.string.address_edit_tip_idcard_len_err;
            mIdCard_ET.requestFocus();
        }
        if (tipResId != 0 && showTip) {
            CartSupport.showTip(getContext(), getResources().getString(tipResId));
        }
        return tipResId == 0;
    }
}
