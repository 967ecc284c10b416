package com.jalsalia.sdk;

public final class R {
    public static final class styleable {

        public static final int[] CheckoutHintView = {
                2130771991, 2130771992
        };
        public static final int CheckoutHintView_hintTitle = 0;
        public static final int CheckoutHintView_hintIcon = 1;

        //加载按钮
        public static final int[] LoadingButton = {
                2130772041, 2130772042,
                2130772043,
                2130772044, 2130772045,
                2130772046
            };
            public static final int LoadingButton_btnTxt = 0;
            public static final int LoadingButton_btnEnableTxtColor = 1;
            public static final int LoadingButton_btnDisableEnableTxtColor = 2;
            public static final int LoadingButton_btnTxtSize = 3;
            public static final int LoadingButton_pageIndexTxtColor = 4;
            public static final int LoadingButton_pageIndexTxt = 5;

        //MobileEditText 手机号 专用输入框
        public static final int[] MobileEditTextConfig = {
                2130772053
        };
        public static final int MobileEditTextConfig_rememberLastInputPhoneNumber = 0;

        //密码输入框控件
        public static final int[] PasswordEditor = {
                2130772055,
                2130772056,
                2130772057,
                2130772058,
                2130772059
        };
        public static final int PasswordEditor_passwordWidgetBg  = 0;
        public static final int PasswordEditor_passwordHint  = 1;
        public static final int PasswordEditor_passwordMaxLength  = 2;
        public static final int PasswordEditor_passwordMinLength  = 3;
        public static final int PasswordEditor_checkValidate  = 4;

        public static final int[] RatioImageView = {
            2130772091, 2130772092
        };
        public static final int RatioImageView_ratioHeigh = 0;
        public static final int RatioImageView_ratioWidth = 1;

        public static final int[] SDKTitleBar = {
                2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974,
                2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981,
                2130771987, 2130771988
            };
            public static final int SDKTitleBar_leftIcon = 0;
            public static final int SDKTitleBar_leftIconAlign = 1;
            public static final int SDKTitleBar_leftIconSize = 2;
            public static final int SDKTitleBar_leftLabel = 3;
            public static final int SDKTitleBar_leftTextColor = 4;
            public static final int SDKTitleBar_leftTextSize = 5;
            public static final int SDKTitleBar_rightIcon = 6;
            public static final int SDKTitleBar_rightIconAlign = 7;
            public static final int SDKTitleBar_rightIconSize = 8;
            public static final int SDKTitleBar_rightLabel = 9;
            public static final int SDKTitleBar_rightTextColor = 10;
            public static final int SDKTitleBar_rightTextSize = 11;
            public static final int SDKTitleBar_title = 12;
            public static final int SDKTitleBar_titleTextColor = 13;

        public static final int[] VerifyIdCardView = {
                2130772107
            };
            public static final int VerifyIdCardView_verifyInnerLayout = 0;

        //验证码的布局样式.
        public static final int[] VerifycationWidget = {
                2130772108 , 2130772109, 2130772110,
                2130772111 , 2130772112, 2130772113, 2130772114,
                2130772115 , 2130772116, 2130772117
            };
            public static final int VerifycationWidget_inputPadding = 0;
            public static final int VerifycationWidget_inputTextSize = 1;
            public static final int VerifycationWidget_inputTextPadding = 2;
            public static final int VerifycationWidget_inputTextColor = 3;
            public static final int VerifycationWidget_inputHintColor = 4;
            public static final int VerifycationWidget_inputHintText = 5;
            public static final int VerifycationWidget_btnCountColor = 6;
            public static final int VerifycationWidget_btnRequestColor = 7;
            public static final int VerifycationWidget_btnRequestText = 8;
            public static final int VerifycationWidget_btnBg = 9;

        public static final int[] simpleProgressBar = {
            2130772134, 2130772135
        };
        public static final int simpleProgressBar_rotateDrawable = 0;
        public static final int simpleProgressBar_bgDrawable = 1;
    };

