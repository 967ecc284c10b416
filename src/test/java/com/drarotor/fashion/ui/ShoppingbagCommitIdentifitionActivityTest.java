/*
 * Runs the try-on reservation form for one store with two cart lines, passed as mCategories.
 * Before it starts, the logged-in user's last name is cleared and a phone is set. The form must
 * show that phone, then take a typed name and the female choice. On commit the test reads the
 * newest reservation from LegacyBag and expects the name, phone, gender "2" and both items. It
 * also expects the name written back to the user info, a move to ShoppingOnlineShowActivity and
 * the form finishing.
 */
package com.drarotor.fashion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.entity.ShoppingCartInfoEntity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import com.synerel.sdk.session.common.utils.UserEntityKeeper;

import host.Host;
import host.HostRunner;
import standin.LegacyBag;
import standin.StandIn;
import testsupport.Accounts;

/** The try-on reservation with the visitor's name and phone. */
@RunWith(HostRunner.class)
public class ShoppingbagCommitIdentifitionActivityTest {

    @Before
    public void setUp() {
        StandIn.get().reset();
        UserEntityKeeper.clear();
        Accounts.login();
    }

    @Test
    public void namedVisitorReservesTheTryOnGoods() throws Exception {
        // The last name starts empty, so the final check proves commit wrote the typed name back
        // rather than keeping an old one.
        VfashionApplication.getUserInfo().setLastName("");
        VfashionApplication.getUserInfo().setPhone("13900001234");
        ShoppingCartInfoEntity store = new ShoppingCartInfoEntity();
        store.setShop_id("9101");
        store.setSubscribe_time("2099-01-10 14:00:00");
        List<ShoppingCartInfoEntity.ShoppingCartInfoChildEntity> goods = new ArrayList<>();
        // Only cart ids are set on the lines, and they are what the reservation's two items come
        // from.
        for (String cartId : new String[] {"8001", "8002"}) {
            ShoppingCartInfoEntity.ShoppingCartInfoChildEntity child = new ShoppingCartInfoEntity.ShoppingCartInfoChildEntity();
            child.setCart_id(cartId);
            goods.add(child);
        }
        store.setChildList(goods);
        ArrayList<ShoppingCartInfoEntity> stores = new ArrayList<>();
        stores.add(store);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingbagCommitIdentifitionActivity.class);
        intent.putExtra("flagIdentifition", "flagIdentifition");
        intent.putExtra("mCategories", stores);
        ShoppingbagCommitIdentifitionActivity form = (ShoppingbagCommitIdentifitionActivity) Host.start(intent, 1000);
        assertEquals("13900001234", ((TextView) form.findViewById(R.id.tvPhoneFinal)).getText().toString());

        ((EditText) form.findViewById(R.id.user_name_edit)).setText("林夏");
        form.findViewById(R.id.radio_button_female).performClick();
        form.findViewById(R.id.btCommit).performClick();
        Host.settle(2000);

        JSONArray reservations = new JSONArray(LegacyBag.state("reservations", "5001"));
        // The last entry is read because the reset state already holds earlier reservations.
        JSONObject made = reservations.getJSONObject(reservations.length() - 1);
        assertEquals("林夏", made.getString("username"));
        assertEquals("13900001234", made.getString("phone"));
        // Gender "2" is what the female radio button yields in the stored reservation.
        assertEquals("2", made.getString("gender"));
        assertEquals(2, made.getJSONArray("items").length());
        assertEquals("林夏", VfashionApplication.getUserInfo().getLastName());
        Intent shown = shadowOf(form).getNextStartedActivity();
        assertEquals(ShoppingOnlineShowActivity.class.getName(), shown.getComponent().getClassName());
        assertTrue(form.isFinishing());
    }
}
