/* Stand-in for the PLDroid player (com.pili.pldroid.player), which no registry serves. */
package com.pili.pldroid.player;

/** Told an error; true when handled. */
public interface PLOnErrorListener {
    boolean onError(int errorCode, Object extraData);
}
