package com.drarotor.fashion;

public final class R {
	public static final class attr {
		public static final int actualImageScaleType = 0x7f010036;
		public static final int backgroundImage = 0x7f010037;
		public static final int fadeDuration = 0x7f01002b;
		public static final int overlayImage = 0x7f010038;
		public static final int placeholderImage = 0x7f01002d;
		public static final int placeholderImageScaleType = 0x7f01002e;
		public static final int retryImage = 0x7f01002f;
		public static final int retryImageScaleType = 0x7f010030;
		public static final int failureImage = 0x7f010031;
		public static final int failureImageScaleType = 0x7f010032;
		public static final int progressBarImage = 0x7f010033;
		public static final int progressBarImageScaleType = 0x7f010034;
		public static final int progressBarAutoRotateInterval = 0x7f010035;
		public static final int fillWidth = 0x7f01002a;
		public static final int viewAspectRatio = 0x7f01002c;
		public static final int minVal = 0x7f01009d;
		public static final int maxVal = 0x7f01009e;
		public static final int commoditystyle = 0x7f01009f;

		public static final int proportion = 0x7f010029;
		public static final int snap = 0x7f010027;
		public static final int roundedCornerRadius = 0x7f01003b;
		public static final int roundAsCircle = 0x7f01003a;
		public static final int strokeWidth = 0x7f01000f;
		public static final int strokeColor = 0x7f010028;
		public static final int roundTopLeft = 0x7f01003c;
		public static final int roundTopRight = 0x7f01003d;
		public static final int roundBottomLeft = 0x7f01003f;
		public static final int roundBottomRight = 0x7f01003e;
		public static final int roundWithOverlayColor = 0x7f010040;
		public static final int roundingBorderWidth = 0x7f010041;
		public static final int roundingBorderColor = 0x7f010042;
		public static final int radius = 0x7f01001c;
		public static final int centered = 0x7f01001d;
		public static final int fadeOut = 0x7f01001e;
		public static final int inactiveColor = 0x7f01001b;
		public static final int activeColor = 0x7f01001a;
		public static final int pageColor = 0x7f010025;
		public static final int gapWidth = 0x7f010048;
		public static final int inactiveType = 0x7f010020;
		public static final int fillColor = 0x7f010024;
		public static final int activeType = 0x7f010021;
		public static final int activeRadius = 0x7f010023;
		public static final int circleSeparation = 0x7f010022;
		public static final int Centered = 0x7f010000;
		public static final int selectedColor = 0x7f01000e;
		public static final int unselectedColor = 0x7f010016;

		public static final int leftIcon = 0x7f010001;
		public static final int leftIconAlign = 0x7f010002;
		public static final int leftIconSize = 0x7f010003;
		public static final int leftLabel = 0x7f010004;
		public static final int leftTextColor = 0x7f010005;
		public static final int leftTextSize = 0x7f010006;
		public static final int listPreferredItemHeight = 0x7f010007;
		public static final int rightIcon = 0x7f010008;
		public static final int rightIconAlign = 0x7f010009;
		public static final int rightIconSize = 0x7f01000a;
		public static final int rightLabel = 0x7f01000b;
		public static final int rightTextColor = 0x7f01000c;
		public static final int rightTextSize = 0x7f01000d;
		public static final int hintTitle = 0x7f010017;
		public static final int hintIcon = 0x7f010018;
		public static final int count = 0x7f010019;
		public static final int textAppearanceLarge = 0x7f010010;
		public static final int textColorHint = 0x7f010011;

		public static final int usericon = 0x7f0100a4;
		public static final int righticon = 0x7f0100a3;
		public static final int lefticon = 0x7f0100a2;
		public static final int titleicon = 0x7f0100a1;
		public static final int headType = 0x7f0100a0;

		public static final int rightstr = 0x7f0100a5;
		public static final int rotateDrawable = 0x7f0100a6;

		public static final int isAverage = 0x7f0100a8;

