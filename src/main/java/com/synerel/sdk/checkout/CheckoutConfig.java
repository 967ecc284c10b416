/*
 * Holds process-wide checkout settings as public static fields: a SharedPreferences name, a key
 * string and feature switches. Any code can read or change them without an instance.
 */
package com.synerel.sdk.checkout;

/**
 * 结算的配置类
 */
public class CheckoutConfig {
	/**
	 * 结算页使用的SharedPreferences
	 */
	public static String CHECKOUT_SHARE = "vip_checkout";
	/**
	 * 存储开票信息的key
	 */
	public static String CHECKOUT_KEY_BILL_TITLE = "vip_checkout_bill_com_title";
	
	/**
	 * The private constructor keeps the class from being instantiated.
	 */
	private CheckoutConfig(){}
	
	/**
	 * 是否使用选择模式来管理地址
	 * 默认false，按照直接地址列表方式管理
	 */
	public static boolean useSelectModeForAddress = false;
	
	/**
	 * 是否使用选择模式来管理付款方式
	 * 默认false
	 */
	public static boolean useSelectModeForPayType = false;
	
	/**
	 * 是否支持钱包支付
	 */
	public static boolean supportWalletPay = false;
	
	/**
	 * 是否显示支付限制
	 * 默认false，不显示支付受限的相关资料
	 */
	public static boolean showPayLimit = false;
}
