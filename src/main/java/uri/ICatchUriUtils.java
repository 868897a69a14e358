package uri;

import android.net.Uri;

import com.evsalor.control.core.util.type.NativeFile;
import com.evsalor.reliant.customer.type.ICatchFile;

/**
 * A camera file as a "icatch:" uri (the file's JSON record, as NativeFile writes it, in the query),
 * so that thumbnail loaders can carry it as a string.
 */
public class ICatchUriUtils {
    public static final String SCHEME = "icatch";
    /** File types of the camera's listing: 1 image, 2 video. */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    public static String toUri(ICatchFile file) {
        if (file == null) {
            return null;
        }
        return new Uri.Builder().scheme(SCHEME).authority("file")
                .appendQueryParameter("f", NativeFile.toJson(file)).build().toString();
    }

    public static ICatchFile toICatchFile(String uri) {
        if (uri == null || !uri.startsWith(SCHEME + ":")) {
            return null;
        }
        String json = Uri.parse(uri).getQueryParameter("f");
        return json != null ? NativeFile.toICatchFile(json) : null;
    }

    public static boolean isImageUri(String uri) {
        ICatchFile file = toICatchFile(uri);
        return file != null && file.getFileType() == TYPE_IMAGE;
    }

    public static boolean isVideoUri(String uri) {
        ICatchFile file = toICatchFile(uri);
        return file != null && file.getFileType() == TYPE_VIDEO;
    }
}
