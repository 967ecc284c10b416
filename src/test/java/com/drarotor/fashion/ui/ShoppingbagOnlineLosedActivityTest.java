package com.drarotor.fashion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.drarotor.fashion.R;
import com.drarotor.fashion.entity.ProductListEntity;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import host.Host;
import host.HostRunner;
import standin.LegacyBag;
import standin.StandIn;
import testsupport.Accounts;
import testsupport.Views;

/** The lost-goods review: drop the goods out of stock and go on to check out the rest. */
@RunWith(HostRunner.class)
public class ShoppingbagOnlineLosedActivityTest {

    @Before
    public void setUp() {
        StandIn.get().reset();
        UserEntityKeeper.clear();
        Accounts.login();
    }

    @Test
    public void dropsTheLostGoodsAndChecksOutTheRest() {
        // bag returns lines in the order of the ids given, so index 0 is 7001 and index 1 is 7003.
        // If an id were missing, the list would be shorter and subList(1, 2) would throw.
        ArrayList<ProductListEntity> all = ShoppingOnlineCommitActivityTest.bag("7001", "7003");
        // The lines are copied into new ArrayLists because a subList view is not Serializable and
        // could not travel as an intent extra.
        ArrayList<ProductListEntity> lost = new ArrayList<>(all.subList(1, 2));
        ArrayList<ProductListEntity> kept = new ArrayList<>(all.subList(0, 1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingbagOnlineLosedActivity.class);
        intent.putExtra("onlineIsInStock", lost);
        intent.putExtra("online", all);
        intent.putExtra("isInStockListUsed", kept);
        ShoppingbagOnlineLosedActivity review = (ShoppingbagOnlineLosedActivity) Host.start(intent, 1000);
        String screen = Views.texts(review.getWindow().getDecorView());
        assertTrue(screen, screen.contains("[羊毛双排扣大衣]"));

        review.findViewById(R.id.btGoOn).performClick();
        Host.settle(2000);

        // The cart JSON is the failure message, so a failing run shows what the cart still holds.
        assertTrue(LegacyBag.state("carts", "5001"), !LegacyBag.state("carts", "5001").contains("7003"));
        Intent next = shadowOf(review).getNextStartedActivity();
        assertEquals(ShoppingOnlineCommitActivity.class.getName(), next.getComponent().getClassName());
        List<ProductListEntity> online = (List<ProductListEntity>) next.getSerializableExtra("online");
        assertEquals(1, online.size());
        assertEquals("7001", online.get(0).getItem_id());
        assertTrue(review.isFinishing());
    }
}
