/*
 * Exercises coupon activation in ActivateCouponActivity and coupon choice in
 * PersonalCouponActivity against LegacyBag's state, with a user logged in fresh for each test.
 * owner() reads the coupons JSON held by LegacyBag to see who holds a code; activate() types in a
 * code, submits it and settles. A valid code must finish the screen with the coupon in the result.
 * Unknown or taken codes must show a toast and keep the screen open. Choosing a coupon must return
 * its code and record it as applied to the user's cart.
 */
package com.drarotor.fashion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.drarotor.fashion.R;
import com.drarotor.fashion.entity.CouponEntity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import com.synerel.sdk.session.common.utils.UserEntityKeeper;

import host.Host;
import host.HostRunner;
import standin.LegacyBag;
import standin.StandIn;
import testsupport.Accounts;
import testsupport.Views;

/** Activating a coupon, choosing one for the bag, and the coupon codes 14201/14202. */
@RunWith(HostRunner.class)
public class CouponActivitiesTest {

    @Before
    public void setUp() {
        StandIn.get().reset();
        // The keeper is cleared before logging in so that no user is left over from a previous
        // test.
        UserEntityKeeper.clear();
        Accounts.login();
    }

    /**
     * Scans the coupons array for the entry whose code matches and returns its owner field, or
     * null when no entry has that code.
     */
    private static String owner(String code) throws Exception {
        // LegacyBag.state with the key coupons returns the stored coupons as JSON array text.
        JSONArray coupons = new JSONArray(LegacyBag.state("coupons", null));
        for (int i = 0; i < coupons.length(); i++) {
            if (coupons.getJSONObject(i).getString("code").equals(code)) {
                return coupons.getJSONObject(i).getString("owner");
            }
        }
        return null;
    }

    private static ActivateCouponActivity activate(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivateCouponActivity.class);
        intent.putExtra("IS_FROM_PERSONAL_CENTER", false);
        ActivateCouponActivity screen = (ActivateCouponActivity) Host.start(intent, 500);
        ((EditText) screen.findViewById(R.id.etCode)).setText(code);
        screen.findViewById(R.id.btActivate).performClick();
        Host.settle(1500);
        return screen;
    }

    @Test
    public void activatingACodeGivesTheCouponToTheUser() throws Exception {
        ActivateCouponActivity screen = activate("NEW30");

        // The owner must become 5001, while TAKEN20 below stays with 5002.
        assertEquals("5001", owner("NEW30"));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ArrayList<CouponEntity> list = shadowOf(screen).getResultIntent().getParcelableArrayListExtra("ACTIVATED_COUPON_LIST");
        assertEquals(1, list.size());
        assertEquals("NEW30", list.get(0).getCode());
        assertEquals(1, list.get(0).getCan_apply_to_cart());
    }

    @Test
    public void unknownAndTakenCodesAreRefused() throws Exception {
        ActivateCouponActivity unknown = activate("NOSUCH");
        assertFalse(unknown.isFinishing());
        assertEquals("兑换码无效", ShadowToast.getTextOfLatestToast());

        ActivateCouponActivity taken = activate("TAKEN20");
        assertFalse(taken.isFinishing());
        assertEquals("兑换码已使用", ShadowToast.getTextOfLatestToast());
        // A refused code keeps the owner it had before.
        assertEquals("5002", owner("TAKEN20"));
    }

    @Test
    public void choosingACouponAppliesItToTheBag() throws Exception {
        // A bare Activity serves as the caller: enter() starts from it, and Host.start then runs
        // the recorded intent.
        Activity bag = Robolectric.buildActivity(Activity.class).setup().get();
        PersonalCouponActivity.enter(bag, false, "");
        PersonalCouponActivity coupons = (PersonalCouponActivity) Host.start(shadowOf(bag).getNextStartedActivity(), 1500);
        String screen = Views.texts(coupons.getWindow().getDecorView());
        assertTrue(screen, screen.contains("满500减50"));

        ListView list = ((PullToRefreshListView) coupons.findViewById(R.id.coupon_refresh_list)).getRefreshableView();
        list.performItemClick(null, 0, 0);
        Host.settle(1500);

        assertTrue(coupons.isFinishing());
        assertEquals("VF50", shadowOf(coupons).getResultIntent().getStringExtra("CUR_COUPON_CODE"));
        JSONObject applied = new JSONObject(LegacyBag.state("applied", null));
        // Applied coupons are kept per cart key, and carts:5001 must now hold VF50.
        assertEquals("VF50", applied.getString("carts:5001"));
    }
}
