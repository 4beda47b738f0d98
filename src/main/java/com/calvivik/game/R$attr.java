package com.calvivik.game;

/**
 * Attribute resource IDs; this class has no entries.
 */
final class attr {
}
