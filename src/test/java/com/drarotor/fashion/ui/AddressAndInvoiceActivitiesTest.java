/*
 * Drives the address choice, address edit and invoice screens with a logged-in account. After each
 * action the test re-reads the addresses LegacyBag stores for 5001, or reads the result the screen
 * finished with. openChoice opens the choice screen with entity_id 6001. The tests build list rows
 * straight from the adapter, click their buttons, and confirm dialogs through ShadowDialog. They
 * choose wheel items inside the latest popup and then check the saved JSON fields.
 */
package com.drarotor.fashion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drarotor.fashion.R;
import com.drarotor.fashion.entity.AddressEntity;
import com.drarotor.fashion.widget.WheelView;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.Host;
import host.HostRunner;
import standin.LegacyBag;
import standin.StandIn;
import testsupport.Accounts;
import testsupport.Views;

/** Choosing (and deleting) a shipping address, adding one with the region wheel, the invoice. */
@RunWith(HostRunner.class)
public class AddressAndInvoiceActivitiesTest {

    @Before
    public void setUp() {
        // Resets StandIn first so each test starts from the same address data. The keeper is
        // cleared before Accounts.login, so no entity from an earlier test survives the new login.
        StandIn.get().reset();
        UserEntityKeeper.clear();
        Accounts.login();
    }

    /**
     * Parses the stored string again on every call, so the result always reflects what the last
     * action saved.
     */
    private static JSONArray addresses() throws Exception {
        return new JSONArray(LegacyBag.state("addresses", "5001"));
    }

    /** The address choice screen, with the user's first address as the selected one. */
    private static GoodsMsgChoiceActivity openChoice() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsMsgChoiceActivity.class);
        intent.putExtra("entity_id", "6001");
        return (GoodsMsgChoiceActivity) Host.start(intent, 1500);
    }

    @Test
    public void choosesAnAddressAfterDeletingAnother() throws Exception {
        GoodsMsgChoiceActivity choice = openChoice();
        String screen = Views.texts(choice.getWindow().getDecorView());
        assertTrue(screen, screen.contains("北京市 北京市 朝阳区建国门外大街1号"));

        ListView list = (ListView) choice.findViewById(R.id.listviewChoice);
        // getView(1, null, list) binds a fresh view for position 1, so its delete button can be
        // clicked even though the row is not laid out.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btDel).performClick();
        Host.settle(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle(1500);
        // Two addresses exist at the start, so one deletion leaves one.
        assertEquals(1, addresses().length());

        // Position 0 holds the address with entity_id 6001, which the screen returns as the
        // serialized "entity" extra.
        list.performItemClick(null, 0, 0);
        assertTrue(choice.isFinishing());
        AddressEntity chosen = (AddressEntity) shadowOf(choice).getResultIntent().getSerializableExtra("entity");
        assertEquals("6001", chosen.getEntity_id());
    }

    @Test
    public void aRefusedDeleteLeavesNoSpinner() throws Exception {
        GoodsMsgChoiceActivity choice = openChoice();
        ListView list = (ListView) choice.findViewById(R.id.listviewChoice);
        View row = list.getAdapter().getView(1, null, list);
        // The same row view is deleted twice. The second request must be refused, because the
        // count stays at 1. Even so, no "progressDialog" fragment may remain after it.
        for (int i = 0; i < 2; i++) {
            row.findViewById(R.id.btDel).performClick();
            Host.settle(300);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Host.settle(1500);
        }
        assertEquals(1, addresses().length());
        assertEquals(null, choice.getSupportFragmentManager().findFragmentByTag("progressDialog"));
    }

    @Test
    public void addsAnAddressPickedOnTheRegionWheel() throws Exception {
        GoodsMsgModifyActivity form = (GoodsMsgModifyActivity) Host.start(
                new Intent(RuntimeEnvironment.getApplication(), GoodsMsgModifyActivity.class), 500);
        ((EditText) form.findViewById(R.id.etName)).setText("林小夏");
        ((EditText) form.findViewById(R.id.etPhone)).setText("13900001234");
        ((EditText) form.findViewById(R.id.etDistrictDetail)).setText("南京西路1515号");
        // Tapping the district row opens the region wheels in a popup. The test reads the latest
        // popup instead of holding a reference to it.
        form.findViewById(R.id.linearDistrict).performClick();
        PopupWindow wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = wheels.getContentView();
        ((WheelView) content.findViewById(R.id.country)).setCurrentItem(8);
        ((WheelView) content.findViewById(R.id.city)).setCurrentItem(0);
        ((WheelView) content.findViewById(R.id.ccity)).setCurrentItem(1);
        // Items 8, 0 and 1 on the three wheels are saved both as the code list in "company" and as
        // the names in "city".
        content.findViewById(R.id.button_ok).performClick();
        form.findViewById(R.id.linearReceiveTime).performClick();
        View times = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) times.findViewById(R.id.delivery_time)).setCurrentItem(1);
        // Item 1 of the delivery-time wheel is saved as delivery_time_type "2".
        times.findViewById(R.id.button_ok).performClick();
        form.findViewById(R.id.btDone).performClick();
        Host.settle(1500);

        // Index 2 is the new entry, appended after the two addresses that were already stored.
        JSONObject added = addresses().getJSONObject(2);
        assertEquals("林小夏", added.getString("lastname"));
        assertEquals("310000,310100,310104", added.getString("company"));
        assertEquals("上海市,上海市,徐汇区", added.getString("city"));
        assertEquals("南京西路1515号", added.getJSONArray("street").getString(0));
        assertEquals("2", added.getString("delivery_time_type"));
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void editingTheNameKeepsTheStoredRegionIds() throws Exception {
        GoodsMsgChoiceActivity choice = openChoice();
        ListView list = (ListView) choice.findViewById(R.id.listviewChoice);
        // The edit button starts the form with that row's data, and the test then launches that
        // intent itself.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btModity).performClick();
        GoodsMsgModifyActivity form = (GoodsMsgModifyActivity) Host.start(shadowOf(choice).getNextStartedActivity(), 500);
        ((EditText) form.findViewById(R.id.etName)).setText("林小秋");
        form.findViewById(R.id.btDone).performClick();
        Host.settle(1500);

        JSONObject edited = addresses().getJSONObject(1);
        assertEquals("林小秋", edited.getString("lastname"));
        // Only the name changed, so the region ids stored for the row are kept instead of being
        // rebuilt from the wheels.
        assertEquals("110000,110100,110105", edited.getString("company"));
    }

    @Test
    public void companyInvoiceNeedsItsTitle() {
        InvoiceActivity invoice = (InvoiceActivity) Host.start(
                new Intent(RuntimeEnvironment.getApplication(), InvoiceActivity.class), 300);
        ListView list = (ListView) invoice.findViewById(R.id.listview);
        // Position 2 is the company option. With no title entered, OK must leave the screen open.
        list.performItemClick(null, 2, 2);
        invoice.findViewById(R.id.okBtn).performClick();
        assertTrue(!invoice.isFinishing());

        ((EditText) invoice.findViewById(R.id.etInvoice)).setText("上海时尚贸易有限公司");
        invoice.findViewById(R.id.okBtn).performClick();
        assertTrue(invoice.isFinishing());
        Intent result = shadowOf(invoice).getResultIntent();
        // Position 2 comes back as InvoiceId "3", along with the typed title as "content".
        assertEquals("3", result.getStringExtra("InvoiceId"));
        assertEquals("上海时尚贸易有限公司", result.getStringExtra("content"));
    }
}
