/*
 * Static file helpers for an Android app, with no instance state. The members fall into a few
 * groups: path and name parsing; copying, moving, renaming and deleting files and folders; reading
 * and writing whole files; packing ZIP archives and unpacking tar.gz archives; and working with
 * the system media store. The only shared state is the static extension sets and the mime table,
 * which are filled once when the class loads. The is...File checks all go through
 * getExtensionLower, so they compare lower-case extensions against those sets. The media-store
 * methods need a Context or Activity and log failures instead of throwing.
 */
package app.util;
import app.io.IoUtils;
import app.share.StringUtils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dalterex.app.core.modules.album.model.VBaseFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.archivers.ArchiveException;
import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;

public class FileUtils2 {
    public static final String ZIP_SUFFIX = ".zip";
    /**
     * Buffer size of 512 KiB (512 * 1024 bytes), used for ZIP reading and writing and for
     * media-store copies.
     */
    public static final int BUFF_SIZE = 512 * 1024;
    public static final String[] VIDEO_EXTENSIONS = new String[]{"mp4", "mov", "avi", "flv", "ts"};
    public static final String[] AUDIO_EXTENSIONS = new String[]{"mp3", "wav", "aac"};
    public static final String[] IMAGE_EXTENSIONS = new String[]{"jpg", "jpeg", "png"};
    /**
     * The sets hold lower-case extensions without the dot and are matched against
     * getExtensionLower, so "A.MP4" counts as video. They are separate from mimeTypes: "mkv" has a
     * mime entry but is not in videoExtensionSet, so isVideoFile("a.mkv") is false.
     */
    public static final HashSet<String> videoExtensionSet = new HashSet<String>(Arrays.asList(VIDEO_EXTENSIONS));
    public static final HashSet<String> audioExtensionSet = new HashSet<String>(Arrays.asList(AUDIO_EXTENSIONS));
    public static final HashSet<String> imageExtensionSet = new HashSet<String>(Arrays.asList(IMAGE_EXTENSIONS));
    /**
     * Keys are upper-case extensions without the dot, so a lookup must upper-case its key first.
     * Several extensions share one type, for example TS, MTS and TP.
     */
    public static HashMap<String, String> mimeTypes = new HashMap<String, String>();

    static {
        FileUtils2.mimeTypes.put("M1V", "video/mpeg");
        FileUtils2.mimeTypes.put("MP2", "video/mpeg");
        FileUtils2.mimeTypes.put("MPE", "video/mpeg");
        FileUtils2.mimeTypes.put("MPG", "video/mpeg");
        FileUtils2.mimeTypes.put("MPEG", "video/mpeg");
        FileUtils2.mimeTypes.put("MP4", "video/mp4");
        FileUtils2.mimeTypes.put("M4V", "video/mp4");
        FileUtils2.mimeTypes.put("3GP", "video/3gpp");
        FileUtils2.mimeTypes.put("3GPP", "video/3gpp");
        FileUtils2.mimeTypes.put("3G2", "video/3gpp2");
        FileUtils2.mimeTypes.put("3GPP2", "video/3gpp2");
        FileUtils2.mimeTypes.put("MKV", "video/x-matroska");
        FileUtils2.mimeTypes.put("WEBM", "video/x-matroska");
        FileUtils2.mimeTypes.put("MTS", "video/mp2ts");
        FileUtils2.mimeTypes.put("TS", "video/mp2ts");
        FileUtils2.mimeTypes.put("TP", "video/mp2ts");
        FileUtils2.mimeTypes.put("WMV", "video/x-ms-wmv");
        FileUtils2.mimeTypes.put("ASF", "video/x-ms-asf");
        FileUtils2.mimeTypes.put("ASX", "video/x-ms-asf");
        FileUtils2.mimeTypes.put("FLV", "video/x-flv");
        FileUtils2.mimeTypes.put("MOV", "video/quicktime");
        FileUtils2.mimeTypes.put("QT", "video/quicktime");
        FileUtils2.mimeTypes.put("RM", "video/x-pn-realvideo");
        FileUtils2.mimeTypes.put("RMVB", "video/x-pn-realvideo");
        FileUtils2.mimeTypes.put("VOB", "video/dvd");
        FileUtils2.mimeTypes.put("DAT", "video/dvd");
        FileUtils2.mimeTypes.put("AVI", "video/x-divx");
        FileUtils2.mimeTypes.put("OGV", "video/ogg");
        FileUtils2.mimeTypes.put("OGG", "video/ogg");
        FileUtils2.mimeTypes.put("VIV", "video/vnd.vivo");
        FileUtils2.mimeTypes.put("VIVO", "video/vnd.vivo");
        FileUtils2.mimeTypes.put("WTV", "video/wtv");
        FileUtils2.mimeTypes.put("AVS", "video/avs-video");
        FileUtils2.mimeTypes.put("SWF", "video/x-shockwave-flash");
        FileUtils2.mimeTypes.put("YUV", "video/x-raw-yuv");
    }

