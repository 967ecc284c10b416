/*
 * Checks how UrlJumpUtil and MessageJumpUtil turn links and home-list activities into started
 * screens. Each test calls a routing method from a plain Activity built once per test instance,
 * then reads what it started through started(). Robolectric's getNextStartedActivity removes the
 * intent it returns, so each assertion sees only the latest call's screen, and a final null shows
 * that rejected links started nothing. processUrl returns whether it handled a link;
 * processOperateUrl is checked only by the screen it starts. MessageJumpUtil.process gets
 * activities that Gson parses from the JSON shape of the activity list answer.
 */
package com.drarotor.fashion.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.drarotor.fashion.manager.model.result.ActivityListEntity;
import com.drarotor.fashion.ui.BrandTabActivity;
import com.drarotor.fashion.ui.ClassifyActivity;
import com.drarotor.fashion.ui.CommodityDetailActivity;
import com.drarotor.fashion.ui.MainActivity;
import com.drarotor.fashion.ui.WebActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import host.HostRunner;

/** The routing of drarotor:// links and of home links. */
@RunWith(HostRunner.class)
public class UrlJumpUtilTest {

    /**
     * Every screen a routing call starts is recorded on this activity's shadow, which started()
     * reads.
     */
    private final Activity from = Robolectric.buildActivity(Activity.class).setup().get();

