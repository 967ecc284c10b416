/*
 * Maps each controller page request one-to-one onto a static launcher: managing and selecting open
 * the address list screen, adding and modifying open the edit screen, each given only the Context.
 */
package com.synerel.sdk.address.control;

import android.content.Context;

import com.synerel.sdk.address.ui.AddressListActivity;
import com.synerel.sdk.address.ui.ModifyAddressActivity;

/**
 * 地址界面流程
 */
public class AddressFlow {

    public void manageAddress(Context context) {
        AddressListActivity.manageAddress(context);
    }

    public void selectAddress(Context context) {
        AddressListActivity.selectAddress(context);
    }

    public void addAddress(Context context) {
        ModifyAddressActivity.addAddress(context);
    }

    public void modifyAddress(Context context) {
        ModifyAddressActivity.modifyAddress(context);
    }
}
