/*
 * Holds string ids as public static fields in four static nested classes: event ids, page ids,
 * extra variable keys and source keys. There are no methods or shared state, so no call order
 * applies; other code reads a field such as Cp.page.page_cart and passes the string on. Almost
 * every value repeats its field name, but a few differ, and callers always receive the value,
 * never the name. Fields marked final are copied into the classes that use them when those are
 * compiled, while non-final ones are read from this class at run time and can be reassigned.
 */
package com.drarotor.fashion.utils.log;

/**
 * Only a holder for the nested classes, with no members of its own. Because the nested classes are
 * static, their fields are reached through the class name, as Cp.event.active_back, without
 * creating any instance.
 */
public class Cp {

	/**
	 * 事件id常量
	 */
	public static class event {

		/**
		 * Each value in this group equals its field name, so a value found anywhere can be traced
		 * back here by plain text search. Renaming a field changes only the Java references, not
		 * the string that callers pass on.
		 */
		public static final String active_back = "active_back";
		public static final String active_stick = "active_stick";
		public static final String active_page_flip = "active_page_flip";
		public static final String active_login_forget_password = "active_login_forget_password";
		public static final String active_register = "active_register";
		public static final String active_login_autologin = "active_login_autologin";
		public static final String active_brand_id = "active_brand_id";
		public static final String active_brand_like = "active_brand_like";

		/**
		 * Declared without final, unlike its neighbours. That makes it no compile-time constant,
		 * so it cannot serve as a switch case label. Any assignment to it changes the id for every
		 * later reader in the same process.
		 */
		public static String active_product_id = "active_product_id";
		public static final String active_cart_product = "active_cart_product";
		public static final String active_cart_topay = "active_cart_topay";
		public static final String active_cart_go_shop = "active_cart_go_shop";
		public static final String active_temporarycart_accounts = "active_temporarycart_accounts";
		/**
		 * The value is active_cart_alert, not the field name. A text search for that string will
		 * not find this field by its name, and renaming the field leaves the string unchanged.
		 */
		public static final String active_cart_look_5_min = "active_cart_alert";
		/**
		 * Distinct from active_pay_submit_20min further down. The two share the 20min suffix but
		 * have different prefixes, so they stay separate ids.
		 */
		public static final String active_cart_20min = "active_cart_20min";