    public static final class style {

        // ==================== 整体的 Theme ====================

        public static final int AppBaseTheme = 0x7f070000;

        public static final int ActivateCouponInputClearStyle = 0x7f070001;
        public static final int ActivateCouponInputStyle = 0x7f070002;
        public static final int ActivateCouponSubmitStyle = 0x7f070003;

        public static final int AppStyle = 0x7f070006;
        public static final int AppTheme = 0x7f070007;
        public static final int CartTheme = 0x7f070008;
        public static final int CartTheme_Activity = 0x7f070009;
        public static final int CartTheme_Activity_Translucent = 0x7f07000a;

        public static final int ThemeHolo = 0x7f0700dc;

        public static final int PayBaseUI = 0x7f07003f;
        public static final int PayBaseUI_BtnStyle = 0x7f070040;
        public static final int PayBaseUI_BtnStyle_Main = 0x7f070041;
        public static final int PayBaseUI_BtnStyle_Main_Small = 0x7f070042;
        public static final int PayBaseUI_BtnStyle_Sub = 0x7f070043;
        public static final int PayBaseUI_BtnStyle_Sub_Small = 0x7f070044;;
        public static final int PayBaseUI_SeperatorDashLine = 0x7f070046;
        public static final int PayBaseUI_SeperatorLine = 0x7f070047;
        public static final int PayBaseUI_SeperatorLine_Vertical = 0x7f070048;
        public static final int PayBaseUI_TextStyle = 0x7f070049;
        public static final int PayBaseUI_TextStyle_Main = 0x7f07004a;
        public static final int PayBaseUI_TextStyle_Sub = 0x7f07004b;
        public static final int PayBaseUI_WXPayEntryTheme = 0x7f07004c;
        public static final int PayBaseUI_OtherPayTheme = 0x7f070045;

        // ==================== 公共组件 ====================
        public static final int SDKTitleBar = 0x7f0700b2;
        public static final int SDKTitleBar_Container = 0x7f0700b3;
        public static final int SDKTitleBar_SubTitle = 0x7f0700b4;
        public static final int SDKTitleBar_SubTitle_Left = 0x7f0700b5;
        public static final int SDKTitleBar_SubTitle_Right = 0x7f0700b6;
        public static final int SDKTitleBar_Title = 0x7f0700b7;

        public static final int PasswordWidgetStyle = 0x7f070037;
        public static final int PasswordWidgetStyle_PasswordClear = 0x7f070038;
        public static final int PasswordWidgetStyle_PasswordEditor = 0x7f070039;
        public static final int PasswordWidgetStyle_PasswordMask = 0x7f07003a;
        public static final int PasswordWidgetStyle_PasswordRaw = 0x7f07003b;
        public static final int PasswordWidgetStyle_PasswordTip = 0x7f07003c;
        public static final int PasswordWidgetStyle_PasswordTipFormat = 0x7f07003d;
        public static final int PasswordWidgetStyle_PasswordTipLen = 0x7f07003e;
        public static final int SDKBaseUI = 0x7f070052;
        public static final int SDKBaseUI_BtnStyle = 0x7f070053;
        public static final int SDKBaseUI_BtnStyle_Main = 0x7f070054;
        public static final int SDKBaseUI_BtnStyle_Main_Small = 0x7f070055;
        public static final int SDKBaseUI_BtnStyle_Sub = 0x7f070056;
        public static final int SDKBaseUI_BtnStyle_Sub_Small = 0x7f070057;
        public static final int SDKBaseUI_EditTextStyle = 0x7f070058; 
        public static final int SDKBaseUI_EditTextStyle_Main = 0x7f070059;
        public static final int SDKBaseUI_EditTextStyle_Sub = 0x7f07005a;
        public static final int SDKBaseUI_SelectPopList = 0x7f07005b;
        public static final int SDKBaseUI_SelectPopListItem = 0x7f07005c;
        public static final int SDKBaseUI_SelectPopTheme = 0x7f07005d;
        public static final int SDKBaseUI_SelectPopThemeAnim = 0x7f07005e;
        public static final int SDKBaseUI_SelectPopTitle = 0x7f07005f;
        public static final int SDKBaseUI_SeperatorDashLine = 0x7f070060;
        public static final int SDKBaseUI_SeperatorLine = 0x7f070061;
        public static final int SDKBaseUI_SeperatorLine_Vertical = 0x7f070062;
        public static final int SDKBaseUI_TextStyle = 0x7f070063;
        public static final int SDKBaseUI_TextStyle_Main = 0x7f070064;
        public static final int SDKBaseUI_TextStyle_Sub = 0x7f070065;

