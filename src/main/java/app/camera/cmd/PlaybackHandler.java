/*
 * Turns the camera's playback responses into remote file lists, thumbnail copies and download
 * progress events. A count response (cmd 2) sets the expected total and empties the five category
 * lists. File-list responses (cmd 3) then arrive in segments, each giving a start index and a
 * count; the name, size and time of each file are read from CamWrapper and the file is sorted into
 * the locked, PIR, COMP, normal or image list. When every index has been handled, or a position-3
 * response carries 0xffff, the lists are sorted and passed to AlbumService. Thumbnail responses
 * (cmd 4) map a position in GoPlusCommands.indexList back to a stored file, and raw-data responses
 * (cmd 5) report progress or completion to the static downloadListener.
 */
package app.camera.cmd;

import android.util.Log;

import app.callback2.DownloadListener;
import app.camera.command.GoPlusCommands;
import app.util.FileLogger;
import app.util.FileUtils2;
import app.share.StringUtils;

import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteImage;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;

import tortenia.com.GPCamLib.CamWrapper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * 回放命令处理类
 */
public class PlaybackHandler {

    public static final String TAG = "GoPlusPlaybackHandler";

    /**
     * Number of files the last nonzero count response announced; segments are clipped to it and
     * completion is judged against it.
     */
    public int totalCount = 0;
    /**
     * Indexes processed since the last reset, including those whose name came back null; reaching
     * totalCount triggers publishing.
     */
    public int handledCount = 0;
    /**
     * Category lists filled while listing; a nonzero count response empties each one and then
     * replaces it with a new ArrayList.
     */
    public List<RemoteFile> normalFiles = new ArrayList<>();
    public List<RemoteFile> lockedFiles = new LinkedList<>();
    public List<RemoteFile> imageFiles = new ArrayList<>();
    public List<RemoteFile> pirFiles = new ArrayList<>();
    public List<RemoteFile> compFiles = new ArrayList<>();
    /**
     * 文件下载监听
     */
    public static DownloadListener downloadListener;