		public static final String active_cross_warehouse = "active_cross_warehouse";
		public static String active_pay_success_comment = "active_pay_success_comment";
		/**
		 * active_pay_submit_order is a prefix of the next value, active_pay_submit_order_pay. A
		 * startsWith test on the shorter id would also match the longer one, so ids must be
		 * compared with equals.
		 */
		public static final String active_pay_submit_order = "active_pay_submit_order";
		public static final String active_pay_submit_order_pay = "active_pay_submit_order_pay";
		public static final String active_pay_submit_20min = "active_pay_submit_20min";
		public static final String active_brand_like_cancel = "active_brand_like_cancel";
		public static final String active_goods_like = "active_goods_like";
		public static final String active_goods_like_cancel = "active_goods_like_cancel";
		/**
		 * Name and value both use the stem tody. The page id page_today_favor has the value
		 * page_tody_best_like, so only its value, not its field name, shares this stem.
		 */
		public static final String active_tody_best_like = "active_tody_best_like";
		public static final String active_tody_best_like_cancel = "active_tody_best_like_cancel";
		public static final String active_product_loaded = "active_product_loaded";
		public static final String active_paysuccess_adv = "active_paysuccess_adv";
		public static final String active_beauty_product_loaded = "active_beauty_product_loaded";
		public static final String active_beauty_product_cart = "active_beauty_product_cart";
		/**
		 * Being non-final, this value is read from this class each time it is used rather than
		 * copied into callers. Changing it therefore takes effect without rebuilding the classes
		 * that read it.
		 */
		public static String active_te_vipservice_phone = "active_te_vipservice_phone";
		public static final String active_vipservice_phone = "active_vipservice_phone";
		public static final String active_vipservice_question = "active_vipservice_question";
		/**
		 * This and the next value begin with avtive_ rather than active_. A filter that selects
		 * events by the prefix active_ would leave both of them out.
		 */
		public static final String avtive_user_center_she = "avtive_user_center_she";
		public static final String avtive_user_center_tuan = "avtive_user_center_tuan";
		//特卖TE
		public static String active_te_wallet_directions = "active_te_wallet_directions";
		public static final String active_pay_type_wapalipay = "active_pay_type_wapalipay";
		public static final String active_pay_type_appalipay_sign = "active_pay_type_appalipay_sign";
		public static final String active_pay_failed_choose_other_way = "active_pay_failed_choose_other_way";
		public static final String active_pay_failed_repay = "active_pay_failed_repay";
		public static final String active_pro_go_cart = "active_pro_go_cart";
		public static final String active_pro_pay = "active_pro_pay";
		public static final String active_pro_add_cart = "active_pro_add_cart";
		public static final String active_setpwd_savepwd = "active_setpwd_savepwd";
		public static final String active_user_order_to_pay_now = "active_user_order_to_pay_now";
		public static final String active_user_order_detail_pay = "active_user_order_detail_pay";
		public static final String active_pro_detail_image_text = "active_pro_detail_image_text";
		public static final String active_pro_detail_sku = "active_pro_detail_sku";
		/**
		 * Differs from active_pro_detail_sku by one trailing letter. Both are plain Strings, so
		 * using the wrong one compiles without complaint and quietly yields the other id.
		 */
		public static final String active_pro_detail_skus = "active_pro_detail_skus";
		public static final String active_user_order_detail_withdraw = "active_user_order_detail_withdraw";
		/**
		 * Unlike most active_te_ fields, this one is final, so its value is copied into each
		 * calling class at compile time. A change here reaches those callers only after they are
		 * recompiled.
		 */
		public static final String active_te_quedetail_contservice = "active_te_quedetail_contservice";
		public static final String active_usercenter_vipservice = "active_usercenter_vipservice";
		public static final String active_pay_chageaddress = "active_pay_chageaddress";
		public static final String active_pay_changewebsite = "active_pay_changewebsite";
		public static final String active_paysuccess_look_order = "active_paysuccess_look_order";
		public static final String active_setpwd = "active_setpwd";
		public static final String active_te_quedetail_contservice_call = "active_te_quedetail_contservice_call";
		public static final String active_settlement_add_address = "active_settlement_add_address";
		public static final String active_settleaccounts_receivedate_modify = "active_settleaccounts_receivedate_modify";
		public static String active_te_settleaccounts_submit_invoice = "active_te_settleaccounts_submit_invoice";
		public static final String active_bank_pay = "active_bank_pay";
		public static final String active_pro_show_large_pic = "active_pro_show_large_pic";
		public static final String active_login = "active_login";
		public static final String active_user_center_help = "active_user_center_help";
		public static final String active_picture_go_index = "active_picture_go_index";
		public static final String active_picture_sliding = "active_picture_sliding";
		public static String active_te_collect_edit = "active_te_collect_edit";
		public static String active_te_collect_deletegoods = "active_te_collect_deletegoods";
		public static String active_te_vipservice_humanservice = "active_te_vipservice_humanservice";
		public static String active_te_vipservice_humanservice_online = "active_te_vipservice_humanservice_online";
		public static String active_te_home_promotion_share = "active_te_home_promotion_share";
		/**
		 * active_specialsubject_share_to also ends with share_to, so an endsWith test on share_to
		 * would match both of these ids.
		 */
		public static final String active_share_to = "active_share_to";
		public static final String active_union_login = "active_union_login";
		public static final String active_product_sort = "active_product_sort";
		public static final String active_product_have_pro = "active_product_have_pro";
		public static final String active_product_more_goods = "active_product_more_goods";
		public static final String active_product_category = "active_product_category";
		public static final String active_specialsubject_share_to = "active_specialsubject_share_to";
		public static final String active_adv_page = "active_adv_page";
		/**
		 * The stem orderdetai appears the same way in the name, the value and the next field. Any
		 * code matching these ids must use this exact text.
		 */
		public static String active_te_orderdetai_quitmoney_directions = "active_te_orderdetai_quitmoney_directions";
		public static final String active_te_orderdetai_redbag = "active_te_orderdetai_redbag";
		public static final String active_te_goodsdetail_shoppinghelp = "active_te_goodsdetail_shoppinghelp";
		/**
		 * cancel_ok and cancel_not are non-final, while active_user_order_detail_cancel further
		 * down is final. All three share that prefix, so a startsWith test on it matches all
		 * three.
		 */
		public static String active_user_order_detail_cancel_ok = "active_user_order_detail_cancel_ok";
		public static String active_user_order_detail_cancel_not = "active_user_order_detail_cancel_not";
		public static String active_te_address_flickwindow = "active_te_address_flickwindow";
		public static final String active_accout_flickwindow_buy = "active_accout_flickwindow_buy";
		public static final String active_accout_flickwindow_loginorreg = "active_accout_flickwindow_loginorreg";
		public static final String active_addaddress_flickwindow_login = "active_addaddress_flickwindow_login";
		public static final String active_addaddress_vipuser = "active_addaddress_vipuser";
		/**
		 * Two parallel pairs follow, enforce_ and point_, each with an upgrade id and a notupgrade
		 * id. Since notupgrade ends in upgrade, a contains or endsWith test on upgrade would also
		 * catch the notupgrade ids.
		 */
		public static final String active_enforce_upgrade = "active_enforce_upgrade";
		public static final String active_enforce_notupgrade = "active_enforce_notupgrade";
		public static final String active_point_upgrade = "active_point_upgrade";
		public static final String active_point_notupgrade = "active_point_notupgrade";
		public static String active_te_detail_goodsoverage = "active_te_detail_goodsoverage";

