/*
 * Shows the bank-card or WeiBao payment web page that BankCardExecutor launches and turns its
 * closing redirect into an executor result. initData loads the "data" URL with the "header" map.
 * The WebView client catches navigation to either result host, reads pay_result from the query,
 * reports success or failure, and finishes. Any other URL loads in the same view, and the back key
 * reports a cancel.
 */
package com.synerel.sdk.pay.ui.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.blueware.agent.android.util.OneapmWebViewClient;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.common.PayUtils;
import com.synerel.sdk.pay.otherpay.ui.activity.OtherPayActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * 微宝、银行卡支付返回码
 * pay_result : 1 支付成功，成功
 */
public class PayWebViewActivity extends OtherPayActivity {

	protected WebView webView;
	protected boolean isSuccess;

	/**
	 * Navigation to either host carries the payment result instead of a page to show.
	 */
	protected static final String JALSALIA_PAY_HOST = "m.shop-pay.example";
	protected static final String V_PAY_HOST = "m.mall.example";

	@Override
	protected View provideContentView(){
		webView = new WebView(this);
		return webView;
	}

	@Override
	protected boolean isCpEnabled(){
		return true;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new OneapmWebViewClient() {

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				handler.cancel();// Reject pages with invalid SSL certificates
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				URL aURL;
				try {
					aURL = new URL(url);
					// Result callback from the pay host ends this page
					if (JALSALIA_PAY_HOST.equals(aURL.getHost()) || V_PAY_HOST.equals(aURL.getHost())) {
						// For example, a query with pay_result=1 gives success; any other value,
						// or no pay_result, gives failure.
						String payResult = (String) PayUtils.URLRequest(url).get("pay_result");
						isSuccess = false;
						if (payResult != null && ("1".equals(payResult))) {
							isSuccess = true;
						}
						setResultAndFinish();
						return true;
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
				// Other URLs, and URLs that fail to parse, stay in this WebView rather than
				// opening another app.
				view.loadUrl(url);
				return true;
			}

		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		String res = getIntent().getStringExtra("data");
		// The header map BankCardExecutor put in the Intent, which includes usersecret.
		HashMap<String, String> headerMap = (HashMap<String, String>) getIntent().getSerializableExtra("header");
		webView.loadUrl(res, headerMap);
	}

	protected void setResultAndFinish(){
		if (isSuccess) {
			// The outcome goes to the executor before the page closes.
			mExecutor.dispatchSuccess();
		} else {
			mExecutor.dispatchOnFailed(-1,  getString(R.string.pay_bank_pay_fail_msg), true);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		if (mExecutor != null) {
			// The null check covers the case where initData found no executor.
			mExecutor.dispatchCanceled(false);
		}
		super.onBackPressed();
	}
}
