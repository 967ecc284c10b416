/*
 * Runs the add-address form. initData reads whether ID-card verification is needed and starts from
 * an empty AddressInfo. The area field walks the user through up to four levels of area lists
 * fetched from the address controller, and the delivery-time field picks from a fixed list.
 * Submitting from the title bar's right button validates the fields in order, optionally verifies
 * the consignee against the ID card, saves, dispatches the saved address and closes. If the screen
 * finishes without a dispatch, onDestroy dispatches null. The title, save request and dispatch are
 * protected methods a subclass can replace.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.control.AddAddressParam;
import com.synerel.sdk.address.control.AddressController;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.address.model.entity.AreaInfo;
import com.synerel.sdk.address.ui.view.VerifyIdCardView;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.adapter.AreaAdapter;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.cart.ui.adapter.TransportDayAdapter;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;

import java.util.List;

/**
 * 新增地址：填写收货人、手机、地区、详细地址、送货时间(及身份证)，保存后关闭。
 */
public class AddAddressFragment extends BaseFragment {

    /**
     * 逐级选择的地区标题：省、市、区、街道
     */
    protected static final int[] AREA_LEVEL_TITLES = {R.string.address_arealevel_province,
            R.string.address_arealevel_city, R.string.address_arealevel_district,
            R.string.address_arealevel_street};

    /**
     * View references filled in initView and read by updateDataToUI and validateInput.
     */
    protected EditText mName_ET;
    protected EditText mMobile_ET;
    protected TextView mArea_TV;
    protected EditText mDetail_ET;
    protected TextView mTransportDay_TV;
    protected View mIdCard_Layout;
    protected VerifyIdCardView mIdCard_V;
    protected CheckBox mDefault_CB;

    /**
     * 表单对应的地址，修改时为原地址的副本
     */
    protected AddressInfo mAddressInfo;

    /**
     * Set once in initData. It shows the ID-card row, adds the ID-card check to validation, and
     * routes submit through verification first.
     */
    protected boolean mNeedVerifyIdCard;

    /**
     * Longest accepted consignee name after trimming, read from resources in initView.
     */
    protected int mNameLenThreshold;

    /**
     * 结果是否已分发
     */
    protected boolean mDispatched = false;

    /**
     * Every controller call goes through this method, so a subclass can supply a different
     * controller.
     */
    protected AddressController getAddressController() {
        return AddressCreator.getAddressController();
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_modify_address;
    }

    @Override
    protected void initView(View rootView) {
        mName_ET = (EditText) rootView.findViewById(R.id.consignee_contact_name_value_et);
        mMobile_ET = (EditText) rootView.findViewById(R.id.consignee_contact_mobile_value_et);
        mArea_TV = (TextView) rootView.findViewById(R.id.consignee_address_area_value_tv);
        mDetail_ET = (EditText) rootView.findViewById(R.id.consignee_address_detail_et);
        mTransportDay_TV = (TextView) rootView.findViewById(R.id.consignee_contact_transport_value_tv);
        mIdCard_Layout = rootView.findViewById(R.id.consignee_contact_verify_layout);
        mIdCard_V = (VerifyIdCardView) rootView.findViewById(R.id.consignee_contact_verify_v);
        mDefault_CB = (CheckBox) rootView.findViewById(R.id.consignee_address_default_address_cb);
        mNameLenThreshold = getResources().getInteger(R.integer.address_name_max_len);
    }

