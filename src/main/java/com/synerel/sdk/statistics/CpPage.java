/*
 * Thin subclass exposing the log library's page track under this package.
 */
package com.synerel.sdk.statistics;

/**
 * SDK的页面track，即 com.jalsalia.sdk.viplog.CpPage，enter/property等静态方法由它继承。
 */
public class CpPage extends com.jalsalia.sdk.viplog.CpPage {

	public CpPage(String page) {
		super(page);
	}
}
