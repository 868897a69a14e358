/*
 * Callbacks reporting whether deleting a given RemoteFile failed or succeeded.
 */
package com.dalterex.app.core.modules.album.listener;

import com.dalterex.app.core.modules.album.model.RemoteFile;

public interface OnFileDeletedListener {
    void deleteFailed(RemoteFile file);

    void deleteSuccessed(RemoteFile file);
}
