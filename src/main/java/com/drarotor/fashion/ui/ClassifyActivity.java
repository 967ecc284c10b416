/*
 * Screen that hosts a ClassifyFragment and forwards its header clicks to it. After the layout is
 * set and the views are bound, the fragment is put into frame_container and the header gets a
 * listener that acts on each clicked view's Integer tag. Title taps, both through tag 5 and
 * through the relativeTitle view, go to the title listener that the fragment installs through
 * setHeaderViewTitleListener while attaching.
 */
package com.drarotor.fashion.ui;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.synerel.sdk.cart.Cart;
import com.drarotor.fashion.R;
import com.drarotor.fashion.widget.HeaderView;

public class ClassifyActivity extends BaseActivity {

    @InjectView(R.id.headerView)
    HeaderView headerView;

    private ClassifyFragment classifyFragment;

    private MainActivity.HeaderViewTitleListener mTitleListener;

    private HeaderView.OnHeaderClickListener mHeadListener = new HeaderView.OnHeaderClickListener() {

        @Override
        public boolean onHeaderClicked(View v) {
            // The tag must be an Integer or the cast throws; tags other than 0, 1 and 5 do
            // nothing.
            int id = (Integer) v.getTag();
            switch (id) {
                case 0:
                    ClassifyActivity.this.finish();
                    break;
                case 1:
                    Cart.enterCart(ClassifyActivity.this);
                    break;
                case 5:
                    // Stays null until a fragment registers itself, so a title tap before that is
                    // ignored.
                    if (mTitleListener != null) {
                        mTitleListener.onClick();
                    }
                    break;
            }
            return false;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_classify_commodities);
        ButterKnife.inject(this);
        classifyFragment = new ClassifyFragment();
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved.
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

    public HeaderView getmHeadView() {
        return headerView;
    }

    public void setHeaderViewTitleListener(MainActivity.HeaderViewTitleListener listener) {
        this.mTitleListener = listener;
    }

}
