/*
 * Coordinates payment: choosing a pay type, running the chosen payment, keeping bank card lists,
 * and fetching Weixin pay parameters. enterSelectPayType stores the order and callback, and
 * dispatchSelectPayType reports the choice and clears both fields. executePay then reads the
 * selection from the shared PayTypeSelectCacheBean, not from its arguments, so selection must come
 * first. Bank lists and Weixin parameters are written into singleton caches, and then a local
 * broadcast announces them. The last pay type and card are kept in preferences under
 * PAY_SHARE_KEY.
 */
package com.synerel.sdk.pay.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.PreferenceUtils;
import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.pay.PayConfig;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.common.PayConstants;
import com.synerel.sdk.pay.common.PayUtils;
import com.synerel.sdk.pay.control.flow.IPayFlow;
import com.synerel.sdk.pay.manager.PayManager;
import com.synerel.sdk.pay.model.entity.BankListCacheBean;
import com.synerel.sdk.pay.model.entity.ExecutePayModel;
import com.synerel.sdk.pay.model.entity.OrderModelForPay;
import com.synerel.sdk.pay.model.entity.PayTypeSelectCacheBean;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;
import com.synerel.sdk.pay.model.entity.WeixinPayParamsCacheBean;
import com.synerel.sdk.pay.model.request.GetBankListRequest;
import com.synerel.sdk.pay.model.request.GetPayTypeRequest;
import com.synerel.sdk.pay.model.request.PayRequest;
import com.synerel.sdk.pay.model.response.GetBankListResponse;
import com.synerel.sdk.pay.model.response.WeixinPayResponse;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;

import java.util.ArrayList;

public class PayController {

    /**
     * These are set by enterSelectPayType and set back to null by dispatchSelectPayType, so they
     * are non-null only while a selection is open.
     */
    protected OrderModelForPay mOrderModelForPay;
    protected SelectPayTypeCallback mSelectPayTypeCallback;

    /**
     * PayCreator resolves the manager on every call, so whatever is registered there at call time
     * is used.
     */
    protected PayManager getPayManager() {
        return PayCreator.getPayManager();
    }

    protected IPayFlow getPayFlow() {
        return PayCreator.getPayFlow();
    }

    /**
     * 进入选择支付方式
     */
    public void enterSelectPayType(Context context, OrderModelForPay orderModelForPay, SelectPayTypeCallback callback) {
        mOrderModelForPay = orderModelForPay;
        mSelectPayTypeCallback = callback;

        // A free-fee order skips the selection screen. The shared cached model gets the configured
        // free pay type and is dispatched at once, which also clears the two fields just set.
        if (mOrderModelForPay.isFreeFee()) {
            PayTypeSelectModel model = PayTypeSelectCacheBean.getInstance().payTypeSelectModel;
            model.selectPayType = PayConfig.payType4FreeFee;
            dispatchSelectPayType(model);
        } else {
            // The flow shows the selection screen and must later call dispatchSelectPayType with
            // the result.
            PayCreator.getPayFlow().enterSelectPayType(context);
        }
    }

    /**
     * 获取进入选择支付方式的订单model
     */
    public OrderModelForPay getSelectPayTypeOrderModelForPay() {
        return mOrderModelForPay;
    }

    /**
     * 选择结果关闭选择支付类型页面并回调
     *
     * @param model 选择结果
     */
    public void dispatchSelectPayType(PayTypeSelectModel model) {
        // Without a callback nothing is reported, but the fields are still cleared.
        if (mSelectPayTypeCallback != null) {
            // A null model, or one with no chosen type, counts as the user cancelling.
            if (model == null || !model.hasSelectedPayType()) {
                mSelectPayTypeCallback.onUserCanceled();
            } else {
                mSelectPayTypeCallback.onPayTypeSelected(model);
            }
        }

        // After clearing, a second dispatch finds no callback, so each enterSelectPayType reports
        // at most once.
        mOrderModelForPay = null;
        mSelectPayTypeCallback = null;
    }

