package com.jalsalia.sdk;

// Resource identifier constants for colors, attributes, arrays and animations.
public final class R {
    public static final class array {

        public static final int address_spec_cities=0x7f080000;
        public static final int address_transportday_hinttexts=0x7f080001;
        public static final int address_transportday_types=0x7f080002;
    }
    public static final class attr {

        /** 背景图片
        */
        public static final int bgDrawable=0x7f0100a7;
        /** 按钮背景
         */
        public static final int btnBg=0x7f010095;
        /** 按钮验证码颜色（倒计时颜色）
         */
        public static final int btnCountColor=0x7f010092;
        /** 按钮禁用（非点击状态）文本颜色
         */
        public static final int btnDisableEnableTxtColor=0x7f01004b;
        /** 按钮（点击可用状态）文本颜色
         */
        public static final int btnEnableTxtColor=0x7f01004a;
        /** 按钮验证码请求中颜色
         */
        public static final int btnRequestColor=0x7f010093;
        /** 按钮验证码请求中文案
         */
        public static final int btnRequestText=0x7f010094;
        /** 按钮文本
         */
        public static final int btnTxt=0x7f010049;
        /** 按钮文本大小
         */
        public static final int btnTxtSize=0x7f01004c;
        /** 是否需要校验
         */
        public static final int checkValidate=0x7f01005b;
        /** 提示图标
         */
        public static final int hintIcon=0x7f010018;
        /** 提示文案
         */
        public static final int hintTitle=0x7f010017;
        /** 输入框提示文字颜色
         */
        public static final int inputHintColor=0x7f010090;
        /** 输入框提示文字
         */
        public static final int inputHintText=0x7f010091;
        /** 输入框内边距
         */
        public static final int inputPadding=0x7f01008c;
        /** 输入框文字大小
         */
        public static final int inputTextSize=0x7f01008d;
        /** 文本内边距
         */
        public static final int inputTextPadding=0x7f01008e;
        /** 文本颜色
         */
        public static final int inputTextColor=0x7f01008f;
        /** 左侧图标
         */
        public static final int leftIcon=0x7f010001;
        /** 左侧图标对齐方式
         */
        public static final int leftIconAlign=0x7f010002;
        /** 左侧图标大小
         */
        public static final int leftIconSize=0x7f010003;
        /** 左侧文本
         */
        public static final int leftLabel=0x7f010004;
        /** 左侧文本颜色
         */
        public static final int leftTextColor=0x7f010005;
        /** 左侧文本大小
         */
        public static final int leftTextSize=0x7f010006;
        /** 页面索引文案
         */
        public static final int pageIndexTxt=0x7f01004e;
        /** 页面索引文本颜色
         */
        public static final int pageIndexTxtColor=0x7f01004d;
        /** 输入框提示
         */
        public static final int passwordHint=0x7f010058;
        /** 密码最大长度
         */
        public static final int passwordMaxLength=0x7f010059;
        /** 密码最小长度
         */
        public static final int passwordMinLength=0x7f01005a;
        /** 控件框背景色
         */
        public static final int passwordWidgetBg=0x7f010057;
        /** 是否记住上次输入手机
         */
        public static final int rememberLastInputPhoneNumber=0x7f010055;
        /** 右侧图标
         */
        public static final int rightIcon=0x7f010008;
        /** 右侧图标对齐方式
         */
        public static final int rightIconAlign=0x7f010009;
        /** 右侧图标大小
         */
        public static final int rightIconSize=0x7f01000a;
        /** 右侧文本
         */
        public static final int rightLabel=0x7f01000b;
        /** 右侧文本颜色
         */
        public static final int rightTextColor=0x7f01000c;
        /** 右侧文本大小
         */
        public static final int rightTextSize=0x7f01000d;
        /** 旋转动画图标
         */
        public static final int rotateDrawable=0x7f0100a6;
        public static final int ratioHeigh=0x7f01007b;
        public static final int ratioWidth=0x7f01007c;
        /** 标题
         */
        public static final int title=0x7f010013;
        /** 标题颜色
         */
        public static final int titleTextColor=0x7f010014;
        /** 标题大小
         */
        public static final int titleTextSize=0x7f010015;
        /** 验证内部布局
         */
        public static final int verifyInnerLayout=0x7f01008b;
    }
    public static final class color {

