/*
 * Tests the store list, the city picker and the store map. The location comes from the "location"
 * system property set in setUp. The list opens for brand 101 and commodity 20001 and is read row
 * by row through shopNames. The picker is started from the intent the list asked for, and its
 * answer is fed back with receiveResult. The map screen is built by hand so paceCamera can hook
 * its camera before start-up.
 */
package com.drarotor.fashion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.MapsInitializer;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.drarotor.fashion.R;
import com.drarotor.fashion.entity.ShopInformationEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import host.Host;
import host.HostRunner;
import standin.StandIn;

/** Stores host with its shop list, the city picker and the store map. */
@RunWith(HostRunner.class)
public class StoresActivityTest {

    @Before
    public void setUp() {
        StandIn.get().reset();
        // The map library's own switch: no tiles or key check from the AMap servers.
        MapsInitializer.setNetworkEnable(false);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is reported enabled so the screens go on to use the location set in the property
        // below.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The fields are latitude, longitude, city and address; the city is the one the list is
        // expected to show first.
        System.setProperty("location", "31.2200,121.4600,上海,上海市黄浦区淮海中路");
    }

    @After
    public void tearDown() {
        // A system property outlives the test, so it is cleared to keep it from reaching later
        // tests.
        System.clearProperty("location");
    }

    @Test
    public void storesOfASkuNearestFirst() {
        Activity stores = start();

        assertEquals("上海", ((TextView) stores.findViewById(R.id.store_city)).getText().toString());
        // Shops come nearest first from the set point, so the two shops in the set city lead and
        // the one elsewhere is last.
        assertEquals(List.of("奥蕾尔 淮海中路店", "科维纳 德基广场店", "奥蕾尔 国贸店"), shopNames(stores));
    }

    @Test
    public void cityPickerGroupsCitiesByLetterAndNarrowsTheList() {
        Activity stores = start();
        stores.findViewById(R.id.store_city_cont).performClick();
        ShadowActivity.IntentForResult request = shadowOf(stores).getNextStartedActivityForResult();
        assertEquals(CityOptionActivity.class.getName(), request.intent.getComponent().getClassName());
        Activity picker = Host.start(request.intent, 1000);
        ExpandableListView list = picker.findViewById(R.id.city_option_list);
        ExpandableListAdapter cities = list.getExpandableListAdapter();
        // Each group header is built from the adapter and its parent_tv text read, giving the
        // letters in group order.
        assertEquals(List.of("B", "N", "S"), List.of(cities.getGroupView(0, true, null, list), cities.getGroupView(1, true, null, list),
                cities.getGroupView(2, true, null, list)).stream().map(v -> ((TextView) v.findViewById(R.id.parent_tv)).getText().toString()).toList());

        list.performItemClick(null, 1, 0);
        // The picker answers with result code 1001 and the chosen city's id in CITY_ID.
        assertEquals(1001, shadowOf(picker).getResultCode());
        assertEquals("110100", shadowOf(picker).getResultIntent().getStringExtra("CITY_ID"));
        // Robolectric does not pass results between activities, so the picker's code and intent
        // are handed to the list by hand.
        shadowOf(stores).receiveResult(request.intent, 1001, shadowOf(picker).getResultIntent());
        Host.settle(500);

        assertEquals("北京", ((TextView) stores.findViewById(R.id.store_city)).getText().toString());
        assertEquals(List.of("奥蕾尔 国贸店"), shopNames(stores));

        Activity again = Host.start(request.intent, 1000);
        again.findViewById(R.id.city_option_all).performClick();
        // Choosing all sets no result intent, and the list then shows the nationwide label with
        // all three shops.
        assertNull(shadowOf(again).getResultIntent());
        shadowOf(stores).receiveResult(request.intent, shadowOf(again).getResultCode(), null);
        Host.settle(500);
        assertEquals("全国", ((TextView) stores.findViewById(R.id.store_city)).getText().toString());
        assertEquals(3, shopNames(stores).size());
    }

