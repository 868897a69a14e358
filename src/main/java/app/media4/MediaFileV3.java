/*
 * Describes one media file on external storage by its path, timestamp and type, and derives the
 * file name from the path. toJson turns the file into name, type and a download URL on a fixed
 * HTTP host. buildPath maps a bare file name to the photo or video folder.
 */
package app.media4;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaFileV3 {
    public String filePath;
    public long timestamp;
    public String mediaType;
    public String fileName;

    public MediaFileV3(String path, long timestamp, String typeStr) {
        this.filePath = path;
        this.timestamp = timestamp;
        this.mediaType = typeStr;
        // computeName reads filePath, so it must run after filePath is set.
        this.fileName = computeName();
    }

    public static String buildPath(String fileName) {
        // The match is a case-insensitive substring anywhere in the name, so "a.jpg" goes to the
        // photo folder, and a name with neither JPG nor MP4 yields an empty string.
        if (fileName.toUpperCase().contains("JPG")) {
            return "/mnt/extsd/photo/" + fileName;
        } else if (fileName.toUpperCase().contains("MP4")) {
            return "/mnt/extsd/video/" + fileName;
        } else {
            return "";
        }
    }

    public final String computeName() {
        // Takes the last slash-separated segment, so "/mnt/extsd/photo/a.jpg" gives "a.jpg".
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
            json.put("url", "http://192.168.100.1:80/" + filePath );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        return "XFFile_V3{" +
                "file='" + filePath + '\'' +
                ", time=" + timestamp +
                ", type=" + mediaType +
                ", name='" + fileName + '\'' +
                '}';
    }
}