        public static final int SDKTitleBarStyle = 0x7f0700b8;

        public static final int VerifycationStyle = 0x7f0700de;
        public static final int VerifycationStyle_Button = 0x7f0700df;
        public static final int VerifycationStyle_Container = 0x7f0700e0;
        public static final int VerifycationStyle_EditText = 0x7f0700e1;
        public static final int CustomUIStyle  = 0x7f070010;
        public static final int CustomUIStyle_ContainerLayout  = 0x7f070011;
        public static final int CustomUIStyle_ContainerLayout_FillParent  = 0x7f070012;
        public static final int CustomUIStyle_ContainerLayout_WrapContent  = 0x7f070013;
        public static final int CustomUIStyle_DialogInOutBottomAnimation  = 0x7f070014;
        public static final int CustomUIStyle_SimpleCustomDialog  = 0x7f070015;
        public static final int CustomUIStyle_SimpleProgressDialog  = 0x7f070016;
        public static final int CustomUIStyle_TitleBar  = 0x7f070017;
        public static final int CustomUIStyle_TitleBar_Container  = 0x7f070018;
        public static final int CustomUIStyle_TitleBar_Sub  = 0x7f070019;
        public static final int CustomUIStyle_TitleBar_SubContainer  = 0x7f07001c;
        public static final int CustomUIStyle_TitleBar_SubContainer_Left  = 0x7f07001d;
        public static final int CustomUIStyle_TitleBar_SubContainer_Right  = 0x7f07001e;
        public static final int CustomUIStyle_TitleBar_Sub_Left  = 0x7f07001a;
        public static final int CustomUIStyle_TitleBar_Sub_Right  = 0x7f07001b;
        public static final int CustomUIStyle_TitleBar_Title = 0x7f07001f;
        public static final int DialogBtnsContainerStyle  = 0x7f070020;
        public static final int DialogBtnsStyle  = 0x7f070021;
        public static final int DialogBtnsStyle_Left  = 0x7f070022;
        public static final int DialogBtnsStyle_Mid  = 0x7f070023;
        public static final int DialogBtnsStyle_Right  = 0x7f070024;
        public static final int DialogContentContainerStyle  = 0x7f070025;
        public static final int DialogContentStyle  = 0x7f070026;
        public static final int DialogHorizontalSep  = 0x7f070027;
        public static final int DialogTitleContainerStyle  = 0x7f070028;
        public static final int DialogTitleStyle  = 0x7f070029;
        public static final int DialogVerticalSep  = 0x7f07002a;

        public static final int LoadingButtonStyle  = 0x7f07002e;
        public static final int LoadingButtonStyle_Container  = 0x7f07002f;
        public static final int LoadingButtonStyle_PageIndex  = 0x7f070030;
        public static final int LoadingButtonStyle_ProgressBar  = 0x7f070031;
        public static final int LoadingButtonStyle_Text  = 0x7f070032;

