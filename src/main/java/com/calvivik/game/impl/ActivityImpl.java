/*
 * A static slot that MainActivity.onCreate fills; it is null before then.
 */
package com.calvivik.game.impl;

import android.app.Activity;

/**
 * Holds the game's running activity for the SDK facades.
 */
public class ActivityImpl {

	public static Activity activity;
}
