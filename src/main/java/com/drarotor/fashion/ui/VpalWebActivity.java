/*
 * Opens a web page in a WebActivity subclass, passing the title, the URL and two back-behaviour
 * flags as intent extras. When the web view has no history left, the back button loads a
 * payment-failure page resolved through BaseConfig.backend instead of leaving.
 */
package com.drarotor.fashion.ui;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.base.utils.BaseConfig;

public class VpalWebActivity extends WebActivity {
    /**
     * Shorthand for the full overload with homeBack set to false.
     */
    public static void enterByUrl(Context context, String title, String weburl,
            boolean shouldGoBack) {
        enterByUrl(context, title, weburl, shouldGoBack, false);
    }

    public static void enterByUrl(Context context, String title, String weburl,
                    boolean shouldGoBack, boolean homeBack) {
        Intent intent = new Intent(context, VpalWebActivity.class);
        intent.putExtra("HEAD_TEXT", title);
        intent.putExtra("WEB_URL", weburl);
        intent.putExtra("SHOULD_GO_BACK", shouldGoBack);
        intent.putExtra("HOME_BACK", homeBack);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Only when the web view exists and cannot go back is the failure page loaded; otherwise
        // WebActivity's own back handling runs.
        if(mWebFragment.mWebView!=null && !mWebFragment.mWebView.canGoBack()) {
            mWebFragment.mWebView.loadUrl(BaseConfig.backend("http://shop.store.example/vpal/payment/payfailure/"));
        } else {
            super.onBackPressed();
        }
    }

}