        public static final int SDKCartUI  = 0x7f070066;
        public static final int SDKCartUI_BtnStyle  = 0x7f070067;
        public static final int SDKCartUI_BtnStyle_Main  = 0x7f070068;
        public static final int SDKCartUI_BtnStyle_Sub  = 0x7f070069;
        public static final int SDKCartUI_GoodsList  = 0x7f07006a;
        public static final int SDKCartUI_GoodsList_ActiveLabel  = 0x7f07006b;
        public static final int SDKCartUI_GoodsList_UsablePMSNumLabel  = 0x7f07006c;
        public static final int SDKCartUI_GoodsList_UsePMSDetailLabel  = 0x7f07006d;
        public static final int SDKCartUI_GoodsList_UsePMSDetailType  = 0x7f07006e;
        public static final int SDKCartUI_GoodsList_UsePMSLabel  = 0x7f07006f;
        public static final int SDKCartUI_GoodsList_UsePMSOp  = 0x7f070070;
        public static final int SDKCartUI_GoodsList_UsePMSOp_Cancel  = 0x7f070071;
        public static final int SDKCartUI_GoodsList_UsePMSOp_Modify  = 0x7f070072;
        public static final int SDKCartUI_SeperatorDashLine  = 0x7f070073;
        public static final int SDKCartUI_SeperatorLine  = 0x7f070074;
        public static final int SDKCartUI_SeperatorLine_Vertical  = 0x7f070075;
        public static final int SDKCartUI_TextStyle  = 0x7f070076;
        public static final int SDKCartUI_TextStyle_Main  = 0x7f070077;
        public static final int SDKCartUI_TextStyle_Sub  = 0x7f070078;
        public static final int SDKCheckoutUI  = 0x7f070079;
        public static final int SDKCheckoutUI_AddressListItemAddress  = 0x7f07007a;
        public static final int SDKCheckoutUI_AddressListItemContact  = 0x7f07007b;
        public static final int SDKCheckoutUI_AddressListItemOpt  = 0x7f07007c;
        public static final int SDKCheckoutUI_BtnStyle  = 0x7f07007d;
        public static final int SDKCheckoutUI_BtnStyle_Main  = 0x7f07007e;
        public static final int SDKCheckoutUI_BtnStyle_Sub  = 0x7f07007f;
        public static final int SDKCheckoutUI_Checkout  = 0x7f070080;
        public static final int SDKCheckoutUI_Checkout_BillTypeRadioButton  = 0x7f070081;
        public static final int SDKCheckoutUI_Checkout_BillTypeRadioButtonContainer  = 0x7f070082;
        public static final int SDKCheckoutUI_Checkout_Block  = 0x7f070083;
        public static final int SDKCheckoutUI_Checkout_BlockItem  = 0x7f070084;
        public static final int SDKCheckoutUI_Checkout_BlockItem_Value  = 0x7f070085;
        public static final int SDKCheckoutUI_Checkout_BlockSepDashLine  = 0x7f070086;
        public static final int SDKCheckoutUI_Checkout_BlockSepLine  = 0x7f070087;
        public static final int SDKCheckoutUI_Checkout_BlockSepLine_Vertical  = 0x7f070088;
        public static final int SDKCheckoutUI_Checkout_BlockTitleValue  = 0x7f070089;
        public static final int SDKCheckoutUI_Checkout_BlockTitleValueContainer  = 0x7f07008a;
        public static final int SDKCheckoutUI_Checkout_InsetAddressListItemText  = 0x7f07008b;
        public static final int SDKCheckoutUI_Checkout_InsetAddressListItemText_MultiLine  = 0x7f07008c;

