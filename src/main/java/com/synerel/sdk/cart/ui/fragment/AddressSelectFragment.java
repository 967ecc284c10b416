/*
 * Turns the address list into a picker. Tapping a row hands that address to the controller's
 * dispatchAddressSelected and closes the screen; leaving without a choice hands over null instead.
 * mDispatched keeps onDestroy from sending null after a row was chosen.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.cart.R;

/**
 * 选择地址：点击一个地址即选定并关闭，未选定就离开时回调取消。
 */
public class AddressSelectFragment extends AddressAdminFragment {

    /**
     * 结果是否已分发
     */
    protected boolean mDispatched = false;

    @Override
    protected int provideTitleResId() {
        return R.string.address_select_title;
    }

    @Override
    protected void initListener() {
        super.initListener();
        mAddress_LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before dispatching, so the onDestroy that follows finish() skips the null
                // result.
                mDispatched = true;
                AddressCreator.getAddressController().dispatchAddressSelected(mAdapter.getItem(position));
                getActivity().finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A screen recreated for a configuration change is not closing.
        if (!mDispatched && getActivity().isFinishing()) {
            AddressCreator.getAddressController().dispatchAddressSelected(null);
        }
    }
}