    /**
     * Moves a regular file into a directory, keeping its name; a missing source or a directory
     * source gives false.
     */
    public static boolean moveFile(final String srcFileName, final String destDirName) {

        File srcFile = new File(srcFileName);
        if (!srcFile.exists() || !srcFile.isFile()) {
            return false;
        }

        File destDir = new File(destDirName);
        if (!destDir.exists()) {
            // The mkdirs result is ignored, so a directory that cannot be created shows up only as
            // a failed rename below.
            destDir.mkdirs();
        }

        // The result is just File.renameTo on the joined path, e.g. "/a/x.jpg" into "/b" becomes
        // "/b/x.jpg".
        return srcFile.renameTo(new File(destDirName + File.separator + srcFile.getName()));

    }

    public static void writeBytesToFile(byte[] bytes, String filePath) {
        // An empty path, null bytes or a zero-length array writes nothing, so no empty file is
        // created.
        if (StringUtils.isEmpty(filePath) || bytes == null || bytes.length == 0) {
            return;
        }

        FileOutputStream fos = null;
        try {
            // FileOutputStream truncates any existing file, so the bytes replace earlier content
            // rather than appending.
            fos = new FileOutputStream(filePath);
            fos.write(bytes);

        } catch (Exception e) {
            FileLogger.logException("FileUtils", e);
        } finally {
            IoUtils.closeQuietly(fos);
        }
    }

    /**
     * Same contract as writeBytesToFile: an empty text leaves the file untouched. FileWriter
     * encodes with the platform default charset.
     */
    public static void writeStringToFile(String text, String filePath) {
        if (StringUtils.isEmpty(filePath) || StringUtils.isEmpty(text)) {
            return;
        }

        BufferedWriter fos = null;
        try {
            fos = new BufferedWriter(new FileWriter(filePath));
            fos.write(text);

        } catch (Exception e) {
            FileLogger.logException("FileUtils", e);
        } finally {
            IoUtils.closeQuietly(fos);
        }
    }

