/*
 * Builds the album's remote file lists from a camera's semicolon-separated path listing.
 * parseFileList sorts each path into normal video, emergency video or image by extension and
 * folder name, and tags camera position on multi-camera devices. It then merges the new entries
 * with whatever the shared map already holds under "video", "urgent" and "image". applyCapability
 * separately resets the device's folder-count map from a comma list.
 */
package app.album.sync;

import app.share.StringUtils;
import app.util.FileUtils2;

import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteImage;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.camera.model.Device;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.camera.device.SocUtils;

public class FileListParser {

    public void applyCapability(Device device, Map<String, String> result) {
        String capability = result.get("capability");
        // A string made only of commas, such as ",,", splits to zero parts because trailing empty
        // strings are dropped; the next check catches this and leaves the map untouched.
        if (!StringUtils.isEmpty(capability)) {
            String[] types = capability.split(",");
            if (types.length <= 0) {
                return;
            }
            device.fileFolderCountMap.clear();
            for (int i = 0; i < types.length; i++) {
                // Every listed type starts at count 0; a repeated type is simply put again.
                device.fileFolderCountMap.put(types[i], 0);
            }
        }

    }

    public void resetFiles(Device device) {

    }

    public void parseFileList(Device device, String folder, String fileListStr, Map<String, List<RemoteFile>> allFile) {
        List<RemoteFile> normalVideos = new LinkedList<>();
        List<RemoteFile> urgentVideos = new LinkedList<>();
        List<RemoteFile> images = new LinkedList<>();
        boolean hasVideo = false;
        boolean hasImage = false;
        boolean hasUrgent = false;

        String lowFolder = folder.toLowerCase();
        // Position tags apply only to multi-camera devices; the folder name is lowercased first,
        // so "Front" and "REAR" match.
        boolean isFront = device.isMultiCam() && lowFolder.contains("front");
        boolean isBack = device.isMultiCam() && (lowFolder.contains("back") || lowFolder.contains("rear"));
        boolean isInner = device.isMultiCam() && (lowFolder.contains("int_"));
        String createTimeFormatPattern = "yyyyMMddHHmmss";
        SimpleDateFormat sdf = new SimpleDateFormat(createTimeFormatPattern, Locale.ENGLISH);

        int startIndex = 0;
        // Only text followed by a semicolon is parsed: for "a.mp4;b.jpg" just a.mp4 is read, and
        // anything after the last semicolon is ignored.
        int endIndex = fileListStr.indexOf(";", startIndex);
        while (endIndex >= 0 && startIndex <= endIndex) {
            final String fullPath = fileListStr.substring(startIndex, endIndex).trim();
            // Blank entries from ";;" or spaces are skipped.
            if (!fullPath.isEmpty()) {
                String filename = FileUtils2.getFileName(fullPath);
                long createTime = SocUtils.parseTimestamp(filename, sdf);
                if (FileUtils2.isVideoFile(filename)) {
                    RemoteVideo obj = new RemoteVideo();
                    obj.createTime = createTime;
                    obj.fileSize = 0;
                    obj.name = filename;
                    obj.remoteUrl = fullPath;
                    // startTime holds createTime divided by 1000 with truncation, so 90500 becomes
                    // 90.
                    obj.startTime = createTime / 1000;
                    if (isFront) {
                        obj.postion = 1;
                    } else if (isBack) {
                        obj.postion = 2;
                    } else if (isInner) {
                        obj.postion = 5;
                    }
                    // This match uses the folder's original case, unlike the position checks, so
                    // "EMR" is not treated as emergency.
                    if (folder.contains("emr") || folder.contains("emer")) {
                        obj.makeType = 1;
                        urgentVideos.add(obj);
                        hasUrgent = true;
                    } else {
                        normalVideos.add(obj);
                        hasVideo = true;
                    }
                } else if (FileUtils2.isImageFile(filename)) {
                    RemoteImage remoteImage = new RemoteImage();
                    remoteImage.createTime = createTime;
                    remoteImage.fileSize = -1L;//不获取文件大小
                    remoteImage.name = filename;
                    remoteImage.remoteUrl = fullPath;
                    // The list holds this same object, so the position set below still shows in
                    // it.
                    images.add(remoteImage);
                    if (isFront) {
                        remoteImage.postion = 1;
                    } else if (isBack) {
                        remoteImage.postion = 2;
                    } else if (isInner) {
                        remoteImage.postion = 5;
                    }
                    hasImage = true;
                }
            }
            startIndex = endIndex + 1;
            endIndex = fileListStr.indexOf(";", startIndex);
        }
        //添加新的
        if (hasVideo) {
            // New entries go ahead of the existing ones and the combined list is sorted by
            // RemoteFile's own ordering. Nothing is deduplicated, so the same listing parsed twice
            // stores each file twice.
            List<RemoteFile> historyVideos = allFile.get("video");
            if (historyVideos != null) {
                normalVideos.addAll(historyVideos);
            }
            Collections.sort(normalVideos);
            // The new list replaces the map entry; categories with no new files keep their old
            // list.
            allFile.put("video", normalVideos);
        }

        if (hasUrgent) {
            List<RemoteFile> historyVideos = allFile.get("urgent");

            if (historyVideos != null) {
                urgentVideos.addAll(historyVideos);
            }
            Collections.sort(urgentVideos);
            allFile.put("urgent", urgentVideos);
        }

        if (hasImage) {
            List<RemoteFile> historyPhotos = allFile.get("image");
            if (historyPhotos != null) {
                images.addAll(historyPhotos);
            }
            Collections.sort(images);
            allFile.put("image", images);
        }
    }

    public void applyExtras(Device device, Map<String, String> result) {

    }
}
