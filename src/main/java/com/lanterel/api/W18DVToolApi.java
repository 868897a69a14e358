/*
 * Static entry point for the camera SDK: each method fetches the DeviceController singleton on
 * every call and forwards to it or to one of its fields (deviceSearcher, taskHelper, fileHelper,
 * searchHelper, listenerHelper, device), so all callers share one controller state. Int results
 * from the controller are passed back unchanged, and JSON results are returned as the helpers
 * build them. The void methods return no status, so their outcome must reach callers by another
 * route.
 */
package com.lanterel.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.RelativeLayout;

import app.ui3.DeviceController;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * <p>摄像机相关函数
 */
public class W18DVToolApi {

    /**
     * The Activity overload goes through init, while the Application overload below uses
     * initWithApplication; both act on the same singleton.
     */
    public static void initTool(Activity activity) {
        DeviceController.getInstance().init(activity);
    }

    public static void initTool(Application application) {
        DeviceController.getInstance().initWithApplication(application);
    }

    public static int initVideoView(Context context, RelativeLayout renderContainer, int width, int height) {
        return DeviceController.getInstance().createVideoView(context, renderContainer, width, height);
    }

    /**
     * Same as the four-argument overload but also passes left and top offsets, routed to
     * createVideoViewWithBorders instead of createVideoView.
     */
    public static int initVideoView(Context context, RelativeLayout renderContainer,
                                    int width, int height, int left, int top) {
        return DeviceController.getInstance().createVideoViewWithBorders(context, renderContainer, width, height,
                left, top);
    }

    /**
     * 改变预览画面比例
     */
    public static int changeVideoViewRatio(int width, int height) {
        return DeviceController.getInstance().setVideoDisplaySize(width, height);
    }

    /**
     * 设置渲染器背景色
     */
    public static int setClearColor(float red, float green, float blue, float transparency) {
        return DeviceController.getInstance().setVideoRegion(red, green, blue, transparency);
    }

    public static int getRenderViewRatioWidth() {
        return DeviceController.getInstance().getVideoWidth();
    }

    public static int getRenderViewRatioHeight() {
        return DeviceController.getInstance().getVideoHeight();
    }

    /**
     * 开始实时画面
     */
    public static int startVideoStream() {
        return DeviceController.getInstance().startVideoPlayback();
    }

    /**
     * 停止实时画面
     */
    public static int stopVideoStream() {
        return DeviceController.getInstance().sendKeepAlive();
    }

    /**
     * 刷新摄像机的状态信息
     */
    public static int updateDevStatus() {
        return DeviceController.getInstance().refreshCtrlParams();
    }

    /**
     * 摄像机磁盘快照（截屏）
     */
    public static int getShotCut() {
        return DeviceController.getInstance().toggleVideoPlayback();
    }

    /**
     * 设置快照大小
     */
    public static int setShotCutSize(int shotcutWidth, int shotcutHeight) {
        return DeviceController.getInstance().setVideoSize(shotcutWidth, shotcutHeight);
    }

    public static void searchDevice() {
        DeviceController.getInstance().checkDevice();
    }

    /**
     * 获取某设备版本
     */
    public static JSONObject getDevInfos() {
        return DeviceController.getInstance().deviceSearcher.toJson();
    }

    /**
     * 是否有设备连接
     */
    public static boolean isDeviceConnected() {
        return DeviceController.getInstance().isDeviceConnected();
    }

    /**
     * 删除摄像机里文件
     */
    public static int deleteDevFile(String url) {
        return DeviceController.getInstance().sendFileCommand(url);
    }

    public static int refreshFileData() {
        return DeviceController.getInstance().startFileTransfer();
    }

    /**
     * 获得某一个状态
     */
    public static JSONObject getSetData(String name) {
        return DeviceController.getInstance().taskHelper.findItem(name);
    }

    /**
     * 获得所有可控制的设置
     */
    public static JSONArray getAllSetData() {
        return DeviceController.getInstance().taskHelper.listItems();
    }

