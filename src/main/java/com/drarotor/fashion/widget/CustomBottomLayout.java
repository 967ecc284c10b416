/*
 * Inflates a four-tab bar and makes each tab a click target tagged with its index. A click asks
 * the listener through onSelect. The tab is marked selected only when there is no listener or the
 * listener returns true. selectedIndex can also be called directly to set the state without
 * notifying anyone. mCurrentIndex records the last selected tab.
 */
package com.drarotor.fashion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.drarotor.fashion.R;

/**
 * 主页底部的四个标签（首页、分类、品牌、我的）。点击标签时先询问 OnBottomSelectListener，
 * 它返回 true 才切换选中状态（如未登录时“我的”不切换）
 */
public class CustomBottomLayout extends LinearLayout implements View.OnClickListener {

    public interface OnBottomSelectListener {
        /**
         * @return 是否已切换到该标签
         */
        boolean onSelect(int which);
    }

    /**
     * The order of these ids defines the indices 0 to 3 passed to onSelect and selectedIndex.
     */
    private static final int[] BUTTON_IDS = {R.id.bottom_menu_button1, R.id.bottom_menu_button2,
            R.id.bottom_menu_button3, R.id.bottom_menu_button4};

    private final View[] mButtons = new View[BUTTON_IDS.length];
    private OnBottomSelectListener mListener;
    private int mCurrentIndex = -1;

    public CustomBottomLayout(Context context) {
        this(context, null);
    }

    public CustomBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.ui_bottom_menu, this, true);
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            mButtons[i] = findViewById(BUTTON_IDS[i]);
            // The tag holds the index that onClick reads back, so all four buttons share one
            // listener.
            mButtons[i].setTag(Integer.valueOf(i));
            mButtons[i].setOnClickListener(this);
        }
    }

    public void setOnSelListener(OnBottomSelectListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        if (mListener == null || mListener.onSelect(index)) {
            selectedIndex(index);
        }
    }

    /**
     * 只改变标签的选中状态，不通知监听者
     */
    public void selectedIndex(int index) {
        // An out-of-range index is ignored and leaves the current selection untouched.
        if (index < 0 || index >= mButtons.length) {
            return;
        }
        mCurrentIndex = index;
        for (int i = 0; i < mButtons.length; i++) {
            mButtons[i].setSelected(i == index);
        }
    }

    /**
     * 当前选中的标签，尚未选择时为 -1
     */
    public int getCurrentIndex() {
        return mCurrentIndex;
    }
}