    /**
     * 执行支付
     */
    public void executePay(Context context, ExecutePayModel param, ExecutePayCallback callback) {
        // The cached model must hold the user's choice from the selection step. param only carries
        // what the chosen flow needs.
        PayTypeSelectModel model = PayTypeSelectCacheBean.getInstance().payTypeSelectModel;

        // The free-fee check comes after the -1 check and before the switch. With the default
        // payType4FreeFee of 0, a model whose type is 0 reports success with no network call.
        if (model.selectPayType == -1) {
            PaySupport.showTip(context, context.getString(R.string.walletPayType));
        } else if (model.selectPayType == PayConfig.payType4FreeFee) {
            // 免支付费
            callback.onPaySuccess();
        } else {
            // 埋点，用户选择的支付方式
            CpEvent.trigWithJsonKeyValuePair(CpConfig.event_prefix + "choose_pay_type", "pay_type",
                    model.getPayTypeForNetwork());

            // 本地存储用户选择支付的selectPayType
            PreferenceUtils.saveValue(context, PayConstants.PAY_SHARE_KEY, PayConstants.PAY_TYPE.PAY_TYPE_KEY,
                    model.selectPayType);

            // A type with no case here, such as 2, 3 or 8, starts no flow and calls no callback
            // method. Its choice has still been logged and saved above.
            switch (model.selectPayType) {
                case PayConstants.PAY_TYPE.PAY_TYPE_WEIXIN:
                    getPayFlow().enterWeiXinPay(context, model, param, callback);

                    break;
                case PayConstants.PAY_TYPE.PAY_TYPE_ALIPAY:
                case PayConstants.PAY_TYPE.PAY_TYPE_ALIPAY_SDK:
                case PayConstants.PAY_TYPE.PAY_TYPE_ALIPAY_WEB:
                    getPayFlow().enterAlipay(context, model, param, callback);
                    break;

                case PayConstants.PAY_TYPE.PAY_TYPE_CARD:
                case PayConstants.PAY_TYPE.PAY_TYPE_WEIBAO:
                case PayConstants.PAY_TYPE.PAY_TYPE_WEIBAO_CREDIT:
                    getPayFlow().enterBankCardPay(context, model, param, callback);
                    break;

            }
        }
    }

    /**
     * 让用户选择银行卡有一个上次default
     *
     * @param context
     */
    public void loadLastBankPayInfo(Context context, BankListCacheBean.Bank model) {
        // Each field falls back to the empty-string default when no card was saved before.
        model.payType = PreferenceUtils.getValue(context, PayConstants.PAY_SHARE_KEY, PayConstants.BANK.BANK_TYPE, "");
        model.bankId = PreferenceUtils.getValue(context, PayConstants.PAY_SHARE_KEY, PayConstants.BANK.BANK_ID, "");
        model.bankName = PreferenceUtils.getValue(context, PayConstants.PAY_SHARE_KEY, PayConstants.BANK.BANK_NAME, "");
    }

    /**
     * 改变选择的卡
     *
     * @param context
     * @param isCredit
     * @param position
     */
    public void changeCard(Context context, boolean isCredit, int position) {
        // position indexes the cached list of the chosen kind, which
        // generateBankListModelFromResult must have filled. An index outside it throws
        // IndexOutOfBoundsException.
        BankListCacheBean.Bank bank;
        if (isCredit) {
            bank = BankListCacheBean.getInstance().creditList.get(position);
        } else {
            bank = BankListCacheBean.getInstance().debitList.get(position);
        }

        // The card is saved so loadLastBankPayInfo can offer it as the default next time. It also
        // goes into the shared selection model used by executePay.
        PreferenceUtils.saveValue(context, PayConstants.PAY_SHARE_KEY, PayConstants.BANK.BANK_TYPE, bank.payType);
        PreferenceUtils.saveValue(context, PayConstants.PAY_SHARE_KEY, PayConstants.BANK.BANK_ID, bank.bankId);
        PreferenceUtils.saveValue(context, PayConstants.PAY_SHARE_KEY, PayConstants.BANK.BANK_NAME, bank.bankName);

        // 将其放到内存中
        PayTypeSelectCacheBean.getInstance().payTypeSelectModel.bank = bank;
    }

