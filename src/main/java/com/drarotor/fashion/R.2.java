package com.drarotor.fashion;

public final class R {

    public static final class string {

        public static final int brands_new_detail_txt = 0x7f0d005b;

        public static final int brands_new_txt = 0x7f0d005c;

        public static final int brands_sale_txt = 0x7f0d005d;

        public static final int bt_clear = 0x7f0d005e;

        public static final int bulletin_title = 0x7f0d005f;

        public static final int button_cancel = 0x7f0d0060;

        public static final int button_comfirm = 0x7f0d0061;

        public static final int buy_help = 0x7f0d0062;

        public static final int buy_now = 0x7f0d0063;

        public static final int buy_online = 0x7f0d0064;

        public static final int buyer_address_title = 0x7f0d0065;

        public static final int buyer_name_title = 0x7f0d0066;

        public static final int buyer_phone_title = 0x7f0d0067;

        public static final int buyer_time_title = 0x7f0d0068;

        public static final int call_service_phone_alert = 0x7f0d0069;

        public static final int cancel = 0x7f0d006a;

        public static final int cancel_alert_txt = 0x7f0d006b;

        public static final int cant_user_coupon = 0x7f0d006c;

        public static final int carriage_free = 0x7f0d006d;

        public static final int cart_active_free_fee = 0x7f0d006e;

        public static final int cart_active_gift_cancel = 0x7f0d006f;

        public static final int cart_active_gift_discount = 0x7f0d0070;

        public static final int cart_active_gift_label = 0x7f0d0071;

        public static final int cart_active_gift_modify = 0x7f0d0072;

        public static final int cart_active_gift_use_explanation = 0x7f0d0073;

        public static final int cart_active_giftactive_label = 0x7f0d0074;

        public static final int cart_active_pms_curused_label = 0x7f0d0075;

        public static final int cart_active_pms_label = 0x7f0d0076;

        public static final int cart_active_remaining_fee = 0x7f0d0077;

        public static final int cart_captcha_addtocart_err = 0x7f0d0078;

        public static final int cart_captcha_addtocart_label = 0x7f0d0079;

        public static final int cart_captcha_addtocart_tip_cancel = 0x7f0d007a;

        public static final int cart_captcha_addtocart_tip_noinput = 0x7f0d007b;

        public static final int cart_captcha_input_hint = 0x7f0d007c;

        public static final int cart_captcha_tip = 0x7f0d007d;

        public static final int cart_confirm_delete = 0x7f0d007e;

        public static final int cart_empty = 0x7f0d007f;

        public static final int cart_empty_goto_home = 0x7f0d0080;

        public static final int cart_empty_prompt = 0x7f0d0081;

        public static final int cart_goto_checkout_label = 0x7f0d0082;

        public static final int cart_history_confirm_delete = 0x7f0d0083;

        public static final int cart_history_rebuy_label = 0x7f0d0084;

        public static final int cart_history_sction_label = 0x7f0d0085;

        public static final int cart_history_sellover_label = 0x7f0d0086;

        public static final int cart_idcard_verify_detail_tip_confirm = 0x7f0d0087;

        public static final int cart_idcard_verify_detail_tip_content = 0x7f0d0088;

        public static final int cart_idcard_verify_detail_tip_title = 0x7f0d0089;

        public static final int cart_idcard_verify_tip = 0x7f0d008a;

        public static final int cart_is_empty = 0x7f0d008b;

        public static final int cart_money = 0x7f0d008c;

        public static final int cart_money_minus = 0x7f0d008d;

        public static final int cart_pms_coupon_label = 0x7f0d008e;

        public static final int cart_pms_type_coupon = 0x7f0d008f;

        public static final int cart_pms_type_giftcard = 0x7f0d0090;

        public static final int cart_pms_usable_num_label = 0x7f0d0091;

        public static final int cart_should_login_label = 0x7f0d0092;

        public static final int cart_submit_delete = 0x7f0d0093;

