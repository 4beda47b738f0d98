package com.calvivik.game;

/**
 * Animation resource IDs; this class has no entries.
 */
final class anim {
}