		// PullToRefresh attrs
		public static final int ptrRefreshableViewBackground = 0x7f010068;
		public static final int ptrHeaderBackground = 0x7f010069;
		public static final int ptrHeaderTextColor = 0x7f01006a;
		public static final int ptrHeaderSubTextColor = 0x7f01006b;
		public static final int ptrMode = 0x7f01006c;
		public static final int ptrShowIndicator = 0x7f01006d;
		public static final int ptrDrawable = 0x7f01006e;
		public static final int ptrDrawableStart = 0x7f01006f;
		public static final int ptrDrawableEnd = 0x7f010070;
		public static final int ptrOverScroll = 0x7f010071;
		public static final int ptrHeaderTextAppearance = 0x7f010072;
		public static final int ptrSubHeaderTextAppearance = 0x7f010073;
		public static final int ptrAnimationStyle = 0x7f010074;
		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f010075;
		public static final int ptrListViewExtrasEnabled = 0x7f010076;
		public static final int ptrRotateDrawableWhilePulling = 0x7f010077;
		public static final int ptrAdapterViewBackground = 0x7f010078;
		public static final int ptrDrawableTop = 0x7f010079;
		public static final int ptrDrawableBottom = 0x7f01007a;

		public static final int vpiCirclePageIndicatorStyle = 0x7f010097;
		public static final int vpiLinePageIndicatorStyle = 0x7f010099;
		public static final int vpiTitlePageIndicatorStyle = 0x7f01009a;
		public static final int vpiUnderlinePageIndicatorStyle = 0x7f01009c;
		public static final int vpiTabPageIndicatorStyle = 0x7f01009b;
		public static final int sidebuffer = 0x7f010096;

		public static final int bgDrawable = 0x7f0100a7;
		public static final int titlePadding = 0x7f010086;
		public static final int linePosition = 0x7f010084;
		public static final int selectedBold = 0x7f010085;
		public static final int topPadding = 0x7f010087;
		public static final int fades = 0x7f010088;
		public static final int fadeDelay = 0x7f010089;
		public static final int fadeLength = 0x7f01008a;
		public static final int clipPadding = 0x7f01007d;
		public static final int footerColor = 0x7f01007e;
		public static final int footerLineHeight = 0x7f01007f;
		public static final int footerIndicatorStyle = 0x7f010080;
		public static final int footerIndicatorHeight = 0x7f010081;
		public static final int footerIndicatorUnderlinePadding = 0x7f010082;
		public static final int footerPadding = 0x7f010083;

		public static final int show_type = 0x7f010054;

		public static final int inputHintText = 0x7f010091;
		public static final int verifyInnerLayout = 0x7f01008b;

		public static final int checkValidate = 0x7f01005b;

		public static final int txt_padding_horizontal = 0x7f01004f;
		public static final int txt_padding_vertical = 0x7f010050;
		public static final int pageIndexTxtColor = 0x7f01004d;
		public static final int pageIndexTxt = 0x7f01004e;

		public static final int filled_color = 0x7f010051;

		public static final int triangle_edge_length = 0x7f010052;
		public static final int txt_size = 0x7f010053;

		public static final int expandable = 0x7f010056;

		public static final int passwordWidgetBg = 0x7f010057;
		public static final int rememberLastInputPhoneNumber = 0x7f010055;
		public static final int passwordHint = 0x7f010058;
		public static final int passwordMaxLength = 0x7f010059;
		public static final int passwordMinLength = 0x7f01005a;

		public static final int btnRequestText = 0x7f010094;
		public static final int btnRequestColor = 0x7f010093;
		public static final int btnCountColor = 0x7f010092;
		public static final int inputPadding = 0x7f01008c;
		public static final int inputTextSize = 0x7f01008d;
		public static final int inputTextPadding = 0x7f01008e;
		public static final int inputTextColor = 0x7f01008f;
		public static final int inputHintColor = 0x7f010090;

