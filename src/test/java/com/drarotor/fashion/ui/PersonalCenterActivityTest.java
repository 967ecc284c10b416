/*
 * Builds the personal center activity directly, checks that its title text appears, and checks
 * that its account row and its order row each start the expected screen.
 */
package com.drarotor.fashion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.drarotor.fashion.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import host.HostRunner;
import testsupport.Views;

/** The old personal center (started by the host): its account and order rows. */
@RunWith(HostRunner.class)
public class PersonalCenterActivityTest {

    @Test
    public void rowsOpenAccountInfoAndOrders() {
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        // contains is used because the decor view also holds texts besides the title.
        assertTrue(Views.texts(center.getWindow().getDecorView()).contains("[个人中心]"));

        // Each click is checked against the next started intent straight away, so each row's
        // intent is matched to that row.
        center.findViewById(R.id.user_account_name_layout).performClick();
        assertEquals(PersonalInfoActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        center.findViewById(R.id.user_order_list_layout).performClick();
        assertEquals(PersonalOrderListActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }
}
