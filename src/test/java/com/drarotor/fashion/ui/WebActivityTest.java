/*
 * Checks WebActivity both as reached from a home banner and as started directly with a URL.
 * homeBannerOpensItsPage makes banner views through the ViewFlow's adapter, clicks them and
 * follows the intents they start; it expects the page URL to be built from StandIn's host.
 * pageLinksAndBack calls the WebView's client by hand, so link routing is checked without a page
 * actually loading. setUp resets StandIn, so each test sees the same banners and brands.
 */
package com.drarotor.fashion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.drarotor.fashion.R;
import com.drarotor.fashion.widget.ViewFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import host.Host;
import host.HostRunner;
import standin.StandIn;

/** The web page, opened from a home banner; its links and its way back. */
@RunWith(HostRunner.class)
public class WebActivityTest {

    @Before
    public void setUp() {
        StandIn.get().reset();
    }

    private static WebView webView(WebActivity web) {
        return (WebView) web.findViewById(R.id.webview);
    }

    @Test
    public void homeBannerOpensItsPage() {
        // Built without extras, MainActivity opens on its default tab, and the banner flow adflow
        // is looked up straight after.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle(1500);
        ViewFlow banners = (ViewFlow) main.findViewById(R.id.adflow);
        // getView with a null convertView makes a fresh view for banner 0; clicking its image
        // starts the banner's screen, which is then read back as the next started intent.
        banners.getAdapter().getView(0, null, banners).findViewById(R.id.imgView).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());

        WebActivity web = (WebActivity) Host.start(intent, 500);
        // The expected URL is the banner's page path under StandIn's host, so the check does not
        // depend on a fixed server address.
        assertEquals("http://" + StandIn.get().host() + "/page/autumn", shadowOf(webView(web)).getLastLoadedUrl());

        // an app link given to the page opens its screen: banner 3, and brand 104's bulletin
        banners.getAdapter().getView(2, null, banners).findViewById(R.id.imgView).performClick();
        // Banner index 2, the third, starts a screen that carries BRAND_ID 107.
        assertEquals("107", Host.start(shadowOf(main).getNextStartedActivity(), 500).getIntent().getStringExtra("BRAND_ID"));
        // Brand 104 is opened from the web activity's context so that its bulletin, which carries
        // an app link, can be clicked.
        Activity brand = Host.start(new Intent(web, BrandTabActivity.class).putExtra("BRAND_ID", "104"), 1000);
        brand.findViewById(R.id.bulletin_container).performClick();
        Activity linked = Host.start(shadowOf(brand).getNextStartedActivity(), 500);
        assertEquals(BrandTabActivity.class, linked.getClass());
        // The bulletin's link opens another BrandTabActivity, with the brand name Corvina taken
        // from the link.
        assertEquals("Corvina", linked.getIntent().getStringExtra("BRAND_NAME"));
    }

    @Test
    public void pageLinksAndBack() {
        // HOME_BACK true is what makes back go to MainActivity at the end of this test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("WEB_URL", "http://pages.example/a").putExtra("HOME_BACK", true);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = webView(web);
        // an app link inside the page opens its screen, any other link loads in the page
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "drarotor://brands");
        Intent brands = shadowOf(web).getNextStartedActivity();
        assertEquals(2, brands.getIntExtra("INDEX_MAIN_FRAGMENT", -1));
        // An http link is not routed to a screen; the client loads it into the same WebView, which
        // the shadow records as the last loaded URL.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://pages.example/b");
        assertEquals("http://pages.example/b", shadowOf(view).getLastLoadedUrl());

        // back leaves the page for the main screen when it was opened with HOME_BACK
        web.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertTrue(web.isFinishing());
    }
}
