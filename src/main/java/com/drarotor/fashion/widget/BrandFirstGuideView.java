/*
 * Shows a full-screen, focusable popup inflated from the first brand guide layout as soon as it is
 * constructed. A tap anywhere on it dismisses it and constructs the second guide popup over the
 * same container view.
 */
package com.drarotor.fashion.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.drarotor.fashion.R;

public class BrandFirstGuideView extends PopupWindow{
	private Context mContext;
	private LayoutInflater mInflater;
	private View mContainer;
	private View mPopView;
	public BrandFirstGuideView(Context context, View container){
		super(context);
		this.mContext = context;
		this.mContainer = container;
		this.mInflater = LayoutInflater.from(this.mContext);	
		// initData is what assigns mPopView, so it must run before setContentView and before the
		// click listener is attached to that view.
		initData();
		setContentView(mPopView);
		mPopView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				dismiss();
				new BrandSecondGuideView(mContext, mContainer);
			}
		});
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        // Gravity 0 at offset 0,0 places the popup at the top-left of the container's window, so
        // the container must already be attached to a window.
        this.showAtLocation(mContainer, 0, 0, 0);
        
        
	}
	
	private void initData(){
		mPopView = mInflater.inflate(R.layout.brand_first_guide_view_layout, null);
		
	}
	
	
	
	
}
