package app.autotask.mobile;

public final class R {

    private R() {}

    public static final class color {

        private color() {}

        public static int colorPrimary = 2131099698;

        public static int iconBackground = 2131099758;

        public static int quick_capture_card_bg = 2131100594;

        public static int quick_capture_chip_selected = 2131100595;

        public static int quick_capture_chip_unselected = 2131100596;

        public static int quick_capture_text = 2131100597;

        public static int quick_capture_text_hint = 2131100598;

        public static int splashscreen_background = 2131100605;
    }

    public static final class drawable {

        private drawable() {}

        public static int _____pnpmstore_v11_links__exporouter_57021_388c0c5498e60ecf3d6ac38ee8cc5b288428f7e7ed06e15186f5ffcbe98cbe4e_node_modules_exporouter_assets_arrow_down = 2131230760;

        public static int _____pnpmstore_v11_links__exporouter_57021_388c0c5498e60ecf3d6ac38ee8cc5b288428f7e7ed06e15186f5ffcbe98cbe4e_node_modules_exporouter_assets_arrow_right = 2131230761;

        public static int _____pnpmstore_v11_links__exporouter_57021_388c0c5498e60ecf3d6ac38ee8cc5b288428f7e7ed06e15186f5ffcbe98cbe4e_node_modules_exporouter_assets_checkmark = 2131230762;

        public static int _____pnpmstore_v11_links__exporouter_57021_388c0c5498e60ecf3d6ac38ee8cc5b288428f7e7ed06e15186f5ffcbe98cbe4e_node_modules_exporouter_assets_error = 2131230763;

        public static int _____pnpmstore_v11_links__exporouter_57021_388c0c5498e60ecf3d6ac38ee8cc5b288428f7e7ed06e15186f5ffcbe98cbe4e_node_modules_exporouter_assets_file = 2131230764;

        public static int _____pnpmstore_v11_links__exporouter_57021_388c0c5498e60ecf3d6ac38ee8cc5b288428f7e7ed06e15186f5ffcbe98cbe4e_node_modules_exporouter_assets_forward = 2131230765;

        public static int _____pnpmstore_v11_links__exporouter_57021_388c0c5498e60ecf3d6ac38ee8cc5b288428f7e7ed06e15186f5ffcbe98cbe4e_node_modules_exporouter_assets_pkg = 2131230766;

        public static int _____pnpmstore_v11_links__exporouter_57021_388c0c5498e60ecf3d6ac38ee8cc5b288428f7e7ed06e15186f5ffcbe98cbe4e_node_modules_exporouter_assets_reactnavigation_elements_backicon = 2131230767;

        public static int _____pnpmstore_v11_links__exporouter_57021_388c0c5498e60ecf3d6ac38ee8cc5b288428f7e7ed06e15186f5ffcbe98cbe4e_node_modules_exporouter_assets_reactnavigation_elements_backiconmask = 2131230768;

        public static int _____pnpmstore_v11_links__exporouter_57021_388c0c5498e60ecf3d6ac38ee8cc5b288428f7e7ed06e15186f5ffcbe98cbe4e_node_modules_exporouter_assets_reactnavigation_elements_clearicon = 2131230769;

        public static int _____pnpmstore_v11_links__exporouter_57021_388c0c5498e60ecf3d6ac38ee8cc5b288428f7e7ed06e15186f5ffcbe98cbe4e_node_modules_exporouter_assets_reactnavigation_elements_closeicon = 2131230770;

        public static int _____pnpmstore_v11_links__exporouter_57021_388c0c5498e60ecf3d6ac38ee8cc5b288428f7e7ed06e15186f5ffcbe98cbe4e_node_modules_exporouter_assets_reactnavigation_elements_searchicon = 2131230771;

        public static int _____pnpmstore_v11_links__exporouter_57021_388c0c5498e60ecf3d6ac38ee8cc5b288428f7e7ed06e15186f5ffcbe98cbe4e_node_modules_exporouter_assets_sitemap = 2131230772;

