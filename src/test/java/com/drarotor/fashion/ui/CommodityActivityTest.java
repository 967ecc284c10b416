/*
 * Covers the brand page CommodityActivity and the CommodityGridFragment goods grid, both served by
 * StandIn after a reset. setUp enables the GPS provider and puts a location into a system
 * property, and tearDown clears that property so later tests don't see it. The first test checks
 * the bulletin, the goods grid and its tap to the detail, the stores tab's city and shop order,
 * and the user icon. The second test hosts the grid fragment on its own with a brand and a
 * category.
 */
package com.drarotor.fashion.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.drarotor.fashion.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import host.Host;
import host.HostRunner;
import standin.StandIn;

/** The old brand page: goods with the brand's bulletin, news and the brand's stores; its goods grid. */
@RunWith(HostRunner.class)
public class CommodityActivityTest {

    @Before
    public void setUp() {
        StandIn.get().reset();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The third field of this value, 北京, is what the stores tab is expected to show as its
        // city further down.
        System.setProperty("location", "39.9100,116.4600,北京,北京市朝阳区建国门外大街");
    }

    @After
    public void tearDown() {
        System.clearProperty("location");
    }

    @Test
    public void brandPageShowsGoodsBulletinAndNearestStores() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityActivity.class)
                .putExtra("BRAND_ID", "101").putExtra("BRAND_NAME", "Aurelle");
        Activity brand = Host.start(intent, 1000);

        assertEquals("奥蕾尔全场满800减100", ((TextView) brand.findViewById(R.id.commodity_list_bulletin)).getText().toString());
        // The goods grid sits inside a CommodityListFragment found through
        // BrandTabActivityTest.fragment, so the grid view is looked up in that fragment's own
        // view.
        GridView goods = ((PullToRefreshGridView) BrandTabActivityTest.fragment(brand, CommodityListFragment.class)
                .getView().findViewById(R.id.commodity_grid)).getRefreshableView();
        assertEquals(3, goods.getAdapter().getCount());
        goods.performItemClick(null, 0, 0);
        Intent detail = shadowOf(brand).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("20001", detail.getStringExtra("COMMODITY_ID"));

        ((ViewPager) brand.findViewById(R.id.commodity_pager)).setCurrentItem(2);
        // Page 2 of the commodity pager is the one whose store_city and shop list are checked
        // after this settle.
        Host.settle(1000);
        assertEquals("北京", ((TextView) brand.findViewById(R.id.store_city)).getText().toString());
        assertEquals(List.of("奥蕾尔 国贸店", "科维纳 德基广场店", "奥蕾尔 静安嘉里店", "奥蕾尔 淮海中路店", "奥蕾尔 湖滨店"),
                StoresActivityTest.shopNames(brand));

        brand.findViewById(R.id.usericon).performClick();
        assertEquals(PersonalCenterActivity.class.getName(),
                shadowOf(brand).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goodsGridOfABrandAndCategory() {
        // A bare BaseActivity hosts the fragment, and the arguments are set before the commit so
        // that BRAND_ID and CATEGORY_ID are in place when the fragment starts.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        CommodityGridFragment grid = new CommodityGridFragment();
        Bundle args = new Bundle();
        args.putString("BRAND_ID", "101");
        args.putString("CATEGORY_ID", "1");
        grid.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commit();
        Host.settle(1000);

        GridView view = ((PullToRefreshGridView) grid.getView().findViewById(R.id.classify_commodity_grid)).getRefreshableView();
        assertEquals(2, view.getAdapter().getCount());
        // With two goods loaded, the no_commodity_text message must stay GONE.
        assertEquals(View.GONE, grid.getView().findViewById(R.id.no_commodity_text).getVisibility());
    }
}