		/**
		 * 许愿墙中推荐的特卖品牌，点击推荐品牌跳转到商品列表中
		 */
		public static final String active_collect_hotbrands = "active_collect_hotbrands";

		/**
		 * 许愿池中推欲望单品，点击欲望单品跳转到商品详情
		 */
		public static final String active_collect_hotgoods = "active_collect_hotgoods";

		/**
		 * 许愿墙中点击添加欲望
		 */
		public static final String active_collect_addgoods = "active_collect_addgoods";

		/**
		 * 激活优惠券
		 */
		public static final String active_coupons_activate = "active_coupons_activate";

		/**
		 * 预热列表页进入
		 */
		public static final String active_enter_preheat = "active_enter_preheat";

		/**
		 * 发现页点击特卖品牌
		 */
		public static final String active_home_retrieval_brand = "active_home_retrieval_brand";

		/**
		 * 首页切换仓库按钮点击
		 */
		public static final String active_home_changewebsite = "active_home_changewebsite";

		/**
		 * 首页切换仓库成功
		 */
		public static final String active_home_changewebsite_success = "active_home_changewebsite_success";

		/**
		 * Final, and the shortest of the three order-detail cancel ids. It is the exact prefix of
		 * the _ok and _not values, so it must be told apart from them with equals.
		 */
		public static final String active_user_order_detail_cancel = "active_user_order_detail_cancel";

		/**
		 * 个人中心订单Tab点击
		 */
		public static final String active_lux_usercenter_orderlist = "active_lux_usercenter_orderlist";
		/**
		 * Final, like the orderlist id above it. Every event id from active_lux_login to the end
		 * of this class is non-final instead.
		 */
		public static final String active_lux_usercenter_account = "active_lux_usercenter_account";

		/**
		 * 推送
		 */
		public static final String active_push_click = "active_push_click";
		/**
		 * 闪屏
		 */
		public static final String active_backstage_wake = "active_backstage_wake";

		/**
		 * 请求html入门返回按钮
		 */
		public static final String active_switching_back = "active_switching_back";

		//==========特卖====
		public static final String active_te_warehouse_locate = "active_te_warehouse_locate";
		//==========特卖====

		//============特卖========
		public static String active_te_mergeorder_commit = "active_te_mergeorder_commit";
		/**
		 * None of the ids between these marker comments is final, so each of them can be
		 * reassigned at run time.
		 */
		public static String active_te_paysuccess_markflickwindow_appstore = "active_te_paysuccess_markflickwindow_appstore";
		public static String active_te_home_advflickwindow_close = "active_te_home_advflickwindow_close";
		public static String active_te_advclick = "active_te_advclick";
		public static String active_te_paytype_back = "active_te_paytype_back";
		public static String active_te_choose_banktype = "active_te_choose_banktype";
		//============特卖========

