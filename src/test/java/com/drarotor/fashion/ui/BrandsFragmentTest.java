/*
 * Checks BrandsFragment's follow button across a login and an unfollow, and that
 * BrandsMenuActivity closes. The fragment is added by hand into MainActivity's tab container. Row
 * buttons are taken from the laid-out list children, and their drawable resource ids show the
 * follow state. pullDown reloads the list to show what was kept.
 */
package com.drarotor.fashion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.drarotor.fashion.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.session.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import host.HostRunner;
import standin.StandIn;
import testsupport.Accounts;

/** The old brand list with follow and unfollow, and its brand grid screen. */
@RunWith(HostRunner.class)
public class BrandsFragmentTest {

    @Before
    public void setUp() {
        // Logs out any session left by an earlier test. The settle lets the logout callback finish
        // before the next test starts.
        StandIn.get().reset();
        if (Session.isLogin()) {
            Session.logout(RuntimeEnvironment.getApplication(), new VipAPICallback());
            Host.settle(500);
        }
    }

    @Test
    public void followAfterLoginThenUnfollowKeepsTheUsersState() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        BrandsFragment brands = new BrandsFragment();
        // executePendingTransactions makes the commit run at once, so the fragment's view exists
        // before the list is read.
        main.getSupportFragmentManager().beginTransaction().add(R.id.tabcontent, brands).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        Host.settle(1000);
        assertEquals(8, list(brands).getAdapter().getCount());
        assertEquals(R.drawable.round_add, icon(brands, 0));

        // Logged out, a follow asks for a login first and is sent once the user is back.
        followButton(brands, 1).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), login.getComponent().getClassName());
        Accounts.login();
        // Pausing and resuming returns the screen to the foreground after login, which sends the
        // follow that was waiting.
        controller.pause().resume();
        Host.settle(1000);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.round_check_fill, icon(brands, 0));
        assertEquals(R.drawable.round_check_fill, icon(brands, 1));

        followButton(brands, 0).performClick();
        Host.settle(1000);
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        // The reload gets the list again, so the icons show the saved follow state rather than
        // local changes.
        pullDown(brands);
        assertEquals(R.drawable.round_add, icon(brands, 0));
        assertEquals(R.drawable.round_check_fill, icon(brands, 1));
    }

    @Test
    public void brandGridScreenStartsAndCloses() {
        BrandsMenuActivity menu = (BrandsMenuActivity) Host.start(
                new Intent(RuntimeEnvironment.getApplication(), BrandsMenuActivity.class), 200);
        menu.findViewById(R.id.btClose).performClick();
        assertTrue(menu.isFinishing());
    }

    private static ListView list(BrandsFragment brands) {
        return ((PullToRefreshListView) brands.getView().findViewById(R.id.brands_refresh_list)).getRefreshableView();
    }

    private static View followButton(BrandsFragment brands, int row) {
        // getChildAt indexes only the laid-out children, so the row number counts from the first
        // visible row.
        return list(brands).getChildAt(row).findViewById(R.id.brands_follow_btn);
    }

    private static int icon(BrandsFragment brands, int row) {
        // The resource the drawable was built from tells round_add from round_check_fill.
        return shadowOf(((ImageView) followButton(brands, row)).getDrawable()).getCreatedFromResId();
    }

    private static void pullDown(BrandsFragment brands) {
        PullToRefreshListView view = (PullToRefreshListView) brands.getView().findViewById(R.id.brands_refresh_list);
        long now = SystemClock.uptimeMillis();
        // A press at y 100 lifted at y 600 is a downward drag of 500 pixels, the opposite of
        // pullUp.
        view.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 600, 0));
        Host.settle(1000);
    }
}