        public static final int cart_submit_delete_cancle = 0x7f0d0094;

        public static final int cart_submit_delete_history = 0x7f0d0095;

        public static final int cart_submit_delete_history_cancle = 0x7f0d0096;

        public static final int cart_supplier_from_others = 0x7f0d0097;

        public static final int cart_supplier_from_others_pay_fee = 0x7f0d0098;

        public static final int cart_supplier_from_vip = 0x7f0d0099;

        public static final int cart_supplier_pms_formula = 0x7f0d009a;

        public static final int cart_tip_below_buymin = 0x7f0d009b;

        public static final int cart_tip_delete_failed = 0x7f0d009c;

        public static final int cart_tip_giftcard_below_min = 0x7f0d009d;

        public static final int cart_tip_over_buymax = 0x7f0d009e;

        public static final int cart_user_login = 0x7f0d009f;

        public static final int change_bank = 0x7f0d00a0;

        public static final int check_new_version = 0x7f0d00a1;

        public static final int checkout_address_add_label = 0x7f0d00a2;

        public static final int checkout_address_colmore_label = 0x7f0d00a3;

        public static final int checkout_address_expmore_label = 0x7f0d00a4;

        public static final int checkout_address_item_edit_label = 0x7f0d00a5;

        public static final int checkout_address_item_edit_withidverify_label = 0x7f0d00a6;

        public static final int checkout_address_item_idverify_label = 0x7f0d00a7;

        public static final int checkout_address_label = 0x7f0d00a8;

        public static final int checkout_address_none_label = 0x7f0d00a9;

        public static final int checkout_address_operr_add = 0x7f0d00aa;

        public static final int checkout_address_operr_add_overrange = 0x7f0d00ab;

        public static final int checkout_address_operr_area = 0x7f0d00ac;

        public static final int checkout_address_operr_arealevel = 0x7f0d00ad;

        public static final int checkout_address_operr_delete = 0x7f0d00ae;

        public static final int checkout_address_operr_update = 0x7f0d00af;

        public static final int checkout_bill_label = 0x7f0d00b0;

        public static final int checkout_bill_sub_label = 0x7f0d00b1;

        public static final int checkout_bill_title_hint = 0x7f0d00b2;

        public static final int checkout_bill_title_label = 0x7f0d00b3;

        public static final int checkout_bill_title_nobill_hint = 0x7f0d00b4;

        public static final int checkout_bill_type_com_label = 0x7f0d00b5;

        public static final int checkout_bill_type_person_label = 0x7f0d00b6;

        public static final int checkout_goto_pay_label = 0x7f0d00b7;

        public static final int checkout_idcard_verify_detail_tip_confirm = 0x7f0d00b8;

        public static final int checkout_idcard_verify_detail_tip_content = 0x7f0d00b9;

        public static final int checkout_idcard_verify_detail_tip_title = 0x7f0d00ba;

        public static final int checkout_idcard_verify_dialog_cancel = 0x7f0d00bb;

        public static final int checkout_idcard_verify_dialog_idcard_hint = 0x7f0d00bc;

        public static final int checkout_idcard_verify_dialog_name_hint = 0x7f0d00bd;

        public static final int checkout_idcard_verify_dialog_ok = 0x7f0d00be;

        public static final int checkout_idcard_verify_dialog_result_success = 0x7f0d00bf;

        public static final int checkout_idcard_verify_dialog_tip_name_errchar = 0x7f0d00c0;

        public static final int checkout_idcard_verify_dialog_tip_name_over_length = 0x7f0d00c1;

        public static final int checkout_idcard_verify_dialog_tip_no_name = 0x7f0d00c2;

        public static final int checkout_idcard_verify_dialog_title = 0x7f0d00c3;

        public static final int checkout_idcard_verify_dialog_top_tip = 0x7f0d00c4;

        public static final int checkout_idcard_verify_idcard_input_digits = 0x7f0d00c5;

