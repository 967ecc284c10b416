/*
 * Shows the stores for a brand, or the stores that carry one SKU when opened from a detail page,
 * filtered by a chosen city, by an AMap location fix, or not at all. The first load runs once,
 * either when the activity is created (detail path) or when the fragment first becomes visible
 * (otherwise). queryData then prompts to enable GPS, asks AMap for a fix, or queries straight
 * away. Every path ends in getShopList, which fills the shared mShopList read by the adapter and
 * the map click. setmBundle must be called before onCreateView, or no arguments are read.
 */
package com.drarotor.fashion.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.business.CheckSkuRequest;
import com.drarotor.fashion.business.CheckSkuResponse;
import com.drarotor.fashion.business.ShopInformationResponse;
import com.drarotor.fashion.business.ShopListRequest;
import com.drarotor.fashion.entity.ShopInformationEntity;
import com.drarotor.fashion.utils.AddressData;
import com.drarotor.fashion.utils.log.Cp;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;
import com.jalsalia.sdk.viplog.LogConfig;

import java.util.ArrayList;

public class CommodityStoreFragment extends Fragment implements View.OnClickListener, AMapLocationListener {

    /**
     * Ensures the initial query runs only once; resetData sets it back to true so the next
     * visibility reloads.
     */
    private boolean isFirstEnter = true;

    /**
     * The picker is started through the host activity's startActivityForResult, so the activity's
     * onActivityResult receives this code, not this fragment's.
     */
    public final static int REQUEST_CODE = 1000;

    private RelativeLayout mCityCont;

    private TextView mCityView;

    private TextView mNotifyView;

    private ListView mListView;

    private RequestQueue mRequestQueue;

    private BaseActivity mBaseActivity;

    private ArrayList<ShopInformationEntity> mShopList;

    private String mBrandId;

    private String mSkuId;

    private Bundle mBundle;

    private CpPage page_2;

    private LocationManagerProxy mLocationManagerProxy;

    private LocationManager locationManager;

    /**
     * GPS state taken at attach time and compared in onResume to detect that the user switched GPS
     * on in settings.
     */
    private boolean isGpsEnable = false;

    private boolean isFromDetail = false;

    /**
     * Latitude and longitude of 0.0 mean no fix; the coordinate filter is used only when both are
     * non-zero.
     */
    private double latitude;

    private double longitude;

