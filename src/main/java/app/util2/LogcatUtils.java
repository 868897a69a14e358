package app.util2;

import app.util.FileLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Saves the app's current logcat buffer to a file in a log folder.
 */
public class LogcatUtils {

    /**
     * Writes the output of "logcat -d" to logcat_yyyyMMdd_HHmmss.txt in the folder and returns
     * that file, or null when the folder is not set or the dump fails.
     */
    public static File saveLogcatToFile(String folder) {
        if (folder == null) {
            return null;
        }
        File dir = new File(folder);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        File file = new File(dir, "logcat_" + time + ".txt");
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d"});
            try (InputStream in = process.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            return file;
        } catch (Exception e) {
            FileLogger.errorException("LogcatUtils", e);
            return null;
        }
    }
}
