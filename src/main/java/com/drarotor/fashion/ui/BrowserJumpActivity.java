/*
 * Handles an incoming link: passes the intent's data string to UrlJumpUtil.processUrl, opens
 * MainActivity when that returns false, and finishes itself in both cases.
 */
package com.drarotor.fashion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.drarotor.fashion.utils.UrlJumpUtil;

public class BrowserJumpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        String data = intent.getDataString();
        if(!UrlJumpUtil.processUrl(this, data))
        {
            launchActivity(this, MainActivity.class);
        }
        finish();
    }
}
