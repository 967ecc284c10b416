/*
 * Receives WeChat SDK replies for a share or an authorization request and then closes. onCreate
 * registers the app and passes the launching intent to the API, which calls back into onReq or
 * onResp. A share reply shows a toast and notifies the WxShareHandler singleton's listener on
 * success. On success or failure it also updates the cached share CpEvent: it sets a status flag,
 * ends the event and starts it again. A successful SendAuth reply hands the authorization code to
 * the WxLoginHandler listener.
 */
package com.drarotor.fashion.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.jalsalia.sdk.viplog.CpEvent;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
        api.registerApp("YOUR_WEIXIN_APP_ID");

        api.handleIntent(getIntent(), this);
    }

    /**
     * Incoming requests are ignored; every request type falls to the empty default.
     */
    public void onReq(BaseReq req) {
        switch (req.getType()) {

            default:
                break;
        }

    }

    public void onResp(BaseResp resp) {
        // Share replies are matched by command type. A cancelled share only shows a toast and
        // leaves the CpEvent untouched.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            CpEvent shareCpEvent = VfashionApplication.getAppCache().getShareCpEvent();
            switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                WxShareHandler wxShareHandler = WxShareHandler.getInstance();
                if(wxShareHandler!=null)
                    wxShareHandler.getmLisener().onResult();
                if (shareCpEvent != null) {
                    // Status false marks success. Ending and then starting the same cached event
                    // leaves it running for the next share.
                    CpEvent.status(shareCpEvent, false);
                    CpEvent.end(shareCpEvent);
                    CpEvent.start(shareCpEvent);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
                if (shareCpEvent != null) {
                    // Any code other than OK or cancel counts as a failure: status true plus a
                    // description.
                    CpEvent.status(shareCpEvent, true);
                    CpEvent.describe(shareCpEvent, "分享失败");
                    CpEvent.end(shareCpEvent);
                    CpEvent.start(shareCpEvent);
                }
                break;
            }
        } else if (resp instanceof SendAuth.Resp) {
            final SendAuth.Resp sendauth = (SendAuth.Resp) resp;
            switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                WxLoginHandler wxloginHandler=WxLoginHandler.getInstance();
                if(wxloginHandler!=null){
                    wxloginHandler.getGetCodeLisener().onResult(sendauth.code);
                }else{
                    // With no login handler the code cannot be delivered, so the login-failure
                    // string resource is shown instead.
                    Toast.makeText(this, getResources().getString(R.string.toast_error_login_fail), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
            }
        }
      // Runs after every branch, including unmatched reply types, so the activity closes once a
      // reply is handled.
      this.finish();
    }

}
