// Stand-in for the Jieli DV SDK's OnBufferingListener (not served): hears the playback stream's buffering state.
package com.jieli.lib.dv.control.player;

public interface OnBufferingListener {
    void onBuffering(int state);
}
