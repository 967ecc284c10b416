/*
 * Drives the classify tab inside MainActivity, reached either through the INDEX_MAIN_FRAGMENT
 * extra or by pressing bottom menu button 2. Host.settle runs the looper between steps so requests
 * can finish. The first test picks a first-level category from the title's popup, then checks the
 * marked row, the title, the second-level indicator and each tab's goods. The second test
 * recreates the activity while another tab is shown, then checks that the classify tab still loads
 * goods and opens its popup.
 */
package com.drarotor.fashion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarotor.fashion.R;
import com.drarotor.fashion.manager.VfashionFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import host.Host;
import host.HostRunner;
import standin.StandIn;
import testsupport.Views;

/** The classify tab: first level from the title's popup, second level as pager tabs, goods of a tab. */
@RunWith(HostRunner.class)
public class ClassifyFragmentTest {

    @Before
    public void setUp() {
        StandIn.get().reset();
    }

    @Test
    public void popupPicksFirstLevelAndTabsShowTheirGoods() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(VfashionFlow.INDEX_MAIN_FRAGMENT, MainActivity.INDEX_CLASSIFY);
        // setup() takes the activity through create, start and resume, so the classify fragment is
        // attached before the settle.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Host.settle(1500);
        assertEquals("全部", main.getmHeadView().getmTitleView().getText().toString());
        // The indicator is expected to be GONE while the title is 全部, and VISIBLE once a category
        // with tabs has been picked further down.
        assertEquals(View.GONE, main.findViewById(R.id.indicator).getVisibility());

        main.getmHeadView().getmTitleView().performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView firstLevel = (ListView) popup.getContentView().findViewById(R.id.commodity_classify_list);
        assertEquals(5, firstLevel.getAdapter().getCount()); // 全部 and the stand-in's four
        Host.settle(100);
        firstLevel.performItemClick(firstLevel.getChildAt(2), 2, 2);
        Host.settle(1500);
        assertFalse(popup.isShowing());
        // the picked row is marked, and the row picked before it no longer is
        TextView picked = (TextView) firstLevel.getChildAt(2).findViewById(R.id.classifyNameTv);
        TextView before = (TextView) firstLevel.getChildAt(0).findViewById(R.id.classifyNameTv);
        // Colours are compared as resolved ints: gold_txt_color for the picked row and text_color1
        // for row 0.
        assertEquals(main.getResources().getColor(R.color.gold_txt_color), picked.getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.text_color1), before.getCurrentTextColor());
        assertEquals("男装", main.getmHeadView().getmTitleView().getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.indicator).getVisibility());
        assertTrue(Views.texts(main.findViewById(R.id.indicator)).contains("[衬衫][裤装]"));
        String shirts = Views.texts(main.findViewById(R.id.pager));
        assertTrue(shirts.contains("[纯棉牛津纺衬衫]"));
        assertFalse(shirts.contains("[羊毛混纺西裤]"));

        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        Host.settle(1500);
        // The second tab's goods show up only after the pager switch and a settle for its request.
        assertTrue(Views.texts(main.findViewById(R.id.pager)).contains("[羊毛混纺西裤]"));
    }

    @Test
    public void theTabRecreatedWhileAwayShowsItsGoodsAndPopup() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        Host.settle(1500);
        // Button 2 opens the classify tab and button 1 switches away from it, so recreate()
        // happens while the classify tab is not the one on screen.
        c.get().findViewById(R.id.bottom_menu_button2).performClick();
        Host.settle(1500);
        c.get().findViewById(R.id.bottom_menu_button1).performClick();
        Host.settle(1500);
        // recreate() destroys and rebuilds the activity, so the classify tab comes back from saved
        // state rather than being made fresh.
        c.recreate();
        Host.settle(1500);

        c.get().findViewById(R.id.bottom_menu_button2).performClick();
        Host.settle(1500);
        assertTrue(Views.texts(c.get().findViewById(R.id.pager)).contains("[真丝印花连衣裙]"));
        c.get().getmHeadView().getmTitleView().performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