        public static final int checkout_idcard_verify_tip = 0x7f0d00c6;

        public static final int checkout_money_activefav_total_label = 0x7f0d00c7;

        public static final int checkout_money_coupon_total_label = 0x7f0d00c8;

        public static final int checkout_money_detail_label = 0x7f0d00c9;

        public static final int checkout_money_product_total_label = 0x7f0d00ca;

        public static final int checkout_nobill_label = 0x7f0d00cb;

        public static final int checkout_nobill_reason_tip = 0x7f0d00cc;

        public static final int checkout_nobill_why_label = 0x7f0d00cd;

        public static final int checkout_pay_limit_hint = 0x7f0d00ce;

        public static final int checkout_pay_limit_url = 0x7f0d00cf;

        public static final int checkout_pay_type_label = 0x7f0d00d0;

        public static final int checkout_pay_type_select_hint = 0x7f0d00d1;

        public static final int checkout_pms_coupon_section_label = 0x7f0d00d2;

        public static final int checkout_tip_address_unbind_idcard = 0x7f0d00d3;

        public static final int checkout_tip_no_address = 0x7f0d00d4;

        public static final int checkout_tip_no_bankcard = 0x7f0d00d5;

        public static final int checkout_tip_no_bill_title = 0x7f0d00d6;

        public static final int checkout_tip_no_bill_type = 0x7f0d00d7;

        public static final int checkout_tip_no_paytype = 0x7f0d00d8;

        public static final int checkout_title = 0x7f0d00d9;

        public static final int choice_address = 0x7f0d00da;

        public static final int choice_address_new = 0x7f0d00db;

        public static final int city_number = 0x7f0d00dc;

        public static final int classify = 0x7f0d00dd;

        public static final int clear_cache = 0x7f0d00de;

        public static final int clear_cache_notify = 0x7f0d00df;

        public static final int clear_cache_success = 0x7f0d00e0;

        public static final int collect_error = 0x7f0d00e1;

        public static final int collect_success = 0x7f0d00e2;

        public static final int color_txt = 0x7f0d00e3;

        public static final int commit_error = 0x7f0d00e4;

        public static final int commit_sucess = 0x7f0d00e5;

        public static final int commit_txt = 0x7f0d00e6;

        public static final int commodity_info = 0x7f0d00e7;

        public static final int commodity_size_reference = 0x7f0d00e8;

        public static final int commom_error_no_result = 0x7f0d00e9;

        public static final int commom_list_loading_error = 0x7f0d00ea;

        public static final int commom_list_loading_retry = 0x7f0d00eb;

        public static final int confirm_delete_tips = 0x7f0d00ec;

        public static final int contain_illegal_str = 0x7f0d00ed;

        public static final int coupon_direct_send_prompt = 0x7f0d00ee;

        public static final int coupon_disabled_prompt = 0x7f0d00ef;

        public static final int coupon_expired_txt = 0x7f0d00f0;

        public static final int defalt_address_set = 0x7f0d00f1;

        public static final int defalt_address_set_do = 0x7f0d00f2;

        public static final int del_falture = 0x7f0d00f3;

        public static final int del_sucess = 0x7f0d00f4;

        public static final int delete = 0x7f0d00f5;

        public static final int delete_cancel = 0x7f0d00f6;

        public static final int dialog_cancel_msg = 0x7f0d00f7;

        public static final int dialog_msg_1 = 0x7f0d00f8;

        public static final int dialog_msg_2 = 0x7f0d00f9;

        public static final int dialog_msg_3 = 0x7f0d00fa;

        public static final int dialog_msg_4 = 0x7f0d00fb;

        public static final int dialog_msg_5 = 0x7f0d00fc;

        public static final int dialog_msg_6 = 0x7f0d00fd;

        public static final int dialog_ok_msg = 0x7f0d00fe;

        public static final int dialog_push_switch_alert = 0x7f0d00ff;

        public static final int dialog_title = 0x7f0d0100;

        public static final int district = 0x7f0d0101;

