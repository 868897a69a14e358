// Stand-in for the camera SDK's ICatchFile (vendor SDK, not served): a type holding the values of one
// file on the camera.
package com.evsalor.reliant.customer.type;

public class ICatchFile {
    private final int fileHandle;
    private final int fileType;
    private final String filePath;
    private final String fileName;
    private final long fileSize;
    private final String fileDate;
    private final double frameRate;
    private final int fileWidth;
    private final int fileHeight;
    private final int fileProtection;
    private final int fileDuration;

    public ICatchFile(int fileHandle, int fileType, String filePath, String fileName, long fileSize, String fileDate,
                      double frameRate, int fileWidth, int fileHeight, int fileProtection, int fileDuration) {
        this.fileHandle = fileHandle;
        this.fileType = fileType;
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileDate = fileDate;
        this.frameRate = frameRate;
        this.fileWidth = fileWidth;
        this.fileHeight = fileHeight;
        this.fileProtection = fileProtection;
        this.fileDuration = fileDuration;
    }

    public int getFileHandle() { return fileHandle; }
    public int getFileType() { return fileType; }
    public String getFilePath() { return filePath; }
    public String getFileName() { return fileName; }
    public long getFileSize() { return fileSize; }
    public String getFileDate() { return fileDate; }
    public double getFrameRate() { return frameRate; }
    public int getFileWidth() { return fileWidth; }
    public int getFileHeight() { return fileHeight; }
    public int getFileProtection() { return fileProtection; }
    public int getFileDuration() { return fileDuration; }
}
