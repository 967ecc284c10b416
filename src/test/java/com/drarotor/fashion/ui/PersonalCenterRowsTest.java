package com.drarotor.fashion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.manager.VfashionFlow;
import com.drarotor.fashion.push.PushService;
import com.drarotor.fashion.sdk.PersonalHelper;
import com.drarotor.fashion.utils.PreferencesKeeper;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import host.Host;
import host.HostRunner;
import standin.Account;
import standin.StandIn;
import testsupport.Accounts;

/** The personal tab's rows and settings: push, video, cache, share, service pages, special rights, favourites, feedback. */
@RunWith(HostRunner.class)
public class PersonalCenterRowsTest {
    /**
     * Preferences, broadcasts, started services and popups are all read from this Robolectric
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() {
        StandIn.get().reset();
        UserEntityKeeper.clear();
        VfashionApplication.getLoginInfo().clear();
        // The launcher must be started before the await, because the wait only ends once the
        // splash screen's request has answered.
        Host.start(Host.launcher(), 1500);
        // the rows read the user config the splash screen asks for (service phone, about, help)
        Host.await(() -> PersonalHelper.getUserConfig() != null);
        Accounts.login();
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra(VfashionFlow.INDEX_MAIN_FRAGMENT, MainActivity.INDEX_PERSONAL)).setup().get();
        // The settle gives the personal tab time to load before any row is clicked.
        Host.settle(1500);
    }

    /**
     * Clicks a row, asserts that the next started intent targets cls, and builds the activity from
     * that same intent so its extras carry over; the 1000 ms settle lets the new screen load.
     */
    private <T extends Activity> T open(int row, Class<T> cls) {
        main.findViewById(row).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        Host.settle(1000);
        return a;
    }

    private static String waitToast() {
        // Polls up to 100 rounds of 100 ms settling and returns null if no toast ever appears. It
        // returns whatever toast is latest, so callers reset toasts first if an older toast could
        // be picked up.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Host.settle(100);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void pushSwitchOffNeedsConfirmAndOnStartsThePush() {
        CompoundButton push = (CompoundButton) main.findViewById(R.id.pushswitchbtn);
        // The push switch is expected to start out on.
        assertTrue(push.isChecked());

        // Turning the switch off asks for confirmation. The negative button must keep it on and
        // leave the preference at "1".
        push.performClick();
        Host.settle(200);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.settle(200);
        assertTrue(push.isChecked());
        assertEquals("1", PreferencesKeeper.getData(app, "push_switch"));

        push.performClick();
        Host.settle(200);
        // The positive button turns the switch off, stores "0" and sends the shutdown broadcast.
        // The loop ORs over every broadcast, so one matching intent is enough.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle(200);
        assertFalse(push.isChecked());
        assertEquals("0", PreferencesKeeper.getData(app, "push_switch"));
        boolean shutdown = false;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            shutdown |= "com.drarotor.fashion.push.shutdown".equals(i.getAction());
        }
        assertTrue(shutdown);

        // Started services are cleared so that getNextStartedService returns the service started
        // by turning push back on, a step that needs no confirmation.
        shadowOf(app).clearStartedServices();
        push.performClick();
        assertEquals("1", PreferencesKeeper.getData(app, "push_switch"));
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void videoSwitchIsKept() {
        // The preference is seeded to "0" so the two clicks check both directions: 0 to 1, then
        // back to 0.
        PreferencesKeeper.saveData(app, "video_3g", "0");
        CompoundButton video = (CompoundButton) main.findViewById(R.id.switchbtn);
        video.performClick();
        assertEquals("1", PreferencesKeeper.getData(app, "video_3g"));
        video.performClick();
        assertEquals("0", PreferencesKeeper.getData(app, "video_3g"));
    }

    @Test
    public void clearCacheDeletesTheCacheFiles() throws Exception {
        File cached = new File(main.getCacheDir(), "page.cache");
        // An empty file is created in the activity's cache directory. Confirming the popup must
        // delete it, close the popup and show the cleared toast.
        new FileOutputStream(cached).close();
        main.findViewById(R.id.more_clear_cache).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.clear_confirm).performClick();
        assertFalse(cached.exists());
        assertFalse(popup.isShowing());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearCachePopupShowsTheCacheSize() throws Exception {
        FileOutputStream out = new FileOutputStream(new File(StorageUtils.getCacheDirectory(main), "page.cache"));
        // 1,050,000 bytes are written under the image loader's cache directory, and the popup text
        // must report this as 1.01M. The text itself is passed as the assertion message.
        out.write(new byte[1050000]);
        out.close();
        main.findViewById(R.id.more_clear_cache).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        String text = ((TextView) popup.findViewById(R.id.clear_notify)).getText().toString();
        assertTrue(text, text.contains("当前缓存1.01M"));
    }