        public static final int district_detail = 0x7f0d0102;

        public static final int district_detail_hine = 0x7f0d0103;

        public static final int district_hine = 0x7f0d0104;

        public static final int done = 0x7f0d0105;

        public static final int edit = 0x7f0d0106;

        public static final int empty_b2c_order_txt = 0x7f0d0107;

        public static final int empty_shoppingbag = 0x7f0d0108;

        public static final int errcode_cancel = 0x7f0d0109;

        public static final int errcode_deny = 0x7f0d010a;

        public static final int errcode_success = 0x7f0d010b;

        public static final int errcode_unknown = 0x7f0d010c;

        public static final int error_connection = 0x7f0d010d;

        public static final int error_network = 0x7f0d010e;

        public static final int error_parse_data = 0x7f0d010f;

        public static final int error_url = 0x7f0d0110;

        public static final int fail_content_1 = 0x7f0d0111;

        public static final int fail_content_1_1 = 0x7f0d0112;

        public static final int fail_content_1_2 = 0x7f0d0113;

        public static final int fail_content_1_3 = 0x7f0d0114;

        public static final int fail_content_2 = 0x7f0d0115;

        public static final int fail_title_1 = 0x7f0d0116;

        public static final int falture_info = 0x7f0d0117;

        public static final int fast_buy_error = 0x7f0d0118;

        public static final int feedback = 0x7f0d0119;

        public static final int feedback_content_alert = 0x7f0d011a;

        public static final int feedback_hint = 0x7f0d011b;

        public static final int filter_all_brands = 0x7f0d011c;

        public static final int filter_all_categories = 0x7f0d011d;

        public static final int filter_name = 0x7f0d011e;

        public static final int filter_sort_default = 0x7f0d011f;

        public static final int filter_sort_name = 0x7f0d0120;

        public static final int filter_sort_price = 0x7f0d0121;

        public static final int filter_sort_publish_time = 0x7f0d0122;

        public static final int fitting_in_store = 0x7f0d0123;

        public static final int get_access_token_fail = 0x7f0d0124;

        public static final int get_access_token_succ = 0x7f0d0125;

        public static final int get_bag = 0x7f0d0126;

        public static final int get_coupon_tip_txt = 0x7f0d0127;

        public static final int get_data_failed = 0x7f0d0128;

        public static final int get_integral = 0x7f0d0129;

        public static final int get_prepayid_fail = 0x7f0d012a;

        public static final int get_prepayid_succ = 0x7f0d012b;

        public static final int get_verify_code_txt = 0x7f0d012c;

        public static final int getting_access_token = 0x7f0d012d;

        public static final int getting_order_pay_info = 0x7f0d012e;

        public static final int getting_prepayid = 0x7f0d012f;

        public static final int gift_have_none = 0x7f0d0130;

        public static final int goods_address_default_txt = 0x7f0d0131;

        public static final int goods_address_empty = 0x7f0d0132;

        public static final int goods_address_title = 0x7f0d0133;

        public static final int goto_brand_home = 0x7f0d0134;

        public static final int graphic_description = 0x7f0d0135;

        public static final int guide_dismiss_txt = 0x7f0d0136;

        public static final int hello_blank_fragment = 0x7f0d0137;

        public static final int hello_world = 0x7f0d0138;

        public static final int hint_exit = 0x7f0d0139;

        public static final int home_infoline_title = 0x7f0d013a;

        public static final int home_oversea_title = 0x7f0d013b;

        public static final int host_brands = 0x7f0d013c;

        public static final int image_desc = 0x7f0d013d;

        public static final int imagebutton = 0x7f0d013e;

        public static final int input_coupon_code_txt = 0x7f0d013f;

        public static final int invite_code_txt = 0x7f0d0140;

        public static final int invoice_msg = 0x7f0d0141;

        public static final int invoice_oversea_alert_txt = 0x7f0d0142;

        public static final int invoice_title = 0x7f0d0143;