    /** The screen the last call started, with its extras. */
    private Intent started() {
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Compares class names because the intents carry a component, not a class object.
     */
    private static void assertScreen(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void processUrlRoutesEachLinkKind() {
        assertTrue(UrlJumpUtil.processUrl(from, "drarotor://index"));
        // -1 as the default makes a missing extra fail instead of reading as tab 0.
        assertEquals(0, started().getIntExtra("INDEX_MAIN_FRAGMENT", -1));
        assertTrue(UrlJumpUtil.processUrl(from, "drarotor://jump/categories"));
        assertEquals(1, started().getIntExtra("INDEX_MAIN_FRAGMENT", -1));
        assertTrue(UrlJumpUtil.processUrl(from, "drarotor://brands"));
        Intent brands = started();
        assertScreen(MainActivity.class, brands);
        assertEquals(2, brands.getIntExtra("INDEX_MAIN_FRAGMENT", -1));

        // The query parameters id and name become the string extras BRAND_ID and BRAND_NAME.
        assertTrue(UrlJumpUtil.processUrl(from, "drarotor://brand?id=104&name=Corvina"));
        Intent brand = started();
        assertScreen(BrandTabActivity.class, brand);
        assertEquals("104", brand.getStringExtra("BRAND_ID"));
        assertEquals("Corvina", brand.getStringExtra("BRAND_NAME"));

        // A product id may come as a path segment, as here, or as the sku parameter of
        // jump/product; both end up in COMMODITY_ID.
        assertTrue(UrlJumpUtil.processUrl(from, "drarotor://product/20008"));
        assertEquals("20008", started().getStringExtra("COMMODITY_ID"));
        assertTrue(UrlJumpUtil.processUrl(from, "drarotor://jump/product?sku=20009"));
        Intent product = started();
        assertScreen(CommodityDetailActivity.class, product);
        assertEquals("20009", product.getStringExtra("COMMODITY_ID"));

        assertTrue(UrlJumpUtil.processUrl(from, "drarotor://jump/category?id=11"));
        Intent category = started();
        assertScreen(ClassifyActivity.class, category);
        assertEquals("11", category.getStringExtra("CATEGORY_ID"));

        // The url parameter is passed on whole, its own scheme and slashes included.
        assertTrue(UrlJumpUtil.processUrl(from, "drarotor://jump/page?url=http://pages.example/a"));
        Intent page = started();
        assertScreen(WebActivity.class, page);
        assertEquals("http://pages.example/a", page.getStringExtra("WEB_URL"));

        // what it does not know it leaves to its caller
        assertFalse(UrlJumpUtil.processUrl(from, "drarotor://unknown"));
        assertFalse(UrlJumpUtil.processUrl(from, "http://pages.example/a"));
        assertFalse(UrlJumpUtil.processUrl(from, null));
        // After three false results no intent was queued, so links that are not handled start
        // nothing.
        assertNull(started());
    }

    @Test
    public void aBrandLinkWithMoreParametersNamesTheBrandOnly() {
        // The extra from parameter does not end up in the name: BRAND_NAME is Aurelle, not
        // Aurelle&from=home.
        assertTrue(UrlJumpUtil.processUrl(from, "drarotor://brand?id=101&name=Aurelle&from=home"));
        Intent brand = started();
        assertScreen(BrandTabActivity.class, brand);
        assertEquals("101", brand.getStringExtra("BRAND_ID"));
        assertEquals("Aurelle", brand.getStringExtra("BRAND_NAME"));
    }

    @Test
    public void operateUrlsOpenTabsBrandsGoodsOrWebPages() {
        // Only the web case below checks the second argument, which becomes HEAD_TEXT; the last
        // two arguments stay 1 and empty in every call here.
        UrlJumpUtil.processOperateUrl(from, "drarotor://brands", "", 1, "");
        assertEquals(2, started().getIntExtra("INDEX_MAIN_FRAGMENT", -1));
        UrlJumpUtil.processOperateUrl(from, "drarotor://brand?id=101&name=Aurelle&from=home", "", 1, "");
        Intent brand = started();
        assertScreen(BrandTabActivity.class, brand);
        assertEquals("Aurelle", brand.getStringExtra("BRAND_NAME"));
        // Here a category link without jump/ opens ClassifyActivity with its id.
        UrlJumpUtil.processOperateUrl(from, "drarotor://category?id=12&name=men", "", 1, "");
        Intent category = started();
        assertScreen(ClassifyActivity.class, category);
        assertEquals("12", category.getStringExtra("CATEGORY_ID"));
        UrlJumpUtil.processOperateUrl(from, "drarotor://product/20001", "", 1, "");
        Intent product = started();
        assertEquals("20001", product.getStringExtra("COMMODITY_ID"));
        // Goods opened through this method also carry HOME_BACK true.
        assertTrue(product.getBooleanExtra("HOME_BACK", false));
        // processUrl returns false for a plain http link, but this method opens it in WebActivity.
        UrlJumpUtil.processOperateUrl(from, "http://pages.example/sale", "特卖", 1, "");
        Intent web = started();
        assertScreen(WebActivity.class, web);
        assertEquals("特卖", web.getStringExtra("HEAD_TEXT"));
        assertEquals("http://pages.example/sale", web.getStringExtra("WEB_URL"));
    }

    @Test
    public void activitiesOpenGoodsLinksOrWebPagesByType() {
        // Type 1 opens the goods detail for goods_id and passes the brand's id as BRAND_ID.
        assertTrue(MessageJumpUtil.process(from, activity(1, "20004", "", "102")));
        Intent detail = started();
        assertScreen(CommodityDetailActivity.class, detail);
        assertEquals("20004", detail.getStringExtra("COMMODITY_ID"));
        assertEquals("102", detail.getStringExtra("BRAND_ID"));

        // Type 2 routes its url as an app link; type 4 opens its url in WebActivity with BRAND_ID
        // set to the brand id followed by _0, so 105 becomes 105_0.
        assertTrue(MessageJumpUtil.process(from, activity(2, "", "drarotor://brands", "101")));
        assertEquals(2, started().getIntExtra("INDEX_MAIN_FRAGMENT", -1));
        assertTrue(MessageJumpUtil.process(from, activity(4, "", "http://pages.example/a", "105")));
        Intent web = started();
        assertScreen(WebActivity.class, web);
        assertEquals("http://pages.example/a", web.getStringExtra("WEB_URL"));
        assertEquals("105_0", web.getStringExtra("BRAND_ID"));

        // Type 2 with an empty url, and type 3 even with both goods and url set, return false and
        // start nothing.
        assertFalse(MessageJumpUtil.process(from, activity(2, "", "", "101")));
        assertFalse(MessageJumpUtil.process(from, activity(3, "20004", "http://pages.example/a", "101")));
        assertNull(started());
    }

    /** An activity of the home list, as the activity list answer carries it. */
    private static ActivityListEntity.Activity activity(int type, String goodsId, String url, String brandId) {
        // The values are spliced into the JSON without escaping, so arguments must not contain
        // quotes or backslashes.
        String json = "{\"list\":[{\"type\":" + type + ",\"goods_id\":\"" + goodsId + "\",\"url\":\"" + url
                + "\",\"brand\":{\"brand_id\":\"" + brandId + "\"}}]}";
        // Returns the first element of the one-item list.
        return new Gson().fromJson(json, ActivityListEntity.class).getActivityList().get(0);
    }
}
