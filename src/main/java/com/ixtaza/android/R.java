package com.ixtaza.android;

public final class R {
    private R() {}

    public static final class styleable {
        public static final int AdsAttrs_adSize = 0x00000000;
        public static final int AdsAttrs_adSizes = 0x00000001;
        public static final int AdsAttrs_adUnitId = 0x00000002;
        public static final int LoadingImageView_circleCrop = 0x00000000;
        public static final int LoadingImageView_imageAspectRatio = 0x00000001;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0x00000002;
        public static final int SignInButton_buttonSize = 0x00000000;
        public static final int SignInButton_colorScheme = 0x00000001;
        public static final int SignInButton_scopeUris = 0x00000002;
        public static final int[] AdsAttrs = { 0x7f040025, 0x7f040026, 0x7f040027 };
        public static final int[] LoadingImageView = { 0x7f04007a, 0x7f040195, 0x7f040196 };
        public static final int[] SignInButton = { 0x7f040064, 0x7f04008c, 0x7f04027f };

        private styleable() {}
    }

    public static final class style {
        public static final int Theme_IAPTheme = 0x7f0f01ef;

        private style() {}
    }

    public static final class string {
        public static final int app_name = 0x7f0e0a3a;
        public static final int common_google_play_services_enable_button = 0x7f0e0a57;
        public static final int common_google_play_services_enable_text = 0x7f0e0a58;
        public static final int common_google_play_services_enable_title = 0x7f0e0a59;
        public static final int common_google_play_services_install_button = 0x7f0e0a5a;
        public static final int common_google_play_services_install_text = 0x7f0e0a5b;
        public static final int common_google_play_services_install_title = 0x7f0e0a5c;
        public static final int common_google_play_services_notification_ticker = 0x7f0e0a5e;
        public static final int common_google_play_services_unknown_issue = 0x7f0e0a5f;
        public static final int common_google_play_services_unsupported_text = 0x7f0e0a60;
        public static final int common_google_play_services_update_button = 0x7f0e0a61;
        public static final int common_google_play_services_update_text = 0x7f0e0a62;
        public static final int common_google_play_services_update_title = 0x7f0e0a63;
        public static final int common_google_play_services_updating_text = 0x7f0e0a64;
        public static final int common_google_play_services_wear_update_text = 0x7f0e0a65;
        public static final int common_open_on_phone = 0x7f0e0a66;
        public static final int common_signin_button_text = 0x7f0e0a67;
        public static final int common_signin_button_text_long = 0x7f0e0a68;
        public static final int s1 = 0x7f0e0aac;
        public static final int s2 = 0x7f0e0aad;
        public static final int s3 = 0x7f0e0aae;
        public static final int s4 = 0x7f0e0aaf;
        public static final int s5 = 0x7f0e0ab0;
        public static final int s6 = 0x7f0e0ab1;

        private string() {}
    }

    public static final class integer {
        public static final int google_play_services_version = 0x7f0a000d;

        private integer() {}
    }

    public static final class id {
        public static final int ad_container = 0x7f090037;
        public static final int adjust_height = 0x7f090042;
        public static final int adjust_width = 0x7f090043;
        public static final int auto = 0x7f09005c;
        public static final int button = 0x7f090090;
        public static final int center = 0x7f0900c5;
        public static final int dark = 0x7f090112;
        public static final int date = 0x7f090114;
        public static final int email = 0x7f09014d;
        public static final int icon_only = 0x7f0901b4;
        public static final int light = 0x7f0901e8;
        public static final int none = 0x7f09028c;
        public static final int normal = 0x7f09028d;
        public static final int radio = 0x7f0902eb;
        public static final int standard = 0x7f0903ac;
        public static final int status_text = 0x7f0903b8;
        public static final int text = 0x7f0903d6;
        public static final int text2 = 0x7f0903d7;
        public static final int toolbar = 0x7f0903ff;
        public static final int wide = 0x7f090474;
        public static final int wrap_content = 0x7f09047e;

        private id() {}
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 0x7f0800c2;
        public static final int common_google_signin_btn_icon_dark = 0x7f0800c3;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f0800c4;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f0800c5;
        public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0800c6;
        public static final int common_google_signin_btn_icon_disabled = 0x7f0800c7;
        public static final int common_google_signin_btn_icon_light = 0x7f0800c8;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f0800c9;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f0800ca;
        public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0800cb;
        public static final int common_google_signin_btn_text_dark = 0x7f0800cc;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0800cd;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f0800ce;
        public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0800cf;
        public static final int common_google_signin_btn_text_disabled = 0x7f0800d0;
        public static final int common_google_signin_btn_text_light = 0x7f0800d1;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0800d2;
        public static final int common_google_signin_btn_text_light_normal = 0x7f0800d3;
        public static final int common_google_signin_btn_text_light_normal_background = 0x7f0800d4;
        public static final int googleg_disabled_color_18 = 0x7f080183;
        public static final int googleg_standard_color_18 = 0x7f080184;

        private drawable() {}
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 0x7f0600ad;
        public static final int common_google_signin_btn_text_dark_default = 0x7f0600ae;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f0600af;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0600b0;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f0600b1;
        public static final int common_google_signin_btn_text_light = 0x7f0600b2;
        public static final int common_google_signin_btn_text_light_default = 0x7f0600b3;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f0600b4;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0600b5;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f0600b6;
        public static final int common_google_signin_btn_tint = 0x7f0600b7;

        private color() {}
    }

    public static final class attr {
        public static final int adSize = 0x7f040025;
        public static final int adSizes = 0x7f040026;
        public static final int adUnitId = 0x7f040027;
        public static final int buttonSize = 0x7f040064;
        public static final int circleCrop = 0x7f04007a;
        public static final int colorScheme = 0x7f04008c;
        public static final int imageAspectRatio = 0x7f040195;
        public static final int imageAspectRatioAdjust = 0x7f040196;
        public static final int scopeUris = 0x7f04027f;

        private attr() {}
    }
}