		// progress wheel
		public static final int progressWheeltext = 0x7f01005c;
		public static final int progressWheeltextColor = 0x7f01005d;
		public static final int progressWheeltextSize = 0x7f01005e;
		public static final int progressWheelbarColor = 0x7f01005f;
		public static final int progressWheelrimColor = 0x7f010060;
		public static final int progressWheelrimWidth = 0x7f010061;
		public static final int progressWheelspinSpeed = 0x7f010062;
		public static final int progressWheeldelayMillis = 0x7f010063;
		public static final int progressWheelcircleColor = 0x7f010064;
		public static final int progressWheelradius = 0x7f010065;
		public static final int progressWheelbarWidth = 0x7f010066;
		public static final int progressWheelbarLength = 0x7f010067;

		public static final int Radius = 0x7f010026;
		public static final int btnBg = 0x7f010095;
		public static final int btnDisableEnableTxtColor = 0x7f01004b;
		public static final int btnEnableTxtColor = 0x7f01004a;
		public static final int btnTxt = 0x7f010049;
		public static final int btnTxtSize = 0x7f01004c;
		public static final int color = 0x7f010044;
		public static final int dividerWidth = 0x7f010043;
		public static final int indicator_height = 0x7f010046;
		public static final int indicator_width = 0x7f010045;
		public static final int lineWidth = 0x7f010047;
		public static final int pressedStateOverlayImage = 0x7f010039;
		public static final int ratioHeigh = 0x7f01007b;
		public static final int ratioWidth = 0x7f01007c;
		public static final int spacing = 0x7f01001f;
		public static final int textColorPrimary = 0x7f010012;
		public static final int title = 0x7f010013;
		public static final int titleTextColor = 0x7f010014;
		public static final int titleTextSize = 0x7f010015;
		public static final int vpiIconPageIndicatorStyle = 0x7f010098;
	}

	public static final class anim {

		public static final int layout_list = 0x7f040004;
		public static final int slide_in_from_bottom = 0x7f040013;
		public static final int slide_out_to_bottom = 0x7f040017;
		public static final int slide_from_btm = 0x7f040012;
		public static final int slide_to_btm = 0x7f04001b;
		public static final int slide_left_enter = 0x7f040015;
		public static final int slide_left_exit = 0x7f040016;
		public static final int slide_right_enter = 0x7f040019;
		public static final int slide_right_exit = 0x7f04001a;
		public static final int slide_top_to_btm = 0x7f04001c;
		public static final int in = 0x7f040003;
		public static final int out = 0x7f040005;
		public static final int slide_in_from_top = 0x7f040014;
		public static final int slide_out_to_top = 0x7f040018;
		public static final int scalebig = 0x7f04000c;
		public static final int scalelitte = 0x7f04000d;
		public static final int adv_up_in = 0x7f040001;
		public static final int adv_down_out = 0x7f040000;

		public static final int slide_bottom_enter = 0x7f04000e;
		public static final int slide_bottom_exit = 0x7f04000f;
		public static final int slide_dialog_in_from_bottom = 0x7f040010;
		public static final int slide_dialog_out_to_bottom = 0x7f040011;
		public static final int dialog_title = 0x7f040002;
		public static final int push_bottom_in = 0x7f040006;
		public static final int push_bottom_out = 0x7f040007;
		public static final int push_down_out = 0x7f040009;
		public static final int push_down_in = 0x7f040008;
		public static final int push_up_out = 0x7f04000b;
		public static final int push_up_in = 0x7f04000a;
	}

	public static final class array {
		public static final int address_transportday_types = 0x7f080002;
		public static final int address_spec_cities = 0x7f080000;
		public static final int address_transportday_hinttexts = 0x7f080001;
		
		public static final int share_array = 0x7f080006;
		public static final int o2o_order_tab_array = 0x7f080005;
		public static final int b2c_order_tab_array = 0x7f080003;
		public static final int shoppingbag_tab_array = 0x7f080007;
		public static final int commodity_tab_array = 0x7f080004;

	}
}
