package androidx.core;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int alpha = 2130837550;
        public static final int font = 2130837692;
        public static final int fontProviderAuthority = 2130837694;
        public static final int fontProviderCerts = 2130837695;
        public static final int fontProviderFetchStrategy = 2130837696;
        public static final int fontProviderFetchTimeout = 2130837697;
        public static final int fontProviderPackage = 2130837698;
        public static final int fontProviderQuery = 2130837699;
        public static final int fontStyle = 2130837700;
        public static final int fontVariationSettings = 2130837701;
        public static final int fontWeight = 2130837702;
        public static final int ttcIndex = 2130837974;
    }

    public static final class color {
        private color() {
        }

        public static final int notification_action_color_filter = 2130968746;
        public static final int notification_icon_bg_color = 2130968747;
        public static final int ripple_material_light = 2130968766;
        public static final int secondary_text_default_material_light = 2130968770;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 2131034189;
        public static final int compat_button_inset_vertical_material = 2131034190;
        public static final int compat_button_padding_horizontal_material = 2131034191;
        public static final int compat_button_padding_vertical_material = 2131034192;
        public static final int compat_control_corner_material = 2131034193;
        public static final int compat_notification_large_icon_max_height = 2131034194;
        public static final int compat_notification_large_icon_max_width = 2131034195;
        public static final int notification_action_icon_size = 2131034219;
        public static final int notification_action_text_size = 2131034220;
        public static final int notification_big_circle_margin = 2131034221;
        public static final int notification_content_margin_start = 2131034222;
        public static final int notification_large_icon_height = 2131034223;
        public static final int notification_large_icon_width = 2131034224;
        public static final int notification_main_column_padding_top = 2131034225;
        public static final int notification_media_narrow_margin = 2131034226;
        public static final int notification_right_icon_size = 2131034227;
        public static final int notification_right_side_padding_top = 2131034228;
        public static final int notification_small_icon_background_padding = 2131034229;
        public static final int notification_small_icon_size_as_large = 2131034230;
        public static final int notification_subtext_size = 2131034231;
        public static final int notification_top_pad = 2131034232;
        public static final int notification_top_pad_large_text = 2131034233;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int notification_action_background = 2131100041;
        public static final int notification_bg = 2131100042;
        public static final int notification_bg_low = 2131100043;
        public static final int notification_bg_low_normal = 2131100044;
        public static final int notification_bg_low_pressed = 2131100045;
        public static final int notification_bg_normal = 2131100046;
        public static final int notification_bg_normal_pressed = 2131100047;
        public static final int notification_icon_background = 2131100048;
        public static final int notification_template_icon_bg = 2131100049;
        public static final int notification_template_icon_low_bg = 2131100050;
        public static final int notification_tile_bg = 2131100051;
        public static final int notify_panel_notification_icon_bg = 2131100052;
    }

    public static final class id {
        private id() {
        }

        public static final int action_container = 2131165234;
        public static final int action_divider = 2131165236;
        public static final int action_image = 2131165237;
        public static final int action_text = 2131165245;
        public static final int actions = 2131165246;
        public static final int async = 2131165278;
        public static final int blocking = 2131165287;
        public static final int chronometer = 2131165330;
        public static final int forever = 2131165422;
        public static final int icon = 2131165518;
        public static final int icon_group = 2131165520;
        public static final int info = 2131165531;
        public static final int italic = 2131165533;
        public static final int line1 = 2131165572;
        public static final int line3 = 2131165573;
        public static final int normal = 2131165632;
        public static final int notification_background = 2131165634;
        public static final int notification_main_column = 2131165636;
        public static final int notification_main_column_container = 2131165637;
        public static final int right_icon = 2131165706;
        public static final int right_side = 2131165707;
        public static final int tag_transition_group = 2131165808;
        public static final int tag_unhandled_key_event_manager = 2131165809;
        public static final int tag_unhandled_key_listeners = 2131165810;
        public static final int text = 2131165814;
        public static final int text2 = 2131165815;
        public static final int time = 2131165828;
        public static final int title = 2131165830;
    }

    public static final class integer {
        private integer() {
        }

        public static final int status_bar_notification_info_maxnum = 2131230724;
    }

    public static final class layout {
        private layout() {
        }

        public static final int notification_action = 2131296413;
        public static final int notification_action_tombstone = 2131296414;
        public static final int notification_template_custom_big = 2131296421;
        public static final int notification_template_icon_group = 2131296422;
        public static final int notification_template_part_chronometer = 2131296426;
        public static final int notification_template_part_time = 2131296427;
    }

    public static final class string {
        private string() {
        }

        public static final int status_bar_notification_info_overflow = 2131558626;
    }

    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 2131624214;
        public static final int TextAppearance_Compat_Notification_Info = 2131624215;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131624217;
        public static final int TextAppearance_Compat_Notification_Time = 2131624220;
        public static final int TextAppearance_Compat_Notification_Title = 2131624222;
        public static final int Widget_Compat_NotificationActionContainer = 2131624336;
        public static final int Widget_Compat_NotificationActionText = 2131624337;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] ColorStateListItem = new int[]{16843173, 16843551, 2130837550};
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_color = 0;

        public static final int[] FontFamily = new int[]{2130837694, 2130837695, 2130837696, 2130837697, 2130837698, 2130837699};
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130837692, 2130837700, 2130837701, 2130837702, 2130837974};

        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        public static final int[] GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = new int[]{16843173, 16844052};

        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_type = 2;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
    }
}
