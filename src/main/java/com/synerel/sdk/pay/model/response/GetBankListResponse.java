/*
 * Bank list reply whose payload Result splits banks into credit and debit lists; its Bank matches
 * the fields of BankListCacheBean.Bank but is not Serializable.
 */
package com.synerel.sdk.pay.model.response;

import com.synerel.sdk.api.BaseResult;

import java.util.ArrayList;

public class GetBankListResponse extends BaseResult<GetBankListResponse.Result> {
    public static class Bank {
        public String bankId;
        public String bankName;
        public String payName;
        public String payType;
        public String pmsPayId;
        public String payUrl;
        public String sort;
    }

    public static class Result {
        public ArrayList<Bank> credit;// 信用卡
        public ArrayList<Bank> debit;// 储蓄卡
    }
}
