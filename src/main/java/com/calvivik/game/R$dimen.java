package com.calvivik.game;

/**
 * Dimension resource IDs; this class has no entries.
 */
final class dimen {
}