		public static final String active_te_collect_brands_recommend = "active_te_collect_brands_recommend";
		/**
		 * Non-final, while the two brands_recommend ids around it are final. The difference
		 * affects only compile-time copying and reassignment, not the string itself.
		 */
		public static String active_te_collect_addcart = "active_te_collect_addcart";
		public static String active_te_collect_gobrandshop = "active_te_collect_gobrandshop";
		public static final String active_te_collect_brands_recommendclick = "active_te_collect_brands_recommendclick";
		/**
		 * 登陆
		 */
		public static String active_lux_login = "active_lux_login";

		/**
		 * 用户中心退出登陆
		 */
		public static String active_lux_usercenter_logout = "active_lux_usercenter_logout";

		/**
		 * 注册点击
		 */
		public static String active_lux_register_click = "active_lux_register_click";

		/**
		 * 首页点击消息
		 */
		public static String active_lux_home_message_click = "active_lux_home_message_click";

		/**
		 * 品牌馆点击消息
		 */
		public static String active_lux_brand_message_click = "active_lux_brand_message_click";

		/**
		 * Four tab-bar ids, one per tab: home, category, brand and user. Nothing here ties them to
		 * a tab position, so code picking one by index has to keep that mapping itself.
		 */
		public static String active_lux_tabbar_home = "active_lux_tabbar_home";
		public static String active_lux_tabbar_category = "active_lux_tabbar_category";
		public static String active_lux_tabbar_brand = "active_lux_tabbar_brand";
		public static String active_lux_tabbar_user = "active_lux_tabbar_user";

		public static String active_lux_main_recommend_click = "active_lux_main_recommend_click";
		public static String active_lux_operate_click = "active_lux_operate_click";
		public static String active_lux_banner_click = "active_lux_banner_click";
		public static String active_lux_home_category_click = "active_lux_home_category_click";
		public static String active_lux_home_brand_click = "active_lux_home_brand_click";
		public static String active_lux_home_brandmore_click = "active_lux_home_brandmore_click";
		/**
		 * follow and unfollow form a pair, mirrored by brandrec_follow and brandrec_unfollow
		 * below. The value for brand list actions contains brandlist, while the recommendation
		 * pair contains brandrec.
		 */
		public static String active_lux_brandlist_follow = "active_lux_brandlist_follow";
		public static String active_lux_brandlist_unfollow = "active_lux_brandlist_unfollow";
		public static String active_lux_brand_click = "active_lux_brand_click";
		public static String active_lux_brandrec_click = "active_lux_brandrec_click";
		/**
		 * brand_switch_click and brandrec_switch_click differ only in brand versus brandrec, and
		 * neither value is a prefix of the other.
		 */
		public static String active_lux_brand_switch_click = "active_lux_brand_switch_click";
		public static String active_lux_brandrec_switch_click = "active_lux_brandrec_switch_click";
		public static String active_lux_brandrec_follow = "active_lux_brandrec_follow";
		public static String active_lux_brandrec_unfollow = "active_lux_brandrec_unfollow";
		public static String active_lux_goods_collocation_click = "active_lux_goods_collocation_click";
		public static String active_lux_goodsclick = "active_lux_goodsclick";

		/**
		 * 商品列表品类切换
		 */
		public static String active_lux_goods_list_category = "active_lux_goods_list_category";
		public static String active_lux_goods_detail_addcart = "active_lux_goods_detail_addcart";
		public static String active_lux_goods_detail_trywear = "active_lux_goods_detail_trywear";
		public static String active_lux_goods_detail_map = "active_lux_goods_detail_map";
		/**
		 * onlinebuytab and tryweartab are the two cart tab ids. The tryweartab value is also the
		 * prefix of the deletegoods, cleargoods and commit ids below.
		 */
		public static String active_lux_cart_onlinebuytab = "active_lux_cart_onlinebuytab";
		public static String active_lux_cart_tryweartab = "active_lux_cart_tryweartab";

		/**
		 * 购物车
		 */
		public static String active_lux_cart_topay = "active_lux_cart_topay";
		public static String active_lux_cart_edit = "active_lux_cart_edit";

		/**
		 * 试穿删除
		 */
		public static String active_lux_cart_tryweartab_deletegoods = "active_lux_cart_tryweartab_deletegoods";

