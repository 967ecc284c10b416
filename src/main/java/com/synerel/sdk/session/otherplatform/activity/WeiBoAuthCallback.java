/*
 * Handles the result of Weibo authorization for a WeiBoActivity: on success it shows progress and
 * passes the token's uid and access token to OtherSessionController.wbLogin. A successful login
 * sends the Weibo-specific broadcast, then the generic other-login broadcast, then calls
 * activity.onResult(); a failed login calls onResult() before toasting the error message. A failed
 * authorization only finishes the activity, with no login request.
 */
package com.synerel.sdk.session.otherplatform.activity;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.otherplatform.control.OtherSessionController;
import com.synerel.sdk.session.otherplatform.weibo.WBAuthCallback;

class WeiBoAuthCallback implements WBAuthCallback {

	final WeiBoActivity activity;

	WeiBoAuthCallback(WeiBoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(boolean isSuccess, Oauth2AccessToken oauth2AccessToken) {
		if (isSuccess) {
			SessionSupport.showProgress(activity);
			OtherSessionController.getInstance().wbLogin(
					oauth2AccessToken.getUid(), oauth2AccessToken.getToken(),
					new VipAPICallback() {
						@Override
						public void onSuccess(Object result) {
							LocalBroadcasts
									.sendLocalBroadcast(SessionActionConstants.SESSION_WEIBO_LOGIN_SUCCESS);
							LocalBroadcasts
									.sendLocalBroadcast(SessionActionConstants.SESSION_OTHER_LOGIN_SUCCESS);
							activity.onResult();
						}

						@Override
						public void onFailed(VipAPIStatus error) {
							activity.onResult();
							ToastUtils.showToast(error.getMessage());
						}
					});
		} else {
			activity.finish();
		}
	}
}