    @Override
    protected void initListener() {
        mArea_TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts at the province level with no parent id and an empty name prefix.
                selectArea(null, "", 0);
            }
        });
        mTransportDay_TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTransportDay();
            }
        });
    }

    @Override
    protected void initSDKTitleBar() {
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setTitle(getString(provideTitleResId()));
            // The right title-bar button submits the form, and its click reaches onRightClicked.
            getSDKTitleBar().setRight(R.string.address_edit_submit, 0, 0);
            getSDKTitleBar().setRightVisibility(View.VISIBLE);
        }
    }

    /**
     * Used by initSDKTitleBar, and a subclass can return another title.
     */
    protected int provideTitleResId() {
        return R.string.address_add_title;
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        AddAddressParam param = getAddressController().getAddAddressParam();
        // A missing add-address parameter means no ID-card verification.
        mNeedVerifyIdCard = param != null && param.needVerifyIdCard;
        // The form starts from an empty address. The pickers write the area and delivery time into
        // it, and a successful validation writes the typed fields.
        mAddressInfo = new AddressInfo();
        updateDataToUI();
    }

    /**
     * 按mAddressInfo填写表单
     */
    protected void updateDataToUI() {
        mName_ET.setText(mAddressInfo.consignee);
        mMobile_ET.setText(mAddressInfo.mobile);
        mArea_TV.setText(mAddressInfo.areaName);
        mDetail_ET.setText(mAddressInfo.address);
        // With no delivery time chosen, the field stays blank instead of showing a hint for an
        // empty value.
        mTransportDay_TV.setText(TextUtils.isEmpty(mAddressInfo.transportDay) ? null
                : mAddressInfo.getTransportDayHintText());
        mIdCard_Layout.setVisibility(mNeedVerifyIdCard ? View.VISIBLE : View.GONE);
        mIdCard_V.setIdCard(mAddressInfo.idcard);
        mDefault_CB.setChecked(mAddressInfo.isDefault);
    }

    /**
     * 逐级选择地区，没有下一级时选定
     *
     * @param parentId   上一级地区id，省份为null
     * @param parentName 已选各级名称
     * @param level      当前级别，0为省
     */
    protected void selectArea(final String parentId, final String parentName, final int level) {
        final Context context = getActivity();
        // Progress stays up until the area request answers, and both outcomes hide it first.
        CartSupport.showProgress(context);
        getAddressController().requestAreaList(context, parentId, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                CartSupport.hideProgress(context);
                List<AreaInfo> areas = (List<AreaInfo>) data;
                if (areas == null || areas.isEmpty()) {
                    // An empty province list is an error. An empty list at a lower level means the
                    // parent has no subdivisions, so the parent becomes the chosen area. Example:
                    // picking a district whose street list comes back empty selects that district
                    // under its accumulated name.
                    if (level == 0) {
                        CartSupport.showError(context, getString(R.string.address_edit_tip_getarealeveldetail_err));
                    } else {
                        onAreaSelected(parentId, parentName);
                    }
                    return;
                }
                final AreaAdapter adapter = CartAdapterCreator.getInstance().createAdapter(context,
                        ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_AREA);
                adapter.setData(areas);
                CartSupport.showSelect(context, getString(AREA_LEVEL_TITLES[level]), adapter,
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                AreaInfo area = adapter.getItem(position);
                                // Levels run from 0 to 3 across the four titles. A pick at levels
                                // 0 to 2 fetches the next level, and a pick at level 3 finishes.
                                // Names are joined with no separator, so the chosen province,
                                // city, district and street names run together.
                                if (level + 1 < AREA_LEVEL_TITLES.length) {
                                    selectArea(area.id, parentName + area.name, level + 1);
                                } else {
                                    onAreaSelected(area.id, parentName + area.name);
                                }
                            }
                        }, null);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                CartSupport.hideProgress(context);
                // A failed request at any level shows the same error and keeps the previous area
                // choice.
                CartSupport.showError(context, getString(R.string.address_edit_tip_getarealeveldetail_err));
            }
        });
    }

    protected void onAreaSelected(String areaId, String areaName) {
        mAddressInfo.areaId = areaId;
        // The joined name of all chosen levels becomes both the stored and the shown area name.
        mAddressInfo.areaName = areaName;
        mArea_TV.setText(areaName);
    }

    protected void selectTransportDay() {
        final TransportDayAdapter adapter = CartAdapterCreator.getInstance().createAdapter(getActivity(),
                ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_TRANSPORT_DAY);
        CartSupport.showSelect(getActivity(), getString(R.string.address_edit_choose_transportday_title), adapter,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Stores the TRANS code for the save request and shows its hint text.
                        mAddressInfo.transportDay = adapter.getItem(position);
                        mTransportDay_TV.setText(mAddressInfo.getTransportDayHintText());
                    }
                }, null);
    }

    /**
     * 校验表单，第一个不合格的项给出提示；通过后填入mAddressInfo
     */
    protected boolean validateInput() {
        Context context = getActivity();
        String name = mName_ET.getText().toString().trim();
        String mobile = mMobile_ET.getText().toString().trim();
        String detail = mDetail_ET.getText().toString().trim();
        // Zero means no check has failed. Each branch sets the tip for the first failing check, in
        // the order written.
        int tipResId = 0;
        if (TextUtils.isEmpty(name)) {
            tipResId = R.string.address_edit_tip_no_name;
        } else if (name.length() > mNameLenThreshold) {
            tipResId = R.string.address_edit_tip_name_over_length;
        } else if (TextUtils.isEmpty(mobile)) {
            tipResId = R.string.address_edit_tip_no_phone;
        } else if (!mobile.matches("1\\d{10}")) {
            tipResId = R.string.address_edit_tip_phone_errchar;
        } else if (TextUtils.isEmpty(mAddressInfo.areaId)) {
            tipResId = R.string.address_edit_tip_no_province;
        } else if (TextUtils.isEmpty(detail)) {
            tipResId = R.string.address_edit_tip_no_detailaddress;
        } else if (TextUtils.isEmpty(mAddressInfo.transportDay)) {
            tipResId = R.string.address_edit_tip_no_transportday;
        } else if (mNeedVerifyIdCard && !mIdCard_V.validateInput(true)) {
            return false;
        }
        if (tipResId != 0) {
            CartSupport.showTip(context, getString(tipResId));
            return false;
        }
        // The form is copied into mAddressInfo only after every check passes, so a failed submit
        // leaves it unchanged. The ID card is copied only when verification is needed.
        mAddressInfo.consignee = name;
        mAddressInfo.mobile = mobile;
        mAddressInfo.address = detail;
        mAddressInfo.isDefault = mDefault_CB.isChecked();
        if (mNeedVerifyIdCard) {
            mAddressInfo.idcard = mIdCard_V.getIdCard();
        }
        return true;
    }

    protected void doSubmit() {
        if (!validateInput()) {
            return;
        }
        final Context context = getActivity();
        // Progress is hidden by the verification failure branch or by saveCallback. After a
        // successful verification it stays up through the save request.
        CartSupport.showProgress(context);
        if (mNeedVerifyIdCard) {
            // 先校验收货人与身份证一致，再保存
            getAddressController().verifyIdCard(context, mAddressInfo.consignee, mAddressInfo.idcard, new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    requestSave(context);
                }

                @Override
                public void onFailed(VipAPIStatus status) {
                    CartSupport.hideProgress(context);
                    CartSupport.showError(context, getString(R.string.address_edit_tip_idcard_verify_failed));
                }
            });
        } else {
            requestSave(context);
        }
    }

    protected void requestSave(final Context context) {
        // A subclass can send a different save request while reusing saveCallback.
        getAddressController().requestAddAddress(context, mAddressInfo, saveCallback(context));
    }

    protected VipAPICallback saveCallback(final Context context) {
        return new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                CartSupport.hideProgress(context);
                // The response data is expected to be the saved AddressInfo, and that object is
                // what gets dispatched.
                onSaved(context, (AddressInfo) data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                CartSupport.hideProgress(context);
                // The form stays open on failure so the user can correct it and submit again.
                CartSupport.showError(context, status.getMessage());
            }
        };
    }

    protected void onSaved(Context context, AddressInfo saved) {
        CartSupport.showTip(context, getString(R.string.address_edit_tip_add_success));
        // Set before finishing so that onDestroy does not also dispatch a null result.
        mDispatched = true;
        dispatchResult(saved);
        getActivity().finish();
    }

    /**
     * 分发结果，null表示用户取消
     */
    protected void dispatchResult(AddressInfo addressInfo) {
        // A null address reaches the controller as a cancellation.
        getAddressController().dispatchAddressAdded(addressInfo);
    }

    @Override
    public void onRightClicked() {
        doSubmit();
    }

    @Override
    public void onLeftClicked() {
        // Closing without saving leaves mDispatched false, so onDestroy reports null.
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A screen recreated for a configuration change is not closing.
        if (!mDispatched && getActivity().isFinishing()) {
            dispatchResult(null);
        }
    }
}
