package com.drarotor.fashion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.drarotor.fashion.R;
import com.drarotor.fashion.entity.CategoryEntity;
import com.drarotor.fashion.entity.ProductListEntity;
import com.drarotor.fashion.widget.HorizontalListView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.Host;
import host.HostRunner;
import standin.StandIn;

/** Category landing and its goods grid, as the program starts them. */
@RunWith(HostRunner.class)
public class ClassifyActivityTest {

    @Before
    public void setUp() {
        StandIn.get().reset();
    }

    @Test
    public void homeCategoryStripOpensThatCategoryWithItsGoods() {
        Activity main = Host.start(Host.launcher(), 2000);
        HorizontalListView strip = (HorizontalListView) main.findViewById(R.id.classify_horizontal_views);
        await(() -> strip.getAdapter() != null && strip.getAdapter().getCount() > 1);
        strip.performItemClick(null, 1, 1);
        Intent landing = shadowOf(main).getNextStartedActivity();
        assertEquals(ClassifyActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals("2", ((CategoryEntity) landing.getParcelableExtra("CATEGORY")).category_id);

        Activity classify = start(landing);

        assertEquals("男装", ((TextView) classify.findViewById(R.id.centertxt)).getText().toString());
        assertEquals(List.of("纯棉牛津纺衬衫", "亚麻休闲衬衫"), names(classify));
    }

    @Test
    public void jumpCategoryLinkOpensItsSecondLevelTab() {
        Activity classify = start(Host.view("drarotor://jump/category?id=13"));

        assertEquals(ClassifyActivity.class, classify.getClass());
        assertEquals("女装", ((TextView) classify.findViewById(R.id.centertxt)).getText().toString());
        assertEquals(List.of("羊毛双排扣大衣", "格纹羊毛大衣"), names(classify));
    }

    @Test
    public void gridPagesToTheEndAndATapOpensTheDetail() throws Exception {
        copyGoods(10);
        Activity classify = start(new Intent(RuntimeEnvironment.getApplication(), ClassifyActivity.class));
        assertEquals(20, grid(classify).getAdapter().getCount());

        pullUp(classify);
        await(() -> grid(classify).getAdapter().getCount() == 26);
        ShadowToast.reset();
        pullUp(classify);
        assertEquals(26, grid(classify).getAdapter().getCount());
        assertEquals(classify.getString(R.string.all_goods_has_requested), ShadowToast.getTextOfLatestToast());

        grid(classify).performItemClick(null, 25, 25);
        Intent detail = shadowOf(classify).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("29909", detail.getStringExtra("COMMODITY_ID"));
    }

    /** Starts the screen (following the activities it starts) and waits until its goods page shows goods. */
    static Activity start(Intent intent) {
        Activity activity = Host.start(intent, 300);
        await(() -> shows(activity));
        return activity;
    }

    private static boolean shows(Activity activity) {
        try {
            return grid(activity).getAdapter().getCount() > 0;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** Runs the main looper, giving the network real time, until the condition holds (10 s of looper time at most). */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Host.settle(100);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Adds to the stand-in's catalog copies of its first n goods, ids 29900... (through reflection:
     * the stand-in's Gson classes are not the ones of the test's class loader).
     */
    static void copyGoods(int n) throws Exception {
        Object goods = call(call(StandIn.get(), "section", "catalog"), "getAsJsonArray", "goods");
        for (int i = 0; i < n; i++) {
            Object copy = call(goods.getClass().getMethod("get", int.class).invoke(goods, i), "deepCopy");
            copy.getClass().getMethod("addProperty", String.class, String.class).invoke(copy, "goods_id", "2990" + i);
            goods.getClass().getMethod("add", copy.getClass().getSuperclass()).invoke(goods, copy);
        }
    }

    private static Object call(Object target, String method, String arg) throws Exception {
        return target.getClass().getMethod(method, String.class).invoke(target, arg);
    }

    private static Object call(Object target, String method) throws Exception {
        return target.getClass().getMethod(method).invoke(target);
    }

    /** The visible page's fragment of the classify pager. */
    static ClassifyGoodsListFragment page(Activity activity) {
        for (Fragment classify : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // the pages live in the classify fragment's own manager, which has none before they load
            if (classify instanceof ClassifyFragment && classify.getChildFragmentManager().getFragments() != null) {
                for (Fragment f : classify.getChildFragmentManager().getFragments()) {
                    if (f instanceof ClassifyGoodsListFragment && f.getUserVisibleHint() && f.getView() != null) {
                        return (ClassifyGoodsListFragment) f;
                    }
                }
            }
        }
        throw new AssertionError("no visible goods page");
    }

    static GridView grid(Activity activity) {
        return ((PullToRefreshGridView) page(activity).getView().findViewById(R.id.grid_view)).getRefreshableView();
    }

    static List<String> names(Activity activity) {
        ListAdapter adapter = grid(activity).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(((ProductListEntity) adapter.getItem(i)).goods_name);
        }
        return out;
    }

    /** A tap, then the main looper runs (ButterKnife's click listeners take one tap per looper turn). */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A pull up on the visible page's grid, as a finger would make it. */
    static void pullUp(Activity activity) {
        pullUp((PullToRefreshGridView) page(activity).getView().findViewById(R.id.grid_view));
    }

    /** A pull up on a pull-to-refresh list or grid, as a finger would make it. */
    static void pullUp(ViewGroup view) {
        long now = SystemClock.uptimeMillis();
        view.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 600, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }
}
