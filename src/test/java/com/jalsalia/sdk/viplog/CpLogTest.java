/*
 * Checks that using the app writes page and event records that reach the log StandIn collects.
 * seed resets StandIn before each test; each test then starts the launcher and polls with
 * awaitRecord, which settles the app in 500 ms steps until Logs holds a matching record. The click
 * test links the two services: the event's page_id must find a page record, and that record must
 * be the home page.
 */
package com.jalsalia.sdk.viplog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AdapterView;

import com.drarotor.fashion.R;
import com.drarotor.fashion.ui.MainActivity;
import com.synerel.sdk.base.utils.AndroidUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Map;

import host.Host;
import host.HostRunner;
import standin.Logs;
import standin.StandIn;

/** The pages and events the program logs as it is used reach the stand-in's log. */
@RunWith(HostRunner.class)
public class CpLogTest {

    @Before
    public void seed() {
        StandIn.get().reset();
    }

    /**
     * Runs the program until the stand-in holds a record of the service with the field's value (up to
     * a minute: an upload an earlier test left unanswered holds the sender until the client's timeout).
     */
    private static Map<String, String> awaitRecord(String service, String field, String value) {
        // The loop is bounded by wall-clock time, not by Host's clock, and each pass rescans every
        // record of the service.
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
            for (Map<String, String> r : Logs.records(service)) {
                // Calling equals on value means a record without the field never matches; value
                // itself must not be null.
                if (value.equals(r.get(field))) {
                    return r;
                }
            }
            Host.settle(500);
        }
        // The message lists every record held, so a failure shows what was logged instead.
        throw new AssertionError("no " + service + " record with " + field + "=" + value + " in " + Logs.records());
    }

    @Test
    public void homePageIsLogged() {
        Activity main = Host.start(Host.launcher(), 2000);
        assertEquals(MainActivity.class, main.getClass());

        Map<String, String> page = awaitRecord("mobile.page.logger", "page", "page_lux_home");
        // page_id is the page name plus a suffix; event records refer back to a page through this
        // id.
        assertTrue(page.get("page_id").startsWith("page_lux_home_"));
        assertEquals("1", page.get("status"));
        assertEquals(AndroidUtils.getAppVersionName(null), page.get("app_version"));
        assertTrue(page.get("session_id").contains("_lux_android_"));
    }

    @Test
    public void homeBrandClickIsLoggedUnderTheHomePage() {
        Activity main = Host.start(Host.launcher(), 2000);
        AdapterView<?> brands = (AdapterView<?>) main.findViewById(R.id.brand_grid_view);
        assertNotNull(brands);
        assertTrue(brands.getAdapter().getCount() > 1);

        // A null view at position 0 still runs the grid's item listener; the property checked
        // below ends in _1 for this click.
        brands.performItemClick(null, 0, 0);

        Map<String, String> event = awaitRecord("mobile.activityinfo.logger", "activity", "active_lux_home_brand_click");
        assertTrue(event.get("activity_propety").endsWith("_1"));
        Map<String, String> page = awaitRecord("mobile.page.logger", "page_id", event.get("page_id"));
        assertEquals("page_lux_home", page.get("page"));
    }
}
