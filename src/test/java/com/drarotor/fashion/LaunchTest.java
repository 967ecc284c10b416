/*
 * Checks the start-up chain from the manifest launcher intent. It confirms the application class
 * and the launcher's target, then starts the launcher with Host.start and asserts the activity
 * left in front. Finally it checks that the app cache holds a permission object.
 */
package com.drarotor.fashion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.drarotor.fashion.ui.MainActivity;
import com.drarotor.fashion.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import host.Host;
import host.HostRunner;

/** The launcher of the manifest starts the application and the splash, which hands on to the main screen. */
@RunWith(HostRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsSplashThenMain() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof VfashionApplication);
        Intent launcher = Host.launcher();
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());

        // Host.start returns the activity in front after the splash has had its time to hand on.
        Activity front = Host.start(launcher, 2000);

        assertEquals(MainActivity.class, front.getClass());
        assertTrue(VfashionApplication.getAppCache().getPermission() != null);
    }
}
