/*
 * Reads the SDK version text from a raw resource packaged with the library. It returns an empty
 * string if the resource is empty or the read fails.
 */
package com.jieli.lib.dv.control.utils;

import android.content.Context;

import com.jieli.lib.dv.control.R;

import java.io.IOException;
import java.io.InputStream;

public class VersionHelper {

    public static String getSdkVersionName(Context context){
        String str;
        // read sdk version from the raw resource
        InputStream is = context.getResources().openRawResource(R.raw.version);
        try {
            // The buffer is sized by available() and filled by a single read. A zero-length
            // resource gives a count of 0, which produces "".
            byte[] buffer = new byte[is.available()];
            int count = is.read(buffer);
            str = count > 0 ? new String(buffer) : "";
        } catch (IOException e) {
            e.printStackTrace();
            str = "";
        } finally {
            // Runs on every path, so the stream is closed even when the read throws.
            try {
                Dlog.i("===","InputStream closed");
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return  str;
    }
}