        public static final int know = 0x7f0d0144;

        public static final int lable_ok = 0x7f0d0145;

        public static final int lable_wallet_setting_notpwd = 0x7f0d0146;

        public static final int leave_your_infor = 0x7f0d0147;

        public static final int load_failed_commodity_detail = 0x7f0d0148;

        public static final int load_video_3g = 0x7f0d0149;

        public static final int loading_text = 0x7f0d014a;

        public static final int login_alert_txt = 0x7f0d014b;

        public static final int login_invite_code = 0x7f0d014c;

        public static final int login_out = 0x7f0d014d;

        public static final int login_out_confirm = 0x7f0d014e;

        public static final int login_txt = 0x7f0d014f;

        public static final int login_username = 0x7f0d0150;

        public static final int login_userpass = 0x7f0d0151;

        public static final int logistics_com = 0x7f0d0152;

        public static final int logistics_num = 0x7f0d0153;

        public static final int logistics_phone = 0x7f0d0154;

        public static final int logistics_title = 0x7f0d0155;

        public static final int look_map = 0x7f0d0156;

        public static final int look_vip_price = 0x7f0d0157;

        public static final int losed_cart_name = 0x7f0d0158;

        public static final int losed_commodities_changed = 0x7f0d0159;

        public static final int losed_commodity_info = 0x7f0d015a;

        public static final int modify_address = 0x7f0d015b;

        public static final int modify_sucess = 0x7f0d015c;

        public static final int modify_txt = 0x7f0d015d;

        public static final int my_b2c_order_txt = 0x7f0d015e;

        public static final int my_coupon_txt = 0x7f0d015f;

        public static final int my_o2o_order_txt = 0x7f0d0160;

        public static final int my_payment_txt = 0x7f0d0161;

        public static final int my_special_rights = 0x7f0d0162;

        public static final int name_frist = 0x7f0d0163;

        public static final int nationwide = 0x7f0d0164;

        public static final int network_error = 0x7f0d0165;

        public static final int network_error_prompt = 0x7f0d0166;

        public static final int new_address = 0x7f0d0167;

        public static final int new_clear_cache_notify = 0x7f0d0168;

        public static final int new_pay_txt = 0x7f0d0169;

        public static final int new_personal_order_list = 0x7f0d016a;

        public static final int next = 0x7f0d016b;

        public static final int no_collection = 0x7f0d016c;

        public static final int no_commodity = 0x7f0d016d;

        public static final int no_coupon_txt = 0x7f0d016e;

        public static final int no_email_alert = 0x7f0d016f;

        public static final int no_recommend = 0x7f0d0170;

        public static final int no_seven_return = 0x7f0d0171;

        public static final int no_store = 0x7f0d0172;

        public static final int not_detected_new_version = 0x7f0d0173;

        public static final int o2o_hint_default = 0x7f0d0174;

        public static final int ok = 0x7f0d0175;

        public static final int ok_txt = 0x7f0d0176;

        public static final int open_gps_notify = 0x7f0d0177;

        public static final int order_addtime = 0x7f0d0178;

        public static final int order_alert_txt = 0x7f0d0179;

        public static final int order_all_empty = 0x7f0d017a;

        public static final int order_all_title = 0x7f0d017b;

        public static final int order_cancel = 0x7f0d017c;

        public static final int order_cancel_failed = 0x7f0d017d;

        public static final int order_cancel_order = 0x7f0d017e;

        public static final int order_cancel_order_confirm = 0x7f0d017f;

        public static final int order_cancel_order_conform_context = 0x7f0d0180;

        public static final int order_cancel_order_conform_no = 0x7f0d0181;

        public static final int order_cancel_order_conform_yes = 0x7f0d0182;

        public static final int order_cancel_order_dialog_context = 0x7f0d0183;

        public static final int order_cancel_order_dialog_no = 0x7f0d0184;

        public static final int order_cancel_order_dialog_yes = 0x7f0d0185;