    @Test
    public void storeMapShowsTheShopTappedAndCallsIt() {
        Activity stores = start();
        ListView list = stores.findViewById(R.id.store_list);
        // Position 2 is the last shop in nearest-first order, and its map intent is then read off
        // the list screen.
        list.performItemClick(null, 2, 2);
        ActivityController<StoreMapActivity> controller =
                Robolectric.buildActivity(StoreMapActivity.class, shadowOf(stores).getNextStartedActivity());
        // A one-slot array lets the listener set a flag the test can read from outside the lambda.
        boolean[] moved = {false};
        // queued before the screen starts: it runs right after onCreate, before the geocoder's answer
        new Handler(Looper.getMainLooper()).post(() -> paceCamera(map(controller.get()), moved));
        Activity map = controller.setup().get();

        assertEquals("奥蕾尔 国贸店", ((TextView) map.findViewById(R.id.centertxt)).getText().toString());
        assertEquals("朝阳区建国门外大街1号国贸商城2层", ((TextView) map.findViewById(R.id.store_name)).getText().toString());
        assertEquals("10:00-21:30", ((TextView) map.findViewById(R.id.store_time)).getText().toString());
        AMap aMap = map(map);
        // The geocoder found the shop, so the camera went to it.
        Host.await(() -> moved[0]);
        // Both sides are rounded to four decimals, since the camera's end point can differ in
        // later digits.
        assertEquals(new LatLng(39.9087, 116.4605), round(aMap.getCameraPosition().target));

        // A tap on the Nanjing shop's marker, as the map hands it to its listener.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(32.0428, 118.7844), 15));
        Host.settle(200);
        ((StoreMapActivity) map).onMarkerClick(aMap.getMapScreenMarkers().get(0));
        assertEquals("科维纳 德基广场店", ((TextView) map.findViewById(R.id.centertxt)).getText().toString());

        map.findViewById(R.id.store_number_cont).performClick();
        Intent dial = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Tapping the number opens the dialer with the shop's phone, not a direct call.
        assertEquals("tel:025-84701008", dial.getDataString());
    }

    @Test
    public void storeMapWithNoShopsOpensEmpty() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreMapActivity.class)
                .putParcelableArrayListExtra("STORE_MAP_ITEM", new ArrayList<ShopInformationEntity>());
        // An empty shop list must still open the map, keep it running and leave the name blank.
        Activity map = Host.start(intent, 300);
        assertFalse(map.isFinishing());
        assertEquals("", ((TextView) map.findViewById(R.id.store_name)).getText().toString());
    }

    private static Activity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoresActivity.class)
                .putExtra("BRAND_ID", "101").putExtra("COMMODITY_ID", "20001");
        return Host.start(intent, 1000);
    }

    static List<String> shopNames(Activity activity) {
        ListView list = activity.findViewById(R.id.store_list);
        ListAdapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built afresh with no convertView, so names are read even for rows never
            // laid out.
            out.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.store_item_name)).getText().toString());
        }
        return out;
    }

    private static AMap map(Activity activity) {
        return ((MapView) activity.findViewById(R.id.store_map)).getMap();
    }

    /**
     * The map moves its camera in 10 ms frames on the main looper, each by the real time since the
     * one before, and stops after 50 frames wherever it is. Run back to back by the test's looper
     * (nothing is drawn between them, as on a phone), the frames can leave the camera short of its
     * target; this gives each frame 10 ms more, until the move has ended (moved[0]).
     */
    private static void paceCamera(AMap aMap, boolean[] moved) {
        Handler main = new Handler(Looper.getMainLooper());
        long[] until = {0};
        Runnable pause = new Runnable() {
            @Override
            public void run() {
                // While the deadline holds, each run sleeps 10 ms and reposts itself, sitting
                // between the map's frames on the main queue and giving each frame that much more
                // real time.
                if (System.currentTimeMillis() < until[0]) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    main.post(this);
                }
            }
        };
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                // Only the first change of a move starts the loop; until[0] == 0 marks that no
                // loop is running, so later changes post no extra copies.
                if (until[0] == 0) {
                    // The 5000 ms cap ends the loop even if the move never reports that it
                    // finished.
                    until[0] = System.currentTimeMillis() + 5000;
                    main.post(pause);
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                // Zeroing until[0] stops the loop at its next run and lets a later move start a
                // fresh one.
                until[0] = 0;
                moved[0] = true;
            }
        });
    }

    private static LatLng round(LatLng p) {
        // Example: 39.90871 times 1e4 rounds to 399087, which divided by 1e4 gives 39.9087.
        return new LatLng(Math.round(p.latitude * 1e4) / 1e4, Math.round(p.longitude * 1e4) / 1e4);
    }
}
