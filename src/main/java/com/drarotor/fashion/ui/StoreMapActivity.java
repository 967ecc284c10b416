/*
 * Shows stores passed in the launching intent as markers on an AMap 2D map, with one store
 * highlighted in red and its address, phone and opening time shown in a detail panel. onCreate
 * reads the intent, binds the views, builds the markers through addMarks, fills the panel for the
 * starting index and sends an asynchronous reverse-geocode request for that store's point.
 * onMarkerClick moves the highlight and the panel to the tapped store and updates mCurIndex, which
 * both methods share. When the geocode result reports success with a formatted address,
 * onRegeocodeSearched zooms the camera to the starting store, and the activity's lifecycle
 * callbacks are passed on to the MapView.
 */
package com.drarotor.fashion.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.drarotor.fashion.R;
import com.drarotor.fashion.entity.ShopInformationEntity;
import com.drarotor.fashion.utils.AMapUtil;
import com.drarotor.fashion.widget.HeaderView;

import java.util.ArrayList;

public class StoreMapActivity extends BaseActivity implements View.OnClickListener,AMap.OnMarkerClickListener, AMap.OnMapLoadedListener,GeocodeSearch.OnGeocodeSearchListener {
    private ArrayList<ShopInformationEntity> mShopInfo;
    private MapView mapView;
    private HeaderView mHeaderView;
    private TextView mCallView,mTimeView;
    private AMap aMap;
    /**
     * One marker per store, in the same order as mShopInfo, so a marker's array index is its
     * store's list index; the user-location marker is not kept here.
     */
    private Marker[] addressMarkers;
    /**
     * The user's own position from the MY_LOCATION extra; it stays null when the extra is absent,
     * and then no blue marker is drawn.
     */
    private LatLng latLonPoint;
    /**
     * Index into mShopInfo of the store shown in the panel and drawn with the red icon; it
     * defaults to 0 when the STORE_MAP_CURRENT extra is missing.
     */
    private int mCurIndex;
    private LinearLayout mDetailCont,mNameCont,mCallCont,mTimeCont;
    private TextView mNameView;
    private GeocodeSearch geocoderSearch;
    /**
     * Position of the starting store, kept so the reverse-geocode callback can centre the camera
     * on it.
     */
    private LatLonPoint mCurPoint;

    /**
     * Store positions in list order, filled by addMarks.
     */
    private ArrayList<LatLng>mLatLngs = new ArrayList<LatLng>();
    private HeaderView.OnHeaderClickListener mHeadListener  = new HeaderView.OnHeaderClickListener(){
        @Override
        public boolean onHeaderClicked(View view) {
            // The tag of the tapped header button picks the action: tag 0 closes the screen, and
            // other tags do nothing.
            int tag = (Integer)view.getTag();
            switch(tag){
                case 0:
                    finish();
                    break;
            }
            return false;
        }
    } ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mShopInfo = intent.getParcelableArrayListExtra("STORE_MAP_ITEM");
        mCurIndex = intent.getIntExtra("STORE_MAP_CURRENT",0);
        // Index 0 is read as latitude and index 1 as longitude, so the array must hold at least
        // two values.
        double[] address = intent.getDoubleArrayExtra("MY_LOCATION");
        if(address != null){
            latLonPoint = new LatLng(address[0],address[1]);
        }

