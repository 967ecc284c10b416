/*
 * A counter widget: a value text between a minus and a plus image, kept within a minimum and
 * maximum that come from the addSubStyle attributes (defaults 0 and Integer.MAX_VALUE) or from
 * setMinMaxVal. Clicks step the value by one, and setCurValue clamps any value into range. Every
 * change goes through changeValue, which updates the text, notifies the listener and then
 * refreshes both icons. The value starts at 0 and the text is not filled in until setCurValue or a
 * click runs changeValue.
 */
package com.drarotor.fashion.ui.shoppingbag;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.drarotor.fashion.R;

/**
 * 加减号View
 */
public class AddSubView extends LinearLayout {
    @InjectView(R.id.subIv)
    ImageView subIv;

    @InjectView(R.id.valueTv)
    TextView valueTv;

    @InjectView(R.id.addIv)
    ImageView addIv;

    private int mMin, mMax;
    private int curValue;

    private IValueChangeListener valueChangeListener;

    public interface IValueChangeListener {
        void onValueChanged(int val);
    }

    public AddSubView(Context context) {
        this(context, null);
    }

    public AddSubView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_add_sub, this);
        ButterKnife.inject(this);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.addSubStyle);
        // Indices 0 and 1 are positions in the R.styleable.addSubStyle array, so they depend on
        // the order the attributes are declared there.
        mMin = ta.getInt(0, 0);
        mMax = ta.getInt(1, Integer.MAX_VALUE);
        ta.recycle();

    }

    @OnClick({R.id.addIv, R.id.subIv})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.addIv:
                increase();
                break;
            case R.id.subIv:
                reduction();
                break;
        }
    }

    /**
     * The new bounds are not applied to the current value or the icons; they only take effect on
     * the next setCurValue or click.
     */
    public void setMinMaxVal(int min, int max){
    	mMin = min;
    	mMax = max;
    }

    public void setValueChangeListener(IValueChangeListener valChangeListener) {
        valueChangeListener = valChangeListener;
    }

    /**
     * With min 1 and max 5, setCurValue(9) stores 5 and setCurValue(0) stores 1; the listener is
     * notified even when the stored value does not change.
     */
    public void setCurValue(int val) {
        if (val < mMin) {
            val = mMin;
        } else if (val > mMax) {
            val = mMax;
        }

        curValue = val;
        changeValue(curValue);
    }
    
    public int getCurValue(){
    	return curValue;
    }

    private void increase() {
        if (curValue < mMax) {
            curValue++;
            changeValue(curValue);
        }//增加按钮的控制
    }
    
    /**
     * The checks are not exclusive: when min equals max both icons show disabled, and a value
     * outside the range leaves the icon on that side unchanged.
     */
    private void updateIcons(){
    	if (curValue == mMin) {
    		subIv.setImageResource(R.drawable.btn_less_disabled);
		}
    	
    	if (curValue > mMin) {
    		subIv.setImageResource(R.drawable.btn_less_nor);
		}
    	if (curValue == mMax) {
			addIv.setImageResource(R.drawable.btn_add_disabled);
		}
    	if (curValue < mMax) {
    		addIv.setImageResource(R.drawable.btn_add_nor);
		}
    }

    private void reduction() {
        if (curValue > mMin) {
            curValue--;
            changeValue(curValue);
        }//减少按钮的控制
    }

    /**
     * The listener sees the new value after the text is set but before the icons are refreshed.
     */
    private void changeValue(int value) {
        valueTv.setText("" + value);
        if (valueChangeListener != null) {
            valueChangeListener.onValueChanged(value);
        }
        
        updateIcons();
    }
}
