// Stand-in for the Jieli DV SDK's JlLibLoader (not served): loads a native library by name.
package com.jieli.lib.dv.control.player;

public interface JlLibLoader {
    void loadLibrary(String libName);
}