        setContentView(R.layout.store_map_layout);
        mapView = (MapView) findViewById(R.id.store_map);
        // The MapView has to receive onCreate with the saved state before getMap is called on it.
        mapView.onCreate(savedInstanceState);
        mHeaderView = (HeaderView) findViewById(R.id.store_head);
        mDetailCont = (LinearLayout) findViewById(R.id.store_map_detail);
        mNameCont = (LinearLayout) findViewById(R.id.store_name_cont);
        mCallCont = (LinearLayout) findViewById(R.id.store_number_cont);
        mTimeCont = (LinearLayout) findViewById(R.id.store_time_cont);
        mNameView = (TextView) findViewById(R.id.store_name);
        mCallView = (TextView) findViewById(R.id.store_number);
        mTimeView = (TextView) findViewById(R.id.store_time);
        mNameCont.setOnClickListener(this);
        mCallCont.setOnClickListener(this);
        mTimeCont.setOnClickListener(this);
        mHeaderView.setListener(mHeadListener);
        // aMap is null on every fresh onCreate, so markers are added once per activity instance,
        // after both map listeners are set.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnMarkerClickListener(this);
            aMap.setOnMapLoadedListener(this);
            addMarks();
        }
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        // With a null or empty store list, the header and panel keep their layout defaults and no
        // geocode request is sent.
        if(mShopInfo != null && mShopInfo.size()>0){
            ShopInformationEntity entity = mShopInfo.get(mCurIndex);
            mHeaderView.setHeader(0, entity.getShop_name(),0,null);
            mNameView.setText(entity.getAddress());
            mCallView.setText(entity.getTelephone());
            mTimeView.setText(entity.getOpened_time());
            mCurPoint = new LatLonPoint(entity.getLatitude(),entity.getLongitude());
            // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
            RegeocodeQuery query = new RegeocodeQuery(mCurPoint, 500,
                    GeocodeSearch.AMAP);
            // The answer arrives later in onRegeocodeSearched, which only moves the camera, so a
            // failed request leaves the map at its default view.
            geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
        }
    }

    /**
     * Adds a black-icon marker for each store and records its position, then switches the marker
     * at mCurIndex to the red icon; last, it adds a draggable blue default marker for the user's
     * location when one was given.
     */
    private void addMarks(){
        if(mShopInfo != null){
            addressMarkers = new Marker[mShopInfo.size()];
            for(int i= 0;i<mShopInfo.size();i++){
                ShopInformationEntity entity = mShopInfo.get(i);
                LatLng latlng = new LatLng(entity.getLatitude(),entity.getLongitude());
                MarkerOptions markerOption = new MarkerOptions();
                // Anchor 0.2, 0.2 puts the map point a fifth of the way across and down the icon,
                // not at its centre.
                markerOption.anchor(0.2f, 0.2f)
                        .position(latlng)
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactoryInstrumentation.decodeResource(
                                getResources(), R.drawable.icon_map_location_black)))
                        .title(entity.getShop_name()).snippet(entity.getClose_time());
                addressMarkers[i] = aMap.addMarker(markerOption);
                mLatLngs.add(latlng);
            }
            // Skips the highlight when the list is empty, so an empty list adds no red marker.
            if(addressMarkers.length > 0){
                addressMarkers[mCurIndex].setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactoryInstrumentation.decodeResource(
                        getResources(), R.drawable.icon_map_location_red)));
            }
        }
        if(latLonPoint != null){
            aMap.addMarker(new MarkerOptions().
                    position(latLonPoint).
                    icon(BitmapDescriptorFactory.
                            defaultMarker(BitmapDescriptorFactory.HUE_BLUE)).
                    draggable(true));
        }
    }

    /**
     * Finds the tapped marker by comparing its position with each store marker in turn, so two
     * stores at the same coordinates resolve to the lower index. Tapping the user marker shows a
     * "current location" toast, and a marker that matches no store changes nothing. Otherwise the
     * old highlight turns black, the new one red, the panel is refilled and mCurIndex is updated.
     * Returning false means the event is not consumed.
     */
    @Override
    public boolean onMarkerClick(Marker arg0){
        int pos = -1;
        for(int i = 0;addressMarkers != null && i<addressMarkers.length;i++){
            if(addressMarkers[i].getPosition().equals(arg0.getPosition())){
                pos = i;
                break;
            }
        }
        if(latLonPoint != null && latLonPoint.equals(arg0.getPosition())){
            Toast.makeText(this,"当前位置",Toast.LENGTH_SHORT).show();
        }
        if(pos < 0){
            return false;
        }
        // The old icon is reset before the new one is set, so tapping the marker that is already
        // highlighted leaves it red.
        addressMarkers[mCurIndex].setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactoryInstrumentation.decodeResource(
                getResources(), R.drawable.icon_map_location_black)));
        addressMarkers[pos].setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactoryInstrumentation.decodeResource(
                getResources(), R.drawable.icon_map_location_red)));
        ShopInformationEntity entity = mShopInfo.get(pos);
        mHeaderView.setHeader(0, entity.getShop_name(),0,null);
        mNameView.setText(entity.getAddress());
        mCallView.setText(entity.getTelephone());
        mTimeView.setText(entity.getOpened_time());
        mCurIndex = pos;
        return false;
    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Only the phone row reacts: it opens the dialer filled in with the number currently shown,
     * which follows the store last chosen by a marker tap. The name and time rows have this
     * listener but match no case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.store_number_cont:
                if(mShopInfo != null){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:"+mCallView.getText().toString()));
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(final RegeocodeResult result, int rCode) {
        // rCode 0 is taken as success; the camera then zooms to mCurPoint at level 15 only when a
        // formatted address came back, and the address text itself is not used.
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
               aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                       AMapUtil.convertToLatLng(mCurPoint), 15));
            }
        }
    }
}
