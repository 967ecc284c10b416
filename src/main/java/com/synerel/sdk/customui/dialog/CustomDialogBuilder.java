/*
 * Collects title, body and up to three button settings through chained setters. build() then
 * assembles them into a vertical LinearLayout inside a Dialog with the
 * CustomUIStyle_SimpleCustomDialog style. Each part is added only when set, in the order title,
 * body, buttons. Each button click runs its listener and then decides whether to dismiss. The
 * builder only stores values; no view is created until build().
 */
package com.synerel.sdk.customui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.cart.R;

/**
 * SDK通用对话框：可选标题、文字或自定义内容，以及左、中、右三个按钮<br>
 * 没有设置的部分不显示。按钮的监听为CustomDialogOnClickListener时，
 * 由其triggerDismiss决定是否关闭对话框，否则点击后总是关闭。
 */
public class CustomDialogBuilder {

    protected Context mContext;

    protected CharSequence mTitle;
    protected CharSequence mText;
    /**
     * -1 means keep the text layout's own gravity; only text(int, int) sets another value.
     */
    protected int mTextGravity = -1;
    protected View mContentView;

    protected CharSequence mLeftText;
    protected DialogInterface.OnClickListener mLeftListener;
    protected CharSequence mMidText;
    protected DialogInterface.OnClickListener mMidListener;
    protected CharSequence mRightText;
    protected DialogInterface.OnClickListener mRightListener;

    public CustomDialogBuilder(Context context) {
        mContext = context;
    }

    public CustomDialogBuilder title(int resId) {
        mTitle = mContext.getText(resId);
        return this;
    }

    public CustomDialogBuilder text(CharSequence text) {
        mText = text;
        return this;
    }

    public CustomDialogBuilder text(int resId) {
        // Resolved through the context at call time, so the builder keeps the CharSequence, not
        // the id.
        return text(mContext.getText(resId));
    }

    /**
     * @param gravity 文字的对齐方式，如Gravity.CENTER
     */
    public CustomDialogBuilder text(int resId, int gravity) {
        // Gravity is stored before the text is set, and it persists if the text is later changed
        // through another overload.
        mTextGravity = gravity;
        return text(resId);
    }

    /**
     * 自定义内容，设置后不再显示text
     */
    public CustomDialogBuilder content(View view) {
        mContentView = view;
        return this;
    }

    public CustomDialogBuilder leftBtn(CharSequence text, DialogInterface.OnClickListener listener) {
        mLeftText = text;
        mLeftListener = listener;
        return this;
    }

    public CustomDialogBuilder leftBtn(int resId, DialogInterface.OnClickListener listener) {
        return leftBtn(mContext.getText(resId), listener);
    }

    public CustomDialogBuilder midBtn(CharSequence text, DialogInterface.OnClickListener listener) {
        mMidText = text;
        mMidListener = listener;
        return this;
    }

    public CustomDialogBuilder midBtn(int resId, DialogInterface.OnClickListener listener) {
        return midBtn(mContext.getText(resId), listener);
    }

    public CustomDialogBuilder rightBtn(CharSequence text, DialogInterface.OnClickListener listener) {
        mRightText = text;
        mRightListener = listener;
        return this;
    }

    public CustomDialogBuilder rightBtn(int resId, DialogInterface.OnClickListener listener) {
        return rightBtn(mContext.getText(resId), listener);
    }

    /**
     * 生成对话框，不会自动show
     */
    public Dialog build() {
        final Dialog dialog = new Dialog(mContext, R.style.CustomUIStyle_SimpleCustomDialog);
        LayoutInflater inflater = LayoutInflater.from(mContext);

        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);

        if (mTitle != null) {
            // Inflated with attachToRoot false so that layout params from the LinearLayout parent
            // apply; the view is then added explicitly.
            View titleView = inflater.inflate(R.layout.custom_dialog_title, root, false);
            ((TextView) titleView.findViewById(R.id.custom_dialog_title_tv)).setText(mTitle);
            root.addView(titleView);
        }

        // A content view takes precedence: with both content and text set, only the content view
        // appears.
        if (mContentView != null) {
            root.addView(mContentView);
        } else if (mText != null) {
            View textView = inflater.inflate(R.layout.dialog_context_simple_text, root, false);
            TextView textTV = (TextView) textView.findViewById(R.id.dialog_simple_text_tv);
            textTV.setText(mText);
            // For example, Gravity.CENTER passed through text(resId, gravity) centers the text
            // here; without it the layout's gravity stays.
            if (mTextGravity != -1) {
                textTV.setGravity(mTextGravity);
            }
            root.addView(textView);
        }

        // The button row appears when any label is set. For example, with only rightBtn set, the
        // row shows and the left and middle buttons are hidden.
        if (mLeftText != null || mMidText != null || mRightText != null) {
            View btnsView = inflater.inflate(R.layout.custom_dialog_btns, root, false);
            // The which value passed to listeners follows position: left is BUTTON_NEGATIVE,
            // middle BUTTON_NEUTRAL, right BUTTON_POSITIVE.
            setupButton(dialog, (Button) btnsView.findViewById(R.id.custom_dialog_btns_left_bt), mLeftText,
                    mLeftListener, DialogInterface.BUTTON_NEGATIVE);
            setupButton(dialog, (Button) btnsView.findViewById(R.id.custom_dialog_btns_mid_bt), mMidText,
                    mMidListener, DialogInterface.BUTTON_NEUTRAL);
            setupButton(dialog, (Button) btnsView.findViewById(R.id.custom_dialog_btns_right_bt), mRightText,
                    mRightListener, DialogInterface.BUTTON_POSITIVE);
            root.addView(btnsView);
        }

        // The dialog is returned unshown; callers must call show().
        dialog.setContentView(root);
        return dialog;
    }

    protected void setupButton(final Dialog dialog, Button button, CharSequence text,
            final DialogInterface.OnClickListener listener, final int which) {
        // A null label hides the button even if a listener was given, so that listener is never
        // called.
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener still lets the click dismiss the dialog.
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
                boolean dismiss = true;
                // triggerDismiss is asked after onClick, so onClick can change the state that
                // decides whether the dialog stays open. A plain OnClickListener always dismisses.
                if (listener instanceof CustomDialogOnClickListener) {
                    dismiss = ((CustomDialogOnClickListener) listener).triggerDismiss(dialog);
                }
                if (dismiss) {
                    dialog.dismiss();
                }
            }
        });
    }
}
