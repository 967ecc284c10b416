/*
 * LinearLayout that keeps a single selection among RadioButtons nested at any depth. After
 * inflation it walks the child tree once, records the checked button's id and attaches one shared
 * listener to each button. A user check then goes to setCheckedId, which unchecks the previous
 * button and notifies the group listener. mProtectFromCheckedChange is raised around every
 * programmatic setChecked so those changes are not fed back through the shared listener.
 */
package com.synerel.sdk.cart.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组：RadioButton可以放在任意层级的子布局中，组内始终只有一个被选中。
 */
public class VSHierarRadioGroup extends LinearLayout {

    /**
     * 选中项变化监听
     */
    public interface OnCheckedChangeListener {
        /**
         * @param checkedId     新选中的id
         * @param lastCheckedId 之前选中的id，没有时为-1
         */
        void onCheckedChanged(VSHierarRadioGroup group, int checkedId, int lastCheckedId);
    }

    /**
     * -1 means nothing is selected.
     */
    protected int mCheckedId = -1;

    protected boolean mProtectFromCheckedChange = false;

    protected OnCheckedChangeListener mOnCheckedChangeListener;

    protected CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Uncheck events are ignored, since the group itself unchecks the old button.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            setCheckedId(buttonView.getId());
        }
    };

    public VSHierarRadioGroup(Context context) {
        super(context);
    }

    public VSHierarRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only buttons present at inflation are bound; buttons added later are not tracked.
        bindRadioButtons(this);
    }

    /**
     * 找出各层级中的RadioButton，记录已选中的一项
     */
    protected void bindRadioButtons(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                if (button.isChecked()) {
                    // If several buttons start checked, the last one in depth-first order is
                    // recorded and the others stay checked.
                    mCheckedId = button.getId();
                }
                button.setOnCheckedChangeListener(mChildListener);
            } else if (child instanceof ViewGroup) {
                bindRadioButtons((ViewGroup) child);
            }
        }
    }

    /**
     * 选中指定id的RadioButton
     */
    public void check(int id) {
        // Returns early for the current id, so re-checking it fires nothing.
        if (id == mCheckedId) {
            return;
        }
        // Ids that are not a RadioButton still reach setCheckedId, so check(-1) unchecks the
        // current button and clears the selection.
        View view = findViewById(id);
        if (view instanceof RadioButton) {
            mProtectFromCheckedChange = true;
            ((RadioButton) view).setChecked(true);
            mProtectFromCheckedChange = false;
        }
        setCheckedId(id);
    }

    protected void setCheckedId(int id) {
        int lastCheckedId = mCheckedId;
        if (lastCheckedId == id) {
            return;
        }
        if (lastCheckedId != -1) {
            // findViewById searches this group's whole subtree, which covers buttons in nested
            // layouts.
            View last = findViewById(lastCheckedId);
            if (last instanceof RadioButton) {
                mProtectFromCheckedChange = true;
                ((RadioButton) last).setChecked(false);
                mProtectFromCheckedChange = false;
            }
        }
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, id, lastCheckedId);
        }
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }
}
