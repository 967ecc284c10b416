package com.synerel.sdk.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.started;
import static testsupport.Screens.until;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotor.fashion.manager.VfashionFlow;
import com.drarotor.fashion.ui.MainActivity;
import com.synerel.sdk.address.control.SelectAddressCallback;
import com.synerel.sdk.address.control.SelectAddressParam;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.address.ui.AddressListActivity;
import com.synerel.sdk.address.ui.ModifyAddressActivity;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import host.Host;
import host.HostRunner;
import standin.StandIn;
import testsupport.Accounts;
import testsupport.Screens;
import testsupport.Views;
import testsupport.Answer;

/** The address list from the personal tab, the form that adds and edits, picking an address. */
@RunWith(HostRunner.class)
@Config(qualifiers = "h2400dp")
public class AddressTest {

    @Before
    public void seed() {
        // answers to the calls an earlier test left on the way arrive before the stand-in forgets its tokens
        Host.settle(500);
        StandIn.get().reset();
        UserEntityKeeper.clear();
        Accounts.login();
        // Clearing the shadows matters because later steps read the latest dialog and toast, and
        // one left by the previous test would satisfy those checks early.
        ShadowDialog.reset();
        ShadowToast.reset();
    }

    /** The texts the screen shows. */
    static String shown(Activity a) {
        Host.settle(300);
        // Only the fragment container is read, so title bar texts stay out of the string the tests
        // search with contains.
        return Views.texts(a.findViewById(R.id.sdk_activity_fragment_container));
    }

    /** The texts the screen shows once it shows the expected one (or eight seconds have passed). */
    static String shown(Activity a, String expected) {
        // Polls the one-argument shown, which settles on every call; the final read is taken after
        // the wait, so a timed-out wait still returns the current texts and the caller's assert
        // shows them.
        until(() -> shown(a).contains(expected));
        return shown(a);
    }

    /** Picks an entry of the list dialog the form shows. */
    static void pick(int position) {
        // The dialog that is latest before the click is remembered so the wait below only ends on
        // a newer one; without it, consecutive picks would click the previous level's dialog
        // again.
        Dialog before = ShadowDialog.getLatestDialog();
        until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's list is found by searching its decor view, so no layout id inside the
        // dialog is needed.
        ListView list = (ListView) findList(dialog.getWindow().getDecorView());
        // No row view is passed; position doubles as the id, which the form's item handler
        // receives.
        list.performItemClick(null, position, position);
    }

