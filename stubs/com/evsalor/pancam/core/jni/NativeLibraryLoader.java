// Stand-in for the camera SDK's NativeLibraryLoader (vendor SDK, not served): the SDK's native
// library is not part of this build, so there is nothing to load; the native calls then fail as
// calls to a missing camera library do.
package com.evsalor.pancam.core.jni;

public class NativeLibraryLoader {
    public static void loadLibrary() {
    }
}
