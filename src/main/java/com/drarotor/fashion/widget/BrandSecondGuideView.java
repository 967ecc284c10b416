/*
 * Shows the second, full-screen step of the brand guide as soon as it is constructed; the first
 * step's tap creates it. Only the dismiss button closes it on purpose, and that tap also stores
 * the boolean preference first_brand_list_showed as true.
 */
package com.drarotor.fashion.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.drarotor.fashion.R;
import com.drarotor.fashion.utils.PreferencesKeeper;

public class BrandSecondGuideView extends PopupWindow{

	private Context mContext;
	private LayoutInflater mInflater;
	private View mContainer;
	private View mPopView;
	private View dismissBtn;
	
	public BrandSecondGuideView(Context context, View container){
		super(context);
		mContext = context;
		mContainer = container;
		mInflater = LayoutInflater.from(mContext);
		// initData assigns both mPopView and dismissBtn, so it has to come before setContentView
		// and the listener registration.
		initData();
		setContentView(mPopView);
		dismissBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				BrandSecondGuideView.this.dismiss();
				// The flag is written only here, so closing the popup another way, such as with
				// the back key, leaves it unset.
				PreferencesKeeper.saveDataBoolean(mContext,
						"first_brand_list_showed", true);
			}
		});
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.showAtLocation(mContainer, 0, 0, 0);
	}
	
	private void initData(){
		mPopView = mInflater.inflate(R.layout.brand_second_guide_view_layout, null);
		dismissBtn = mPopView.findViewById(R.id.dismiss_btn);
		
	}
}
