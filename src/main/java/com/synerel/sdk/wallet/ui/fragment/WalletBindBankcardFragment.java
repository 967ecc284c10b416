package com.synerel.sdk.wallet.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.ui.adapter.PayAdapterCreator;
import com.synerel.sdk.wallet.control.WalletController;
import com.synerel.sdk.wallet.control.callback.BindWithdrawCardVerifyParam;
import com.synerel.sdk.wallet.control.flow.IWalletFlow;
import com.synerel.sdk.wallet.ui.adapter.WalletBankCityAdapter;
import com.synerel.sdk.wallet.ui.adapter.WalletBankHolderAdapter;
import com.synerel.sdk.wallet.ui.adapter.WalletBankProvinceAdapter;
import com.synerel.sdk.wallet.ui.adapter.WalletBankTypeAdapter;
import com.synerel.sdk.wallet.ui.adapter.WalletBranchBankAdapter;
import com.synerel.sdk.wallet.withdrawals.entity.AreaListResultInfo;
import com.synerel.sdk.wallet.withdrawals.entity.BankListResultInfo;
import com.synerel.sdk.wallet.withdrawals.entity.BranchBankListResultInfo;
import com.synerel.sdk.wallet.withdrawals.entity.CityListResultInfo;

import java.util.List;

/**
 * 绑定提现银行卡：持卡人可从候选姓名中选择，银行、地区、支行都在弹出列表中选择，
 * 提交后进入短信验证页面。
 */
public class WalletBindBankcardFragment extends BaseFragment implements View.OnClickListener {

    //用户当前选择的银行、地区、支行
    protected BankListResultInfo mTempBankTypeInfo;
    protected AreaListResultInfo mTempBankProvinceInfo;
    protected CityListResultInfo mTempBankCityInfo;
    protected BranchBankListResultInfo mTempBranchBankInfo;

    protected WalletBankHolderAdapter mWalletBankHolderAdapter;
    protected WalletBankTypeAdapter mWalletBankTypeAdapter;
    protected WalletBankProvinceAdapter mWalletBankProvinceAdapter;
    protected WalletBankCityAdapter mWalletBankCityAdapter;
    protected WalletBranchBankAdapter mWalletBranchBankAdapter;

    protected BindWithdrawCardVerifyParam mBindWithdrawCardVerifyParam = new BindWithdrawCardVerifyParam();

    protected EditText mName_ET;
    protected View mSelName_V;
    protected EditText mType_ET;
    protected EditText mProvince_ET;
    protected EditText mSubbank_ET;
    protected EditText mNumber_ET;
    protected View mClearNumber_V;
    protected View mSubmit_V;

    protected String mSelectedAreaFormat;
    protected int mMinBankNumberLen;

