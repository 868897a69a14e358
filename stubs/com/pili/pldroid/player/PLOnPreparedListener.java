/* Stand-in for the PLDroid player (com.pili.pldroid.player), which no registry serves. */
package com.pili.pldroid.player;

/** Told when the stream is ready. */
public interface PLOnPreparedListener {
    void onPrepared(int preparedTime);
}
