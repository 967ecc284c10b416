/*
 * Exercises the bag screen's online and try-on tabs against the LegacyBag state of user 5001,
 * which the helpers read back as JSON. cart() maps item ids to quantities, and fitting() flattens
 * try-on items and reservations into one comparable string. Each test resets, logs in and starts
 * the bag through Host.start. It then acts on the views of the tab fragments that tab() finds,
 * settles, and compares the stored state, toasts and the next started activity. One test checks
 * PromotionAdapter on its own, outside the screen.
 */
package com.drarotor.fashion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.drarotor.fashion.R;
import com.drarotor.fashion.adapter.PromotionAdapter;
import com.drarotor.fashion.entity.PromotionEntity;
import com.drarotor.fashion.entity.ProductListEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.synerel.sdk.session.common.utils.UserEntityKeeper;

import host.Host;
import host.HostRunner;
import standin.LegacyBag;
import standin.StandIn;
import testsupport.Accounts;
import testsupport.Views;

/** The two-tab bag of another version, its online tab, its try-on tab. */
@RunWith(HostRunner.class)
public class ShoppingbagActivityTest {

    @Before
    public void setUp() {
        // Reset comes before login, so the login lands in the freshly reset state rather than
        // being wiped by it.
        StandIn.get().reset();
        UserEntityKeeper.clear();
        Accounts.login();
    }

    /** The lines of the user's cart at the stand-in: item id -> qty. */
    static Map<String, Integer> cart() throws Exception {
        // LinkedHashMap keeps the cart's order, so keySet().toString() reads ids in the order
        // LegacyBag lists them, e.g. "[7001, 7002]". A repeated item id keeps its first place but
        // takes the last qty.
        Map<String, Integer> out = new LinkedHashMap<>();
        JSONArray lines = new JSONArray(LegacyBag.state("carts", "5001"));
        for (int i = 0; i < lines.length(); i++) {
            out.put(lines.getJSONObject(i).getString("item_id"), lines.getJSONObject(i).getInt("qty"));
        }
        return out;
    }