    /**
     * Dispatches on cmd; flag, fileType and totalLen are not read here, and position only matters
     * for file-list responses. The layout of data depends on cmd, and its 16-bit values are sent
     * low byte first.
     */
    public void handleCommand(int flag, int position, int fileType, int cmd, int totalLen, byte[] data) {

        // Looked up once per call; when it is null, no camera position is assigned to listed
        // files.
        Device curDevice = DalterexSDK.getModule(CameraService.class).curConnectedDevice;
        switch (cmd) {
            case 0: // 开始回放
                FileLogger.verbose(TAG, "GPSOCK_Playback_CMD_Start");
                break;
            case 6: // 停止回放
                FileLogger.verbose(TAG, "GPSOCK_Playback_CMD_Stop");
                break;
            case 3: // 文件列表
                // With position 3 the payload holds only a 16-bit value, and 0xffff publishes
                // whatever has been collected even if handledCount is below totalCount.
                if (position == 3) {
                    FileLogger.error(TAG, "get file name error.");
                    int i = data[0] & 0xff;
                    int j = data[1] & 0xff;
                    int filter = i | j << 8;
                    if (filter == 0xffff) {
                        FileLogger.verbose(TAG, "all file name done.");
                        // Nothing is published while all five lists are empty.
                        if (imageFiles.size() > 0 || normalFiles.size() > 0 || lockedFiles.size() > 0 || pirFiles.size() > 0 || compFiles.size() > 0) {
                            // 对文件列表进行排序
                            Collections.sort(imageFiles);
                            Collections.sort(normalFiles);
                            Collections.sort(lockedFiles);
                            Collections.sort(pirFiles);
                            Collections.sort(compFiles);

                            DalterexSDK.getModule(AlbumService.class).remoteResService
                                    .remoteFileListChanged(imageFiles, normalFiles,
                                            lockedFiles, pirFiles, compFiles, new ArrayList<RemoteFile>());
                        }
                    }
                } else {
                    // 分段获取文件名, 构建文件列表
                    GoPlusCommands.isFileListQuerying = true;
                    // Segment header: bytes 0-1 hold the first index, and byte 2 holds the number
                    // of names in this segment, so at most 255.
                    int i = data[0] & 0xff;
                    int j = data[1] & 0xff;
                    int fileIndex = i | j << 8; // fileIndex
                    int fileCount = data[2] & 0xff;

                    // Parses the 14-digit string built below: the prefix "20" followed by six
                    // two-digit fields.
                    DateFormat parser = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
                    // Clips the segment to the announced total: with totalCount 10, index 8 and
                    // count 5, only indexes 8 and 9 are processed.
                    if (fileIndex + fileCount > totalCount) {
                        fileCount = totalCount - fileIndex;
                    }

                    for (int idx = fileIndex; idx < fileIndex + fileCount; idx++) {
                        // Every index is recorded in arrival order, even when its name is null, so
                        // a thumbnail response's position maps back to this camera index.
                        GoPlusCommands.indexList.add(idx);
                        handledCount++;
                        String path = CamWrapper.getComWrapperInstance().GPCamGetFileName(idx);
                        FileLogger.verbose(TAG, "index:" + idx + ", path:" + path);
                        // Null names still count toward handledCount, which keeps the completion
                        // check reachable.
                        if (path == null) continue;
                        int fileSize = CamWrapper.getComWrapperInstance().GPCamGetFileSize(idx);
                        // GPCamGetFileTime fills six bytes, and each one is formatted as two
                        // decimal digits after the "20" prefix to form yyyyMMddHHmmss.
                        byte[] dateBuf = new byte[6];
                        CamWrapper.getComWrapperInstance().GPCamGetFileTime(idx, dateBuf);

                        StringBuilder dateBuilder = new StringBuilder("20");
                        for (byte aDateBuf : dateBuf) {
                            dateBuilder.append(String.format(Locale.ENGLISH, "%02d", aDateBuf));
                        }
                        String dateStr = dateBuilder.toString();
                        // Value kept when the built string fails to parse.
                        long timestamp = System.currentTimeMillis();
                        try {
                            Date date = parser.parse(dateStr);
                            // A parsed time is stored in seconds; createTime multiplies it back to
                            // milliseconds, while startTime keeps seconds.
                            timestamp = date.getTime() / 1000;
                        } catch (ParseException e) {
                        }

                        if (FileUtils2.isVideoFile(path)) {// 视频
                            RemoteVideo rf = new RemoteVideo();
                            rf.createTime = timestamp * 1000;
                            // The camera's size value is scaled by 1024 before it is stored.
                            rf.fileSize = fileSize * 1024;
                            rf.remoteUrl = path;
                            rf.startTime = timestamp;
                            // The display name is the time string, an underscore, then the file
                            // name taken from the path.
                            rf.name = dateStr + "_" + FileUtils2.getFileName(path);
                            rf.index = idx;
                            // A camera position is only set for multi-camera devices, and
                            // getPosition reads it from the path.
                            if (curDevice != null && curDevice.isMultiCam()) {
                                rf.postion = getPosition(path);
                            }
                            // The order of checks decides the category: LOC goes to lockedFiles
                            // with makeType 1, LAPS also goes to lockedFiles but leaves makeType
                            // unchanged, then PIR and COMP are checked, and anything else is
                            // normal.
                            if (isLocFile(path)) {
                                lockedFiles.add(rf);
                                rf.makeType = 1;
                            } else if (isLapsFile(path)) {
                                lockedFiles.add(rf);
                            } else if (isPirFile(path)) {
                                pirFiles.add(rf);
                            } else if (isCompFile(path)) {
                                compFiles.add(rf);
                            } else {
                                normalFiles.add(rf);
                            }

                        } else { // 图片
                            // Any path FileUtils2 does not treat as video becomes an image, which
                            // gets no startTime and no prefix-based category.
                            RemoteFile rf = new RemoteImage();
                            rf.createTime = timestamp * 1000;
                            rf.fileSize = fileSize * 1024;
                            rf.name = dateStr + "_" + FileUtils2.getFileName(path);
                            rf.remoteUrl = path;
                            rf.index = idx;
                            if (curDevice != null && curDevice.isMultiCam()) {
                                rf.postion = getPosition(path);
                            }
                            imageFiles.add(rf);

                        }
                    }

                    FileLogger.verbose(TAG, "totalHandledCount:" + handledCount);
                    // Publishing happens once the segment that brings handledCount up to
                    // totalCount has been processed.
                    if (handledCount == totalCount) {
                        FileLogger.verbose(TAG, "all file name done.");
                        GoPlusCommands.isFileListQuerying = false;
                        if (imageFiles.size() > 0 || normalFiles.size() > 0 || lockedFiles.size() > 0 || pirFiles.size() > 0 || compFiles.size() > 0) {
                            // 对文件列表进行排序
                            Collections.sort(imageFiles);
                            Collections.sort(normalFiles);
                            Collections.sort(lockedFiles);
                            Collections.sort(pirFiles);
                            Collections.sort(compFiles);

                            DalterexSDK.getModule(AlbumService.class).remoteResService
                                    .remoteFileListChanged(imageFiles, normalFiles,
                                            lockedFiles, pirFiles, compFiles, new ArrayList<RemoteFile>());
                        }
                    }
                }
                break;
            case 2: // 文件总数
                // 文件总数大于0时, 重置文件列表

                int i = data[0] & 0xff;
                int j = data[1] & 0xff;
                int count = i | j << 8;
                // A count of 0 changes nothing, so the previous totals, lists and listener stay in
                // place.
                if (count > 0) {
                    totalCount = count;
                    handledCount = 0;
                    normalFiles.clear();
                    lockedFiles.clear();
                    imageFiles.clear();
                    pirFiles.clear();
                    compFiles.clear();
                    // indexList is shared through GoPlusCommands and is emptied together with the
                    // lists, so thumbnail positions never point at indexes from an earlier
                    // listing.
                    GoPlusCommands.indexList.clear();
                    normalFiles = new ArrayList<>();
                    lockedFiles = new ArrayList<>();
                    imageFiles = new ArrayList<>();
                    pirFiles = new ArrayList<>();
                    compFiles = new ArrayList<>();

                    downloadListener = null;
                    FileLogger.verbose(TAG, "file count:" + totalCount);
                }
                break;
            case 5: // 获取原始文件数据

                Log.v(TAG, "GPSOCK_Playback_CMD_GetRawData");
                // Byte 0 equal to 1 means the download has finished and a path follows; any other
                // value means byte 1 carries a percentage.
                int ret = data[0] & 0xff;
                if (ret == 1) {
                    byte secondByte = data[1];
                    byte thirdByte = data[2];
                    int rawLenLow = data[3] & 0xff;
                    int rawLenHigh = data[4] & 0xff;
                    // The path length is in bytes 3-4 and the path starts at offset 5; the length
                    // is clamped to what the payload holds, so a claimed 40 with a 30-byte payload
                    // gives 25.
                    int rawLen = rawLenLow + (rawLenHigh << 8);
                    if (rawLen > data.length - 5) {
                        rawLen = Math.max(0, data.length - 5);
                    }
                    char[] buf = new char[rawLen];
                    for (int n = 0; n < rawLen; n++) {
                        int m = n + 5;
                        // Each byte becomes one char in the range 0-255, so the path is read one
                        // byte per character.
                        buf[n] = (char) (data[m] & 0xff);
                    }
                    String remotePath = String.valueOf(buf);
                    FileLogger.verbose(TAG, "file download done:" + remotePath);

                    if (downloadListener != null) downloadListener.onFinish(remotePath);

                } else {
                    // Byte 1 is a whole percent scaled to 0-1: 75 gives 0.75.
                    float p = (data[1] & 0xff) * 0.01f;
                    FileLogger.verbose(TAG, "file download percent:" + p);
                    if (downloadListener != null) {
                        downloadListener.onDownloadPercent(p);
                    }
                }
                break;
            case 4: // 获取缩略图数据

                // Thumbnail payload: bytes 0-1 are a position in indexList, and bytes 2-3 give the
                // length of a local path that starts at offset 4, clamped the same way as the
                // raw-data path.
                int indexLow = data[0] & 0xff;
                int indexHigh = data[1] & 0xff;
                int fileIndex = indexLow | (indexHigh << 8);
                int lenLow = data[2] & 0xff;
                int lenHigh = data[3] & 0xff;
                int thumbLen = lenLow | (lenHigh << 8);
                if (thumbLen > data.length - 4) {
                    thumbLen = Math.max(0, data.length - 4);
                }

                // Positions past the end of indexList are rejected, which also covers thumbnails
                // that arrive before any listing.
                if (fileIndex < GoPlusCommands.indexList.size()) {
                    char[] thumbBuf = new char[thumbLen];
                    for (int m = 0; m < thumbLen; m++) {
                        thumbBuf[m] = (char) (data[m + 4] & 0xff);
                    }
                    // Local source file of the thumbnail, copied to the matching file's thumbnail
                    // location.
                    String thumbSrcPath = String.valueOf(thumbBuf);
                    RemoteFile rf = null;
                    boolean found = false;

                    // The lists are searched in a fixed order (normal, locked, image, PIR, COMP),
                    // and the search stops at the first file whose index matches.
                    if (!normalFiles.isEmpty()) {
                        // Translates the position into the camera file index recorded while
                        // listing.
                        int idx = GoPlusCommands.indexList.get(fileIndex);
                        for (RemoteFile f : normalFiles) {
                            if (f.index == idx) {
                                rf = f;
                                found = true;
                                FileUtils2.copyFile(thumbSrcPath, rf.getThumbnailLocalPath());
                                break;
                            }
                        }
                    }

                    if (!found && !lockedFiles.isEmpty()) {
                        int idx = GoPlusCommands.indexList.get(fileIndex);
                        for (RemoteFile f : lockedFiles) {
                            if (f.index == idx) {
                                rf = f;
                                found = true;
                                FileUtils2.copyFile(thumbSrcPath, rf.getThumbnailLocalPath());
                                break;
                            }
                        }
                    }

                    if (!found && !imageFiles.isEmpty()) {
                        int idx = GoPlusCommands.indexList.get(fileIndex);
                        for (RemoteFile f : imageFiles) {
                            if (f.index == idx) {
                                rf = f;
                                found = true;
                                FileUtils2.copyFile(thumbSrcPath, rf.getThumbnailLocalPath());
                                break;
                            }
                        }
                    }

                    if (!found && !pirFiles.isEmpty()) {
                        int idx = GoPlusCommands.indexList.get(fileIndex);
                        for (RemoteFile f : pirFiles) {
                            if (f.index == idx) {
                                rf = f;
                                found = true;
                                FileUtils2.copyFile(thumbSrcPath, rf.getThumbnailLocalPath());
                                break;
                            }
                        }
                    }

                    if (!found && !compFiles.isEmpty()) {
                        int idx = GoPlusCommands.indexList.get(fileIndex);
                        for (RemoteFile f : compFiles) {
                            if (f.index == idx) {
                                rf = f;
                                found = true;
                                FileUtils2.copyFile(thumbSrcPath, rf.getThumbnailLocalPath());
                                break;
                            }
                        }
                    }

                    // rf is non-null only when found is true, so the success log can read its
                    // thumbnail path.
                    if (!found) {
                        FileLogger.error(TAG, "thumb file found failed:" + thumbSrcPath);
                    } else {
                        FileLogger.verbose(TAG, "thumb downloaded:" + rf.getThumbnailLocalPath());
                    }
                } else {
                    FileLogger.error(TAG, "index is out of range:" + fileIndex + "/" + GoPlusCommands.indexList.size());
                }

                break;
        }
    }