        public static int _____pnpmstore_v11_links__exporouter_57021_388c0c5498e60ecf3d6ac38ee8cc5b288428f7e7ed06e15186f5ffcbe98cbe4e_node_modules_exporouter_assets_unmatched = 2131230773;

        public static int assets_images_autotaskhorizontal = 2131230853;

        public static int assets_images_autotaskhorizontaldark = 2131230854;

        public static int assets_images_eyeclosed = 2131230855;

        public static int assets_images_eyeopen = 2131230856;

        public static int assets_images_oauthgithub = 2131230857;

        public static int assets_images_oauthgoogle = 2131230858;

        public static int assets_images_splashicon = 2131230859;

        public static int assets_images_splashicondark = 2131230860;

        public static int floating_bubble = 2131230900;

        public static int ic_capture_close = 2131230910;

        public static int ic_launcher_background = 2131230916;

        public static int ic_stat_quick_capture = 2131230928;

        public static int quick_capture_card_bg = 2131231005;

        public static int quick_capture_chip_bg = 2131231006;

        public static int quick_capture_save_bg = 2131231007;

        public static int rn_edit_text_material = 2131231010;

        public static int shortcut_ic_note = 2131231012;

        public static int shortcut_ic_todo = 2131231013;

        public static int splashscreen_logo = 2131231014;

        public static int widget_badge_blocked = 2131231018;

        public static int widget_badge_doing = 2131231019;

        public static int widget_badge_done = 2131231020;

        public static int widget_badge_pending = 2131231021;

        public static int widget_badge_todo = 2131231022;

        public static int widget_bg = 2131231023;

        public static int widget_checkbox_checked = 2131231024;

        public static int widget_checkbox_unchecked = 2131231025;

        public static int widget_ic_add = 2131231026;

        public static int widget_ic_dropdown = 2131231027;

        public static int widget_ic_refresh = 2131231028;

        public static int widget_quota_card_bg = 2131231029;
    }

    public static final class id {

        private id() {}

        public static int capture_close = 2131296390;

        public static int capture_input = 2131296391;

        public static int capture_save = 2131296392;

        public static int chip_note = 2131296404;

        public static int chip_todo = 2131296405;

        public static int dialog_quota_title = 2131296458;

        public static int dialog_task_title = 2131296459;

        public static int dialog_title = 2131296460;

        public static int filter_options_container = 2131296503;

        public static int filter_quota_options_container = 2131296504;

        public static int filter_task_options_container = 2131296505;

        public static int quick_capture_card = 2131296703;

        public static int quick_capture_root = 2131296704;

        public static int widget_btn_add = 2131296869;

        public static int widget_empty_view = 2131296870;

        public static int widget_filter_container = 2131296871;

        public static int widget_filter_title = 2131296872;

        public static int widget_item_checkbox = 2131296873;

        public static int widget_item_container = 2131296874;

        public static int widget_item_time = 2131296875;

        public static int widget_item_title = 2131296876;

        public static int widget_quota_btn_detail = 2131296877;

        public static int widget_quota_byok_card = 2131296878;

        public static int widget_quota_byok_sub = 2131296879;

        public static int widget_quota_byok_tokens = 2131296880;

        public static int widget_quota_container = 2131296881;

        public static int widget_quota_filter_container = 2131296882;

        public static int widget_quota_filter_title = 2131296883;

        public static int widget_quota_footer_hint = 2131296884;

        public static int widget_quota_platform_balance = 2131296885;

        public static int widget_quota_platform_card = 2131296886;

        public static int widget_quota_platform_sub = 2131296887;

        public static int widget_task_badge_summary = 2131296888;

        public static int widget_task_btn_refresh = 2131296889;

        public static int widget_task_empty_view = 2131296890;

        public static int widget_task_filter_container = 2131296891;

        public static int widget_task_filter_title = 2131296892;

        public static int widget_task_item_action_hint = 2131296893;

        public static int widget_task_item_badge = 2131296894;

        public static int widget_task_item_container = 2131296895;

