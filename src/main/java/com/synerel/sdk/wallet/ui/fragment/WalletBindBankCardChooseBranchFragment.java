/*
 * Lets the user pick a bank branch for the card being bound, then returns it to the previous
 * screen. The city, bank and province chosen earlier are read from the wallet controller, and the
 * branch list is requested for them. All results are kept in mAllData. Every change to the search
 * text rebuilds mCurData from them and pushes it to the adapter, which also decides whether the
 * list or the empty view is shown. Choosing a row sets RESULT_OK with the branch under the
 * "branch" extra and closes the activity. The controller's cached branch parameters are cleared
 * when the fragment is destroyed.
 */
package com.synerel.sdk.wallet.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.ui.adapter.PayAdapterCreator;
import com.synerel.sdk.wallet.control.WalletController;
import com.synerel.sdk.wallet.control.callback.BindWithdrawChooseBranchParam;
import com.synerel.sdk.wallet.ui.adapter.WalletBranchBankAdapter;
import com.synerel.sdk.wallet.withdrawals.entity.BranchBankListResultInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 选择支行地址
 */
public class WalletBindBankCardChooseBranchFragment extends BaseFragment implements OnItemClickListener, OnClickListener {

    protected ListView mBranchList_LV;
    protected EditText mSearch_ET;
    protected View mSearchBranchClear_V;
    protected View mSearchEmpty_V;

    protected WalletBranchBankAdapter mWalletBranchBankAdapter;

    /**
     * Full result of the last branch request; cleared and refilled only when a request succeeds.
     */
    protected List<BranchBankListResultInfo> mAllData = new ArrayList<BranchBankListResultInfo>(15);//所有数据
    /**
     * Subset of mAllData that matches the current search text; rebuilt on each filter pass and
     * handed to the adapter as its data.
     */
    protected List<BranchBankListResultInfo> mCurData = new ArrayList<BranchBankListResultInfo>(15);//根据key过滤的数据

    protected WalletController mWalletController;

