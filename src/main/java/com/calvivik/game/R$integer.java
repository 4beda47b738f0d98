package com.calvivik.game;

/**
 * Integer resource IDs; this class has no entries.
 */
final class integer {
}
