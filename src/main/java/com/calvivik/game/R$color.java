package com.calvivik.game;

/**
 * Colour resource IDs; this class has no entries.
 */
final class color {
}
