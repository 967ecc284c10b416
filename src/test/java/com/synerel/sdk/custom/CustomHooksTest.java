/*
 * Checks that pieces a host registers replace the SDK's own: a fragment creator, an adapter
 * creator and a login flow. Each test installs its hooks through the static setters on
 * FragmentCreator, SDKAdapterFactory and SessionCreator, then starts a real app screen with
 * Host.start and inspects what that screen shows or calls. The hooks are process-wide static
 * state, so seed saves the fragment creator that was in place and restore puts it back, clearing
 * the other two hooks so the next test starts without this test's replacements.
 */
package com.synerel.sdk.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.drarotor.fashion.R;
import com.drarotor.fashion.ui.MainActivity;
import com.drarotor.fashion.ui.VfashionOrderActivity;
import com.synerel.sdk.cart.ui.adapter.OrderAllListAdapter;
import com.synerel.sdk.cart.ui.fragment.OrderAllFragment;
import com.synerel.sdk.cart.ui.fragment.OrderUnReceiveFragment;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.control.flow.ISessionFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import host.Host;
import host.HostRunner;
import standin.StandIn;
import testsupport.Accounts;

/** A host that swaps an SDK fragment, adapter or module sees its own used by the program. */
@RunWith(HostRunner.class)
public class CustomHooksTest {

    /**
     * Empty subclass, so the test can tell the host's fragment from the SDK's with instanceof.
     */
    public static class HostOrderAllFragment extends OrderAllFragment {
    }

    /**
     * Empty subclass; the test compares the list's adapter class against exactly this class.
     */
    static class HostOrderAdapter extends OrderAllListAdapter {
        HostOrderAdapter(Context context) {
            super(context);
        }
    }

    /** A host's login flow: notes the screens the SDK asks it to open. */
    static class HostSessionFlow implements ISessionFlow {
        /**
         * Collects each screen request in call order; the personal-tab test expects exactly one
         * entry.
         */
        final List<String> opened = new ArrayList<>();

        public void enterRegister(Context context) {
            opened.add("register");
        }

        public void enterMobileRegister(Context context) {
            opened.add("mobileRegister");
        }

        public void enterMobileRegVerification(Context context) {
            opened.add("mobileRegVerification");
        }

        public void enterFindPassword(Context context) {
            opened.add("findPassword");
        }

        public void enterNormalLogin(Context context) {
            // Adds the caller's simple class name, so the test can check that the request came
            // from MainActivity.
            opened.add("normalLogin from " + context.getClass().getSimpleName());
        }

        public void enterTempLogin() {
            opened.add("tempLogin");
        }
    }

    /**
     * The fragment creator that was installed before the test, saved in seed and restored in
     * restore.
     */
    private ISDKFragmentCreator mFragmentCreator;

    @Before
    public void seed() {
        StandIn.get().reset();
        // Saved before any test replaces it, so restore can put back the same creator.
        mFragmentCreator = FragmentCreator.getFragmentCreator();
    }

    @After
    public void restore() {
        FragmentCreator.setFragmentCreator(mFragmentCreator);
        // Set back to null, so a later test doesn't inherit this test's adapter creator or login
        // flow.
        SDKAdapterFactory.setCartCustomAdapterCreator(null);
        SessionCreator.setSessionFlow(null);
    }

    @Test
    public void orderListUsesTheHostsFragmentAndAdapter() {
        // Returns a host fragment only for the all-orders type and null for every other type; the
        // second assertion below expects that null to mean the SDK's own fragment is used.
        FragmentCreator.setFragmentCreator(type ->
                type == ISDKFragmentCreator.SDKFragmentType.SDK_OrderAllFragment ? new HostOrderAllFragment() : null);
        SDKAdapterFactory.setCartCustomAdapterCreator(new ISDKAdapterCreator() {
            @SuppressWarnings("unchecked")
            public <T> T createAdapter(Context context, SDKAdapterType type) {
                // Unchecked cast, because the caller chooses T; null for every other adapter type.
                return type == SDKAdapterType.SDK_ADAPTER_TYPE_ORDER_ALL_LIST ? (T) new HostOrderAdapter(context) : null;
            }
        });
        Accounts.login();

        FragmentActivity orders = (FragmentActivity) Host.start(
                new Intent(RuntimeEnvironment.getApplication(), VfashionOrderActivity.class), 1000);

        HostOrderAllFragment all = null;
        boolean sdkUnReceive = false;
        // Single pass over the screen's fragments: keep the host's all-orders fragment and note
        // whether the SDK's own not-received fragment is present.
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof HostOrderAllFragment) {
                all = (HostOrderAllFragment) f;
            }
            // Exact class equality, so only the SDK's own class counts and a subclass would not.
            sdkUnReceive |= f.getClass() == OrderUnReceiveFragment.class;
        }
        assertTrue("the host's fragment is not shown", all != null);
        assertTrue("a type the host leaves alone falls back to the SDK's", sdkUnReceive);
        // The adapter is read from the list view inside the host's fragment, so it shows the
        // host's fragment using the host's adapter.
        ListView list = (ListView) all.getView().findViewById(com.synerel.sdk.cart.R.id.order_base_lv);
        assertEquals(HostOrderAdapter.class, list.getAdapter().getClass());
    }

    @Test
    public void personalTabOpensTheHostsLoginFlow() {
        // No stored user before the app starts.
        UserEntityKeeper.clear();
        HostSessionFlow flow = new HostSessionFlow();
        SessionCreator.setSessionFlow(flow);
        Activity main = Host.start(Host.launcher(), 2000);

        // Clicking this bottom-menu button is expected to send the SDK to the host flow's
        // enterNormalLogin, called with the main activity as context.
        main.findViewById(R.id.bottom_menu_button4).performClick();
        Host.settle(200);

        // Exactly one request, so no other screen of the flow was opened along the way.
        assertEquals(1, flow.opened.size());
        assertEquals("normalLogin from " + MainActivity.class.getSimpleName(), flow.opened.get(0));
    }
}