    /**
     * 获取全部文件夹里的数据，按照时间倒序(ALL)
     */
    public static JSONArray getAllFilesOrderByTimeDESC() {
        return DeviceController.getInstance().fileHelper.queryAll();
    }

    /**
     * 取得所有文件，按时间逆序倒叙排列，从index开始，取length条数据
     */
    public static JSONArray getFilesOrderByTimeIndexAndLength(int index, int length) {
        // Index and length reach queryFiles unchanged; for example index 20 and length 10 asks
        // queryFiles for ten entries starting at position 20.
        return DeviceController.getInstance().fileHelper.queryFiles(index, length);
    }

    /**
     * 取得所有文件，按时间逆序倒叙排列，前length条数据
     */
    public static JSONArray getFilesOrderByTimeWithLength(int length) {
        // Equivalent to getFilesOrderByTimeIndexAndLength(0, length): the query always starts at
        // index 0, so length 5 gives the same call as (0, 5).
        return DeviceController.getInstance().fileHelper.queryFiles(0, length);
    }

    /**
     * 获得所有文件数
     */
    public static int getAllFileCount() {
        return DeviceController.getInstance().fileHelper.countFiles();
    }

    /**
     * 查询文件扩展信息，从start开始取count条
     */
    public static void getFileExtInfos(int start, int count, String type, String namekeyword, String url, String size) {
        // The thumbnail helper takes the two numbers as the thumbnail's width and height. Results
        // arrive asynchronously as W18RTNMSG broadcasts, since the method returns nothing.
        DeviceController.getInstance().searchHelper.enqueue(start, count, type, namekeyword, url, size);
    }

    /**
     * Without start and count, the request goes to enqueueThumbnail rather than enqueue.
     */
    public static void getFileExtInfos(String type, String namekeyword, String url, String size) {
        DeviceController.getInstance().searchHelper.enqueueThumbnail(type, namekeyword, url, size);
    }

    /**
     * Takes only a name keyword and size and queues through enqueueForced, without the type and
     * url arguments the other two overloads pass.
     */
    public static void getFileExtInfosFileSize(String namekeyword, String size) {
        DeviceController.getInstance().searchHelper.enqueueForced(namekeyword, size);
    }

    /**
     * 停止缩略图下载
     */
    public static int stopGetThumbs() {
        // This method and cleanCache both act on searchHelper, the same helper the getFileExtInfos
        // overloads enqueue work on.
        return DeviceController.getInstance().searchHelper.shutdown();
    }

    /**
     * 清除本地缓存
     */
    public static int cleanCache() {
        return DeviceController.getInstance().searchHelper.clearCache();
    }

    /**
     * 设置下载回调监听
     */
    public static void setDownloadCallbackListener(W18DLToolCallbackListener listener) {
        // The facade keeps no reference to the listener; the controller holds it.
        DeviceController.getInstance().setToolCallbackListener(listener);
    }

    /**
     * @param url      保存在摄像机中VIDEO/PHOTO的文件名称
     * @param fileType 文件的类型
     * @param savePath 保存到手机端的文件路径
     */
    public static void downloadFile(String url, String fileType, String savePath) {
        // Delegates to listenerHelper, the same helper downloadCancel uses; the method returns
        // nothing, so success or failure is not reported here.
        DeviceController.getInstance().listenerHelper.download(url, fileType, savePath);
    }

    public static void downloadCancel() {
        // Takes no file name, so this call does not pick out one particular download to cancel.
        DeviceController.getInstance().listenerHelper.cancelDownload();
    }

    public static void disConnectDevice() {
        DeviceController.getInstance().deInit();
    }

    public static DVCtrlApi getDVCtrl() {
        // Returns null instead of a DVCtrlApi while the controller has no device object, so
        // callers must check for null before calling any control method.
        if (DeviceController.getInstance().device == null) {
            return null;
        }
        return DeviceController.getInstance().device.getCtrl();
    }

}