        public static final int SDKCheckoutUI_EditAddress  = 0x7f07008d;
        public static final int SDKCheckoutUI_EditAddress_Block  = 0x7f07008e;
        public static final int SDKCheckoutUI_EditAddress_HintText  = 0x7f07008f;
        public static final int SDKCheckoutUI_EditAddress_SepLine  = 0x7f070090;
        public static final int SDKCheckoutUI_EditAddress_Value  = 0x7f070091;
        public static final int SDKCheckoutUI_SeperatorDashLine  = 0x7f070092;
        public static final int SDKCheckoutUI_SeperatorLine  = 0x7f070093;
        public static final int SDKCheckoutUI_SeperatorLine_Vertical  = 0x7f070094;
        public static final int SDKCheckoutUI_TextStyle  = 0x7f070095;
        public static final int SDKCheckoutUI_TextStyle_Main  = 0x7f070096;
        public static final int SDKCheckoutUI_TextStyle_Sub  = 0x7f070097;
        public static final int SDKCheckoutUI_VerifyIdcardDialogTitleText  = 0x7f070098;
        public static final int SDKCheckoutUI_VerifyIdcardDialogTitleTipText  = 0x7f070099;
        public static final int SDKOrderUI_TextStyle  = 0x7f07009a;
        public static final int SDKOrderUI_TextStyle_Main  = 0x7f07009b;
        public static final int SDKOrderUI_TextStyle_Sub  = 0x7f07009c;
        public static final int SDKReturnUI  = 0x7f07009d;
        public static final int SDKReturnUI_Block  = 0x7f07009e;
        public static final int SDKReturnUI_BlockContent  = 0x7f07009f;
        public static final int SDKReturnUI_BlockItem  = 0x7f0700a0;
        public static final int SDKReturnUI_BlockItem_Value  = 0x7f0700a1;
        public static final int SDKReturnUI_BlockTitle  = 0x7f0700a2;
        public static final int SDKReturnUI_BlockTitleSep  = 0x7f0700a3;
        public static final int SDKReturnUI_BlockTitleText  = 0x7f0700a4;
        public static final int SDKReturnUI_BlockTitleTop  = 0x7f0700a5;
        public static final int SDKReturnUI_BtnStyle  = 0x7f0700a6;
        public static final int SDKReturnUI_BtnStyle_Main  = 0x7f0700a7;
        public static final int SDKReturnUI_BtnStyle_Sub  = 0x7f0700a8;
        public static final int SDKReturnUI_ReturnGoods  = 0x7f0700a9;
        public static final int SDKReturnUI_ReturnGoods_ReturnableSection  = 0x7f0700aa;
        public static final int SDKReturnUI_ReturnGoods_UnReturnableSection  = 0x7f0700ab;
        public static final int SDKReturnUI_SeperatorDashLine  = 0x7f0700ac;
        public static final int SDKReturnUI_SeperatorLine  = 0x7f0700ad;
        public static final int SDKReturnUI_SeperatorLine_Vertical  = 0x7f0700ae;
        public static final int SDKReturnUI_TextStyle  = 0x7f0700af;
        public static final int SDKReturnUI_TextStyle_Main  = 0x7f0700b0;
        public static final int SDKReturnUI_TextStyle_Sub  = 0x7f0700b1;

