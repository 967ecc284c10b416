/*
 * Starts CommodityClassifyActivity for brand 102 and waits until its expandable list has groups,
 * then checks the group and child texts and clicks flat position 2. That click must finish the
 * screen with result code 1000 and CATEGORY_ID 22 in the result intent.
 */
package com.drarotor.fashion.ui;

import static com.drarotor.fashion.ui.ClassifyActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.drarotor.fashion.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import host.Host;
import host.HostRunner;
import standin.StandIn;
import testsupport.Views;

/** Another version's screen: the legacy category tree of a brand; a pick goes back as the result. */
@RunWith(HostRunner.class)
public class CommodityClassifyActivityTest {

    @Before
    public void setUp() {
        StandIn.get().reset();
    }

    @Test
    public void showsTheBrandsCategoriesAndReturnsThePick() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityClassifyActivity.class)
                .putExtra("BRAND_ID", "102");
        Activity classify = Host.start(intent, 300);

        ExpandableListView list = (ExpandableListView) classify.findViewById(R.id.commodity_classify_list);
        await(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        // The group 男装 comes first, then its two children, so flat position 2 in the click below
        // is the row 裤装.
        assertEquals("[男装][衬衫][裤装]", Views.texts(list));
        list.performItemClick(null, 2, 2);

        // isFinishing, getResultCode and getResultIntent read back what the activity set through
        // setResult and finish.
        assertTrue(classify.isFinishing());
        assertEquals(1000, shadowOf(classify).getResultCode());
        assertEquals("22", shadowOf(classify).getResultIntent().getStringExtra("CATEGORY_ID"));
    }
}
