/*
 * Hosts one of two address fragments, chosen by an int extra. Each static launcher puts its type
 * into the intent and adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, which
 * Android requires to start an activity from such a context. initView reads the extra, gets the
 * select or admin fragment from FragmentCreator and adds it to the container under the tag
 * "content".
 */
package com.synerel.sdk.address.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;

public class AddressListActivity extends BaseActivity {

    private static final int TYPE_MANAGE = 0;
    private static final int TYPE_SELECT = 1;
    private static final String EXTRA_TYPE = "type";

    public static void manageAddress(Context context) {
        context.startActivity(new Intent(context, AddressListActivity.class)
                        .putExtra(EXTRA_TYPE, TYPE_MANAGE)
                        .addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK)
        );
    }

    public static void selectAddress(Context context) {
        context.startActivity(new Intent(context, AddressListActivity.class)
                        .putExtra(EXTRA_TYPE, TYPE_SELECT)
                        .addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK)
        );
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_activity_address_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Checks the tag whatever savedInstanceState holds, so after re-creation the restored
        // fragment is kept and a second copy is not added on top.
        if (getSupportFragmentManager().findFragmentByTag("content") != null) {
            return;
        }
        Fragment fragment;
        // A missing or unknown type falls through to the admin fragment.
        switch (getIntent().getIntExtra(EXTRA_TYPE, TYPE_MANAGE)) {
            case TYPE_SELECT:
                fragment = FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_AddressSelectFragment);
                break;
            case TYPE_MANAGE:
            default:
                fragment = FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_AddressAdminFragment);
                break;
        }
        getSupportFragmentManager().beginTransaction().add(R.id.sdk_activity_fragment_container, fragment, "content").commit();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

}