        public static int widget_task_item_subtitle = 2131296896;

        public static int widget_task_item_title = 2131296897;

        public static int widget_task_listview = 2131296898;

        public static int widget_todo_listview = 2131296899;
    }

    public static final class integer {

        private integer() {}

        public static int react_native_dev_server_port = 2131361864;
    }

    public static final class layout {

        private layout() {}

        public static int activity_quick_capture = 2131492892;

        public static int widget_filter_dialog = 2131492985;

        public static int widget_quota_filter_dialog = 2131492986;

        public static int widget_quota_layout = 2131492987;

        public static int widget_task_filter_dialog = 2131492988;

        public static int widget_task_item = 2131492989;

        public static int widget_task_layout = 2131492990;

        public static int widget_todo_item = 2131492991;

        public static int widget_todo_layout = 2131492992;
    }

    public static final class mipmap {

        private mipmap() {}

        public static int ic_launcher = 2131623936;

        public static int ic_launcher_background = 2131623937;

        public static int ic_launcher_foreground = 2131623938;

        public static int ic_launcher_monochrome = 2131623939;

        public static int ic_launcher_round = 2131623940;
    }

    public static final class raw {

        private raw() {}

        public static int _____pnpmstore_v11_links_expogooglefonts_materialsymbols_0447_3af5f92d7ebd8de0e84178f9acfe71a95a512d30dfc6bdfabc733623a279f8be_node_modules_expogooglefonts_materialsymbols_400regular_materialsymbols_400regular = 2131755008;

        public static int keep = 2131755010;
    }

    public static final class string {

        private string() {}

        public static int app_name = 2131820575;

        public static int expo_splash_screen_resize_mode = 2131820659;

        public static int expo_system_ui_user_interface_style = 2131820660;

        public static int floating_capture_channel_name = 2131820672;

        public static int floating_capture_close = 2131820673;

        public static int floating_capture_hint = 2131820674;

        public static int floating_capture_kind_note = 2131820675;

        public static int floating_capture_kind_todo = 2131820676;

        public static int floating_capture_notif_stop = 2131820677;

        public static int floating_capture_notif_text = 2131820678;

        public static int floating_capture_notif_title = 2131820679;

        public static int floating_capture_queue_full = 2131820680;

        public static int floating_capture_save = 2131820681;

        public static int floating_capture_save_failed = 2131820682;

        public static int floating_capture_saved = 2131820683;

        public static int quick_action_disabled = 2131820885;

        public static int quick_action_note_long = 2131820886;

        public static int quick_action_note_short = 2131820887;

        public static int quick_action_todo_long = 2131820888;

        public static int quick_action_todo_short = 2131820889;

        public static int react_native_dev_server_ip = 2131820893;

        public static int widget_empty_text = 2131820925;

        public static int widget_filter_dialog_title = 2131820926;

        public static int widget_filter_list_header = 2131820927;

        public static int widget_filter_time_header = 2131820928;

        public static int widget_filter_title = 2131820929;

        public static int widget_quick_add = 2131820930;

        public static int widget_quota_description = 2131820931;

        public static int widget_quota_filter_dialog_title = 2131820932;

        public static int widget_quota_name = 2131820933;

        public static int widget_task_description = 2131820934;

        public static int widget_task_empty_text = 2131820935;

        public static int widget_task_filter_dialog_title = 2131820936;

        public static int widget_task_filter_title = 2131820937;

        public static int widget_task_name = 2131820938;

        public static int widget_todo_description = 2131820939;

        public static int widget_todo_name = 2131820940;
    }

    public static final class style {

        private style() {}

        public static int AppTheme = 2131886093;

        public static int Theme_App_SplashScreen = 2131886693;

        public static int Theme_QuickCapture = 2131886806;
    }

    public static final class xml {

        private xml() {}

        public static int quick_shortcuts = 2132017158;

        public static int quota_widget_info = 2132017159;

        public static int task_widget_info = 2132017163;

        public static int todo_widget_info = 2132017164;
    }
}
