/*
 * Checks which Alipay client packages are installed, validates a server-supplied AlipayResponse,
 * and turns it into the quoted key="value" pairs joined by "&" that an Alipay payment request
 * takes. checkAlipayConfigInfo is the gate: it rejects a null response, a "-1" status, missing
 * content, or an empty partner or seller. The two string builders read alipay.content without any
 * null check, so they need a response that passed that gate. All members are static and the
 * private constructor blocks instances, so no state is shared between calls.
 */
package com.synerel.sdk.pay.otherpay.alipay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.synerel.sdk.pay.model.response.AlipayResponse;

public class AlipayUtil {

	/**
	 * Possible return values of checkAliPayClientState.
	 */
	public static int ALIPAY_KEY_NONE = 0;
	public static int ALIPAY_KEY_APP = 1;
	public static int ALIPAY_KEY_GPHONE = 2;

	private AlipayUtil(){}

	/**
	 * 
	 * @param context
	 * @return 1: App key; 2: G-Phone key; 0: others
	 */
	public static int checkAliPayClientState(Context context) {
		PackageManager manager = context.getPackageManager();
		// Starts at NONE (0), and each package lookup below may overwrite it.
		int state = ALIPAY_KEY_NONE;
		try {
			// getPackageInfo throws when the package is absent; the exception is swallowed and
			// state keeps its previous value.
			PackageInfo pkgAppInfo = manager.getPackageInfo("com.alipay.android.app", PackageManager.GET_META_DATA); 
			if(pkgAppInfo != null) {
				state = ALIPAY_KEY_APP;
			}
		} catch(Exception e) {
		}
		// The wallet lookup runs second, so a device with both packages reports GPHONE (2), not
		// APP (1).
		try {
			PackageInfo pkgWalletInfo = manager.getPackageInfo("com.eg.android.AlipayGphone", PackageManager.GET_META_DATA);
			if(pkgWalletInfo != null) {
				state = ALIPAY_KEY_GPHONE;
			}
		} catch(Exception e) {
		}
		return state;
	}

	/**
	 * Do we have valid Alipay config info
	 */
	public static boolean checkAlipayConfigInfo(AlipayResponse alipay) {
		boolean isValid = false;
		// A null status passes this test, because "-1".equals(null) is false.
		if (alipay != null && !"-1".equals(alipay.status) && null != alipay.content) {
			String partner = alipay.content.partner;
			String seller = alipay.content.seller;
			// Seller falls back to seller_id. For example, seller "" with seller_id "x" and
			// partner "p" gives true; if both seller fields are empty, the result is false.
			if (TextUtils.isEmpty(alipay.content.seller)) {
				seller = alipay.content.seller_id;
			}
			if (TextUtils.isEmpty(partner) || TextUtils.isEmpty(seller)) {
				isValid = false;
			} else {
				isValid = true;
			}
		}
		return isValid;
	}

	/**
	 * create the order info. 创建订单信息
	 */
	public static String getAppOrderInfo(AlipayResponse alipay) {

		// 合作者身份ID
		StringBuilder orderInfo = new StringBuilder();
		// Values are appended as they are, with no escaping, and a null field is written as the
		// text "null".
		orderInfo.append("partner=\"").append(alipay.content.partner).append("\"");
		orderInfo.append("&");

		// 收款支付宝账号
		orderInfo.append("seller=\"").append(alipay.content.seller).append("\"");
		orderInfo.append("&");

		// 商户网站唯一订单号
		orderInfo.append("out_trade_no=\"").append(alipay.content.out_trade_no).append("\"");
		orderInfo.append("&");

		// 商品名称
		orderInfo.append("subject=\"").append(alipay.content.subject).append("\"");
		orderInfo.append("&");

		// 商品详情
		orderInfo.append("body=\"").append(alipay.content.body).append("\"");
		orderInfo.append("&");

		// 商品金额
		orderInfo.append("total_fee=\"").append(alipay.content.total_fee).append("\"");
		orderInfo.append("&");

		// 服务器异步通知页面路径
		orderInfo.append("notify_url=\"").append(alipay.content.notify_url).append("\"");
		orderInfo.append("&");

		// 签名
		orderInfo.append("sign=\"").append(alipay.sign).append("\"");
		orderInfo.append("&");

		// 签名类型
		orderInfo.append(getSignType());

		return orderInfo.toString();
	}

	/*
	 * get signature type
	 * 
	 */
	private static String getSignType() {
		String sign_type = "sign_type=\"RSA\"";
		return sign_type;
	}


	/**
	 * Builds the longer parameter string from content. Unlike getAppOrderInfo, it uses only
	 * seller_id with no seller fallback, and takes sign_type from content rather than a fixed
	 * "RSA".
	 */
	public static String getAlipaySdkOrderInfo(AlipayResponse alipay) {
		StringBuilder sb = new StringBuilder();
		sb.append("service=\"" + alipay.content.service + "\"");
		sb.append("&");
		sb.append("partner=\"" + alipay.content.partner + "\"");
		sb.append("&");
		sb.append("_input_charset=\"" + alipay.content._input_charset + "\"");
		sb.append("&");
		sb.append("notify_url=\"" + alipay.content.notify_url + "\"");
		sb.append("&");
		sb.append("out_trade_no=\"" + alipay.content.out_trade_no + "\"");
		sb.append("&");
		sb.append("subject=\"" + alipay.content.subject + "\"");
		sb.append("&");
		sb.append("payment_type=\"" + alipay.content.payment_type + "\"");
		sb.append("&");
		sb.append("seller_id=\"" + alipay.content.seller_id + "\"");
		sb.append("&");
		sb.append("total_fee=\"" + alipay.content.total_fee + "\"");
		sb.append("&");
		sb.append("body=\"" + alipay.content.body + "\"");
		// rn_check is written only when non-empty and carries its own leading "&", so the "&"
		// before it_b_pay never doubles up.
		if (!TextUtils.isEmpty(alipay.content.rn_check)) {
			sb.append("&");
			sb.append("rn_check=\"" + alipay.content.rn_check + "\"");
		}
		sb.append("&");
		sb.append("it_b_pay=\"" + alipay.content.it_b_pay + "\"");
		sb.append("&");
		sb.append("show_url=\"" + alipay.content.show_url + "\"");
		sb.append("&");
		sb.append("sign_type=\"" + alipay.content.sign_type + "\"");
		sb.append("&");
		// The signature is the last pair.
		sb.append("sign=\"" + alipay.sign + "\"");
		return sb.toString();
	}

}
