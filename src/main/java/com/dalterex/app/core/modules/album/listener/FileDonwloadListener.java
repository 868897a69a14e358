/*
 * Callbacks for one RemoteFile download: start with its full size, a downloaded size, an
 * ApiException error, finish or stop, and a per-file isInterrupt query.
 */
package com.dalterex.app.core.modules.album.listener;

import com.dalterex.app.core.modules.album.model.RemoteFile;

import app.error.ApiException;

public interface FileDonwloadListener {
    void onDownloadSize(RemoteFile file, long size);

    void onDownError(RemoteFile file, ApiException e);

    void onFinish(RemoteFile file);

    void onStart(RemoteFile file, long fullSize);

    void onStopped(RemoteFile file);

    boolean isInterrupt(RemoteFile file);
}
