package download;

import java.io.File;

/** One file for the Downloader queue: its name, where to fetch it and the folder to put it in. */
public class DownloadTask {
    public final String fileName;
    public final String url;
    public final String dirPath;

    public DownloadTask(String fileName, String url, String dirPath) {
        this.fileName = fileName;
        this.url = url;
        this.dirPath = dirPath;
    }

    public File getFile() {
        return new File(dirPath, fileName);
    }
}
