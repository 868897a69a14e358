package app.client;

import com.evsalor.control.customer.ICatchCameraPlayback;
import com.evsalor.reliant.customer.type.ICatchFile;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * File listing, download and delete on an iCatch camera, handed on to the SDK playback client.
 * The files of each listing are kept, so that a short page can be completed from them.
 */
public class ICatchFileOperation {
    public final ICatchCameraPlayback playback;
    public CameraSettingsApi controlClient;
    /** Whether the listing is filtered to videos (setFileFilter(2, 0)) before it is paged. */
    public boolean videoFilterEnabled;
    private final List<ICatchFile> cachedFiles = new ArrayList<>();

    public ICatchFileOperation(ICatchCameraPlayback playback) {
        this.playback = playback;
    }

    public void setControlClient(CameraSettingsApi controlClient) {
        this.controlClient = controlClient;
    }

    public int getFileCount() {
        return playback != null ? playback.getFileCount() : 0;
    }

    public boolean setFileFilter(int type, int attr) {
        return playback != null && playback.setFileListAttribute(type, attr);
    }

    /** Files start..end (1-based, inclusive) of the given types; never null. */
    public List<ICatchFile> listFiles(int type, int start, int end) {
        List<ICatchFile> files = playback != null
                ? playback.listFiles(type, 0, start - 1, end - start + 1) : null;
        List<ICatchFile> result = files != null ? new ArrayList<>(files) : new ArrayList<>();
        synchronized (cachedFiles) {
            for (ICatchFile f : result) {
                for (int i = cachedFiles.size() - 1; i >= 0; i--) {
                    if (Objects.equals(cachedFiles.get(i).getFilePath(), f.getFilePath())) {
                        cachedFiles.remove(i);
                    }
                }
                cachedFiles.add(f);
            }
        }
        return result;
    }

    /** Files of the given type from earlier listings. */
    public List<ICatchFile> getCachedFiles(int type) {
        List<ICatchFile> result = new ArrayList<>();
        synchronized (cachedFiles) {
            for (ICatchFile f : cachedFiles) {
                if (f.getFileType() == type) {
                    result.add(f);
                }
            }
        }
        return result;
    }

    public boolean deleteFile(ICatchFile file) {
        boolean ok = playback != null && playback.deleteFile(file);
        if (ok) {
            synchronized (cachedFiles) {
                cachedFiles.remove(file);
            }
        }
        return ok;
    }

    public boolean downloadFile(ICatchFile file, String dest) {
        return playback != null && playback.downloadFile(file, dest);
    }

    public boolean cancelDownload() {
        return playback != null && playback.cancelFileDownload();
    }

    public ICatchFrameBuffer getImageBuffer(ICatchFile file) {
        return playback != null ? playback.downloadFile(file) : null;
    }

    public ICatchFrameBuffer getThumbnailBuffer(ICatchFile file) {
        return playback != null ? playback.getThumbnail(file) : null;
    }

    public ICatchFrameBuffer getPreviewBuffer(ICatchFile file) {
        return playback != null ? playback.getQuickview(file) : null;
    }
}
