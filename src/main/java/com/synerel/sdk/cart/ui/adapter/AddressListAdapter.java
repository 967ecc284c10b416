/*
 * Shows the user's addresses as list rows and handles edit and delete on each row.
 * notifyDataSetChanged and notifyDataSetInvalidated first copy the address controller's current
 * list into the adapter's own list, and getView binds rows from that copy. findViews puts one
 * row's widgets into shared fields, and initData then fills them and tags the edit and delete
 * views with that row's AddressInfo. One shared listener sends clicks on to onEditClicked, which
 * goes through verifyAddress to modifyAddress, or to onDelClicked, which asks for confirmation
 * before the controller's delete request. A successful edit refreshes the list, while the delete
 * success hook is empty here.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.control.ModifyAddressCallback;
import com.synerel.sdk.address.control.ModifyAddressParam;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.dialog.CustomDialogOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends BaseAdapter {

    protected Context mContext;

    /**
     * Changed only by transferData, so rows reflect new controller data only after one of the
     * notify methods runs.
     */
    protected List<AddressInfo> mContentData;

    /**
     * These fields hold the widgets of the row being bound right now and are overwritten on every
     * getView call, so they are valid only between findViews and initData of the same call.
     */
    protected TextView mName_TV;
    protected TextView mMobile_TV;
    protected TextView mAddress_TV;
    protected View mEdit_V;
    protected View mDel_V;

    /**
     * Passed into ModifyAddressParam on every edit and stays false until setNeedVerifyIdCard is
     * called.
     */
    protected boolean mNeedVerifyIdCard;

    public AddressListAdapter(Context context) {
        // The size is only a starting capacity, and the ArrayList still grows if the controller
        // returns more addresses.
        mContentData = new ArrayList<AddressInfo>(CartConfig.maxAddressCount);
        mContext = context;
    }

    public void setNeedVerifyIdCard(boolean needVerifyIdCard) {
        this.mNeedVerifyIdCard = needVerifyIdCard;
    }

    @Override
    public void notifyDataSetChanged() {
        // Reloading before notifying means the observers read fresh data; without it the list
        // would redraw stale rows.
        transferData();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        transferData();
        super.notifyDataSetInvalidated();
    }

    protected void transferData() {
        // Clearing first means a null result from the controller leaves the adapter empty instead
        // of keeping old rows.
        mContentData.clear();
        List<AddressInfo> addresses = AddressCreator.getAddressController()
                .getAddressList();

        if (addresses != null) {
            mContentData.addAll(addresses);
        }
    }

    @Override
    public int getCount() {
        return mContentData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public AddressInfo getItem(int position) {
        return mContentData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when no recycled view is given; recycled rows are rebound in full
        // below.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.sdk_addresslist_item, parent, false);
        }
        findViews(position, convertView);
        initData(position, convertView);
        return convertView;
    }

    protected void findViews(int position, View convertView) {
        mName_TV = (TextView) ViewHolderUtil.get(convertView,
                R.id.addresslist_item_name_tv);
        mMobile_TV = (TextView) ViewHolderUtil.get(convertView,
                R.id.addresslist_item_mobile_tv);
        mAddress_TV = (TextView) ViewHolderUtil.get(convertView,
                R.id.addresslist_item_address_tv);
        mEdit_V = ViewHolderUtil.get(convertView,
                R.id.addresslist_item_edit_layout);
        mDel_V = ViewHolderUtil.get(convertView,
                R.id.addresslist_item_del_layout);
    }

    protected void initData(int position, View convertView) {
        AddressInfo data = getItem(position);
        mName_TV.setText(data.consignee);
        mMobile_TV.setText(data.mobile);
        mAddress_TV.setText(data.getFullAddressName());
        mEdit_V.setOnClickListener(mListener);
        // The tag carries this row's AddressInfo to the shared listener, which has no other way to
        // know which row was clicked.
        mEdit_V.setTag(TAG_DATA, data);
        mDel_V.setOnClickListener(mListener);
        mDel_V.setTag(TAG_DATA, data);
    }

    /**
     * View.setTag(int, Object) needs a key whose top byte is at least 2, and 0xFF000001 has top
     * byte 0xFF.
     */
    protected final int TAG_DATA = 0xFF000001;

    protected View.OnClickListener mListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The click is routed by view id, so the same listener object serves both buttons on
            // every row.
            if (v.getId() == R.id.addresslist_item_edit_layout) {
                onEditClicked(v);
            } else if (v.getId() == R.id.addresslist_item_del_layout) {
                onDelClicked(v);
            }
        }
    };

    protected void onEditClicked(View v) {
        AddressInfo addressInfo = (AddressInfo) v.getTag(TAG_DATA);
        verifyAddress(mContext, addressInfo);
    }

    protected void modifyAddress(AddressInfo addrInfo) {
        ModifyAddressParam modifyAddressParam = new ModifyAddressParam(addrInfo,mNeedVerifyIdCard);
        // Only a completed modification reloads the list; cancelling leaves it unchanged.
        AddressCreator.getAddressController().modifyAddress(mContext,modifyAddressParam, new ModifyAddressCallback() {
            @Override
            public void onAddressModified(AddressInfo selectedInfo) {
                notifyDataSetChanged();
            }

            @Override
            public void onUserCanceled() {
                /* 修改地址时取消认证 */
            }
        });
    }

    protected void verifyAddress(Context context, AddressInfo addrInfo) {
        // Status 1 and 2 show a tip dialog first, and any other status edits at once. For example,
        // status 2 shows the manual-correct tip, and OK then calls modifyAddressManualCorrect.
        switch (addrInfo.status) {
            case 1:
            case 2:
                popVerifyAddressWindow(context, addrInfo.status, addrInfo);
                break;

            default:
                modifyAddress(addrInfo);
                break;
        }
    }

    protected void popVerifyAddressWindow(Context context, final int status, final AddressInfo addrInfo) {
        // The manual-correct tip is the default, and only status 1 switches to the system-correct
        // tip.
        int tipResId = R.string.address_edit_tip_manual_correct;
        if (status == 1) {
            tipResId = R.string.address_edit_tip_system_correct;
        }
        new CustomDialogBuilder(context).text(tipResId).midBtn(R.string.ok, new CustomDialogOnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }

            @Override
            public boolean triggerDismiss(DialogInterface dialog) {
                // The edit starts from triggerDismiss, not onClick, which is empty.
                if (status == 1) {
                    modifyAddressSystemCorrect(addrInfo);
                } else {
                    modifyAddressManualCorrect(addrInfo);
                }
                return true;
            }
        }).build().show();
    }

    /**
     * These are separate overridable steps for status 1 and status 2; here both just call
     * modifyAddress.
     */
    protected void modifyAddressSystemCorrect(AddressInfo addrInfo) {
        modifyAddress(addrInfo);
    }

    protected void modifyAddressManualCorrect(AddressInfo addrInfo) {
        modifyAddress(addrInfo);
    }

    protected void onDelClicked(final View v) {
        new CustomDialogBuilder(mContext)
                .text(R.string.address_del_confirm)
                .rightBtn(R.string.address_del_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Progress is shown before the request and hidden in both callbacks, so it
                        // is hidden again whichever way the request ends.
                        CartSupport.showProgress(mContext);
                        AddressCreator.getAddressController().requestDeleteAddress(
                                mContext,
                                ((AddressInfo) v.getTag(TAG_DATA)).addressId,
                                new VipAPICallback() {

                                    @Override
                                    public void onSuccess(Object obj) {
                                        CartSupport.hideProgress(mContext);
                                        onDeleteAddressSuccess(mContext, obj);
                                    }

                                    @Override
                                    public void onFailed(VipAPIStatus status) {
                                        CartSupport.hideProgress(mContext);
                                        onDeleteAddressFailed(mContext, status);
                                    }
                                });
                    }
                })
                .leftBtn(R.string.address_del_cancel, null).build()
                .show();
    }

    /**
     * Does nothing, so the deleted row stays visible until something calls notifyDataSetChanged.
     */
    protected void onDeleteAddressSuccess(Context context, Object obj) {
    }

    protected void onDeleteAddressFailed(Context context, VipAPIStatus status) {
        // Progress is already hidden by the caller, so only the status message is shown.
        CartSupport.showError(mContext, status.getMessage());
    }
}