        // ==================== 登录、注册　====================
        public static final int SessionUI  = 0x7f0700b9;
        public static final int SessionUI_BtnStyle_Main  = 0x7f0700ba;
        public static final int SessionUI_BtnStyle_Sub  = 0x7f0700bb;
        public static final int SessionUI_EditTextStyle_Main  = 0x7f0700bc;
        public static final int SessionUI_EditTextStyle_Sub  = 0x7f0700bd;
        public static final int SessionUI_LoginBtnRaw  = 0x7f0700be;
        public static final int SessionUI_LoginBtnRaw_Tag  = 0x7f0700bf;
        public static final int SessionUI_LoginInputRaw  = 0x7f0700c0;
        public static final int SessionUI_LoginInputRaw_Tag1  = 0x7f0700c1;
        public static final int SessionUI_LoginInputRaw_Tag2  = 0x7f0700c2;
        public static final int SessionUI_LoginInputRaw_Tag3  = 0x7f0700c3;
        public static final int SessionUI_RegisterV2  = 0x7f0700c4;
        public static final int SessionUI_RegisterV2_ClearInput  = 0x7f0700c5;
        public static final int SessionUI_RegisterV2_Input  = 0x7f0700c6;
        public static final int SessionUI_RegisterV2_InputLabel  = 0x7f0700c7;
        public static final int SessionUI_RegisterV2_InputTip  = 0x7f0700c8;
        public static final int SessionUI_RegisterV2_Login  = 0x7f0700c9;
        public static final int SessionUI_RegisterV2_Submit  = 0x7f0700ca;
        public static final int SessionUI_RegisterV2Verification  = 0x7f0700cb;
        public static final int SessionUI_RegisterV2Verification_ClearInput  = 0x7f0700cc;
        public static final int SessionUI_RegisterV2Verification_Input  = 0x7f0700cd;
        public static final int SessionUI_RegisterV2Verification_InputLabel  = 0x7f0700ce;
        public static final int SessionUI_RegisterV2Verification_InputTopTip  = 0x7f0700cf;
        public static final int SessionUI_RegisterV2Verification_Provision  = 0x7f0700d0;
        public static final int SessionUI_RegisterV2Verification_SendVerCode  = 0x7f0700d1;
        public static final int SessionUI_RegisterV2Verification_Submit  = 0x7f0700d2;
        public static final int SessionUI_SeperatorDashLine  = 0x7f0700d3;
        public static final int SessionUI_SeperatorLine  = 0x7f0700d4;
        public static final int SessionUI_SeperatorLine_Vertical  = 0x7f0700d5;
        public static final int SessionUI_TextStyle_Main  = 0x7f0700d6;
        public static final int SessionUI_TextStyle_Sub  = 0x7f0700d7;
        public static final int SessionUI_sex_rb  = 0x7f0700d8;

        // ==================== 钱包　====================
        public static final int WalletUI  = 0x7f0700e2;
        public static final int WalletUI_Withdraw  = 0x7f0700e3;
        public static final int WalletUI_Withdraw_InputLine  = 0x7f0700e4;
        public static final int WalletUI_Withdraw_Label  = 0x7f0700e5;
        public static final int WalletUI_Withdraw_Value  = 0x7f0700e6;

        public static final int sdk_order_btn_sub  = 0x7f0700ec;
        public static final int submit_red_button_style  = 0x7f0700ee;
        public static final int text_12_333333  = 0x7f0700ef;
        public static final int text_12_431c0b  = 0x7f0700f0;
        public static final int text_12_666666  = 0x7f0700f1;
        public static final int text_12_cccccc  = 0x7f0700f2;
        public static final int text_14_000000  = 0x7f0700f3;
        public static final int text_14_333333  = 0x7f0700f4;
        public static final int text_15_333333  = 0x7f0700f5;
        public static final int text_15_666666  = 0x7f0700f6;
        public static final int text_15_white  = 0x7f0700f7;

    }

    public static final class string {
        public static final int action_settings = 0x7f0d0001;
        public static final int address_add_title = 0x7f0d0008;
        public static final int address_admin_title = 0x7f0d0009;
        public static final int address_arealevel_city = 0x7f0d000a;
        public static final int address_arealevel_district = 0x7f0d000b;
        public static final int address_arealevel_province = 0x7f0d000c;
        public static final int address_arealevel_street = 0x7f0d000d;
        public static final int address_del_cancel = 0x7f0d000e;
        public static final int address_del_confirm = 0x7f0d000f;
        public static final int address_del_ok = 0x7f0d0011;
        public static final int address_edit_arealevel_uncovered_label = 0x7f0d0012;
        public static final int address_edit_choose_transportday_title = 0x7f0d0013;
        public static final int address_edit_city_label = 0x7f0d0014;
        public static final int address_edit_del = 0x7f0d0015;
        public static final int address_edit_detail_label = 0x7f0d0016;
        public static final int address_edit_district_label = 0x7f0d0017;
        public static final int address_edit_idcard_detail_tip = 0x7f0d0018;
        public static final int address_edit_idcard_detail_tip_confirm = 0x7f0d0019;
        public static final int address_edit_idcard_label = 0x7f0d001a;
        public static final int address_edit_idcard_tip = 0x7f0d001b;
        public static final int address_edit_idcard_tip_input_digits = 0x7f0d001c;
    }
};
