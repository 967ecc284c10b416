/*
 * Wraps an already-inflated title bar view, caching its title, left and right text views and side
 * containers, and edits them directly. A Builder from from(activity) sets the title and selects
 * one side at a time, which makes that side visible and lets an icon or click listener be
 * attached. build() returns the same wrapper for later changes such as setTitle and setRight.
 */
package com.synerel.sdk.customui.titlebar;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.cart.R;

/**
 * 对布局titlebar(根id为sdk_titlebar)的简单封装：左侧、标题、右侧三部分<br>
 * 用法：SimpleTitleBar.from(activity).title(...).leftSide().icon(...).click(...).build()
 */
public class SimpleTitleBar {

    /**
     * 图标在文字左边
     */
    public static final int ICON_ALIGN_LEFT = 0;
    /**
     * 图标在文字右边
     */
    public static final int ICON_ALIGN_RIGHT = 1;

    protected View mRootView;
    protected TextView mTitleTV;
    protected View mLeftContainer;
    protected TextView mLeftTV;
    protected View mRightContainer;
    protected TextView mRightTV;

    /**
     * Looks up the child views once; every setter afterward writes to these cached references.
     */
    protected SimpleTitleBar(View rootView) {
        mRootView = rootView;
        mTitleTV = (TextView) rootView.findViewById(R.id.titlebar_title_tv);
        mLeftContainer = rootView.findViewById(R.id.titlebar_left_container);
        mLeftTV = (TextView) rootView.findViewById(R.id.titlebar_left_tv);
        mRightContainer = rootView.findViewById(R.id.titlebar_right_container);
        mRightTV = (TextView) rootView.findViewById(R.id.titlebar_right_tv);
    }

    /**
     * 从Activity的布局中取得标题栏
     */
    public static Builder from(Activity activity) {
        // Searches the activity's current content for the title bar, so the layout containing
        // sdk_titlebar must already be set.
        return new Builder(new SimpleTitleBar(activity.findViewById(R.id.sdk_titlebar)));
    }

    public void setVisibility(int visibility) {
        mRootView.setVisibility(visibility);
    }

    public void setTitle(CharSequence title) {
        mTitleTV.setText(title);
    }

    public void setRightVisibility(int visibility) {
        mRightContainer.setVisibility(visibility);
    }

    /**
     * 设置右侧的文字和图标，0表示不显示
     *
     * @param textResId 文字
     * @param iconResId 图标
     * @param iconAlign ICON_ALIGN_LEFT 或 ICON_ALIGN_RIGHT
     */
    public void setRight(int textResId, int iconResId, int iconAlign) {
        // textResId 0 clears the text rather than resolving a resource. For example, setRight(0,
        // icon, ICON_ALIGN_RIGHT) shows only the icon, in the right-hand drawable slot.
        setSide(mRightTV, textResId == 0 ? null : mRightTV.getContext().getText(textResId), iconResId, iconAlign);
    }

    protected static void setSide(TextView sideTV, CharSequence text, int iconResId, int iconAlign) {
        sideTV.setText(text);
        // Any value other than ICON_ALIGN_RIGHT puts the icon on the left. iconResId 0 removes the
        // drawable on that side, and the other three drawable positions are always cleared.
        if (iconAlign == ICON_ALIGN_RIGHT) {
            sideTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconResId, 0);
        } else {
            sideTV.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        }
    }

    /**
     * 标题栏构造器。leftSide()/rightSide()选定一侧并显示，之后的icon/click作用于该侧
     */
    public static class Builder {

        protected SimpleTitleBar mTitleBar;
        /**
         * Both side fields are null until leftSide() or rightSide() is called, so icon and click
         * must follow one of them.
         */
        protected TextView mSideTV;
        protected View mSideContainer;

        protected Builder(SimpleTitleBar titleBar) {
            mTitleBar = titleBar;
        }

        public Builder title(int resId) {
            mTitleBar.mTitleTV.setText(resId);
            return this;
        }

        public Builder title(CharSequence title) {
            mTitleBar.mTitleTV.setText(title);
            return this;
        }

        public Builder leftSide() {
            mSideTV = mTitleBar.mLeftTV;
            mSideContainer = mTitleBar.mLeftContainer;
            // Selecting a side also makes its container visible; the previously selected side
            // stays as it was.
            mSideContainer.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder rightSide() {
            mSideTV = mTitleBar.mRightTV;
            mSideContainer = mTitleBar.mRightContainer;
            mSideContainer.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder icon(int resId) {
            // Keeps the side's current text and always places the icon left of it.
            setSide(mSideTV, mSideTV.getText(), resId, ICON_ALIGN_LEFT);
            return this;
        }

        public Builder click(View.OnClickListener listener) {
            // The listener is set on the whole container rather than only the text view, so the
            // full side area takes the click.
            mSideContainer.setOnClickListener(listener);
            return this;
        }

        public SimpleTitleBar build() {
            return mTitleBar;
        }
    }
}
