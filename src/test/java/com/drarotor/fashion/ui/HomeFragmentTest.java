/*
 * Drives the home tab of MainActivity under Robolectric against the data StandIn serves: the
 * banner flow, the category strip, the paged activity list, the brand grid, taps on activity rows,
 * and the bulletin strip. Each test resets StandIn and then calls startHome, which builds a new
 * MainActivity and waits for it. The helpers read the activity list through its
 * PullToRefreshListView and leave out the header rows. One test edits StandIn's activity array
 * through reflection before the screen loads, so the list starts with fewer rows than StandIn
 * normally holds.
 */
package com.drarotor.fashion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.drarotor.fashion.R;
import com.drarotor.fashion.widget.ViewFlow;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import host.Host;
import host.HostRunner;
import standin.StandIn;
import testsupport.Views;

/** The home feed, its links, the bulletin strip. */
@RunWith(HostRunner.class)
public class HomeFragmentTest {

    /**
     * Set again by every startHome call, so after a second call the helpers read the newest
     * activity only.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Every test starts from StandIn's initial data, so edits such as the removed activities
        // in endCodeStopsTheActivityList do not carry into the next test.
        StandIn.get().reset();
    }

    /**
     * Builds and sets up a new MainActivity with no extras and waits 1500 before looking up the
     * tab. The cast works only because a plain start shows HomeFragment in tabcontent;
     * MainActivityTest checks that default.
     */
    private HomeFragment startHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle(1500);
        return (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.tabcontent);
    }

    private ListView activities() {
        // The activity list is the inner ListView that the pull-to-refresh wrapper holds, not the
        // wrapper itself.
        return ((PullToRefreshListView) main.findViewById(R.id.brands_refresh_list)).getRefreshableView();
    }

    /** The number of activity rows (the list's header excluded). */
    private int activityCount() {
        // A ListView with header views counts those headers in its adapter, so they are subtracted
        // here. For example, an adapter count of 21 with one header gives 20 rows.
        return activities().getAdapter().getCount() - activities().getHeaderViewsCount();
    }

    @Test
    public void feedShowsEntranceAndPagesActivitiesToTheirEnd() {
        startHome();
        // The banner flow is expected to hold exactly three entries.
        assertEquals(3, ((ViewFlow) main.findViewById(R.id.adflow)).getAdapter().getCount());
        assertTrue(Views.texts(main.findViewById(R.id.classify_horizontal_views)).contains("[女装][男装][鞋包][配饰]"));
        // The first load shows 20 rows. The pull-up below asks for the next page, which brings the
        // count to 25.
        assertEquals(20, activityCount());
        ClassifyActivityTest.pullUp((PullToRefreshListView) main.findViewById(R.id.brands_refresh_list));
        Host.settle(1000);
        assertEquals(25, activityCount());

        // 7 of the home brands and the "more" tile, which switches to the brands tab
        GridView brands = (GridView) main.findViewById(R.id.brand_grid_view);
        // Positions run from 0, so position 7 in the click below is the eighth and last tile.
        assertEquals(8, brands.getAdapter().getCount());
        brands.performItemClick(null, 7, 7);
        Host.settle(500);
        // The tile click is expected to swap the fragment in tabcontent, not to start another
        // activity.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.tabcontent) instanceof BrandsListFragment);
    }

    @Test
    public void endCodeStopsTheActivityList() throws Exception {
        // This is the live array that StandIn answers from, so changes to it here change what the
        // screen later receives.
        Object all = activitiesOfStandIn();
        Object[] removed = new Object[5];
        for (int i = 0; i < removed.length; i++) {
            // Each removal at index 20 moves the following entries down one place. Five removals
            // therefore take out the five entries that come after the first twenty.
            removed[i] = all.getClass().getMethod("remove", int.class).invoke(all, 20);
        }
        HomeFragment home = startHome();
        assertEquals(20, activityCount());
        // Until this refresh, the list has no reason to stop asking for more.
        home.pullRefresh(); // the stand-in answers 24001: nothing left
        Host.settle(1000);
        assertEquals(20, activityCount());
        // after the end code the list asks no more, even when there would be more
        for (Object a : removed) {
            // getMethod needs the parameter type that add declares, not the element's runtime
            // class, so the element's superclass is used for the lookup.
            all.getClass().getMethod("add", a.getClass().getSuperclass()).invoke(all, a);
        }
        home.pullRefresh();
        Host.settle(1500);
        // The activities are back in StandIn, but the count stays at 20. This shows that the end
        // code stopped all further paging.
        assertEquals(20, activityCount());
    }

    @Test
    public void activityRowsOpenTheirScreens() {
        startHome();
        ListAdapter rows = activities().getAdapter();
        // Row positions in the adapter are offset by the header count, so the first activity is at
        // position header.
        int header = activities().getHeaderViewsCount();
        // a01: goods 20001 of brand 101, a02: a link to brand 101
        View a01 = rows.getView(header, null, activities());
        a01.findViewById(R.id.imageBg).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("20001", detail.getStringExtra("COMMODITY_ID"));
        // The goods row passes both the goods id and its brand id to the detail screen.
        assertEquals("101", detail.getStringExtra("BRAND_ID"));

        rows.getView(header + 1, null, activities()).findViewById(R.id.imageBg).performClick();
        Intent brand = shadowOf(main).getNextStartedActivity();
        assertEquals(BrandTabActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("101", brand.getStringExtra("BRAND_ID"));

        // a05, without a brand, opens its page, also when drawn on a01's row
        for (View row : new View[] {null, a01}) {
            // On the second pass a01's view is given back to the adapter to reuse. This checks
            // that the click target is bound again for a05 and does not keep a01's goods link.
            // header + 4 is the fifth activity.
            rows.getView(header + 4, row, activities()).findViewById(R.id.imageBg).performClick();
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals("http://" + StandIn.get().host() + "/page/autumn", page.getStringExtra("WEB_URL"));
        }
    }

    @Test
    public void bulletinOpensItsPageAndStaysClosed() {
        startHome();
        // The strip is kept in a variable because the visibility check below reads this same view
        // after the close tap.
        View strip = main.findViewById(R.id.layout_bulletin);
        assertTrue(Views.texts(strip).contains("[新人注册送100元礼券，满999元全场包邮]"));
        main.findViewById(R.id.bulletin_container).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://" + StandIn.get().host() + "/page/newcomer", web.getStringExtra("WEB_URL"));

        main.findViewById(R.id.bulletin_close_view).performClick();
        assertEquals(View.GONE, strip.getVisibility());
        // A second startHome builds a brand-new MainActivity. The strip staying hidden there shows
        // that the close outlives the activity that was closed.
        startHome();
        assertEquals(View.GONE, main.findViewById(R.id.layout_bulletin).getVisibility());
    }

    /** The stand-in's home activities (its Gson classes are not those of the test's class loader). */
    private static Object activitiesOfStandIn() throws Exception {
        // Both calls go through reflection because the JSON types come from a different class
        // loader than the test's, so they cannot be cast directly.
        Object home = StandIn.get().getClass().getMethod("section", String.class).invoke(StandIn.get(), "home");
        return home.getClass().getMethod("getAsJsonArray", String.class).invoke(home, "activities");
    }
}