    private static ShoppingbagActivity start() {
        // Starts with no tab extra, and the callers expect the online tab; the try-on test adds
        // flagPageCurrent instead.
        return (ShoppingbagActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), ShoppingbagActivity.class), 2000);
    }

    /** The root view of the bag's tab fragment of that class. */
    static View tab(ShoppingbagActivity bag, Class<?> fragment) {
        // Matches by isInstance, so the first fragment of that class or a subclass wins; its view
        // may be null if not yet created.
        for (Fragment f : bag.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return f.getView();
            }
        }
        // Fails the test outright when the bag holds no such fragment, instead of returning null
        // to a later findViewById.
        throw new AssertionError("no tab " + fragment);
    }

    private static String screen(Activity a) {
        return Views.texts(a.getWindow().getDecorView());
    }

    @Test
    public void bagShowsBothTabsWithTheirCounts() {
        ShoppingbagActivity bag = start();

        String screen = screen(bag);
        assertTrue(screen, screen.contains("[购物袋（3）]"));
        // Each text comes back bracketed, so this expects the row's name, size, colour, price and
        // quantity next to each other in that order.
        assertTrue(screen, screen.contains("[真丝印花连衣裙][尺码：S][颜色：酒红][￥ 699][1]"));
        assertTrue(screen, screen.contains("[羊毛双排扣大衣][尺码：L][颜色：驼色]"));
        assertTrue(screen, screen.contains("[￥1598.00]"));

        ((ViewPager) bag.findViewById(R.id.commodity_pager)).setCurrentItem(1);
        Host.settle(1500);
        screen = screen(bag);
        assertTrue(screen, screen.contains("[试穿袋（2）]"));
        assertTrue(screen, screen.contains("[奥蕾尔 淮海中路店]"));
        assertTrue(screen, screen.contains("[格纹羊毛大衣]"));
    }

    @Test
    public void onlineTabChangesQuantityClearsLostGoodsAndChecksOut() throws Exception {
        ShoppingbagActivity bag = start();
        View online = tab(bag, ShoppingbagOnlineFragment.class);
        // cbMiddfy is pressed before the quantity and clear steps and pressed again before
        // checkout, toggling the tab in and out of that mode.
        bag.findViewById(R.id.cbMiddfy).performClick();
        Host.settle(500);
        ListView used = (ListView) online.findViewById(R.id.listviewUsed);
        // The row is built straight from the adapter, so its add button can be pressed without the
        // list being laid out.
        View dress = used.getAdapter().getView(0, null, used);
        dress.findViewById(R.id.btAddOnline).performClick();
        Host.settle(2000);
        // The row showed quantity 1 on screen, so one add press must leave 2 in the stored cart.
        assertEquals(Integer.valueOf(2), cart().get("7001"));

        // checkout is refused while lost goods remain; clearing them sends qty 0
        online.findViewById(R.id.btClear).performClick();
        Host.settle(2000);
        // The lost line is gone, and the two valid lines keep their order.
        assertEquals("[7001, 7002]", cart().keySet().toString());

        bag.findViewById(R.id.cbMiddfy).performClick();
        Host.settle(2000);
        online.findViewById(R.id.btShoppingdo).performClick();
        Host.settle(2000);
        Intent next = shadowOf(bag).getNextStartedActivity();
        assertEquals(ShoppingOnlineCommitActivity.class.getName(), next.getComponent().getClassName());
        List<ProductListEntity> ordered = (List<ProductListEntity>) next.getSerializableExtra("online");
        assertEquals(2, ordered.size());
        // The first ordered line carries the edited qty of 2, not the one loaded at start.
        assertEquals(2, ordered.get(0).getQty());
    }

    @Test
    public void aRecycledPromotionRowTakesThePieceOfItsPosition() {
        // Three entries give a first, a middle and a last position, each with its own ticket
        // background.
        List<PromotionEntity> three = Arrays.asList(new PromotionEntity(), new PromotionEntity(), new PromotionEntity());
        PromotionAdapter adapter = new PromotionAdapter(RuntimeEnvironment.getApplication(), three);
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        View row = adapter.getView(1, null, list);
        assertEquals(R.drawable.ticket_bj_mid, shadowOf(row.getBackground()).getCreatedFromResId());
        // The view made for position 1 is handed back as convertView for position 0, so a recycled
        // row must swap the middle background for the top one.
        row = adapter.getView(0, row, list);
        assertEquals(R.drawable.ticket_bj_up, shadowOf(row.getBackground()).getCreatedFromResId());
    }

    /** The try-on items at the stand-in (cart ids) and the reservations (id:status:item ids). */
    static String fitting() throws Exception {
        // Example: try-on ids 8001 and 8002 and reservation 1 with status 0 holding 8011 give
        // "8001 8002 | 1:0:8011,". An empty try-on list makes the string start with '|'.
        StringBuilder sb = new StringBuilder();
        JSONArray bag = new JSONArray(LegacyBag.state("fitting", "5001"));
        for (int i = 0; i < bag.length(); i++) {
            sb.append(bag.getJSONObject(i).getString("cart_id")).append(' ');
        }
        sb.append('|');
        JSONArray reservations = new JSONArray(LegacyBag.state("reservations", "5001"));
        for (int i = 0; i < reservations.length(); i++) {
            JSONObject r = reservations.getJSONObject(i);
            sb.append(' ').append(r.getString("id")).append(':').append(r.getString("status")).append(':');
            for (int j = 0; j < r.getJSONArray("items").length(); j++) {
                sb.append(r.getJSONArray("items").getJSONObject(j).getString("id")).append(',');
            }
        }
        return sb.toString();
    }

    @Test
    public void tryOnTabClearsInvalidGoodsAndReservesTheRest() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingbagActivity.class);
        // flagPageCurrent "1" opens the bag on its try-on tab.
        intent.putExtra("flagPageCurrent", "1");
        ShoppingbagActivity bag = (ShoppingbagActivity) Host.start(intent, 2000);
        View tryOn = tab(bag, ShoppingbagFittingFragment.class);
        bag.findViewById(R.id.cbMiddfy).performClick();
        tryOn.findViewById(R.id.btClear).performClick();
        Host.settle(1500);
        // Clearing keeps try-on items 8001 and 8002 and leaves reservations 1 and 2 untouched.
        assertEquals("8001 8002 | 1:0:8011, 2:0:8010,", fitting());

        bag.findViewById(R.id.cbMiddfy).performClick();
        tryOn.findViewById(R.id.btShoppCommit).performClick();
        Host.settle(2000);
        // Commit books both remaining items as reservation 3 with status 0 and empties the try-on
        // list; the bag then opens ShoppingOnlineShowActivity and finishes.
        assertEquals("| 1:0:8011, 2:0:8010, 3:0:8001,8002,", fitting());
        Intent shown = shadowOf(bag).getNextStartedActivity();
        assertEquals(ShoppingOnlineShowActivity.class.getName(), shown.getComponent().getClassName());
        assertTrue(bag.isFinishing());
    }

    @Test
    public void couponsApplyOnlyWhenTheBagReachesThem() throws Exception {
        ShoppingbagActivity bag = start();
        View online = tab(bag, ShoppingbagOnlineFragment.class);
        ListView coupons = (ListView) online.findViewById(R.id.listviewCoupons);
        // Passing the adapter's own row view for position 0 stands for a tap on the first coupon.
        coupons.performItemClick(coupons.getAdapter().getView(0, null, coupons), 0, 0);
        Host.settle(1500);
        // The applied coupon is keyed by "carts:5001", and the shown total drops by 50, from
        // 1598.00 to 1548.00.
        assertEquals("VF50", new JSONObject(LegacyBag.state("applied", null)).getString("carts:5001"));
        assertTrue(screen(bag), screen(bag).contains("[￥1548.00]"));

        // VF300 needs a subtotal of 3000: refused with 14201, VF50 stays on
        coupons.performItemClick(coupons.getAdapter().getView(1, null, coupons), 1, 1);
        Host.settle(1500);
        assertEquals("未满足该优惠券的使用条件", ShadowToast.getTextOfLatestToast());
        assertEquals("VF50", new JSONObject(LegacyBag.state("applied", null)).getString("carts:5001"));
    }
}