		/**
		 * 试穿清空
		 */
		public static String active_lux_cart_tryweartab_cleargoods = "active_lux_cart_tryweartab_cleargoods";
		/**
		 * With the tab id, there are four values beginning with active_lux_cart_tryweartab, so a
		 * startsWith test on that prefix matches all four.
		 */
		public static String active_lux_cart_tryweartab_commit = "active_lux_cart_tryweartab_commit";
		public static String active_lux_usercenter_address = "active_lux_usercenter_address";
		public static String active_lux_usercenter_set = "active_lux_usercenter_set";
		public static String active_lux_usercenter_more = "active_lux_usercenter_more";

		/**
		 * active_lux_usercenter_onlinebuytab is a prefix of the quitmoney, quitmoney_submit and
		 * pay values that follow. quitmoney is itself a prefix of quitmoney_submit, so exact
		 * equals is needed to tell them apart.
		 */
		public static String active_lux_usercenter_onlinebuytab = "active_lux_usercenter_onlinebuytab";
		public static String active_lux_usercenter_tryweartab = "active_lux_usercenter_tryweartab";
		public static String active_lux_usercenter_onlinebuytab_quitmoney = "active_lux_usercenter_onlinebuytab_quitmoney";
		public static String active_lux_usercenter_onlinebuytab_quitmoney_submit = "active_lux_usercenter_onlinebuytab_quitmoney_submit";
		public static String active_lux_usercenter_onlinebuytab_pay = "active_lux_usercenter_onlinebuytab_pay";
		public static String active_lux_usercenter_tryweartab_reservecancel = "active_lux_usercenter_tryweartab_reservecancel";
		/**
		 * The value contains upper-case GANT. String equals is case-sensitive, so a lower-case
		 * spelling of this id would not match.
		 */
		public static String active_lux_brand_message_GANTopen = "active_lux_brand_message_GANTopen";
		public static String active_lux_brand_message_navigate = "active_lux_brand_message_navigate";

		/**
		 * 品牌馆目录
		 */
		public static String active_lux_brand_message_directory = "active_lux_brand_message_directory";
		/**
		 * goodslist and store join directory, GANTopen and navigate under the prefix
		 * active_lux_brand_message_, giving five ids with that prefix.
		 */
		public static String active_lux_brand_message_goodslist = "active_lux_brand_message_goodslist";
		public static String active_lux_brand_message_store = "active_lux_brand_message_store";

		/**
		 * 品牌馆注册商品点击分享
		 */
		public static String active_lux_share = "active_lux_share";

		/**
		 * 品牌馆点击购物车
		 */
		public static String active_lux_cart = "active_lux_cart";
		/**
		 * active_lux_cart is a prefix of this value and of the other active_lux_cart_ values, so a
		 * startsWith test on it matches many ids.
		 */
		public static String active_lux_cart_commit = "active_lux_cart_commit";

		/**
		 * 商品详情图片点击
		 */
		public static String active_lux_show_picture_click = "active_lux_show_picture_click";

		/**
		 * 品牌收藏点击
		 */
		public static String active_lux_collect_click = "active_lux_collect_click";

		/**
		 * 品牌分享点击
		 */
		public static String active_lux_share_click = "active_lux_share_click";

		/**
		 * 选择性别点击
		 */
		public static String active_lux_select_gender_click = "active_lux_select_gender_click";

		/**
		 * 点击品类
		 */
		public static String active_lux_category_item_click = "active_lux_category_item_click";

		/**
		 * The goods_detail group also has the addcart, trywear, map, rec_click and topay ids. All
		 * six share the prefix active_lux_goods_detail_.
		 */
		public static String active_lux_goods_detail_store = "active_lux_goods_detail_store";
		public static String active_lux_guidepage_skip = "active_lux_guidepage_skip";
		/**
		 * refine_click and refine_brand share the prefix active_lux_category_refine_ with the
		 * default, time and price ids below.
		 */
		public static String active_lux_category_refine_click = "active_lux_category_refine_click";
		public static String active_lux_category_refine_brand = "active_lux_category_refine_brand";