    /**
     * Depth-first search that returns the first ListView met in pre-order (the view itself, then
     * each child in order) and null when the tree holds none.
     */
    static View findList(View v) {
        if (v instanceof ListView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Activity host() {
        // A bare, fully set up Activity serves only as the launching context for the Address
        // calls; the tests read what it starts through started.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static AddressInfo defaultAddress() {
        Answer listed = new Answer();
        Address.requestAddressList(RuntimeEnvironment.getApplication(), listed);
        listed.await();
        return Address.getDefaultAddress();
    }

    /** The personal tab's address row opens the list; a row is deleted after confirming. */
    @Test
    public void personalTabListsAndDeletesAddresses() {
        // The extra selects the personal tab, so the address row exists once the tab has been laid
        // out; the wait below covers the time that takes.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                        .putExtra(VfashionFlow.INDEX_MAIN_FRAGMENT, MainActivity.INDEX_PERSONAL)).setup();
        until(() -> main.get().findViewById(com.drarotor.fashion.R.id.user_address_layout) != null);
        main.get().findViewById(com.drarotor.fashion.R.id.user_address_layout).performClick();
        Host.settle(300);
        Activity list = started(main.get(), AddressListActivity.class).get();
        // The wait ends as soon as the consignee's name is shown, and the full row check that
        // follows compares name, phone and the joined area and detail text.
        String shown = shown(list, "[林小夏]");
        assertTrue(shown, shown.contains("[林小夏][13900001234][上海市上海市徐汇区徐家汇街道漕溪北路88号1202室]"));

        // With one row listed, the first match for the delete id is that row's control; the
        // confirm dialog's right button carries out the delete.
        list.findViewById(R.id.addresslist_item_del_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_btns_right_bt).performClick();
        until(() -> list.findViewById(R.id.address_none_v).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, list.findViewById(R.id.address_none_v).getVisibility());
        assertNull(defaultAddress());
        assertTrue(Address.getAddressList().isEmpty());
    }

    /** "新增" opens the form; the area is picked level by level; the saved address is the default. */
    @Test
    public void addAddressPicksTheAreaAndSaves() {
        Activity host = host();
        Address.manageAddress(host);
        Host.settle(300);
        Activity list = started(host, AddressListActivity.class).get();
        shown(list, "[林小夏]");
        // The list's title bar right control opens an empty ModifyAddressActivity, as the test's
        // description says.
        list.findViewById(R.id.titlebar_right_container).performClick();
        Activity form = started(list, ModifyAddressActivity.class).get();

        ((EditText) form.findViewById(R.id.consignee_contact_name_value_et)).setText("周明");
        ((EditText) form.findViewById(R.id.consignee_contact_mobile_value_et)).setText("13812345678");
        form.findViewById(R.id.consignee_address_area_value_tv).performClick();
        // Each pick waits for the next level's dialog: positions 1, 0, 0 and 1 give province,
        // city, district and street, and the area field shows the four names joined with no
        // separator.
        pick(1); // 北京市
        pick(0); // 北京市
        pick(0); // 朝阳区
        pick(1); // 三里屯街道
        assertEquals("北京市北京市朝阳区三里屯街道",
                ((TextView) form.findViewById(R.id.consignee_address_area_value_tv)).getText().toString());
        ((EditText) form.findViewById(R.id.consignee_address_detail_et)).setText("工体北路8号");
        form.findViewById(R.id.consignee_contact_transport_value_tv).performClick();
        // The delivery-time dialog; the test expects position 1 to be stored as transportDay "2".
        pick(1);
        ((CheckBox) form.findViewById(R.id.consignee_address_default_address_cb)).setChecked(true);
        form.findViewById(R.id.titlebar_right_container).performClick();
        // Saving finishes the form; the toast and the list are checked only after that.
        until(form::isFinishing);

        assertEquals("地址已保存", ShadowToast.getTextOfLatestToast());
        String shown = shown(list, "[周明]");
        assertTrue(shown, shown.contains("[周明][13812345678][北京市北京市朝阳区三里屯街道工体北路8号]"));
        AddressInfo saved = defaultAddress();
        assertEquals("周明", saved.consignee);
        // The street picked at position 1 is expected to be stored under area id "110105002".
        assertEquals("110105002", saved.areaId);
        assertEquals("2", saved.transportDay);
    }

    /** The row's edit opens the form filled with the address; the change is saved and listed. */
    @Test
    public void editAddressSavesTheChange() {
        Activity host = host();
        Address.manageAddress(host);
        Host.settle(300);
        Activity list = started(host, AddressListActivity.class).get();
        shown(list, "[林小夏]");
        // The first row's edit control opens the form with that address's fields filled in,
        // checked here by the detail text.
        list.findViewById(R.id.addresslist_item_edit_layout).performClick();
        Activity form = started(list, ModifyAddressActivity.class).get();
        EditText detail = form.findViewById(R.id.consignee_address_detail_et);
        assertEquals("漕溪北路88号1202室", detail.getText().toString());

        detail.setText("漕溪北路100号");
        form.findViewById(R.id.titlebar_right_container).performClick();
        until(form::isFinishing);
        // Editing an existing address gives a different toast from adding one, so the save path
        // taken is checked by its text.
        assertEquals("地址已修改", ShadowToast.getTextOfLatestToast());
        String shown = shown(list, "[100号]");
        assertTrue(shown, shown.contains("[林小夏][13900001234][上海市上海市徐汇区徐家汇街道漕溪北路100号]"));
        assertEquals("漕溪北路100号", defaultAddress().address);
    }

    /** The select list hands the tapped address to the caller and closes. */
    @Test
    public void selectAddressHandsThePickedOneOver() {
        // A one-element array lets the anonymous callback hand its argument back to the test
        // method.
        final AddressInfo[] picked = new AddressInfo[1];
        Activity host = host();
        Address.selectAddress(host, new SelectAddressParam(), new SelectAddressCallback() {
            @Override
            public void onAddressSelected(AddressInfo addressInfo) {
                picked[0] = addressInfo;
            }

            @Override
            public void onUserCanceled() {
            }
        });
        Host.settle(300);
        Activity list = started(host, AddressListActivity.class).get();
        ListView rows = list.findViewById(R.id.address_list_lv);
        // Waiting for exactly one child ensures the row is laid out before it is clicked.
        until(() -> rows.getChildCount() == 1);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // The tapped address reaches the callback synchronously, and the list is finishing right
        // after the click.
        assertEquals("6001", picked[0].addressId);
        assertTrue(list.isFinishing());
    }
}
