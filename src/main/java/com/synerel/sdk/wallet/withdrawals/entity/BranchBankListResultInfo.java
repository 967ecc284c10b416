/*
 * Holds one bank branch's code, name and pinyin forms, and tests the branch against a search
 * keyword.
 */
package com.synerel.sdk.wallet.withdrawals.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 
 * 银行支行
 *
 */
public class BranchBankListResultInfo implements Serializable {

	/**
	 * 支行代码
	 */
	public String branchCode;

	/**
	 * 支行名称
	 */
	public String branchName;

	/**
	 * 支行名称拼音
	 */
	public String[] pinyin;

	/**
	 * 支行名称拼音首字母
	 */
	public String[] pinyinLetters;

	/**
	 * A null or empty keyword never matches. Otherwise a case-sensitive substring test tries the
	 * name, then each initials entry, then each full-pinyin entry, and stops at the first hit; for
	 * example, pinyinLetters {"xy"} with keyword "y" gives true.
	 */
	public boolean search(String keyword) {
		boolean result = false;
		if (!TextUtils.isEmpty(keyword)) {
			if (!TextUtils.isEmpty(branchName) && branchName.indexOf(keyword) >= 0) {
				result = true;
			} else {
				if (pinyinLetters != null && pinyinLetters.length > 0) {
					for (int i = 0; i < pinyinLetters.length; i++) {
						if (!TextUtils.isEmpty(pinyinLetters[i]) && pinyinLetters[i].indexOf(keyword) >= 0) {
							result = true;
							return result;
						}
					}
				}
				if (pinyin != null && pinyin.length > 0) {
					for (int i = 0; i < pinyin.length; i++) {
						if (!TextUtils.isEmpty(pinyin[i]) && pinyin[i].indexOf(keyword) >= 0) {
							result = true;
							return result;
						}
					}
				}
			}
		}
		return result;
	}

}