		/**
		 * The goods_list default id ends in defalut, while the category one ends in default. One
		 * cannot be built from the other by swapping only the prefix.
		 */
		public static String active_lux_goods_list_refine_defalut = "active_lux_goods_list_refine_defalut";
		public static String active_lux_category_refine_default = "active_lux_category_refine_default";
		public static String active_lux_goods_list_refine_time = "active_lux_goods_list_refine_time";
		public static String active_lux_category_refine_time = "active_lux_category_refine_time";
		/**
		 * There are four price-sort ids: lowtohigh and hightolow, for goods_list and for category.
		 * Each direction and screen has its own value.
		 */
		public static String active_lux_goods_list_refine_price_lowtohigh = "active_lux_goods_list_refine_price_lowtohigh";
		public static String active_lux_goods_list_refine_price_hightolow = "active_lux_goods_list_refine_price_hightolow";
		public static String active_lux_category_refine_price_lowtohigh = "active_lux_category_refine_price_lowtohigh";
		public static String active_lux_category_refine_price_hightolow = "active_lux_category_refine_price_hightolow";
		/**
		 * rec_click and topay extend the active_lux_goods_detail_ group. Each is a separate exact
		 * value.
		 */
		public static String active_lux_goods_detail_rec_click = "active_lux_goods_detail_rec_click";
		public static String active_lux_goods_detail_topay = "active_lux_goods_detail_topay";

		/**
		 * 用户中心云币
		 */
		public static String active_lux_usercenter_points = "active_lux_usercenter_points";
		public static String active_lux_usercenter_help = "active_lux_usercenter_help";
		/**
		 * The stem here is paysucss, while the banner and back ids near the end use paysucs. The
		 * two groups do not share a common prefix beyond active_lux_paysuc.
		 */
		public static String active_lux_paysucss_points = "active_lux_paysucss_points";
		/**
		 * active_lux_usercenter_myvip is the prefix of the paytab and reservtab values that
		 * follow.
		 */
		public static String active_lux_usercenter_myvip = "active_lux_usercenter_myvip";
		public static String active_lux_usercenter_myvip_paytab = "active_lux_usercenter_myvip_paytab";
		public static String active_lux_usercenter_myvip_reservtab = "active_lux_usercenter_myvip_reservtab";

		public static String active_lux_usercenter_about = "active_lux_usercenter_about";
		public static String active_lux_home_research = "active_lux_home_research";

		/**
		 * 购物车删除、编辑
		 */
		public static String active_lux_cart_edit_clear = "active_lux_cart_edit_clear";

		/**
		 * 选中所有商品
		 */
		public static String active_lux_cart_chooseall = "active_lux_cart_chooseall";
		/**
		 * active_lux_cart_edit_chooseall contains edit, while active_lux_cart_chooseall above does
		 * not. They are separate ids even though both end in chooseall.
		 */
		public static String active_lux_cart_edit_chooseall = "active_lux_cart_edit_chooseall";
		public static String active_lux_cart_delete = "active_lux_cart_delete";

		/**
		 * 国家馆
		 */
		public static String active_lux_home_abroad = "active_lux_home_abroad";
		/**
		 * The order_list_shipping and order_detail_shipping values differ only in list versus
		 * detail.
		 */
		public static String active_lux_usercenter_order_list_shipping = "active_lux_usercenter_order_list_shipping";

		/**
		 * 用户中心订单详情
		 */
		public static String active_lux_usercenter_order_detail_shipping = "active_lux_usercenter_order_detail_shipping";
		public static String active_lux_paysucs_banner_click = "active_lux_paysucs_banner_click";

		/**
		 * The two back ids differ in backhome versus backpaylist, and both share the paysucs stem
		 * with the banner id above.
		 */
		public static String active_lux_paysucs_backhome_click = "active_lux_paysucs_backhome_click";
		public static String active_lux_paysucs_backpaylist_click = "active_lux_paysucs_backpaylist_click";

	}

	/**
	 * 页面id常量
	 */
	public static class page {

		/**
		 * Each page value starts with page_ and equals its field name, except page_today_favor
		 * below.
		 */
		public static final String page_function = "page_function";
		public static final String page_commodity_list = "page_commodity_list";
		public static final String page_commodity_detail = "page_commodity_detail";
		public static final String page_cart = "page_cart";
		public static final String page_channel = "page_channel";

