package com.drarotor.fashion;

// The styleable nested class: its index constants and the int arrays that group them.
public final class R {
    public static final class styleable {
        public static final int CheckoutHintView_hintTitle = 0;
        public static final int CheckoutHintView_hintIcon = 1;

        public static final int[] CheckoutHintView = new int[]{0x7f010017,
                0x7f010018};

        public static final int CircleFlowIndicator_count = 0;
        public static final int CircleFlowIndicator_activeColor = 1;
        public static final int CircleFlowIndicator_inactiveColor = 2;
        public static final int CircleFlowIndicator_radius = 3;
        public static final int CircleFlowIndicator_centered = 4;
        public static final int CircleFlowIndicator_fadeOut = 5;
        public static final int CircleFlowIndicator_spacing = 6;
        public static final int CircleFlowIndicator_inactiveType = 7;
        public static final int CircleFlowIndicator_activeType = 8;
        public static final int CircleFlowIndicator_circleSeparation = 9;
        public static final int CircleFlowIndicator_activeRadius = 10;

        public static final int[] CircleFlowIndicator = new int[]{0x7f010019,
                0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e,
                0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023};

        public static final int CirclePageIndicator_centered = 3;
        public static final int CirclePageIndicator_fillColor = 4;
        public static final int CirclePageIndicator_pageColor = 5;
        public static final int CirclePageIndicator_snap = 7;
        public static final int CirclePageIndicator_strokeColor = 8;
        public static final int CirclePageIndicator_strokeWidth = 2;
        public static final int CirclePageIndicator_Radius = 6;
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_android_background = 1;

        public static final int[] CirclePageIndicator = new int[]{
                0x010100c4, 0x010100d4, 0x7f01000f, 0x7f01001d, 0x7f010024,
                0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028};

        public static final int CustomImageStyle_proportion = 0;
        public static final int CustomImageStyle_fillWidth = 1;

        public static final int[] CustomImageStyle = new int[]{0x7f010029,
                0x7f01002a};

        public static final int GenericDraweeView_fadeDuration = 0;
        public static final int GenericDraweeView_viewAspectRatio = 1;
        public static final int GenericDraweeView_placeholderImage = 2;
        public static final int GenericDraweeView_placeholderImageScaleType = 3;
        public static final int GenericDraweeView_retryImage = 4;
        public static final int GenericDraweeView_retryImageScaleType = 5;
        public static final int GenericDraweeView_failureImage = 6;
        public static final int GenericDraweeView_failureImageScaleType = 7;
        public static final int GenericDraweeView_progressBarImage = 8;
        public static final int GenericDraweeView_progressBarImageScaleType = 9;
        public static final int GenericDraweeView_progressBarAutoRotateInterval = 10;
        public static final int GenericDraweeView_actualImageScaleType = 11;
        public static final int GenericDraweeView_backgroundImage = 12;
        public static final int GenericDraweeView_overlayImage = 13;
        public static final int GenericDraweeView_pressedStateOverlayImage = 14;
        public static final int GenericDraweeView_roundAsCircle = 15;
        public static final int GenericDraweeView_roundedCornerRadius = 16;
        public static final int GenericDraweeView_roundTopLeft = 17;
        public static final int GenericDraweeView_roundTopRight = 18;
        public static final int GenericDraweeView_roundBottomRight = 19;
        public static final int GenericDraweeView_roundBottomLeft = 20;
        public static final int GenericDraweeView_roundWithOverlayColor = 21;
        public static final int GenericDraweeView_roundingBorderWidth = 22;
        public static final int GenericDraweeView_roundingBorderColor = 23;

        public static final int[] GenericDraweeView = new int[]{0x7f01002b,
                0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030,
                0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035,
                0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a,
                0x7f01003b, 0x7f01003c, 0x7f01003d, 0x7f01003e, 0x7f01003f,
                0x7f010040, 0x7f010041, 0x7f010042};

        public static final int HorizontalListView_android_fadingEdgeLength = 0;
        public static final int HorizontalListView_android_divider = 1;
        public static final int HorizontalListView_android_requiresFadingEdge = 2;
        public static final int HorizontalListView_dividerWidth = 3;

        public static final int[] HorizontalListView = new int[]{0x010100e0,
                0x01010129, 0x010103a5, 0x7f010043};