        public static final int order_cancel_paid_dialog_title = 0x7f0d0186;

        public static final int order_cancel_paidorder_returntopurse_dialog_context = 0x7f0d0187;

        public static final int order_cancel_paidorder_unusepurse_dialog_context = 0x7f0d0188;

        public static final int order_cancel_paidorder_usepurse_dialog_context = 0x7f0d0189;

        public static final int order_cancel_unreceiveorder_dialog_context = 0x7f0d018a;

        public static final int order_choose_pay_no_bankcard = 0x7f0d018b;

        public static final int order_choose_pay_toast = 0x7f0d018c;

        public static final int order_commit_title = 0x7f0d018d;

        public static final int order_continue_pay = 0x7f0d018e;

        public static final int order_create_failed = 0x7f0d018f;

        public static final int order_create_tip_warehouse_error = 0x7f0d0190;

        public static final int order_create_tip_warehouse_error_op_change_address = 0x7f0d0191;

        public static final int order_create_tip_warehouse_error_op_change_warehouse = 0x7f0d0192;

        public static final int order_detail_failed = 0x7f0d0193;

        public static final int order_detail_title = 0x7f0d0194;

        public static final int order_detail_txt = 0x7f0d0195;

        public static final int order_direct_send_failed = 0x7f0d0196;

        public static final int order_edit_payment_failed = 0x7f0d0197;

        public static final int order_error = 0x7f0d0198;

        public static final int order_info_text = 0x7f0d0199;

        public static final int order_info_txt = 0x7f0d019a;

        public static final int order_invoice_title = 0x7f0d019b;

        public static final int order_merge_title = 0x7f0d019c;

        public static final int order_pay_cancel_common_msg = 0x7f0d019d;

        public static final int order_pay_failed_common_msg = 0x7f0d019e;

        public static final int order_pay_failed_title = 0x7f0d019f;

        public static final int order_pay_success_common_msg = 0x7f0d01a0;

        public static final int order_pay_usepurse_typename = 0x7f0d01a1;

        public static final int order_paytype = 0x7f0d01a2;

        public static final int order_price = 0x7f0d01a3;

        public static final int order_price_title = 0x7f0d01a4;

        public static final int order_product_success_toast = 0x7f0d01a5;

        public static final int order_productlist_product_brand = 0x7f0d01a6;

        public static final int order_productlist_product_name = 0x7f0d01a7;

        public static final int order_rebuy = 0x7f0d01a8;

        public static final int order_rebuy_buy_now = 0x7f0d01a9;

        public static final int order_rebuy_goto_cart = 0x7f0d01aa;

        public static final int order_rebuy_tip_timeover = 0x7f0d01ab;

        public static final int order_receive_title = 0x7f0d01ac;

        public static final int order_request_fail = 0x7f0d01ad;

        public static final int order_request_success = 0x7f0d01ae;

        public static final int order_return = 0x7f0d01af;

        public static final int order_return_order = 0x7f0d01b0;

        public static final int order_return_title = 0x7f0d01b1;

        public static final int order_sendtime = 0x7f0d01b2;

        public static final int order_sn = 0x7f0d01b3;

        public static final int order_status_name_cancel = 0x7f0d01b4;

        public static final int order_status_packed = 0x7f0d01b5;

        public static final int order_status_pickup = 0x7f0d01b6;

        public static final int order_status_ship = 0x7f0d01b7;

        public static final int order_status_sign = 0x7f0d01b8;

        public static final int order_status_title = 0x7f0d01b9;

        public static final int order_status_verify = 0x7f0d01ba;

        public static final int order_success = 0x7f0d01bb;

        public static final int order_unpaid_empty = 0x7f0d01bc;

        public static final int order_unreceive_empty = 0x7f0d01bd;

        public static final int order_wallet_pay_label = 0x7f0d01be;

        public static final int order_wallet_pay_typename = 0x7f0d01bf;

        public static final int other_account_login = 0x7f0d01c0;

