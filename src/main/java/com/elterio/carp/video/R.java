package com.elterio.carp.video;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static final int v_action_height_normal = 0x7f0500b8;
        public static final int v_close_size = 0x7f0500b9;
        public static final int v_screen_land_btn_max_width = 0x7f0500ba;
        public static final int v_screen_land_btn_padding = 0x7f0500bb;
        public static final int v_screen_land_close_margin = 0x7f0500bc;
        public static final int v_screen_land_content_height = 0x7f0500bd;
        public static final int v_screen_land_content_padding = 0x7f0500be;
        public static final int v_screen_land_icon_margin = 0x7f0500bf;
        public static final int v_screen_land_icon_size = 0x7f0500c0;
        public static final int v_screen_port_content_height = 0x7f0500c1;
        public static final int v_screen_port_icon_margin = 0x7f0500c2;
        public static final int v_screen_port_icon_size = 0x7f0500c3;
        public static final int v_text_size_btn = 0x7f0500c4;
        public static final int v_text_size_desc = 0x7f0500c5;
        public static final int v_text_size_title = 0x7f0500c6;


        private dimen() {
        }
    }

    public static final class drawable {
        public static final int close_dark = 0x7f06000c;
        public static final int replay = 0x7f060071;
        public static final int small_carp = 0x7f060073;
        public static final int v_bg = 0x7f060078;
        public static final int v_normal_bg = 0x7f060079;
        public static final int v_pressed_bg = 0x7f06007a;
        public static final int vol_close = 0x7f06007b;
        public static final int vol_open = 0x7f06007c;

        private drawable() {
        }
    }

    public static final class id {
        public static final int app_info = 0x7f070010;

        public static final int blur_bg = 0x7f070024;
        public static final int button = 0x7f070026;
        public static final int carp_corner_image = 0x7f070029;
        public static final int close = 0x7f07002b;
        public static final int container = 0x7f07002c;
        public static final int content_layout = 0x7f07002d;
        public static final int desc = 0x7f070033;
        public static final int icon = 0x7f07003c;
        public static final int image = 0x7f07003f;
        public static final int media_layout = 0x7f070067;
        public static final int replay = 0x7f070085;
        public static final int root_container = 0x7f07008c;
        public static final int title = 0x7f07009c;

        private id() {
        }
    }

    public static final class layout {
        public static final int v_full = 0x7f090038;
        public static final int v_land = 0x7f090039;
        public static final int v_port = 0x7f09003a;

        private layout() {
        }
    }

    public static final class style {

        public static final int AppThemeNoTitle = 0x7f0c0000;


        private style() {
        }
    }
}
