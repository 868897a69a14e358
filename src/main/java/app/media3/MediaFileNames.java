/*
 * Builds and parses media file names that encode a creation time, a make-type letter, a status
 * letter, and a random five-digit suffix; video names also carry a duration and a code-rate
 * letter. The build methods format these fields from a VImage or VVideo and can rename the file
 * and its thumbnail on disk. The parse methods lowercase the name, cut off the random suffix with
 * stripRateSegment, match a regex and set the fields back. When the regex fails they fall back to
 * parseCreateTime and then to the file's modification time. The letter codes used when building
 * and parsing must stay in step.
 */
package app.media3;

import android.text.TextUtils;

import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.album.model.VImage;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.app.core.modules.base.service.StorageMgr;

import app.util.FileUtils2;
import app.share.StringUtils;
import app.util.VideoUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaFileNames {

    /**
     * Make-type letter that buildVideoName writes for make type 9; isOverlayName looks for it
     * between underscores.
     */
    public static final String FLAG_FILE_MAKETYPE_OVERLAY = "AR";

    /**
     * The match is case-sensitive: "_AR_" is found but a lowercased "_ar_" is not; null or empty
     * names give false.
     */
    public static boolean isOverlayName(String name){
        if (TextUtils.isEmpty(name)){
            return false;
        }

        return name.contains("_" + FLAG_FILE_MAKETYPE_OVERLAY + "_");
    }

    /**
     * Layout is img_<yyyy-MMdd-HHmmss>_<make>_<status>_<random>.<ext>; make type 1 with status 8
     * gives img_<time>_U_D_34517.jpg. The random term lies in 10000..99999 because Math.random()
     * is below 1. Unlisted make types and statuses other than 1 and 8 become O. With islocal, the
     * file is renamed within its own directory and the object's url and name are updated.
     */
    public static String buildImageName(VImage image, boolean islocal){
        String sb = "img_" +
                new SimpleDateFormat("yyyy-MMdd-HHmmss",
                        Locale.ENGLISH).format(image.getCreateTime()) +
                "_" +
                (image.getMakeType() == 1 ? "U" :
                image.getMakeType() == 2 ? "B" :
                image.getMakeType() == 3 ? "P" :
                image.getMakeType() == 5 ? "R" :
                image.getMakeType() == 4 ? "S" :
                image.getMakeType() == 7 ? "E" :
                "O") +
                "_" +
                (image.getStatus() == 1 ? "U" : image.getStatus() == 8 ? "D" : "O") +
                "_" +
                ((int) (Math.random() * 90000 + 10000)) +
                "." + FileUtils2.getExtension(image.getLocalUrl());
        if (islocal) {
            renameMediaFile(image, FileUtils2.getParentPath(image.getLocalUrl()) +
                    File.separator + sb);
        }
        return sb;
    }

    /**
     * Same layout as images, with the duration after the time and a code-rate letter after the
     * status (2 gives S, 1 gives B, anything else N); make type 9 writes AR, which parseVideoName
     * maps back to 9.
     */
    public static String buildVideoName(VVideo video, boolean islocal){

        String filename =  "video_" +  new SimpleDateFormat("yyyy-MMdd-HHmmss", Locale.ENGLISH)
                                .format(video.getCreateTime()) +
                "_" + video.getDuration() +
                "_"+ (video.getMakeType() == 1? "U":
                video.getMakeType() == 2? "B":
                        video.getMakeType() == 3 ? "P" :
                                video.getMakeType() == 5 ? "R" :
                                        video.getMakeType() == 4 ? "S" :
                                                video.getMakeType() == 7 ? "E" :
                                                        video.getMakeType() == 9 ? "AR" :
                                                                "O") +
                        "_" + (video.getStatus() == 1 ? "U" :
                        video.getStatus() == 8 ? "D":
                                "O") +
                "_" + (video.getCodeRate() == 2 ? "S" :
                video.getCodeRate() == 1 ? "B": "N")+
                "_"+((int) (Math.random() * 90000 + 10000))+
                "."+ FileUtils2.getExtension(video.getLocalUrl());

       if (islocal) {
            renameMediaFile(video, FileUtils2.getParentPath(video.getLocalUrl())
                    + File.separator + filename);
        }
        return filename;
    }

    /**
     * Stamps the current time and make type 7 (letter E) on a throwaway VImage so buildImageName
     * yields a new name in lastPath's directory; islocal is false, so nothing on disk is renamed.
     */
    public static String buildEditedImagePath(String lastPath){

        VImage image = new VImage();
        image.setCreateTime(System.currentTimeMillis());//以编辑时间为准
        image.setMakeType(7);
        image.setLocalUrl(lastPath);

        String filename = buildImageName(image, false);

        return FileUtils2.getParentPath(lastPath) + File.separator + filename;
    }

    /**
     * As buildEditedImagePath, but for a video, with the given duration written into the name.
     */
    public static String buildEditedVideoPath(String lastPath, long duration){

        VVideo video = new VVideo();
        video.setDuration(duration);
        video.setCreateTime(System.currentTimeMillis());
        video.setMakeType(7);
        video.setLocalUrl(lastPath);

        String filename = buildVideoName(video, false);

        return FileUtils2.getParentPath(lastPath) + File.separator + filename;
    }

    /**
     * The extension is the text after the last dot, or the whole lowercased name when there is no
     * dot. Image checks run first, so img_clip.mp4 becomes a VImage. Blank paths and unknown types
     * give null.
     */
    public static VBaseFile createMediaFile(String filePath){

        if(!StringUtils.isBlank(filePath)){

            String fileName = FileUtils2.getFileName(filePath).toLowerCase();
            String type1 = fileName.substring(fileName.lastIndexOf(".")+1);
            if(type1.equalsIgnoreCase("jpg") || type1.equalsIgnoreCase("jpeg")
                    || type1.equalsIgnoreCase("png")
                    || fileName.startsWith("img_")){
                return new VImage(new File(filePath));
            }else if(type1.equalsIgnoreCase("mp4") || type1.equalsIgnoreCase("mov")
                    || type1.equalsIgnoreCase("avi") || type1.equalsIgnoreCase("ts")
                    || fileName.startsWith("video_")){
                return new VVideo(new File(filePath));
            }
        }

        return null;
    }

    /**
     * Make type 9 puts _AR_ into the name, so isOverlayName is true for the result.
     */
    public static String buildOverlayVideoPath(String lastPath, long duration){

        VVideo video = new VVideo();
        video.setDuration(duration);
        video.setCreateTime(System.currentTimeMillis());
        video.setMakeType(9);
        video.setLocalUrl(lastPath);

        String filename = buildVideoName(video, false);

        return FileUtils2.getParentPath(lastPath) + File.separator + filename;
    }

    /**
     * Looks for a 14-digit yyyyMMddHHmmss stamp three ways: as a 14-char token between
     * underscores, then between hyphens, then as a run taken after removing both separators. For a
     * yyyy-MMdd-HHmmss group the tokens are 16, then 4, 4 and 6 chars, so only the third way
     * succeeds. Parsing uses the default time zone, and any exception, including a remainder
     * shorter than 14 chars, returns 0.
     */
    public static long parseCreateTime(String filename) {

        try{
            String str = FileUtils2.getBaseName(filename);
            //img_2013-0413-151906_u_u_3517.jpg
            //video_2013-0413-135131_178_u_u_u_1911.mp4
            String[] arrays = str.split("_");
            for (String string : arrays) {

                if(string.length()==14){
                    return new SimpleDateFormat("yyyyMMddHHmmss",
                            Locale.ENGLISH).parse(string).getTime();
                }
            }
            arrays = str.split("-");
            for (String string : arrays) {

                if(string.length()==14){
                    return new SimpleDateFormat("yyyyMMddHHmmss",
                            Locale.ENGLISH).parse(string).getTime();
                }
            }
            str = str.trim().replace("-", "").replace("_", "");
            // A start is taken where positions i, i+3 and i+7 are digits; if none qualifies, str
            // stays whole and is parsed as is.
            for(int i=0;i<str.length();i++){
                if(i+7<str.length()
                        && Character.isDigit(str.charAt(i))
                        && Character.isDigit(str.charAt(i+3))
                        && Character.isDigit(str.charAt(i+7))){
                    str = str.substring(i, i+14);
                    break;
                }
            }

            return new SimpleDateFormat("yyyyMMddHHmmss",
                    Locale.ENGLISH).parse(str).getTime();
        }catch(Exception e){
            return 0;
        }
    }

    /**
     * @return 图片--1, 视频--2, 不识别--（-1）
     */

    public static int getMediaType(String filePath){

        // Uses the same extension and prefix checks as createMediaFile, so both classify a path
        // alike; blank gives -1.
        if(!StringUtils.isBlank(filePath)){

            String fileName = FileUtils2.getFileName(filePath).toLowerCase();
            String type1 = fileName.substring(fileName.lastIndexOf(".")+1);
            if(type1.equalsIgnoreCase("jpg") || type1.equalsIgnoreCase("jpeg")
                    || type1.equalsIgnoreCase("png")
                    || fileName.startsWith("img_")){
                return 1;
            }else if(type1.equalsIgnoreCase("mp4") || type1.equalsIgnoreCase("mov")
                    || type1.equalsIgnoreCase("avi") || type1.equalsIgnoreCase("ts")
                    || fileName.startsWith("video_")){
                return 2;
            }
        }

        return -1;
    }

    /**
     * 文件名解析
     * img_2013-0326-013916_b.jpg
     * video_2013-0326-115304_u_10.mp4
     * img_2013-0325-125449.mp4
     * @param metaData 本地图片文件
     * @return true：从文件名解析出所需信息；false：按文件名或文件时间设置创建时间
     */
    public static boolean parseFileName(VBaseFile metaData){

        // The name is lowercased before matching, so every character class in the pattern is
        // lowercase; the letters matched are upper-cased again to be compared.
        String name=stripRateSegment(metaData.getName().toLowerCase());

        //图片：img_2013-0504-145720_b_u_u_255.jpg
        //图片：img_2013-0504-145720_b_u_u_B_255.jpg
        if(name.matches("(img)_([0-9|-]{16})_(u|b|p|r|t|o|s|e)_(u|o|d).*")){
            // The pattern is compiled again to read its groups. Group 2 is the 16-char date-time.
            // For img_<stamp>_b_u_u_255.jpg, stripping gives img_<stamp>_b_u_u.jpg, so make b
            // becomes 2 and status u becomes 1.
            Matcher matcher = Pattern.compile("(img)_([0-9|-]{16})_(u|b|p|r|t|o|s|e)_(u|o|d).*").matcher(name);
            if(matcher.matches()){

                metaData.setCreateTime(parseCreateTime(matcher.group(2)));

                // U: 用户主动拍摄  B:行车监控拍摄  P:停车监控拍摄
                // R:紧急情况拍摄   E：编辑  O：其他
                String maketype = matcher.group(3).toUpperCase();
                if(maketype.equals("U")){
                    metaData.setMakeType(1);
                }else if(maketype.equals("B")){
                    metaData.setMakeType(2);
                }else if(maketype.equals("P")){
                    metaData.setMakeType(3);
                }else if(maketype.equals("R")){
                    metaData.setMakeType(5);
                }else if(maketype.equals("S")){
                    metaData.setMakeType(4);
                }else if(maketype.equals("E")){
                    metaData.setMakeType(7);
                }else{
                    // Letters t and o, accepted by the pattern but lacking their own branch, map
                    // to 6.
                    metaData.setMakeType(6);
                }

                // U: 没有阅读过的  D:设备上的    O其它
                String status = matcher.group(4).toUpperCase();
                if(status.equals("U")){
                    metaData.status = 1;
                }else if(status.equals("O")){
                    metaData.status = 2;
                }else if(status.equals("D")){
                    metaData.status = 8;
                }

                return true;
            }
        }

        // If the pattern fails, the time comes from the whole name, then from the file's
        // last-modified time, or the current time if the file is missing; false tells the caller
        // the fields were not read from the name.
        metaData.setCreateTime(parseCreateTime(metaData.getName()));
        if(metaData.getCreateTime() == 0){
            File file = new File(metaData.getLocalUrl());
            metaData.setCreateTime(file.exists() ? file.lastModified() : System.currentTimeMillis());
        }
        return false;
    }

    /**
     * 以判断解析文件名中关键字的形式解析
     * video_2013-0407-235934_349_u_u.mp4
     * video_2013-0407-235934_349_b_u_u_289.mp4
     */
    public static boolean parseVideoName(VVideo video){

        // Stripping drops the random suffix: video_<stamp>_349_b_u_n_28931.mp4 becomes
        // video_<stamp>_349_b_u_n.mp4, which matches with duration 349, make b (2), status u (1)
        // and rate n (3).
        String name=stripRateSegment(video.getName().toLowerCase());

        if(name.matches("(video)_([0-9|-]{16})_([0-9]+)_(u|b|p|r|t|o|s|e|ar)_(u|o|d)_(b|s|n).*")){
            Matcher matcher = Pattern.compile("(video)_([0-9|-]{16})_([0-9]+)_(u|b|p|r|t|o|s|e|ar)_(u|o|d)_(b|s|n).*").matcher(name);
            if(matcher.matches()){

                // U: 用户主动拍摄  B:行车监控拍摄  P:停车监控拍摄   R:紧急情况拍摄
                // E：编辑  O：其他
                String maketype = matcher.group(4).toUpperCase();
                video.setCreateTime(parseCreateTime(matcher.group(2)));
                // 优先使用媒体库获取的时长（秒），取不到时用文件名中的时长
                long temp_duration = VideoUtils.getVideoDuration2(video.getLocalUrl()) / 1000;
                if(temp_duration>0){
                    video.setDuration(temp_duration);
                }else{
                    video.setDuration(Integer.valueOf(matcher.group(3)));
                }
                // Same letter mapping as parseFileName plus AR to 9; t and o fall to 6.
                if(maketype.equals("U")){
                    video.setMakeType(1);
                }else if(maketype.equals("B")){
                    video.setMakeType(2);
                }else if(maketype.equals("P")){
                    video.setMakeType(3);
                }else if(maketype.equals("R")){
                    video.setMakeType(5);
                }else if(maketype.equals("S")){
                    video.setMakeType(4);
                }else if(maketype.equals("E")){
                    video.setMakeType(7);
                }else if(maketype.equals("AR")){
                    video.setMakeType(9);
                }else{
                    video.setMakeType(6);
                }

                // U: 没有阅读过的      D:设备上的    O其它
                String status = matcher.group(5).toUpperCase();
                if(status.equals("U")){
                    video.setStatus(1);
                }else if(status.equals("O")){
                    video.setStatus(2);
                }else if(status.equals("D")){
                    video.setStatus(8);
                }

                // S : SUPER_HIGH , B : BIT_HIGH. N：NORMAL
                String codeRate = matcher.group(6).toUpperCase();
                // Parsed rate numbers are S 2, B 1 and N 3, while buildVideoName writes N for any
                // rate other than 1 and 2.
                if(codeRate.equals("S")){
                    video.setCodeRate(2);
                }else if(codeRate.equals("N")){
                    video.setCodeRate(3);
                }else if(codeRate.equals("B")){
                    video.setCodeRate(1);
                }

                return true;
            }
        }

        // Unlike parseFileName, this fallback also sets the start time in seconds and, when the
        // media duration is positive, the duration and end time; start 1000 with 349 s gives end
        // 1349.
        video.setCreateTime(parseCreateTime(video.getName()));
        if(video.getCreateTime() == 0){
            File file = new File(video.getLocalUrl());
            video.setCreateTime(file.exists() ? file.lastModified() : System.currentTimeMillis());
        }

        video.setStartTime(video.getCreateTime() / 1000);
        long delta_duration = VideoUtils.getVideoDuration2(video.getLocalUrl()) / 1000;
        if(delta_duration > 0){
            video.setDuration(delta_duration);
            video.setEndTime(video.getStartTime() + delta_duration);
        }
        return false;
    }

    /**
     * 去掉文件名中最后一个“_”到后缀之间的部分
     * @param fileName ex:img_2013-0504-145720_b_u_u_F_255.mp4
     * @return ex:img_2013-0504-145720_b_u_u_F.mp4
     */
    public static String stripRateSegment(String fileName) {
        // Cuts from the last underscore up to, but not including, the last dot. Blank names, names
        // of five chars or fewer, and names lacking either mark or with the underscore only at
        // index 0 come back unchanged.
        String name =null;
        if (!StringUtils.isBlank(fileName)&&fileName.length()>5){
            int index = fileName.lastIndexOf("_");
            int endIndex = fileName.lastIndexOf(".");
            if (index > 0 && endIndex > 0) {
                name = fileName.substring(0,index)
                        +fileName.substring(endIndex);
            } else {
                name = fileName;
            }
        } else {
            name = fileName;
        }
        return name;
    }

    public static void renameMediaFile(VBaseFile localFile, String newname){

        // The url and name are updated only when the source file exists.
        File file = new File(localFile.getLocalUrl());
        if (file.exists()) {
            file.renameTo(new File(newname)); //将文件移至新文件中
            localFile.setLocalUrl(newname);
            localFile.setName(FileUtils2.getNameFromPath(newname));
        }

        // The thumbnail is handled on its own, whether or not the main file existed, and is moved
        // to the path VBaseFile derives from the new name.
        file = new File(localFile.getThumbnailPath());//缩略图更名
        if (file.exists()) {
            String thumbPath = VBaseFile.getThumbnailPath(newname);
            file.renameTo(new File(thumbPath)); //将文件移至新文件中
            localFile.setThumbnailPath(thumbPath);
        }
    }

    public static String buildThumbnailPath(String filename, boolean gotGps) {
        // Joins the thumbnail folder, the file name and a suffix chosen by gotGps: a.jpg with GPS
        // gives <thumb dir>a.jpg_ok, without GPS <thumb dir>a.jpg_unknow.
        return StorageMgr.APP_IMG_THUMB_PATH + FileUtils2.getFileName(filename) + (gotGps ? "_ok" : "_unknow");
    }
}
