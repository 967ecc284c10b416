/*
 * Collects endpoint URLs as public constants grouped by module: cart, checkout, order, address,
 * coupon, wallet, return and session. Each constant joins the private ROOT with a module path, so
 * callers pass the full URL straight to AQueryCallbackUtil. For the address endpoints, the GET_ or
 * POST_ prefix matches the helper AddressManager calls with it. Some endpoints exist in two
 * versions, such as the usable coupon list and the branch bank list, and the wallet area list is a
 * separate endpoint from the address area list.
 */
package com.synerel.sdk.api;

import com.synerel.sdk.base.utils.BaseConfig;

/**
 * SDK接口地址。NEPTURE是接口根路径（以 "/" 开头和结尾），与BaseConfig.DOMAIN拼接后再接
 * "<模块>/<接口名>/v<版本>"，例如 POST_CREATE_ORDER = DOMAIN + "/neptune/order/create_order/v1"。
 * 这些值在类初始化时确定，之后改DOMAIN不影响它们。
 */
public class APIConfig {

	/**
	 * Being public, it is the only part of the root path visible outside this class; paths
	 * appended after it start without a slash.
	 */
	public static final String NEPTURE = "/neptune/";

	/**
	 * Example: GET_ADDRESS_LIST is DOMAIN followed by "/neptune/address/get_address_list/v1".
	 * Since NEPTURE begins with a slash, a DOMAIN ending in one would put "//" into every URL.
	 */
	private static final String ROOT = BaseConfig.DOMAIN + NEPTURE;

	// ---------------- 购物车 ----------------

	/** 获取购物车 */
	public static final String GET_CART = ROOT + "cart/get_cart/v1";

	/** 加入购物车 */
	public static final String POST_ADD_TO_CART = ROOT + "cart/add_to_cart/v1";

	/** 加入购物车的验证码 */
	public static final String GET_ADD_TO_CART_CAPTCHA = ROOT + "cart/get_add_to_cart_captcha/v1";

	/** 修改购物车商品数量 */
	public static final String POST_MODIFY_CART = ROOT + "cart/modify_cart/v1";

	/** 删除购物车商品 */
	public static final String POST_DELETE_CART_PRODUCT = ROOT + "cart/delete_cart_product/v1";

	/** 购物车延时 */
	public static final String POST_EXTEND_CART_TIME = ROOT + "cart/extend_cart_time/v1";

	/** 最近购物历史 */
	public static final String GET_CART_HISTORY = ROOT + "cart/get_cart_history/v1";

	/** 删除购物历史 */
	public static final String POST_DEL_CART_HISTORY = ROOT + "cart/del_cart_history/v1";

	/** 订单商品重新加入购物车（再次购买） */
	public static final String GET_ADD_ORDER_GOODS_TO_CART = ROOT + "cart/add_order_goods_to_cart/v1";

	// ---------------- 结算 ----------------

	/** 计算结算金额 */
	public static final String POST_CALC_AMOUNT = ROOT + "checkout/calc_amount/v1";

	/** 计算结算金额（海淘） */
	public static final String POST_HAITAO_CALC_AMOUNT = ROOT + "checkout/haitao_calc_amount/v1";

	// ---------------- 订单 ----------------

	/** 创建订单 */
	public static final String POST_CREATE_ORDER = ROOT + "order/create_order/v1";

	/** 创建订单（海淘） */
	public static final String POST_CREATE_HAITAO_ORDER = ROOT + "order/create_haitao_order/v1";

	/** 修改订单的支付方式 */
	public static final String POST_EDIT_ORDER_PAYMENT = ROOT + "order/edit_order_payment/v1";

	/** 全部订单 */
	public static final String GET_ORDERS = ROOT + "order/get_orders/v1";

	/** 订单详情 */
	public static final String GET_ORDER_DETAIL = ROOT + "order/get_order_detail/v1";

	/** 取消订单 */
	public static final String POST_CANCEL_ORDER = ROOT + "order/cancel_order/v1";

	/** 订单物流信息 */
	public static final String GET_LOGISTICS = ROOT + "order/get_logistics/v1";

	// ---------------- 收货地址 ----------------

	/** 地址列表 */
	public static final String GET_ADDRESS_LIST = ROOT + "address/get_address_list/v1";

	/** 新增地址 */
	public static final String POST_ADD_ADDRESS = ROOT + "address/add_address/v1";

	/** 修改地址 */
	public static final String POST_UPDATE_ADDRESS = ROOT + "address/update_address/v1";

	/** 删除地址 */
	public static final String POST_DELETE_ADDRESS = ROOT + "address/delete_address/v1";

	/** 下一级地区列表 */
	public static final String GET_ADDRESS_AREA_LIST = ROOT + "address/get_area_list/v1";

	/** 校验收货人身份证 */
	public static final String POST_VERIFY_IDCARD = ROOT + "address/verify_idcard/v1";

	/** 按姓名查询身份证号 */
	public static final String GET_IDCARD = ROOT + "address/get_idcard/v1";

	// ---------------- 优惠券、礼品卡 ----------------

	/** 我的优惠券 */
	public static final String GET_COUPON_LIST = ROOT + "coupon/get_coupon_list/v1";

	/** 可用优惠券 */
	public static final String GET_USABLE_COUPON_LIST = ROOT + "coupon/get_usable_coupon_list/v1";

	/** 可用/不可用优惠券 */
	public static final String GET_USABLE_COUPON_LIST_V2 = ROOT + "coupon/get_usable_coupon_list/v2";

	/** 海淘商品的优惠券 */
	public static final String GET_HAITAO_COUPON_LIST = ROOT + "coupon/get_haitao_coupon_list/v1";

