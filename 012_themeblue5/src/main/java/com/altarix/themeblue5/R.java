package com.altarix.themeblue5;

public final class R {

    public static final class attr {
    }

    public static final class color {
        public static final int color_1 = 2130968576;
        public static final int color_2 = 2130968577;
        public static final int color_3 = 2130968578;
        public static final int color_4 = 2130968579;
        public static final int color_5 = 2130968580;
        public static final int color_6 = 2130968581;
    }

    public static final class drawable {
        public static final int anp_bg_button_ok = 2130837504;
        public static final int anp_bg_top = 2130837505;
        public static final int anp_unit_background_square_select = 2130837506;
        public static final int background_top_raduis_black = 2130837507;
        public static final int bizhi = 2130837508;
        public static final int button_plus_bg_circle = 2130837509;
        public static final int card_item_bg = 2130837510;
        public static final int item_bar_top_radius_bg_black = 2130837511;
        public static final int shape_rounded_rect_blue_radius5 = 2130837512;
        public static final int shape_stroke_rect_color1 = 2130837513;
        public static final int system_dialog_btn1_selector = 2130837514;
        public static final int system_dialog_button1_bg_off = 2130837515;
        public static final int system_dialog_button1_bg_on = 2130837516;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2130903040;
    }
}
