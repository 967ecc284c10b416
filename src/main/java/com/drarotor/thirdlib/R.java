package com.drarotor.thirdlib;

public final class R {
	public static final class string {
		public static final int action_settings = 2131558401;
		public static final int address_add_title = 2131558408;
		public static final int address_admin_title = 2131558409;
		public static final int address_arealevel_city = 2131558410;
		public static final int address_arealevel_district = 2131558411;
	}

	public static final class style {
		public static final int ActivateCouponInputClearStyle = 2131165185;
		public static final int ActivateCouponInputStyle = 2131165186;
		public static final int ActivateCouponSubmitStyle = 2131165187;
		public static final int AppBaseTheme = 2131165184;
		public static final int AppStyle = 2131165190;
		public static final int AppTheme = 2131165191;
		public static final int CartTheme = 2131165192;
		public static final int CartTheme_Activity = 2131165193;
		public static final int CartTheme_Activity_Translucent = 2131165194;
		public static final int CustomUIStyle = 2131165200;
		public static final int CustomUIStyle_ContainerLayout = 2131165201;
		public static final int CustomUIStyle_ContainerLayout_FillParent = 2131165202;
		public static final int CustomUIStyle_ContainerLayout_WrapContent = 2131165203;
		public static final int CustomUIStyle_DialogInOutBottomAnimation = 2131165204;
		public static final int CustomUIStyle_SimpleCustomDialog = 2131165205;
		public static final int CustomUIStyle_SimpleProgressDialog = 2131165206;
		public static final int CustomUIStyle_TitleBar = 2131165207;
		public static final int CustomUIStyle_TitleBar_Container = 2131165208;
		public static final int CustomUIStyle_TitleBar_Sub = 2131165209;
		public static final int CustomUIStyle_TitleBar_SubContainer = 2131165212;
		public static final int CustomUIStyle_TitleBar_SubContainer_Left = 2131165213;
		public static final int CustomUIStyle_TitleBar_SubContainer_Right = 2131165214;
		public static final int CustomUIStyle_TitleBar_Sub_Left = 2131165210;
		public static final int CustomUIStyle_TitleBar_Sub_Right = 2131165211;
		public static final int CustomUIStyle_TitleBar_Title = 2131165215;
		public static final int DialogBtnsContainerStyle = 2131165216;
		public static final int DialogBtnsStyle = 2131165217;
		public static final int DialogBtnsStyle_Left = 2131165218;
		public static final int DialogBtnsStyle_Mid = 2131165219;
		public static final int DialogBtnsStyle_Right = 2131165220;
		public static final int DialogContentContainerStyle = 2131165221;
		public static final int DialogContentStyle = 2131165222;
		public static final int DialogHorizontalSep = 2131165223;
		public static final int DialogTitleContainerStyle = 2131165224;
		public static final int DialogTitleStyle = 2131165225;
		public static final int DialogVerticalSep = 2131165226;
		public static final int LoadingButtonStyle = 2131165230;
		public static final int LoadingButtonStyle_Container = 2131165231;
		public static final int LoadingButtonStyle_PageIndex = 2131165232;
		public static final int LoadingButtonStyle_ProgressBar = 2131165233;
		public static final int LoadingButtonStyle_Text = 2131165234;
		public static final int PasswordWidgetStyle = 2131165239;
		public static final int PasswordWidgetStyle_PasswordClear = 2131165240;
		public static final int PasswordWidgetStyle_PasswordEditor = 2131165241;
		public static final int PasswordWidgetStyle_PasswordMask = 2131165242;
		public static final int PasswordWidgetStyle_PasswordRaw = 2131165243;
		public static final int PasswordWidgetStyle_PasswordTip = 2131165244;
		public static final int PasswordWidgetStyle_PasswordTipFormat = 2131165245;
		public static final int PasswordWidgetStyle_PasswordTipLen = 2131165246;
		public static final int PayBaseUI = 2131165247;
		public static final int PayBaseUI_BtnStyle = 2131165248;
		public static final int PayBaseUI_BtnStyle_Main = 2131165249;
		public static final int PayBaseUI_BtnStyle_Main_Small = 2131165250;
		public static final int PayBaseUI_BtnStyle_Sub = 2131165251;
		public static final int PayBaseUI_BtnStyle_Sub_Small = 2131165252;
		public static final int PayBaseUI_OtherPayTheme = 2131165253;
		public static final int PayBaseUI_SeperatorDashLine = 2131165254;
		public static final int PayBaseUI_SeperatorLine = 2131165255;
		public static final int PayBaseUI_SeperatorLine_Vertical = 2131165256;
		public static final int PayBaseUI_TextStyle = 2131165257;
		public static final int PayBaseUI_TextStyle_Main = 2131165258;
		public static final int PayBaseUI_TextStyle_Sub = 2131165259;
		public static final int PayBaseUI_WXPayEntryTheme = 2131165260;
		public static final int SDKBaseUI = 2131165266;
		public static final int SDKBaseUI_BtnStyle = 2131165267;
		public static final int SDKBaseUI_BtnStyle_Main = 2131165268;
		public static final int SDKBaseUI_BtnStyle_Main_Small = 2131165269;
		public static final int SDKBaseUI_BtnStyle_Sub = 2131165270;
		public static final int SDKBaseUI_BtnStyle_Sub_Small = 2131165271;
		public static final int SDKBaseUI_EditTextStyle = 2131165272;
		public static final int SDKBaseUI_EditTextStyle_Main = 2131165273;
		public static final int SDKBaseUI_EditTextStyle_Sub = 2131165274;
		public static final int SDKBaseUI_SelectPopList = 2131165275;
		public static final int SDKBaseUI_SelectPopListItem = 2131165276;
		public static final int SDKBaseUI_SelectPopTheme = 2131165277;
		public static final int SDKBaseUI_SelectPopThemeAnim = 2131165278;
		public static final int SDKBaseUI_SelectPopTitle = 2131165279;
		public static final int SDKBaseUI_SeperatorDashLine = 2131165280;
		public static final int SDKBaseUI_SeperatorLine = 2131165281;
		public static final int SDKBaseUI_SeperatorLine_Vertical = 2131165282;
		public static final int SDKBaseUI_TextStyle = 2131165283;
		public static final int SDKBaseUI_TextStyle_Main = 2131165284;
		public static final int SDKBaseUI_TextStyle_Sub = 2131165285;
		public static final int SDKCartUI = 2131165286;
		public static final int SDKCartUI_BtnStyle = 2131165287;
		public static final int SDKCartUI_BtnStyle_Main = 2131165288;
		public static final int SDKCartUI_BtnStyle_Sub = 2131165289;
		public static final int SDKCartUI_GoodsList = 2131165290;
		public static final int SDKCartUI_GoodsList_ActiveLabel = 2131165291;
		public static final int SDKCartUI_GoodsList_UsablePMSNumLabel = 2131165292;
		public static final int SDKCartUI_GoodsList_UsePMSDetailLabel = 2131165293;
		public static final int SDKCartUI_GoodsList_UsePMSDetailType = 2131165294;
		public static final int SDKCartUI_GoodsList_UsePMSLabel = 2131165295;
		public static final int SDKCartUI_GoodsList_UsePMSOp = 2131165296;
		public static final int SDKCartUI_GoodsList_UsePMSOp_Cancel = 2131165297;
		public static final int SDKCartUI_GoodsList_UsePMSOp_Modify = 2131165298;
		public static final int SDKCartUI_SeperatorDashLine = 2131165299;
		public static final int SDKCartUI_SeperatorLine = 2131165300;
		public static final int SDKCartUI_SeperatorLine_Vertical = 2131165301;
		public static final int SDKCartUI_TextStyle = 2131165302;
		public static final int SDKCartUI_TextStyle_Main = 2131165303;
		public static final int SDKCartUI_TextStyle_Sub = 2131165304;
		public static final int SDKCheckoutUI = 2131165305;
		public static final int SDKCheckoutUI_AddressListItemAddress = 2131165306;
		public static final int SDKCheckoutUI_AddressListItemContact = 2131165307;
		public static final int SDKCheckoutUI_AddressListItemOpt = 2131165308;
		public static final int SDKCheckoutUI_BtnStyle = 2131165309;
		public static final int SDKCheckoutUI_BtnStyle_Main = 2131165310;
		public static final int SDKCheckoutUI_BtnStyle_Sub = 2131165311;
		public static final int SDKCheckoutUI_Checkout = 2131165312;
		public static final int SDKCheckoutUI_Checkout_BillTypeRadioButton = 2131165313;
		public static final int SDKCheckoutUI_Checkout_BillTypeRadioButtonContainer = 2131165314;
		public static final int SDKCheckoutUI_Checkout_Block = 2131165315;
		public static final int SDKCheckoutUI_Checkout_BlockItem = 2131165316;
		public static final int SDKCheckoutUI_Checkout_BlockItem_Value = 2131165317;
		public static final int SDKCheckoutUI_Checkout_BlockSepDashLine = 2131165318;
		public static final int SDKCheckoutUI_Checkout_BlockSepLine = 2131165319;
		public static final int SDKCheckoutUI_Checkout_BlockSepLine_Vertical = 2131165320;
		public static final int SDKCheckoutUI_Checkout_BlockTitleValue = 2131165321;
		public static final int SDKCheckoutUI_Checkout_BlockTitleValueContainer = 2131165322;
		public static final int SDKCheckoutUI_Checkout_InsetAddressListItemText = 2131165323;
		public static final int SDKCheckoutUI_Checkout_InsetAddressListItemText_MultiLine = 2131165324;
		public static final int SDKCheckoutUI_EditAddress = 2131165325;
		public static final int SDKCheckoutUI_EditAddress_Block = 2131165326;
		public static final int SDKCheckoutUI_EditAddress_HintText = 2131165327;
		public static final int SDKCheckoutUI_EditAddress_SepLine = 2131165328;
		public static final int SDKCheckoutUI_EditAddress_Value = 2131165329;
		public static final int SDKCheckoutUI_SeperatorDashLine = 2131165330;
		public static final int SDKCheckoutUI_SeperatorLine = 2131165331;
		public static final int SDKCheckoutUI_SeperatorLine_Vertical = 2131165332;
		public static final int SDKCheckoutUI_TextStyle = 2131165333;
		public static final int SDKCheckoutUI_TextStyle_Main = 2131165334;
		public static final int SDKCheckoutUI_TextStyle_Sub = 2131165335;
		public static final int SDKCheckoutUI_VerifyIdcardDialogTitleText = 2131165336;
		public static final int SDKCheckoutUI_VerifyIdcardDialogTitleTipText = 2131165337;
		public static final int SDKOrderUI_TextStyle = 2131165338;
		public static final int SDKOrderUI_TextStyle_Main = 2131165339;
		public static final int SDKOrderUI_TextStyle_Sub = 2131165340;
		public static final int SDKReturnUI = 2131165341;
		public static final int SDKReturnUI_Block = 2131165342;
		public static final int SDKReturnUI_BlockContent = 2131165343;
		public static final int SDKReturnUI_BlockItem = 2131165344;
		public static final int SDKReturnUI_BlockItem_Value = 2131165345;
		public static final int SDKReturnUI_BlockTitle = 2131165346;
		public static final int SDKReturnUI_BlockTitleSep = 2131165347;
		public static final int SDKReturnUI_BlockTitleText = 2131165348;
		public static final int SDKReturnUI_BlockTitleTop = 2131165349;
		public static final int SDKReturnUI_BtnStyle = 2131165350;
		public static final int SDKReturnUI_BtnStyle_Main = 2131165351;
		public static final int SDKReturnUI_BtnStyle_Sub = 2131165352;
		public static final int SDKReturnUI_ReturnGoods = 2131165353;
		public static final int SDKReturnUI_ReturnGoods_ReturnableSection = 2131165354;
		public static final int SDKReturnUI_ReturnGoods_UnReturnableSection = 2131165355;
		public static final int SDKReturnUI_SeperatorDashLine = 2131165356;
		public static final int SDKReturnUI_SeperatorLine = 2131165357;
		public static final int SDKReturnUI_SeperatorLine_Vertical = 2131165358;
		public static final int SDKReturnUI_TextStyle = 2131165359;
		public static final int SDKReturnUI_TextStyle_Main = 2131165360;
		public static final int SDKReturnUI_TextStyle_Sub = 2131165361;
		public static final int SDKTitleBar = 2131165362;
		public static final int SDKTitleBarStyle = 2131165368;
		public static final int SDKTitleBar_Container = 2131165363;
		public static final int SDKTitleBar_SubTitle = 2131165364;
		public static final int SDKTitleBar_SubTitle_Left = 2131165365;
		public static final int SDKTitleBar_SubTitle_Right = 2131165366;
		public static final int SDKTitleBar_Title = 2131165367;
		public static final int SessionUI = 2131165369;
		public static final int SessionUI_BtnStyle_Main = 2131165370;
		public static final int SessionUI_BtnStyle_Sub = 2131165371;
		public static final int SessionUI_EditTextStyle_Main = 2131165372;
		public static final int SessionUI_EditTextStyle_Sub = 2131165373;
		public static final int SessionUI_LoginBtnRaw = 2131165374;
		public static final int SessionUI_LoginBtnRaw_Tag = 2131165375;
		public static final int SessionUI_LoginInputRaw = 2131165376;
		public static final int SessionUI_LoginInputRaw_Tag1 = 2131165377;
		public static final int SessionUI_LoginInputRaw_Tag2 = 2131165378;
		public static final int SessionUI_LoginInputRaw_Tag3 = 2131165379;
		public static final int SessionUI_RegisterV2 = 2131165380;
		public static final int SessionUI_RegisterV2Verification = 2131165387;
		public static final int SessionUI_RegisterV2Verification_ClearInput = 2131165388;
		public static final int SessionUI_RegisterV2Verification_Input = 2131165389;
		public static final int SessionUI_RegisterV2Verification_InputLabel = 2131165390;
		public static final int SessionUI_RegisterV2Verification_InputTopTip = 2131165391;
		public static final int SessionUI_RegisterV2Verification_Provision = 2131165392;
		public static final int SessionUI_RegisterV2Verification_SendVerCode = 2131165393;
		public static final int SessionUI_RegisterV2Verification_Submit = 2131165394;
		public static final int SessionUI_RegisterV2_ClearInput = 2131165381;
		public static final int SessionUI_RegisterV2_Input = 2131165382;
		public static final int SessionUI_RegisterV2_InputLabel = 2131165383;
		public static final int SessionUI_RegisterV2_InputTip = 2131165384;
		public static final int SessionUI_RegisterV2_Login = 2131165385;
		public static final int SessionUI_RegisterV2_Submit = 2131165386;
		public static final int SessionUI_SeperatorDashLine = 2131165395;
		public static final int SessionUI_SeperatorLine = 2131165396;
		public static final int SessionUI_SeperatorLine_Vertical = 2131165397;
		public static final int SessionUI_TextStyle_Main = 2131165398;
		public static final int SessionUI_TextStyle_Sub = 2131165399;
		public static final int SessionUI_sex_rb = 2131165400;
		public static final int ThemeHolo = 2131165404;
		public static final int VerifycationStyle = 2131165406;
		public static final int VerifycationStyle_Button = 2131165407;
		public static final int VerifycationStyle_Container = 2131165408;
		public static final int VerifycationStyle_EditText = 2131165409;
		public static final int WalletUI = 2131165410;
		public static final int WalletUI_Withdraw = 2131165411;
		public static final int WalletUI_Withdraw_InputLine = 2131165412;
		public static final int WalletUI_Withdraw_Label = 2131165413;
		public static final int WalletUI_Withdraw_Value = 2131165414;
		public static final int sdk_order_btn_sub = 2131165420;
		public static final int submit_red_button_style = 2131165422;
		public static final int text_12_333333 = 2131165423;
		public static final int text_12_431c0b = 2131165424;
		public static final int text_12_666666 = 2131165425;
		public static final int text_12_cccccc = 2131165426;
		public static final int text_14_000000 = 2131165427;
		public static final int text_14_333333 = 2131165428;
		public static final int text_15_333333 = 2131165429;
		public static final int text_15_666666 = 2131165430;
		public static final int text_15_white = 2131165431;
	}