	/** 激活优惠券 */
	public static final String POST_ACTIVATE_COUPON = ROOT + "coupon/activate_coupon/v1";

	/** 礼品卡 */
	public static final String GET_GIFT_CARD = ROOT + "coupon/get_gift_card/v1";

	// ---------------- 钱包 ----------------

	/** 钱包基本信息 */
	public static final String GET_WALLET_BASE_INFO = ROOT + "wallet/get_wallet_base_info/v1";

	/** 钱包明细 */
	public static final String GET_WALLET_DETAIL = ROOT + "wallet/get_wallet_detail/v1";

	/** 设置支付密码的验证码 */
	public static final String POST_WALLET_GET_SETPASSWORD_VERIFYCODE = ROOT + "wallet/get_set_password_verify_code/v1";

	/** 设置支付密码 */
	public static final String POST_WALLET_SETPASSWORD = ROOT + "wallet/set_password/v1";

	/** 修改支付密码的验证码 */
	public static final String POST_WALLET_GET_CHANGEPASSWORD_VERIFYCODE = ROOT + "wallet/get_change_password_verify_code/v1";

	/** 修改支付密码 */
	public static final String POST_WALLET_CHANGEPASSWORD = ROOT + "wallet/change_password/v1";

	/** 绑定手机的验证码 */
	public static final String GET_WALLET_BIND_VERCODE = ROOT + "wallet/get_bind_phone_verify_code/v1";

	/** 绑定手机 */
	public static final String POST_WALLET_BIND_PHONE = ROOT + "wallet/bind_phone/v1";

	/** 换绑前验证原手机的验证码 */
	public static final String GET_WALLET_CHECK_REBIND_PHONE_VERCODE = ROOT + "wallet/get_check_rebind_phone_verify_code/v1";

	/** 换绑前验证原手机 */
	public static final String POST_WALLET_CHECK_REBIND_PHONE = ROOT + "wallet/check_rebind_phone/v1";

	/** 换绑新手机的验证码 */
	public static final String GET_WALLET_REBIND_VERCODE = ROOT + "wallet/get_rebind_phone_verify_code/v1";

	/** 换绑手机 */
	public static final String POST_WALLET_REBIND_PHONE = ROOT + "wallet/rebind_phone/v1";

	/** 用户的手机号列表 */
	public static final String GET_MOBILE_LIST_BY_USER_ID = ROOT + "wallet/get_mobile_list_by_user_id/v1";

	/** 候选的持卡人姓名 */
	public static final String GET_CANDIDATE_USER_NAME = ROOT + "wallet/get_candidate_user_name/v1";

	/** 提现银行列表 */
	public static final String GET_BANK_LIST = ROOT + "wallet/get_bank_list/v1";

	/** 省份列表 */
	public static final String GET_AREA_LIST = ROOT + "wallet/get_area_list/v1";

	/** 城市列表 */
	public static final String GET_CITY_LIST = ROOT + "wallet/get_city_list/v1";

	/** 支行列表 */
	public static final String GET_BRANCH_BANK_LIST = ROOT + "wallet/get_branch_bank_list/v1";

	/** 支行列表（带拼音） */
	public static final String GET_BRANCH_BANK_LIST_V2 = ROOT + "wallet/get_branch_bank_list/v2";

	/** 绑定银行卡的验证码 */
	public static final String GET_SEND_BIND_CARD_VERIFY_CODE = ROOT + "wallet/send_bind_card_verify_code/v1";

	/** 绑定银行卡 */
	public static final String POST_BIND_BANK_CARD = ROOT + "wallet/bind_bank_card/v1";

	/** 已绑定的银行卡 */
	public static final String GET_BANK_CARD_INFO = ROOT + "wallet/get_bank_card_info/v1";

	/** 申请提现 */
	public static final String POST_WITHDRAW_APPLY = ROOT + "wallet/withdraw_apply/v1";

	/** 支付时的钱包信息 */
	public static final String GET_WALLET_PAYMENT = ROOT + "wallet/get_wallet_payment/v1";

	/** 校验登录密码 */
	public static final String POST_WALLET_CHECK_LOGIN_PASSWORD = ROOT + "wallet/check_login_password/v1";

	// ---------------- 退货 ----------------

	/** 申请退货 */
	public static final String POST_APPLY_RETURN = ROOT + "return/apply_return/v1";

	/** 退货详情 */
	public static final String GET_RETURN_DETAIL = ROOT + "return/get_return_detail/v1";

	// ---------------- 登录 ----------------

	/** 登录 */
	public static final String POST_SESSION_LOGIN = ROOT + "session/login/v1";

	/** 注册 */
	public static final String POST_SESSION_REGISTER = ROOT + "session/register/v1";

	/** 第三方登录 */
	public static final String POST_SESSION_OTHER_LOGIN = ROOT + "session/other_login/v1";

	/** 获取重置密码验证码 */
	public static final String POST_SESSION_GET_PW_RESET_VERIFY_CODE = ROOT + "session/get_pw_reset_verify_code/v1";

	/** 重置密码 */
	public static final String POST_SESSION_RESET_PASSWORD = ROOT + "session/reset_password/v1";

	/** 安全校验 */
	public static final String GET_SESSION_SECURE_CHECK = ROOT + "session/secure_check/v1";

	/** 注销token */
	public static final String POST_SESSION_REVOKE_TOKEN = ROOT + "session/revoke_token/v1";

	/** 手机注册 */
	public static final String POST_SESSION_MOBILE_REGISTER = ROOT + "session/mobile_register/v1";

	/** 手机注册验证码 */
	public static final String POST_SESSION_MOBILE_REG_VERIFICATION = ROOT + "session/mobile_reg_verification/v1";
}
