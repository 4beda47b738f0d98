package com.calvivik.game;

/**
 * View IDs. NomalSplashActivity looks up tv_content, tv_cancel and tv_agree inside the
 * dialog_initmate window, so those views must exist in that layout.
 */
final class id {
	public static final int ayprivacy_cancel = 0x7f06000a;
	public static final int dialog_content = 0x7f060008;
	public static final int dialog_title = 0x7f060007;
	public static final int fair_click_y = 0x7f060009;
	public static final int fair_xm_rewarded_no = 0x7f06000c;
	public static final int fair_xm_rewarded_title = 0x7f06000b;
	public static final int fair_xm_rewarded_yes = 0x7f06000d;
	public static final int rl = 0x7f060011;
	public static final int tv_agree = 0x7f060005;
	public static final int tv_cancel = 0x7f060004;
	public static final int tv_content = 0x7f060002;
	public static final int tv_main = 0x7f060010;
	public static final int tv_title = 0x7f060001;
	public static final int unitySurfaceView = 0x7f060000;
	public static final int unity_view = 0x7f06000f;
	public static final int ys = 0x7f060012;
	public static final int yszxr_main = 0x7f06000e;
	public static final int view_1 = 0x7f060003;
	public static final int view_2 = 0x7f060006;
}
