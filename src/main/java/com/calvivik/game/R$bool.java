package com.calvivik.game;

/**
 * Boolean resource IDs; this class has no entries.
 */
final class bool {
}
