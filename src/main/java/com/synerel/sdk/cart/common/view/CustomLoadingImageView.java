/*
 * ImageView subclass with no added behavior; its three constructors forward unchanged so it can be
 * built in code or inflated from XML with an optional style.
 */
package com.synerel.sdk.cart.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 商品图片，图片加载完成前显示布局中设置的默认图。
 */
public class CustomLoadingImageView extends ImageView {

    public CustomLoadingImageView(Context context) {
        super(context);
    }

    public CustomLoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLoadingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
