/*
 * Runs a checkout screen where the user picks a delivery address, sees the amount breakdown,
 * chooses a payment method (optionally paying part of it from a wallet), asks for an invoice and
 * submits the order. initData fetches the address list. An address refresh broadcast then picks
 * the current address, and every address change calls requestCheckoutInfo with that address's area
 * id. The reply is stored in mCheckoutInfo and pushed to every section by updateDataToUI.
 * Submitting runs the address, pay type and invoice validators in that order, and each one stores
 * the fields that gotoPay sends. CheckoutConfig flags choose between select and non-select
 * variants of the address and pay sections.
 */
package com.synerel.sdk.checkout.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synerel.sdk.address.Address;
import com.synerel.sdk.address.AddressActionConstants;
import com.synerel.sdk.address.control.AddAddressCallback;
import com.synerel.sdk.address.control.AddAddressParam;
import com.synerel.sdk.address.control.ModifyAddressParam;
import com.synerel.sdk.address.control.SelectAddressCallback;
import com.synerel.sdk.address.control.SelectAddressParam;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.base.utils.PreferenceUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.common.view.NoScrollListView;
import com.synerel.sdk.cart.common.view.TimeTickerView;
import com.synerel.sdk.cart.common.view.VSHierarRadioGroup;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.checkout.CheckoutConfig;
import com.synerel.sdk.checkout.CheckoutCreator;
import com.synerel.sdk.checkout.control.CheckoutController;
import com.synerel.sdk.checkout.control.CheckoutIdcardVerifyCallback;
import com.synerel.sdk.checkout.model.CheckoutInfo;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.dialog.CustomDialogOnClickListener;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.pay.control.PayTypeListViewHolder;
import com.synerel.sdk.pay.control.SelectPayTypeCallback;
import com.synerel.sdk.pay.model.entity.OrderModelForPay;
import com.synerel.sdk.pay.model.entity.SelectedPayTypeInfo;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.wallet.control.ExecuteWalletPayCallback;
import com.synerel.sdk.wallet.control.WalletPaySelectChangeListener;
import com.synerel.sdk.wallet.control.WalletPayViewHolder;
import com.synerel.sdk.wallet.model.entity.ExecuteWalletPayModel;
import com.synerel.sdk.wallet.model.entity.WalletPaymentParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IdentifyCallback so the address list adapter can hand id-card verification requests
 * back here through dispatchVerifyIdCard. Most steps are protected and split into small hooks,
 * several of them empty, so a subclass can override one stage of a flow, such as
 * onRequestAddressListSuccess or modifyAddressSystemCorrect, without rewriting the rest.
 */
public class NewCheckoutMainFragment extends BaseFragment implements CheckoutAddressListAdapter.IdentifyCallback {

    /**
     * 金额格式
     */
    protected String mMoneyFormat;

    /**
     * 负金额格式
     */
    protected String mMoneyMinusFormat;

    /**
     * LayoutInflater
     */
    protected LayoutInflater mLayoutInflater;

    /**
     * 主体内容：地址，配送方式,金额明细，发票，选择支付方式,商品列表等
     */
    protected ScrollView mMain_SV;

    /**********************************************************地址区*****************************************************************/
    /**
     * 当前地址：整体Container
     */
    protected View mCurrentAddressContainer_Layout;
    /**
     * 当前地址：当前地址
     */
    protected View mCurrentAddress_Layout;

    /**
     * 当前地址：姓名:
     */
    protected TextView mName_TV;

    /**
     * 当前地址：联系方式:
     */
    protected TextView mMobile_TV;

    /**
     * 当前地址：地址：
     */
    protected TextView mAddress_TV;
    /**
     * 当前地址：配送方式
     */
    protected TextView mTransportDay_TV;

    /**
     * 当前地址：身份验证
     */
    protected View mIdVerify_Layout;

    /**
     * 当前地址：展开地址列表按钮
     */
    protected View mExpandList_Layout;

    /**
     * 地址列表:中地址Layout
     */
    protected NoScrollListView mAddressList_LV;

    /**
     * 地址列表:添加地址按钮Container
     */
    protected View mAddAddress_Layout;

    /**
     * 地址列表:添加地址按钮
     */
    protected View mAddAddress_BT;

    /**
     * 地址列表:隐藏地址列表按钮 Layout!
     */
    protected View mCollapseList_Layout;

    /**
     * 地址列表:地址列表整体Layout
     */
    protected View mAddressList_Layout;

    /**
     * 无地址:整体Layout
     */
    protected View mAddAddress_V;

    /**
     * 上一次选中的地址
     */
    protected AddressInfo mLastRecentAddressInfo;

    /**
     * 选中地址缓存（用于圈中,验证)
     */
    protected AddressInfo mSelectedAddressInfo;

    /**
     * 地址列表缓存
     */
    protected List<AddressInfo> mAddressLocalList = new ArrayList<AddressInfo>(5);

    /**
     * 结算页地址列表适配器
     */
    protected CheckoutAddressListAdapter mCheckoutAddressListAdapter;

    /**
     * 是否正在显示进度
     */
    protected boolean mIsProgress;

    /**
     * Id of the chosen address, sent with gotoPay. It and mAreaId are set together by
     * setSelectedAddressInfoQuietly, and validateAddressForNonSelectMode resets then refills them,
     * so after a failed address check both are null.
     */
    protected String mAddressId;
    /**
     * Area id of the chosen address. requestCheckoutInfo sends whatever value it holds, which is
     * null when no address is selected.
     */
    protected String mAreaId;

    //====================控件=========================
    /**
     * 地址
     */
    protected View mAddressRootView;

    /**
     * Address Container
     */
    protected ViewGroup mAddressListContainer_Layout;

    //=============标记=======================//
    /**
     * 是否显示列表
     */
    protected boolean mIsShowingList = false;

    //=================================================================================================

    /**
     * 提交按钮布局
     */
    protected View mCheckou_sum_Layout;

    /**
     * 结算价格
     */
    protected TextView mSum_TV;

    /**
     * 结算省下多少钱
     */
    protected TextView mSaved_TV;

    /**
     * 提交整体按钮背景
     */
    protected View mSubmit_Layout;

    /**
     * 提交前的按钮文字
     */
    protected TextView mSubmitLabel_TV;

    /**
     * 提交按钮上的倒计时
     */
    protected TimeTickerView mSubmitCountDown_TV;

    /**********************************************************金额明细区**************************************************************/
    /**
     * 金额明细:Container
     */
    protected View mMoneyDetailRootView;

    /**
     * 金额明细:Container
     */
    protected ViewGroup mMoneyDetailContainer;

    /**
     * 金额明细:商品总额 row
     */
    protected View mGoods_total_Layout;

    /**
     * 金额明细:商品总额 value
     */
    protected TextView mGoods_total_value_TV;

    /**
     * 金额明细:优惠活动 row
     */
    protected View mFavActive_total_layout;

    /**
     * 金额明细:优惠活动 value
     */
    protected TextView mFavActive_total_value_TV;

    /**
     * 金额明细:优惠券 row
     */
    protected View mGiftCard_total_layout;

    /**
     * 金额明细:优惠券 value
     */
    protected TextView mGiftCard_total_value_TV;

    /**
     * 金额明细:运费 Container
     */
    protected ViewGroup mCheckout_detail_freight_Layout;

    /*********************************************************** 支付区 ***************************************************************/

    /*================根布局自控,不受Config影响================*/
    /**
     * 支付方式选择:根布局
     */
    protected View mPayRootView;

    /*================二者不会并存，二选一================*/
    /**
     * 支付方式选择:填写方式 二者共用
     */
    protected View mPayContentViewForSelectMode;

    /**
     * 支付方式选择:选中的支付方式,或者是支付方式整体Container
     */
    protected View mSelectedPayType_Layout;

    /**
     * 支付方式选择:选中的支付方式文字
     */
    protected TextView mSelectedPayType_TV;

    /**
     * Non-select mode wrapper around the inline pay list. It is null-checked before use, unlike
     * mPayListContainer_Layout.
     */
    protected View mPayListContentView;
    /**
     * 支付方式选择: Container
     */
    protected View mPayListContainer_Layout;

    /*******************************************************发票与备注************************************************************/
    protected View mBillHint_Layout;

    /**
     * Its selected state is the only record of whether an invoice is wanted: isBillSelect,
     * validateBill and checkSaveBillCache all read it, and onBillClicked toggles it.
     */
    protected View mBillCheck_IV;

    /**
     * 发票控件 yes/no Layout
     */
    protected View mBillHint_V;

    /**
     * 无法开发票提示
     */
    protected View mBillNoBillHint_V;

    /**
     * 发票控件 detail layout
     */
    protected View mBillDetail_Layout;

    /**
     * Its checked id decides between a personal and a company invoice; -1 means nothing is
     * checked, which validateBill reports as a missing bill type.
     */
    protected VSHierarRadioGroup mBillType_RG;

    /**
     * 发票控件 title editview
     */
    protected EditText mBillTitle_ET;

    /**
     * 发票与备注 root layout
     */
    protected View mBillExtraRootView;

    /**
     * 发票控件 layout
     */
    protected View mBill_Layout;

    /**
     * 无法开发票 hint layout
     */
    protected View mNoBill_Layout;

    /**
     * 无法开发票原因 view
     */
    protected View mNoBillWhy_V;


    //================================================================================
    protected String mBillType;

    /**
     * Invoice title that gotoPay sends. validateBill resets it to an empty string on every submit
     * and fills it with the trimmed input only when an invoice is requested and the input is
     * valid.
     */
    protected String mBillTitle;

    /**
     * Personal-type title kept while the user is on the company type or has the invoice unchecked.
     * checkBillTitleWithAddressInfo also fills it from the consignee.
     */
    protected CharSequence mLastRecentBillTitle_Per;

    /**
     * Company-type title kept across type switches; initLocalBillCache seeds it from the
     * preference cache.
     */
    protected CharSequence mLastRecentBillTitle_Com;


    //==============================================================================
    /**
     * 支付填写方式之钱包支付相关控件
     */
    protected View mWalletPayRootView;

    /**
     * Created once by updateWalletPayView, on the first checkout info that has an amount; later
     * refreshes only call updateParam on it.
     */
    protected WalletPayViewHolder mWalletPayViewHolder;

    /**
     * Rebuilt from the current pay total on every wallet view refresh.
     */
    protected WalletPaymentParam mWalletPaymentParam;

    //==============================================================================

    /**
     * Request发送后的controller
     */
    protected CheckoutController mCheckoutController;

    /**
     * Request发送，response接收后的数据
     */
    protected CheckoutInfo mCheckoutInfo;

