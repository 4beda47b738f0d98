package com.calvivik.game;

/**
 * Layout IDs. dialog_initmate is the content of both consent dialogs in NomalSplashActivity.
 */
final class layout {
	public static final int dialog_initmate = 0x7f040000;
	public static final int dialog_interstitial = 0x7f040001;
	public static final int dialog_privacy = 0x7f040002;
	public static final int fair_privacy_style = 0x7f040003;
	public static final int fair_xm_rewarded_confirm = 0x7f040004;
	public static final int fair_xm_rewarded_confirm_style = 0x7f040005;
	public static final int unity_activity = 0x7f040006;
}
