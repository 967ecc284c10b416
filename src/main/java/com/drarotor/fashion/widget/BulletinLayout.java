/*
 * Renders an announcement bar from a BulletinEntity and hides itself when there is nothing new to
 * show. setBulletinData chooses visibility by comparing the entity's bulletin_id with the id
 * stored under KEY_BULLETIN_ID. The close icon writes the current id there, so a later
 * setBulletinData call with that same id keeps the bar hidden. Tapping the bar opens the
 * bulletin's url in WebActivity.
 */
package com.drarotor.fashion.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotor.fashion.R;
import com.drarotor.fashion.manager.model.result.BulletinEntity;
import com.drarotor.fashion.ui.WebActivity;
import com.drarotor.fashion.utils.PreferencesKeeper;
import com.drarotor.fashion.utils.StringUtil;

public class BulletinLayout extends LinearLayout implements View.OnClickListener{
	
	protected ImageView mBulletinCloseView;
	protected TextView mBulletinTitleView;
	protected LinearLayout mBulletinLayout;
	private BulletinEntity mBulletinEntity;
	protected Context mContext;
	
	public BulletinLayout(Context context) {
		this(context,null);
	}
	
	public BulletinLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;		
		init();		
	}
	
	protected void init(){
		this.setBackgroundColor(Color.BLACK);
		// The layout is inflated with no parent and then added with an explicit height from
		// bulletin_layout_height, so its height is set in code.
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_bulletin, null);		
		mBulletinLayout = (LinearLayout)view.findViewById(R.id.bulletin_container);		
		mBulletinTitleView = (TextView)view.findViewById(R.id.textview_bulletin);
		mBulletinCloseView = (ImageView)view.findViewById(R.id.bulletin_close_view);
		int bulletinHeight = (int)getResources().getDimension(R.dimen.bulletin_layout_height);
		this.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, bulletinHeight));
		
		mBulletinLayout.setOnClickListener(this);
		mBulletinCloseView.setOnClickListener(this);
	}
	
	public void setBulletinData(BulletinEntity data){
		mBulletinEntity = data;
		if (mBulletinEntity == null || TextUtils.isEmpty(mBulletinEntity.title)){
			setVisibility(View.GONE);
			return;
		}
		
		// When StringUtil.compare returns zero or less for this id against the stored one (the id
		// last closed), the bar is hidden.
		if(StringUtil.compare(data.bulletin_id, PreferencesKeeper.getData(getContext(), "KEY_BULLETIN_ID")) <= 0){
			setVisibility(View.GONE);
			return;
		}
		setVisibility(View.VISIBLE);
		
		if (mBulletinEntity.canClose()){
			mBulletinCloseView.setVisibility(View.VISIBLE);
		}else{
			mBulletinCloseView.setVisibility(View.GONE);
		}
		
		mBulletinTitleView.setText(mBulletinEntity.title);
		mBulletinTitleView.setSelected(true); //设置跑马灯
		updatePadding();
	}
	
	/**
	 * Left padding is always bulletin_layout_padding_left; the right side gets the same padding
	 * only while the close icon is gone.
	 */
	protected void updatePadding(){
		int padding = (int)getResources().getDimension(R.dimen.bulletin_layout_padding_left);
		int paddingRight = 0;
		if (View.GONE == mBulletinCloseView.getVisibility()){
			paddingRight = padding;
		}
		setPadding(padding, 0, paddingRight, 0);
	}
	
	@Override
	public void onClick(View v) {
		// Clicks arrive only from the two views registered in init. Both branches read
		// mBulletinEntity, which is non-null and has a title whenever setBulletinData has made the
		// bar visible.
		switch (v.getId()) {
		case R.id.bulletin_container:
			onBulletinClicked();
			break;
		case R.id.bulletin_close_view:
			//不再提醒该公告
			//设置缓存
			PreferencesKeeper.saveData(getContext(), "KEY_BULLETIN_ID", mBulletinEntity.bulletin_id);
			setVisibility(View.GONE);			
			break;
		default:
			break;
		}		
	}
	
	protected void onBulletinClicked(){
		String bulletinUrl = mBulletinEntity.url;		
		// Only http, https and drarotor links are opened. An empty link or any other scheme makes
		// the tap do nothing.
		if(!TextUtils.isEmpty(bulletinUrl)  &&
			    (bulletinUrl.startsWith("http://") || bulletinUrl.startsWith("https://") || bulletinUrl.startsWith("drarotor://"))){
		   WebActivity.enterByUrl(mContext, "", bulletinUrl, true);
		}
	}
	
}
