package com.calvivik.game;

/**
 * Style resource IDs; each field maps one theme name to its ID.
 */
final class style {
	public static final int BaseUnityTheme = 0x7f080000;

	public static final int UnityThemeSelector = 0x7f080001;

	public static final int UnityThemeSelector_Translucent = 0x7f080002;
}