		/**
		 * Five order-page ids follow: all, wait pay, wait receipt, withdrawal and detail.
		 * page_order_detail is also the prefix of page_order_detail_freight.
		 */
		public static final String page_all_order = "page_all_order";
		public static final String page_wait_pay_order = "page_wait_pay_order";
		public static final String page_wait_receipt_order = "page_wait_receipt_order";
		public static final String page_withdrawal_order = "page_withdrawal_order";
		public static final String page_order_detail = "page_order_detail";

		/**
		 * page_commodity_list is a prefix of this value, so page ids must also be compared with
		 * equals, not startsWith.
		 */
		public static final String page_commodity_list_order = "page_commodity_list_order";
		public static final String page_settleaccounts = "page_settleaccounts";
		public static final String page_receive_time = "page_receive_time";
		public static final String page_warehouse = "page_warehouse";
		public static final String page_cross_warehouse = "page_cross_warehouse";
		public static final String page_pay_type = "page_pay_type";
		public static final String page_favourable = "page_favourable";
		public static final String page_set = "page_set";
		public static final String page_payfail = "page_payfail";

		public static final String page_register = "page_register";
		public static final String page_order_address = "page_order_address";
		public static final String page_login = "page_login";
		public static final String page_paysuccess = "page_paysuccess";
		public static final String page_active_url_special = "page_active_url_special";
		public static final String page_order_detail_freight = "page_order_detail_freight";
		/**
		 * The value is page_tody_best_like, not the field name, so searching for the value will
		 * not find this field by its name.
		 */
		public static final String page_today_favor = "page_tody_best_like";
		public static final String page_pro_detail_image_text = "page_pro_detail_image_text";
		public static final String page_toiletry_commodity_detail = "page_toiletry_commodity_detail";
		/**
		 * This page id shares the stem te_home_advflickwindow with the event id
		 * active_te_home_advflickwindow_close. The two live in different nested classes and have
		 * different prefixes.
		 */
		public static final String page_te_home_advflickwindow = "page_te_home_advflickwindow";

		//特卖TE
		public static String page_te_collect_brands = "page_te_collect_brands";
		/**
		 * The two collect page ids are non-final, while page_te_collect further down is final.
		 * page_te_collect is the prefix of both their values.
		 */
		public static String page_te_collect_goods = "page_te_collect_goods";
		public static final String page_te_paysuccess_markflickwindow = "page_te_paysuccess_markflickwindow";
		public static final String page_te_question_detail = "page_te_question_detail";
		public static final String page_te_setpwd = "page_te_setpwd";
		public static final String page_te_vipservice = "page_te_vipservice";
		public static final String page_te_coupons = "page_te_coupons";
		public static final String page_user_center_wallet = "page_user_center_wallet";
		public static final String page_user_center_message = "page_user_center_message";
		public static final String page_about_jalsalia = "page_about_jalsalia";
		public static final String page_user_center = "page_user_center";
		public static final String page_te_addaddress = "page_te_addaddress";
		public static final String page_te_detail_preheat = "page_te_detail_preheat";
		public static final String page_te_list_preheat = "page_te_list_preheat";
		public static final String page_te_newuser_directions = "page_te_newuser_directions";
		/**
		 * Non-final, like the collect ids above, so its value can be reassigned while the app is
		 * running.
		 */
		public static String page_te_secondary_paytype = "page_te_secondary_paytype";
		public static final String page_te_collect = "page_te_collect";

		/**
		 * Exactly three numbered ad page ids exist. Code choosing one by number must keep it
		 * within 1 to 3, because no fourth field exists.
		 */
		public static String page_lux_adv1 = "page_lux_adv1";
		public static String page_lux_adv2 = "page_lux_adv2";
		public static String page_lux_adv3 = "page_lux_adv3";

		/**
		 * 消息详情页
		 */
		public static String page_lux_image_message = "page_lux_image_message";

		/**
		 * 品牌馆视频页
		 */
		public static String page_lux_brand_video = "page_lux_brand_video";

		/**
		 * 商品列表
		 */
		public static String page_lux_goods_list = "page_lux_goods_list";

		public static String page_lux_goods_detail = "page_lux_goods_detail";

		/**
		 * login
		 */
		public static String page_lux_login = "page_lux_login";

