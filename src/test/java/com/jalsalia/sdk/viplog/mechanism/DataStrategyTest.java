/*
 * Checks the log queue from storage to upload by reading its SQLite database, logcache, directly
 * and watching what Logs receives. Each test records through CpPage or CpEvent and waits until
 * rows appear. It then calls round() to move the main looper's clock on by one DataSender
 * interval, and waits with await until the vip_upload thread has left Upload. Since rows() and
 * senderIdle() read state that another thread changes, every check after a round is a polled
 * condition rather than a single assertion. Logs.open switches whether uploads are accepted, and a
 * null active network keeps records from being sent.
 */
package com.jalsalia.sdk.viplog.mechanism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import host.HostRunner;
import standin.Logs;
import standin.StandIn;

/**
 * What CpPage and CpEvent record is stored in the log queue (Get_DB_Strategy, set at the
 * application's start), sent one record a round by DataSender to the stand-in's log, removed once
 * it is accepted and kept, marked "repeat", while it is refused.
 */
@RunWith(HostRunner.class)
public class DataStrategyTest {

    @Before
    public void seed() {
        StandIn.get().reset();
        // An upload that an earlier test left unanswered ends with the client's timeout.
        await("the sender idle", DataStrategyTest::senderIdle);
    }

    /** Whether the sender's thread is outside DataStrategy.Upload. */
    private static boolean senderIdle() {
        // Scans every live thread's stack, but only a thread named vip_upload is checked, and any
        // frame in a method named Upload counts as busy.
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey().getName().equals("vip_upload")) {
                for (StackTraceElement frame : e.getValue()) {
                    if (frame.getMethodName().equals("Upload")) {
                        return false;
                    }
                }
            }
        }
        // When no vip_upload thread exists, the sender also counts as idle.
        return true;
    }

    /** The times of the only row, or null. */
    private static String onlyRowTimes() {
        List<String[]> rows = rows();
        // Returns null for an empty queue or for more than one row, so a condition on it fails
        // rather than reading the wrong row.
        return rows.size() == 1 ? rows.get(0)[0] : null;
    }

    /** The queue's rows, oldest first: {times, extra, data}. */
    private static List<String[]> rows() {
        File db = RuntimeEnvironment.getApplication().getDatabasePath("logcache");
        List<String[]> rows = new ArrayList<>();
        // The file may not exist before the first record; the empty list is then the answer, as it
        // is when the cache table is missing.
        if (!db.exists()) {
            return rows;
        }
        SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = d.rawQuery("select times, extra, data from cache order by id", null)) {
            while (c.moveToNext()) {
                rows.add(new String[] {c.getString(0), c.getString(1), c.getString(2)});
            }
        } catch (SQLiteException e) {
            // the table is not made yet
        } finally {
            d.close();
        }
        return rows;
    }

    /** Waits in real time (the main looper running, the clock still) until the condition holds. */
    private static void await(String what, BooleanSupplier condition) {
        // The limit is one minute of wall time; each pass runs the main looper's due tasks without
        // moving its clock, then sleeps 20 ms so the sender thread can progress.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out: " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** One round of the sender. */
    private static void round() {
        // idleFor moves the paused main looper's clock on by DataSender.INTERVAL and runs whatever
        // falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DataSender.INTERVAL));
    }

    private static String field(String[] row, String name) throws Exception {
        // Column 2 holds the record as JSON; optString gives an empty string for a missing name.
        return new JSONObject(row[2]).optString(name);
    }

    private static void setOpen(boolean open) {
        // false makes StandIn's log refuse uploads, true makes it accept them again.
        Logs.open(StandIn.get(), open);
    }

    @Test
    public void pageAndEventAreStoredSentAndRemovedOnceAccepted() throws Exception {
        CpPage page = new CpPage("page_test_list");
        CpPage.enter(page);
        CpPage.leave(page);
        CpEvent event = new CpEvent("active_test_click");
        CpEvent.start(event);
        CpEvent.property(event, "b1_2");
        CpEvent.end(event);

        // The page, entered and left, and the event, with its start, property and end, become one
        // row each, the page first.
        await("both stored", () -> rows().size() == 2);
        assertEquals("page_test_list", field(rows().get(0), "page"));
        assertEquals("active_test_click", field(rows().get(1), "activity"));
        // Nothing has reached the log yet, since no round has run.
        assertTrue(Logs.records().isEmpty());

        round();
        // One round sends one record: after the first round the page is logged and the event is
        // still queued.
        await("the page sent", () -> Logs.records().size() == 1 && rows().size() == 1 && senderIdle());
        round();
        await("the event sent", () -> Logs.records().size() == 2 && rows().isEmpty() && senderIdle());

        Map<String, String> sentPage = Logs.records().get(0);
        assertEquals("mobile.page.logger", sentPage.get("service"));
        assertEquals("page_test_list", sentPage.get("page"));
        // repeat is 0 for a record accepted on its first try.
        assertEquals("0", sentPage.get("repeat"));
        Map<String, String> sentEvent = Logs.records().get(1);
        assertEquals("mobile.activityinfo.logger", sentEvent.get("service"));
        assertEquals("active_test_click", sentEvent.get("activity"));
        assertEquals("b1_2", sentEvent.get("activity_propety"));
        // The event's page_id equals the page's, which ties the event to that page record.
        assertEquals(sentPage.get("page_id"), sentEvent.get("page_id"));
    }

    @Test
    public void refusedRecordIsKeptAndResentUntilItsFifthTry() throws Exception {
        setOpen(false);
        CpEvent.trig("active_test_refused");
        await("stored", () -> rows().size() == 1);

        round();
        // times counts refusals: after one refused round the row holds 1, and its extra column is
        // marked repeat.
        await("kept after the refusal", () -> "1".equals(onlyRowTimes()) && senderIdle());
        assertEquals("repeat", rows().get(0)[1]);
        assertTrue(Logs.records().isEmpty());

        setOpen(true);
        round();
        await("accepted on the next round", () -> rows().isEmpty() && Logs.records().size() == 1 && senderIdle());
        // A record accepted after one refusal is sent with repeat 1.
        assertEquals("1", Logs.records().get(0).get("repeat"));

        // Refused five times (tries 0 to 4): dropped after the fifth.
        setOpen(false);
        CpEvent.trig("active_test_dropped");
        await("stored", () -> rows().size() == 1);
        // Tries 1 to 4: each refused round raises times by one, from 1 after the first refusal to
        // 4 after the fourth.
        for (int tries = 1; tries < 5; tries++) {
            final String times = String.valueOf(tries);
            round();
            await("kept after refusal " + tries, () -> times.equals(onlyRowTimes()) && senderIdle());
        }
        round();
        // The fifth refusal removes the row, and the log still holds only the record accepted
        // earlier.
        await("dropped after the fifth refusal", () -> rows().isEmpty() && senderIdle());
        assertEquals(1, Logs.records().size());
    }

    @Test
    public void nothingIsSentWithoutANetwork() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so that it can be restored later in the test.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        CpEvent.trig("active_test_offline");
        await("stored", () -> rows().size() == 1);

        round();
        long end = System.currentTimeMillis() + 500;
        // Waits 500 ms of wall time so that a send has had time to happen; times staying 0 then
        // shows no try was counted.
        await("a round passed", () -> System.currentTimeMillis() > end);
        assertTrue(Logs.records().isEmpty());
        assertEquals("0", rows().get(0)[0]);

        shadowOf(cm).setActiveNetworkInfo(network);
        round();
        await("sent once online", () -> rows().isEmpty() && Logs.records().size() == 1 && senderIdle());
        // repeat 0 shows that the rounds without a network did not count as tries.
        assertEquals("0", Logs.records().get(0).get("repeat"));
    }
}