    /**
     * An empty id means no city filter. A non-empty id takes precedence over coordinates in both
     * request builders.
     */
    private String mCityId = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, otherwise this cast throws ClassCastException.
        mBaseActivity = ((BaseActivity) activity);
        locationManager = (LocationManager) mBaseActivity.getSystemService(Context.LOCATION_SERVICE);
        isGpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.store_list_layout, null);
        // Arguments come from the field set by setmBundle, not from getArguments; with no bundle,
        // brand and SKU stay null and the brand path is used.
        Bundle bundle = getmBundle();
        if (bundle != null) {
            mBrandId = bundle.getString("BRAND_ID");
            isFromDetail = bundle.getBoolean("FROM_DETAIL");
            mSkuId = bundle.getString("COMMODITY_ID");
        }

        mCityCont = (RelativeLayout) rootView.findViewById(R.id.store_city_cont);
        mCityView = (TextView) rootView.findViewById(R.id.store_city);
        mNotifyView = (TextView) rootView.findViewById(R.id.no_commodity_text);
        mListView = (ListView) rootView.findViewById(R.id.store_list);

        mCityCont.setOnClickListener(this);
        // The adapter is attached before any data exists; getCount reports 0 while mShopList is
        // null.
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(onItemListener);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The queue must be set before queryData, because every query path ends in
        // mRequestQueue.add.
        mRequestQueue = VfashionApplication.get().getRequestQueue();
        // The detail path loads as soon as the activity exists instead of waiting for a visibility
        // hint.
        if (isFromDetail && isFirstEnter) {
            queryData();
            isFirstEnter = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The non-detail path defers loading until the fragment is first shown to the user.
        if (isVisibleToUser && isFirstEnter && !isFromDetail) {
            queryData();
            isFirstEnter = false;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a false-to-true change starts a new location request, such as after returning from
        // the settings screen opened by showGpsDialog.
        boolean isEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isGpsEnable && isEnable) {
            isGpsEnable = true;
            getLocation();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The page object is created once and reused across start/stop cycles.
        if (page_2 == null)
            page_2 = new CpPage(Cp.page.page_lux_store_list);
        CpPage.property(page_2, mBrandId);
        CpPage.enter(page_2);
    }

    @Override
    public void onStop() {
        CpPage.leave(page_2);
        super.onStop();
    }

    private void queryData() {
        // Three cases. GPS off and never prompted shows the dialog. GPS on gets a location first.
        // GPS off but already prompted queries without location.
        boolean isNotified = VfashionApplication.getAppCache().IsGpsNotify();
        if (!isGpsEnable && !isNotified) {
            showGpsDialog();
        } else if (isGpsEnable) {
            getLocation();
        } else {
            getShopList();
        }
    }

    private void getShopList() {
        if (isFromDetail) {
            checkSku();
        } else {
            Response.Listener<ShopInformationResponse> listener = new Response.Listener<ShopInformationResponse>() {
                @Override
                public void onResponse(ShopInformationResponse response) {
                    if (response != null) {
                        mShopList = response.getShops();
                        mAdapter.notifyDataSetChanged();
                        mBaseActivity.dismissProgressDialog();
                        // The city label is taken from the first shop only for a filtered query,
                        // so an unfiltered result keeps the current label.
                        if (mShopList != null && mShopList.size() > 0 && (!TextUtils.isEmpty(mCityId) || longitude != 0.0 && latitude != 0.0)) {
                            mCityView.setText(mShopList.get(0).getCityName());
                        }
                        if (mShopList == null || mShopList.size() == 0) {
                            // An empty unfiltered result hides the city picker here. The SKU path in
                            // checkSku leaves it visible.
                            if (TextUtils.isEmpty(mCityId) && (longitude == 0.0 || latitude == 0.0)) {
                                mCityCont.setVisibility(View.GONE);
                            }
                            mNotifyView.setVisibility(View.VISIBLE);
                        } else {
                            mCityCont.setVisibility(View.VISIBLE);
                            mNotifyView.setVisibility(View.GONE);
                        }
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    if (error != null) {
                        mBaseActivity.dismissProgressDialog();
                        Toast.makeText(mBaseActivity, error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            };
            ShopListRequest request;
            // Filter precedence: city id, then coordinates, then brand only. For example, mCityId
            // "" with latitude 31.2 and longitude 121.5 builds the coordinate request.
            if (!TextUtils.isEmpty(mCityId)) {
                request = new ShopListRequest(mCityId, mBrandId, listener, errorListener);
            } else if (longitude != 0.0 && latitude != 0.0) {
                request = new ShopListRequest(mBrandId, longitude, latitude, listener, errorListener);
            } else {
                request = new ShopListRequest(mBrandId, listener, errorListener);
            }
            mRequestQueue.add(request);
        }
    }

    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // A null list counts as empty, which covers the time before the first response and
            // after resetData.
            return mShopList == null ? 0 : mShopList.size();
        }

        @Override
        public Object getItem(int position) {
            // The position is returned instead of the entity; getView reads mShopList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A holder is created only when a row is inflated; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.store_item, null);
                Holder holder = new Holder();
                holder.name = (TextView) convertView.findViewById(R.id.store_item_name);
                holder.address = (TextView) convertView.findViewById(R.id.store_item_address);
                convertView.setTag(holder);
            }
            Holder holder = (Holder) convertView.getTag();
            // This relies on notifyDataSetChanged being called after every replacement of
            // mShopList, so counts and positions stay in step.
            ShopInformationEntity entity = mShopList.get(position);
            holder.name.setText(entity.getShop_name());
            holder.address.setText(entity.getAddress());

            return convertView;
        }

        class Holder {
            TextView name;

            TextView address;
        }
    };

    private void checkSku() {
        Response.Listener<CheckSkuResponse> listener = new Response.Listener<CheckSkuResponse>() {
            @Override
            public void onResponse(CheckSkuResponse response) {
                if (response != null) {
                    // The SKU result replaces the shared list, so the adapter and the map click
                    // read it the same way as a store list.
                    mShopList = response.getCheckSkuEntityList();
                    mAdapter.notifyDataSetChanged();
                    mBaseActivity.dismissProgressDialog();
                    if (mShopList == null || mShopList.size() == 0) {
                        mNotifyView.setVisibility(View.VISIBLE);
                    } else {
                        mNotifyView.setVisibility(View.GONE);
                    }
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) mBaseActivity.dismissProgressDialog();
            }
        };
        CheckSkuRequest skuRequest;
        // Same precedence as the brand path (city id, coordinates, none), keyed by the SKU id.
        if (!TextUtils.isEmpty(mCityId)) {
            skuRequest = new CheckSkuRequest(mSkuId, mCityId, listener, errorListener);
        } else if (longitude != 0.0 && latitude != 0.0) {
            skuRequest = new CheckSkuRequest(mSkuId, longitude, latitude, listener, errorListener);
        } else {

            skuRequest = new CheckSkuRequest(mSkuId, listener, errorListener);
        }
        mRequestQueue.add(skuRequest);
    }

    private AdapterView.OnItemClickListener onItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getActivity(), StoreMapActivity.class);
            // The map receives the whole list and the tapped index. MY_LOCATION is ordered
            // latitude then longitude and is 0.0, 0.0 when no fix was obtained.
            intent.putParcelableArrayListExtra("STORE_MAP_ITEM", mShopList);
            intent.putExtra("STORE_MAP_CURRENT", position);
            intent.putExtra("MY_LOCATION", new double[] {
                    latitude, longitude
            });
            CpEvent.trig(Cp.event.active_lux_goods_detail_map, mSkuId);
            getActivity().startActivity(intent);
        }
    };


    private void showGpsDialog() {
        // Confirm opens the system location settings, and onResume later notices the enabled
        // provider. Cancel loads without location. Closing the dialog does nothing, so no query
        // runs.
        mBaseActivity.showConfirmDialog(getString(R.string.open_gps_notify), new BaseActivity.AlertDialogFragment.DialogListener() {
            @Override
            public void onClosed() {
            }

            @Override
            public void confrim() {
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void cancel() {
                getShopList();
            }
        });
        // The flag is set as soon as the dialog is shown, whatever the user picks, so later
        // queryData calls skip the prompt and go straight to getShopList.
        VfashionApplication.getAppCache().setGpsNotify(true);
    }

    private void stopLocation() {
        // The null check lets this run repeatedly, from getLocation, the location callback and
        // onDestroy, without failing.
        if (mLocationManagerProxy != null) {
            mLocationManagerProxy.removeUpdates(this);
            mLocationManagerProxy.destroy();
            mLocationManagerProxy = null;
        }
    }

    @Override
    public void onDestroy() {
        stopLocation();
        super.onDestroy();
    }

    public void getLocation() {
        // Any earlier proxy is released first so only one location listener is registered at a
        // time.
        stopLocation();
        mLocationManagerProxy = LocationManagerProxy.getInstance(getActivity());
        mLocationManagerProxy.requestLocationData("lbs", -1, 15, this);
        // The progress dialog is dismissed in the response or error listeners of the query that
        // onLocationChanged starts.
        mBaseActivity.showProgressDialog(getString(R.string.wait_moment));
    }

    public void setCity(String cityId, String cityName) {
        // A null id means no city filter: the coordinates are cleared so getShopList falls through
        // to the unfiltered request, and a fixed label is shown unless cityName replaces it.
        if (cityId == null) {
            longitude = 0.0;
            latitude = 0.0;
            mCityView.setText("全国");
        }
        mCityId = cityId;
        if (cityName != null) mCityView.setText(cityName);
        getShopList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.store_city_cont:
                Intent intent = new Intent(getActivity(), CityOptionActivity.class);
                intent.putExtra("BRAND_ID", mBrandId);
                if (isFromDetail) intent.putExtra("SKU", mSkuId);
                getActivity().startActivityForResult(intent, REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * Required by the listener interface; only the AMapLocation callback below acts on fixes.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A single fix is enough, so updates stop at once. getShopList runs even when locating
        // failed, using the city or unfiltered request instead.
        stopLocation();
        // Error code 0 is the only case treated as a valid fix; otherwise the coordinates keep
        // their earlier values.
        if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
            latitude = amapLocation.getLatitude();
            longitude = amapLocation.getLongitude();
            String locate = amapLocation.getCity();
            if (!TextUtils.isEmpty(locate)) mCityView.setText(locate);
            // The id derived from the address is used only for logging; mCityId is left unchanged,
            // so the query still filters by coordinates.
            String city = AddressData.getCityId(amapLocation.getAddress());
            LogConfig.self().setProvinceID(city);
        }
        getShopList();
    }

    public Bundle getmBundle() {
        return mBundle;
    }

    public void setmBundle(Bundle mBundle) {
        this.mBundle = mBundle;
    }

    public void resetData() {
        // The bundle must have been set, or this throws NullPointerException. Only the brand is
        // re-read; SKU id, detail flag and stored coordinates are kept, so the next query can
        // still filter by location.
        mBrandId = getmBundle().getString("BRAND_ID");
        mCityId = "";
        isFirstEnter = true;
        mShopList = null;
        // Clearing the list and notifying empties the visible rows until the reload that
        // isFirstEnter now allows.
        mAdapter.notifyDataSetChanged();
    }
}
