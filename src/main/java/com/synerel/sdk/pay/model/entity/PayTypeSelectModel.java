/*
 * Records the user's chosen payment method as an integer code, where -1 means none chosen, and
 * turns it into network parameters and display names. Codes 2 and 3 are the two cash-on-delivery
 * variants, 7 is bank card, 9 and 10 both count as isWeiBao, and 1, 4 and 5 are the third-party
 * methods. isCod has a side effect: each time it finds a cash-on-delivery code, it writes that
 * code to shared preferences. getPaymentWayForNetwork calls isCod, so building network parameters
 * triggers the same write.
 */
package com.synerel.sdk.pay.model.entity;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.PreferenceUtils;
import com.synerel.sdk.pay.PayConfig;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.common.PayConstants;

/**
 * 保存用户选择的支付方式及所需参数
 *
 */
public class PayTypeSelectModel implements SelectedPayTypeInfo {
    /**
     * 支付方式
     */
    public int selectPayType = -1;

    /**
     * 银行卡支付方式
     */
    public BankListCacheBean.Bank bank = new BankListCacheBean.Bank();

    public boolean isUseWallet;

    /**
     * 是否选择某种支付方式
     */
    public boolean hasSelectedPayType() {
        return (selectPayType != -1);
    }

    public boolean isCodCard() {
        return selectPayType == 3;
    }

    public boolean isCodCash() {
        return selectPayType == 2;
    }

    @Override
    public boolean isCod() {
        // Every true result writes selectPayType under the key "pay_type" in the
        // PayConstants.PAY_SHARE_KEY preferences, so repeated calls rewrite the same value.
        boolean isCod = selectPayType == 2
                || selectPayType == 3;
        // 选中货到付款时，保存货到付款的类型
        if (isCod) {
            PreferenceUtils.saveValue(BaseApplication.getAppContext(), PayConstants.PAY_SHARE_KEY,
                    "pay_type", selectPayType);
        }
        return isCod;
    }

    public boolean isBankCard() {
        return selectPayType == 7;
    }

    public boolean isWeiBao() {
        return (selectPayType == 9 || selectPayType == 10);
    }

    public boolean isBankCardSelected() {
        // True only when bank is non-null and has a non-empty bankName.
        return bank != null && !TextUtils.isEmpty(bank.bankName);
    }

    @Override
    public String getPayIdForNetwork() {
        // Codes 9 and 10 always give null, even when a bank is set. Any other code returns the
        // bank's id, whatever method was chosen.
        if (isWeiBao()) {
            return null;
        }
        if (bank != null) {
            return bank.bankId;
        }
        return null;
    }

    /**
     * 网络参数：货到付款的付款方式
     */
    @Override
    public String getPaymentWayForNetwork() {
        String paymentWay = null;
        // Example: selectPayType 3 gives "2", 2 gives "1", and every other code gives null.
        if (isCod()) {
            if (isCodCard()) {
                paymentWay = "2";
            } else if (isCodCash()) {
                paymentWay = "1";
            }
        }
        return paymentWay;
    }

    /**
     * 网络参数：总的支付方式
     */
    @Override
    public String getPayTypeForNetwork() {
        String payTypeStr;
        // The free-order code is checked before the switch, so it wins even if
        // PayConfig.payType4FreeFee equals one of the case values. An unknown code, including -1,
        // gives an empty string rather than null.
        if (selectPayType == PayConfig.payType4FreeFee) {
            payTypeStr = String.valueOf(PayConfig.payType4FreeFee);
        } else {
            switch (selectPayType) {
                case 5:
                    payTypeStr = "108";
                    break;
                case 4:
                    payTypeStr = "33";
                    break;
                case 1:
                    payTypeStr = "137";
                    break;
                case 3:
                case 2:
                    payTypeStr = "8";
                    break;
                case 7:
                    payTypeStr = "-2";
                    break;
                case 9:
                    payTypeStr = "142";
                    break;
                case 10:
                    payTypeStr = "143";
                    break;
                default:
                    payTypeStr = "";
            }
        }
        return payTypeStr;
    }

    public String getDisplayName(Context context) {
        String name = null;
        // Codes 4 and 5 share the Alipay name. Code 10 and the unset value -1 both fall to default
        // and return null.
        switch (selectPayType) {
            case 2://货到付款(现金)
                name = context.getString(R.string.pay_type_cod_cash);
                break;
            case 1://微信支付
                name = context.getString(R.string.pay_type_weixin);
                break;
            case 5://支付宝支付
            case 4:
                name = context.getString(R.string.pay_type_alipay);
                break;
            case 7://储蓄卡/信用卡付款
                name = context.getString(R.string.pay_type_card);
                break;
            case 3://货到付款(刷卡)
                name = context.getString(R.string.pay_type_cod_card);
                break;
            case 9://微包
                name = context.getString(R.string.pay_type_weibao);
                break;
            default:
        }
        return name;
    }

    @Override
    public int getPayType() {
        return selectPayType;
    };

    @Override
    public String getPayTypeName(Context context) {
        // Returns the same text as getDisplayName, so it is null in the same cases.
        return getDisplayName(context);
    }
}