        public static final int Indicator_color = 0;
        public static final int Indicator_indicator_width = 1;
        public static final int Indicator_indicator_height = 2;

        public static final int[] Indicator = new int[]{0x7f010044,
                0x7f010045, 0x7f010046};

        public static final int LinePageIndicator_centered = 4;
        public static final int LinePageIndicator_selectedColor = 1;
        public static final int LinePageIndicator_strokeWidth = 2;
        public static final int LinePageIndicator_unselectedColor = 3;
        public static final int LinePageIndicator_lineWidth = 5;
        public static final int LinePageIndicator_gapWidth = 6;
        public static final int LinePageIndicator_android_background = 0;

        public static final int[] LinePageIndicator = new int[]{
                0x010100d4, 0x7f01000e, 0x7f01000f, 0x7f010016, 0x7f01001d,
                0x7f010047, 0x7f010048};

        public static final int LoadingButton_btnTxt = 0;
        public static final int LoadingButton_btnEnableTxtColor = 1;
        public static final int LoadingButton_btnDisableEnableTxtColor = 2;
        public static final int LoadingButton_btnTxtSize = 3;
        public static final int LoadingButton_pageIndexTxtColor = 4;
        public static final int LoadingButton_pageIndexTxt = 5;

        public static final int[] LoadingButton = new int[]{0x7f010049,
                0x7f01004a, 0x7f01004b, 0x7f01004c, 0x7f01004d, 0x7f01004e};

        public static final int MatchIndicator_txt_padding_horizontal = 0;
        public static final int MatchIndicator_txt_padding_vertical = 1;
        public static final int MatchIndicator_filled_color = 2;
        public static final int MatchIndicator_triangle_edge_length = 3;
        public static final int MatchIndicator_txt_size = 4;
        public static final int MatchIndicator_show_type = 5;

        public static final int[] MatchIndicator = new int[]{0x7f01004f,
                0x7f010050, 0x7f010051, 0x7f010052, 0x7f010053, 0x7f010054};

        public static final int MobileEditTextConfig_rememberLastInputPhoneNumber = 0;

        public static final int[] MobileEditTextConfig = new int[]{0x7f010055};

        public static final int MyListViewStyle_expandable = 0;

        public static final int[] MyListViewStyle = new int[]{0x7f010056};

        public static final int PasswordEditor_passwordWidgetBg = 0;
        public static final int PasswordEditor_passwordHint = 1;
        public static final int PasswordEditor_passwordMaxLength = 2;
        public static final int PasswordEditor_passwordMinLength = 3;
        public static final int PasswordEditor_checkValidate = 4;

        public static final int[] PasswordEditor = new int[]{0x7f010057,
                0x7f010058, 0x7f010059, 0x7f01005a, 0x7f01005b};

        public static final int ProgressWheel_progressWheeltext = 0;
        public static final int ProgressWheel_progressWheeltextColor = 1;
        public static final int ProgressWheel_progressWheeltextSize = 2;
        public static final int ProgressWheel_progressWheelbarColor = 3;
        public static final int ProgressWheel_progressWheelrimColor = 4;
        public static final int ProgressWheel_progressWheelrimWidth = 5;
        public static final int ProgressWheel_progressWheelspinSpeed = 6;
        public static final int ProgressWheel_progressWheeldelayMillis = 7;
        public static final int ProgressWheel_progressWheelcircleColor = 8;
        public static final int ProgressWheel_progressWheelradius = 9;
        public static final int ProgressWheel_progressWheelbarWidth = 10;
        public static final int ProgressWheel_progressWheelbarLength = 11;

        public static final int[] ProgressWheel = new int[]{0x7f01005c,
                0x7f01005d, 0x7f01005e, 0x7f01005f, 0x7f010060, 0x7f010061,
                0x7f010062, 0x7f010063, 0x7f010064, 0x7f010065, 0x7f010066,
                0x7f010067};

        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrDrawableBottom = 18;

        public static final int[] PullToRefresh = new int[]{0x7f010068,
                0x7f010069, 0x7f01006a, 0x7f01006b, 0x7f01006c, 0x7f01006d,
                0x7f01006e, 0x7f01006f, 0x7f010070, 0x7f010071, 0x7f010072,
                0x7f010073, 0x7f010074, 0x7f010075, 0x7f010076, 0x7f010077,
                0x7f010078, 0x7f010079, 0x7f01007a};

