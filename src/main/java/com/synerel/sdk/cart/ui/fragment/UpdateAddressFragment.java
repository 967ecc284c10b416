/*
 * Edits an existing address by reusing the add-address form. initData takes the ModifyAddressParam
 * held by the address controller, requestSave sends an update request in place of a create, and
 * onSaved reports the saved address as modified before closing.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.address.control.ModifyAddressParam;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.CartSupport;

/**
 * 修改地址：表单填入原地址，保存后关闭。
 */
public class UpdateAddressFragment extends AddAddressFragment {

    @Override
    protected int provideTitleResId() {
        return R.string.address_update_title;
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // Does not call super.initData, so the form and needVerifyIdCard are filled only from this
        // param.
        ModifyAddressParam param = getAddressController().getModifyAddressParam();
        if (param == null) {
            // 没有要修改的地址，直接关闭
            getActivity().finish();
            return;
        }
        mNeedVerifyIdCard = param.needVerifyIdCard;
        mAddressInfo = AddressInfo.copyOf(param.addressInfo);
        updateDataToUI();
    }

    @Override
    protected void requestSave(Context context) {
        getAddressController().requestUpdateAddress(context, mAddressInfo, saveCallback(context));
    }

    @Override
    protected void onSaved(Context context, AddressInfo saved) {
        CartSupport.showTip(context, getString(R.string.address_edit_tip_update_success));
        // Marked as dispatched before the result is sent and the screen finishes.
        mDispatched = true;
        dispatchResult(saved);
        getActivity().finish();
    }

    @Override
    protected void dispatchResult(AddressInfo addressInfo) {
        getAddressController().dispatchAddressModified(addressInfo);
    }
}