	public static final class styleable {
		public static final int CheckoutHintView_hintIcon = 1;
		public static final int[] CheckoutHintView = new int[] { 
	     	2130771991, 2130771992 
		};
		public static final int CheckoutHintView_hintTitle = 0;
		public static final int LoadingButton_btnDisableEnableTxtColor = 2;
		public static final int LoadingButton_btnEnableTxtColor = 1;
		public static final int LoadingButton_btnTxtSize = 3;
		public static final int LoadingButton_btnTxt = 0;
		public static final int[] LoadingButton = new int[] { 
	     	2130772041, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046
    	};
		public static final int LoadingButton_pageIndexTxtColor = 4;
		public static final int LoadingButton_pageIndexTxt = 5;
		public static final int MobileEditTextConfig_rememberLastInputPhoneNumber = 0;
		public static final int[] MobileEditTextConfig = new int[] { 
			2130772053 
		};
		public static final int PasswordEditor_checkValidate = 4;
		public static final int PasswordEditor_passwordWidgetBg = 0;
		public static final int PasswordEditor_passwordHint = 1;
		public static final int PasswordEditor_passwordMaxLength = 2;
		public static final int[] PasswordEditor = new int[] {
	     	2130772055, 2130772056, 2130772057, 2130772058, 2130772059
		};
		public static final int PasswordEditor_passwordMinLength = 3;
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int[] PullToRefresh = new int[] { 
	     	2130772072, 2130772073,	2130772074, 2130772075,	2130772076, 2130772077, 2130772078, 
	     	2130772079, 2130772080,	2130772081, 2130772082,	2130772083, 2130772084, 2130772085,
	     	2130772086, 2130772087, 2130772088, 2130772089, 2130772090 
		};
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		public static final int RatioImageView_ratioHeigh = 0;
		public static final int RatioImageView_ratioWidth = 1;
		public static final int[] RatioImageView = new int[] {
			2130772091, 2130772092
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
		public static final int[] SDKTitleBar = new int[] {
	     	2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771976, 
	     	2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771987, 2130771988 
		};
		public static final int VerifyIdCardView_verifyInnerLayout = 0;
		public static final int[] VerifyIdCardView = new int[] { 
			2130772107 
		};
		public static final int VerifycationWidget_btnBg = 9;
		public static final int VerifycationWidget_btnCountColor = 6;
		public static final int VerifycationWidget_btnRequestColor = 7;
		public static final int VerifycationWidget_btnRequestText = 8;
		public static final int VerifycationWidget_inputHintColor = 4;
		public static final int VerifycationWidget_inputHintText = 5;
		public static final int VerifycationWidget_inputPadding = 0;
		public static final int[] VerifycationWidget = new int[] {
	     	2130772108, 2130772109, 2130772110, 2130772111, 2130772112, 2130772113, 2130772114, 
	     	2130772115, 2130772116, 2130772117 
		};
		public static final int VerifycationWidget_inputTextColor = 3;
		public static final int VerifycationWidget_inputTextPadding = 2;
		public static final int VerifycationWidget_inputTextSize = 1;
		public static final int simpleProgressBar_bgDrawable = 1;
		public static final int simpleProgressBar_rotateDrawable = 0;
		public static final int[] simpleProgressBar = new int[] { 
			2130772134, 2130772135
		};
	}
}
