/*
 * Walks from the main screen's personal tab to the order screen and checks the order lists the SDK
 * shows behind each label. setUp resets StandIn, clears the kept user entity and the app's login
 * info, starts the launcher and then logs in, so each test begins with the same account and server
 * data. The test opens MainActivity on the personal tab, clicks the orders entry and builds
 * VfashionOrderActivity from the intent that click started. It then switches lists by clicking
 * their labels. The list and rows helpers read whichever pager page is current, so each label
 * click must move the pager before a count is read.
 */
package com.drarotor.fashion.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.manager.VfashionFlow;
import com.synerel.sdk.order.ui.OrderUnReceiveDetailActivity;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.Host;
import host.HostRunner;
import standin.StandIn;
import testsupport.Accounts;

/** The personal tab's "my orders": the unpaid, not-received and all lists of the SDK, each behind its label. */
@RunWith(HostRunner.class)
@Config(qualifiers = "h2400dp")
public class VfashionOrderActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Clearing these three first keeps one test's login from carrying over into the next.
        StandIn.get().reset();
        UserEntityKeeper.clear();
        VfashionApplication.getLoginInfo().clear();
        Host.start(Host.launcher(), 1500);
        Accounts.login();
    }

    @Test
    public void myOrdersShowTheListsBehindTheirLabels() {
        // INDEX_MAIN_FRAGMENT picks the tab MainActivity opens on; setup runs create, start and
        // resume, so the personal tab's views exist before the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra(VfashionFlow.INDEX_MAIN_FRAGMENT, MainActivity.INDEX_PERSONAL)).setup().get();
        Host.settle(1500);
        main.findViewById(R.id.user_order_list_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VfashionOrderActivity.class.getName(), intent.getComponent().getClassName());
        VfashionOrderActivity orders = Robolectric.buildActivity(VfashionOrderActivity.class, intent).setup().get();
        Host.settle(1500);
        ViewPager pager = orders.findViewById(R.id.order_list_pager);
        // The screen opens on page 2 with 7 rows, the same count the all label gives later in this
        // test.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(7, rows(pager));

        orders.findViewById(R.id.order_unpaid_tv).performClick();
        assertEquals(1, rows(pager));
        orders.findViewById(R.id.order_unreceive_tv).performClick();
        // This ListView is kept so that the later item click reaches this same view after the
        // pager has moved to the all list and back.
        ListView unreceived = list(pager);
        assertEquals(2, unreceived.getAdapter().getCount());
        orders.findViewById(R.id.order_all_tv).performClick();
        assertEquals(7, rows(pager));

        // a row opens the SDK's order detail
        orders.findViewById(R.id.order_unreceive_tv).performClick();
        // position 0 with id 0 runs the list's item listener as a tap on the first row would.
        unreceived.performItemClick(unreceived.getChildAt(0), 0, 0);
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderUnReceiveDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The SDK's order controller keeps the serial of the order just opened, so the first
        // not-received row is order 25111900006.
        assertEquals("25111900006", com.synerel.sdk.order.OrderCreator.getOrderController().getCurrentSn());
    }

    /** The list of the pager's current page. */
    static ListView list(ViewPager pager) {
        // The short settle lets the pager finish its switch and the page's fragment build its view
        // before it is read.
        Host.settle(300);
        VfashionOrderActivity a = (VfashionOrderActivity) pager.getContext();
        // mFragments is indexed by pager position, and order_base_lv is an id from the SDK's cart
        // resources; this throws if the current fragment has no view yet.
        return (ListView) a.mFragments.get(pager.getCurrentItem()).getView().findViewById(com.synerel.sdk.cart.R.id.order_base_lv);
    }

    static int rows(ViewPager pager) {
        // Counts adapter items rather than child views, so rows not laid out on screen still
        // count.
        return list(pager).getAdapter().getCount();
    }
}
