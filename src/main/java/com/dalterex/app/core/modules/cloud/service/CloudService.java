package com.dalterex.app.core.modules.cloud.service;

import android.content.Context;

import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.cloud.core.CloudOptionClient;
import com.dalterex.app.core.modules.cloud.core.CloudUploadRequest;
import com.dalterex.app.core.modules.cloud.core.CloudUploadResponse;
import com.dalterex.app.core.modules.cloud.core.FileType;
import com.dalterex.app.core.modules.cloud.core.impl.ObsCloudClient;

import java.io.File;

/**
 * The SDK's cloud module (DalterexConstant.MODULE_CLOUD): uploads log archives and avatars to the
 * cloud storage through a CloudOptionClient and hands back where they landed.
 */
public class CloudService extends AbsService {
    private CloudOptionClient client;

    public CloudService(Context context) {
        super(context);
    }

    @Override
    public void init() {
        client = new ObsCloudClient();
    }

    @Override
    public void initDelay() {
    }

    @Override
    public void onDestroy() {
        client.stopAllUpload();
    }

    /** Uploads a log archive; returns its link, or null/"" when the upload failed. */
    public String uploadLog(File logFile, String name) {
        return upload(FileType.LOG, logFile, name);
    }

    /** Uploads the user's avatar image; returns its link, or null/"" when the upload failed. */
    public String uploadAvatar(File image, String username) {
        return upload(FileType.AVATAR, image, username);
    }

    private String upload(FileType type, File file, String parameter) {
        CloudUploadResponse response = client.upload(new CloudUploadRequest()
                .setFileType(type).setLocalFile(file).setParameter(parameter));
        return response.getRemotePath();
    }
}
