/*
 * Collects the details needed to bind a withdrawal bank card (holder name, bank, province and
 * city, branch, and card number) and hands them to the wallet controller's verify step. The bank,
 * province and city lists are fetched through the controller and shown in selection dialogs.
 * Picking an upper level clears the levels below it, so a stale lower choice is not kept. The
 * branch is chosen on a separate screen whose result comes back through onActivityResult. The
 * submit button is re-evaluated after each text or selection change, and the same checks run again
 * with user tips when it is pressed.
 */
package com.synerel.sdk.wallet.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.wallet.control.WalletController;
import com.synerel.sdk.wallet.control.callback.BindWithdrawCardVerifyParam;
import com.synerel.sdk.wallet.control.callback.BindWithdrawChooseBranchParam;
import com.synerel.sdk.wallet.model.entity.WalletBaseInfo;
import com.synerel.sdk.wallet.ui.adapter.WalletBankCityAdapter;
import com.synerel.sdk.wallet.ui.adapter.WalletBankProvinceAdapter;
import com.synerel.sdk.wallet.ui.adapter.WalletBankTypeAdapter;
import com.synerel.sdk.wallet.withdrawals.entity.AreaListResultInfo;
import com.synerel.sdk.wallet.withdrawals.entity.BankListResultInfo;
import com.synerel.sdk.wallet.withdrawals.entity.BranchBankListResultInfo;
import com.synerel.sdk.wallet.withdrawals.entity.CheckBankCardResultInfo;
import com.synerel.sdk.wallet.withdrawals.entity.CityListResultInfo;

import java.util.List;

/**
 * Every registered view routes through the single onClick dispatcher; the mTemp fields hold the
 * current selection and feed both the labels and the submitted parameter.
 */
public class WalletBindBankcardV2Fragment extends BaseFragment implements View.OnClickListener {

    //定义变量，用于保存用户当前选择的银行、地区、分行等数据
    protected BankListResultInfo mTempBankTypeInfo;
    protected AreaListResultInfo mTempBankProvinceInfo;
    protected CityListResultInfo mTempBankCityInfo;
    protected BranchBankListResultInfo mTempBranchBankInfo;

    /**
     * The bank and province adapters double as caches: once they hold items, later taps open the
     * dialog without another request.
     */
    protected WalletBankTypeAdapter mWalletBankTypeAdapter;
    protected WalletBankProvinceAdapter mWalletBankProvinceAdapter;
    protected WalletBankCityAdapter mWalletBankCityAdapter;
    
    /**
     * Shared with the branch chooser and verify steps; validateBankInput and validateInput fill
     * it, and validateInput resets it first so a failed attempt does not carry old fields forward.
     */
    protected BindWithdrawCardVerifyParam mBindWithdrawCardVerifyParam = new BindWithdrawCardVerifyParam();

    //UI相关
    protected EditText mName_ET;
    protected EditText mType_ET;
    protected EditText mProvince_ET;
    protected EditText mSubbank_ET;
    protected EditText mNumber_ET;
    protected View mClearNumber_V;
    protected View mSubmit_V;
    protected View mChooseSubbank_V;

    /**
     * Format string that receives the province name first and then the city name, used for the
     * combined area label.
     */
    protected String mSelectedAreaFormat;
	
    /**
     * Minimum digit count for the card number, read from an integer resource; whitespace is
     * stripped before comparing, so "1234 5678" counts as 8.
     */
    protected int mMinBankNumberLen;