    /**
     * Order summary handed to the pay module. createOrderModelForPay recreates it on each pay view
     * refresh, and it is set to null when there is no amount or no address, so the select-mode
     * click handler can pass null.
     */
    protected OrderModelForPay mOrderModelForPay;

    //==============================================================================
    protected SelectedPayTypeInfo mPaySelectModel;

    /**
     * Non-select mode pay list holder. It stays null until both an amount and an address are known
     * and is reset to null whenever either is missing, in which case
     * validatePayTypeForNonSelectMode reports that no pay type is chosen.
     */
    protected PayTypeListViewHolder mPayTypeSelectFragment;

    /**
     * Select mode pay row. Its view tag stores the currently chosen SelectedPayTypeInfo.
     */
    protected View mPayRootViewForSelectMode;

    /**
     * Optional id-card tip banner; the layout may not contain it, so every use is null-checked.
     */
    protected View mCheckoutIdcardVerifyTipView;
    //====================================================================================
    protected Runnable mBillOpenScrollRun = new Runnable() {
        @Override
        public void run() {
            // The minimum scroll is 150 dp converted to pixels, with +0.5 for rounding: at density
            // 2.0 that is 300.5, which the cast turns into 300 px. If the invoice detail is
            // already taller, its height is used instead so the whole form comes into view.
            int delayHeight = (int) (150 * getResources().getDisplayMetrics().density + 0.5f);
            if (mBillDetail_Layout != null) {
                delayHeight = Math.max(delayHeight, mBillDetail_Layout.getHeight());
            }
            mMain_SV.smoothScrollBy(0, delayHeight);
        }
    };

//==================================================================================

    @Override
    protected String getStatisticsPageName() {
        return "settleaccounts";
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_fragment_checkout_main;
    }

    @Override
    protected void initView(View rootView) {

        // The inflater is set first because initMoneyDetailView and
        // initAddressViewForNonSelectMode use it to inflate sub-layouts into their containers.
        mLayoutInflater = LayoutInflater.from(getActivity());

        mMain_SV = (ScrollView) rootView.findViewById(R.id.checkout_main_sv);

        // Each init method only looks up and inflates views. Listeners are attached afterwards in
        // initListener, which relies on every field set here being non-null.
        initAddressView(rootView);

        initMoneyDetailView(rootView);

        initPayTypeView(rootView);

        initBillView(rootView);
    }

    @Override
    protected void initListener() {
        initAddressListener();

        initMoneyDetailListener();

        initPayTypeListener();

        initBillListener();
    }

    @Override
    protected String[] provideBroadcastActions() {
        // Three broadcasts are handled: an address list refresh, the cart timer finishing and an
        // order payment finishing. onReceiveBroadcast dispatches them by exact action string.
        return new String[]{AddressActionConstants.ADDRESS_LIST_REFRESH,
                CartActionConstants.CART_TIMER_FINISH,
                OrderActionConstants.ORDER_PAY_DONE_ACTION};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent data) {
        if (AddressActionConstants.ADDRESS_LIST_REFRESH.equals(action)) {
            onAddressListRefreshed();
        } else if (CartActionConstants.CART_TIMER_FINISH.equals(action)) {
            onCartTimerFinish();
        } else if (OrderActionConstants.ORDER_PAY_DONE_ACTION.equals(action)) {
            onOrderPayDone();
        }
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // The controller must be fetched before any request, since requestCheckoutInfo and both
        // submit paths call it.
        mCheckoutController = CheckoutCreator.getCheckoutController();

        // Only the address list is requested here. Checkout info is requested later, once an
        // address is chosen in onAddressListRefreshed or by the user.
        requestAddressList();
    }

    /**
     * Update Data To UI
     *
     * @param
     * @return
     */
    protected void updateDataToUI() {
        // Called after every checkout info reply, success or failure. Each update method handles a
        // null mCheckoutInfo by hiding or clearing its section.
        updateAddressView();
        updateMoneyDetailView();
        updatePayTypeView();
        updateBillView();
    }
    /*******************************************************************************************************************************/

    /*****************************************************以下是接口请求及其子流程*********************************************************/
    /**
     * Request CheckInfo
     *
     * @param
     * @return
     */
    protected void requestCheckoutInfo() {
        final Context context = getActivity();

        // showProgress shows the indicator only when none is marked as showing, so overlapping
        // calls do not stack.
        showProgress(context);

        // mAreaId comes from the selected address, so the request is made for that address's area;
        // with no address it is null.
        mCheckoutController.requestCheckoutInfo(context, mAreaId,
                new VipAPICallback() {
                    @Override
                    public void onSuccess(Object object) {
                        hideProgress(context);
                        // Both paths hide progress before handing off, so mIsProgress is false
                        // again whichever way the request ends.
                        onRequestCheckoutInfoSuccess(context, object);
                    }

                    @Override
                    public void onFailed(VipAPIStatus error) {
                        hideProgress(context);
                        // On failure the previous mCheckoutInfo (or null) is kept, and the UI is
                        // still refreshed from it after the error is shown.
                        onRequestCheckoutInfoFailed(context, error);
                    }
                });
    }

    /**
     * Request CheckInfo Succuss
     *
     * @param context
     * @param object
     */
    protected void onRequestCheckoutInfoSuccess(Context context, Object object) {

        // The result object is cast to CheckoutInfo directly; any other type would throw
        // ClassCastException here.
        mCheckoutInfo = (CheckoutInfo) object;

        updateDataToUI();
    }

    /**
     * Request CheckInfo Failed
     *
     * @param context
     * @param error
     */
    protected void onRequestCheckoutInfoFailed(Context context, VipAPIStatus error) {
        CartSupport.showError(context, error.getMessage());
        updateDataToUI();
    }

    /****************************************************** 支付前的相关验证 *********************************************************************/

    /**
     * onSubmitClicked
     *
     * @param view
     * @return
     */
    protected void onSubmitClicked(View view) {
        // The short-circuit order matters. The address check runs first and can open id-card
        // verification, then the pay type check, which can trigger a checkout info reload, then
        // the invoice check. Each step sets the fields the submit sends, and a failing step stops
        // the later ones from running or showing their tips.
        if (validateAddress() && validatePayType() && validateBill()) {
            executeWalletPayBeforeSubmit();
        }
    }

    protected void executeWalletPayBeforeSubmit() {
        // When wallet funds are chosen, the wallet module runs its payment first and the order is
        // created only in its success callback, using the pay source it reports. Cancelling leaves
        // the screen unchanged.
        if (isWalletPaySelected()) {
            final Context context = getActivity();
            // getWalletPayMoney turns the wallet amount into a float string, so 12.5f becomes
            // "12.5".
            ExecuteWalletPayModel executeWalletPayModel = new ExecuteWalletPayModel(getWalletPayMoney());
            InternalModuleRegister.getWallet().executeWalletPay(context, executeWalletPayModel, new ExecuteWalletPayCallback() {
                @Override
                public void onPaySuccess(String paySource) {
                    doSubmitUseWallet(paySource);
                }

                @Override
                public void onUserCanceled() {

                }
            });
        } else {
            doSubmit();
        }
    }

    /*****************************************************以下是提交前的子流程*********************************************************/

    /**
     * 提交逻辑
     *
     * @param
     * @return
     */
    protected void doSubmit() {
        final Context context = getActivity();
        // Progress is shown directly rather than through showProgress, so mIsProgress is not set
        // here; hideProgress in either callback sets it to false.
        CartSupport.showProgress(context);
        // Sends the values the validators just stored: the address id, the chosen pay type, the
        // invoice type code and the invoice title.
        mCheckoutController.gotoPay(context, mAddressId, mPaySelectModel, mBillType, mBillTitle, new VipAPICallback() {
            @Override
            public void onSuccess(Object object) {
                hideProgress(context);
                onCreateOrderSuccess(context, object);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                hideProgress(context);
                onCreateOrderFailed(context, error);
            }
        });
    }

    protected void doSubmitUseWallet(String paySource) {
        final Context context = getActivity();
        CartSupport.showProgress(context);
        // Same request as doSubmit, with the wallet flag set to true and the pay source returned
        // by the wallet module.
        mCheckoutController.gotoPay(context, mAddressId, mPaySelectModel, mBillType, mBillTitle, true, paySource, new VipAPICallback() {
            @Override
            public void onSuccess(Object object) {
                hideProgress(context);
                onCreateOrderSuccess(context, object);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                hideProgress(context);
                onCreateOrderFailed(context, error);
            }
        });
    }


    /**
     * 创建订单成功
     *
     * @param context
     * @param object
     * @return
     */
    protected void onCreateOrderSuccess(Context context, Object object) {
        // The base handling only updates the cached company invoice title; the result object is
        // not used.
        checkSaveBillCache(context);
    }

