/*
 * Exercises BrandTabActivity: reaching it from the main screen's brands tab, its goods grid, a new
 * intent, the paged news grid, a video item and the switch to news when a brand has no goods.
 * start opens the screen for a brand id. pager, fragment, news and title then find the fragments'
 * views and bind cells through the adapters. publishNews changes StandIn's data while a test runs.
 * pullUp feeds a touch drag to the grid, and find walks the view tree to locate text.
 */
package com.drarotor.fashion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.drarotor.fashion.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import host.Host;
import host.HostRunner;
import standin.StandIn;

/** Brand page, its goods, its news and a news video, as the program reaches them. */
@RunWith(HostRunner.class)
public class BrandTabActivityTest {

    @Before
    public void setUp() {
        StandIn.get().reset();
    }

    @Test
    public void brandsTabOpensTheBrandPageWithItsGoods() {
        // The bar child tagged 2 opens the brands tab. The settle lets the list load before
        // "Aurelle" is searched for.
        Activity main = Host.start(Host.launcher(), 2000);
        main.findViewById(R.id.tab_bar).findViewWithTag(2).performClick();
        Host.settle(1000);
        find(main.getWindow().getDecorView(), "Aurelle").performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BrandTabActivity.class.getName(), intent.getComponent().getClassName());

        Activity brand = Host.start(intent, 1000);