    protected WalletController mWalletController;
    protected WalletBaseInfo mWalletBaseInfo;

    
    /**
     * Non-null means the holder name is known from an already bound card; the name field is then
     * filled with it and locked.
     */
    protected CheckBankCardResultInfo mBoundBankCardInfo;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_wallet_bind_bankcard_v2;
    }

    /**
     * The adapters come from the shared creator keyed by adapter type and are cast to the concrete
     * classes, so the creator has to return these exact types for these keys.
     */
    @Override
    protected void initView(View view) {
        mName_ET = (EditText) view.findViewById(R.id.wallet_bind_bankcard_name_tv);
        mType_ET = (EditText) view.findViewById(R.id.wallet_bind_bankcard_type_tv);
        mProvince_ET = (EditText) view.findViewById(R.id.wallet_bind_bankcard_province_tv);

        mSubbank_ET = (EditText) view.findViewById(R.id.wallet_bind_bankcard_subbank_tv);
        mChooseSubbank_V = view.findViewById(R.id.wallet_bind_bankcard_choose_subbank_v);

        mNumber_ET = (EditText) view.findViewById(R.id.wallet_bind_bankcard_number_tv);
        mClearNumber_V = view.findViewById(R.id.wallet_bind_bankcard_number_clear_v);
        
        mWalletBankTypeAdapter = (WalletBankTypeAdapter) PayAdapterCreator.getInstance().createAdapter(getActivity(), ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_WALLET_BANK_TYPE);
        mWalletBankProvinceAdapter = (WalletBankProvinceAdapter) PayAdapterCreator.getInstance().createAdapter(getActivity(), ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_WALLET_BANK_PROVINCE);
        mWalletBankCityAdapter = (WalletBankCityAdapter) PayAdapterCreator.getInstance().createAdapter(getActivity(), ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_WALLET_BANK_CITY);
        
        mSubmit_V = view.findViewById(R.id.wallet_bind_bankcard_submit_v);
        
        mSelectedAreaFormat = view.getContext().getString(R.string.wallet_bind_bankcard_area_label);
        
        mMinBankNumberLen = view.getContext().getResources().getInteger(R.integer.wallet_bind_bankcard_input_min_len);
    }

    /**
     * Wires clicks, recomputes submit state when the name changes, restricts the characters
     * allowed in the name, and formats the card number as it is typed.
     */
    @Override
    protected void initListener() {
        mType_ET.setOnClickListener(this);
        mProvince_ET.setOnClickListener(this);
        mSubbank_ET.setOnClickListener(this);
        mNumber_ET.setOnClickListener(this);
        mSubmit_V.setOnClickListener(this);
        mClearNumber_V.setOnClickListener(this);
        mChooseSubbank_V.setOnClickListener(this);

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
        
        // Returning null keeps the input unchanged; otherwise a copy of the typed range with
        // disallowed characters removed replaces it. modoff is the write position in the copy:
        // kept characters advance it, removed ones do not. Example: for source "a1b", the copy
        // "a1b" is made at '1', index 1 is deleted to give "ab", and 'b' then moves modoff to 2.
        mName_ET.setFilters(new InputFilter[] { new InputFilter() {
            //允许输入中文、英文字母以及资源中配置的其他字符
            String mAllowed = mName_ET.getResources().getString(R.string.wallet_bind_bankcard_name_filter);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                SpannableStringBuilder modification = null;

                if (!TextUtils.isEmpty(source)) {
                    int modoff = 0;

                    for (int i = start; i < end; ++i) {
                        char ch = source.charAt(i);

                        if (isAllowed(ch)) {
                            modoff++;
                        } else {
                            if (modification == null) {
                                modification = new SpannableStringBuilder(source, start, end);
                                // The copy is made only at the first rejected character; every
                                // character before it was kept, so the write position is i -
                                // start.
                                modoff = i - start;
                            }

                            modification.delete(modoff, modoff + 1);
                        }
                    }
                }

                return modification;
            }

            public boolean isAllowed(char ch) {
                // 19968 to 40869 is 0x4E00 to 0x9FA5, the basic CJK ideograph range. ASCII letters
                // of both cases also pass, as does any character listed in the resource string;
                // digits and spaces are rejected unless listed there.
                return ((ch >= 19968) && (ch <= 40869)) || (('a' <= ch) && (ch <= 'z')) || (('A' <= ch) && (ch <= 'Z'))
                        || (mAllowed.indexOf(ch) >= 0);
            }
        } });

        // Keeps the card number grouped as four characters followed by a space, as in "1234 5678
        // 9", and moves the cursor to match. The earlier callbacks record the new length and the
        // changed range so afterTextChanged knows where formatting has to restart.
        mNumber_ET.addTextChangedListener(new TextWatcher() {
            final char SPACE = ' ';

            int beforeChangedLength;
            int afterChangedLength;
            
            int changeStart;
            int changeEnd;

            StringBuilder mTempFilterBuffer = new StringBuilder(20);

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeChangedLength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                afterChangedLength = s.length();
                
                changeStart = start;
                // changeEnd is the index just past the inserted text; for a pure deletion count is
                // zero, so changeStart equals changeEnd.
                changeEnd = start + count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Formatting runs before the clear-button and submit checks so that both see the
                // reformatted text.
                formatCardNumber();
                
                //更新清除按钮显示状态
                if (TextUtils.isEmpty(mNumber_ET.getText())) {
                    ViewUtils.setViewInvisible(mClearNumber_V);
                } else {
                    ViewUtils.setViewVisible(mClearNumber_V);
                }
                checkSubmitEnabled();
            }

            // Rebuilds the text from changeStart onward in mTempFilterBuffer, copies the prefix
            // unchanged, and rewrites the field only when a separator was added or removed.
            protected void formatCardNumber() {
                if (mTempFilterBuffer.length() > 0) {
                    mTempFilterBuffer.delete(0, mTempFilterBuffer.length());
                }

                final boolean isInsert = (changeStart != changeEnd);
                // A deletion that leaves at most one character after its position is not
                // reformatted, which lets backspace remove a trailing separator. Example: deleting
                // the last character of "1234 " gives start 4 and length 4; since 4 <= 5 the
                // method returns and "1234" stays.
                if (!isInsert && afterChangedLength <= changeStart + 1) {
                    return;
                }
                
                final CharSequence input = mNumber_ET.getText();
                
                //是否要改变
                boolean changed = false;

                //保存新的光标所在索引
                int selection = changeEnd;

                //以下算法把变化的开始索引前的字符全部复制进buffer
                mTempFilterBuffer.append(input.subSequence(0, changeStart));
                
                int anchor = changeStart;
                //当前字符在四位一组中的位置，4表示此处应为分隔空格
                int locIndex = anchor % 5;
                while (true) {
                    //当前字符位于本次变化范围内时，调整格式需同时调整光标位置
                    boolean needChangeSelection = ((anchor < changeEnd) || (afterChangedLength == changeEnd));
                    
                    if (afterChangedLength <= anchor) {
                        //到达结尾时，如果刚好满一组，则追加空格
                        if (locIndex == 4) {
                            if (needChangeSelection) {
                                ++selection;
                            } 
                            
                            changed = true;
                            
                            mTempFilterBuffer.append(SPACE);
                        }
                        break;
                    }
                    
                    char ch = input.charAt(anchor);
                    
                    // Inside a group, a stray space is dropped, and the cursor is pulled back one
                    // if the space lay in the changed range.
                    if (locIndex < 4) {
                        if (ch != SPACE) {
                            mTempFilterBuffer.append(ch);
                            
                            ++locIndex;
                        } else {
                            changed = true;
                            if (needChangeSelection) {
                                --selection;
                            }
                        }
                    } else if (locIndex == 4) {
                        // At the separator slot the group counter restarts, and a non-space gets a
                        // space inserted before it. Example: typing "5" after "1234" starts at
                        // anchor 4, inserts a space, appends "5" and moves the cursor from 5 to 6,
                        // giving "1234 5".
                        locIndex = 0;
                       
                        if (ch != SPACE) {
                            changed = true;
                            if (needChangeSelection) {
                                ++selection;
                            }
                            mTempFilterBuffer.append(SPACE);
                            ++locIndex;
                        }
                        
                        mTempFilterBuffer.append(ch);
                    }
                    ++anchor;
                }
                
                checkChanged(changed, selection);
            }

            // The watcher is detached while the text is replaced, so setText does not re-enter
            // this formatter; it is attached again afterwards, and the cursor is placed at the
            // tracked index.
            protected void checkChanged(boolean changed, int selection) {
                if (changed) {
                    mNumber_ET.removeTextChangedListener(this);
                    mNumber_ET.setText(mTempFilterBuffer);
                    mNumber_ET.setSelection(selection);
                    mNumber_ET.addTextChangedListener(this);
                }
            }
        });
    }

    /**
     * Without wallet base info the host activity is closed and no UI is filled.
     */
    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        mWalletController = WalletCreator.getWalletController();
        mWalletBaseInfo = mWalletController.getWalletBaseInfo();
        mBoundBankCardInfo = mWalletController.getWithdrawBindBankCard();
        
        if (mWalletBaseInfo == null) {
            finish();
        } else {
            initDataToUI();
        }
    }
    
    /**
     * The name field starts disabled until initCandidateUserName decides whether a holder name is
     * already known.
     */
    protected void initDataToUI() {
        //初始默认隐藏清楚按钮
        ViewUtils.setViewInvisible(mClearNumber_V);
        //默认显示选择分行按钮
        ViewUtils.setViewVisible(mChooseSubbank_V);
        
        mName_ET.setText(null);
        mNumber_ET.setText(null);

        updateSelectedBankInfoToUI();
        
        mName_ET.setEnabled(false);
        
        initCandidateUserName();
    }
    
    /**
     * Three cases. A bound card with cached info fills and locks the name. A bound card without
     * cached info requests the info first. Without a bound card it goes straight to
     * updateUiByBoundBankCardHolderName, which enables free entry when no info is cached.
     */
    protected void initCandidateUserName() {
        if (mWalletBaseInfo.hasBindBankCard()) {
            if (mBoundBankCardInfo != null) {
                updateUiByBoundBankCardHolderName();
            } else {
                requestBoundCardHolderName();
            }
        } else {
            updateUiByBoundBankCardHolderName();
        }
    }
    
    protected void updateUiByBoundBankCardHolderName() {
        if (mBoundBankCardInfo == null) {
            mName_ET.setText(null);
            mName_ET.setEnabled(true);
        } else {
            mName_ET.setText(mBoundBankCardInfo.userName);
            mName_ET.setEnabled(false);
        }
    }
    
    /**
     * Redraws the three selection labels from the mTemp fields and recomputes submit state; the
     * area label is shown only when both province and city are set.
     */
    protected void updateSelectedBankInfoToUI() {
        if (mTempBankTypeInfo == null) {
            mType_ET.setText(null);
        } else {
            mType_ET.setText(mTempBankTypeInfo.bankName);
        }

        if (mTempBankProvinceInfo != null && mTempBankCityInfo != null) {
            mProvince_ET.setText(String.format(mSelectedAreaFormat, mTempBankProvinceInfo.areaName, mTempBankCityInfo.cityName));
        } else {
            mProvince_ET.setText(null);
        }

        if (mTempBranchBankInfo == null) {
            mSubbank_ET.setText(null);
        } else {
            mSubbank_ET.setText(mTempBranchBankInfo.branchName);
        }
        checkSubmitEnabled();
    }

    /**
     * Shows progress while fetching, and both outcomes hide it before continuing.
     */
    protected void requestBoundCardHolderName() {
        final Context context = getActivity();
        PaySupport.showProgress(context);
        mWalletController.getBankCardInfo(context, new VipAPICallback() {
            
            @Override
            public void onSuccess(Object data) {
                PaySupport.hideProgress(context);
                onRequestBoundCardHolderNameSuccess(context, data);
            }
            
            @Override
            public void onFailed(VipAPIStatus error) {
                PaySupport.hideProgress(context);
                onRequestBoundCardHolderNameFailed(context, error);
            }
        });
    }
    
    /**
     * The holder info is read back from the controller after the request rather than taken from
     * the callback data.
     */
    protected void onRequestBoundCardHolderNameSuccess(Context context, Object data) {
        mBoundBankCardInfo = mWalletController.getWithdrawBindBankCard();
        updateUiByBoundBankCardHolderName();
    }
    
    /**
     * On failure only an error is shown, so the name field stays disabled as initDataToUI left it.
     */
    protected void onRequestBoundCardHolderNameFailed(Context context, VipAPIStatus error) {
        PaySupport.showError(context, error.getMessage());
    }

    /**
     * The branch label and its choose button both open the branch screen.
     */
    @Override
    public void onClick(View v) {
        if (v == mType_ET) {//查询银行类型
            onBankTypeClicked();
        } else if (v == mProvince_ET) {//查询省份
            onProvinceClicked();
        } else if (v == mSubbank_ET || v == mChooseSubbank_V) {//跳转分行选择
            onBranchBankClicked();
        } else if (v == mSubmit_V) {//提交输入数据进行验证
            onSubmitClicked();
        } else if (v == mClearNumber_V) {
            onClearNumberViewClicked();
        }
    }

    /**
     * Clearing the number fires the watcher, which hides the clear button and disables submit.
     */
    protected void onClearNumberViewClicked() {
        mNumber_ET.setText(null);
    }

    /**
     * Mirrors validateInput without tips: name, bank, province and city, branch, and then the
     * whitespace-stripped number must have at least mMinBankNumberLen digits.
     */
    protected void checkSubmitEnabled() {
        String name = mName_ET.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            mSubmit_V.setEnabled(false);
        } else if (mTempBankTypeInfo == null) {
            mSubmit_V.setEnabled(false);
        } else if (mTempBankProvinceInfo == null || mTempBankCityInfo == null) {
            mSubmit_V.setEnabled(false);
        } else if (mTempBranchBankInfo == null) {
            mSubmit_V.setEnabled(false);
        }
        else {
        	String number = mNumber_ET.getText().toString().trim().replaceAll("\\s", "");
        	
	        if (TextUtils.isEmpty(number)) {
	            mSubmit_V.setEnabled(false);
	        } else if (number.length() < mMinBankNumberLen) {
	            mSubmit_V.setEnabled(false);
	        } else {
	            mSubmit_V.setEnabled(true);
	        }
        }
    }

    /**
     * The first tap loads the bank list and opens the dialog when it arrives; later taps reuse the
     * filled adapter.
     */
    protected void onBankTypeClicked() {
        final Context context = getActivity();
        if (mWalletBankTypeAdapter.isEmpty()) {
            PaySupport.showProgress(context);
            mWalletController.getBankList(new VipAPICallback() {

                @Override
                public void onSuccess(Object data) {
                    PaySupport.hideProgress(context);
                    onBankTypeRequestSuccess(context, data);
                }

                @Override
                public void onFailed(VipAPIStatus error) {
                    PaySupport.hideProgress(context);
                    onBankTypeRequestFailed(context, error);
                }
            });
        } else {
            chooseBankType(context);
        }
    }

    /**
     * An empty result shows a tip and leaves the adapter empty, so the next tap requests the list
     * again.
     */
    protected void onBankTypeRequestSuccess(Context context, Object data) {
        mWalletBankTypeAdapter.setData((List<BankListResultInfo>) data);
        if (mWalletBankTypeAdapter.isEmpty()) {
            PaySupport.showTip(context, context.getString(R.string.wallet_bind_bankcard_type_empty_tip));
        } else {
            chooseBankType(context);
        }
    }

    protected void onBankTypeRequestFailed(Context context, VipAPIStatus error) {
        PaySupport.showError(context, error.getMessage());
    }

    /**
     * No cancel listener is given, so dismissing the bank dialog keeps the current bank and area.
     */
    protected void chooseBankType(Context context) {
        PaySupport.showSelect(context, context.getString(R.string.wallet_bind_bankcard_select_type_title), mWalletBankTypeAdapter,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        onBankTypeSelected(mWalletBankTypeAdapter.getItem(position));
                    }
                }, null);
    }

    /**
     * A new bank clears area and branch, so both have to be picked again before submit is enabled.
     */
    protected void onBankTypeSelected(BankListResultInfo item) {
        mTempBankTypeInfo = item;
        mType_ET.setTag(item);
        mType_ET.setText(item.bankName);
        //切换后，清空之前的地区及分行选择
        mTempBankProvinceInfo = null;
        mTempBankCityInfo = null;
        mTempBranchBankInfo = null;
        updateSelectedBankInfoToUI();
    }

    /**
     * Uses the same load-once pattern as the bank list, with the province adapter as the cache.
     */
    protected void onProvinceClicked() {
        final Context context = getActivity();
        if (mWalletBankProvinceAdapter.isEmpty()) {
            PaySupport.showProgress(context);
            mWalletController.getAreaList(new VipAPICallback() {

                @Override
                public void onSuccess(Object data) {
                    PaySupport.hideProgress(context);
                    onGetProvinceSuccess(context, data);
                }

                @Override
                public void onFailed(VipAPIStatus error) {
                    PaySupport.hideProgress(context);
                    onGetProvinceFailed(context, error);
                }
            });
        } else {
            chooseProvince(context);
        }
    }

    protected void onGetProvinceSuccess(Context context, Object data) {
        mWalletBankProvinceAdapter.setData((List<AreaListResultInfo>) data);
        if (mWalletBankProvinceAdapter.isEmpty()) {
            PaySupport.showTip(context, context.getString(R.string.wallet_bind_bankcard_province_empty_tip));
        } else {
            chooseProvince(context);
        }
    }

    protected void onGetProvinceFailed(Context context, VipAPIStatus error) {
        PaySupport.showError(context, error.getMessage());
    }

    /**
     * Unlike the bank dialog, cancelling here clears the whole area and branch selection.
     */
    protected void chooseProvince(Context context) {
        PaySupport.showSelect(context, context.getString(R.string.wallet_bind_bankcard_select_province_title),
                mWalletBankProvinceAdapter, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        onProvinceSelected(mWalletBankProvinceAdapter.getItem(position));
                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onChooseAreaCanceled();
                    }
                });
    }

    /**
     * Clears city and branch and immediately starts the city request, leading the user straight to
     * the city dialog. The label briefly shows the province name, then updateSelectedBankInfoToUI
     * blanks it because no city is set yet.
     */
    protected void onProvinceSelected(AreaListResultInfo item) {
        mTempBankProvinceInfo = item;
        mProvince_ET.setTag(item);
        mProvince_ET.setText(item.areaName);
        //切换后，清空之前的城市及分行选择
        mTempBankCityInfo = null;
        mTempBranchBankInfo = null;
        updateSelectedBankInfoToUI();
        onCityClicked();
    }

    protected void onChooseAreaCanceled() {
        mTempBankProvinceInfo = null;
        mTempBankCityInfo = null;
        mTempBranchBankInfo = null;
        updateSelectedBankInfoToUI();
    }

    /**
     * Without a province it falls back to the province flow; otherwise it requests the city list
     * for that province code on every call, with no cache check.
     */
    protected void onCityClicked() {
        if (mTempBankProvinceInfo == null) {
            onProvinceClicked();
        } else {
            final Context context = getActivity();
            PaySupport.showProgress(context);
            mWalletController.getCityList(mTempBankProvinceInfo.areaCode, new VipAPICallback() {

                @Override
                public void onSuccess(Object data) {
                    PaySupport.hideProgress(context);
                    onGetCitySuccess(context, data);
                }

                @Override
                public void onFailed(VipAPIStatus error) {
                    PaySupport.hideProgress(context);
                    onGetCityFailed(context, error);
                }
            });
        }
    }

    /**
     * An empty list shows a tip; the province stays selected but the area label stays blank and
     * submit stays disabled.
     */
    protected void onGetCitySuccess(Context context, Object data) {
        mWalletBankCityAdapter.setData((List<CityListResultInfo>) data);
        if (mWalletBankCityAdapter.isEmpty()) {
            PaySupport.showTip(context, context.getString(R.string.wallet_bind_bankcard_city_empty_tip));
        } else {
            chooseCity(context);
        }
    }

    protected void onGetCityFailed(Context context, VipAPIStatus error) {
        PaySupport.showError(context, error.getMessage());
    }

    protected void chooseCity(Context context) {
        PaySupport.showSelect(context, context.getString(R.string.wallet_bind_bankcard_select_city_title), mWalletBankCityAdapter,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        onCitySelected(mWalletBankCityAdapter.getItem(position));
                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onChooseAreaCanceled();
                    }
                });
    }

    /**
     * Only the branch depends on the city, so it alone is cleared.
     */
    protected void onCitySelected(CityListResultInfo item) {
        mTempBankCityInfo = item;
        mTempBranchBankInfo = null;
        updateSelectedBankInfoToUI();
    }

    /**
     * Needs bank, province and city, with validateBankInput showing the tip for whichever is
     * missing; the chosen branch comes back through onActivityResult.
     */
    protected void onBranchBankClicked() {
        if (validateBankInput()) {
            final Context context = getActivity();
            mBindWithdrawCardVerifyParam.bankType = mTempBankTypeInfo;
            mBindWithdrawCardVerifyParam.province = mTempBankProvinceInfo;
            mBindWithdrawCardVerifyParam.city = mTempBankCityInfo;

            BindWithdrawChooseBranchParam callbackParam = new BindWithdrawChooseBranchParam(mBindWithdrawCardVerifyParam.bankType,
                    mBindWithdrawCardVerifyParam.province, mBindWithdrawCardVerifyParam.city);
            
            mWalletController.enterBindWithdrawCardChooseBranch(context, callbackParam);
        }
    }
    
    protected void onBranchBankSelected(BranchBankListResultInfo branch) {
        mTempBranchBankInfo = branch;
        updateSelectedBankInfoToUI();
    }

    /**
     * Only a fully valid form goes on; the verify step receives the shared parameter object.
     */
    protected void onSubmitClicked() {
        if (validateInput()) {
            final Context context = getActivity();
            mWalletController.enterBindWithdrawCardVerify(context, mBindWithdrawCardVerifyParam);
        }
    }

    /**
     * Checks run in the order name, number, bank, area, branch, and only the first failure shows a
     * tip. validateBankInput writes bank and area into the parameter, so on success every field is
     * set, while a later branch failure can leave it partly filled until the next reset.
     */
    protected boolean validateInput() {
        boolean valid = false;

        mBindWithdrawCardVerifyParam.reset();
        
        String name = mName_ET.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            PaySupport.showTip(getActivity(), getActivity().getString(R.string.wallet_bind_bankcard_input_tip_no_user));
        } else {
        
        	String number = mNumber_ET.getText().toString().trim().replaceAll("\\s", "");
        	
	        if (TextUtils.isEmpty(number)) {
	            PaySupport.showTip(getActivity(), getActivity().getString(R.string.wallet_bind_bankcard_input_tip_no_number));
	        } else if (number.length() < mMinBankNumberLen) {
                PaySupport.showTip(getActivity(), getActivity().getString(R.string.wallet_bind_bankcard_input_tip_invalid_number));
            } else if (validateBankInput()) {
	            if (mTempBranchBankInfo == null) {
	                PaySupport.showTip(getActivity(), getActivity().getString(R.string.wallet_bind_bankcard_input_tip_no_branch));
	            } else {
	                mBindWithdrawCardVerifyParam.userName = name;
	                mBindWithdrawCardVerifyParam.cardNum = String.valueOf(number);
	                mBindWithdrawCardVerifyParam.branchBank = mTempBranchBankInfo;
	            
	                valid = true;
	            }
	        }
        }

        return valid;
    }

    /**
     * Besides checking, this copies bank, province and city into the shared parameter when all
     * three are present.
     */
    protected boolean validateBankInput() {
        boolean valid = false;
        if (mTempBankTypeInfo == null) {
            PaySupport.showTip(getActivity(), getActivity().getString(R.string.wallet_bind_bankcard_input_tip_no_bank_type));
        } else if (mTempBankProvinceInfo == null || mTempBankCityInfo == null) {
            PaySupport.showTip(getActivity(), getActivity().getString(R.string.wallet_bind_bankcard_input_tip_no_province));
        } else {
            mBindWithdrawCardVerifyParam.bankType = mTempBankTypeInfo;
            mBindWithdrawCardVerifyParam.province = mTempBankProvinceInfo;
            mBindWithdrawCardVerifyParam.city = mTempBankCityInfo;
            
            valid = true;
        }
        return valid;
    }
    
    /**
     * Back from the title bar asks for confirmation; only the confirming button closes the
     * activity.
     */
    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        checkFinish();
    }
    
    /**
     * Request code 2 carries the chosen branch in the "branch" extra; request code 1 with
     * RESULT_OK closes this screen as well. Other results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                BranchBankListResultInfo choosedBranch = (BranchBankListResultInfo) data.getSerializableExtra("branch");
                onBranchBankSelected(choosedBranch);
            }
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        }
    }
    
    protected void checkFinish() {
        final Context context = getActivity();
        new CustomDialogBuilder(context).text(R.string.wallet_bind_bankcard_usercancel_tip)
                .rightBtn(R.string.wallet_bind_bankcard_usercancel_tip_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).leftBtn(R.string.wallet_bind_bankcard_usercancel_tip_no, null).build().show();
    }
    
    /**
     * A page statistic is recorded each time the fragment resumes, including on return from the
     * branch screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        trigCpPage();
    }

    /**
     * Subclasses can override this; a null or empty name skips page tracking.
     */
    protected String getCpPageName() {
        return "setbank";
    }
    
    protected void trigCpPage() {
        String pageName = getCpPageName();
        if (pageName != null && pageName.length() != 0) {
            CpPage page = new CpPage(CpConfig.page_prefix + pageName);
            CpPage.enter(page);
        }
    }
    
    /**
     * getActivity() is null when the fragment is not attached, and then nothing is finished.
     */
    protected void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
