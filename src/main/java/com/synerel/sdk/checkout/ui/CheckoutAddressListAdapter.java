/*
 * Adapts a list of consignee addresses into checkout rows. Each row shows the name, the mobile,
 * the full address and an optional delivery hint, plus a radio button that mirrors the address's
 * current flag. When id-card verification is switched on and an address has no id card, the row
 * shows a verify entry and a different edit label. A verify click goes through an optional
 * IdentifyCallback or else through the checkout flow. An edit click first checks the address
 * status, which may show a correction dialog, and then opens address modification. Outcomes reach
 * empty protected hooks that subclasses override.
 */
package com.synerel.sdk.checkout.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.synerel.sdk.address.Address;
import com.synerel.sdk.address.control.ModifyAddressCallback;
import com.synerel.sdk.address.control.ModifyAddressParam;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.checkout.CheckoutCreator;
import com.synerel.sdk.checkout.control.CheckoutIdcardVerifyCallback;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.dialog.CustomDialogOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class CheckoutAddressListAdapter extends BaseAdapter
{
    /**
     * Keys for View.setTag(int, Object). Click handlers read the row's AddressInfo back from the
     * clicked view through TAG_DATA, so the two keys must stay distinct.
     */
    private final int TAG_POS = 1157627649;
    private final int TAG_DATA = 1157627650;

    /**
     * Final and refilled in place by setData, so the adapter never swaps list instances.
     */
    protected final List<AddressInfo> mContentData = new ArrayList<AddressInfo>(5);

    protected Context mContext;

    /**
     * These view fields are reassigned on every getView, so after binding they point at the last
     * bound row. Click handlers therefore read their data from the clicked view's tags, not from
     * these fields.
     */
    protected TextView mName_TV;

    protected TextView mMobile_TV;

    protected TextView mAddress_TV;

    protected TextView mTransport_TV;

    protected RadioButton mSelState_RB;
    
    protected View mIdCardVerify_Layout;
    
    /**
     * 是否需要验证身份证，false表示不需要
     */
    protected boolean mNeedVerifyIdCard = false;
    
    protected View mEdit_Layout;
    
    protected TextView mEditLabel_TV;
    
    /**
     * Both labels are loaded once in the constructor; initData picks one per row.
     */
    protected String mEditLabel;
    
    protected String mEditWithVerifyLabel;
    
    /**
     * Optional. When it is null, onIdVerifyClicked falls back to the checkout flow's own id-card
     * verify screen.
     */
    protected IdentifyCallback mIdentifyCallback;

    public CheckoutAddressListAdapter(Context context)
    {
        super();
        mContext = context;
        
        mEditLabel = mContext.getString(R.string.checkout_address_item_edit_label);
        mEditWithVerifyLabel = mContext.getString(R.string.checkout_address_item_edit_withidverify_label);
    }

    /**
     * A null list simply empties the adapter. The entries are copied into the adapter's own list,
     * so later changes to the caller's list show up only after another setData.
     */
    public void setData(List<AddressInfo> datas)
    {
        mContentData.clear();

        if (datas != null)
        {
            mContentData.addAll(datas);
        }
        notifyDataSetChanged();
    }
    
    /**
     * Does not call notifyDataSetChanged, so rows already on screen keep their old state until
     * they are bound again.
     */
    public void setNeedVerifyIdCard(boolean need)
    {
        this.mNeedVerifyIdCard = need;
    }
    
    public void setIdentifyCallback(IdentifyCallback callback)
    {
        mIdentifyCallback = callback;
    }

    @Override
    public int getCount()
    {
        return mContentData.size();
    }

    @Override
    public AddressInfo getItem(int position)
    {
        return mContentData.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            // Inflates only when there is no recycled view. A reused row keeps whatever listeners
            // and visibility it had before, which initData then resets.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sdk_checkout_address_item, parent, false);
        }
        // Must run before initData, which writes through the fields that findViews assigns.
        findViews(position, convertView);
        initData(position, convertView);

        return convertView;
    }

    protected void findViews(int position, View convertView)
    {
        mName_TV = (TextView) ViewHolderUtil.get(convertView, R.id.consignee_item_name_tv);
        mMobile_TV = (TextView) ViewHolderUtil.get(convertView, R.id.consignee_item_mobile_tv);
        mAddress_TV = (TextView) ViewHolderUtil.get(convertView, R.id.consignee_item_address_tv);
        mTransport_TV = (TextView) ViewHolderUtil.get(convertView, R.id.consignee_item_transport_tv);
        mSelState_RB = (RadioButton) ViewHolderUtil.get(convertView, R.id.consignee_item_selstate_rb);
        mIdCardVerify_Layout = ViewHolderUtil.get(convertView, R.id.consignee_item_idverify_llt);
        
        mEdit_Layout = ViewHolderUtil.get(convertView, R.id.consignee_item_edit_llt);
        mEditLabel_TV = (TextView) ViewHolderUtil.get(convertView, R.id.consignee_item_edit_tv);
        
        // Set to non-clickable so the user cannot toggle it; the checked state comes only from
        // data.isCurrent.
        mSelState_RB.setVisibility(View.VISIBLE);
        mSelState_RB.setClickable(false);
        
        mEdit_Layout.setVisibility(View.VISIBLE);
    }

    protected void initData(int position, View convertView)
    {
        AddressInfo data = getItem(position);
        
        mSelState_RB.setChecked(data.isCurrent);
        
        // Example: with verification needed, an address with an id card hides the entry, while one
        // without shows it with a click listener. With verification off, the entry is hidden
        // either way.
        if (mNeedVerifyIdCard)
        {
            if (data.hasIdCard())
            {
                mIdCardVerify_Layout.setVisibility(View.GONE);
                // Clears any listener left on a recycled row from an earlier address that did need
                // verification.
                mIdCardVerify_Layout.setOnClickListener(null);
            }
            else
            {
                // Stores the row's data on the view itself, because the shared fields will have
                // moved on to another row by the time the click arrives.
                mIdCardVerify_Layout.setTag(TAG_POS, position);
                mIdCardVerify_Layout.setTag(TAG_DATA, data);
                mIdCardVerify_Layout.setVisibility(View.VISIBLE);
                mIdCardVerify_Layout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        onIdVerifyClicked(v);
                    }
                });
            }
        }
        else
        {
            if (mIdCardVerify_Layout != null)
            {
                mIdCardVerify_Layout.setVisibility(View.GONE);
                mIdCardVerify_Layout.setOnClickListener(null);
            }
        }
        
        mEdit_Layout.setTag(TAG_POS, position);
        mEdit_Layout.setTag(TAG_DATA, data);
        // Example: with verification needed and no id card, the row shows the edit-with-verify
        // label. In every other case, including verification off, it shows the plain label.
        if (mNeedVerifyIdCard && !data.hasIdCard())
        {
            mEditLabel_TV.setText(mEditWithVerifyLabel);
        }
        else
        {
            mEditLabel_TV.setText(mEditLabel);
        }
        // A fresh listener is attached on every bind; it only forwards the clicked view, whose
        // tags carry the data.
        mEdit_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditClicked(v);
            }
        });
        
        mName_TV.setText(data.consignee);
        mMobile_TV.setText(data.mobile);
        mAddress_TV.setText(data.getFullAddressName());

        String transportDay = data.getTransportDayHintText();
        // A null or empty hint hides the text view and clears it, so a recycled row shows no stale
        // hint.
        if (TextUtils.isEmpty(transportDay))
        {
            mTransport_TV.setText(null);
            mTransport_TV.setVisibility(View.GONE);
        }
        else
        {
            mTransport_TV.setText(transportDay);
            mTransport_TV.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Builds a callback that forwards success and cancel to the overridable hooks. A host
     * IdentifyCallback, if one is set, takes priority over the built-in checkout flow screen.
     */
    protected void onIdVerifyClicked(View v)
    {
        CheckoutIdcardVerifyCallback idVerifyCallback = new CheckoutIdcardVerifyCallback()
        {
            
            @Override
            public void onSuccess()
            {
                onVerifyCardSuccess();
            }
            
            @Override
            public void onCanceled()
            {
                // 取消了
                onVerifyCardCancel();
            }
        };
        if (mIdentifyCallback != null)
        {
            mIdentifyCallback.dispatchVerifyIdCard((AddressInfo)v.getTag(TAG_DATA), idVerifyCallback);
        }
        else
        {
            // In the fallback path the address is passed in an Intent extra under the key
            // "address".
            CheckoutCreator.getCheckoutFlow().enterCheckoutIdCardVerify(mContext, 
                    new Intent().putExtra("address", (AddressInfo)v.getTag(TAG_DATA)), 
                    idVerifyCallback);
        }
    }
    
    /**
     * Empty hook called when id-card verification succeeds; subclasses override it, for example to
     * reload addresses.
     */
    protected void onVerifyCardSuccess()
    {

    }
    
    protected void onVerifyCardCancel()
    {

    }
    
    /**
     * Editing never opens the editor directly; verifyAddress first decides whether a correction
     * notice is needed.
     */
    protected void onEditClicked(View v)
    {
        AddressInfo data = (AddressInfo)v.getTag(TAG_DATA);
        verifyAddress(mContext, data);
    }
    
    protected void modifyAddress(AddressInfo addrInfo)
    {
        // Passes the verify flag along so the address editor knows whether an id card is required.
        ModifyAddressParam param = new ModifyAddressParam(addrInfo,mNeedVerifyIdCard);
        Address.modifyAddress(mContext, param, new ModifyAddressCallback() {
            
            @Override
            public void onUserCanceled() {
               
            }
            
            @Override
            public void onAddressModified(AddressInfo modifiedInfo) {
                CheckoutAddressListAdapter.this.onAddressModified(modifiedInfo);
            }
        });
    }
    
    protected void verifyAddress(Context context,AddressInfo addrInfo)
    {
        // 1: 系统纠正, 2: 人工纠正
        switch (addrInfo.status) 
        {
            // Status 1 and status 2 both show the dialog first. Any other value, including 0, goes
            // straight to modifyAddress.
            case 1:
            case 2:
                popVerifyAddressWindow(context, addrInfo.status, addrInfo);
                break;

            default:
                modifyAddress(addrInfo);
                break;
        }
    }
    
    protected void popVerifyAddressWindow(Context context,final int status,final AddressInfo addrInfo)
    {
        // Example: status 1 picks the system-correct tip, and status 2 picks the manual-correct
        // tip.
        int textId = status == 1 ? R.string.address_edit_tip_system_correct
                : R.string.address_edit_tip_manual_correct;

        CustomDialogBuilder builder = new CustomDialogBuilder(context).text(textId).midBtn(R.string.ok,
                new CustomDialogOnClickListener() {
                    @Override
                    public boolean triggerDismiss(DialogInterface dialog) {

                        // Routes to separate overridable methods per status. In this class both of
                        // them end in modifyAddress.
                        if (status == 1) {
                            modifyAddressSystemCorrect(addrInfo);
                        } else {
                            modifyAddressManualCorrect(addrInfo);
                        }

                        return true;
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        builder.build().show();
    }
    
    protected void modifyAddressSystemCorrect(AddressInfo addrInfo){
        modifyAddress(addrInfo);
    }
    
    protected void modifyAddressManualCorrect(AddressInfo addrInfo){
        modifyAddress(addrInfo);
    }
    
    /**
     * Empty hook that receives the edited address; subclasses override it to refresh their data.
     */
    protected void onAddressModified(AddressInfo modifiedInfo)
    {

    }
    
    /**
     * Lets a host take over id-card verification. The hooks onVerifyCardSuccess and
     * onVerifyCardCancel run only when the implementation calls the given callback.
     */
    public interface IdentifyCallback
    {
        public void dispatchVerifyIdCard(AddressInfo addr,CheckoutIdcardVerifyCallback callback);
    }
}