        assertEquals("Aurelle", ((TextView) brand.findViewById(R.id.centertxt)).getText().toString());
        assertEquals(0, pager(brand).getCurrentItem());
        GridView goods = ((PullToRefreshGridView) fragment(brand, BrandGoodsListFragment.class).getView()
                .findViewById(R.id.grid_view)).getRefreshableView();
        // Brand Aurelle's first goods page holds 3 items.
        assertEquals(3, goods.getAdapter().getCount());
    }

    @Test
    public void pullDownReloadsTheFirstPageOfGoods() {
        Activity brand = start("101");
        PullToRefreshGridView grid = (PullToRefreshGridView) fragment(brand, BrandGoodsListFragment.class).getView()
                .findViewById(R.id.grid_view);
        assertEquals(3, grid.getRefreshableView().getAdapter().getCount());
        // Clearing old toasts first means the null check below sees only toasts from this refresh.
        ShadowToast.reset();
        grid.setRefreshing();
        Host.settle(1000);
        assertEquals(3, grid.getRefreshableView().getAdapter().getCount());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertFalse(grid.isRefreshing());
    }

    @Test
    public void newIntentShowsTheOtherBrandsName() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandTabActivity.class)
                .putExtra("BRAND_ID", "101").putExtra("BRAND_NAME", "brand 101");
        // setup() runs create, start and resume. The later newIntent then reaches a live activity.
        ActivityController<BrandTabActivity> c = Robolectric.buildActivity(BrandTabActivity.class, intent).setup();
        Host.settle(1000);
        // A copy of the first intent with new extras, so only the brand id and name change.
        c.newIntent(new Intent(intent).putExtra("BRAND_ID", "102").putExtra("BRAND_NAME", "brand 102"));
        Host.settle(1000);
        assertEquals("brand 102", ((TextView) c.get().findViewById(R.id.centertxt)).getText().toString());
    }

    @Test
    public void newsTabPagesOnFromLastSeenAndOpensGoods() throws Exception {
        Activity brand = start("101");
        pager(brand).setCurrentItem(1);
        Host.settle(1000);
        // The first news page holds 10 items, and the newest is at position 0.
        assertEquals(10, news(brand).getAdapter().getCount());
        assertEquals("秋冬大衣穿搭指南 奥蕾尔资讯第12期", title(brand, 0));

        // A news item published meanwhile goes first in the list; the next page still follows
        // the tenth item the grid holds.
        publishNews("399", "2025-11-30 10:00:00");
        // The next page has 2 more items. So the total becomes 12 with no duplicate, even though a
        // newer item now exists.
        pullUp(brand);
        assertEquals(12, news(brand).getAdapter().getCount());
        assertEquals("面料故事：桑蚕丝 奥蕾尔资讯第2期", title(brand, 10));
        assertEquals("冬季保养小贴士 奥蕾尔资讯第1期", title(brand, 11));
        // Nothing remains, so the count stays at 12 and the request_over toast is shown.
        pullUp(brand);
        assertEquals(12, news(brand).getAdapter().getCount());
        assertEquals(brand.getString(R.string.request_over), ShadowToast.getTextOfLatestToast());

        assertEquals("新品：羊毛双排扣大衣 奥蕾尔资讯第11期", title(brand, 1));
        // Position 1 links to goods, so tapping it opens the goods detail for 20002.
        news(brand).performItemClick(null, 1, 1);
        Intent detail = shadowOf(brand).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("20002", detail.getStringExtra("COMMODITY_ID"));
    }

    @Test
    public void videoNewsOpensThePlayerPageOnWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With an active Wi-Fi connection, the video item opens the player page directly.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity brand = start("101");
        pager(brand).setCurrentItem(1);
        Host.settle(1000);

        news(brand).performItemClick(null, 2, 2);
        Activity video = Host.start(shadowOf(brand).getNextStartedActivity(), 500);

        assertEquals(VideoWebActivity.class, video.getClass());
        String url = shadowOf((WebView) video.findViewById(R.id.webview)).getLastLoadedUrl();
        // The width must be digits and the height may be negative, because the page passes on
        // whatever sizes the view reports.
        assertTrue(url, url.matches("http://" + StandIn.get().host()
                + "/video/player\\.html\\?uu=drarotor&vu=303&width=\\d+&height=-?\\d+"));
    }

    @Test
    public void emptyGoodsListSwitchesToNews() {
        // Brand 999 has no goods, so the pager moves to the news page and shows the empty-goods
        // text. Brand 102 keeps page 0.
        Activity brand = start("999");
        assertEquals(1, pager(brand).getCurrentItem());
        assertEquals(View.VISIBLE, fragment(brand, CommodityNewsFragment.class).getView()
                .findViewById(R.id.no_commodity_text).getVisibility());

        Activity withGoods = start("102");
        assertEquals(0, pager(withGoods).getCurrentItem());
    }

    @Test
    public void headerUserIconOpensThePersonalCenter() {
        Activity brand = start("101");
        brand.findViewById(R.id.usericon).performClick();
        Intent intent = shadowOf(brand).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(PersonalCenterActivity.class, Host.start(intent, 200).getClass());
    }

    private static Activity start(String brandId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandTabActivity.class)
                .putExtra("BRAND_ID", brandId).putExtra("BRAND_NAME", "brand " + brandId);
        return Host.start(intent, 1000);
    }

    /**
     * Adds to the stand-in's news a copy of brand 101's first item with another id and publish time
     * (through reflection: the stand-in's Gson classes are not the ones of the test's class loader).
     */
    private static void publishNews(String id, String published) throws Exception {
        // Each step is called by name. The JsonArray.add parameter is found as the copy's
        // superclass, which in Gson is JsonElement.
        Object section = StandIn.class.getMethod("section", String.class).invoke(StandIn.get(), "brand_pages");
        Object news = section.getClass().getMethod("getAsJsonArray", String.class).invoke(section, "news");
        Object copy = news.getClass().getMethod("get", int.class).invoke(news, 0);
        copy = copy.getClass().getMethod("deepCopy").invoke(copy);
        // addProperty overwrites the copied "id" and "published" fields. All other fields stay
        // those of item 0.
        copy.getClass().getMethod("addProperty", String.class, String.class).invoke(copy, "id", id);
        copy.getClass().getMethod("addProperty", String.class, String.class).invoke(copy, "published", published);
        news.getClass().getMethod("add", copy.getClass().getSuperclass()).invoke(news, copy);
    }

    static ViewPager pager(Activity activity) {
        return (ViewPager) activity.findViewById(R.id.commodity_pager);
    }

    static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        // Returns the first fragment of the given type in the manager's list. If there is none, it
        // fails with an AssertionError naming the type.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static GridView news(Activity activity) {
        return refresh(activity).getRefreshableView();
    }

    private static PullToRefreshGridView refresh(Activity activity) {
        return (PullToRefreshGridView) fragment(activity, CommodityNewsFragment.class).getView()
                .findViewById(R.id.commodity_grid);
    }

    /** The text of a news cell as the adapter binds it. */
    private static String title(Activity activity, int position) {
        GridView grid = news(activity);
        // A null convertView makes the adapter bind a new cell, so any position can be read
        // without scrolling.
        View cell = grid.getAdapter().getView(position, null, grid);
        return ((TextView) cell.findViewById(R.id.commodity_item_name)).getText().toString();
    }

    /** A pull up on the news grid, as a finger would make it. */
    private static void pullUp(Activity activity) {
        PullToRefreshGridView view = refresh(activity);
        long now = SystemClock.uptimeMillis();
        // The press starts at y 600 and lifts at y 100, a 500-pixel upward drag on the grid.
        view.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 600, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        Host.settle(1000);
    }

    /** The first visible view under root showing the text. */
    static View find(View root, String text) {
        List<View> out = new ArrayList<>();
        collect(root, text, out);
        // Failing here gives a clear message instead of an IndexOutOfBoundsException.
        if (out.isEmpty()) {
            throw new AssertionError("nothing shows " + text);
        }
        return out.get(0);
    }

    private static void collect(View v, String text, List<View> out) {
        // A view that is not VISIBLE is skipped with all of its children, so hidden copies of a
        // label are never matched.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only a full, exact text match counts. A TextView that is also a ViewGroup is still
        // checked first and then searched into.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            // Depth-first in child order, so the first match is the one that comes first in the
            // tree.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), text, out);
            }
        }
    }
}
