/*
 * Receives the Weibo share SDK's result for a share and reports it with a toast before closing.
 * onCreate registers the app and passes the launching intent to handleWeiboResponse, which calls
 * onResponse. Success, cancel and failure each update the cached share CpEvent: they set a status
 * flag, end the event and start it again. Only success notifies the WbShareHandler singleton's
 * listener.
 */
package com.drarotor.fashion.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.drarotor.fashion.VfashionApplication;
import com.jalsalia.sdk.viplog.CpEvent;

public class WbEntryActivity extends Activity implements IWeiboHandler.Response {

    IWeiboShareAPI mWeiboShareAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");

        mWeiboShareAPI.registerApp();
        mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        CpEvent shareCpEvent = VfashionApplication.getAppCache().getShareCpEvent();
        // Codes other than OK, cancel and fail match no case, so nothing is shown or recorded
        // before finishing.
        switch (baseResp.errCode) {
        case WBConstants.ErrorCode.ERR_OK:
            Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
            if (shareCpEvent != null) {
                // False marks success; ending then starting the same cached event leaves it
                // running for the next share.
                CpEvent.status(shareCpEvent, false);
                CpEvent.end(shareCpEvent);
                CpEvent.start(shareCpEvent);
            }
            WbShareHandler wbShareHandler=WbShareHandler.getInstance();
            // The listener is called only when a WbShareHandler instance exists, and only after
            // the CpEvent update.
            if(wbShareHandler!=null){
                wbShareHandler.getmLisener().onResult();
            }
            break;
        case WBConstants.ErrorCode.ERR_CANCEL:
            Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
            if (shareCpEvent != null) {
                // A cancel is recorded with status true and its own description, the same steps as
                // the fail case.
                CpEvent.status(shareCpEvent, true);
                CpEvent.describe(shareCpEvent, "分享取消");
                CpEvent.end(shareCpEvent);
                CpEvent.start(shareCpEvent);
            }
            break;
        case WBConstants.ErrorCode.ERR_FAIL:
            Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
            if (shareCpEvent != null) {
                CpEvent.status(shareCpEvent, true);
                CpEvent.describe(shareCpEvent, "分享失败");
                CpEvent.end(shareCpEvent);
                CpEvent.start(shareCpEvent);
            }
            break;
        }
        // Runs for every error code, so the activity closes after one response.
        this.finish();
    }
}