    /**
     * Returns 1 unless the string is exactly 13 characters long; it is called with the full path,
     * so the whole path must be 13 characters. In that case the first digit decides: '1' to '5'
     * give 2 to 6, and any other first digit keeps 1, so a 13-character path whose first digit is
     * 3 gives 4.
     */
    public final int getPosition(String name) {
        int pos = 1;
        if (name.length() == 13) {
            char[] chars = name.toCharArray();
            for (char c : chars) {
                if (Character.isDigit(c)) {
                    if (c == '1') {
                        pos = 2;
                    } else if (c == '2') {
                        pos = 3;
                    } else if (c == '3') {
                        pos = 4;
                    } else if (c == '4') {
                        pos = 5;
                    } else if (c == '5') {
                        pos = 6;
                    }
                    break;
                }
            }
        }
        return pos;
    }

    /**
     * 判断文件名是否以COMP开头
     */
    public final boolean isCompFile(String remotePath) {
        // Case-insensitive prefix check on the file name taken from the path; an empty name
        // returns false.
        String fileName = FileUtils2.getFileName(remotePath);
        if (StringUtils.isNotEmpty(fileName)) {
            return fileName.toUpperCase().startsWith("COMP");
        }
        return false;
    }

    /**
     * 判断文件名是否以LOC开头
     */
    public final boolean isLocFile(String remotePath) {
        // Same check as isCompFile with the LOC prefix; handleCommand tests this one first, so a
        // name matching both goes to the locked category.
        String fileName = FileUtils2.getFileName(remotePath);
        if (StringUtils.isNotEmpty(fileName)) {
            return fileName.toUpperCase().startsWith("LOC");
        }
        return false;
    }

    /**
     * 判断文件名是否以PIR开头
     */
    public final boolean isPirFile(String remotePath) {
        // Checked after LOC and LAPS in handleCommand, so only names matching neither reach the
        // PIR category.
        String fileName = FileUtils2.getFileName(remotePath);
        if (StringUtils.isNotEmpty(fileName)) {
            return fileName.toUpperCase().startsWith("PIR");
        }
        return false;
    }

    /**
     * 判断文件名是否以LAPS开头
     */
    public final boolean isLapsFile(String remotePath) {
        // A match puts a video in lockedFiles without setting makeType, unlike a LOC match.
        String fileName = FileUtils2.getFileName(remotePath);
        if (StringUtils.isNotEmpty(fileName)) {
            return fileName.toUpperCase().startsWith("LAPS");
        }
        return false;
    }
}
