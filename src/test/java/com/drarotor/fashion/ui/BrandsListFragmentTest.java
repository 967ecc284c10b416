package com.drarotor.fashion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.drarotor.fashion.R;
import com.drarotor.fashion.manager.VfashionFlow;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import host.Host;
import host.HostRunner;
import standin.StandIn;
import testsupport.Views;

/** The brands A–Z tab and its letter bar, the picture tab paged to its end. */
@RunWith(HostRunner.class)
public class BrandsListFragmentTest {

    private MainActivity main;

    @Before
    public void setUp() {
        StandIn.get().reset();
    }

    private void startBrands() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(VfashionFlow.INDEX_MAIN_FRAGMENT, MainActivity.INDEX_BRANDS);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Host.settle(1500);
    }

    @Test
    public void letterBarJumpsToItsLetter() {
        startBrands();
        ListView list = (ListView) main.findViewById(R.id.brands_list_view);
        assertTrue(Views.texts(list).contains("[推荐品牌]"));
        assertTrue(Views.texts(list).contains("[A][Aurelle][B][Bellamont]"));

        // the bar lists: special, A, B, C, D, E, M, S; D's row follows the header and 7 rows
        View bar = main.findViewById(R.id.sidebar);
        float y = bar.getHeight() * 4.5f / 8;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        Host.settle(200);
        assertEquals(8, list.getFirstVisiblePosition());
        assertTrue(Views.texts(list).startsWith("[D][Delmare][E][Estrava]"));
    }

    @Test
    public void pictureTabPagesToTheEnd() throws Exception {
        copyBrands(62); // 70 brands: a page of 60 and one of 10
        startBrands();
        main.getmHeadView().findViewWithTag(0).performClick();
        Host.settle(1500);
        BrandsDetailFragment pictures = (BrandsDetailFragment) main.getSupportFragmentManager().findFragmentById(R.id.tabcontent);
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.brands_refresh_list)).getRefreshableView();
        assertEquals(60, list.getAdapter().getCount());
        ClassifyActivityTest.pullUp((PullToRefreshListView) main.findViewById(R.id.brands_refresh_list));
        Host.settle(1000);
        assertEquals(70, list.getAdapter().getCount());
        // all of the total shown: a pull asks no more, even when there would be more
        copyBrands(5);
        pictures.pullRefresh();
        Host.settle(1000);
        assertEquals(70, list.getAdapter().getCount());
    }

    /**
     * Adds to the stand-in's catalog n copies of its first brand, ids 901... (through reflection:
     * the stand-in's Gson classes are not those of the test's class loader).
     */
    private static void copyBrands(int n) throws Exception {
        Object catalog = StandIn.get().getClass().getMethod("section", String.class).invoke(StandIn.get(), "catalog");
        Object brands = catalog.getClass().getMethod("getAsJsonArray", String.class).invoke(catalog, "brands");
        int size = (Integer) brands.getClass().getMethod("size").invoke(brands);
        for (int i = 0; i < n; i++) {
            Object copy = brands.getClass().getMethod("get", int.class).invoke(brands, 0);
            copy = copy.getClass().getMethod("deepCopy").invoke(copy);
            copy.getClass().getMethod("addProperty", String.class, String.class).invoke(copy, "brand_id", String.valueOf(900 + size + i));
            brands.getClass().getMethod("add", copy.getClass().getSuperclass()).invoke(brands, copy);
        }
    }
}
