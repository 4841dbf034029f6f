package com.example.tpns;

public final class R {

    private R() {}

    public static final class id {

        private id() {}

        public static int custom_layout_bg = 2131296432;

        public static int custom_layout_bottom_content = 2131296433;

        public static int custom_layout_bottom_timestamp = 2131296434;

        public static int custom_layout_content = 2131296435;

        public static int custom_layout_icon_left = 2131296436;

        public static int custom_layout_icon_right = 2131296437;

        public static int custom_layout_main_board = 2131296438;

        public static int custom_layout_main_board_3 = 2131296439;

        public static int custom_layout_title = 2131296440;

        public static int custom_layout_top_right_button = 2131296441;

        public static int custom_layout_top_right_icon = 2131296442;
    }

    public static final class layout {

        private layout() {}

        public static int custom_notification_layout = 2131492896;
    }

    public static final class string {

        private string() {}

        public static int app_name = 2131820575;
    }
}
