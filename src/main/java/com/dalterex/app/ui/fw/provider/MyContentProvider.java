/*
 * Declares a FileProvider subclass and the content authority string that goes with it.
 */
package com.dalterex.app.ui.fw.provider;

import androidx.core.content.FileProvider;

public class MyContentProvider extends FileProvider {
    public static final String CONTENT_AUTHORITY = "com.dalterex.comcam.provider";
}
