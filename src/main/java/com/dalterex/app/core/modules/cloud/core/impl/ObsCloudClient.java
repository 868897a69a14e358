/*
 * Uploads log and avatar files to Huawei Cloud OBS through one ObsClient, created in the
 * constructor from the class's static settings. The blocking upload(request) chooses a key layout
 * from the request's FileType and passes the request parameter as the user name. It then hands the
 * file and key to uploadFile, which does the put and returns the decoded object URL, or null.
 * Every upload goes to BUCKET_PUBLIC, whatever bucket the request names.
 */
package com.dalterex.app.core.modules.cloud.core.impl;

import app.util.FileLogger;
import app.util.FileUtils2;

import com.obs.services.ObsClient;
import com.obs.services.ObsConfiguration;
import com.obs.services.model.AuthTypeEnum;
import com.obs.services.model.PutObjectResult;
import com.dalterex.app.core.modules.cloud.core.CloudOptionClient;
import com.dalterex.app.core.modules.cloud.core.CloudUploadListener;
import com.dalterex.app.core.modules.cloud.core.CloudUploadRequest;
import com.dalterex.app.core.modules.cloud.core.CloudUploadResponse;
import com.dalterex.app.core.modules.cloud.core.FileType;

import app.share.StringUtils;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 华为云 OBS 上传
 */

public class ObsCloudClient implements CloudOptionClient {

    private final ObsClient obsClient;


    private final static String TAG = "ObsCloudClient";

    /**
     * Credentials and endpoint are compiled in; the client is built from these at construction.
     * The Java system property OBS_ENDPOINT, where set, names another endpoint (the README's stand-in).
     */
    private final static String accessKey = "YOUR_ACCESS_KEY";
    private final static String secretKey = "YOUR_SECRET_KEY";
    /**
     * The OBS_ENDPOINT property is read once, when the class loads. Setting it later does not
     * change the endpoint used by clients built afterwards.
     */
    private final static String endPoint = System.getProperty("OBS_ENDPOINT", "https://obs.cn-north-4.myhuaweicloud.com");

    private final static String BUCKET_PUBLIC = "6zhentan";

    /**
     * 日志存储地址头
     * */
    private static final String KEY_LOGS_HEAD = "inner/logs/";
    /**
     * 用于app 用户头像存储
     * 明文解释：app 下用户目录的头像目录
     * */
    private static final String KEY_USER_AVATAR_HEAD = "app/user/{username}/avatar/";

    /**
     * 视频分享的源文件存储
     * yyyyMM:日期 年月格式
     * userid: 用户id
     * ddHHmmss 日期 日时分钟秒
     * duration : 视频时长
     * client: 当前操作系统
     * suffix:后缀名。
     * */
    private static final String KEY_ECOLOGY_SHARE = "ecology/{yyyyMM}/{userid}/{ddHHmmss}_{duration}_{client}.{suffix}";

    public ObsCloudClient() {
        // 创建ObsConfiguration实例
        ObsConfiguration config = new ObsConfiguration();
        config.setEndPoint(endPoint);
        // 鉴权方式
        config.setAuthType(AuthTypeEnum.OBS);
        // 初始化
        obsClient = new ObsClient(accessKey, secretKey, endPoint);
    }

    /**
     * 上传用户头像文件
     */
    private String uploadAvatar(File image,String userName) {
        // Each call makes its own SimpleDateFormat, so no instance of that non-thread-safe class
        // is shared. For user u1 the key is app/user/u1/avatar/, then the four-digit year, a
        // slash, MMddHHmmss, then _android, a dot and the extension from FileUtils2.
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy/MMddHHmmss", Locale.getDefault());
        String path = KEY_USER_AVATAR_HEAD.replace("{username}", userName)
                + mSimpleDateFormat.format(System.currentTimeMillis())+"_android."+ FileUtils2.getFileExtension(image);
        return uploadFile(BUCKET_PUBLIC, path, image);
    }

    /***
     * 上传日志文件
     * @param image 本地文件
     * @return  链接
     */
    private String uploadLog(File image, String userName) {
        // The slashes in the pattern make year, month and day folders. For user u1 the key reads
        // inner/logs/yyyy/MM/dd/HHmmss_android_u1, then a dot and the file's extension.
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd/HHmmss", Locale.getDefault());
        String path = KEY_LOGS_HEAD + mSimpleDateFormat.format(System.currentTimeMillis()) +
                "_android_"+userName+"." + FileUtils2.getFileExtension(image);
        return uploadFile(BUCKET_PUBLIC, path, image);
    }



    /***
     * 上传文件
     * @param bucketName  桶名称 例如 BUCKET_PUBLIC
     * @param path  路径
     * @param file  文件细节
     * @return  链接
     */
    private String uploadFile(String bucketName, String path, File file) {
        try {
            // Any exception, from the network or from the SDK, is logged and turned into null.
            // Callers therefore see the same null as when the result has no URL.
            PutObjectResult putObjectResult = obsClient.putObject(bucketName, path, file);
            if (putObjectResult != null && !StringUtils.isBlank(putObjectResult.getObjectUrl())) {
                // 上传成功
                FileLogger.debug(TAG,putObjectResult.toString());
                // Decoding turns percent escapes such as %2F back into characters, and '+' into a
                // space, before the URL is returned.
                return URLDecoder.decode(putObjectResult.getObjectUrl(), "UTF-8");
            } else {
                // 上传失败
                return null;
            }
        } catch (Exception e) {
            // 上传过程中出现了异常或者网络原因
            FileLogger.errorException(TAG,e);
            return null;
        }

    }

    @Override
    public boolean upload(CloudUploadRequest request, CloudUploadListener listener) {
        return false;
    }

    @Override
    public CloudUploadResponse upload(CloudUploadRequest request) {
        String remotePath = "";
        FileType fileType = request.getFileType();
        // A null FileType makes this enum switch throw NullPointerException. IMAGE, THUMB and
        // VIDEO upload nothing and leave remotePath as "". LOG and AVATAR cast the parameter to
        // String, so a parameter that is not a String throws ClassCastException.
        switch (fileType) {
            case LOG:
                remotePath = uploadLog(request.getLocalFile(), (String) request.getParameter());
                break;
            case AVATAR:
                remotePath = uploadAvatar(request.getLocalFile(),(String) request.getParameter());
                break;
            case IMAGE:
                break;
            case THUMB:
                break;
            case VIDEO:
                break;
        }
        // The response carries only the request and remotePath. Its success() therefore rests on
        // remotePath alone: null or empty means failure.
        CloudUploadResponse response = new CloudUploadResponse();
        response.setRequest(request);
        response.setRemotePath(remotePath);
        return response;
    }

    @Override
    public boolean uploadList(List<CloudUploadRequest> list, CloudUploadListener listener) {
        return false;
    }

    @Override
    public void stopAllUpload() {

    }
}