    /**
     * 创建订单失败
     *
     * @param context
     * @param error
     * @return
     */
    protected void onCreateOrderFailed(Context context, VipAPIStatus error) {
        //15003 : 用户在结算时候发现对应的仓库已经关闭
        if (15003 == error.getCode()) {
            // Warehouse dialog: the left button sends the user to pick another city, and the right
            // one opens address editing for the current selection, passing whether an id card is
            // required.
            CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(getActivity());
            dialogBuilder.text(R.string.order_create_tip_warehouse_error);
            dialogBuilder.leftBtn(R.string.order_create_tip_warehouse_error_op_change_warehouse, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CartSupport.goResetCity(getActivity());
                }
            }).rightBtn(R.string.order_create_tip_warehouse_error_op_change_address, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ModifyAddressParam param = new ModifyAddressParam(mSelectedAddressInfo, needVerifyIdCard());
                    Address.modifyAddress(getActivity(), param, null);
                }
            }).build().show();
        } else if (15008 == error.getCode()) {
            // For this code the server's own message is shown in a dialog whose single OK button
            // only dismisses it.
            CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(getActivity());
            dialogBuilder.text(error.getMessage()).midBtn(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).build().show();
        } else {
            // Any other code falls back to a plain error message.
            CartSupport.showError(context, error.getMessage());
        }
    }

    /*****************************************************网络请求封装相关方法*********************************************************/
    protected void showProgress(Context context) {
        // mIsProgress stops a second indicator from being shown while one is up; hideProgress
        // resets it unconditionally.
        if (!mIsProgress) {
            mIsProgress = true;
            CartSupport.showProgress(context);
        }
    }

    protected void hideProgress(Context context) {
        // Clears the flag and hides the indicator even if showProgress never ran, so extra calls
        // leave the flag consistent.
        mIsProgress = false;
        CartSupport.hideProgress(context);
    }


    /*****************************************************以下是公用方法*********************************************************/

    @Override
    public void onLeftClicked() {
        finish();
    }

    /**
     * Finishes the host activity
     */
    public void finish() {
        // getActivity returns null once the fragment is detached, so a late callback or broadcast
        // does nothing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * onCartTimerFinish
     *
     * @param
     * @return
     */
    protected void onCartTimerFinish() {
        // When the cart timer broadcast arrives, the screen is closed, the same as after a payment
        // completes.
        finish();
    }

    /**
     * onOrderPayDone
     *
     * @param
     * @return
     */
    protected void onOrderPayDone() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the submit countdown so it no longer runs after the view is gone.
        // initMoneyDetailView always looks the view up, so it is set whenever initView has run.
        mSubmitCountDown_TV.stop();
    }

    /*********************************************************************************************************************************/
    /*****************************************************MoneyDetail部分*****************************************************/

    /**
     * Init MoneyDetailView
     *
     * @param rootView
     */
    protected void initMoneyDetailView(View rootView) {
        // The money format strings are read once and used with String.format for every amount in
        // this section.
        mMoneyFormat = getString(R.string.cart_money);

        mMoneyMinusFormat = getString(R.string.cart_money_minus);

        mMoneyDetailRootView = rootView.findViewById(R.id.checkout_detail_container_rlt);

        mMoneyDetailContainer = (ViewGroup) mMoneyDetailRootView.findViewById(R.id.checkout_detail_list_container_frt);
        // The detail rows are inflated into the container before any lookup below; every
        // findViewById that follows depends on it.
        mLayoutInflater.inflate(R.layout.sdk_checkout_detail, mMoneyDetailContainer);

        //商品实际总金额同
        mGoods_total_Layout = mMoneyDetailContainer.findViewById(R.id.checkout_goods_total_layout);
        mGoods_total_value_TV = (TextView) mGoods_total_Layout.findViewById(R.id.checkout_goods_total_value_tv);

        //优惠活动金额
        mFavActive_total_layout = mMoneyDetailContainer.findViewById(R.id.checkout_favactive_total_layout);
        mFavActive_total_value_TV = (TextView) mFavActive_total_layout.findViewById(R.id.checkout_favactive_total_value_tv);

        //优惠券金额
        mGiftCard_total_layout = mMoneyDetailContainer.findViewById(R.id.checkout_giftcard_total_layout);
        mGiftCard_total_value_TV = (TextView) mGiftCard_total_layout.findViewById(R.id.checkout_giftcard_total_value_tv);

        //各个供应商运费容器layout
        mCheckout_detail_freight_Layout = (ViewGroup) mMoneyDetailContainer.findViewById(R.id.checkout_detail_freight_container);

        /*======================================结算啦啦啦啦啦========================================*/
        mCheckou_sum_Layout = rootView.findViewById(R.id.cart_main_info_rl);
        // The submit bar lives in the root layout, outside the detail container, and holds the
        // total, the saved amount and the submit button with its countdown.
        mSum_TV = (TextView) mCheckou_sum_Layout.findViewById(R.id.cart_main_info_price_total_tv);
        mSaved_TV = (TextView) mCheckou_sum_Layout.findViewById(R.id.cart_main_info_price_save_tv);
        mSubmit_Layout = mCheckou_sum_Layout.findViewById(R.id.cart_main_account_layout);
        mSubmitLabel_TV = (TextView) mSubmit_Layout.findViewById(R.id.cart_main_info_account_label);
        mSubmitCountDown_TV = (TimeTickerView) mSubmit_Layout.findViewById(R.id.cart_main_info_account_ttv);

        // The label is set once here; updates do not change it.
        mSubmitLabel_TV.setText(R.string.checkout_goto_pay_label);
    }

    /**
     * Init MoneyDetailViewListener
     *
     * @param
     */
    protected void initMoneyDetailListener() {
        // The whole submit area is the tap target; onSubmitClicked starts the validate-then-submit
        // chain.
        mSubmit_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClicked(v);
            }
        });
    }

    /**
     * Update MoneyDetailView
     *
     * @param
     * @return
     */
    protected void updateMoneyDetailView() {
        // This is null when no checkout info has arrived or it has no amount block. In that case
        // every value is cleared, the submit bar is hidden and the countdown stopped, so no order
        // can be submitted.
        final CheckoutInfo.AmountTotalInfo amountTotalInfo = (mCheckoutInfo == null || mCheckoutInfo.amount == null) ? null : mCheckoutInfo.amount;
        if (amountTotalInfo == null) {
            mGoods_total_value_TV.setText(null);

            mFavActive_total_layout.setVisibility(View.GONE);
            mFavActive_total_value_TV.setText(null);

            mGiftCard_total_value_TV.setText(null);

            mSum_TV.setText(null);
            mSaved_TV.setText(null);

            mCheckou_sum_Layout.setVisibility(View.GONE);

            mSubmitCountDown_TV.stop();

            updateFreights(null);
        } else {
            //goods total
            mGoods_total_value_TV.setText(String.format(mMoneyFormat, amountTotalInfo.goodsTotal));

            //favorite and avtive total money
            if (amountTotalInfo.hasActiveFavTotal()) {
                // The promotion row appears only when hasActiveFavTotal is true and uses the minus
                // format. Otherwise it is hidden and cleared so no stale value remains.
                mFavActive_total_value_TV.setText(String.format(mMoneyMinusFormat, amountTotalInfo.activeFavTotal));
                mFavActive_total_layout.setVisibility(View.VISIBLE);
            } else {
                mFavActive_total_value_TV.setText(null);
                mFavActive_total_layout.setVisibility(View.GONE);
            }

            //gift card total money
            mGiftCard_total_value_TV.setText(String.format(mMoneyFormat, amountTotalInfo.couponTotal));

            // payTotal fills the total and savingGoodsTotal the saved amount, both formatted with
            // the same money format.
            mSum_TV.setText(String.format(mMoneyFormat, amountTotalInfo.payTotal));
            mSaved_TV.setText(String.format(mMoneyFormat, amountTotalInfo.savingGoodsTotal));

            //保持原样
            if (CartCreator.getCartController().getRemainingTime() > 0) {
                // The submit bar is shown only while the cart controller reports remaining time
                // above zero; with zero or less it stays hidden.
                mCheckou_sum_Layout.setVisibility(View.VISIBLE);
                mSubmitCountDown_TV.startInTimeMillis(CartCreator.getCartController().getRemainingTime());
            } else {
                mCheckou_sum_Layout.setVisibility(View.GONE);
            }
            mSubmitCountDown_TV.startInTimeMillis(CartCreator.getCartController().getRemainingTime());

            // Freight rows are rebuilt from the per-supplier sub-amounts.
            updateFreights(amountTotalInfo.amountList);
        }
    }

    /*
     * updateFreights
     *
     * @param
     * @return
     */
    protected void updateFreights(List<CheckoutInfo.AmountTotalInfo> amountList) {

        // Existing rows are removed first so repeated refreshes do not duplicate them.
        mCheckout_detail_freight_Layout.removeAllViews();

        if (amountList != null) {
            // Rows are read from mCheckoutInfo.amount.amountList, the same list
            // updateMoneyDetailView passes in, with one row per entry: two supplier entries give
            // two rows.
            int size = mCheckoutInfo.amount.amountList.size();
            for (int i = 0; i < size; i++) {
                CheckoutInfo.AmountTotalInfo amount = mCheckoutInfo.amount.amountList.get(i);
                // Inflated with attachToRoot false so the container supplies the layout params,
                // then added explicitly below.
                View itemView = mLayoutInflater.inflate(R.layout.sdk_checkout_detail_freight_item,
                        mCheckout_detail_freight_Layout, false);

                TextView name_TV = (TextView) itemView.findViewById(R.id.checkout_freight_item_name_tv);
                TextView value_TV = (TextView) itemView.findViewById(R.id.checkout_freight_item_value_tv);

                name_TV.setText(amount.supplierName);
                // Uses the same cart_money format as the other amounts, through getString's format
                // arguments.
                value_TV.setText(getString(R.string.cart_money, amount.shippingFee));

                mCheckout_detail_freight_Layout.addView(itemView);
            }
        }
    }

    /*****************************************************Pay选择部分*********************************************************/

    /*
      * Description
      *
      * @param rootView
      *            void
      * @throws
      */
    protected void initPayTypeView(View rootView) {
        // The CheckoutConfig flag picks one of two pay UIs. The listener, update and validate
        // methods test the same flag, so it has to stay the same after initView.
        if (CheckoutConfig.useSelectModeForPayType) {
            initPayTypeViewForSelectMode(rootView);
        } else {
            // The wallet view is set up only in non-select mode. In select mode mWalletPayRootView
            // stays null, so supportWalletPay returns false there.
            initWalletPayView(rootView);

            initPayTypeViewForNonSelectMode(rootView);
        }
    }

    /*
     * Description
     *
     * @param rootView
     *            void
     * @throws
     */
    protected void initPayTypeListener() {
        if (CheckoutConfig.useSelectModeForPayType) {
            initPayTypeListenerForSelectMode();
        } else {
            initWalletPayListener();

            initPayTypeListenerForNonSelectMode();
        }
    }

    /*
     * updatePayTypeView
     *
     * @param
     * @return
     */
    protected void updatePayTypeView() {
        if (CheckoutConfig.useSelectModeForPayType) {
            updatePayTypeViewForSelectMode();
        } else {
            updateWalletPayView();

            updatePayTypeViewForNonSelectMode();

            // Runs after both the wallet view and the pay list are refreshed, so the pay list gets
            // the remaining amount the wallet leaves to pay.
            updatePayViewWhenToggleUseWallet();
        }
    }

    /*
     * Description
     *
     * @return boolean
     * @throws
     */
    protected boolean validatePayType() {
        // Select mode checks only the pay type stored in the tag. Non-select mode checks the
        // wallet step first and, only if that passes, the inline pay list.
        return CheckoutConfig.useSelectModeForPayType ? validatePayTypeForSelectMode()
                //处理钱包支付逻辑
                : !validateWalletPay() ? false : validatePayTypeForNonSelectMode();
    }

    protected boolean validateCheckoutInfo() {
        // Missing checkout info makes the check fail and starts a new request, so the user can
        // submit again once it arrives.
        boolean isValid = true;
        if (mCheckoutInfo == null) {
            isValid = false;
            requestCheckoutInfo();
        }
        return isValid;
    }


    /*
     * validatePayTypeSelectModel
     *
     * @param model
     * @return
     */
    protected boolean validatePayTypeSelectModel(SelectedPayTypeInfo model) {
        boolean isValid = true;
        // A null model means no pay type is chosen, so a tip is shown and false returned.
        if (model == null) {
            isValid = false;
            CartSupport.showTip(getActivity(), getActivity().getResources().getString(R.string.checkout_tip_no_paytype));
        }
        return isValid;

    }

    /*****************************************************PayTypeView No-Select Mode*********************************************************/

    /*
     * initPayListContainer
     *
     * @param rootView
     */
    protected void initPayTypeViewForNonSelectMode(View rootView) {
        // Non-select mode uses the same pay container id as select mode but shows a different
        // content child.
        mPayRootView = rootView.findViewById(R.id.checkout_pay_container_rlt);

        mPayListContentView = mPayRootView.findViewById(R.id.checkout_pay_noneselectmode_content_rlt);
        mPayListContainer_Layout = mPayRootView.findViewById(R.id.checkout_pay_list_container_frt);

        mPayRootView.setVisibility(View.VISIBLE);
        if (mPayListContentView != null) {
            mPayListContentView.setVisibility(View.VISIBLE);
        }
        // The list container stays hidden until updatePayTypeViewForNonSelectMode has both an
        // amount and an address.
        mPayListContainer_Layout.setVisibility(View.GONE);

        // The pay-limit link is wired here during init, not in initPayTypeListener.
        initPayLimitView();
    }

    // 初始化支付限额提示信息显示
    protected View mCheckoutPayLimitV;

    protected void initPayLimitView() {
        mCheckoutPayLimitV = mPayRootView.findViewById(R.id.checkout_pay_limit_v);
        // With CheckoutConfig.showPayLimit set, the link is shown and opens the pay limit info
        // when tapped; otherwise it is hidden.
        if (CheckoutConfig.showPayLimit) {
            ViewUtils.setViewVisible(mCheckoutPayLimitV);
            ViewUtils.setOnClickListener(mCheckoutPayLimitV, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CartSupport.showPayLimit(v.getContext());
                }
            });
        } else {
            ViewUtils.setViewGone(mCheckoutPayLimitV);
        }
    }

    /**
     * Init PayTypeListener<br>
     * initPayTypeViewForNonSelectMode, initPayTypeListenerViewForNonSelectMode
     *
     * @param
     * @return
     */
    protected void initPayTypeListenerForNonSelectMode() {
    }

    /**
     * updatePayTypeViewForNonSelectMode
     *
     * @param
     * @return
     */
    protected void updatePayTypeViewForNonSelectMode() {
        // The pay list needs both an amount and a selected address. If either is missing, the
        // container is hidden and both the holder and the order model are dropped.
        final CheckoutInfo.AmountTotalInfo amountTotalInfo = mCheckoutInfo == null ? null : mCheckoutInfo.amount;
        if (amountTotalInfo == null) {
            mPayListContainer_Layout.setVisibility(View.GONE);
            mPayTypeSelectFragment = null;
            mOrderModelForPay = null;
        } else {
            final AddressInfo addressInfo = mSelectedAddressInfo;
            if (addressInfo == null) {
                mPayListContainer_Layout.setVisibility(View.GONE);
                mPayTypeSelectFragment = null;
                mOrderModelForPay = null;
            } else {
                mPayListContainer_Layout.setVisibility(View.VISIBLE);

                // The order model is rebuilt before the pay module is asked for the pay type view,
                // which receives it.
                createOrderModelForPay(amountTotalInfo, addressInfo);

                // The pay type view is requested again on every refresh, with the fragment manager
                // and container id, so its contents follow the latest total and address.
                mPayTypeSelectFragment = InternalModuleRegister.getPay().generatePayTypeView(getFragmentManager(), R.id.checkout_pay_list_container_frt, mOrderModelForPay);
                mPayListContainer_Layout.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void createOrderModelForPay(CheckoutInfo.AmountTotalInfo amountTotalInfo, AddressInfo addressInfo) {
        // Combines the pay total (overridable through getPayTotalFor3rdPayment), the suppliers,
        // the current warehouse, the selected address's area and id, and the haitao goods flag.
        mOrderModelForPay = new OrderModelForPay(getPayTotalFor3rdPayment(amountTotalInfo),
                amountTotalInfo.getSuppliers(), CartSupport.getWarehouse(getActivity()),
                addressInfo.areaId, addressInfo.addressId, hasHaitaoGoods());
    }

    /**
     * validatePayTypeForNonSelectMode
     *
     * @param
     * @return
     */
    protected boolean validatePayTypeForNonSelectMode() {
        boolean isValid = false;
        // mPaySelectModel is cleared first, so after any failed check doSubmit cannot see an older
        // choice.
        mPaySelectModel = null;
        if (validateCheckoutInfo()) {
            if (mPayTypeSelectFragment != null && !mPayTypeSelectFragment.checkWhetherPayTypeLoaded()) {//如果支付列表加载不成功的情况下进行重试加载
                // Retrying the pay type load returns false without a tip; the user submits again
                // once the list has loaded.
                mPayTypeSelectFragment.requestPayTypes();
            } else {
                // With no holder the model is null, and validatePayTypeSelectModel turns that into
                // the no-pay-type tip.
                final SelectedPayTypeInfo model = mPayTypeSelectFragment == null ? null : mPayTypeSelectFragment.getSelectedPayType();
                if (validatePayTypeSelectModel(model)) {
                    isValid = true;
                    mPaySelectModel = model;
                }
            }
        }

        return isValid;

    }

    /*****************************************************PayTypeView Select Mode*********************************************************/
    protected void initPayTypeViewForSelectMode(View rootView) {
        // Select mode shows only the chosen pay type name in a row; tapping the row opens the pay
        // module's selection screen.
        mPayRootViewForSelectMode = rootView.findViewById(R.id.checkout_pay_container_rlt);

        mPayContentViewForSelectMode = mPayRootViewForSelectMode.findViewById(R.id.checkout_pay_selectmode_content_rlt);

        mSelectedPayType_Layout = mPayRootViewForSelectMode.findViewById(R.id.checkout_pay_value_layout);
        mSelectedPayType_TV = (TextView) mSelectedPayType_Layout.findViewById(R.id.checkout_pay_value_tv);

        mPayRootViewForSelectMode.setVisibility(View.VISIBLE);
        mPayContentViewForSelectMode.setVisibility(View.VISIBLE);
        mSelectedPayType_Layout.setVisibility(View.VISIBLE);
    }

    protected void initPayTypeListenerForSelectMode() {
        // The tag is seeded with the pay type last chosen in the pay module, so a returning user
        // starts with that choice already set.
        mPayRootViewForSelectMode.setTag(InternalModuleRegister.getPay().getLastSelectedPayType(mPayRootViewForSelectMode.getContext()));

        mPayRootViewForSelectMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mOrderModelForPay is still null if no checkout info or address has arrived yet.
                // The result is written to the tag and the row redrawn through updatePayTypeView.
                InternalModuleRegister.getPay().enterSelectPayType(view.getContext(), mOrderModelForPay, new SelectPayTypeCallback() {
                    @Override
                    public void onPayTypeSelected(SelectedPayTypeInfo model) {
                        mPayRootViewForSelectMode.setTag(model);
                        updatePayTypeView();
                    }

                    @Override
                    public void onUserCanceled() {

                    }
                });
            }
        });
    }

    protected void updatePayTypeViewForSelectMode() {
        final CheckoutInfo.AmountTotalInfo amountTotalInfo = mCheckoutInfo == null ? null : mCheckoutInfo.amount;
        // The row is hidden and the model dropped unless both an amount and a selected address
        // exist, matching the non-select variant.
        if (amountTotalInfo == null) {
            mPayRootViewForSelectMode.setVisibility(View.GONE);
            mOrderModelForPay = null;
        } else {
            final AddressInfo addressInfo = mSelectedAddressInfo;
            if (addressInfo == null) {
                mPayRootViewForSelectMode.setVisibility(View.GONE);
                mOrderModelForPay = null;
            } else {
                mPayRootViewForSelectMode.setVisibility(View.VISIBLE);

                createOrderModelForPay(amountTotalInfo, addressInfo);

                // Chooses between the visible row and the free-fee path once the new order model
                // exists.
                checkFreeFeeForSelectMode();
            }
        }
    }

    protected void checkFreeFeeForSelectMode() {
        // When isFreeFee is true, the row is hidden and the pay module's selection is entered
        // directly with the order model. Any model it returns is stored in the tag without a
        // redraw, so validation still finds a pay type.
        if (mOrderModelForPay.isFreeFee()) {
            mPayRootViewForSelectMode.setVisibility(View.GONE);
            mSelectedPayType_TV.setText(null);

            InternalModuleRegister.getPay().enterSelectPayType(mPayRootViewForSelectMode.getContext(), mOrderModelForPay, new SelectPayTypeCallback() {
                @Override
                public void onPayTypeSelected(SelectedPayTypeInfo model) {
                    mPayRootViewForSelectMode.setTag(model);
                }

                @Override
                public void onUserCanceled() {
                }
            });

        } else {
            mPayRootViewForSelectMode.setVisibility(View.VISIBLE);

            // Otherwise the row shows the name of the pay type in the tag, or nothing when none is
            // stored yet.
            final SelectedPayTypeInfo model = (SelectedPayTypeInfo) mPayRootViewForSelectMode.getTag();
            if (model == null) {
                mSelectedPayType_TV.setText(null);
            } else {
                mSelectedPayType_TV.setText(getPayTypeDisplayName(model));
            }
        }
    }


    protected String getPayTypeDisplayName(SelectedPayTypeInfo model) {
        // Kept as a separate method so a subclass can change how the chosen type is labelled.
        return model.getPayTypeName(getActivity());
    }

    /**
     * VaildatePayType
     *
     * @param
     * @return
     */
    protected boolean validatePayTypeForSelectMode() {
        boolean isValid = false;
        mPaySelectModel = null;
        if (validateCheckoutInfo()) {
            // Reads back the choice written to the tag by the selection callbacks or seeded in
            // initPayTypeListenerForSelectMode.
            final SelectedPayTypeInfo model = (SelectedPayTypeInfo) mPayRootViewForSelectMode.getTag();
            if (validatePayTypeSelectModel(model)) {
                isValid = true;
                mPaySelectModel = model;
            }
        }

        return isValid;
    }

    /**
     * PayTotal For 3rd Payment
     *
     * @param amountTotalInfo
     * @return
     */
    protected String getPayTotalFor3rdPayment(CheckoutInfo.AmountTotalInfo amountTotalInfo) {
        // Returns payTotal unchanged; a subclass can override this to send a different amount to
        // the pay module.
        return amountTotalInfo.payTotal;
    }


    /*****************************************************钱包支付*********************************************************/

    protected void initWalletPayView(View rootView) {
        // The wallet container is looked up only when CheckoutConfig allows wallet pay, and it
        // starts hidden until an amount is known.
        if (CheckoutConfig.supportWalletPay) {
            mWalletPayRootView = rootView.findViewById(R.id.checkout_wallet_pay_container_frt);

            ViewUtils.setViewGone(mWalletPayRootView);
        }
    }

    protected void initWalletPayListener() {
        // No listener is attached here; the select-change listener is added when
        // updateWalletPayView creates the wallet holder.
        if (!supportWalletPay()) {
            return;
        }
    }

    protected void updateWalletPayView() {
        if (supportWalletPay()) {
            // Without an amount the wallet section is hidden; otherwise it is shown with a param
            // built from the current pay total.
            final CheckoutInfo.AmountTotalInfo amountTotalInfo = mCheckoutInfo == null ? null : mCheckoutInfo.amount;
            if (amountTotalInfo == null) {
                ViewUtils.setViewGone(mWalletPayRootView);
            } else {
                ViewUtils.setViewVisible(mWalletPayRootView);

                mWalletPaymentParam = provideWalletPaymentParam(amountTotalInfo);

                // The holder is created only once, with a listener that pushes the new remaining
                // amount into the pay list when the wallet choice is toggled. Later calls only
                // pass the new param.
                if (mWalletPayViewHolder == null) {
                    mWalletPayViewHolder = InternalModuleRegister.getWallet().generateWalletPayView(getFragmentManager(), R.id.checkout_wallet_pay_container_frt, mWalletPaymentParam);
                    mWalletPayViewHolder.setOnSelectChangeListener(new WalletPaySelectChangeListener() {
                        @Override
                        public void onSelectChanged(boolean isChecked) {
                            updatePayViewWhenToggleUseWallet();
                        }
                    });
                } else {
                    mWalletPayViewHolder.updateParam(mWalletPaymentParam);
                }
            }
        }
    }

    protected WalletPaymentParam provideWalletPaymentParam(CheckoutInfo.AmountTotalInfo amountTotalInfo) {
        // Only payTotal is passed; a subclass can override this to supply other wallet parameters.
        return new WalletPaymentParam(amountTotalInfo.payTotal);
    }

    protected void updatePayViewWhenToggleUseWallet() {
        // The wallet holder, the pay list holder and wallet support must all be present. The
        // amount left after wallet funds comes from the wallet holder and is pushed into the pay
        // list.
        if (supportWalletPay() && mWalletPayViewHolder != null && mPayTypeSelectFragment != null) {
            double payTotal = mWalletPayViewHolder.getRemainPay();
            mPayTypeSelectFragment.updateUIByPayAmount(payTotal);
        }
    }

    protected boolean validateWalletPay() {
        // Passes when wallet pay is unsupported or not chosen. When it is chosen, only checkout
        // info is required, and it is reloaded if missing.
        if (!supportWalletPay() || !isWalletPaySelected()) {
            return true;
        } else {
            return validateCheckoutInfo();
        }
    }

    protected boolean isWalletPaySelected() {
        // True only when the wallet is supported, its holder exists and the holder reports the
        // wallet as chosen.
        return supportWalletPay() && mWalletPayViewHolder != null && mWalletPayViewHolder.isWalletSelected();
    }

    protected String getWalletPayMoney() {
        // Starts at 0, so an unchosen wallet gives "0.0", while a chosen amount of 12.5 gives
        // "12.5" through String.valueOf on the float.
        float money = 0;
        if (isWalletPaySelected()) {
            money = mWalletPayViewHolder.getWalletPay();
        }
        return String.valueOf(money);
    }

    protected boolean supportWalletPay() {
        // Both the config flag and the container are required. Select mode never looks the
        // container up, so it never supports the wallet.
        return CheckoutConfig.supportWalletPay && mWalletPayRootView != null;
    }

    protected boolean needVerifyIdCard() {
        // Id-card verification is needed only when haitao trading is enabled in CartConfig and the
        // current checkout info reports haitao goods; before checkout info arrives it is false.
        return isHaiTaoTransEnabled() && hasHaitaoGoods();
    }

    protected boolean hasHaitaoGoods() {
        // False when there is no checkout info or no amount block.
        return mCheckoutInfo != null && mCheckoutInfo.amount != null && mCheckoutInfo.amount.hasHaitaoGoods;
    }

    /*****************************************************以下是发票输入部分*********************************************************/
    /**
     * initBillView
     *
     * @param rootView
     */
    protected void initBillView(View rootView) {
        mBillExtraRootView = rootView.findViewById(R.id.checkout_extra_container_rlt);

        mBill_Layout = mBillExtraRootView.findViewById(R.id.checkout_bill_layout);

        mBillHint_Layout = mBillExtraRootView.findViewById(R.id.checkout_bill_hint_layout);
        mBillCheck_IV = mBillHint_Layout.findViewById(R.id.checkout_bill_hint_cb_iv);
        mBillHint_V = mBillHint_Layout.findViewById(R.id.checkout_bill_hint_tv);
        mBillNoBillHint_V = mBillHint_Layout.findViewById(R.id.checkout_bill_nobill_hint_tv);

        mBillDetail_Layout = mBillExtraRootView.findViewById(R.id.checkout_bill_detail_container_rlt);
        mBillType_RG = (VSHierarRadioGroup) mBillDetail_Layout.findViewById(R.id.checkout_bill_type_rg);
        mBillTitle_ET = (EditText) mBillDetail_Layout.findViewById(R.id.checkout_bill_title_et);

        mNoBill_Layout = mBillExtraRootView.findViewById(R.id.checkout_nobill_layout);
        mNoBillWhy_V = mBillExtraRootView.findViewById(R.id.checkout_nobill_why_v);

        // Both invoice layouts and the detail start hidden, with the checkbox unselected;
        // updateBillView picks the visible layout once checkout info arrives.
        mBill_Layout.setVisibility(View.GONE);
        mNoBill_Layout.setVisibility(View.GONE);
        mBillDetail_Layout.setVisibility(View.GONE);
        mBillCheck_IV.setSelected(false);

        // Runs after the views exist but before initBillListener attaches the radio listener,
        // because initView always runs before initListener.
        initLocalBillCache(rootView);
    }

    /**
     * initBillListener
     *
     * @param
     * @return
     */
    protected void initBillListener() {
        // The row, the check icon and the hint text share one toggle listener, so a tap on any of
        // them flips the invoice choice once.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBillClicked(v);
            }
        };

        mBillHint_Layout.setOnClickListener(listener);
        mBillCheck_IV.setOnClickListener(listener);
        mBillHint_V.setOnClickListener(listener);

        mNoBillWhy_V.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoBillWhyClicked(v);
            }
        });

        // Changing the type swaps the title field between the stored personal and company titles.
        mBillType_RG.setOnCheckedChangeListener(new VSHierarRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(VSHierarRadioGroup group,
                                         int checkedId, int lastCheckedId) {
                onBillTypeChanged(group, checkedId, lastCheckedId);
            }
        });
    }

    /**
     * initLocalBillCache
     *
     * @param rootView
     */
    protected void initLocalBillCache(View rootView) {
        // A non-empty cached company title preselects the company type and preloads that title;
        // otherwise personal is preselected. No type-change listener is attached yet, so this
        // check does not reach onBillTypeChanged.
        String cachedBillTitle = PreferenceUtils.getValue(rootView.getContext(), CheckoutConfig.CHECKOUT_SHARE, CheckoutConfig.CHECKOUT_KEY_BILL_TITLE, (String) null);
        if (!TextUtils.isEmpty(cachedBillTitle)) {
            mBillType_RG.check(R.id.checkout_bill_type_com_rb);
            mLastRecentBillTitle_Com = cachedBillTitle;
        } else {
            mBillType_RG.check(R.id.checkout_bill_type_per_rb);
        }
    }

    /**
     * checkSaveBillCache
     *
     * @param context
     */
    protected void checkSaveBillCache(Context context) {
        // Saves only when an invoice was requested. A non-empty company title is stored; a
        // personal invoice or an empty title stores null, replacing any earlier cached title.
        if (mBillCheck_IV.isSelected()) {
            String cacheValue = null;
            final int billId = mBillType_RG.getCheckedRadioButtonId();
            if (isBillComType(billId)) {
                if (!TextUtils.isEmpty(mBillTitle)) {
                    cacheValue = mBillTitle;
                }
            }

            PreferenceUtils.saveValue(context, CheckoutConfig.CHECKOUT_SHARE, CheckoutConfig.CHECKOUT_KEY_BILL_TITLE, cacheValue);
        }
    }

    /**
     * onBillChecked
     *
     * @param view
     */
    protected void onBillClicked(View view) {
        // Flips the choice and hides the keyboard over the title field before the layout changes.
        boolean is = !mBillCheck_IV.isSelected();
        mBillCheck_IV.setSelected(is);
        Utils.keyboardOff(getActivity(), mBillTitle_ET);
        if (is) {
            mBillDetail_Layout.setVisibility(View.VISIBLE);
            // Posted rather than run inline, so it runs after this click handler returns and the
            // newly visible detail has a chance to be laid out before its height is read.
            mMain_SV.postDelayed(mBillOpenScrollRun, 0);

            // Opening restores the stored title for the checked type; closing saves the field into
            // the matching stored title.
            restoreUseBillStateWhenChecked();
        } else {
            mBillDetail_Layout.setVisibility(View.GONE);

            saveUseBillStateWhenUnChecked();
        }
    }

    /**
     * onNoBillWhyClicked
     *
     * @param view
     */
    protected void onNoBillWhyClicked(View view) {
        new CustomDialogBuilder(getActivity()).text(R.string.checkout_nobill_reason_tip).midBtn(R.string.know, null).build().show();
    }

    /**
     * onBillTypeChanged
     *
     * @param group
     * @param checkedId
     * @param lastCheckedId
     */
    protected void onBillTypeChanged(VSHierarRadioGroup group,
                                     int checkedId, int lastCheckedId) {
        // The old stored values are copied before the previous type's title is overwritten, and
        // the restore below uses the copies. For example, switching from personal to company with
        // "ABC" typed stores "ABC" as the personal title and shows the company title stored before
        // the switch.
        CharSequence temp_Per = mLastRecentBillTitle_Per;
        CharSequence temp_Com = mLastRecentBillTitle_Com;

        if (isBillPerType(lastCheckedId)) {
            mLastRecentBillTitle_Per = getCurrentInputBillTitle();
        } else if (isBillComType(lastCheckedId)) {
            mLastRecentBillTitle_Com = getCurrentInputBillTitle();
        } else {
            // A previous id that is neither type clears both stored titles.
            mLastRecentBillTitle_Per = null;
            mLastRecentBillTitle_Com = null;
        }

        if (isBillPerType(checkedId)) {
            ViewUtils.setText(mBillTitle_ET, temp_Per);
        } else if (isBillComType(checkedId)) {
            ViewUtils.setText(mBillTitle_ET, temp_Com);
        } else {
            // A new id that is neither type empties the field.
            mBillTitle_ET.setText(null);
        }

    }

    /**
     * saveUseBillStateWhenUnChecked
     *
     * @param
     * @return
     */
    protected void saveUseBillStateWhenUnChecked() {
        // Matches the save half of onBillTypeChanged, but uses the currently checked type.
        int lastChecked = mBillType_RG.getCheckedRadioButtonId();
        if (isBillPerType(lastChecked)) {
            mLastRecentBillTitle_Per = getCurrentInputBillTitle();
        } else if (isBillComType(lastChecked)) {
            mLastRecentBillTitle_Com = getCurrentInputBillTitle();
        } else {
            mLastRecentBillTitle_Per = null;
            mLastRecentBillTitle_Com = null;
        }
    }

    /**
     * restoreUseBillStateWhenChecked
     *
     * @param
     * @return
     */
    protected void restoreUseBillStateWhenChecked() {
        // Matches the restore half of onBillTypeChanged; an id that is neither type empties the
        // field.
        int checkedId = mBillType_RG.getCheckedRadioButtonId();
        if (isBillPerType(checkedId)) {
            ViewUtils.setText(mBillTitle_ET, mLastRecentBillTitle_Per);
        } else if (isBillComType(checkedId)) {
            ViewUtils.setText(mBillTitle_ET, mLastRecentBillTitle_Com);
        } else {
            mBillTitle_ET.setText(null);
        }
    }

    /**
     * updateBillView
     *
     * @param
     * @return
     */
    protected void updateBillView() {
        // With haitao enabled, the invoice layout is offered when the order can be invoiced or has
        // no haitao goods, and the no-bill hint shows only when haitao goods are present;
        // otherwise the no-invoice layout replaces it. With haitao disabled the invoice layout is
        // always offered, without the hint.
        if (isHaiTaoTransEnabled()) {
            if (canInvoice() || !hasHaitaoGoods()) {
                mBill_Layout.setVisibility(View.VISIBLE);
                ViewUtils.setViewVisibility(mBillNoBillHint_V, hasHaitaoGoods());
                mNoBill_Layout.setVisibility(View.GONE);
            } else {
                mBill_Layout.setVisibility(View.GONE);
                mNoBill_Layout.setVisibility(View.VISIBLE);
            }
        } else {
            mBill_Layout.setVisibility(View.VISIBLE);
            ViewUtils.setViewGone(mBillNoBillHint_V);
            mNoBill_Layout.setVisibility(View.GONE);
        }

    }

    /**
     * checkBillTitleWithAddressInfo
     *
     * @param
     * @return
     */
    protected void checkBillTitleWithAddressInfo() {

        // Decides which personal title to use after an address change by comparing against the
        // previous address's consignee.
        final AddressInfo lastAddressInfo = mLastRecentAddressInfo;
        final AddressInfo addressInfo = mSelectedAddressInfo;

        final String lName = lastAddressInfo == null ? null : lastAddressInfo.consignee;

        final String nName = addressInfo == null ? null : addressInfo.consignee;

        // The candidate is the stored personal title, or the typed text when the invoice is on and
        // the personal type is checked.
        CharSequence billName = mLastRecentBillTitle_Per;
        if (isBillSelect() && isBillPerType(mBillType_RG.getCheckedRadioButtonId())) {
            billName = getCurrentInputBillTitle();
        }

        // A non-empty candidate that differs from the old consignee is treated as the user's own
        // title and kept; otherwise the new consignee replaces it. With old consignee "A", title
        // "A" and new consignee "B", the result is "B"; a title of "X" stays "X".
        if (!TextUtils.isEmpty(billName)
                && !ObjectUtils.equals(lName, billName)) {
            mLastRecentBillTitle_Per = billName;
        } else {
            mLastRecentBillTitle_Per = nName;
        }
    }

    protected void updateBillTitleWhenAddressSelected() {
        checkBillTitleWithAddressInfo();

        // The field is rewritten only while it shows a personal title; otherwise the value waits
        // in mLastRecentBillTitle_Per.
        if (isBillSelect() && isBillPerType(mBillType_RG.getCheckedRadioButtonId())) {
            ViewUtils.setText(mBillTitle_ET, mLastRecentBillTitle_Per);
        }
    }

    /**
     * validateBill
     *
     * @param
     * @return
     */
    protected boolean validateBill() {
        boolean isValid = true;

        // mBillType is computed from the checkbox and radio group before the checks, while
        // mBillTitle is reset to an empty string and set only on success.
        mBillType = getBillType();
        mBillTitle = "";

        // This is the same condition under which updateBillView shows the invoice layout; while
        // the no-invoice layout is shown, no invoice input is checked.
        if (!isHaiTaoTransEnabled() || canInvoice() || !hasHaitaoGoods()) {

            if (mBillCheck_IV.isSelected()) {
                final int type = mBillType_RG.getCheckedRadioButtonId();
                // -1 is the radio group's id for nothing checked.
                if (type == -1) {
                    isValid = false;
                    CartSupport.showTip(getActivity(), getActivity().getString(R.string.checkout_tip_no_bill_type));
                } else {
                    String billTitle = getCurrentInputBillTitle();
                    if (TextUtils.isEmpty(billTitle)) {
                        isValid = false;
                        CartSupport.showTip(getActivity(), getActivity().getString(R.string.checkout_tip_no_bill_title));
                    } else {
                        mBillTitle = billTitle;
                    }
                }
            }
        }

        return isValid;
    }

    /**
     * 发票类型："0" 不开发票，"1" 个人，"2" 单位
     */
    protected String getBillType() {
        // With the invoice on, any checked id that is not the personal one, including -1, maps to
        // "2"; validateBill rejects -1 separately.
        return isBillSelect() ? isBillPerType(mBillType_RG.getCheckedRadioButtonId()) ? "1" : "2" : "0";
    }

    protected String getCurrentInputBillTitle() {
        // Trimmed, so a title of only spaces counts as empty in validateBill.
        return mBillTitle_ET.getText().toString().trim();
    }

    protected boolean canInvoice() {
        // False until checkout info with an amount block arrives.
        return mCheckoutInfo != null && mCheckoutInfo.amount != null && mCheckoutInfo.amount.canInvoice;
    }

    protected boolean isBillSelect() {
        return mBillCheck_IV.isSelected();
    }

    protected boolean isBillPerType(int id) {
        return id == R.id.checkout_bill_type_per_rb;
    }

    protected boolean isBillComType(int id) {
        return id == R.id.checkout_bill_type_com_rb;
    }

    /******************************************************以下是地址选择系列************************************************************/


    /* 以下分为二部分：
     * 一、圈中模式 2.内容往界面--地址选中，显示，更新 3.编辑地址 4.没有地址选中--点击后，添加地址 5.失效的地址选中--编辑
     * 二、非圈中模式 2.添加地址 3.地址列表(选中，编辑，收起，其他SubViews选中) 4.失效地址：--点击进行编辑
     */

    /**
     * initAddressView
     *
     * @param rootView
     */
    protected void initAddressView(View rootView) {
        // Same pattern as the pay section: one CheckoutConfig flag selects the init, listener,
        // update and validate variants.
        if (CheckoutConfig.useSelectModeForAddress) {
            initAddressViewForSelectMode(rootView);
        } else {
            initAddressViewForNonSelectMode(rootView);
        }
    }

    /**
     * initAddressListener
     *
     * @param
     * @return
     */
    protected void initAddressListener() {
        if (CheckoutConfig.useSelectModeForAddress) {
            initAddressListenerForSelectMode();
        } else {
            initAddressListenerForNonSelectMode();
        }
    }

    /**
     * updateAddressView
     *
     * @param
     * @return
     */
    protected void updateAddressView() {
        if (CheckoutConfig.useSelectModeForAddress) {
            updateAddressViewForSelectMode();
        } else {
            updateAddressViewForNonSelectMode();
        }
    }

    private void updateCurrentAddressView(boolean needVerifyIdCard) {
        final AddressInfo address = mSelectedAddressInfo;
        // The verify row and the tip show only when verification is needed and the selected
        // address has no id card.
        if (needVerifyIdCard && address != null && !address.hasIdCard()) {
            mIdVerify_Layout.setVisibility(View.VISIBLE);
            if (mCheckoutIdcardVerifyTipView != null) {
                mCheckoutIdcardVerifyTipView.setVisibility(View.VISIBLE);
            }
        } else {
            mIdVerify_Layout.setVisibility(View.GONE);
            if (mCheckoutIdcardVerifyTipView != null) {
                mCheckoutIdcardVerifyTipView.setVisibility(View.GONE);
            }
        }

        // With no address, only the verify row is updated and the text fields keep their previous
        // contents.
        if (address != null) {
            // 姓名:
            mName_TV.setText(address.consignee);

            // 电话:
            mMobile_TV.setText(address.mobile);
            // 地址:
            mAddress_TV.setText(address.getFullAddressName());

            mTransportDay_TV.setText(address.getTransportDayHintText());
        }
    }

    /**
     * validateAddress
     *
     * @param
     * @return
     */
    protected boolean validateAddress() {
        return CheckoutConfig.useSelectModeForAddress ? validateAddressForSelectMode() :
                validateAddressForNonSelectMode();
    }

    protected boolean validateHaitaoGoods(AddressInfo addressInfo) {
        boolean checkFlag = true;
        // addressInfo must be non-null. When verification is needed and the id card is missing,
        // the down-click event is logged, the verification screen opened and the submission
        // stopped.
        if (needVerifyIdCard() && !addressInfo.hasIdCard()) {
            checkFlag = false;
            cpTrigIdIdentifyCartDown();
            doVerifyIdCard(addressInfo);
        }
        return checkFlag;
    }

    protected void cpTrigIdIdentifyCartDown() {
        // The event name is the configured prefix plus a fixed suffix.
        CpEvent.trig(CpConfig.event_prefix + "id_identify_cart_down");
    }

    /**************************************************非圈中模式*****************************************************/

    protected void initAddressViewForNonSelectMode(View rootView) {
        /*收货信息状态*/

        mCheckoutIdcardVerifyTipView = rootView.findViewById(R.id.checkout_idcard_verify_tip_layout);
        // The optional tip view starts hidden.
        if (mCheckoutIdcardVerifyTipView != null) {
            mCheckoutIdcardVerifyTipView.setVisibility(View.GONE);
        }

        mAddressRootView = rootView.findViewById(R.id.checkout_consignee_container_rlt);
        mAddressListContainer_Layout = (ViewGroup) mAddressRootView.findViewById(R.id.checkout_address_list_container_frt);
        // The address sub-layout is inflated into its container before any of the lookups below.
        mLayoutInflater.inflate(R.layout.sdk_checkout_address_main, mAddressListContainer_Layout);

        //状态1:添加地址
        //状态1-1: root
        mAddAddress_V = rootView.findViewById(R.id.consignee_gotoadd_layout);

        //状态2：有地址
        //状态2-1: root
        mCurrentAddressContainer_Layout = rootView.findViewById(R.id.consignee_current_layout_container_llt);

        //2-2:layout 此时要区分是否处于selectionMode模式
        if (CheckoutConfig.useSelectModeForAddress) {
            // In select mode a dedicated current-address layout is tried first; if it is absent,
            // or in non-select mode, the regular layout is used.
            mCurrentAddress_Layout = mCurrentAddressContainer_Layout.findViewById(R.id.consignee_current_selectmode_layout);
        }
        if (mCurrentAddress_Layout == null) {
            mCurrentAddress_Layout = mCurrentAddressContainer_Layout.findViewById(R.id.consignee_current_layout);
        }
        mCurrentAddress_Layout.setVisibility(View.VISIBLE);

        //2-3:整体 来自layout
        //2-3-1:itemlayout
        mName_TV = (TextView) mCurrentAddress_Layout.findViewById(R.id.consignee_item_name_tv);

        mMobile_TV = (TextView) mCurrentAddress_Layout.findViewById(R.id.consignee_item_mobile_tv);

        mAddress_TV = (TextView) mCurrentAddress_Layout.findViewById(R.id.consignee_item_address_tv);

        mTransportDay_TV = (TextView) mCurrentAddress_Layout.findViewById(R.id.consignee_item_transport_tv);

        mIdVerify_Layout = mCurrentAddress_Layout.findViewById(R.id.consignee_item_idverify_llt);
        mIdVerify_Layout.setVisibility(View.GONE);

        mExpandList_Layout = mCurrentAddressContainer_Layout.findViewById(R.id.consignee_expand_list_layout);

        // The radio and edit parts inside the current card are hidden, as the card only displays
        // the selection.
        mCurrentAddress_Layout.findViewById(R.id.consignee_item_selstate_rb).setVisibility(View.GONE);
        mCurrentAddress_Layout.findViewById(R.id.consignee_item_edit_llt).setVisibility(View.GONE);

        //状态3:地址列表
        //3-1：整体layout
        mAddressList_Layout = rootView.findViewById(R.id.consignee_list_container_llt);

        //3-2:地址列表 listview，此处为了与main scrollview相容，用NoScrollListView
        mAddressList_LV = (NoScrollListView) mAddressList_Layout.findViewById(R.id.consignee_list_lv);

        //3-3：添加收货地址
        mAddAddress_Layout = mAddressList_Layout.findViewById(R.id.consignee_gotoadd_btn_llt);

        //3-4：添加收货地址按钮
        mAddAddress_BT = mAddressList_Layout.findViewById(R.id.consignee_gotoadd_btn);

        //3-5:收起
        mCollapseList_Layout = mAddressList_Layout.findViewById(R.id.consignee_collapse_list_layout);

        // The adapter sends id-card verification requests back through this fragment's
        // dispatchVerifyIdCard.
        mCheckoutAddressListAdapter = CheckoutCreator.getCheckoutAddressListAdapter(getActivity());
        mCheckoutAddressListAdapter.setIdentifyCallback(this);
        mAddressList_LV.setAdapter(mCheckoutAddressListAdapter);

        //初始化状态
        mAddAddress_V.setVisibility(View.VISIBLE);
        // The section starts in the no-address state until the list arrives.
        mCurrentAddressContainer_Layout.setVisibility(View.GONE);
        mAddressList_Layout.setVisibility(View.GONE);
    }

    protected void initAddressListenerForNonSelectMode() {
        //mAddAddress_V为第一行大布局
        //mAddAddress_Layout二布局
        //mAddAddress_BT中间文字布局
        //mIdVerify_Layout证验
        //mExpandList_Layout展开
        //mCollapseList_Layout收起
        //mCheckoutIdcardVerifyTipView 身份验证
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // One listener serves every tap target and dispatches by view identity; both the
                // whole no-address block and the add row start adding an address.
                if (mAddAddress_V == v || mAddAddress_Layout == v) {
                    onNoneAddressViewClicked(v);
                } else if (mAddAddress_BT == v) {
                    onAddAddressBtnClicked(v);
                } else if (mExpandList_Layout == v) {
                    onExpandListClicked(v);
                } else if (mCollapseList_Layout == v) {
                    onCollapseListClicked(v);
                } else if (mIdVerify_Layout == v) {
                    onIdVerifyClicked(v);
                } else if (mCheckoutIdcardVerifyTipView == v) {
                    onIdcardVerifyTipClicked();
                }
            }
        };
        mAddAddress_V.setOnClickListener(listener);
        mAddAddress_Layout.setOnClickListener(listener);
        mAddAddress_BT.setOnClickListener(listener);
        mIdVerify_Layout.setOnClickListener(listener);
        mExpandList_Layout.setOnClickListener(listener);
        mCollapseList_Layout.setOnClickListener(listener);
        if (mCheckoutIdcardVerifyTipView != null) {
            mCheckoutIdcardVerifyTipView.setOnClickListener(listener);
        }

        mAddressList_LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Tapping an entry selects it; onAddressSelected ignores a tap on the address that
                // is already selected.
                onAddressSelected(mCheckoutAddressListAdapter.getItem(position));
            }
        });
    }

    protected void updateAddressViewForNonSelectMode() {
        // The adapter is told whether id-card verification applies before its data is set.
        final boolean needVerifyIdCard = needVerifyIdCard();
        mCheckoutAddressListAdapter.setNeedVerifyIdCard(needVerifyIdCard);
        if (mAddressLocalList.isEmpty()) {
            mAddAddress_V.setVisibility(View.VISIBLE);
            mCurrentAddressContainer_Layout.setVisibility(View.GONE);
            mAddressList_Layout.setVisibility(View.GONE);
        } else {
            mAddAddress_V.setVisibility(View.GONE);

            boolean isOneAddress = mAddressLocalList.size() == 1;
            if (mIsShowingList || isOneAddress) {//如果是显示状态或者仅有一个地址,默认进入之后就要显示地址列表而不是选中地址
                mCurrentAddressContainer_Layout.setVisibility(View.GONE);
                mAddressList_Layout.setVisibility(View.VISIBLE);
                //如果只有一个地址，那么取消显示收起按钮
                if (isOneAddress) {
                    mCollapseList_Layout.setVisibility(View.GONE);
                } else {
                    mCollapseList_Layout.setVisibility(View.VISIBLE);
                }

                // The add-address row disappears once the count reaches
                // CartConfig.maxAddressCount.
                final boolean isReachMaxCount = mAddressLocalList.size() >= CartConfig.maxAddressCount;
                if (isReachMaxCount) {
                    mAddAddress_Layout.setVisibility(View.GONE);
                } else {
                    mAddAddress_Layout.setVisibility(View.VISIBLE);
                }

                // The shared list is passed, which setSelectedAddressInfoQuietly keeps ordered
                // with the selection first.
                mCheckoutAddressListAdapter.setData(mAddressLocalList);
            } else {
                mAddressList_Layout.setVisibility(View.GONE);

                mCurrentAddressContainer_Layout.setVisibility(View.VISIBLE);

                updateCurrentAddressView(needVerifyIdCard);

            }
        }

    }


    /**
     * 点击右箭头展开地址列表
     *
     * @param view
     * @return
     */
    protected void onExpandListClicked(View view) {
        mIsShowingList = true;
        updateAddressView();
        // Scrolls the list to its first entry, where the selected address sits.
        mAddressList_LV.setSelection(0);
    }

    /**
     * 点击收起地址列表按钮
     *
     * @param view
     */
    protected void onCollapseListClicked(View view) {
        mIsShowingList = false;
        updateAddressView();
    }

    /**
     * 校验地址验证逻辑
     *
     * @param
     * @return
     */
    protected boolean validateAddressForNonSelectMode() {
        boolean isValid = false;
        // Both ids are cleared first and set only when the address passes, so a failed check
        // leaves them null.
        mAreaId = null;
        mAddressId = null;
        if (mSelectedAddressInfo == null) {
            CartSupport.showError(getActivity(), getActivity().getResources().getString(R.string.checkout_tip_no_address));
        } else {
            if (validateHaitaoGoods(mSelectedAddressInfo)) {
                isValid = true;
                mAreaId = mSelectedAddressInfo.areaId;
                mAddressId = mSelectedAddressInfo.addressId;
            }
        }
        return isValid;
    }

    /***************************************************圈中模式*****************************************************/
    protected void initAddressViewForSelectMode(View rootView) {
        // Select mode builds the same views as non-select mode; only the listeners and the update
        // differ.
        initAddressViewForNonSelectMode(rootView);
    }

    protected void initAddressListenerForSelectMode() {
        // In select mode the whole address block opens the address module's picker.
        // initAddressListenerForNonSelectMode is not run, so the individual buttons get no
        // listeners.
        mAddressRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Address.selectAddress(view.getContext(), new SelectAddressParam(), new SelectAddressCallback() {
                    @Override
                    public void onAddressSelected(AddressInfo addressInfo) {
                        setSelectedAddressInfoWhenChanged(addressInfo);
                    }

                    @Override
                    public void onUserCanceled() {

                    }
                });
            }
        });
    }

    protected void updateAddressViewForSelectMode() {
        // The card is shown only when the list is non-empty and an address is selected; expand,
        // collapse and the list stay hidden in this mode.
        if (mAddressLocalList.isEmpty() || mSelectedAddressInfo == null) {
            mAddAddress_V.setVisibility(View.VISIBLE);
            mCurrentAddressContainer_Layout.setVisibility(View.GONE);
            mAddressList_Layout.setVisibility(View.GONE);
        } else {
            mAddAddress_V.setVisibility(View.GONE);
            mCollapseList_Layout.setVisibility(View.GONE);
            mAddressList_Layout.setVisibility(View.GONE);

            mCurrentAddressContainer_Layout.setVisibility(View.VISIBLE);
            mExpandList_Layout.setVisibility(View.GONE);


            final boolean needVerifyIdCard = needVerifyIdCard();

            updateCurrentAddressView(needVerifyIdCard);
        }
    }

    protected boolean validateAddressForSelectMode() {
        // Runs the same checks as non-select mode.
        return validateAddressForNonSelectMode();
    }

    /***************************************************通用模式*****************************************************/

    /**
     * 点击无地址布局，添加地址
     *
     * @param v
     * @return
     */
    protected void onNoneAddressViewClicked(View v) {
        requestAddAddress();
    }

    /**
     * 点击添加收货地址按钮
     *
     * @param view
     */
    protected void onAddAddressBtnClicked(View view) {
        requestAddAddress();
    }

    /**
     * 点击身份验证按钮
     *
     * @param view
     */
    protected void onIdVerifyClicked(View view) {
        // A tap on the verify row logs the up-click event and opens verification with the default
        // callback, which leads to the two empty hooks.
        cpTrigIdIdentifyCartUp();
        doVerifyIdCard(mSelectedAddressInfo);
    }

    protected void cpTrigIdIdentifyCartUp() {
        CpEvent.trig(CpConfig.event_prefix + "id_identify_cart_up");
    }

    @Override
    public void dispatchVerifyIdCard(AddressInfo addressInfo, CheckoutIdcardVerifyCallback callback) {
        // Requests from the adapter log the same event but pass the adapter's own callback.
        cpTrigIdIdentifyCartUp();
        doVerifyIdCard(addressInfo, callback);
    }

    protected void onIdcardVerifyTipClicked() {
        Context context = getActivity();
        // Explains the id-card requirement in a dialog whose only button has no listener.
        Dialog dialog = new CustomDialogBuilder(context)
                .title(R.string.checkout_idcard_verify_detail_tip_title)
                .text(R.string.checkout_idcard_verify_detail_tip_content, Gravity.CENTER_VERTICAL | Gravity.LEFT)
                .midBtn(R.string.checkout_idcard_verify_detail_tip_confirm, null)
                .build();
        dialog.show();
    }

    /**
     * 身份验证流程
     *
     * @param
     * @return
     */
    protected void doVerifyIdCard(AddressInfo addressInfo, CheckoutIdcardVerifyCallback callback) {
        // The address goes into the intent under the key "address" for the verification flow.
        Intent intent = new Intent().
                putExtra("address", addressInfo);
        CheckoutCreator.getCheckoutFlow().enterCheckoutIdCardVerify(getActivity(), intent, callback);
    }

    protected void doVerifyIdCard(AddressInfo addressInfo) {
        // The default callback routes to the two empty hooks, onVerifyCardSuccess and
        // onVerifyCardCancel.
        doVerifyIdCard(addressInfo, new CheckoutIdcardVerifyCallback() {
            @Override
            public void onSuccess() {
                onVerifyCardSuccess();
            }

            @Override
            public void onCanceled() {
                onVerifyCardCancel();
            }
        });
    }

    protected void onVerifyCardSuccess() {
    }

    protected void onVerifyCardCancel() {
    }

    /**
     * 地址选择后的回调
     * reset PayType for each sync address
     *
     * @param addressInfo
     */
    protected void onAddressSelected(AddressInfo addressInfo) {
        //只有选中地址发生变化时才更新并校验地址
        if (!ObjectUtils.equals(mSelectedAddressInfo, addressInfo)) {
            // Selecting sends a checkout info request, after which verifyAddress may show a
            // correction dialog for status 1 or 2.
            setSelectedAddressInfoWhenChanged(addressInfo);
            verifyAddress(getActivity(), addressInfo);
        }
    }

    /**
     * 地址代理，保证一切地址设置只能经过此方法统一赋值
     * 主要设置checkoutInfo相关所需地址信息
     *
     * @param addressInfo 选中的地址
     */
    protected void setSelectedAddressInfoQuietly(AddressInfo addressInfo) {
        // Keeps the previous selection for checkBillTitleWithAddressInfo before replacing it, then
        // recomputes both ids, which are null for a null address.
        mLastRecentAddressInfo = mSelectedAddressInfo;
        mSelectedAddressInfo = addressInfo;
        mAddressId = mSelectedAddressInfo == null ? null : mSelectedAddressInfo.addressId;
        mAreaId = mSelectedAddressInfo == null ? null : mSelectedAddressInfo.areaId;

        final List<AddressInfo> addressList = mAddressLocalList;
        if (!mAddressLocalList.isEmpty() && mSelectedAddressInfo != null) {
            // Moves the selection to the front using equals, so [A, B, C] with C chosen becomes
            // [C, A, B]; a selection not in the list is inserted at the front. Every isCurrent
            // flag is then cleared and set again only on the selection.
            mAddressLocalList.remove(mSelectedAddressInfo);
            mAddressLocalList.add(0, mSelectedAddressInfo);

            for (int i = 0; i < addressList.size(); i++) {
                addressList.get(i).isCurrent = false;
            }

            mSelectedAddressInfo.isCurrent = true;
        }

        // Refreshes the address section and the personal invoice title but sends no request,
        // unlike setSelectedAddressInfoWhenChanged.
        updateAddressView();
        updateBillTitleWhenAddressSelected();
    }

    /**
     * 地址变化回调
     * 设置地址
     * reset PayType for each sync address(均会调用requestCheckoutInfo())
     *
     * @param addressInfo
     * @return
     */
    protected void setSelectedAddressInfoWhenChanged(AddressInfo addressInfo) {
        // Collapses the list and scrolls it to the top before the quiet update so the section
        // redraws as a card. It then requests checkout info for the new area, which refreshes
        // every section.
        mIsShowingList = false;
        mAddressList_LV.setSelection(0);
        setSelectedAddressInfoQuietly(addressInfo);
        requestCheckoutInfo();
    }


    /********************************************地址列表Callback********************************************/

    /**
     * 请求地址列表
     */
    protected void requestAddressList() {
        final Context context = getActivity();
        showProgress(context);
        // The success path only calls the onRequestAddressListSuccess hook; the list itself is
        // read from Address in onAddressListRefreshed.
        Address.requestAddressList(context, new VipAPICallback() {
            @Override
            public void onSuccess(Object responseObj) {
                onRequestAddressListSuccess(context, responseObj);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                hideProgress(context);
                onRequestAddressListFailed(context, error);
            }
        });
    }

    protected void onRequestAddressListSuccess(Context context, Object responseObj) {
    }

    protected void onRequestAddressListFailed(Context context, VipAPIStatus error) {
        CartSupport.showError(context, error.getMessage());
    }

    /**
     * Process the address list by given result
     *
     * @param
     * @return true unless the previous selection was kept quietly
     */
    protected boolean onAddressListRefreshed() {
        // The old selection is kept to check whether it survives the refresh.
        final AddressInfo oldSelected = mSelectedAddressInfo;

        mAddressLocalList.clear();

        final List<AddressInfo> addressList = Address.getAddressList();
        final AddressInfo defaultAddressInfo = Address.getDefaultAddress();


        boolean isResume = true;
        // An empty list clears the selection and still requests checkout info, with a null area
        // id.
        if (addressList == null || addressList.isEmpty()) {
            setSelectedAddressInfoWhenChanged(null);
        } else {
            AddressInfo nextSelected;

            if (defaultAddressInfo == null && mAddressLocalList != null && !mAddressLocalList.isEmpty()) {//没有选中地址的时候，选中第一个地址
                nextSelected = mAddressLocalList.get(0);
            } else {
                nextSelected = addressList.get(0);//地址列表第一个地址为当前
            }
            // The chosen next address is checked for a correction status right away, even when the
            // old selection is kept below.
            verifyAddress(getActivity(), nextSelected);
            mAddressLocalList.addAll(addressList);

            // If the old selection is still in the list by equals, it is selected again quietly,
            // with no new checkout request, and false is returned. Otherwise the next address is
            // selected and checkout info requested.
            if (oldSelected == null) {
                setSelectedAddressInfoWhenChanged(nextSelected);
            } else {
                int index = mAddressLocalList.indexOf(oldSelected);
                if (index < 0) {
                    setSelectedAddressInfoWhenChanged(nextSelected);
                } else {
                    setSelectedAddressInfoQuietly(mAddressLocalList.get(index));
                    isResume = false;
                }
            }
        }

        return isResume;
    }

    /**
     * 校验地址有效性
     *
     * @param addrInfo
     * @return
     */
    protected void verifyAddress(final Context context, final AddressInfo addrInfo) {
        // Status 1 or 2 leads to a correction dialog and any other status does nothing; addrInfo
        // must be non-null.
        switch (addrInfo.status) {
            case 1:
            case 2:
                popVerifyAddressWindow(context, addrInfo.status, addrInfo);
                break;
        }
    }

    /**
     * 弹出校验地址窗口
     *
     * @return
     */
    protected void popVerifyAddressWindow(final Context context, final int status, final AddressInfo addrInfo) {
        int msgId;
        // Status 1 uses the system-correction message and anything else, here only 2, the manual
        // one.
        if (status == 1) {
            msgId = R.string.address_edit_tip_system_correct;
        } else {
            msgId = R.string.address_edit_tip_manual_correct;
        }

        final CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(context);

        // The button's work runs in triggerDismiss, which calls the matching modify hook and
        // returns true; onClick is left empty.
        dialogBuilder.text(msgId).midBtn(R.string.ok, new CustomDialogOnClickListener() {
            @Override
            public boolean triggerDismiss(DialogInterface dialog) {
                if (status == 1) {
                    modifyAddressSystemCorrect(context, addrInfo);
                } else {
                    modifyAddressManualCorrect(context, addrInfo);
                }
                return true;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).build().show();
    }

    /**
     * Does nothing here; a subclass may override it.
     */
    protected void modifyAddressSystemCorrect(Context context, AddressInfo addrInfo) {
    }

    protected void modifyAddressManualCorrect(Context context, AddressInfo addrInfo) {
        // Opens address editing for the given address with no callback.
        Address.modifyAddress(context, addrInfo, null);
    }


    /********************************************添加地址回调********************************************/

    protected void onRequestAddAddress(Context context, AddressInfo newAddressInfo) {
        // A newly added address becomes the selection and triggers a checkout info request.
        setSelectedAddressInfoWhenChanged(newAddressInfo);
    }

    /**
     * 封装是否海淘交易函数
     *
     * @return
     */
    private static boolean isHaiTaoTransEnabled() {
        // Reads the global CartConfig switch; it is static because it uses no fragment state.
        return CartConfig.haiTaoTransEnabled;
    }

    protected void requestAddAddress() {
        final Context context = getActivity();
        // The add screen is told whether an id card is required for the current order.
        AddAddressParam param = new AddAddressParam(needVerifyIdCard());
        Address.addAddress(context, param, new AddAddressCallback() {
            @Override
            public void onAddressAdded(AddressInfo addressInfo) {
                onRequestAddAddress(context, addressInfo);
            }

            @Override
            public void onUserCanceled() {

            }
        });
    }
}
