/*
 * Opens the filter screen from the classify screen's filter button, drives it with real taps, and
 * feeds its result back into the classify screen through ShadowActivity.receiveResult before
 * reading the goods names. setUp starts the classify screen and waits for goods, and submit waits
 * again until the grid is not empty after the result. One test sorts by price and picks one brand.
 * The other checks that the publish-time key, and then two price taps in a row, change which item
 * comes first.
 */
package com.drarotor.fashion.ui;

import static com.drarotor.fashion.ui.ClassifyActivityTest.await;
import static com.drarotor.fashion.ui.ClassifyActivityTest.names;
import static com.drarotor.fashion.ui.ClassifyActivityTest.start;
import static com.drarotor.fashion.ui.ClassifyActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.drarotor.fashion.R;
import com.drarotor.fashion.entity.FilterEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import host.HostRunner;
import standin.StandIn;

/** The category screen's filter button, the filter screen and its result back in the grid. */
@RunWith(HostRunner.class)
public class FilterActivityTest {
    private Activity classify;

    @Before
    public void setUp() {
        StandIn.get().reset();
        classify = start(new Intent(RuntimeEnvironment.getApplication(), ClassifyActivity.class));
    }

    @Test
    public void sortByPriceAndFilterByABrand() {
        FilterActivity filter = openFilter();
        tap(filter.findViewById(R.id.priceRl));
        // The brand row is found by name rather than a fixed position, so reordering the brand
        // list does not break the test.
        ListView brands = (ListView) filter.findViewById(R.id.brandsLv);
        int delmare = indexOf(brands, "Delmare");
        brands.performItemClick(null, delmare, delmare);

        submit(filter);

        assertEquals(List.of("丝质衬衫上衣", "碎花雪纺连衣裙"), names(classify));
    }

    @Test
    public void sortKeysNewestThenPriceUpThenDown() {
        FilterActivity filter = openFilter();
        tap(filter.findViewById(R.id.publishTimeRl));
        submit(filter);
        assertEquals("格纹羊毛大衣", names(classify).get(0));

        filter = openFilter();
        tap(filter.findViewById(R.id.priceRl));
        submit(filter);
        // The first price tap is expected to give ascending order, with 自动机械腕表 last at index 15 of
        // the 16 goods; a second tap on a fresh filter screen reverses that order.
        assertEquals("丝质衬衫上衣", names(classify).get(0));
        assertEquals("自动机械腕表", names(classify).get(15));

        filter = openFilter();
        tap(filter.findViewById(R.id.priceRl));
        submit(filter);
        assertEquals("自动机械腕表", names(classify).get(0));
    }

    private FilterActivity openFilter() {
        tap(classify.findViewById(R.id.filterIv));
        // peek leaves the request in place, so submit can later take it with
        // getNextStartedActivityForResult and hand it to receiveResult.
        Intent intent = shadowOf(classify).peekNextStartedActivityForResult().intent;
        assertEquals(FilterActivity.class.getName(), intent.getComponent().getClassName());
        // The filter activity is built directly from the captured intent, because Robolectric only
        // records started activities and does not launch them.
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        ListView brands = (ListView) filter.findViewById(R.id.brandsLv);
        await(() -> brands.getAdapter() != null && brands.getAdapter().getCount() > 0);
        return filter;
    }

    /** OK on the filter screen, its result handed back to the category screen as Android would. */
    private void submit(FilterActivity filter) {
        tap(filter.findViewById(R.id.okTv));
        ShadowActivity shadow = shadowOf(filter);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        shadowOf(classify).receiveResult(shadowOf(classify).getNextStartedActivityForResult().intent,
                shadow.getResultCode(), shadow.getResultIntent());
        await(() -> !names(classify).isEmpty());
    }

    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((FilterEntity) list.getAdapter().getItem(i)).name)) {
                return i;
            }
        }
        throw new AssertionError(name + " is not in the list");
    }
}
