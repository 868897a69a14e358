/* Stand-in for the PLDroid player (com.pili.pldroid.player), which no registry serves. */
package com.pili.pldroid.player;

/** Told when playback reaches the end. */
public interface PLOnCompletionListener {
    void onCompletion();
}