    /**
     * 获取支付类型
     */
    public void getPayTypes(Context context, OrderModelForPay modelForPay, VipAPICallback callback) {
        // The request combines order fields from modelForPay with app settings and the current
        // session user's token and secret.
        GetPayTypeRequest param = new GetPayTypeRequest();

        param.appId = PayConfig.APP_ID;
        param.appName = PayConstants.APPNAME;
        param.warehouse = modelForPay.warehouse;
        param.marsCid = PayUtils.getMid(context);
        param.appVersion = PayConstants.APP_VERSION;
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.areaId = modelForPay.areaId;
        param.addressId = modelForPay.addressId;

        param.filterCashOnDelivery = modelForPay.filterCashOnDelivery;
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.orderSn = modelForPay.orderSn;
        param.goodsId = modelForPay.goodsId;
        param.brandId = modelForPay.brandId;

        getPayManager().getPayTypes(param, callback);
    }

    /**
     * 支付宝支付
     *
     * @param callback
     */
    public void aliPay(Context context, PayTypeSelectModel selectModel, ExecutePayModel param, VipAPICallback callback) {
        PayRequest request = new PayRequest();
        request.operate = PayConstants.OPERATE;
        request.orders = param.orders;
        // The payType comes from the selection model's network form, so Alipay, Alipay SDK and
        // Alipay web each send their own tag through the same call.
        request.payType = selectModel.getPayTypeForNetwork();
        request.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        request.clientType = PayConstants.CLIENTTYPE;
        request.appName = PayConstants.APPNAME;
        request.appVersion = PayConstants.APP_VERSION;
        request.marsCid = PayUtils.getMid(context);
        request.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        request.extendBusiness = "RN_CHECK";

        getPayManager().aliPay(request, callback);
    }

    private GetBankListRequest genBankListRequest(Activity activity) {
        GetBankListRequest param = new GetBankListRequest();

        param.clientType = PayConstants.CLIENTTYPE;
        param.appName = PayConstants.APPNAME;
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.appVersion = PayConstants.APP_VERSION;
        param.marsCid = PayUtils.getMid(activity);
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();

        return param;
    }

    // 从拉取的信息中生成model
    public void generateBankListModelFromResult(GetBankListResponse.Result result) {
        // Both cached lists are cleared first, so a null result leaves them empty rather than
        // stale.
        ArrayList<BankListCacheBean.Bank> bean_creditList = BankListCacheBean.getInstance().creditList;
        bean_creditList.clear();// 首先清空原始数据
        ArrayList<BankListCacheBean.Bank> bean_debitList = BankListCacheBean.getInstance().debitList;
        bean_debitList.clear();// 首先清空原始数据

        if (result != null) {
            ArrayList<GetBankListResponse.Bank> creditList = result.credit;
            ArrayList<GetBankListResponse.Bank> debitList = result.debit;
            // result.credit and result.debit are read without null checks, so a non-null result
            // must carry both. For example, 2 credit and 3 debit entries produce cached lists of 2
            // and 3 new Bank objects, copied field by field.
            int size = creditList.size();
            for (int i = 0; i < size; ++i) {
                GetBankListResponse.Bank bank = creditList.get(i);
                BankListCacheBean.Bank uiBank = new BankListCacheBean.Bank();
                uiBank.bankId = bank.bankId;
                uiBank.bankName = bank.bankName;
                uiBank.payName = bank.payName;
                uiBank.payType = bank.payType;
                uiBank.pmsPayId = bank.pmsPayId;
                uiBank.payUrl = bank.payUrl;
                uiBank.sort = bank.sort;
                bean_creditList.add(uiBank);
            }

            size = debitList.size();
            for (int i = 0; i < size; ++i) {
                GetBankListResponse.Bank bank = debitList.get(i);
                BankListCacheBean.Bank uiBank = new BankListCacheBean.Bank();
                uiBank.bankId = bank.bankId;
                uiBank.bankName = bank.bankName;
                uiBank.payName = bank.payName;
                uiBank.payType = bank.payType;
                uiBank.pmsPayId = bank.pmsPayId;
                uiBank.payUrl = bank.payUrl;
                uiBank.sort = bank.sort;
                bean_debitList.add(uiBank);
            }
        }
    }

