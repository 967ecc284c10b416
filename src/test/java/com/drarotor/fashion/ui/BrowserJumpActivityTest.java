package com.drarotor.fashion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.drarotor.fashion.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import host.Host;
import host.HostRunner;
import standin.StandIn;
import testsupport.Views;

/** A drarotor:// link handed over by the host opens its screen. */
@RunWith(HostRunner.class)
public class BrowserJumpActivityTest {

    @Before
    public void setUp() {
        StandIn.get().reset();
    }

    private static Fragment tab(Activity main) {
        return ((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.tabcontent);
    }

    @Test
    public void linksOpenTheirScreens() {
        // The link must resolve to the jump activity before any screen is started from it.
        assertEquals(BrowserJumpActivity.class.getName(), Host.view("drarotor://brands").getComponent().getClassName());
        Activity brands = Host.start(Host.view("drarotor://brands"), 1500);
        assertTrue(tab(brands) instanceof BrandsListFragment);
        assertTrue(Views.texts(brands.getWindow().getDecorView()).contains("[Aurelle]"));

        Activity product = Host.start(Host.view("drarotor://product/20001"), 300);
        assertEquals(CommodityDetailActivity.class, product.getClass());
        // The id from the path is passed on as the COMMODITY_ID extra.
        assertEquals("20001", product.getIntent().getStringExtra("COMMODITY_ID"));

        // a link it does not know opens the main screen at home
        Activity unknown = Host.start(Host.view("drarotor://nothing/here"), 1500);
        // An unknown path falls back to the main screen with HomeFragment in its tab container.
        assertTrue(tab(unknown) instanceof HomeFragment);
    }
}
