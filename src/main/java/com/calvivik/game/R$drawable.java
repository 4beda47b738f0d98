package com.calvivik.game;

/**
 * Drawable resource IDs; zxr_close is its only entry.
 */
final class drawable {
	public static final int zxr_close = 0x7f020000;
}