		/**
		 * cart
		 */
		public static String page_lux_cart = "page_lux_cart";

		public static String page_lux_paysuccess = "page_lux_paysuccess";

		public static String page_lux_order_detail = "page_lux_order_detail";

		/**
		 * Contains page_lux_cart and coupon_active, and page_lux_coupon_active below is a separate
		 * id. page_lux_cart is a prefix of this value.
		 */
		public static String page_lux_cart_coupon_active = "page_lux_cart_coupon_active";

		public static String page_lux_guide = "page_lux_guide";

		/**
		 * The page stem is onlineby, while the related event ids use onlinebuytab. The page value
		 * cannot be derived from the event values by trimming.
		 */
		public static String page_lux_onlineby = "page_lux_onlineby";

		/**
		 * 试穿页
		 */
		public static String page_lux_trywear = "page_lux_trywear";

		/**
		 * 选择性别
		 */
		public static String page_lux_select_gender = "page_lux_select_gender";

		/**
		 * 首页
		 */
		public static String page_lux_home = "page_lux_home";

		/**
		 * 用户优惠券
		 */
		public static String page_lux_user_coupon = "page_lux_user_coupon";

		/**
		 * 优惠券激活
		 */
		public static String page_lux_coupon_active = "page_lux_coupon_active";

		/**
		 * 专场品牌列表
		 */
		public static String page_lux_special_list = "page_lux_special_list";

		/**
		 * 商品品类列表
		 */
		public static String page_lux_goods_category = "page_lux_goods_category";

		/**
		 * 品牌馆列表
		 */
		public static String page_lux_brand_list = "page_lux_brand_list";

		/**
		 * 品牌馆详情
		 */
		public static String page_lux_brand_list_detail = "page_lux_brand_list_detail";

		/**
		 * 消息盒子详情
		 */
		public static String page_lux_message_detail = "page_lux_message_detail";
		/**
		 * page_lux_tryorder_detail and page_lux_order_detail differ by the word try. Neither is a
		 * prefix of the other.
		 */
		public static String page_lux_tryorder_detail = "page_lux_tryorder_detail";

		/**
		 * 个人中心
		 */
		public static String page_lux_user_center = "page_lux_user_center";
		/**
		 * Both page_lux_user_register and page_lux_user_center start with page_lux_user_, as does
		 * page_lux_user_coupon.
		 */
		public static String page_lux_user_register = "page_lux_user_register";

		/**
		 * 消息盒子
		 */
		public static String page_lux_message_list = "page_lux_message_list";

		/**
		 * 附近商店
		 */
		public static String page_lux_store_list = "page_lux_store_list";

		/**
		 * 商品列表品类列表
		 */
		public static String page_lux_goods_list_category = "page_lux_goods_list_category";

		/**
		 * 品牌收藏
		 */
		public static String page_lux_collection = "page_lux_collection";

		/**
		 * 订单提交
		 */
		public static String page_lux_payorder = "page_lux_payorder";
	}

	/**
	 * 扩展功能常量
	 */
	public static class vars {

		/**
		 * These are variable keys, not event or page ids. Each value equals its field name and has
		 * no active_ or page_ prefix.
		 */
		public static final String share_obj = "share_obj";
		public static final String mark_detail = "mark_detail";
		/**
		 * Final like every field in this class. Its value is therefore copied into callers at
		 * compile time.
		 */
		public static final String sku_tips_index = "sku_tips_index";
		/**
		 * 忽略广告
		 */
		public static final String ignore_adv = "ignore_adv";

		/**
		 * toiletry
		 */
		public static final String not_special = "not_special";
	}

	/**
	 * 来源参数
	 */
	public static class scene {
		/**
		 * 详情进入
		 */
		public static final String detail_toSource = "detail_toSource";
		/**
		 * Both final and equal to their names. detail_toSource and parent_toDetail use mixed case,
		 * so only equals with that exact case matches them.
		 */
		public static final String parent_toDetail = "parent_toDetail";
		public static final String topic_special = "topic_special";
		public static final String pay_address = "pay_address";
		/**
		 * The value is the bare word channel. It is not the same string as page_channel in the
		 * page class, because that one carries the page_ prefix.
		 */
		public static final String channel = "channel";
	}

}
