/* Stand-in for the PLDroid player (com.pili.pldroid.player), which no registry serves. */
package com.pili.pldroid.player;

/** Told a player event. */
public interface PLOnInfoListener {
    void onInfo(int what, int extra, Object extraData);
}
