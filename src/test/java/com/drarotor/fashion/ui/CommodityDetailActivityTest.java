/*
 * Opens product detail screens the way the app's own flow does: VfashionFlow.enterCommodityDetail
 * fires an intent from the launcher activity started in setUp, and Host.start runs that intent,
 * waiting until the info container is visible. Taps go through ClassifyActivityTest.tap, which
 * idles the main looper after each click. The tests cover adding a chosen colour and size to the
 * cart, refusal when no size is picked and for a sold-out item, the popups and pages the detail
 * starts, and the wash-instruction text page.
 */
package com.drarotor.fashion.ui;

import static com.drarotor.fashion.ui.ClassifyActivityTest.await;
import static com.drarotor.fashion.ui.ClassifyActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarotor.fashion.R;
import com.drarotor.fashion.manager.VfashionFlow;
import com.drarotor.fashion.sdk.PersonalHelper;
import com.drarotor.fashion.widget.MyViewGroup;
import com.synerel.sdk.cart.Cart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import host.HostRunner;
import standin.StandIn;
import testsupport.Accounts;

/** The product detail and its text page, opened as the goods grid opens them. */
@RunWith(HostRunner.class)
public class CommodityDetailActivityTest {
    /**
     * Launcher activity started fresh for each test; detail() uses it as the context that fires
     * the detail intent.
     */
    private Activity main;

    @Before
    public void setUp() {
        StandIn.get().reset();
        main = Host.start(Host.launcher(), 2000);
    }

    private Activity detail(String goodsId) {
        Bundle bundle = new Bundle();
        bundle.putString("COMMODITY_ID", goodsId);
        bundle.putString("PARENT_PAGE", "2");
        VfashionFlow.enterCommodityDetail(main, bundle);
        Activity detail = Host.start(shadowOf(main).getNextStartedActivity(), 300);
        // The container only has to become visible; await gives up after 100 settles and fails
        // with "timed out".
        await(() -> detail.findViewById(R.id.commodity_info_container).getVisibility() == View.VISIBLE);
        return detail;
    }

    /**
     * Returns the child at the given index of a MyViewGroup, the layout that holds the colour or
     * size choices.
     */
    private static View child(Activity activity, int listId, int index) {
        return ((MyViewGroup) activity.findViewById(listId)).getChildAt(index);
    }

    @Test
    public void chosenColourAndSizeGoToTheBag() {
        Accounts.login();
        Activity detail = detail("20001");

        // Picking colour 1 changes the goods name to include 藏青, so the name check confirms the
        // colour took effect before the size is tapped.
        tap(child(detail, R.id.commodity_colors_list, 1));
        assertEquals("真丝印花连衣裙 藏青", ((TextView) detail.findViewById(R.id.goods_name_view)).getText().toString());
        tap(child(detail, R.id.commodity_size_list, 1));
        // Resetting toasts first makes the await below wait for the toast from this add, not an
        // earlier one.
        ShadowToast.reset();
        tap(detail.findViewById(R.id.commodity_add_cart_view));
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(detail.getString(R.string.addcart_success), ShadowToast.getTextOfLatestToast());
        // The cart's first supplier, first brand and first size entry must carry the size id that
        // matches the picked colour and size.
        assertEquals("300010202", Cart.getCartInfo().supplierList.get(0).getBrandList().get(0).getSizeList().get(0).productInfo.sizeId);
    }

    @Test
    public void aSizeMustBeChosenAndASoldOutOneIsRefused() {
        Accounts.login();
        Activity detail = detail("20001");
        // Size 1 already shows its lineview, and tapping it and then adding must still not produce
        // addcart_success.
        assertEquals(View.VISIBLE, child(detail, R.id.commodity_size_list, 1).findViewById(R.id.lineview).getVisibility());

        tap(detail.findViewById(R.id.commodity_add_cart_view));
        assertEquals(detail.getString(R.string.alert_select_color_size), ShadowToast.getTextOfLatestToast());

        tap(child(detail, R.id.commodity_size_list, 1));
        ShadowToast.reset();
        tap(detail.findViewById(R.id.commodity_add_cart_view));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(detail.getString(R.string.addcart_success).equals(ShadowToast.getTextOfLatestToast()));

        // Goods 20016 is expected to be sold out: the sold-out view shows and the add button is
        // disabled.
        Activity soldOut = detail("20016");
        assertEquals(View.VISIBLE, soldOut.findViewById(R.id.commodity_soldout).getVisibility());
        assertFalse(soldOut.findViewById(R.id.commodity_add_cart_view).isEnabled());
    }

    @Test
    public void popupsPhoneBrandHelpAndVipPages() {
        // Unlike the other tests, no login happens here; the user config just has to be loaded
        // before the detail opens.
        await(() -> PersonalHelper.getUserConfig() != null);
        Activity detail = detail("20001");

        tap(detail.findViewById(R.id.size_table_view));
        assertPopupShows();
        tap(((ViewPager) detail.findViewById(R.id.commodity_detail_viewpager)).getChildAt(0));
        assertPopupShows();
        tap(detail.findViewById(R.id.usericon));
        assertPopupShows();

        tap(detail.findViewById(R.id.tv_customer_service));
        Dialog phone = ShadowDialog.getLatestDialog();
        // The dialog's right button confirms the call, which must start an ACTION_DIAL intent with
        // the tel: number.
        tap(phone.findViewById(R.id.custom_dialog_btns_right_bt));
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-1234", dial.getDataString());

        tap(detail.findViewById(R.id.commodity_gohome));
        Intent brand = shadowOf(detail).getNextStartedActivity();
        assertEquals(BrandTabActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("101", brand.getStringExtra("BRAND_ID"));

        tap(detail.findViewById(R.id.commodity_buy_help));
        Intent help = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), help.getComponent().getClassName());
        assertTrue(help.getStringExtra("WEB_URL").endsWith("/page/help"));

        tap(detail.findViewById(R.id.commodity_lookvip));
        assertEquals(RegisterActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Checks that the newest popup is showing, then dismisses it, so the next check passes only if
     * its own tap opened a new popup.
     */
    private static void assertPopupShows() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.dismiss();
    }

    @Test
    public void washInstructionsOpenTheTextPage() {
        Activity detail = detail("20001");
        tap(detail.findViewById(R.id.commodity_wash_des));

        Activity text = Host.start(shadowOf(detail).getNextStartedActivity(), 500);

        assertEquals(TextActivity.class, text.getClass());
        assertEquals("洗涤说明", ((TextView) text.findViewById(R.id.centertxt)).getText().toString());
        assertEquals("手洗，水温不超过30℃，不可漂白，阴干。", ((TextView) text.findViewById(R.id.text_text)).getText().toString());
    }
}
