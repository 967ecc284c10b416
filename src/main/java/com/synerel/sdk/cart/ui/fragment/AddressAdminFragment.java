/*
 * Shows the user's saved addresses in a list whose adapter comes from CartAdapterCreator, with an
 * empty-state view and an add action on both that view and the title bar's right button. initData
 * binds the adapter and requests the list. On success the request only hides the progress dialog,
 * so the list is redrawn when the ADDRESS_LIST_REFRESH broadcast arrives; on failure it is redrawn
 * at once. updateDataToUI switches between the list and the empty view and hides the add button
 * once the address limit is reached. Subclasses change only the title, through provideTitleResId.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.synerel.sdk.address.AddressActionConstants;
import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.control.AddAddressParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.adapter.AddressListAdapter;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;

/**
 * 地址管理：地址列表，可修改、删除、新增。
 */
public class AddressAdminFragment extends BaseFragment {

    protected ListView mAddress_LV;
    protected View mNoneAddress_V;
    protected View mNoneAddressAdd_V;

    protected AddressListAdapter mAdapter;

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_address_list;
    }

    @Override
    protected void initView(View rootView) {
        mAddress_LV = (ListView) rootView.findViewById(R.id.address_list_lv);
        mNoneAddress_V = rootView.findViewById(R.id.address_none_v);
        mNoneAddressAdd_V = rootView.findViewById(R.id.none_address_add_btn);
        // Both start hidden so neither the list nor the empty view shows before updateDataToUI has
        // counted the addresses.
        mAddress_LV.setVisibility(View.GONE);
        mNoneAddress_V.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        mNoneAddressAdd_V.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAddress();
            }
        });
    }

    @Override
    protected void initSDKTitleBar() {
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setTitle(getString(provideTitleResId()));
            // The add button starts visible here; updateDataToUI hides it later if the address
            // limit is reached.
            getSDKTitleBar().setRight(R.string.address_gotoadd, 0, 0);
        }
    }

    /**
     * Title hook that AddressSelectFragment overrides while keeping the rest of the screen.
     */
    protected int provideTitleResId() {
        return R.string.address_admin_title;
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // Needs initView to have run first, because mAddress_LV is assigned there.
        mAdapter = CartAdapterCreator.getInstance().createAdapter(getActivity(),
                ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_ADDRESS_LIST);
        mAddress_LV.setAdapter(mAdapter);
        requestAddressList();
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{AddressActionConstants.ADDRESS_LIST_REFRESH};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        if (AddressActionConstants.ADDRESS_LIST_REFRESH.equals(action)) {
            updateDataToUI();
        }
    }

    protected void requestAddressList() {
        final Context context = getActivity();
        CartSupport.showProgress(context);
        AddressCreator.getAddressController().requestAddressList(context, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // Success leaves the views alone; they change only when the ADDRESS_LIST_REFRESH
                // broadcast reaches onReceiveBroadcast.
                CartSupport.hideProgress(context);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                CartSupport.hideProgress(context);
                CartSupport.showError(context, status.getMessage());
                // Redraws even on failure, so the empty view replaces the two views hidden in
                // initView instead of leaving a blank screen.
                updateDataToUI();
            }
        });
    }

    /**
     * 从控制器的地址列表刷新，列表为空时显示去新增
     */
    protected void updateDataToUI() {
        mAdapter.notifyDataSetChanged();
        boolean empty = mAdapter.isEmpty();
        mAddress_LV.setVisibility(empty ? View.GONE : View.VISIBLE);
        mNoneAddress_V.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (hasSDKTitleBar()) {
            // The add button stays only below the limit. For example, with a limit of 10, nine
            // addresses show the button and ten hide it.
            getSDKTitleBar().setRightVisibility(
                    mAdapter.getCount() < CartConfig.maxAddressCount ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 新增的地址经地址列表刷新广播显示
     */
    protected void addAddress() {
        // No callback is passed, so nothing in this class waits for the outcome of the add.
        AddressCreator.getAddressController().addAddress(getActivity(), new AddAddressParam(false), null);
    }

    @Override
    public void onRightClicked() {
        addAddress();
    }

    @Override
    public void onLeftClicked() {
        getActivity().finish();
    }
}
