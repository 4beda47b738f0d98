/*
 * Handed to a channel's exit(Activity, ExitCallback), and the channel decides which method runs.
 */
package com.quaratia.gamesdk.model.exit;

/**
 * onChannelExit: the channel's exit dialog was confirmed; onGameExit: the channel has no exit
 * dialog, so the game shows its own.
 */
public interface ExitCallback {
    void onChannelExit();

    void onGameExit();
}