    /**
     * Holds the province, city and bank type chosen earlier; its codes are the query for the
     * branch request.
     */
    protected BindWithdrawChooseBranchParam mBindWithdrawChooseBranchParam;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_bind_bankcard_choose_branch;
    }

    @Override
    protected void initView(View rootView) {
        mBranchList_LV = (ListView) rootView.findViewById(R.id.choose_branch_lv);
        mSearch_ET = (EditText) rootView.findViewById(R.id.search_branch_et);
        mSearchEmpty_V = rootView.findViewById(R.id.search_empty_v);
        mSearchBranchClear_V = rootView.findViewById(R.id.search_branch_clear_v);

        // The list and the empty view both stay hidden until the first request answers, so neither
        // shows stale or misleading content while loading.
        ViewUtils.setViewGone(mSearchEmpty_V);
        ViewUtils.setViewGone(mBranchList_LV);
        //子行清除按钮开始不显示
        ViewUtils.setViewGone(mSearchBranchClear_V);
        //搜索文字都清空了
        ViewUtils.setText(mSearch_ET, null);
        //设置搜索框失去焦点
        mSearch_ET.setFocusable(false);
        // The search field starts unfocusable so the soft keyboard does not open on entry;
        // onSearchETClicked makes it focusable on the first tap.
        mSearch_ET.clearFocus();

        mWalletBranchBankAdapter = (WalletBranchBankAdapter) PayAdapterCreator.getInstance().createAdapter(getActivity(),
                ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_WALLET_BANK_BRANCH);
        mBranchList_LV.setAdapter(mWalletBranchBankAdapter);
    }

    @Override
    protected void initListener() {
        mBranchList_LV.setOnItemClickListener(this);
        ViewUtils.setOnClickListener(mSearch_ET, this);
        ViewUtils.setOnClickListener(mSearchBranchClear_V, this);

        mSearch_ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text makes the clear button invisible rather than gone, unlike its
                // initial gone state, so the search layout keeps its space once it has been used.
                if (TextUtils.isEmpty(mSearch_ET.getText())) {
                    //没有文字则搜索清空按钮不显示
                    ViewUtils.setViewInvisible(mSearchBranchClear_V);
                } else {
                    //有文字则搜索清空按钮显示
                    ViewUtils.setViewVisible(mSearchBranchClear_V);
                }
                //根据当前的搜索进行数据过滤
                filterByCurrentSearch();
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        mWalletController = WalletCreator.getWalletController();
        mBindWithdrawChooseBranchParam = mWalletController.getBindWithdrawChooseBranchParam();
        // Without the parameters no request can be built, so the page closes at once.
        if (mBindWithdrawChooseBranchParam == null) {
            finish();
        } else {
            requestBranchBank();
        }
    }

    /**
     * 请求子行列表
     */
    protected void requestBranchBank() {
        final Context context = getActivity();
        PaySupport.showProgress(context);

        // Argument order is city code, bank code, then province area code; the progress dialog is
        // hidden on both paths before the result is handled.
        mWalletController.getBranchBankList(mBindWithdrawChooseBranchParam.city.cityCode,
                mBindWithdrawChooseBranchParam.bankType.bankCode,
                mBindWithdrawChooseBranchParam.province.areaCode,
                new VipAPICallback() {
                    @Override
                    public void onSuccess(Object result) {
                        PaySupport.hideProgress(context);
                        onGetBranchBankListSuccess(context, result);
                    }

                    @Override
                    public void onFailed(VipAPIStatus error) {
                        PaySupport.hideProgress(context);
                        onGetBranchBankListFailed(context, error);
                    }
                }
        );
    }

    /**
     * 请求成功调用该方法
     */
    protected void onGetBranchBankListSuccess(Context context, Object result) {
        // Both lists are emptied first, so a null or empty result leaves nothing to show.
        mAllData.clear();
        mCurData.clear();

        // The result is expected to be a list of branch entries; a null or empty list adds nothing
        // to mAllData.
        List<BranchBankListResultInfo> branchBankListResultInfos = (List<BranchBankListResultInfo>) result;
        if (branchBankListResultInfos != null && branchBankListResultInfos.isEmpty() == false) {
            mAllData.addAll(branchBankListResultInfos);
        }

        //子行空不显示
        ViewUtils.setViewGone(mSearchEmpty_V);
        //将搜索文字清空
        ViewUtils.setText(mSearch_ET, null);
        //子行列表进行显示
        ViewUtils.setViewVisible(mBranchList_LV);

        //进行数据过滤
        filterByCurrentSearch();

        // An empty adapter at this point means the request found no branches at all, since no
        // search text is set; the user is told and the page closes instead of showing an empty
        // search.
        if (mWalletBranchBankAdapter.isEmpty()) {
            //提示信息
            PaySupport.showTip(context, context.getString(R.string.wallet_bind_bankcard_subbank_empty_tip));
            //并且退出选择子行页面
            finishCloseSoftKey();
        }

    }

    /**
     * 请求失败调用该方法
     */
    protected void onGetBranchBankListFailed(Context context, VipAPIStatus error) {
        PaySupport.showError(context, error.getMessage());
    }

    /**
     * 根据当前的搜索关键字过滤数据
     */
    protected void filterByCurrentSearch() {
        // mCurData is rebuilt from scratch each time, so results never pile up across keystrokes.
        mCurData.clear();

        // Surrounding spaces are trimmed, so a query of only spaces counts as empty and shows
        // every branch.
        String searchStr = mSearch_ET.getText().toString().trim();
        if (TextUtils.isEmpty(searchStr)) {
            //若没有需要过滤的字符串则赋值所有子行列表
            mCurData.addAll(mAllData);
        } else {
            //有查询关键字
            for (int i = 0; i < mAllData.size(); i++) {
                BranchBankListResultInfo item = mAllData.get(i);
                // Matching is left to each entry's own search method; entries keep their order
                // from mAllData.
                if (item.search(searchStr)) {
                    mCurData.add(item);
                }
            }
        }

        //设置数据到adapter中，刷新ListView
        mWalletBranchBankAdapter.setData(mCurData);
        // Whether the list or the empty view shows follows the adapter after setData, not mCurData
        // directly.
        if (mWalletBranchBankAdapter.isEmpty()) {
            ViewUtils.setViewVisible(mSearchEmpty_V);
            ViewUtils.setViewGone(mBranchList_LV);
        } else {
            ViewUtils.setViewGone(mSearchEmpty_V);
            ViewUtils.setViewVisible(mBranchList_LV);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        //将选择的子行传回上一个页面
        Activity activity = getActivity();
        if (activity != null) {
            // The adapter item at the tapped position is what was filtered into mCurData, so the
            // returned branch matches the visible row.
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("branch", mWalletBranchBankAdapter.getItem(position)));
        }

        //退出选择子行页面
        finishCloseSoftKey();
    }

    @Override
    public void onClick(View v) {
        if (v == mSearchBranchClear_V) {
            onSearchBranchClearClicked();
        } else if (v == mSearch_ET) {
            onSearchETClicked();
        }
    }

    /**
     * 搜索框点击的时候调用该方法
     */
    protected void onSearchETClicked() {
        //搜索框获得焦点
        if (mSearch_ET.isFocusable() == false) {
            // Both focusable flags are needed for touch focus, and the text gravity changes to
            // left-aligned once editing starts; the block runs only on the first tap while the
            // field is still unfocusable.
            mSearch_ET.setFocusable(true);
            mSearch_ET.setFocusableInTouchMode(true);
            mSearch_ET.requestFocus();
            mSearch_ET.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            //软键盘弹出
            Utils.keyboardOn(getActivity());
        }
    }

    /**
     * 搜索框清空按钮点击的时候调用该方法
     */
    protected void onSearchBranchClearClicked() {
        // Setting null text fires the text watcher, which hides the clear button and filters
        // again, so every branch shows.
        mSearch_ET.setText(null);
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();

        finishCloseSoftKey();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the controller's branch cache here means a later visit must supply fresh
        // parameters, or initData will close the page.
        mWalletController.clearBindWithdrawChooseBranchCache();
    }

    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 在结束前关闭软键盘
     */
    protected void finishCloseSoftKey() {
        // The keyboard is closed through the root view's context before finish, while the fragment
        // is still attached.
        Utils.keyboardOff(getRootView().getContext(), mSearch_ET);
        finish();
    }

}
