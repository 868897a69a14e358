/*
 * Sets mediaType to image so getSavedPath places it under the image folder.
 */
package com.dalterex.app.core.modules.album.model;

public class RemoteImage extends RemoteFile {
    public RemoteImage(){
        super();
        this.mediaType=MEDIA_TYPE_IMAGE;
    }
}
