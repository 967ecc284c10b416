/*
 * Checks the WeChat and Weibo entry activities by starting them with the intent extras their SDKs
 * read as an answer, then reading the latest toast and whether the screen is finishing. Each start
 * runs create, start and resume, and the toasts are already shown when setup returns. Both tests
 * copy one base intent and add a single error code for each case, so only the code differs between
 * them.
 */
package com.drarotor.fashion.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.HostRunner;

/** The entry activities WeChat and Weibo start with their answer, as the host hands it over. */
@RunWith(HostRunner.class)
public class EntryActivitiesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static Activity start(Class<? extends Activity> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void weChatAnswersAreShownAndTheScreenCloses() {
        Intent share = new Intent(app, WXEntryActivity.class)
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX);
        // ERR_USER_CANCEL on a send-message command shows the cancel toast and finishes the
        // activity.
        Activity a = start(WXEntryActivity.class, new Intent(share).putExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // A failed send shows a toast of its own; the activity is not kept because only the toast
        // text is checked.
        start(WXEntryActivity.class, new Intent(share).putExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_SENT_FAILED));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        // an auth code while no WeChat login waits for one
        Activity auth = start(WXEntryActivity.class, new Intent(app, WXEntryActivity.class)
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH)
                .putExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_OK)
                .putExtra("_wxapi_sendauth_resp_token", "code"));
        // With no WeChat login waiting, even an OK auth code ends in the login-failed toast, and
        // the screen still closes.
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertTrue(auth.isFinishing());
    }

    @Test
    public void weiboShareAnswersAreShownAndTheScreenCloses() {
        Intent answer = new Intent(app, WbEntryActivity.class);
        // The Weibo answer carries only an error code; ERR_OK gives the success toast and closes
        // the screen.
        Activity a = start(WbEntryActivity.class, new Intent(answer).putExtra("_weibo_resp_errcode", WBConstants.ErrorCode.ERR_OK));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        start(WbEntryActivity.class, new Intent(answer).putExtra("_weibo_resp_errcode", WBConstants.ErrorCode.ERR_CANCEL));
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
    }
}
