/*
 * Hosts either the add-address or the update-address fragment, chosen by an int extra. Both static
 * launchers put only that type into the intent, and they add FLAG_ACTIVITY_NEW_TASK when the
 * context is not an Activity, as Android requires. initView picks the fragment through
 * FragmentCreator and adds it to the container under the tag "content".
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

public class ModifyAddressActivity extends BaseActivity {

    private static final int TYPE_ADD = 0;
    private static final int TYPE_MODIFY = 1;
    private static final String EXTRA_TYPE = "type";

    public static void addAddress(Context context) {
        context.startActivity(new Intent(context, ModifyAddressActivity.class)
                        .putExtra(EXTRA_TYPE, TYPE_ADD)
                        .addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK)
        );
    }

    public static void modifyAddress(Context context) {
        context.startActivity(new Intent(context, ModifyAddressActivity.class)
                        .putExtra(EXTRA_TYPE, TYPE_MODIFY)
                        .addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK)
        );
    }


    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_activity_address_modify;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The fragment is skipped only when the activity is restored and the tagged fragment is
        // already present. On a fresh start the check is not reached and a new fragment is always
        // added.
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentByTag("content") != null) {
            return;
        }
        Fragment fragment;
        // A missing or unknown type falls through to the add fragment.
        switch (getIntent().getIntExtra(EXTRA_TYPE, TYPE_ADD)) {
            case TYPE_MODIFY:
                fragment = FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_UpdateAddressFragment);
                break;
            case TYPE_ADD:
            default:
                fragment = FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_AddAddressFragment);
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
