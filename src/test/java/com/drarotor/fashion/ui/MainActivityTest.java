/*
 * Covers MainActivity's tab shell: bottom-bar switching and the data each tab loads, the number of
 * tabs after recreation, how the index extra is read on start and on a new intent, and the
 * version-check dialog on the personal tab. Each test resets StandIn and logs out. start returns
 * the ActivityController so that tests can recreate, deliver a new intent, or pause and resume.
 * The version tests change StandIn's config through reflection so that the next check returns a
 * forced upgrade or an optional one.
 */
package com.drarotor.fashion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.drarotor.fashion.R;
import com.drarotor.fashion.manager.VfashionFlow;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.ui.activity.SessionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import host.Host;
import host.HostRunner;
import standin.StandIn;
import testsupport.Accounts;
import testsupport.Views;

/** The tab shell and its index rules, the version check. */
@RunWith(HostRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        StandIn.get().reset();
        UserEntityKeeper.clear();
    }

    private static ActivityController<MainActivity> start(Intent intent) {
        // setup() runs create, start and resume. The wait after it lets the tab's requests answer
        // before any assertion.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        Host.settle(1500);
        return c;
    }

    private static Intent main() {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    private static Fragment tab(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.tabcontent);
    }

    private static String screen(MainActivity main) {
        // Reads the texts of the whole window, so the checks cover whichever tab is shown along
        // with the shell around it.
        return Views.texts(main.getWindow().getDecorView());
    }

    @Test
    public void bottomBarSwitchesTabsWithTheirData() {
        MainActivity main = start(main()).get();
        assertTrue(tab(main) instanceof HomeFragment);
        assertTrue(screen(main).contains("[新人注册送100元礼券，满999元全场包邮]"));

        main.findViewById(R.id.bottom_menu_button2).performClick();
        Host.settle(1500);
        assertTrue(tab(main) instanceof ClassifyFragment);
        assertTrue(screen(main).contains("[全部]"));
        assertTrue(screen(main).contains("[真丝印花连衣裙]"));

        main.findViewById(R.id.bottom_menu_button3).performClick();
        Host.settle(1500);
        assertTrue(tab(main) instanceof BrandsListFragment);
        assertTrue(screen(main).contains("[Aurelle]"));
        // the header's left button flips the brands tab to its picture list and back
        main.getmHeadView().findViewWithTag(0).performClick();
        Host.settle(1500);
        assertTrue(tab(main) instanceof BrandsDetailFragment);
        main.getmHeadView().findViewWithTag(0).performClick();
        Host.settle(200);
        assertTrue(tab(main) instanceof BrandsListFragment);

        // "我的" without a login opens the SDK login screen and the bar stays on brands
        main.findViewById(R.id.bottom_menu_button4).performClick();
        Host.settle(200);
        assertEquals(SessionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Index 2 is the third button, so the bottom bar still marks the brands tab after the
        // login screen opens.
        assertEquals(2, main.mBottom.getCurrentIndex());
        assertTrue(tab(main) instanceof BrandsListFragment);
    }

    @Test
    public void recreatedAfterATabSwitchShowsOneTab() {
        ActivityController<MainActivity> c = start(main());
        c.get().findViewById(R.id.bottom_menu_button3).performClick();
        Host.settle(1500);
        assertTrue(tab(c.get()) instanceof BrandsListFragment);

        // recreate destroys the activity and restores it from saved state. With only one child in
        // tabcontent, the restored fragment was not doubled by a new one.
        c.recreate();
        Host.settle(1500);
        assertEquals(1, ((ViewGroup) c.get().findViewById(R.id.tabcontent)).getChildCount());
    }

    @Test
    public void tabIndexFallsBackToHome() {
        // The extra uses the same zero-based indices as the bar: 2 is brands. Indices outside the
        // range, such as 7 or -3, give HomeFragment.
        assertTrue(tab(start(main().putExtra(VfashionFlow.INDEX_MAIN_FRAGMENT, 2)).get()) instanceof BrandsListFragment);
        assertTrue(tab(start(main().putExtra(VfashionFlow.INDEX_MAIN_FRAGMENT, 7)).get()) instanceof HomeFragment);
        assertTrue(tab(start(main().putExtra(VfashionFlow.INDEX_MAIN_FRAGMENT, -3)).get()) instanceof HomeFragment);

        // a new intent names the tab of the next resume; one with extras but no index means home
        ActivityController<MainActivity> c = start(main());
        // The pause and resume make the activity read the new intent, so the tab index comes from
        // the intent delivered last.
        c.newIntent(main().putExtra(VfashionFlow.INDEX_MAIN_FRAGMENT, 1)).pause().resume();
        Host.settle(500);
        assertTrue(tab(c.get()) instanceof ClassifyFragment);
        c.newIntent(main().putExtra("PARENT_PAGE", "2")).pause().resume();
        Host.settle(200);
        assertTrue(tab(c.get()) instanceof HomeFragment);
        // createFragment also falls back to home for an index it has no tab for, and it can be
        // called directly.
        assertTrue(c.get().createFragment(9) instanceof HomeFragment);
    }

    @Test
    public void versionCheckOffersTheNewVersion() throws Exception {
        // The version-check row sits on the personal tab, which needs a logged-in user, or else
        // the SDK login screen would open.
        Accounts.login();
        ActivityController<MainActivity> c = start(main().putExtra(VfashionFlow.INDEX_MAIN_FRAGMENT, MainActivity.INDEX_PERSONAL));
        MainActivity main = c.get();
        main.findViewById(R.id.more_check_version).performClick();
        Host.settle(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Views.texts(dialog.getWindow().getDecorView()).contains("2.1.0"));
        // The right button of the optional dialog opens the download page in a browser through an
        // ACTION_VIEW intent.
        dialog.findViewById(R.id.custom_dialog_btns_right_bt).performClick();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://" + StandIn.get().host() + "/page/download", download.getDataString());

        // a forced upgrade: one button, no cancel, and every resume of the main screen shows it again
        forced(true);
        main.findViewById(R.id.more_check_version).performClick();
        Host.settle(1000);
        ShadowDialog.getLatestDialog().dismiss();
        // The forced dialog was dismissed first, so a showing dialog after the resume must be a
        // new one that the resume opened.
        c.pause().resume();
        Dialog forced = ShadowDialog.getLatestDialog();
        assertTrue(forced.isShowing());
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals(View.GONE, forced.findViewById(R.id.custom_dialog_btns_right_bt).getVisibility());
        forced.dismiss();

        // an optional one again: the resume shows nothing
        forced(false);
        main.findViewById(R.id.more_check_version).performClick();
        Host.settle(1000);
        ShadowDialog.getLatestDialog().dismiss();
        c.pause().resume();
        // The latest dialog is still the one dismissed above. If the resume had shown a new
        // dialog, that dialog would be the latest one and would be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Sets whether the stand-in's newest android version is a forced upgrade (through reflection: the
     * stand-in's Gson classes are not those of the test's class loader).
     */
    private static void forced(boolean forced) throws Exception {
        Object o = StandIn.get().getClass().getMethod("section", String.class).invoke(StandIn.get(), "config");
        // Walks config, then version, then android, replacing o with each nested object in turn.
        for (String key : new String[] {"version", "android"}) {
            o = o.getClass().getMethod("getAsJsonObject", String.class).invoke(o, key);
        }
        // Looking up Boolean.class picks the boxed overload of addProperty, and invoke boxes the
        // boolean argument.
        o.getClass().getMethod("addProperty", String.class, Boolean.class).invoke(o, "forced", forced);
    }
}
