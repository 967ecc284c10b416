/*
 * Hosts a CommodityStoreFragment that lists the stores for a brand and item passed in the intent,
 * under a header whose back button closes the screen. Each onStart records a page-view event for
 * the store list page, tagged with the brand id. A city picked in another screen comes back
 * through onActivityResult and is passed to the fragment.
 */
package com.drarotor.fashion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.drarotor.fashion.R;
import com.drarotor.fashion.utils.log.Cp;
import com.drarotor.fashion.widget.HeaderView;
import com.jalsalia.sdk.viplog.CpPage;

public class StoresActivity extends BaseActivity {
    private HeaderView mHeadView;
    private CommodityStoreFragment mStoreFragment;
    private String brandId;

    /**
     * REQUEST_CODE marks the city request, and CITY_CODE is the result code that carries a city
     * choice back.
     */
    public static final int REQUEST_CODE = 1000;
    public static final int CITY_CODE = 1001;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        brandId = intent.getStringExtra("BRAND_ID");
        String skuId = intent.getStringExtra("COMMODITY_ID");
        setContentView(R.layout.store_layout);
        mHeadView = (HeaderView)findViewById(R.id.stores_head);
        mHeadView.setListener(mHeaderListener);
        // The fragment gets its arguments through setmBundle before it is added to store_content,
        // with FROM_DETAIL set to true.
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        mStoreFragment = new CommodityStoreFragment();
        Bundle bundle = new Bundle();
        bundle.putString("BRAND_ID",brandId);
        bundle.putString("COMMODITY_ID",skuId);
        bundle.putBoolean("FROM_DETAIL",true);
        mStoreFragment.setmBundle(bundle);
        ft.add(R.id.store_content, mStoreFragment,"CommodityStoreFragment");
        ft.commit();
    }
    private HeaderView.OnHeaderClickListener mHeaderListener = new HeaderView.OnHeaderClickListener(){
        @Override
        public boolean onHeaderClicked(View view) {
            int tag = (Integer)view.getTag();
            switch(tag){
                case 0:
                    finish();
                    break;
            }
            return false;
        }
    } ;
    /**
     * Created on the first onStart and reused afterwards, with the brand id set again on each
     * entry.
     */
    private CpPage page_2;

    @Override
    public void onStart() {
        super.onStart();
        if(page_2 == null){
            page_2 = new CpPage(Cp.page.page_lux_store_list);
        }
        CpPage.property(page_2, brandId);
        CpPage.enter(page_2);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a REQUEST_CODE result with CITY_CODE reaches the fragment; when no data comes back,
        // the fragment gets a null city id and the nationwide label "全国".
        if(requestCode == REQUEST_CODE){
            switch(resultCode){
                case CITY_CODE:
                    if(data == null){
                        mStoreFragment.setCity(null,"全国");
                    }else{
                        String city_id = data.getStringExtra("CITY_ID");
                        String city_Name = data.getStringExtra("CITY_NAME");
                        mStoreFragment.setCity(city_id,city_Name);
                    }
                    break;
            }
        }
    }
}
