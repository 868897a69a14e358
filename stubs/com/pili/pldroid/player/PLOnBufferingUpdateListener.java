/* Stand-in for the PLDroid player (com.pili.pldroid.player), which no registry serves. */
package com.pili.pldroid.player;

/** Told the buffer fill in percent. */
public interface PLOnBufferingUpdateListener {
    void onBufferingUpdate(int percent);
}