        /** 地址管理：身份证验证提示框底色
         */
        public static final int address_idcard_verify_tip_bg=0x7f0b0000;
        /** 地址管理：身份证验证提示框字体颜色
         */
        public static final int address_idcard_verify_tip_textcolor=0x7f0b0001;
        /** 内容背景颜色
         */
        public static final int app_body_bg=0x7f0b0004;
        /** 背景灰色
         */
        public static final int app_body_gray=0x7f0b0005;
        /** 背景白色
         */
        public static final int app_body_white=0x7f0b0006;
        /** 分隔线颜色
         */
        public static final int app_seperator_line=0x7f0b0007;
        /** 纯黑色文本
         */
        public static final int app_text_black=0x7f0b0008;
        /** 深色文本
         */
        public static final int app_text_dark=0x7f0b0009;
        /** 灰色文本
         */
        public static final int app_text_gray=0x7f0b000a;
        /** 绿色文本
         */
        public static final int app_text_green=0x7f0b000b;
        /** 加载失败文本
         */
        public static final int app_text_load_fail=0x7f0b000c;
        /** 粉色文本
         */
        public static final int app_text_pink=0x7f0b000d;
        /** 红色文本
         */
        public static final int app_text_red=0x7f0b000e;
        /** 白色文本
         */
        public static final int app_text_white=0x7f0b000f;
        /** 黄色文本
         */
        public static final int app_text_yellow=0x7f0b0010;
        /** 对话框背景颜色
         */
        public static final int background_dialog=0x7f0b0014;
        /** 黑底
         */
        public static final int bg_dark=0x7f0b0016;
        /** 黑色
         */
        public static final int black=0x7f0b0018;
        /** 黑底半透明色
         */
        public static final int black_alpha44=0x7f0b0019;
        public static final int bule_tips=0x7f0b001e;
        /** 按钮背景颜色
         */
        public static final int button_bg_select=0x7f0b0020;
        /** 购物车：身份证验证提示底色
         */
        public static final int cart_idcard_verify_tip_bg=0x7f0b0022;
        /** 购物车：身份证验证提示字体颜色
         */
        public static final int cart_idcard_verify_tip_textcolor=0x7f0b0023;
        /** 购物车：列表背景色
         */
        public static final int cart_listview_bg=0x7f0b0024;
        /** 商品数量：增加按钮背景
         */
        public static final int cart_product_num_add_bg=0x7f0b0025;
        /** 商品数量：显示背景
         */
        public static final int cart_product_num_bg=0x7f0b0026;
        /** 购物车：使用 pms 操作字体颜色
         */
        public static final int cart_use_pms_op_textcolor=0x7f0b0027;
        /** 结算：身份证验证提示底色
         */
        public static final int checkout_idcard_verify_tip_bg=0x7f0b0029;
        /** 结算：身份证验证提示字体颜色
         */
        public static final int checkout_idcard_verify_tip_textcolor=0x7f0b002a;
        public static final int color_33333333=0x7f0b002c;
        public static final int color_88888888=0x7f0b002d;
        public static final int color_CCCCCCCC=0x7f0b002e;
        /** 通用Dialog：按钮容器背景
         */
        public static final int common_dialog_btns_container_bg=0x7f0b002f;
        /** 通用Dialog：按钮分隔线颜色
         */
        public static final int common_dialog_sep_color=0x7f0b0030;
        /** 通用Dialog：文本容器背景
         */
        public static final int common_dialog_simpletext_container_bg=0x7f0b0031;
        /** 通用Dialog：文本内容颜色
         */
        public static final int common_dialog_simpletext_textcolor=0x7f0b0032;
        /** 通用Dialog：标题容器背景
         */
        public static final int common_dialog_title_container_bg=0x7f0b0033;
        /** 通用Dialog：标题字体颜色
         */
        public static final int common_dialog_title_textcolor=0x7f0b0034;
        public static final int conpon_txt_main=0x7f0b0035;
        /** 深灰色
         */
        public static final int dark_gray=0x7f0b003b;
        /** 深红色
         */
        public static final int dark_red=0x7f0b003c;
        /** 对话框背景色
         */
        public static final int dialog_bg_color=0x7f0b005c;
        /** 对话框内容字体
         */
        public static final int dialog_content_color=0x7f0b005d;
        /** 对话框标题：绿色
         */
        public static final int dialog_title_green_color=0x7f0b005e;
        /** 对话框标题：红色
         */
        public static final int dialog_title_red_color=0x7f0b005f;
        public static final int divider=0x7f0b0064;
        public static final int divider_dialog=0x7f0b0065;
        public static final int enable_text_color=0x7f0b015a;
        /** 错误提示背景颜色
         */
        public static final int error_tips_bg_color=0x7f0b0067;
        /** 错误提示颜色
         */
        public static final int error_tips_color=0x7f0b0068;
        public static final int gray=0x7f0b0073;
        public static final int item_title=0x7f0b007b;
        /** 浅灰色
         */
        public static final int light_gray=0x7f0b0082;
        /** 加载按钮激活时颜色
         */
        public static final int loading_btn_active_color=0x7f0b0097;
        /** 加载按钮失效时颜色
         */
        public static final int loading_btn_deactive_color=0x7f0b0098;
        /** 加载按钮：文本不可用颜色
         */
        public static final int loading_btn_disable_text_color=0x7f0b0099;
        /** 加载按钮：文本可用颜色
         */
        public static final int loading_btn_enable_text_color=0x7f0b009a;
        /** 主背景颜色
         */
        public static final int main_bg=0x7f0b009d;
        /** 获取验证码颜色（活动状态）
         */
        public static final int mobile_register_sendver_active=0x7f0b00ab;
        /** 获取验证码颜色（禁用状态）
         */
        public static final int mobile_register_sendver_disabled=0x7f0b00ac;
        /** 获取验证码颜色（正常状态）
         */
        public static final int mobile_register_sendver_normal=0x7f0b00ad;
        /** 手机注册：下划线文本颜色
         */
        public static final int mobile_register_underlined_textcolor=0x7f0b00ae;
        /** 订单：内容文本颜色（主）
         */
        public static final int order_content_textcolor_main=0x7f0b00b9;
        /** 订单：内容文本颜色（副）
         */
        public static final int order_content_textcolor_sub=0x7f0b00ba;
        /** 订单：物流联系人文本颜色
         */
        public static final int order_logistics_contact_textcolor=0x7f0b00bc;
        /** 订单号颜色
         */
        public static final int order_no_color=0x7f0b00bd;
        /** 密码输入框背景实色
         */
        public static final int password_bg_solid_color=0x7f0b00c3;
        /** 密码输入框背景描边色
         */
        public static final int password_bg_stroke_color=0x7f0b00c4;
        /** 密码输入框字体颜色
         */
        public static final int password_input_text_color=0x7f0b00c5;
        /** 基本按钮（主）背景色
         */
        public static final int pay_btn_bgcolor_main=0x7f0b00c6;
        /** 基本按钮（主）背景色（激活）
         */
        public static final int pay_btn_bgcolor_main_active=0x7f0b00c7;
        /** 基本按钮（主）背景色（禁用）
         */
        public static final int pay_btn_bgcolor_main_disabled=0x7f0b00c8;
        /** 基本按钮（可选）背景色
         */
        public static final int pay_btn_bgcolor_sub=0x7f0b00c9;
        /** 基本按钮（可选）背景色（激活）
         */
        public static final int pay_btn_bgcolor_sub_active=0x7f0b00ca;
        /** 基本按钮（可选）背景色（禁用）
         */
        public static final int pay_btn_bgcolor_sub_disabled=0x7f0b00cb;
        /** 基本按钮（主）文本色
         */
        public static final int pay_btn_textcolor_main=0x7f0b00cc;
        /** 基本按钮（主）文本色（激活）
         */
        public static final int pay_btn_textcolor_main_active=0x7f0b00cd;
        /** 基本按钮（主）文本色（禁用）
         */
        public static final int pay_btn_textcolor_main_disabled=0x7f0b00ce;
        /** 基本按钮（可选）文本色
         */
        public static final int pay_btn_textcolor_sub=0x7f0b00cf;
        /** 基本按钮（可选）文本色（激活）
         */
        public static final int pay_btn_textcolor_sub_active=0x7f0b00d0;
        /** 基本按钮（可选）文本色（禁用）
         */
        public static final int pay_btn_textcolor_sub_disabled=0x7f0b00d1;
        /** 支付主色
         */
        public static final int pay_color_main=0x7f0b00d2;
        /** 支付的次色
         */
        public static final int pay_color_sub=0x7f0b00d3;
        /** 基本控件边框
         */
        public static final int pay_common_border_color=0x7f0b00d4;
        /** 基本控件分隔
         */
        public static final int pay_common_seperator_color=0x7f0b00d5;
        /** 基本背景色（主）
         */
        public static final int pay_content_bgcolor_main=0x7f0b00d6;
        /** 基本背景色（可选）
         */
        public static final int pay_content_bgcolor_sub=0x7f0b00d7;
        /** 基本正文提示文本色
         */
        public static final int pay_content_textcolor_hint=0x7f0b00d8;
        /** 基本文本色（主）
         */
        public static final int pay_content_textcolor_main=0x7f0b00d9;
        /** 基本文本色（主，激活）
         */
        public static final int pay_content_textcolor_main_active=0x7f0b00da;
        /** 基本文本色（可选）
         */
        public static final int pay_content_textcolor_sub=0x7f0b00db;
        /** 基本文本色（可选，激活）
         */
        public static final int pay_content_textcolor_sub_active=0x7f0b00dc;
        /** 基本标题背景色（主）
         */
        public static final int pay_title_bgcolor_main=0x7f0b00dd;
        /** 基本标题背景色（可选）
         */
        public static final int pay_title_bgcolor_sub=0x7f0b00de;
        /** 基本标题文本色（主）
         */
        public static final int pay_title_textcolor_main=0x7f0b00df;
        /** 基本标题文本色（可选）
         */
        public static final int pay_title_textcolor_sub=0x7f0b00e0;
        public static final int paytype_item_subtitle_textcolor=0x7f0b015b;
        public static final int paytype_item_title_textcolor=0x7f0b015c;
        public static final int pms_tab_textcolor_selector=0x7f0b015d;
        /** 红色
         */
        public static final int red=0x7f0b00e8;
        /** 返回信息内容字体颜色 - 普通
         */
        public static final int return_info_content_normal=0x7f0b00e9;
        public static final int s_separate_line=0x7f0b00ec;
        /** 基本按钮（主）背景色
         */
        public static final int sdk_btn_bgcolor_main=0x7f0b00f0;
        /** 基本按钮（主）背景色（激活）
         */
        public static final int sdk_btn_bgcolor_main_active=0x7f0b00f1;
        /** 基本按钮（主）背景色（禁用）
         */
        public static final int sdk_btn_bgcolor_main_disabled=0x7f0b00f2;
        /** 基本按钮（可选）背景色
         */
        public static final int sdk_btn_bgcolor_sub=0x7f0b00f3;
        /** 基本按钮（可选）背景色（激活）
         */
        public static final int sdk_btn_bgcolor_sub_active=0x7f0b00f4;
        /** 基本按钮（可选）背景色（禁用）
         */
        public static final int sdk_btn_bgcolor_sub_disabled=0x7f0b00f5;
        /** 基本按钮（主）文本色
         */
        public static final int sdk_btn_textcolor_main=0x7f0b00f6;
        /** 基本按钮（主）文本色（激活）
         */
        public static final int sdk_btn_textcolor_main_active=0x7f0b00f7;
        /** 基本按钮（主）文本色（禁用）
         */
        public static final int sdk_btn_textcolor_main_disabled=0x7f0b00f8;
        /** 基本按钮（可选）文本色
         */
        public static final int sdk_btn_textcolor_sub=0x7f0b00f9;
        /** 基本按钮（可选）文本色（激活）
         */
        public static final int sdk_btn_textcolor_sub_active=0x7f0b00fa;
        /** 基本按钮（可选）文本色（禁用）
         */
        public static final int sdk_btn_textcolor_sub_disabled=0x7f0b00fb;
        /** SDK主色
         */
        public static final int sdk_color_main=0x7f0b00fc;
        /** SDK的次色
         */
        public static final int sdk_color_sub=0x7f0b00fd;
        /** 基本控件边框
         */
        public static final int sdk_common_border_color=0x7f0b00fe;
        public static final int sdk_common_btn_textcolor_main_selector=0x7f0b015e;
        public static final int sdk_common_btn_textcolor_sub_selector=0x7f0b015f;
        /** 基本控件分隔
         */
        public static final int sdk_common_seperator_color=0x7f0b00ff;
        /** 基本背景色（主）
         */
        public static final int sdk_content_bgcolor_main=0x7f0b0100;
        /** 基本背景色（可选）
         */
        public static final int sdk_content_bgcolor_sub=0x7f0b0101;
        /** 基本正文提示文本色
         */
        public static final int sdk_content_textcolor_hint=0x7f0b0102;
        /** 基本文本色（主）
         */
        public static final int sdk_content_textcolor_main=0x7f0b0103;
        /** 基本文本色（主，激活）
         */
        public static final int sdk_content_textcolor_main_active=0x7f0b0104;
        /** 基本文本色（主，禁用）
         */
        public static final int sdk_content_textcolor_main_disabled=0x7f0b0105;
        /** 基本文本色（可选）
         */
        public static final int sdk_content_textcolor_sub=0x7f0b0106;
        /** 基本文本色（可选，激活）
         */
        public static final int sdk_content_textcolor_sub_active=0x7f0b0107;
        /** 基本文本色（可选，禁用）
         */
        public static final int sdk_content_textcolor_sub_disabled=0x7f0b0108;
        /** 选择弹窗：列表项背景色（普通）
         */
        public static final int sdk_selectpop_listitem_bgcolor_normal=0x7f0b0109;
        /** 选择弹窗：列表项背景色（按下）
         */
        public static final int sdk_selectpop_listitem_bgcolor_pressed=0x7f0b010a;
        /** 选择弹窗：列表项文本色（普通）
         */
        public static final int sdk_selectpop_listitem_textcolor_normal=0x7f0b010b;
        /** 选择弹窗：列表项文本色（按下）
         */
        public static final int sdk_selectpop_listitem_textcolor_pressed=0x7f0b010c;
        public static final int sdk_selectpop_listitem_textcolor_selector=0x7f0b0160;
        /** 选择弹窗：标题背景色
         */
        public static final int sdk_selectpop_title_bgcolor=0x7f0b010d;
        /** 选择弹窗：标题文本色
         */
        public static final int sdk_selectpop_title_textcolor=0x7f0b010e;
        /** 基本标题背景色（主）
         */
        public static final int sdk_title_bgcolor_main=0x7f0b010f;
        /** 基本标题背景色（可选）
         */
        public static final int sdk_title_bgcolor_sub=0x7f0b0110;
        /** 基本标题文本色（主）
         */
        public static final int sdk_title_textcolor_main=0x7f0b0111;
        /** 基本标题文本色（可选）
         */
        public static final int sdk_title_textcolor_sub=0x7f0b0112;
        /** 自助服务对话框：内容颜色
         */
        public static final int self_service_dialog_content=0x7f0b0115;
        /** 客服相关：内容背景色（主）
         */
        public static final int session_content_bgcolor_main=0x7f0b0116;
        /** 客服相关：内容文本色（主）
         */
        public static final int session_content_textcolor_main=0x7f0b0117;
        /** 客服相关：内容文本色（副）
         */
        public static final int session_content_textcolor_sub=0x7f0b0118;
        /** 客服相关：分割线颜色
         */
        public static final int session_divider=0x7f0b0119;
        /** 错误提示背景颜色
         */
        public static final int session_error_tips_bg_color=0x7f0b011a;
        /** 输入框背景色
         */
        public static final int session_input_frame_bg_color=0x7f0b011b;
        /** 输入框字体颜色
         */
        public static final int session_input_text=0x7f0b011c;
        /** 虚线分割线颜色
         */
        public static final int session_seperator_dash_line_color=0x7f0b011d;
        /** 客服相关：文本颜色
         */
        public static final int session_text=0x7f0b011e;
        /** 客服相关：白色
         */
        public static final int session_white=0x7f0b011f;
        /** 供应商区域背景色
         */
        public static final int supplier_section_bg=0x7f0b0129;
        /** 输入框分割线颜色值
         */
        public static final int textarea_divider=0x7f0b0130;
        /** 标题栏背景颜色
         */
        public static final int titlebar_bg=0x7f0b0132;
        /** 标题栏副标题文本颜色
         */
        public static final int titlebar_subtitle_text=0x7f0b0133;
        /** 标题文本颜色
         */
        public static final int titlebar_title_text=0x7f0b0134;
        /** 透明色
         */
        public static final int transparent=0x7f0b0137;
        /** 验证码：按钮背景色
         */
        public static final int verification_btn_bg_color=0x7f0b0139;
        /** 验证码：倒数秒显示颜色值
         */
        public static final int verification_count_color=0x7f0b013a;
        /** 验证码 提示字体颜色
         */
        public static final int verification_hint_color=0x7f0b013b;
        /** 验证码：请求验证码中
         */
        public static final int verification_request_color=0x7f0b013c;
        /** 验证码：提示中使用颜色值
         */
        public static final int verification_tip_color=0x7f0b013d;
        /** 验证码：正常使用颜色值
         */
        public static final int verification_txt_color=0x7f0b013e;
        /** 验证码：提示输入文字的颜色值
         */
        public static final int verifycode_hint_text_color=0x7f0b013f;
        /** 验证码：输入文字的颜色值
         */
        public static final int verifycode_input_text_color=0x7f0b0140;
        public static final int vip_n=0x7f0b0142;
        public static final int vip_n_1=0x7f0b0143;
        public static final int vip_y=0x7f0b0144;
        public static final int vip_y_1=0x7f0b0145;
        public static final int vip_y_2=0x7f0b0146;
        public static final int vip_y_3=0x7f0b0147;
        public static final int jalsalia_title_bg_color=0x7f0b0148;
        /** 钱包：背景色
         */
        public static final int wallet_background=0x7f0b0151;
        /** 钱包：绑定银行卡选择文本高亮颜色
         */
        public static final int wallet_bind_bankcard_choose_highlight_textcolor=0x7f0b0152;
        /** 钱包：绑定银行卡普通文本颜色
         */
        public static final int wallet_binding_normal_text_color=0x7f0b0153;
        /** 钱包：忘记密码颜色
         */
        public static final int wallet_forget_pwd_color=0x7f0b0154;
        /** 白色
         */
        public static final int white=0x7f0b0156;
    }
    public static final class anim {

        public static final int layout_list=0x7f040004;
        public static final int slide_dialog_in_from_bottom=0x7f040010;
        public static final int slide_dialog_out_to_bottom=0x7f040011;
        public static final int slide_from_btm=0x7f040012;
        public static final int slide_to_btm=0x7f04001b;
        public static final int slide_top_to_btm=0x7f04001c;
    }
}
