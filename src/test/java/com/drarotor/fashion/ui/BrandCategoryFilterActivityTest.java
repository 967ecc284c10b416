/*
 * Opens BrandCategoryFilterActivity in category mode for brand 102 with an empty category. It
 * waits for the category tree to load, picks a row and the price sort, and then presses OK. The
 * result intent must carry the chosen category, the unchanged brand and the sort constant.
 */
package com.drarotor.fashion.ui;

import static com.drarotor.fashion.ui.ClassifyActivityTest.tap;
import static com.drarotor.fashion.ui.ClassifyActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.drarotor.fashion.R;
import com.drarotor.fashion.ui.helper.BrandCategoryFilterHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import host.Host;
import host.HostRunner;
import standin.StandIn;
import testsupport.Views;

/** Another version's screen, by category: the legacy tree of the brand, a sort and a category as the result. */
@RunWith(HostRunner.class)
public class BrandCategoryFilterActivityTest {

    @Before
    public void setUp() {
        StandIn.get().reset();
    }

    @Test
    public void categoryFacetAndSortGoBackAsTheResult() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandCategoryFilterActivity.class)
                .putExtra(BrandCategoryFilterHelper.FILTER_TYPE_KEY, BrandCategoryFilterHelper.CATEGORY_FILTER_TYPE)
                .putExtra(BrandCategoryFilterHelper.BRAND_KEY, "102")
                .putExtra(BrandCategoryFilterHelper.CATEGORY_KEY, "");
        Activity filter = Host.start(intent, 300);

        ExpandableListView tree = (ExpandableListView) filter.findViewById(R.id.categoriesElv);
        // The tree fills in asynchronously, so reading it before the groups exist would see an
        // empty list.
        await(() -> tree.getExpandableListAdapter().getGroupCount() > 0);
        // The flattened texts list every row in order, so position 3 in the next step is the
        // fourth one.
        assertEquals("[全部][男装][衬衫][裤装]", Views.texts(tree));
        // Clicking position 3 chooses the row whose category id comes back as "22".
        tree.performItemClick(null, 3, 3);
        tap(filter.findViewById(R.id.priceRl));
        tap(filter.findViewById(R.id.okTv));

        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        Intent result = shadowOf(filter).getResultIntent();
        assertEquals("22", result.getStringExtra(BrandCategoryFilterHelper.CATEGORY_KEY));
        assertEquals("102", result.getStringExtra(BrandCategoryFilterHelper.BRAND_KEY));
        // The default of -1 makes a missing sort extra fail the comparison instead of matching by
        // chance.
        assertEquals(BrandCategoryFilterHelper.SortPriceAsc, result.getIntExtra(BrandCategoryFilterHelper.SORT_KEY, -1));
    }
}
