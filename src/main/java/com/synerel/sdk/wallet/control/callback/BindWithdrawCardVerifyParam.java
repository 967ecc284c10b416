package com.synerel.sdk.wallet.control.callback;

import com.synerel.sdk.wallet.withdrawals.entity.AreaListResultInfo;
import com.synerel.sdk.wallet.withdrawals.entity.BankListResultInfo;
import com.synerel.sdk.wallet.withdrawals.entity.BindCardVerifyCodeResultInfo;
import com.synerel.sdk.wallet.withdrawals.entity.BranchBankListResultInfo;
import com.synerel.sdk.wallet.withdrawals.entity.CityListResultInfo;

/**
 * Inputs of the bind-card form carried to the SMS verify screen. The form fills the card fields;
 * the verify screen adds the code token and the typed code.
 */
public class BindWithdrawCardVerifyParam {
    public String userName;
    public String cardNum;
    public BankListResultInfo bankType;
    public AreaListResultInfo province;
    public CityListResultInfo city;
    public BranchBankListResultInfo branchBank;

    /**
     * 发送验证码的返回，未发送时为null
     */
    public BindCardVerifyCodeResultInfo verify;

    /**
     * 用户输入的验证码
     */
    public String inputVerifyCode;

    /**
     * Clears every field so the same object can hold a fresh submit.
     */
    public void reset() {
        userName = null;
        cardNum = null;
        bankType = null;
        province = null;
        city = null;
        branchBank = null;
        verify = null;
        inputVerifyCode = null;
    }
}