    /**
     * 获取支付储蓄信用卡列表
     */
    public void getBankList(final Activity activity) {
        getPayManager().getBankList(genBankListRequest(activity), new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                GetBankListResponse.Result result = (GetBankListResponse.Result) data;
                Intent it = new Intent(PayConstants.ACTIONS.ACTION_GET_BANKLIST_RESULT);
                PayUtils.addSuccessResult(it);

                // The cache is rebuilt before the broadcast, so receivers that read
                // BankListCacheBean on receipt see the new lists.
                generateBankListModelFromResult(result);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(it);
            }

            // On failure the broadcast is sent without the success result, and the cached lists keep their previous contents.
            @Override
            public void onFailed(VipAPIStatus vipAPIStatus) {
                Intent it = new Intent(PayConstants.ACTIONS.ACTION_GET_BANKLIST_RESULT);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(it);
            }
        });
    }

    /**
     * 组装微信支付缓存参数
     *
     * @param response
     */
    private void parseWeixinPayModel(WeixinPayResponse response) {
        WeixinPayParamsCacheBean model = WeixinPayParamsCacheBean.getInstance();

        // A null response, a null status or the status "-1" all store status "-1". The other
        // cached fields keep whatever an earlier call left.
        if (response == null || response.status == null || response.status.equals("-1")) {
            model.status = "-1";
        } else {
            model.status = response.status;

            // content is dereferenced without a check, so any other status must arrive with
            // content.
            model.appid = response.content.appid;
            model.noncestr = response.content.noncestr;
            model.packageValue = response.content.packageValue;
            model.partnerid = response.content.partnerid;
            model.prepayid = response.content.prepayid;
            model.timestamp = response.content.timestamp;
            model.sign = response.content.sign;
        }
    }

    /**
     * 生成微信支付请求的request
     *
     * @param activity
     * @return
     */
    private PayRequest genwWeixinPayRequest(Activity activity) {
        PayRequest request = new PayRequest();

        request.operate = PayConstants.OPERATE;
        // The orders come from WeixinPayParamsCacheBean, so they must be stored there before
        // weixinPay is called.
        request.orders = WeixinPayParamsCacheBean.getInstance().orders;
        request.payType = PayConstants.TAG_PAY_TYPE_WEIXIN;
        request.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        request.clientType = PayConstants.CLIENTTYPE;
        request.appName = PayConstants.APPNAME;
        request.appVersion = PayConstants.APP_VERSION;
        request.marsCid = PayUtils.getMid(activity);
        request.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();

        return request;
    }

    /**
     * 微信支付获取微信支付参数
     */
    public void weixinPay(final Activity activity) {
        // Both outcomes update the cache and broadcast the same action, so receivers must check
        // WeixinPayParamsCacheBean.status to tell success from failure.
        getPayManager().weixinPay(genwWeixinPayRequest(activity), new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                Intent it = new Intent(PayConstants.ACTIONS.ACTION_GET_WEIXIN_PAY_PARAMS);
                WeixinPayResponse object = (WeixinPayResponse) data;
                parseWeixinPayModel(object);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(it);
            }

            @Override
            public void onFailed(VipAPIStatus vipAPIStatus) {
                // 虽然失败了，仍然发action
                Intent it = new Intent(PayConstants.ACTIONS.ACTION_GET_WEIXIN_PAY_PARAMS);
                parseWeixinPayModel(null);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(it);
            }
        });

    }

}
