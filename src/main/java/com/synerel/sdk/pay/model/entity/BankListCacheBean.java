/*
 * Process-wide singleton, created at class load, that keeps the credit and debit bank lists in two
 * public mutable ArrayLists; both lists start empty, and any code can change their contents.
 */
package com.synerel.sdk.pay.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 内存中缓存的可支付银行卡列表（信用卡、储蓄卡）
 */
public class BankListCacheBean {

    private static BankListCacheBean sInstance = new BankListCacheBean();

    public ArrayList<Bank> creditList = new ArrayList<Bank>();
    public ArrayList<Bank> debitList = new ArrayList<Bank>();

    private BankListCacheBean() {
    }

    public static BankListCacheBean getInstance() {
        return sInstance;
    }

    /**
     * 银行
     */
    public static class Bank implements Serializable {
        /**
         * Same field set as GetBankListResponse.Bank, but this Bank is Serializable.
         */
        public String bankId;
        public String bankName;
        public String payName;
        public String payType;
        public String pmsPayId;
        public String payUrl;
        public String sort;
    }
}
