/*
 * Starts ClassifyCommoditiesActivity from a plain intent after resetting StandIn, then uses
 * ClassifyActivityTest's start and names helpers to check that the title reads 全部 and that the
 * visible category page's grid lists 16 goods.
 */
package com.drarotor.fashion.ui;

import static com.drarotor.fashion.ui.ClassifyActivityTest.names;
import static com.drarotor.fashion.ui.ClassifyActivityTest.start;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.drarotor.fashion.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import host.HostRunner;
import standin.StandIn;

/** Another version's screen: it hosts the category pages as ClassifyActivity does. */
@RunWith(HostRunner.class)
public class ClassifyCommoditiesActivityTest {

    @Before
    public void setUp() {
        StandIn.get().reset();
    }

    @Test
    public void hostsTheCategoryPages() {
        // start waits until the visible goods page's adapter has at least one item, so the checks
        // below run against a loaded grid.
        Activity classify = start(new Intent(RuntimeEnvironment.getApplication(), ClassifyCommoditiesActivity.class));

        assertEquals("全部", ((TextView) classify.findViewById(R.id.centertxt)).getText().toString());
        assertEquals(16, names(classify).size());
    }
}
