/*
 * Hosts a ClassifyFragment in frame_container under a HeaderView whose back, shopping bag and
 * title actions are handled here. ButterKnife.inject runs right after setContentView so headerView
 * is bound before listeners are attached. A tap on the relativeTitle view and header tag 5 both
 * forward to the listener set through setHeaderViewTitleListener. Until that listener is set,
 * title taps do nothing.
 */
package com.drarotor.fashion.ui;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.drarotor.fashion.R;
import com.drarotor.fashion.ui.shoppingbag.ShoppingbagActivity;
import com.drarotor.fashion.widget.HeaderView;

public class ClassifyCommoditiesActivity extends BaseActivity {
  
    @InjectView(R.id.headerView)
    HeaderView headerView;
    private ClassifyFragment classifyFragment;
    private MainActivity.HeaderViewTitleListener mTitleListener;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify_commodities);
        ButterKnife.inject(this);
        classifyFragment = new ClassifyFragment();
		// commitAllowingStateLoss lets the fragment swap go through even if state has already been
		// saved, at the cost of that change not being kept in the saved state.
		manager.beginTransaction().replace(R.id.frame_container, classifyFragment).commitAllowingStateLoss();
		headerView.setListener(mHeadListener);
		headerView.findViewById(R.id.relativeTitle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mTitleListener != null) {
					mTitleListener.onClick();
				}
			}
		});
    }
    
	private HeaderView.OnChildClickedListener mHeadListener = new HeaderView.OnChildClickedListener() {

		@Override
		public boolean OnChildClick(View v) {
			// Each header child's tag is read as an Integer, so a child without an integer tag
			// would fail the cast.
			int tag = (Integer) v.getTag();
			switch (tag) {
			case 0:
				//返回
				finish();
				break;
			case 1:
				//购物车
				ShoppingbagActivity.enter(ClassifyCommoditiesActivity.this, "3", 
						"3");
				break;
			case 5:
				if (mTitleListener != null) {
					mTitleListener.onClick();
				}
				break;
			default:
				break;
			}
			return false;
		}

	};
	
	public HeaderView getmHeadView() {
		return headerView;
	}
	/**
	 * Can be called at any time; each title tap reads the field as it is then, so a later call
	 * replaces the earlier listener.
	 */
	public void setHeaderViewTitleListener(MainActivity.HeaderViewTitleListener mTitleListener) {
		this.mTitleListener = mTitleListener;
	}
}
