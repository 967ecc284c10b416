/*
 * Drives ShoppingbagActivity and checks the cart LegacyBag holds under 5001 after each action.
 * Each test starts the bag screen through Host and acts on rows of the online fragment's list and
 * on the header's edit toggle, the view tagged 3. It then settles so the requests land and
 * compares cart(), a space-joined string of item_id:qty:selected for each line. setUp resets
 * StandIn and logs in, so both tests start from the same three lines, 7001 to 7003.
 */
package com.drarotor.fashion.ui.shoppingbag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotor.fashion.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.synerel.sdk.session.common.utils.UserEntityKeeper;

import host.Host;
import host.HostRunner;
import standin.LegacyBag;
import standin.StandIn;
import testsupport.Accounts;
import testsupport.Views;

/** The newer bag: choose goods, change a quantity and delete in edit mode. */
@RunWith(HostRunner.class)
public class ShoppingbagActivityTest {

    @Before
    public void setUp() {
        StandIn.get().reset();
        UserEntityKeeper.clear();
        Accounts.login();
    }

    /** The cart at the stand-in: item_id:qty:selected of each line. */
    private static String cart() throws Exception {
        StringBuilder sb = new StringBuilder();
        // The lines are joined in array order, so the expected strings fix that order as well.
        JSONArray lines = new JSONArray(LegacyBag.state("carts", "5001"));
        for (int i = 0; i < lines.length(); i++) {
            JSONObject l = lines.getJSONObject(i);
            sb.append(l.getString("item_id")).append(':').append(l.getInt("qty")).append(':').append(l.getBoolean("selected")).append(' ');
        }
        // trim drops the trailing space; an empty cart gives an empty string.
        return sb.toString().trim();
    }

    private static View row(ShoppingbagActivity bag, int position) {
        // The list's children exist only after layout, which the next two lines force on every
        // call, because rows may have changed since the last one.
        ListView used = (ListView) bag.onlineFragment.getView().findViewById(R.id.listviewUsed);
        used.measure(0, 0);
        // measure(0, 0) passes unspecified specs, and the 1080 by 4000 px layout gives room for
        // the rows asked for, since getChildAt only reaches laid-out rows.
        used.layout(0, 0, 1080, 4000);
        return used.getChildAt(position);
    }

    @Test
    public void choosesChangesAndDeletesGoods() throws Exception {
        ShoppingbagActivity bag = (ShoppingbagActivity) Host.start(
                new Intent(RuntimeEnvironment.getApplication(), ShoppingbagActivity.class), 2000);
        String screen = Views.texts(bag.getWindow().getDecorView());
        assertTrue(screen, screen.contains("[碎花雪纺连衣裙][尺码：M; 颜色：粉色][￥ 899][x1]"));
        // 1598.00 is the selected total at first; after row 1 is deselected it falls to 699.00, a
        // drop of 899.
        assertTrue(screen, screen.contains("[￥1598.00]"));

        row(bag, 1).findViewById(R.id.selectedIb).performClick();
        Host.settle(1500);
        assertEquals("7001:1:true 7002:1:false 7003:1:true", cart());
        assertTrue(Views.texts(bag.getWindow().getDecorView()).contains("[￥699.00]"));

        // The first click on the tag-3 header view enters edit mode and the add click raises 7001
        // on screen; the second click leaves edit mode, and by then the cart holds quantity 2.
        bag.getHeaderView().findViewWithTag(3).performClick();
        row(bag, 0).findViewById(R.id.addIv).performClick();
        bag.getHeaderView().findViewWithTag(3).performClick();
        Host.settle(1500);
        assertEquals("7001:2:true 7002:1:false 7003:1:true", cart());

        // Edit mode again, so that the row shows its delete control; deleting row 1 removes 7002
        // and leaves the other two lines unchanged.
        bag.getHeaderView().findViewWithTag(3).performClick();
        row(bag, 1).findViewById(R.id.deleteTv).performClick();
        Host.settle(1500);
        assertEquals("7001:2:true 7003:1:true", cart());
    }

    /** Edit mode: a raised quantity not yet sent goes with a delete of another row, and edit mode ends. */
    @Test
    public void deleteInEditModeSendsThePendingQuantity() throws Exception {
        ShoppingbagActivity bag = (ShoppingbagActivity) Host.start(
                new Intent(RuntimeEnvironment.getApplication(), ShoppingbagActivity.class), 2000);
        TextView edit = (TextView) bag.getHeaderView().findViewWithTag(3);
        edit.performClick();
        row(bag, 0).findViewById(R.id.addIv).performClick();
        Host.settle(100); // a row takes its next click once the looper has run
        // The delete is clicked while still in edit mode, and 7001 reaches 2 without a second
        // header click, so the pending quantity goes out with the delete.
        row(bag, 1).findViewById(R.id.deleteTv).performClick();
        Host.settle(1500);
        assertEquals("7001:2:true 7003:1:true", cart());
        assertEquals("编辑", edit.getText().toString());
    }
}
