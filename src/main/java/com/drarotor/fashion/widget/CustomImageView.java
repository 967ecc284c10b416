/*
 * Sets the view's height from its measured width. It uses either a fixed height-to-width ratio
 * (default 1.24, from CustomImageStyle or setProportion) or, with fill-width on, the drawable's
 * own aspect ratio.
 */
package com.drarotor.fashion.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import com.drarotor.fashion.R;

public class CustomImageView extends ImageView {
	private float proportion = 1.24f;
	private boolean isfillWidth = false;
	protected DisplayMetrics mDisplayMetrics = null;

	public CustomImageView(Context context) {
		this(context, null);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The styleable's index 0 is read as the ratio and index 1 as the fill-width flag.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomImageStyle);
		proportion = typedArray.getFloat(0, proportion);
		isfillWidth = typedArray.getBoolean(1, false);
		typedArray.recycle();

		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		mDisplayMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(mDisplayMetrics);
	}

	public void setProportion(float flt1) {
		proportion = flt1;
	}

	public void setFillWidth(boolean flt) {
		isfillWidth = flt;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (isfillWidth) {
			int width = getMeasuredWidth();
			Drawable d = getDrawable();
			// With no drawable, the size from super.onMeasure is kept.
			if(d != null) {
				int imgW = d.getIntrinsicWidth();
				int imgH = d.getIntrinsicHeight();
				// 如果是小正方形的图标就不填充
				if(imgW == imgH && imgW < width / 3) {
					// For example, a 100x100 icon in a 600 px wide view is below 200, so it is
					// measured 200x200.
					width/=3;
					setMeasuredDimension(width, width);
				} else {
					// For example, a 400x300 drawable in a 600 px wide view gives a ratio of 0.75
					// and a height of 450.
					float proportion = (float)imgH/imgW;
					int height = (int)(width * proportion);
					setMeasuredDimension(width, height);
				}
			}
		} else {
			int width = getMeasuredWidth();
			int height = (int)(width * proportion);
			setMeasuredDimension(width, height);
		}
	}
}
