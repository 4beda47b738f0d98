package com.calvivik.game;

/**
 * The game engine's part (the engine itself is not rebuilt): it makes the SDK facade calls on the
 * running MainActivity and prints each callback.
 */
public class Example {

    static void play(MainActivity activity) {
        System.out.println("[game] running on " + activity.getClass().getSimpleName());
    }
}
