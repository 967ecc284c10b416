/*
 * Exercises MoreActivity, built directly with no intent: the feedback and about rows, the share
 * popup with no WeChat present, the 3G video switch stored in PreferencesKeeper, and logout after
 * a confirm dialog. The first test reads StandIn only for its host and works on preferences. The
 * second resets StandIn and logs in itself, then checks that the session ended, the result was set
 * and the screen is finishing.
 */
package com.drarotor.fashion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.PopupWindow;

import com.drarotor.fashion.R;
import com.drarotor.fashion.manager.VfashionManager;
import com.drarotor.fashion.utils.PreferencesKeeper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import host.HostRunner;
import standin.StandIn;
import testsupport.Accounts;

/** The old settings screen (started by the host): feedback, share, about page, video switch, logout. */
@RunWith(HostRunner.class)
public class MoreActivityTest {

    @Test
    public void rowsOpenFeedbackShareAboutAndKeepTheVideoSwitch() {
        Application app = RuntimeEnvironment.getApplication();
        // Setting the preference to 0 before the screen is built makes a single switch tap flip it
        // to a known 1.
        PreferencesKeeper.saveData(app, "video_3g", "0");
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();

        more.findViewById(R.id.more_feekback).performClick();
        assertEquals(FeedBackActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());

        more.findViewById(R.id.aboutUsLl).performClick();
        Intent about = shadowOf(more).getNextStartedActivity();
        assertEquals("http://" + StandIn.get().host() + "/help/aboutus/", about.getStringExtra("WEB_URL"));

        more.findViewById(R.id.more_share).performClick();
        // The share panel is a PopupWindow, not an activity, so it is found through the
        // application's shadow.
        PopupWindow share = shadowOf(app).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.share_wx_timeline).performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        more.findViewById(R.id.switchbtn).performClick();
        // The switch writes its state straight to preferences on the tap.
        assertEquals("1", PreferencesKeeper.getData(app, "video_3g"));
    }

    @Test
    public void logoutEndsTheSessionAfterConfirm() {
        StandIn.get().reset();
        Accounts.login();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.more_exit_login).performClick();
        // Gives the logout tap time to show its confirm dialog before the test asks for the latest
        // AlertDialog.
        Host.settle(200);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowToast.reset();
        // Uses the same polling as LoginScreensTest.click: up to 100 passes of Host.settle(100),
        // stopping at the first toast.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Host.settle(100);
        }
        assertEquals("登出成功", ShadowToast.getTextOfLatestToast());
        assertFalse(VfashionManager.isLogin());
        // The result code tells the screen that started MoreActivity that the user logged out.
        assertEquals(Activity.RESULT_OK, shadowOf(more).getResultCode());
        assertTrue(more.isFinishing());
    }
}