        public static final int RatioImageView_ratioHeigh = 0;
        public static final int RatioImageView_ratioWidth = 1;

        public static final int[] RatioImageView = new int[]{0x7f01007b,
                0x7f01007c};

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

        public static final int[] SDKTitleBar = new int[]{0x7f010001,
                0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
                0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
                0x7f01000d, 0x7f010013, 0x7f010014};

        public static final int TitlePageIndicator_android_textSize = 0;
        public static final int TitlePageIndicator_android_textColor = 1;
        public static final int TitlePageIndicator_clipPadding = 4;
        public static final int TitlePageIndicator_footerColor = 5;
        public static final int TitlePageIndicator_footerLineHeight = 6;
        public static final int TitlePageIndicator_footerIndicatorStyle = 7;
        public static final int TitlePageIndicator_footerIndicatorHeight = 8;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;
        public static final int TitlePageIndicator_footerPadding = 10;
        public static final int TitlePageIndicator_linePosition = 11;
        public static final int TitlePageIndicator_selectedColor = 3;
        public static final int TitlePageIndicator_selectedBold = 12;
        public static final int TitlePageIndicator_titlePadding = 13;
        public static final int TitlePageIndicator_topPadding = 14;
        public static final int TitlePageIndicator_android_background = 2;

        public static final int[] TitlePageIndicator = new int[]{0x01010095,
                0x01010098, 0x010100d4, 0x7f01000e, 0x7f01007d, 0x7f01007e,
                0x7f01007f, 0x7f010080, 0x7f010081, 0x7f010082, 0x7f010083,
                0x7f010084, 0x7f010085, 0x7f010086, 0x7f010087};

        public static final int UnderlinePageIndicator_selectedColor = 1;
        public static final int UnderlinePageIndicator_fades = 2;
        public static final int UnderlinePageIndicator_fadeDelay = 3;
        public static final int UnderlinePageIndicator_fadeLength = 4;
        public static final int UnderlinePageIndicator_android_background = 0;

        public static final int[] UnderlinePageIndicator = new int[]{
                0x010100d4, 0x7f01000e, 0x7f010088, 0x7f010089, 0x7f01008a};

        public static final int VerifyIdCardView_verifyInnerLayout = 0;

        public static final int[] VerifyIdCardView = new int[]{0x7f01008b};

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

        public static final int[] VerifycationWidget = new int[]{0x7f01008c,
                0x7f01008d, 0x7f01008e, 0x7f01008f, 0x7f010090, 0x7f010091,
                0x7f010092, 0x7f010093, 0x7f010094, 0x7f010095};

        public static final int ViewFlow_sidebuffer = 0;

        public static final int[] ViewFlow = new int[]{0x7f010096};

        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;

        public static final int[] ViewPagerIndicator = new int[]{0x7f010097,
                0x7f010098, 0x7f010099, 0x7f01009a, 0x7f01009b, 0x7f01009c};

        public static final int addSubStyle_minVal = 0;
        public static final int addSubStyle_maxVal = 1;

        public static final int[] addSubStyle = new int[]{0x7f01009d,
                0x7f01009e};

        public static final int commodityitem_commoditystyle = 0;

        public static final int[] commodityitem = new int[]{0x7f01009f};

        public static final int headerstyle_title = 0;
        public static final int headerstyle_headType = 1;
        public static final int headerstyle_titleicon = 2;
        public static final int headerstyle_lefticon = 3;
        public static final int headerstyle_righticon = 4;
        public static final int headerstyle_usericon = 5;
        public static final int headerstyle_rightstr = 6;

        public static final int[] headerstyle = new int[]{0x7f010013,
                0x7f0100a0, 0x7f0100a1, 0x7f0100a2, 0x7f0100a3, 0x7f0100a4,
                0x7f0100a5};

        public static final int simpleProgressBar_rotateDrawable = 0;
        public static final int simpleProgressBar_bgDrawable = 1;

        public static final int[] simpleProgressBar = new int[]{0x7f0100a6,
                0x7f0100a7};

        public static final int tabindicatorLayout_isAverage = 0;

        public static final int[] tabindicatorLayout = new int[]{0x7f0100a8};
    }
}
