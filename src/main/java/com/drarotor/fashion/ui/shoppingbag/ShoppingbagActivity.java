/*
 * Screen that hosts the shopping-bag fragment under a header bar. onCreate binds the header and
 * reuses a fragment already in onlineFragmentLayout, adding a new one only when none exists, so a
 * recreated activity does not stack a second copy. Header clicks are dispatched by the clicked
 * view's Integer tag. onStart reports a page visit each time the activity becomes visible, and
 * also reports an event when a property extra was passed.
 */
package com.drarotor.fashion.ui.shoppingbag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.drarotor.fashion.R;
import com.drarotor.fashion.ui.BaseActivity;
import com.drarotor.fashion.utils.StringUtil;
import com.drarotor.fashion.utils.log.Cp;
import com.drarotor.fashion.widget.HeaderView;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;

public class ShoppingbagActivity extends BaseActivity{

    @InjectView(R.id.headerView)
    HeaderView headerView;

    public ShoppingbagOnlineFragment onlineFragment;
    private String mParentPage;
    private String propertyShoppingbag;
    private CpPage page;
    private CpEvent shoppingbagEvent;
    private HeaderView.OnHeaderClickListener mHeadListener = new HeaderView.OnHeaderClickListener() {
        @Override
        public boolean onHeaderClicked(View v) {
            
            boolean consume = false;

            // Each clickable header view must carry an Integer tag; a missing tag would fail when
            // it is unboxed here. Tag 0 closes the screen and tag 3 is forwarded to the fragment.
            int index = (Integer)v.getTag();
            switch(index){
                case 0:
                    ShoppingbagActivity.this.finish();
                    break;

                case 3:
                	onlineFragment.headRightOnClick();
                    break;

                default:
                    break;
            }
            // No branch sets consume, so every click is reported as not consumed.
            return consume;
        }
    };

    public static void enter(Activity activity){
        Intent intent = new Intent(activity, ShoppingbagActivity.class);
        activity.startActivity(intent);
    }
    /**
     * The two extras are read back under the same keys in onStart. Only this overload plays the
     * slide transition.
     */
    public static void enter(Activity activity,String parentPage,String propertyShoppingbag){
        Intent intent = new Intent(activity, ShoppingbagActivity.class);
        intent.putExtra("PARENT_PAGE_SHOPPINGBAG", parentPage);
        intent.putExtra("PROPERTY_SHOPPINGBAG", propertyShoppingbag);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.shoppingbag_new);
        ButterKnife.inject(this);
        headerView.setListener(mHeadListener);

        onlineFragment = (ShoppingbagOnlineFragment) manager.findFragmentById(R.id.onlineFragmentLayout);
        if (onlineFragment == null) {
            FragmentTransaction transaction = manager.beginTransaction();
            onlineFragment = new ShoppingbagOnlineFragment();
            transaction.add(R.id.onlineFragmentLayout, onlineFragment);
            transaction.commit();
        }
    }

    @Override
	public void onStart() {
		super.onStart();

        // The page object is created once and reused for each later onStart.
        if(page==null){
        	page = new CpPage(Cp.page.page_lux_cart);
        }

        Intent intent = getIntent();
        mParentPage = intent.getStringExtra("PARENT_PAGE_SHOPPINGBAG");
        propertyShoppingbag=intent.getStringExtra("PROPERTY_SHOPPINGBAG");

		CpPage.parent(page, mParentPage);
		CpPage.enter(page);

		// The event is sent only when the property extra is non-empty; start and end are called
		// back to back on the same reused event.
		if(!StringUtil.isEmpty(propertyShoppingbag)){

			if(shoppingbagEvent==null){
				shoppingbagEvent=new CpEvent(Cp.event.active_lux_cart);
			}

			CpEvent.property(shoppingbagEvent, propertyShoppingbag);
			CpEvent.start(shoppingbagEvent);
			CpEvent.end(shoppingbagEvent);
		}
    }

    public HeaderView getHeaderView() {
        return headerView;
    }

}
