/*
 * Holds wallet account fields as raw strings and derives yes/no answers from them: whether a pay
 * password is set, a phone or bank card is bound, and whether the total or frozen amount is above
 * zero. Amounts go through NumberUtils.getDouble, so each amount check compares a parsed double
 * with zero.
 */
package com.synerel.sdk.wallet.model.entity;

import android.text.TextUtils;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.session.common.utils.StringHelper;

public class WalletBaseInfo {

    public String freezeMoney;
    public String normalMoney;
    public String payPasswdSet;
    public String mobile;// 使用时先调用hasBindMobile保证字段非空
    public String bankCard;
    public String bankName;
    public String totalMoney;
    public boolean isTrdLogin;

    public boolean isPayPasswdSet() {
        // Only the exact string "1" counts as set; null or any other value gives false, because
        // equals is called on the literal.
        return "1".equals(payPasswdSet);
    }

    // 已经绑定手机号
    public boolean hasBindMobile() {
        return !TextUtils.isEmpty(mobile);
    }

    // 获取打码之后的手机号
    public String getMarkedPhoneNumber() {
        // A null or empty mobile is returned unchanged, so StringHelper.replacePhoneStr only
        // receives a non-empty number.
        return TextUtils.isEmpty(mobile) ? mobile : StringHelper.replacePhoneStr(mobile);
    }

    // 已经绑定银行卡
    public boolean hasBindBankCard() {
        return !TextUtils.isEmpty(bankCard) && !TextUtils.isEmpty(bankName);
    }

    // 银行卡号，原样返回
    public String getMarkedBankCardCode() {
        return bankCard;
    }

    public boolean hasMoney() {
        return NumberUtils.getDouble(totalMoney) > 0;
    }

    // 有冻结的金额
    public boolean hasUnFrozenMoney() {
        return NumberUtils.getDouble(freezeMoney) > 0;
    }
}