    protected WalletController mWalletController;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_wallet_bind_bankcard;
    }

    @Override
    protected void initView(View view) {
        mName_ET = (EditText) view.findViewById(R.id.wallet_bind_bankcard_name_tv);
        mSelName_V = view.findViewById(R.id.wallet_bind_bankcard_sel_name_v);
        mType_ET = (EditText) view.findViewById(R.id.wallet_bind_bankcard_type_tv);
        mProvince_ET = (EditText) view.findViewById(R.id.wallet_bind_bankcard_province_tv);
        mSubbank_ET = (EditText) view.findViewById(R.id.wallet_bind_bankcard_subbank_tv);
        mNumber_ET = (EditText) view.findViewById(R.id.wallet_bind_bankcard_number_tv);
        mClearNumber_V = view.findViewById(R.id.wallet_bind_bankcard_number_clear_v);
        mSubmit_V = view.findViewById(R.id.wallet_bind_bankcard_submit_v);

        Context context = getActivity();
        mWalletBankHolderAdapter = (WalletBankHolderAdapter) PayAdapterCreator.getInstance().createAdapter(context, ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_WALLET_BANK_HOLDER);
        mWalletBankTypeAdapter = (WalletBankTypeAdapter) PayAdapterCreator.getInstance().createAdapter(context, ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_WALLET_BANK_TYPE);
        mWalletBankProvinceAdapter = (WalletBankProvinceAdapter) PayAdapterCreator.getInstance().createAdapter(context, ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_WALLET_BANK_PROVINCE);
        mWalletBankCityAdapter = (WalletBankCityAdapter) PayAdapterCreator.getInstance().createAdapter(context, ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_WALLET_BANK_CITY);
        mWalletBranchBankAdapter = (WalletBranchBankAdapter) PayAdapterCreator.getInstance().createAdapter(context, ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_WALLET_BANK_BRANCH);

        // Format string that takes the province name, then the city name.
        mSelectedAreaFormat = view.getContext().getString(R.string.wallet_bind_bankcard_area_label);
        // Minimum card length, counted in digits without the grouping spaces.
        mMinBankNumberLen = view.getContext().getResources().getInteger(R.integer.wallet_bind_bankcard_input_min_len);
    }

    @Override
    protected void initListener() {
        mSelName_V.setOnClickListener(this);
        mType_ET.setOnClickListener(this);
        mProvince_ET.setOnClickListener(this);
        mSubbank_ET.setOnClickListener(this);
        mSubmit_V.setOnClickListener(this);
        mClearNumber_V.setOnClickListener(this);

        mName_ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkSubmitEnabled();
            }
        });

        mNumber_ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                formatCardNumber(this);

                if (TextUtils.isEmpty(mNumber_ET.getText())) {
                    ViewUtils.setViewInvisible(mClearNumber_V);
                } else {
                    ViewUtils.setViewVisible(mClearNumber_V);
                }
                checkSubmitEnabled();
            }
        });
    }

    /**
     * Keeps only the digits and groups them by four with a space, e.g. "62220212" becomes
     * "6222 0212". When the text changes the cursor goes to the end.
     */
    protected void formatCardNumber(TextWatcher watcher) {
        String input = mNumber_ET.getText().toString();
        String digits = input.replaceAll("\\D", "");
        StringBuilder formatted = new StringBuilder(digits.length() + digits.length() / 4);
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
        }
        if (!formatted.toString().equals(input)) {
            // Detached while rewriting, so setText does not format its own output again.
            mNumber_ET.removeTextChangedListener(watcher);
            mNumber_ET.setText(formatted);
            mNumber_ET.setSelection(formatted.length());
            mNumber_ET.addTextChangedListener(watcher);
        }
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        mWalletController = WalletCreator.getWalletController();

        // Without wallet base info, the screen closes instead of showing the form.
        if (mWalletController.getWalletBaseInfo() == null) {
            finish();
        } else {
            initDataToUI();
        }
    }

    protected void initDataToUI() {
        ViewUtils.setViewInvisible(mClearNumber_V);
        // The name picker shows only once candidate names have arrived.
        ViewUtils.setViewGone(mSelName_V);

        mName_ET.setText(null);
        mNumber_ET.setText(null);
        updateSelectedBankInfoToUI();

        requestCandidateUserName();
    }

    /**
     * A failure is silent: the user then types the name.
     */
    protected void requestCandidateUserName() {
        mWalletController.getCandidateUserName(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onCandidateUserNameSuccess((List<String>) data);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
            }
        });
    }

    /**
     * The first candidate fills an empty name field; the picker offers all of them.
     */
    protected void onCandidateUserNameSuccess(List<String> names) {
        mWalletBankHolderAdapter.setData(names);
        if (mWalletBankHolderAdapter.isEmpty()) {
            ViewUtils.setViewGone(mSelName_V);
        } else {
            ViewUtils.setViewVisible(mSelName_V);
            if (TextUtils.isEmpty(mName_ET.getText())) {
                mName_ET.setText(mWalletBankHolderAdapter.getItem(0));
            }
        }
    }

    protected void chooseUserName(Context context) {
        PaySupport.showSelect(context, context.getString(R.string.wallet_bind_bankcard_select_name_title), mWalletBankHolderAdapter,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mName_ET.setText(mWalletBankHolderAdapter.getItem(position));
                        mName_ET.setSelection(mName_ET.getText().length());
                    }
                }, null);
    }

    protected void updateSelectedBankInfoToUI() {
        mType_ET.setText(mTempBankTypeInfo == null ? null : mTempBankTypeInfo.bankName);

        if (mTempBankProvinceInfo != null && mTempBankCityInfo != null) {
            mProvince_ET.setText(String.format(mSelectedAreaFormat, mTempBankProvinceInfo.areaName, mTempBankCityInfo.cityName));
        } else {
            mProvince_ET.setText(null);
        }

        mSubbank_ET.setText(mTempBranchBankInfo == null ? null : mTempBranchBankInfo.branchName);
        checkSubmitEnabled();
    }

    /**
     * Submit is enabled only with a name, bank, province and city, branch, and at least
     * mMinBankNumberLen digits.
     */
    protected void checkSubmitEnabled() {
        String name = mName_ET.getText().toString().trim();
        String number = mNumber_ET.getText().toString().replaceAll("\\s", "");
        mSubmit_V.setEnabled(!TextUtils.isEmpty(name) && mTempBankTypeInfo != null
                && mTempBankProvinceInfo != null && mTempBankCityInfo != null
                && mTempBranchBankInfo != null && number.length() >= mMinBankNumberLen);
    }

    @Override
    public void onClick(View v) {
        if (v == mSelName_V) {
            chooseUserName(getActivity());
        } else if (v == mType_ET) {
            onBankTypeClicked();
        } else if (v == mProvince_ET) {
            onProvinceClicked();
        } else if (v == mSubbank_ET) {
            onBranchBankClicked();
        } else if (v == mSubmit_V) {
            onSubmitClicked();
        } else if (v == mClearNumber_V) {
            mNumber_ET.setText(null);
        }
    }

    /**
     * Bank types are fetched only while the adapter is empty.
     */
    protected void onBankTypeClicked() {
        final Context context = getActivity();
        if (mWalletBankTypeAdapter.isEmpty()) {
            PaySupport.showProgress(context);
            mWalletController.getBankList(new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    PaySupport.hideProgress(context);
                    mWalletBankTypeAdapter.setData((List<BankListResultInfo>) data);
                    if (mWalletBankTypeAdapter.isEmpty()) {
                        PaySupport.showTip(context, context.getString(R.string.wallet_bind_bankcard_type_empty_tip));
                    } else {
                        chooseBankType(context);
                    }
                }

                @Override
                public void onFailed(VipAPIStatus error) {
                    PaySupport.hideProgress(context);
                    PaySupport.showError(context, error.getMessage());
                }
            });
        } else {
            chooseBankType(context);
        }
    }

    protected void chooseBankType(Context context) {
        PaySupport.showSelect(context, context.getString(R.string.wallet_bind_bankcard_select_type_title), mWalletBankTypeAdapter,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mTempBankTypeInfo = mWalletBankTypeAdapter.getItem(position);
                        // Branches belong to a bank, so another bank drops the chosen branch.
                        mTempBranchBankInfo = null;
                        updateSelectedBankInfoToUI();
                    }
                }, null);
    }

    /**
     * Provinces are fetched only while the adapter is empty.
     */
    protected void onProvinceClicked() {
        final Context context = getActivity();
        if (mWalletBankProvinceAdapter.isEmpty()) {
            PaySupport.showProgress(context);
            mWalletController.getAreaList(new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    PaySupport.hideProgress(context);
                    mWalletBankProvinceAdapter.setData((List<AreaListResultInfo>) data);
                    if (mWalletBankProvinceAdapter.isEmpty()) {
                        PaySupport.showTip(context, context.getString(R.string.wallet_bind_bankcard_province_empty_tip));
                    } else {
                        chooseProvince(context);
                    }
                }

                @Override
                public void onFailed(VipAPIStatus error) {
                    PaySupport.hideProgress(context);
                    PaySupport.showError(context, error.getMessage());
                }
            });
        } else {
            chooseProvince(context);
        }
    }

    protected void chooseProvince(Context context) {
        PaySupport.showSelect(context, context.getString(R.string.wallet_bind_bankcard_select_province_title),
                mWalletBankProvinceAdapter, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mTempBankProvinceInfo = mWalletBankProvinceAdapter.getItem(position);
                        mTempBankCityInfo = null;
                        mTempBranchBankInfo = null;
                        updateSelectedBankInfoToUI();
                        onCityClicked();
                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onChooseAreaCanceled();
                    }
                });
    }

    /**
     * Cancelling either area picker drops the whole area and the branch.
     */
    protected void onChooseAreaCanceled() {
        mTempBankProvinceInfo = null;
        mTempBankCityInfo = null;
        mTempBranchBankInfo = null;
        updateSelectedBankInfoToUI();
    }

    /**
     * City lists depend on the province, so they are fetched on every open.
     */
    protected void onCityClicked() {
        final Context context = getActivity();
        PaySupport.showProgress(context);
        mWalletController.getCityList(mTempBankProvinceInfo.areaCode, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                PaySupport.hideProgress(context);
                mWalletBankCityAdapter.setData((List<CityListResultInfo>) data);
                if (mWalletBankCityAdapter.isEmpty()) {
                    PaySupport.showTip(context, context.getString(R.string.wallet_bind_bankcard_city_empty_tip));
                } else {
                    chooseCity(context);
                }
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                PaySupport.hideProgress(context);
                PaySupport.showError(context, error.getMessage());
            }
        });
    }

    protected void chooseCity(Context context) {
        PaySupport.showSelect(context, context.getString(R.string.wallet_bind_bankcard_select_city_title), mWalletBankCityAdapter,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mTempBankCityInfo = mWalletBankCityAdapter.getItem(position);
                        mTempBranchBankInfo = null;
                        updateSelectedBankInfoToUI();
                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onChooseAreaCanceled();
                    }
                });
    }

    /**
     * Branches need bank, province and city, and are fetched on every open.
     */
    protected void onBranchBankClicked() {
        if (validateBankInput()) {
            final Context context = getActivity();
            PaySupport.showProgress(context);
            mWalletController.getBranchBankList(mTempBankCityInfo.cityCode, mTempBankTypeInfo.bankCode,
                    mTempBankProvinceInfo.areaCode, new VipAPICallback() {
                        @Override
                        public void onSuccess(Object data) {
                            PaySupport.hideProgress(context);
                            mWalletBranchBankAdapter.setData((List<BranchBankListResultInfo>) data);
                            if (mWalletBranchBankAdapter.isEmpty()) {
                                PaySupport.showTip(context, context.getString(R.string.wallet_bind_bankcard_subbank_empty_tip));
                            } else {
                                chooseBranchBank(context);
                            }
                        }

                        @Override
                        public void onFailed(VipAPIStatus error) {
                            PaySupport.hideProgress(context);
                            PaySupport.showError(context, error.getMessage());
                        }
                    });
        }
    }

    protected void chooseBranchBank(Context context) {
        PaySupport.showSelect(context, context.getString(R.string.wallet_bind_bankcard_select_subbank_title), mWalletBranchBankAdapter,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mTempBranchBankInfo = mWalletBranchBankAdapter.getItem(position);
                        updateSelectedBankInfoToUI();
                    }
                }, null);
    }

    protected void onSubmitClicked() {
        if (validateInput()) {
            mWalletController.enterBindWithdrawCardVerify(getActivity(), mBindWithdrawCardVerifyParam);
        }
    }

    /**
     * Checks run in the order name, number, bank and area, branch; only the first failure shows a
     * tip. The parameter is filled only when all pass.
     */
    protected boolean validateInput() {
        Context context = getActivity();
        mBindWithdrawCardVerifyParam.reset();

        String name = mName_ET.getText().toString().trim();
        String number = mNumber_ET.getText().toString().replaceAll("\\s", "");
        if (TextUtils.isEmpty(name)) {
            PaySupport.showTip(context, context.getString(R.string.wallet_bind_bankcard_input_tip_no_user));
        } else if (!isValidName(name)) {
            PaySupport.showTip(context, context.getString(R.string.wallet_bind_bankcard_input_tip_user_format_err));
        } else if (TextUtils.isEmpty(number)) {
            PaySupport.showTip(context, context.getString(R.string.wallet_bind_bankcard_input_tip_no_number));
        } else if (number.length() < mMinBankNumberLen) {
            PaySupport.showTip(context, context.getString(R.string.wallet_bind_bankcard_input_tip_invalid_number));
        } else if (validateBankInput()) {
            if (mTempBranchBankInfo == null) {
                PaySupport.showTip(context, context.getString(R.string.wallet_bind_bankcard_input_tip_no_branch));
            } else {
                mBindWithdrawCardVerifyParam.userName = name;
                mBindWithdrawCardVerifyParam.cardNum = number;
                mBindWithdrawCardVerifyParam.branchBank = mTempBranchBankInfo;
                return true;
            }
        }
        return false;
    }

    /**
     * 姓名只能包含汉字、英文字母以及资源中配置的其他字符
     */
    protected boolean isValidName(String name) {
        String allowed = getResources().getString(R.string.wallet_bind_bankcard_name_filter);
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            // 19968..40869 is U+4E00..U+9FA5, the main CJK ideograph block.
            boolean ok = (ch >= 19968 && ch <= 40869) || ('a' <= ch && ch <= 'z') || ('A' <= ch && ch <= 'Z')
                    || allowed.indexOf(ch) >= 0;
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    /**
     * On success this copies bank type, province and city into mBindWithdrawCardVerifyParam.
     */
    protected boolean validateBankInput() {
        Context context = getActivity();
        if (mTempBankTypeInfo == null) {
            PaySupport.showTip(context, context.getString(R.string.wallet_bind_bankcard_input_tip_no_bank_type));
            return false;
        }
        if (mTempBankProvinceInfo == null || mTempBankCityInfo == null) {
            PaySupport.showTip(context, context.getString(R.string.wallet_bind_bankcard_input_tip_no_province));
            return false;
        }
        mBindWithdrawCardVerifyParam.bankType = mTempBankTypeInfo;
        mBindWithdrawCardVerifyParam.province = mTempBankProvinceInfo;
        mBindWithdrawCardVerifyParam.city = mTempBankCityInfo;
        return true;
    }

    /**
     * Back asks before leaving the half-filled form.
     */
    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        new CustomDialogBuilder(getActivity()).text(R.string.wallet_bind_bankcard_usercancel_tip)
                .rightBtn(R.string.wallet_bind_bankcard_usercancel_tip_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).leftBtn(R.string.wallet_bind_bankcard_usercancel_tip_no, null).build().show();
    }

    /**
     * A successful bind on the verify screen closes this form too.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IWalletFlow.REQ_BIND_BANKCARD_VERIFY && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    protected void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
