package com.altarix.themeblue10;

public final class R {
	public static final class mipmap {
		public static final int ic_launcher = 0x7f030000;
	}  // class mipmap

	public static final class drawable {
		public static final int anp_bg_button_ok = 0x7f020000;
		public static final int anp_bg_top = 0x7f020001;
		public static final int anp_unit_background_square_select = 0x7f020002;
		public static final int background_top_raduis_black = 0x7f020003;
		public static final int bizhi = 0x7f020004;
		public static final int button_plus_bg_circle = 0x7f020005;
		public static final int card_item_bg = 0x7f020006;
		public static final int item_bar_top_radius_bg_black = 0x7f020007;
		public static final int shape_rounded_rect_blue_radius5 = 0x7f020008;
		public static final int shape_stroke_rect_color1 = 0x7f020009;
		public static final int system_dialog_btn1_selector = 0x7f02000a;
		public static final int system_dialog_button1_bg_off = 0x7f02000b;
		public static final int system_dialog_button1_bg_on = 0x7f02000c;
	}  // class drawable

	public static final class color {
		public static final int color_1 = 0x7f040000;
		public static final int color_2 = 0x7f040001;
		public static final int color_3 = 0x7f040002;
		public static final int color_4 = 0x7f040003;
		public static final int color_5 = 0x7f040004;
		public static final int color_6 = 0x7f040005;
	}  // class color

	public static final class attr {
	}  // class attr
}  // class R
