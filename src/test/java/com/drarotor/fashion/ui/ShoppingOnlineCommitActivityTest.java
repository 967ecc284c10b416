package com.drarotor.fashion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.business.ShoppingCartsRequest;
import com.drarotor.fashion.business.ShoppingCartsResponse;
import com.drarotor.fashion.entity.GiftEntity;
import com.drarotor.fashion.entity.ProductListEntity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import com.synerel.sdk.session.common.utils.UserEntityKeeper;

import host.Host;
import host.HostRunner;
import standin.LegacyBag;
import standin.StandIn;
import testsupport.Accounts;
import testsupport.Views;

/** The online checkout of another version, and the rule of goods lost at ordering (30001). */
@RunWith(HostRunner.class)
public class ShoppingOnlineCommitActivityTest {

    @Before
    public void setUp() {
        StandIn.get().reset();
        UserEntityKeeper.clear();
        Accounts.login();
    }

    /** The bag as the app loads it (ShoppingCartsRequest), the lines with the given item ids. */
    static ArrayList<ProductListEntity> bag(String... itemIds) {
        final ShoppingCartsResponse[] got = new ShoppingCartsResponse[1];
        ShoppingCartsRequest request = new ShoppingCartsRequest(new Response.Listener<ShoppingCartsResponse>() {
            @Override
            public void onResponse(ShoppingCartsResponse response) {
                got[0] = response;
            }
        }, null);
        request.setAccessToken(VfashionApplication.getUserInfo().getAccessToken());
        VfashionApplication.get().getRequestQueue().add(request);
        Host.await(() -> got[0] != null);
        ArrayList<ProductListEntity> out = new ArrayList<>();
        for (String id : itemIds) {
            for (ProductListEntity p : got[0].getProductEntityList()) {
                if (p.getItem_id().equals(id)) {
                    out.add(p);
                }
            }
        }
        return out;
    }

    /** The checkout as the bag starts it, once it shows its address and goods. */
    static ShoppingOnlineCommitActivity checkout(List<ProductListEntity> products, String subtotal) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingOnlineCommitActivity.class);
        intent.putExtra("online", new ArrayList<>(products));
        intent.putExtra("subtotal", subtotal);
        intent.putExtra("subtotal_with_discount", subtotal);
        intent.putExtra("discount_amount", "");
        intent.putExtra("giftList", new ArrayList<GiftEntity>());
        return loaded(intent);
    }

    /**
     * Starts the checkout, its address list (asked for in onCreate) answered before its goods (asked
     * for in onResume): the two requests share one wait dialog, and the goods' answer closing it
     * drops the address request if that is still on its way. Returns once both show.
     */
    private static ShoppingOnlineCommitActivity loaded(Intent intent) {
        ActivityController<ShoppingOnlineCommitActivity> controller =
                Robolectric.buildActivity(ShoppingOnlineCommitActivity.class, intent).create();
        ShoppingOnlineCommitActivity checkout = controller.get();
        TextView name = (TextView) checkout.findViewById(R.id.tvName);
        Host.await(() -> name.getText().length() > 0);
        controller.start().postCreate(null).resume().visible();
        ListView goods = (ListView) checkout.findViewById(R.id.listviewProducts);
        Host.await(() -> goods.getAdapter().getCount() > 0);
        return checkout;
    }

    static JSONArray orders() throws Exception {
        return new JSONArray(LegacyBag.state("orders", "5001"));
    }

    @Test
    public void ordersTheBagToTheDefaultAddressAndStartsPaying() throws Exception {
        ShoppingOnlineCommitActivity checkout = checkout(bag("7001", "7002"), "1598.00");
        String screen = Views.texts(checkout.getWindow().getDecorView());
        assertTrue(screen, screen.contains("[林小夏]"));
        assertTrue(screen, screen.contains("[支付宝]"));

        checkout.findViewById(R.id.btShoppingCommit).performClick();
        Host.await(() -> shadowOf(checkout).peekNextStartedActivity() != null);

        JSONObject order = orders().getJSONObject(2);
        assertEquals("pending", order.getString("status"));
        assertEquals("alipay", order.getString("payment_method"));
        assertEquals(2, order.getJSONArray("items").length());
        assertEquals("[{\"item_id\":\"7003\",\"sku\":\"300020103\",\"qty\":1,\"selected\":true}]", LegacyBag.state("carts", "5001"));
        // Alipay (a stand-in) answers "cancelled": the order stays to pay and the order list opens
        Intent next = shadowOf(checkout).getNextStartedActivity();
        assertEquals(PersonalOrderListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void goodsSoldOutMeanwhileOpenTheLostGoodsPage() throws Exception {
        ShoppingOnlineCommitActivity checkout = checkout(bag("7001", "7002"), "1598.00");
        // meanwhile the last piece of 7002's goods is ordered through the fast cart ("buy now")
        Intent fast = new Intent(RuntimeEnvironment.getApplication(), ShoppingOnlineCommitActivity.class);
        fast.putExtra("isFastCart", true);
        fast.putExtra("online", new ArrayList<ProductListEntity>());
        fast.putExtra("giftList", new ArrayList<GiftEntity>());
        ShoppingOnlineCommitActivity buyNow = loaded(fast);
        buyNow.findViewById(R.id.btShoppingCommit).performClick();
        // its payment (Alipay, a stand-in, answers "cancelled") ends on the order list
        Host.await(() -> shadowOf(buyNow).peekNextStartedActivity() != null);
        assertEquals(PersonalOrderListActivity.class.getName(),
                shadowOf(buyNow).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, orders().length());

        checkout.findViewById(R.id.btShoppingCommit).performClick();
        Host.await(() -> shadowOf(checkout).peekNextStartedActivity() != null);

        assertEquals(3, orders().length());
        Intent lost = shadowOf(checkout).getNextStartedActivity();
        assertEquals(ShoppingbagOnlineLosedActivity.class.getName(), lost.getComponent().getClassName());
        List<ProductListEntity> gone = (List<ProductListEntity>) lost.getSerializableExtra("onlineIsInStock");
        assertEquals(1, gone.size());
        assertEquals("7002", gone.get(0).getItem_id());
        List<ProductListEntity> kept = (List<ProductListEntity>) lost.getSerializableExtra("isInStockListUsed");
        assertEquals("7001", kept.get(0).getItem_id());
    }
}
