package com.calvivik.game;

/**
 * String resource IDs for app_name and the game view description.
 */
final class string {
	public static final int app_name = 0x7f070000;
	public static final int game_view_content_description = 0x7f070001;
}