    @Test
    public void shareReachesTheSignInServicesWhichAreNotInstalled() {
        main.findViewById(R.id.more_share).performClick();
        PopupWindow share = shadowOf(app).getLatestPopupWindow();
        // The popup must be the app's SharePopWindow. The same instance is used again for the
        // second share click.
        assertTrue(share instanceof SharePopWindow && share.isShowing());
        share.getContentView().findViewById(R.id.share_wx_friend).performClick();
        // No share apps are installed in the test environment, so each share target answers with a
        // "not installed" toast.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.more_share).performClick();
        share.getContentView().findViewById(R.id.share_weibo).performClick();
        assertEquals("未安装新浪微博", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceCallAboutAndHelpPages() {
        main.findViewById(R.id.service_phone_layout).performClick();
        // The service phone row asks for confirmation first. Its right button must start
        // ACTION_DIAL with the tel: number taken from the user config.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_btns_right_bt).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-1234", dial.getDataString());

        Host.settle(100);
        main.findViewById(R.id.aboutUsLl).performClick();
        assertEquals("http://" + StandIn.get().host() + "/page/promise",
                shadowOf(main).getNextStartedActivity().getStringExtra("WEB_URL"));
        Host.settle(100);
        main.findViewById(R.id.commodity_buy_help).performClick();
        assertEquals("http://" + StandIn.get().host() + "/page/help",
                shadowOf(main).getNextStartedActivity().getStringExtra("WEB_URL"));
    }

    @Test
    public void specialRightsShowsItsTwoPages() {
        PersonalSpecialRightsActivity rights = open(R.id.user_special_rights_layout, PersonalSpecialRightsActivity.class);
        // The page is built from uid 5001 and the current session token. The src value is
        // URL-encoded, with %2F standing for "/", so the first tab loads /o2o/list and the right
        // tab loads /o2o/reservelist.
        String page = "http://" + StandIn.get().host() + "/user/index?uid=5001&token="
                + Session.getUserEntity().getUserToken() + "&src=";
        assertEquals(page + "%2Fo2o%2Flist", shownUrl(rights));
        rights.findViewById(R.id.tab_btn_right).performClick();
        Host.settle(200);
        assertEquals(page + "%2Fo2o%2Freservelist", shownUrl(rights));
    }

    private static String shownUrl(PersonalSpecialRightsActivity rights) {
        // Reads whichever fragment is currently in frame_container, then the last URL its WebView
        // loaded, so the result follows the tab switch.
        Fragment shown = rights.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        return shadowOf((WebView) shown.getView().findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void favouritesListAndDelete() {
        CollectionActivity favourites = open(R.id.user_favourite_layout, CollectionActivity.class);
        GridView grid = (GridView) favourites.findViewById(R.id.collect_grid);
        // The seeded user has exactly one favourite.
        assertEquals(1, grid.getAdapter().getCount());

        favourites.findViewById(R.id.collect_head).findViewWithTag(3).performClick();
        // Clicking the close image on a freshly built item view for position 0 must empty the
        // adapter.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.commodity_close_img).performClick();
        assertEquals(0, grid.getAdapter().getCount());
        // Toasts are reset so waitToast waits for the toast from the second click and does not
        // return an older one.
        ShadowToast.reset();
        favourites.findViewById(R.id.collect_head).findViewWithTag(3).performClick();
        assertEquals("完成", waitToast());
        assertTrue(Account.user("userId", "5001").contains("\"favorites\":[]"));
    }

    @Test
    public void feedbackNeedsContentAndReachesTheStandIn() {
        FeedBackActivity feedback = open(R.id.more_feekback, FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.information)).setText("linxia@example.com");
        feedback.findViewById(R.id.feedback_head).findViewWithTag(3).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.opinion)).setText("希望增加尺码推荐");
        ShadowToast.reset();
        feedback.findViewById(R.id.feedback_head).findViewWithTag(3).performClick();
        assertEquals("提交成功，感谢您的反馈", waitToast());
        assertTrue(feedback.isFinishing());
        assertEquals(1, Account.feedback().size());
        assertTrue(Account.feedback().get(0).contains("\"userId\":\"5001\",\"content\":\"希望增加尺码推荐\""));
    }
}
