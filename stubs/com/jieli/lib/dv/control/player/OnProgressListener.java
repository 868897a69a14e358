// Stand-in for the Jieli DV SDK's OnProgressListener (not served): hears the playback stream's progress.
package com.jieli.lib.dv.control.player;

public interface OnProgressListener {
    void onProgress(int progress);

    void onStart();

    void onFinish();
}