        public static final int other_reason_edit_txt = 0x7f0d01c1;

        public static final int other_reason_title_txt = 0x7f0d01c2;

        public static final int oversea_authentic = 0x7f0d01c3;

        public static final int oversea_delivery = 0x7f0d01c4;

        public static final int oversea_invoice_alert_txt = 0x7f0d01c5;

        public static final int oversea_pay_alert_txt = 0x7f0d01c6;

        public static final int oversea_refund = 0x7f0d01c7;

        public static final int oversea_sale = 0x7f0d01c8;

        public static final int oversea_tag_txt = 0x7f0d01c9;

        public static final int oversea_verify_txt = 0x7f0d01ca;

        public static final int password_hint = 0x7f0d01cb;

        public static final int pay_ali_pay_bind_phone_success = 0x7f0d01cc;

        public static final int pay_ali_pay_cancel_toast = 0x7f0d01cd;

        public static final int pay_ali_pay_choose_fail = 0x7f0d01ce;

        public static final int pay_ali_pay_dialog_context = 0x7f0d01cf;

        public static final int pay_ali_pay_fail_toast = 0x7f0d01d0;

        public static final int pay_ali_pay_invalidate_pwd_toast = 0x7f0d01d1;

        public static final int pay_ali_pay_no_find_zhifubao = 0x7f0d01d2;

        public static final int pay_ali_pay_sdk_change_pwd_success_toast = 0x7f0d01d3;

        public static final int pay_ali_pay_sdk_pwd_exit_tip = 0x7f0d01d4;

        public static final int pay_ali_pay_sdk_pwd_left_tip = 0x7f0d01d5;

        public static final int pay_ali_pay_sdk_title_change_pwd = 0x7f0d01d6;

        public static final int pay_ali_pay_sdk_title_set_pwd = 0x7f0d01d7;

        public static final int pay_ali_pay_send_success_toast = 0x7f0d01d8;

        public static final int pay_ali_pay_sign_error = 0x7f0d01d9;

        public static final int pay_ali_pay_success_toast = 0x7f0d01da;

        public static final int pay_ali_pay_validate_pwd_toast = 0x7f0d01db;

        public static final int pay_ali_pay_verify_code_send_success_toast = 0x7f0d01dc;

        public static final int pay_ali_result_account_error = 0x7f0d01dd;

        public static final int pay_ali_result_account_unbind = 0x7f0d01de;

        public static final int pay_ali_result_bind_error = 0x7f0d01df;

        public static final int pay_ali_result_cancel_pay = 0x7f0d01e0;

        public static final int pay_ali_result_format_error = 0x7f0d01e1;

        public static final int pay_ali_result_network_err = 0x7f0d01e2;

        public static final int pay_ali_result_parse_error = 0x7f0d01e3;

        public static final int pay_ali_result_pay_fail = 0x7f0d01e4;

        public static final int pay_ali_result_rebind = 0x7f0d01e5;

        public static final int pay_ali_result_success = 0x7f0d01e6;

        public static final int pay_ali_result_sysexception = 0x7f0d01e7;

        public static final int pay_ali_result_system_updating = 0x7f0d01e8;

        public static final int pay_ali_result_web_pay_fail = 0x7f0d01e9;

        public static final int pay_alipay_client_unexist_label = 0x7f0d01ea;

        public static final int pay_aliy = 0x7f0d01eb;

        public static final int pay_bank = 0x7f0d01ec;

        public static final int pay_bank_pay_fail_msg = 0x7f0d01ed;

        public static final int pay_info_txt = 0x7f0d01ee;

        public static final int pay_main = 0x7f0d01ef;

        public static final int pay_net_exception = 0x7f0d01f0;

        public static final int pay_net_serialion_exception = 0x7f0d01f1;

        public static final int pay_net_unknown_error = 0x7f0d01f2;

        public static final int pay_pay_fail_common_msg = 0x7f0d01f3;
    }
}
