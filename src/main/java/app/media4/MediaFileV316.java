/*
 * Describes one media file on external storage, like MediaFileV3, but also derives companion
 * paths: a thumbnail for every file and a secondary video for videos. The constructor fills the
 * name and the companion paths from the given path. toJson turns these into name, type and URL
 * entries on a fixed HTTP host, and adds each companion URL only when its path is non-empty.
 */
package app.media4;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaFileV316 {
    public String filePath;
    public long timestamp;
    public String mediaType;
    public String fileName;

    public String thumbPath;
    public String secVideoPath;

    public MediaFileV316(String path, long timestamp, String typeStr) {
        this.filePath = path;
        this.timestamp = timestamp;
        this.mediaType = typeStr;
        this.fileName = computeName();
        this.thumbPath = "";
        this.secVideoPath = "";
        // The type must be non-null, and only the exact value "video" gets a .sec path. For
        // example, "/x/a.mp4" gives the thumbnail "/x/a.thm" and the secondary video "/x/a.sec".
        // Replacement is case-sensitive, so "A.JPG" keeps its own path as its thumbnail.
        if (mediaType.equals("video")) {
            thumbPath = path.replace(".mp4", ".thm");
            secVideoPath = path.replace(".mp4", ".sec");
        } else {
            thumbPath = path.replace(".jpg", ".thm");
        }
    }

    public static String buildPath(String fileName) {
        // Photos and videos share one folder here, and any other name yields an empty string.
        if (fileName.toUpperCase().contains("JPG")) {
            return "/mnt/extsd/DCIM/100MEDIA/" + fileName;
        } else if (fileName.toUpperCase().contains("MP4")) {
            return "/mnt/extsd/DCIM/100MEDIA/" + fileName;
        } else {
            return "";
        }
    }

    public final String computeName() {
        String[] arr = filePath.split("/");
        if(arr != null && arr.length > 0) {
            return arr[arr.length - 1];
        }
        return "";
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", fileName);
            json.put("type", mediaType);
            json.put("url", "http://192.168.10.1:8082/file/media/" + filePath );
            // Only videos get a non-empty secVideoPath, so photos never carry url_sec_video.
            if(!"".equals(secVideoPath)) {
                json.put("url_sec_video", "http://192.168.10.1:8082/file/media/" + secVideoPath );
            }
            if(!"".equals(thumbPath)) {
                json.put("url_thumb_pic", "http://192.168.10.1:8082/file/media/" + thumbPath );
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        return "XFFile_V316{" +
                "file='" + filePath + '\'' +
                ", time=" + timestamp +
                ", type='" + mediaType + '\'' +
                ", name='" + fileName + '\'' +
                ", url_thumb_pic='" + thumbPath + '\'' +
                ", url_sec_video='" + secVideoPath + '\'' +
                '}';
    }
}