    /**
     * Asks the media scanner to pick up one path through the broadcast intent; any failure is only
     * logged.
     */
    public static void notifyMediaScanner(Context context, final String filePath) {
        try {
            Uri data = Uri.fromFile(new File(filePath));
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));

        } catch (Exception e) {
            FileLogger.logException("VImageDao.scanFileByPath", e);
        }
    }

    public static void notifyMediaScanners(Context context, final String[] filePaths) {
        try {
            // Null mime types and a null callback let the scanner guess types and report nothing
            // back.
            MediaScannerConnection.scanFile(context, filePaths, null, null);

            // Each path is also broadcast, and a path no longer on disk has its Images row removed
            // by DATA match, so the gallery stops showing a deleted file. One exception ends the
            // loop for the remaining paths.
            for (String imagePath : filePaths) {
                Uri data = Uri.fromFile(new File(imagePath));
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));

                File file = new File(imagePath);
                if (!file.exists()) {
                    context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.ImageColumns.DATA + "=?", new String[]{imagePath});
                }
            }

        } catch (Exception e) {
            FileLogger.logException("VImageDao.scanFileByPath", e);
        }
    }

    /**
     * Base 1024 with one decimal, using English formatting so the decimal mark is always '.'.
     * Examples: 500 gives "500B", 1536 gives "1.5KB", 1048576 gives "1.0MB", 1610612736 gives
     * "1.5GB".
     */
    public static String formatFileSize(long fileS) {
        String fileSizeString;

        if (fileS < 1024) {
            fileSizeString = fileS + "B";
        } else if (fileS < 1048576) {
            fileSizeString = String.format(Locale.ENGLISH, "%.1f", (double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = String.format(Locale.ENGLISH, "%.1f", (double) fileS / (1024 * 1024)) + "MB";
        } else {
            fileSizeString = String.format(Locale.ENGLISH, "%.1f", (double) fileS / (1024 * 1024 * 1024)) + "GB";
        }
        return fileSizeString;
    }

    /**
     * Unpacks a gzip-compressed tar archive into destDir. Entries that would land outside destDir
     * are skipped, and any read error ends extraction at that entry with only a log.
     */
    public static void extractTarGz(String rarFileName, String destDir) {
        FileLogger.logWarning("FileUtils", "rarFileName=" + rarFileName + ",destDir=" + destDir);

        if (TextUtils.isEmpty(rarFileName) || TextUtils.isEmpty(destDir)) {
            return;
        }

        File rarFile = new File(rarFileName);
        if (!rarFile.exists()) {
            return;
        }

        BufferedInputStream bufIn = null;
        try {
            FileInputStream fis = new FileInputStream(rarFileName);

            GZIPInputStream gis
                    = new GZIPInputStream(new BufferedInputStream(fis));

            // The chain is file, buffer, gunzip and then the tar reader; closing bufIn in finally
            // closes the whole chain.
            ArchiveInputStream tarIn = new ArchiveStreamFactory().createArchiveInputStream(ArchiveStreamFactory.TAR, gis);


            bufIn = new BufferedInputStream(tarIn);
            TarArchiveEntry maEntry = (TarArchiveEntry) tarIn.getNextEntry();

            while (maEntry != null) {
                String name = maEntry.getName();
                // Entry names always use '/', so they are split and rejoined with the platform
                // separator onto destDir; "a/b.txt" becomes destDir + "/a/b.txt".
                String[] names = name.split("/");
                String realFileName = destDir;
                for (int i = 0; i < names.length; i++) {
                    String str = names[i];
                    realFileName = realFileName + File.separator + str;
                }

                // Canonical paths resolve ".." segments, so an entry such as "../x" fails this
                // check and is skipped. An IOException from the check ends extraction through the
                // outer catch.
                if (!isInsideDir(new File(destDir), new File(realFileName))) {
                    FileLogger.logWarning("FileUtils", "skip entry outside destDir: " + name);
                    maEntry = (TarArchiveEntry) tarIn.getNextEntry();
                    continue;
                }

                // Tar directory entries end with '/'. mkdir creates only the last level, so a
                // nested directory relies on an earlier entry having created its parent.
                if (name.endsWith("/")) {
                    File dir = new File(realFileName);
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                } else {
                    File file = new File(realFileName);
                    try {
                        // For a regular file, a createNewFile failure is only logged; opening the
                        // stream below then throws FileNotFoundException, and the outer catch ends
                        // the whole extraction.
                        file.createNewFile();
                    } catch (IOException e) {
                        FileLogger.logException("FileUtils", e);
                    }
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                    int b = 0;
                    // The tar stream returns -1 at the end of the current entry, and the buffer is
                    // read down to that -1 before getNextEntry. This way no bytes of one entry are
                    // held over into the next file.
                    while ((b = bufIn.read()) != -1) {
                        bos.write(b);
                    }
                    bos.flush();
                    bos.close();
                }

                maEntry = (TarArchiveEntry) tarIn.getNextEntry();
            }

        } catch (FileNotFoundException e) {
            FileLogger.logException("FileUtils", e);
        } catch (IOException e) {
            FileLogger.logException("FileUtils", e);
        } catch (ArchiveException e) {
            FileLogger.logException("FileUtils", e);
        } finally {
            try {
                if (bufIn != null) {
                    bufIn.close();
                }
            } catch (IOException e) {
                FileLogger.logException("FileUtils", e);
            }
        }
    }

    /**
     * True when target is baseDir itself or lies beneath it. The separator is appended to the
     * prefix so that base "/data/out" does not accept "/data/out2/x".
     */
    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    /**
     * Adds a file, or a directory tree recursively, to an open ZIP stream under parFolder. The
     * stream is not closed here; the caller owns it.
     */
    public static void addFileToZip(File fileCell, ZipOutputStream zos, String parFolder) {
        // For example, parFolder "" and file "a.jpg" give entry "a.jpg", while parFolder "logs"
        // and directory "d" holding "x.txt" give "logs/d/x.txt". A parFolder of blanks counts as
        // empty.
        String fullPath = parFolder + (parFolder.trim().length() == 0 ? "" : File.separator) + fileCell.getName();
        // Directories get no entry of their own, so an empty directory adds nothing to the
        // archive.
        if (fileCell.isDirectory()) {
            File[] files = fileCell.listFiles();
            if (files == null) return;
            for (File f : files) {
                addFileToZip(f, zos, fullPath);
            }
        } else {
            // A read error on one file is logged and the caller's loop goes on with the next file.
            byte[] b = new byte[BUFF_SIZE];
            FileInputStream fis;
            try {
                fis = new FileInputStream(fileCell);
                BufferedInputStream origin = new BufferedInputStream(fis, BUFF_SIZE);
                zos.putNextEntry(new ZipEntry(fullPath));     // entry为fullPath，就是ZIP解压后的压缩文 件
                int count;
                while ((count = origin.read(b)) != -1) {
                    zos.write(b, 0, count);
                }
                origin.close();
                zos.flush();
                zos.closeEntry();
            } catch (FileNotFoundException e) {
                FileLogger.logException("CommonUtil.zipFile", e);
            } catch (IOException e1) {
                FileLogger.logException("CommonUtil.zipFile", e1);
            }
        }
    }

    /**
     * Writes each listed file or folder into a new ZIP at zipFile, replacing any file already
     * there.
     */
    public static void zipFiles(List<File> files, File zipFile, String parFolder) {
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile), BUFF_SIZE));
            for (File file : files) {
                // Missing files and empty files both report length 0 and are left out of the
                // archive.
                if (file.length() <= 0) {
                    continue;
                }
                addFileToZip(file, zos, parFolder);
            }
        } catch (Exception ex) {
            FileLogger.logException("FileUtils", ex);
        } finally {
            try {
                if (zos != null) {
                    // Closing the stream writes the ZIP central directory, so the archive is
                    // complete only after this close.
                    zos.close();
                }
            } catch (IOException e) {
                FileLogger.logException("CommonUtil.zipFiles", e);
            }
        }
    }

    /**
     * A missing folder counts as success, because there is nothing to delete; an empty path gives
     * false.
     */
    public static boolean deleteExcept(String folder, String[] exceptions) {
        if (TextUtils.isEmpty(folder)) {
            return false;
        }
        File file = new File(folder);
        if (!file.exists()) {
            return true;
        } else {
            return deleteDirectoryExcept(folder, exceptions);
        }
    }

    /**
     * Inserts r just before the last dot, so ("a/b.jpg", "_x") gives "a/b_x.jpg". The dot is
     * searched in the whole path, so a dot in a directory name counts when the file name has none.
     * No usable dot (absent, first or last) gives "".
     */
    public static String insertBeforeExtension(String path, String r) {

        if (path != null) {
            int dotPos = path.lastIndexOf('.');
            if (dotPos > 0 && dotPos < path.length() - 1) {
                return path.substring(0, dotPos) + r + path.substring(dotPos);
            }
        }

        return "";
    }

    /**
     * 判断文件是否是JPEG/JPG格式
     *
     * @param filePath
     * @return boolean
     */
    public static boolean isJpegFile(String filePath) {
        FileInputStream is = null;
        try {
            is = new FileInputStream(filePath);
            byte[] buffer = new byte[2];
            // A file shorter than two bytes gives false. The two bytes are masked to unsigned
            // values and compared with 255 and 216.
            if (is.read(buffer, 0, (buffer.length)) != buffer.length) {
                return false;
            } else if (((int) buffer[0] & 0xFF) == 255 && ((int) buffer[1] & 0xFF) == 216) {
                return true;
            }
        } catch (IOException ex) {
            return false;
        } finally {
            IoUtils.closeQuietly(is);
        }
        return false;
    }

    /**
     * @param srcPath
     * @param dstPath
     * @param replace
     * @return boolean
     * @Description 拷贝文件
     */
    public static boolean copyFileReplacing(final String srcPath, final String dstPath, boolean replace) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(dstPath)) {
            return false;
        }

        File srcFile;
        srcFile = new File(srcPath);

        if (!srcFile.exists() || !srcFile.isFile()) {
            return false;
        }

        // The same path string returns true at once, so the source is never opened for writing and
        // truncated before it is read.
        if (srcPath.equals(dstPath)) {
            return true;
        }

        if (replace) {
            // Even without replace, FileOutputStream truncates an existing destination, so replace
            // only adds a delete first.
            deleteFileByPath(dstPath);
        }

        FileInputStream fileInputStream = null;
        FileOutputStream fos = null;
        try {
            fileInputStream = new FileInputStream(srcFile);
            fos = new FileOutputStream(dstPath);
            byte[] buffer = new byte[1024];
            int count;

            // Copies in 1 KiB chunks; the parent directory of dstPath must already exist,
            // otherwise the open throws and false is returned.
            while ((count = fileInputStream.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }

            return true;
        } catch (Exception e) {
            FileLogger.logError("FileUtils", "copyFile exception ", e);
        } finally {
            IoUtils.closeQuietly(fileInputStream);
            IoUtils.closeQuietly(fos);
        }
        return false;
    }

    /**
     * 创建文件夹
     *
     * @param filePath 文件的路径
     */
    public static boolean createDirectory(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        // Any existing path, file or directory, counts as success; otherwise the result is that of
        // mkdirs.
        boolean filesExist = true;
        File folder1 = new File(filePath);
        if (!folder1.exists()) {
            filesExist = folder1.mkdirs();
        }
        return filesExist;
    }

    /**
     * 删除除指定文件名外的全部文件
     *
     * @param folderPath 文件夹路径
     * @param exceptions 除外文件名
     * @return true:文件夹下除指定文件名外都被删除了
     */
    public static boolean deleteDirectoryExcept(String folderPath, String[] exceptions) {
        // Deletes a folder tree except entries whose name matches an exception, with or without
        // its extension, so "cfg" keeps "cfg.json". The folder itself is removed only once it is
        // empty.
        if (TextUtils.isEmpty(folderPath)) {
            return false;
        }
        // The separator is appended only for a uniform path; File drops a trailing separator, so
        // the lookup is unaffected.
        if (!folderPath.endsWith(File.separator)) {
            folderPath = folderPath + File.separator;
        }
        File myFilePath = new File(folderPath);
        if (myFilePath.exists() && myFilePath.isDirectory()) {
            boolean flag = true;
            boolean kept = false;
            File[] files = myFilePath.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File one = files[i];
                    boolean needSkip = false;
                    if (exceptions != null) {
                        String fileName = one.getName();
                        // removeExtension cuts at the last dot, so exception "a.tar" also keeps
                        // "a.tar.gz".
                        String fileNameNoExt = removeExtension(fileName);
                        for (String ex : exceptions) {
                            if (fileName.equals(ex) || fileNameNoExt.equals(ex)) {
                                needSkip = true;
                                break;
                            }
                        }
                    }
                    if (needSkip) {
                        kept = true;
                        continue;
                    }
                    if (one.isFile()) {
                        flag = one.delete();
                    } else {
                        // A kept entry inside a subfolder leaves that subfolder in place, and it
                        // then counts as kept here too.
                        flag = deleteDirectoryExcept(one.getAbsolutePath(), exceptions);
                        kept |= flag && one.exists();
                    }
                }
            }
            if (!flag) {
                return false;
            }

            // Example: a folder holding "keep.txt" and "x.log" with exception "keep". x.log is
            // deleted, the folder delete fails because keep.txt remains, and kept makes the result
            // true.
            return myFilePath.delete() || kept;
        } else {
            return false;
        }
    }

    /**
     * 删除文件
     *
     * @param file
     * @return boolean
     */
    public static boolean deleteFile(File file) {
        // A null file, a missing path or a directory all return true after a logged warning; only
        // an existing regular file is deleted.
        if (file == null) {
            return true;
        }

        if (file.isFile() && file.exists()) {
            return file.delete();
        } else {
            FileLogger.logWarning("FileUtils", "file is not exist");
        }
        return true;
    }

    public static boolean deleteFile(String filePathName) {
        return deleteFileByPath(filePathName);
    }

    /**
     * Same rules as deleteFile(File): an empty path or a non-file path counts as done.
     */
    public static boolean deleteFileByPath(String filePathName) {
        if (TextUtils.isEmpty(filePathName)) {
            return true;
        }

        File file = new File(filePathName);
        if (file.isFile() && file.exists()) {
            return file.delete();
        } else {
            FileLogger.logWarning("FileUtils", "file is not exist");
        }
        return true;
    }

    /**
     * 读取txt文件,返回String
     *
     * @param textFilePath txt文件路径
     */
    public static String readTextFile(String textFilePath) {
        // Returns null for an empty path, a missing file or a read error.
        if (StringUtils.isEmpty(textFilePath)) {
            return null;
        }

        File textFile = new File(textFilePath);
        if (!textFile.exists()) {
            return null;
        }

        String line;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(textFile));
            StringBuilder ret = new StringBuilder();
            // readLine drops line breaks, so "a\nb" comes back as "ab". FileReader decodes with
            // the platform default charset.
            while ((line = br.readLine()) != null) {
                ret.append(line);
            }
            return ret.toString();

        } catch (Exception e) {
            FileLogger.logException("FileUtils", e);
        } finally {
            IoUtils.closeQuietly(br);
        }

        return null;
    }

    /**
     * 获取文件后缀名,没有点的后缀
     *
     * @param filename
     * @return String
     */
    public static String getFileExtension(File filename) {
        if (filename != null) {
            String noPathFileName = filename.getName();
            int dotPos = noPathFileName.lastIndexOf('.');
            if (dotPos > 0 && dotPos < noPathFileName.length() - 1) {
                return noPathFileName.substring(dotPos + 1).toLowerCase();
            }
        }

        return null;
    }

    /**
     * Like getFileExtension but on the raw string and returning "" instead of null. The dot is
     * searched across the whole string, so "dir.v2/file" gives "v2/file".
     */
    public static String getExtension(String filename) {
        if (filename != null) {
            int dotPos = filename.lastIndexOf('.');
            if (dotPos > 0 && dotPos < filename.length() - 1) {
                return filename.substring(dotPos + 1).toLowerCase();
            }
        }

        return "";
    }

    //通过路径 获取文件名
    public static String getFileName(String filePath) {
        if (filePath == null) {
            return "";
        }
        // '\' is tried only when there is no '/'. "a/b\c" gives "b\c", while "a\b" gives "b".
        int index = filePath.lastIndexOf('/');
        if (index == -1) {
            index = filePath.lastIndexOf('\\');
        }
        return index == -1 ? filePath : filePath.substring(index + 1, filePath.length());
    }

    /**
     * Cuts at the last dot: "a.b.c" gives "a.b" and ".x" gives "". The dotpos >= length test can
     * never be true, since lastIndexOf returns a value below the length.
     */
    public static String removeExtension(String pathName) {
        if (pathName == null || pathName.length() <= 0) {
            return pathName;
        }
        int dotpos = pathName.lastIndexOf('.');
        if (dotpos <= -1 || dotpos >= pathName.length()) {
            return pathName;
        } else {
            return pathName.substring(0, dotpos);
        }
    }

    /**
     * "a/b/c" gives "a/b", "/c" gives "", and a path with no '/' comes back unchanged. A null path
     * throws.
     */
    public static String getParentPath(String path) {
        int index = path.lastIndexOf('/');
        return index != -1 ? path.substring(0, index) : path;
    }

    //获取临时文件名
    public static String getTempFileName(String pathName) {
        // Examples: "a.mp4" gives "a_TMP.mp4"; "abc" gives "abc_TMP."; "a." gives "a_TMP."; ".rc"
        // gives "_TMP." because a leading dot yields no part2.
        if (pathName == null || pathName.length() <= 0) {
            return pathName;
        }
        String newFileName = "";
        int dotpos = pathName.lastIndexOf('.');

        String part1 = pathName;
        if (dotpos > -1 && dotpos < pathName.length()) {
            part1 = pathName.substring(0, dotpos);
        }

        String part2 = "";
        if (dotpos > 0 && dotpos < pathName.length() - 1) {
            part2 = pathName.substring(dotpos + 1);
        }

        newFileName = part1 + "_TMP." + part2;

        return newFileName;
    }

    /**
     * Returns the extension of a file.
     */
    public static String getExtensionLower(String filename) {
        // The check used by the is...File methods; an empty or null name gives "", which matches
        // none of the sets.
        if (!TextUtils.isEmpty(filename)) {
            int dotPos = filename.lastIndexOf('.');
            if (dotPos > 0 && dotPos < filename.length() - 1) {
                return filename.substring(dotPos + 1).toLowerCase();
            }
        }
        return "";
    }

    /**
     * Returns the base name of a file (without the extension and pathname).
     */
    public static String getBaseName(String filename) {
        // The directory part is stripped before the dot search, so "/d/e/f.tar.gz" gives "f.tar"
        // and "a.b/c" gives "c". A null name throws.
        int dotPos;
        dotPos = filename.lastIndexOf('/');
        if (dotPos > -1) {
            filename = filename.substring(dotPos + 1);
        }

        dotPos = filename.lastIndexOf('.');
        if (dotPos > -1) {
            filename = filename.substring(0, dotPos);
        }

        return filename;
    }

    public static boolean isAudioFile(String filename) {
        String ext = getExtensionLower(filename);
        return audioExtensionSet.contains(ext);
    }

    public static boolean isPathExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        File file = new File(filePath);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isImageFile(String filename) {
        String ext = getExtensionLower(filename);
        return imageExtensionSet.contains(ext);
    }

    /**
     * Example: "IMG_001F.jpg" and "IMG_001R.jpg" both reduce to "IMG_001" and match. A name
     * without a dot makes substring(0, -2) throw StringIndexOutOfBoundsException.
     */
    public static boolean isSameBaseName(String file1, String file2) {
        // The last character before the extension marks the camera (front/rear pair), so it is left out.
        return file1.substring(0, file1.lastIndexOf(".") - 1).equals(file2.substring(0, file2.lastIndexOf(".") - 1));
    }

    public static boolean isVideoFile(String filename) {
        String ext = getExtensionLower(filename);
        return videoExtensionSet.contains(ext);
    }

    /**
     * Video or audio only; images are not counted as media here.
     */
    public static boolean isMediaFile(String filename) {
        String ext = getExtensionLower(filename);
        return videoExtensionSet.contains(ext) || audioExtensionSet.contains(ext);
    }


    /**
     * 判断文件夹是否可写。
     *
     * @param dirPath 文件夹路径。
     * @return 是否可写。
     */
    public static boolean isDirWritable(String dirPath) {
        if (dirPath == null) {
            return false;
        }
        // Probes by creating and deleting a file named "t4writable" in the folder. A leftover
        // probe file is removed first, so createNewFile is not answered by an old file.
        String filePath = dirPath + (dirPath.endsWith("/") ? "t4writable" : "/t4writable");
        File f = new File(filePath);
        try {
            if (f.exists()) {
                f.delete();
            }
            // createNewFile throws when the folder is missing, which ends in false like any
            // refusal.
            if (f.createNewFile()) {
                f.delete();
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Recursively moves every entry of src into dst by rename; the result of each child move is
     * ignored.
     */
    public static boolean moveDirectory(final String src, final String dst) {
        File srcFolder = new File(src);

        if (!srcFolder.exists() || !srcFolder.isDirectory()) {
            return false;
        }

        File destDir = new File(dst);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        File[] files = srcFolder.listFiles();
        if (files == null) {
            return false;
        }

        for (File srcFile : files) {
            if (srcFile.isFile()) {
                FileUtils2.moveFile(srcFile.getAbsolutePath(), destDir.getAbsolutePath());
            } else if (srcFile.isDirectory()) {
                FileUtils2.moveDirectory(srcFile.getAbsolutePath(), destDir.getAbsolutePath() + File.separator + srcFile.getName());
            }
        }

        // The source folder can be deleted only when it is empty, so true here means every child
        // was moved out.
        return srcFolder.delete();
    }

    public static boolean copyFile(final String srcPath, final String dstPath) {
        return copyFileReplacing(srcPath, dstPath, false);
    }

    public static String formatSize(long size) {
        return formatFileSize(size);
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /** Creates the directory when missing; true when it exists afterwards. */
    public static boolean ensureDir(String dir) {
        if (TextUtils.isEmpty(dir)) return false;
        File f = new File(dir);
        // mkdirs returns false when the directory already exists, so the second isDirectory
        // accepts a directory created elsewhere between the two checks.
        return f.isDirectory() || f.mkdirs() || f.isDirectory();
    }

    public static boolean renameFile(String src, String dst) {
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(dst)) return false;
        File from = new File(src);
        File to = new File(dst);
        if (!from.exists()) return false;
        // An existing destination is deleted before the rename, so if the rename then fails the
        // old destination is already gone.
        if (to.exists()) to.delete();
        return from.renameTo(to);
    }

    public static String getNameFromPath(String path) {
        return getFileName(path);
    }

    /** The file name without its directory and extension. */
    public static String getNameNoSuffix(String name) {
        return name == null ? null : getBaseName(name);
    }

    /** A device path as an absolute URL path: '/' separators and a leading '/'. */
    public static String toRemotePath(String remotePath) {
        // Example: "DCIM\a.mp4" gives "/DCIM/a.mp4"; null gives "/".
        if (remotePath == null) return "/";
        String p = remotePath.replace('\\', '/');
        return p.startsWith("/") ? p : "/" + p;
    }

    public static String getRemotePath(String remotePath) {
        return toRemotePath(remotePath);
    }

    public static String normalizeRemotePath(String remotePath) {
        return toRemotePath(remotePath);
    }

    /** A URL or path as one file name: characters not allowed in names become '_'. */
    public static String toFileName(String url) {
        if (url == null) return "";
        return url.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /** The nominal card size for a measured total: the next power of two at or above it. */
    public static long roundCapacity(long total) {
        // Example: 30 has highest bit 16, which is not 30, so the result is 32; 64 is already a
        // power of two and stays 64. Values above 2^62 that are not powers of two shift into the
        // sign bit and come out negative.
        if (total <= 0) return 0;
        long high = Long.highestOneBit(total);
        return high == total ? total : high << 1;
    }

    /**
     * From API 30, asks the system to delete the local media files (the user confirms there; the
     * answer comes to onActivityResult with requestCode). True when that request was started.
     */
    public static boolean ensurePermission(Activity activity, int requestCode, List<? extends VBaseFile> files) {
        // Files without a local URL are left out; a null list throws here.
        List<String> paths = new ArrayList<>();
        for (VBaseFile f : files) {
            if (f != null && f.getLocalUrl() != null) paths.add(f.getLocalUrl());
        }
        return requestDelete(activity, requestCode, paths);
    }

    public static boolean requestMediaDelete(Activity activity, int requestCode, String path, int count) {
        List<String> paths = new ArrayList<>();
        // count serves only as a flag: any positive value sends the single path, and zero or less
        // sends none, which yields false.
        if (path != null && count > 0) paths.add(path);
        return requestDelete(activity, requestCode, paths);
    }

    private static boolean requestDelete(Activity activity, int requestCode, List<String> paths) {
        // Before API 30 there is no system delete request, so false is returned and the caller
        // must delete some other way.
        if (Build.VERSION.SDK_INT < 30 || activity == null || paths.isEmpty()) return false;
        ContentResolver resolver = activity.getContentResolver();
        List<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            // Paths that are not video are looked up in Images, so an audio path finds no row and
            // is dropped.
            Uri base = isVideoFile(path) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            try (Cursor c = resolver.query(base, new String[]{MediaStore.MediaColumns._ID},
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
                // Only the first matching row is used, and paths with no row are silently skipped.
                if (c != null && c.moveToFirst()) {
                    uris.add(ContentUris.withAppendedId(base, c.getLong(0)));
                }
            } catch (Exception e) {
                FileLogger.errorException("FileUtils2", e);
            }
        }
        if (uris.isEmpty()) return false;
        try {
            // true means only that the confirmation dialog was launched. Whether the user allowed
            // the delete arrives later in onActivityResult.
            PendingIntent pi = MediaStore.createDeleteRequest(resolver, uris);
            activity.startIntentSenderForResult(pi.getIntentSender(), requestCode, null, 0, 0, 0);
            return true;
        } catch (Exception e) {
            FileLogger.errorException("FileUtils2", e);
            return false;
        }
    }

    /**
     * Copies the file into the shared media store (Movies or Pictures by its type) under the
     * given display name; the new item's uri, or null when it can't be written.
     */
    public static Uri insertIntoMediaStore(File file, String displayName) {
        // Uses the app-wide context; a missing context, a null file or a missing file gives null
        // before anything is inserted.
        Context context = com.dalterex.app.core.modules.base.DalterexSDK.getContext();
        if (context == null || file == null || !file.exists()) return null;
        boolean video = isVideoFile(file.getName());
        Uri collection = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        String ext = getExtensionLower(file.getName());
        // MimeTypeMap expects a lower-case extension without the dot, which is what
        // getExtensionLower returns. An unknown type is left for the media store to infer from the
        // display name.
        String mime = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime != null) values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = null;
        try {
            uri = resolver.insert(collection, values);
            if (uri == null) return null;
            try (java.io.InputStream in = new FileInputStream(file);
                 java.io.OutputStream out = resolver.openOutputStream(uri)) {
                // openOutputStream may return null; throwing here routes that case into the
                // cleanup below.
                if (out == null) throw new IOException("no output for " + uri);
                byte[] buf = new byte[BUFF_SIZE];
                int n;
                while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            }
            return uri;
        } catch (Exception e) {
            FileLogger.errorException("FileUtils2", e);
            // Removes the half-written row, so a failed copy leaves no empty item in the gallery.
            if (uri != null) resolver.delete(uri, null, null);
            return null;
        }
    }

    /** The file path of a media store item, or null. */
    public static String getPathFromUri(Uri uri) {
        Context context = com.dalterex.app.core.modules.base.DalterexSDK.getContext();
        if (context == null || uri == null) return null;
        // Reads the DATA column of the first row; a uri without that column or with no rows gives
        // null.
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst()) return c.getString(0);
        } catch (Exception e) {
            FileLogger.errorException("FileUtils2", e);
        }
        return null;
    }
}
