/*
 * Loads a camera device's remote album file lists page by page and keeps the paging position for
 * each file type and camera, so later calls can fetch more. loadAllFiles clears part of the album
 * service's cached lists, resets every offset and done flag, and works out which of the rear, mid
 * and outside cameras to query. It then picks by device brand between querying each camera on its
 * own and querying all cameras of a type together. Both load paths hand parsed pages to
 * updateRemoteFileList with a type code. nextFilePage later continues from the offsets a load
 * left, dispatching by the same brand test.
 */
package album.files;

import app.camera.device.FileQuery;
import app.camera.device.SocUtils;
import app.command.RemoteCommandExecutor;
import app.util.FileLogger;
import app.util.ThreadUtils;
import app.util2.CollectionUtils;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.RemoteResService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseRspMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 主控平台相册文件列表
 */
public class AlbumFileListHelper {

    /** 未全部加载时，每类最多加载的页数 */
    public static int maxPagesPerLoop = 2;

    /** 类加载时的默认分页大小 */
    private static final int DEFAULT_QUERY_FILE_PAGE_SIZE = FileQuery.QUERY_FILE_PAGE_SIZE;

    /**
     * A single query object reused for every list request in this helper. Each request calls
     * setPage with the offset of its own category and camera right before its execute call. Within
     * this class pageSize is written only by loadAllFiles and the two load methods, so paging
     * through nextFilePage uses the size the last load set.
     */
    public FileQuery queryParams = new FileQuery();

    /**
     * Paging cursors, one offset and one done flag per file category and camera. An offset is the
     * value given to setPage for that list's next request, and it grows by
     * FileQuery.QUERY_FILE_PAGE_SIZE after each page the code counts as non-empty. Done flags are
     * set true only by loadFilesSequential and nextFilePageSequential, when a list answers with an
     * empty page. The combined paths never set them and stop on an empty combined result instead.
     */
    public int videoOffset = 0;
    public boolean videoDone;
    public int rearVideoOffset = 0;
    public boolean rearVideoDone;
    public int midVideoOffset = 0;
    public boolean midVideoDone;
    public int outsideVideoOffset = 0;
    public boolean outsideVideoDone;
    public int photoOffset = 0;
    public boolean photoDone;
    public int rearPhotoOffset = 0;
    public boolean rearPhotoDone;
    public int midPhotoOffset = 0;
    public boolean midPhotoDone;
    public int outsidePhotoOffset = 0;
    public boolean outsidePhotoDone;
    public int eventOffset = 0;
    public boolean eventDone;
    public int rearEventOffset = 0;
    public boolean rearEventDone;
    public int midEventOffset = 0;
    public boolean midEventDone;
    public int outsideEventOffset = 0;
    public boolean outsideEventDone;
    public int parkOffset = 0;
    public boolean parkDone;
    public int rearParkOffset = 0;
    public boolean rearParkDone;
    public int midParkOffset = 0;
    public boolean midParkDone;
    public int outsideParkOffset = 0;
    public boolean outsideParkDone;
    public int audioOffset = 0;
    public boolean audioDone;

    /**
     * Which extra cameras to query, set by loadAllFiles before either load path runs. When a flag
     * is false its commands are never sent: the sequential paths skip that camera's loop or
     * branch, and the combined paths put null in its slot of the response array.
     */
    public boolean hasRear = false;
    public boolean hasMid = false;
    public boolean hasOutside = false;

    /**
     * 初始化分类数据，分页加载文件列表
     * @return 固定返回新的响应对象
     */
    public synchronized BaseRspMsg loadAllFiles(Device device) {
        // 清空缓存集合
        RemoteResService remoteResService = DalterexSDK.getModule(AlbumService.class).remoteResService;
        // Only these four cached lists are emptied here; the results of this load reach the album
        // service through the updateRemoteFileList calls in the load methods.
        remoteResService.eventFileList.clear();
        remoteResService.warnFileList.clear();
        remoteResService.parkFileList.clear();
        remoteResService.audioFileList.clear();

        // Every cursor goes back to its start because the fields persist between loads. A video
        // done flag left true would end the video do-while loops after one request, and
        // nextFilePageSequential would skip any list whose flag is still true.
        videoOffset = 0;
        videoDone = false;
        rearVideoOffset = 0;
        rearVideoDone = false;
        midVideoOffset = 0;
        midVideoDone = false;
        outsideVideoOffset = 0;
        outsideVideoDone = false;
        photoOffset = 0;
        photoDone = false;
        rearPhotoOffset = 0;
        rearPhotoDone = false;
        midPhotoOffset = 0;
        midPhotoDone = false;
        outsidePhotoOffset = 0;
        outsidePhotoDone = false;
        eventOffset = 0;
        eventDone = false;
        rearEventOffset = 0;
        rearEventDone = false;
        midEventOffset = 0;
        midEventDone = false;
        outsideEventOffset = 0;
        outsideEventDone = false;
        parkOffset = 0;
        parkDone = false;
        rearParkOffset = 0;
        rearParkDone = false;
        midParkOffset = 0;
        midParkDone = false;
        outsideParkOffset = 0;
        outsideParkDone = false;
        audioOffset = 0;
        audioDone = false;
        // Reset before being recomputed because the empty-map branch below only ever sets hasMid
        // and hasOutside to true. For example, with a camera count of 2 they keep the false
        // written here rather than a value from an earlier load.
        hasRear = false;
        hasMid = false;
        hasOutside = false;

        // No preview stream means the full lists are fetched in this load. With a preview stream
        // the load stops early: two main-video requests in the sequential path, or maxPagesPerLoop
        // passes per type in the combined path. Further pages can then be fetched through
        // nextFilePage.
        boolean isFetchAll = !SocUtils.supportsPreviewStream(device);
        // QUERY_FILE_PAGE_SIZE is a static field shared by every helper and device. When the
        // device has no preview stream it is set to 600. Otherwise it is set back to the value it
        // held when this class was loaded, and queryParams takes the same page size. Every offset
        // below advances by this same value, so changing it between
        // a load and a later nextFilePage call changes the step size part-way through the paging.
        FileQuery.QUERY_FILE_PAGE_SIZE = isFetchAll ? 600 : DEFAULT_QUERY_FILE_PAGE_SIZE;
        queryParams.pageSize = FileQuery.QUERY_FILE_PAGE_SIZE;
        Map<String, Integer> fileFolderCountMap = device.fileFolderCountMap;
        // With no folder counts reported, camera presence comes from camera counts. Example: if
        // device.getCamCount() returns 3, hasMid becomes true and hasOutside stays false, and 4 or
        // more sets both. hasRear is true for a multi-camera device or when
        // params.getCamCount(device) is at least 2.
        if (fileFolderCountMap.isEmpty()) {
            hasRear = device.isMultiCam() || device.params.getCamCount(device) >= 2;
            if (device.getCamCount() == 3) {
                hasMid = true;
            } else if (device.getCamCount() >= 4) {
                hasMid = true;
                hasOutside = true;
            }
        } else {
            // With folder counts present only the presence of a key matters, compared without
            // regard to case, so a key such as REARDIR also sets hasRear; the count values
            // themselves are not read.
            Set<String> folderKeySet = fileFolderCountMap.keySet();
            hasRear = CollectionUtils.containsIgnoreCase(folderKeySet, "reardir");
            hasMid = CollectionUtils.containsIgnoreCase(folderKeySet, "middir");
            hasOutside = CollectionUtils.containsIgnoreCase(folderKeySet, "outsidedir");
        }
        FileLogger.verbose("MstarAlbumFileListHelper", "isCheckRear:" + hasRear + ",isCheckMid:" + hasMid + ",isCheckOutSide:" + hasOutside + ",isFetchAll:" + isFetchAll);
        BaseRspMsg result;
        // Devices matched by isPapagoDevice take the combined path, where all camera commands of
        // one type are parsed as one page; all others page each camera separately. Both paths
        // return a new empty response object on every return.
        if (isPapagoDevice(device)) {
            result = loadFilesParallel(device, isFetchAll);
        } else {
            result = loadFilesSequential(device, isFetchAll);
        }
        return result;
    }

    /**
     * 获取下一页分类数据
     */
    public synchronized List<RemoteFile> nextFilePage(Device device, int fileType) {
        List<RemoteFile> fileList;
        // Uses the same brand test as loadAllFiles, so the next page follows the scheme the load
        // used: the combined path moves all four camera offsets together, and the sequential path
        // walks the cameras in turn. nextFilePageSequential calls back into this method after
        // exhausting a camera; the thread already holds this object's monitor, and Java's
        // reentrant locking lets that call through.
        if (isPapagoDevice(device)) {
            fileList = fetchFilePage(device, fileType);
        } else {
            fileList = nextFilePageSequential(device, fileType);
        }
        return fileList;
    }

    /**
     * 拆分执行：执行单个mid列表命令
     */
    public final BaseRspMsg loadFilesSequential(Device device, boolean isFetchAll) {
        // Collects the park pages and is also passed as the first argument of the video update.
        // Whatever that call leaves in it is published together with the park files under type 3.
        List<RemoteFile> resultFileList = new ArrayList<>();

        // 未全部加载时只加载前两页视频
        if (!isFetchAll) {
            // Preview-capable devices in this path get exactly two main-video requests and nothing
            // else: no rear, mid or outside camera and no photo, event, park or audio request. The
            // fixed count of 2 does not follow maxPagesPerLoop. Other types therefore start from
            // offset 0 on their first nextFilePage call, while video continues from videoOffset.
            List<RemoteFile> videoList = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                // Response slots line up with camera position: index 0 main, 1 rear, 2 mid, 3
                // outside. The last argument is the type code: 0 video, 1 photo, 2 event, 3 park,
                // 6 audio. Both conventions hold for every parse call in this class.
                List<RemoteFile> tempList = MStarDeviceMsgHelper.parseRemoteFiles(device, new BaseRspMsg[]{RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Video_FileList, queryParams.setPage(videoOffset))}, 0);
                if (tempList.size() > 0) {
                    videoList.addAll(tempList);
                    videoOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                    // The same 100 ms pause follows every non-empty page in both load paths, so a
                    // load that reads n non-empty pages spends at least n times 100 ms sleeping.
                    ThreadUtils.sleep(100);
                } else {
                    // An empty page marks main video done but does not advance videoOffset or end
                    // the two-pass loop.
                    videoDone = true;
                }
            }
            // Publishes the main-video pages under type 0, then publishes resultFileList under
            // type 3. No park request was made in this mode, so that list holds only what the
            // video update left in it.
            MStarDeviceMsgHelper.updateRemoteFileList(resultFileList, videoList, 0, device);
            MStarDeviceMsgHelper.updateRemoteFileList(null, resultFileList, 3, device);
            return new BaseRspMsg();
        }

        // Fetch-all mode reads each list until it returns an empty page. Cameras go in the order
        // main, rear, mid, outside, and types in the order video, photo, event, park, audio.
        List<RemoteFile> videoList = new ArrayList<>();
        // The page size is written into queryParams here and in loadAllFiles. nextFilePage does not
        // set it, so it depends on a load having run first.
        queryParams.pageSize = FileQuery.QUERY_FILE_PAGE_SIZE;
        // 分页循环：主视
        List<RemoteFile> tempVideoList;
        // Ends only when the device returns an empty page, which sets videoDone. Example with page
        // size 600: requests go out at offsets 0, 600 and 1200, and if the third is empty the loop
        // ends after two pages with videoOffset left at 1200.
        do {
            tempVideoList = MStarDeviceMsgHelper.parseRemoteFiles(device
                    , new BaseRspMsg[]{RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Video_FileList, queryParams.setPage(videoOffset))}
                    , 0);
            if (tempVideoList.size() > 0) {
                videoList.addAll(tempVideoList);
                videoOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                ThreadUtils.sleep(100);
            } else {
                videoDone = true;
            }
        } while (!videoDone);

        // 分页循环：后视
        if (hasRear) {
            // Rear responses go in slot 1 with a null placeholder in slot 0, so the parser sees
            // them at the rear position. The mid and outside loops below use slots 2 and 3 the
            // same way.
            do {
                tempVideoList = MStarDeviceMsgHelper.parseRemoteFiles(device,
                        new BaseRspMsg[]{null,
                                RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Video_Rear_FileList, queryParams.setPage(rearVideoOffset))},
                        0);
                if (tempVideoList.size() > 0) {
                    videoList.addAll(tempVideoList);
                    rearVideoOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                    ThreadUtils.sleep(100);
                } else {
                    rearVideoDone = true;
                }
            } while (!rearVideoDone);
        }

        // 分页循环：中视
        if (hasMid) {
            do {
                tempVideoList = MStarDeviceMsgHelper.parseRemoteFiles(device,
                        new BaseRspMsg[]{null, null,
                                RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Video_Mid_FileList, queryParams.setPage(midVideoOffset))},
                        0);
                if (tempVideoList.size() > 0) {
                    videoList.addAll(tempVideoList);
                    midVideoOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                    ThreadUtils.sleep(100);
                } else {
                    midVideoDone = true;
                }
            } while (!midVideoDone);
        }

        // 分页循环：外视
        if (hasOutside) {
            do {
                tempVideoList = MStarDeviceMsgHelper.parseRemoteFiles(device,
                        new BaseRspMsg[]{null, null, null,
                                RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Video_Outside_FileList, queryParams.setPage(outsideVideoOffset))},
                        0);
                if (tempVideoList.size() > 0) {
                    videoList.addAll(tempVideoList);
                    outsideVideoOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                    ThreadUtils.sleep(100);
                } else {
                    outsideVideoDone = true;
                }
            } while (!outsideVideoDone);
        }

        // All camera video pages were merged into one list first, so type 0 is published once with
        // every present camera's files, main camera first.
        MStarDeviceMsgHelper.updateRemoteFileList(resultFileList, videoList, 0, device);

        List<RemoteFile> photoList = new ArrayList<>();
        List<RemoteFile> tempPhotoList;
        // The photo, event, park and audio loops test the page size rather than the done flag.
        // Both end on the same empty page, and the flag is still set for later nextFilePage calls.
        do {
            tempPhotoList = MStarDeviceMsgHelper.parseRemoteFiles(device
                    , new BaseRspMsg[]{RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Photo_FileList, queryParams.setPage(photoOffset))}
                    , 1);
            if (tempPhotoList.size() > 0) {
                photoList.addAll(tempPhotoList);
                photoOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                ThreadUtils.sleep(100);
            } else {
                photoDone = true;
            }
        } while (tempPhotoList.size() > 0);

        // 分页循环：后视
        if (hasRear) {
            // Rear, mid and outside photo pages use slots 1, 2 and 3, as for video.
            do {
                tempPhotoList = MStarDeviceMsgHelper.parseRemoteFiles(device,
                        new BaseRspMsg[]{null,
                                RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Photo_Rear_FileList, queryParams.setPage(rearPhotoOffset))},
                        1);
                if (tempPhotoList.size() > 0) {
                    photoList.addAll(tempPhotoList);
                    rearPhotoOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                    ThreadUtils.sleep(100);
                } else {
                    rearPhotoDone = true;
                }
            } while (tempPhotoList.size() > 0);
        }

        // 分页循环：中视
        if (hasMid) {
            do {
                tempPhotoList = MStarDeviceMsgHelper.parseRemoteFiles(device,
                        new BaseRspMsg[]{null, null,
                                RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Photo_Mid_FileList, queryParams.setPage(midPhotoOffset))},
                        1);
                if (tempPhotoList.size() > 0) {
                    photoList.addAll(tempPhotoList);
                    midPhotoOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                    ThreadUtils.sleep(100);
                } else {
                    midPhotoDone = true;
                }
            } while (tempPhotoList.size() > 0);
        }

        // 分页循环：外视
        if (hasOutside) {
            do {
                tempPhotoList = MStarDeviceMsgHelper.parseRemoteFiles(device,
                        new BaseRspMsg[]{null, null, null,
                                RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Photo_Outside_FileList, queryParams.setPage(outsidePhotoOffset))},
                        1);
                if (tempPhotoList.size() > 0) {
                    photoList.addAll(tempPhotoList);
                    outsidePhotoOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                    ThreadUtils.sleep(100);
                } else {
                    outsidePhotoDone = true;
                }
            } while (tempPhotoList.size() > 0);
        }
        // Publishes every camera's photos under type 1; unlike the video update, no target list is
        // passed.
        MStarDeviceMsgHelper.updateRemoteFileList(null, photoList, 1, device);


        // Event lists follow the same camera order and loop shape under type 2.
        List<RemoteFile> eventList = new ArrayList<>();
        List<RemoteFile> tempEventList;
        do {
            tempEventList = MStarDeviceMsgHelper.parseRemoteFiles(device
                    , new BaseRspMsg[]{RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Event_FileList, queryParams.setPage(eventOffset))}
                    , 2);
            if (tempEventList.size() > 0) {
                eventList.addAll(tempEventList);
                eventOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                ThreadUtils.sleep(100);
            } else {
                eventDone = true;
            }
        } while (tempEventList.size() > 0);

        // 分页循环：后视
        if (hasRear) {
            do {
                tempEventList = MStarDeviceMsgHelper.parseRemoteFiles(device,
                        new BaseRspMsg[]{null,
                                RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Event_Rear_FileList, queryParams.setPage(rearEventOffset))},
                        2);
                if (tempEventList.size() > 0) {
                    eventList.addAll(tempEventList);
                    rearEventOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                    ThreadUtils.sleep(100);
                } else {
                    rearEventDone = true;
                }
            } while (tempEventList.size() > 0);
        }

        // 分页循环：中视
        if (hasMid) {
            do {
                tempEventList = MStarDeviceMsgHelper.parseRemoteFiles(device,
                        new BaseRspMsg[]{null, null,
                                RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Event_Mid_FileList, queryParams.setPage(midEventOffset))},
                        2);
                if (tempEventList.size() > 0) {
                    eventList.addAll(tempEventList);
                    midEventOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                    ThreadUtils.sleep(100);
                } else {
                    midEventDone = true;
                }
            } while (tempEventList.size() > 0);
        }

        // 分页循环：外视
        if (hasOutside) {
            do {
                tempEventList = MStarDeviceMsgHelper.parseRemoteFiles(device,
                        new BaseRspMsg[]{null, null, null,
                                RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Event_Outside_FileList, queryParams.setPage(outsideEventOffset))},
                        2);
                if (tempEventList.size() > 0) {
                    eventList.addAll(tempEventList);
                    outsideEventOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                    ThreadUtils.sleep(100);
                } else {
                    outsideEventDone = true;
                }
            } while (tempEventList.size() > 0);
        }
        MStarDeviceMsgHelper.updateRemoteFileList(null, eventList, 2, device);

        // Park pages go straight into resultFileList, after whatever the video update left there,
        // rather than into a separate list.
        List<RemoteFile> tempParkList;
        do {
            tempParkList = MStarDeviceMsgHelper.parseRemoteFiles(device
                    , new BaseRspMsg[]{RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Park_FileList, queryParams.setPage(parkOffset))}
                    , 3);
            if (tempParkList.size() > 0) {
                resultFileList.addAll(tempParkList);
                parkOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                ThreadUtils.sleep(100);
            } else {
                parkDone = true;
            }
        } while (tempParkList.size() > 0);

        // 分页循环：后视
        if (hasRear) {
            // Rear, mid and outside park pages are appended to the same resultFileList.
            do {
                tempParkList = MStarDeviceMsgHelper.parseRemoteFiles(device,
                        new BaseRspMsg[]{null,
                                RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Park_Rear_FileList, queryParams.setPage(rearParkOffset))},
                        3);
                if (tempParkList.size() > 0) {
                    resultFileList.addAll(tempParkList);
                    rearParkOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                    ThreadUtils.sleep(100);
                } else {
                    rearParkDone = true;
                }
            } while (tempParkList.size() > 0);
        }

        // 分页循环：中视
        if (hasMid) {
            do {
                tempParkList = MStarDeviceMsgHelper.parseRemoteFiles(device,
                        new BaseRspMsg[]{null, null,
                                RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Park_Mid_FileList, queryParams.setPage(midParkOffset))},
                        3);
                if (tempParkList.size() > 0) {
                    resultFileList.addAll(tempParkList);
                    midParkOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                    ThreadUtils.sleep(100);
                } else {
                    midParkDone = true;
                }
            } while (tempParkList.size() > 0);
        }

        // 分页循环：外视
        if (hasOutside) {
            do {
                tempParkList = MStarDeviceMsgHelper.parseRemoteFiles(device,
                        new BaseRspMsg[]{null, null, null,
                                RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Park_Outside_FileList, queryParams.setPage(outsideParkOffset))},
                        3);
                if (tempParkList.size() > 0) {
                    resultFileList.addAll(tempParkList);
                    outsideParkOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                    ThreadUtils.sleep(100);
                } else {
                    outsideParkDone = true;
                }
            } while (tempParkList.size() > 0);
        }
        // Publishes the combined contents under type 3: the video update's leftovers plus every
        // present camera's park pages.
        MStarDeviceMsgHelper.updateRemoteFileList(null, resultFileList, 3, device);

        List<RemoteFile> audioList = new ArrayList<>();
        List<RemoteFile> tempAudioList;
        // Audio has one list command with no camera variants, so it uses only slot 0 and type 6.
        do {
            tempAudioList = MStarDeviceMsgHelper.parseRemoteFiles(device
                    , new BaseRspMsg[]{RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Audio_FileList, queryParams.setPage(audioOffset))}
                    , 6);
            if (tempAudioList.size() > 0) {
                audioList.addAll(tempAudioList);
                audioOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                ThreadUtils.sleep(100);
            } else {
                audioDone = true;
            }
        } while (tempAudioList.size() > 0);
        MStarDeviceMsgHelper.updateRemoteFileList(null, audioList, 6, device);
        // The returned response carries no data from the requests above; results reach the album
        // service only through the update calls.
        return new BaseRspMsg();
    }

    /**
     * 合并执行：针对papago，各镜头的列表命令一起解析
     */
    public final BaseRspMsg loadFilesParallel(Device device, boolean isFetchAll) {
        // Collects park pages. As in the sequential path, it is first given to the video update
        // and later published under type 3.
        List<RemoteFile> resultFileList = new ArrayList<>();

        List<RemoteFile> videoList;
        int loopCount;
        // 加载视频分类数据
        queryParams.pageSize = FileQuery.QUERY_FILE_PAGE_SIZE;
        videoList = new ArrayList<>();
        loopCount = 0;
        List<RemoteFile> tempVideoList;
        // One pass sends the main command and then each present camera's command, each with its
        // own offset, and parses the up to four responses together as one page.
        do {
            BaseRspMsg videoRspMsg = RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Video_FileList, queryParams.setPage(videoOffset));
            // The rear, mid and outside responses are held in settingRspMsg, secSettingRspMsg and
            // fourSettingRspMsg, and stay null when that camera is absent.
            BaseRspMsg settingRspMsg = null;
            if (hasRear) {
                settingRspMsg = RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Video_Rear_FileList, queryParams.setPage(rearVideoOffset));
            }
            BaseRspMsg secSettingRspMsg = null;
            if (hasMid) {
                secSettingRspMsg = RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Video_Mid_FileList, queryParams.setPage(midVideoOffset));
            }
            BaseRspMsg fourSettingRspMsg = null;
            if (hasOutside) {
                fourSettingRspMsg = RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Video_Outside_FileList, queryParams.setPage(outsideVideoOffset));
            }
            // Slots are passed in the fixed order main, rear, mid, outside, with null wherever a
            // camera is absent.
            tempVideoList = MStarDeviceMsgHelper.parseRemoteFiles(device, new BaseRspMsg[]{videoRspMsg, settingRspMsg, secSettingRspMsg, fourSettingRspMsg}, 0);
            // A non-empty combined page moves all four offsets by one page, even for cameras that
            // are absent or returned nothing, so the four stay equal. Example in fetch-all mode
            // with page size 600: two non-empty passes take every video offset from 0 to 1200. The
            // loop ends when all cameras are empty at the same time.
            if (tempVideoList.size() > 0) {
                videoList.addAll(tempVideoList);
                videoOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                rearVideoOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                midVideoOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                outsideVideoOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                ThreadUtils.sleep(100);
            }
            // loopCount counts passes, including an empty last one. With isFetchAll false and
            // maxPagesPerLoop at its initial 2, at most two passes run per type, so each offset
            // ends at most two page sizes past 0.
            loopCount++;
            // 未全部加载时最多加载 maxPagesPerLoop 页
            if (!isFetchAll && loopCount >= maxPagesPerLoop) {
                break;
            }
        } while (tempVideoList.size() > 0);

        // Publishes the merged video under type 0 with resultFileList as the target, as in the
        // sequential path.
        MStarDeviceMsgHelper.updateRemoteFileList(resultFileList, videoList, 0, device);

        // 双码流设备未全部加载时只加载视频
        if (!isFetchAll && SocUtils.isDualStreamDevice(device)) {
            // Preview-capable dual-stream devices stop after video. resultFileList, holding only
            // what the video update left, is published as type 3, and no photo, event, park or
            // audio request is sent.
            MStarDeviceMsgHelper.updateRemoteFileList(null, resultFileList, 3, device);
            return new BaseRspMsg();
        }

        // 加载图片分类数据
        List<RemoteFile> photoList = new ArrayList<>();
        // The pass counter restarts for each type, so maxPagesPerLoop caps each type separately,
        // not the whole load.
        loopCount = 0;
        // The response variables declared outside the loops are reused by later categories.
        // hasRear, hasMid and hasOutside are not changed in this method, so each slot is either
        // reassigned before every parse or stays null. As a result, no response from another
        // category reaches the parser.
        BaseRspMsg secSettingRspMsg = null;
        BaseRspMsg fourSettingRspMsg;
        List<RemoteFile> tempPhotoList;
        do {
            // Photo pass: main photo command first, then each present camera, parsed together as
            // type 1.
            BaseRspMsg photoRspMsg = RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Photo_FileList, queryParams.setPage(photoOffset));
            BaseRspMsg settingRspMsg = null;
            if (hasRear) {
                settingRspMsg = RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Photo_Rear_FileList, queryParams.setPage(rearPhotoOffset));
            }
            if (hasMid) {
                secSettingRspMsg = RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Photo_Mid_FileList, queryParams.setPage(midPhotoOffset));
            }
            fourSettingRspMsg = null;
            if (hasOutside) {
                fourSettingRspMsg = RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Photo_Outside_FileList, queryParams.setPage(outsidePhotoOffset));
            }
            tempPhotoList = MStarDeviceMsgHelper.parseRemoteFiles(device, new BaseRspMsg[]{photoRspMsg, settingRspMsg, secSettingRspMsg, fourSettingRspMsg}, 1);
            if (tempPhotoList.size() > 0) {
                photoList.addAll(tempPhotoList);
                photoOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                rearPhotoOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                midPhotoOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                outsidePhotoOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                ThreadUtils.sleep(100);
            }
            loopCount++;
            if (!isFetchAll && loopCount >= maxPagesPerLoop) {
                break;
            }
        } while (tempPhotoList.size() > 0);

        // Photos from all present cameras are published once under type 1.
        MStarDeviceMsgHelper.updateRemoteFileList(null, photoList, 1, device);

        // 加载重要事件分类数据
        List<RemoteFile> eventList = new ArrayList<>();
        loopCount = 0;
        // settingRspMsg now holds the rear response for events and later for parks; it is set back
        // to null before the park loop.
        BaseRspMsg settingRspMsg = null;
        List<RemoteFile> tempEventList;
        do {
            // Event pass, with the same shape as the photo pass, at the event offsets.
            BaseRspMsg eventRspMsg = RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Event_FileList, queryParams.setPage(eventOffset));
            if (hasRear) {
                settingRspMsg = RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Event_Rear_FileList, queryParams.setPage(rearEventOffset));
            }
            if (hasMid) {
                secSettingRspMsg = RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Event_Mid_FileList, queryParams.setPage(midEventOffset));
            }
            if (hasOutside) {
                fourSettingRspMsg = RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Event_Outside_FileList, queryParams.setPage(outsideEventOffset));
            }
            // Event responses from up to four cameras are parsed as type 2, and the offsets follow
            // the same lockstep rule as video.
            tempEventList = MStarDeviceMsgHelper.parseRemoteFiles(device, new BaseRspMsg[]{eventRspMsg, settingRspMsg, secSettingRspMsg, fourSettingRspMsg}, 2);
            if (tempEventList.size() > 0) {
                eventList.addAll(tempEventList);
                eventOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                rearEventOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                midEventOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                outsideEventOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                ThreadUtils.sleep(100);
            }
            loopCount++;
            if (!isFetchAll && loopCount >= maxPagesPerLoop) {
                break;
            }
        } while (tempEventList.size() > 0);

        MStarDeviceMsgHelper.updateRemoteFileList(null, eventList, 2, device);

        loopCount = 0;
        settingRspMsg = null;
        // 加载停车数据
        List<RemoteFile> tempParkList;
        do {
            // Park pass at the park offsets; its pages go straight into resultFileList.
            BaseRspMsg parkRspMsg = RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Park_FileList, queryParams.setPage(parkOffset));
            if (hasRear) {
                settingRspMsg = RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Park_Rear_FileList, queryParams.setPage(rearParkOffset));
            }
            if (hasMid) {
                secSettingRspMsg = RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Park_Mid_FileList, queryParams.setPage(midParkOffset));
            }
            if (hasOutside) {
                fourSettingRspMsg = RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Park_Outside_FileList, queryParams.setPage(outsideParkOffset));
            }
            // Parsed as type 3, and the non-empty pages are appended after whatever the video
            // update left in resultFileList.
            tempParkList = MStarDeviceMsgHelper.parseRemoteFiles(device, new BaseRspMsg[]{parkRspMsg, settingRspMsg, secSettingRspMsg, fourSettingRspMsg}, 3);
            if (tempParkList.size() > 0) {
                resultFileList.addAll(tempParkList);
                parkOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                rearParkOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                midParkOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                outsideParkOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                ThreadUtils.sleep(100);
            }
            loopCount++;
            if (!isFetchAll && loopCount >= maxPagesPerLoop) {
                break;
            }
        } while (tempParkList.size() > 0);

        // Publishes resultFileList under type 3, now holding the park pages of every present
        // camera.
        MStarDeviceMsgHelper.updateRemoteFileList(null, resultFileList, 3, device);
        // 加载录音数据
        List<RemoteFile> audioList = new ArrayList<>();
        loopCount = 0;
        List<RemoteFile> tempAudioList;
        do {
            // Audio has only the main command, so the response array has a single slot.
            BaseRspMsg audioRspMsg = RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Audio_FileList, queryParams.setPage(audioOffset));
            tempAudioList = MStarDeviceMsgHelper.parseRemoteFiles(device, new BaseRspMsg[]{audioRspMsg}, 6);
            if (tempAudioList.size() > 0) {
                audioList.addAll(tempAudioList);
                audioOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                ThreadUtils.sleep(100);
            }
            // The same per-type cap applies to audio when not fetching everything.
            loopCount++;
            if (!isFetchAll && loopCount >= maxPagesPerLoop) {
                break;
            }
        } while (tempAudioList.size() > 0);

        // Audio pages are published under type 6.
        MStarDeviceMsgHelper.updateRemoteFileList(null, audioList, 6, device);

        return new BaseRspMsg();
    }

    /**
     * 拆分执行：获取下一页
     */
    public final synchronized List<RemoteFile> nextFilePageSequential(Device device, int fileType) {

        // Returns one page of the given type, using the first camera, in the order main, rear,
        // mid, outside, whose done flag is still false. A non-empty page advances only that
        // camera's offset. An empty or null page marks the camera done and calls nextFilePage
        // again to try the next camera. Each such call first sets one more flag, so one request
        // makes at most three extra calls for the camera types and one for audio.
        if (fileType == 0) {
            if (!videoDone) {
                List<RemoteFile> tempVideoList = MStarDeviceMsgHelper.parseRemoteFiles(device,
                        new BaseRspMsg[]{RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Video_FileList, queryParams.setPage(videoOffset))},
                        0);
                // A null result is treated like an empty one: the camera is marked done.
                if (tempVideoList != null && tempVideoList.size() > 0) {
                    videoOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                    return tempVideoList;
                } else {
                    videoDone = true;
                    // The repeated call sees videoDone true and moves to the next present camera,
                    // or to the empty list at the end if none is left. Example after a fetch-all
                    // sequential load: every present camera's flags are already true, so each call
                    // returns an empty list without sending a request.
                    return nextFilePage(device, fileType);
                }
            } else if (hasRear && !rearVideoDone) {
                List<RemoteFile> tempList = MStarDeviceMsgHelper.parseRemoteFiles(device,
                        new BaseRspMsg[]{null,
                                RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Video_Rear_FileList, queryParams.setPage(rearVideoOffset))},
                        0);
                if (tempList != null && tempList.size() > 0) {
                    rearVideoOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                    return tempList;
                } else {
                    rearVideoDone = true;
                    return nextFilePage(device, fileType);
                }
            } else if (hasMid && !midVideoDone) {
                List<RemoteFile> tempList = MStarDeviceMsgHelper.parseRemoteFiles(device,
                        new BaseRspMsg[]{null,
                                null,
                                RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Video_Mid_FileList, queryParams.setPage(midVideoOffset))},
                        0);
                if (tempList != null && tempList.size() > 0) {
                    midVideoOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                    return tempList;
                } else {
                    midVideoDone = true;
                    return nextFilePage(device, fileType);
                }
            } else if (hasOutside && !outsideVideoDone) {
                // The outside camera is last, so its page is returned as is, even when empty or
                // null, after its flag is set; the next call for this type then returns an empty
                // list.
                List<RemoteFile> tempList = MStarDeviceMsgHelper.parseRemoteFiles(device,
                        new BaseRspMsg[]{null,
                                null,
                                null,
                                RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Video_Outside_FileList, queryParams.setPage(outsideVideoOffset))},
                        0);
                if (tempList != null && tempList.size() > 0) {
                    outsideVideoOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                } else {
                    outsideVideoDone = true;
                }
                return tempList;
            }
        } else if (fileType == 1) {
            // Photo, event and park follow the same camera order, flags and fallback as video,
            // each with its own offsets and type code.
            if (!photoDone) {
                List<RemoteFile> tempVideoList = MStarDeviceMsgHelper.parseRemoteFiles(device,
                        new BaseRspMsg[]{RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Photo_FileList, queryParams.setPage(photoOffset))},
                        1);
                if (tempVideoList != null && tempVideoList.size() > 0) {
                    photoOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                    return tempVideoList;
                } else {
                    photoDone = true;
                    return nextFilePage(device, fileType);
                }
            } else if (hasRear && !rearPhotoDone) {
                List<RemoteFile> tempList = MStarDeviceMsgHelper.parseRemoteFiles(device,
                        new BaseRspMsg[]{null,
                                RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Photo_Rear_FileList, queryParams.setPage(rearPhotoOffset))},
                        1);
                if (tempList != null && tempList.size() > 0) {
                    rearPhotoOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                    return tempList;
                } else {
                    rearPhotoDone = true;
                    return nextFilePage(device, fileType);
                }
            } else if (hasMid && !midPhotoDone) {
                List<RemoteFile> tempList = MStarDeviceMsgHelper.parseRemoteFiles(device,
                        new BaseRspMsg[]{null,
                                null,
                                RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Photo_Mid_FileList, queryParams.setPage(midPhotoOffset))},
                        1);
                if (tempList != null && tempList.size() > 0) {
                    midPhotoOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                    return tempList;
                } else {
                    midPhotoDone = true;
                    return nextFilePage(device, fileType);
                }
            } else if (hasOutside && !outsidePhotoDone) {
                List<RemoteFile> tempList = MStarDeviceMsgHelper.parseRemoteFiles(device,
                        new BaseRspMsg[]{null,
                                null,
                                null,
                                RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Photo_Outside_FileList, queryParams.setPage(outsidePhotoOffset))},
                        1);
                if (tempList != null && tempList.size() > 0) {
                    outsidePhotoOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                } else {
                    outsidePhotoDone = true;
                }
                return tempList;
            }
        } else if (fileType == 2) {
            if (!eventDone) {
                List<RemoteFile> tempVideoList = MStarDeviceMsgHelper.parseRemoteFiles(device,
                        new BaseRspMsg[]{RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Event_FileList, queryParams.setPage(eventOffset))},
                        2);
                if (tempVideoList != null && tempVideoList.size() > 0) {
                    eventOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                    return tempVideoList;
                } else {
                    eventDone = true;
                    return nextFilePage(device, fileType);
                }
            } else if (hasRear && !rearEventDone) {
                List<RemoteFile> tempList = MStarDeviceMsgHelper.parseRemoteFiles(device,
                        new BaseRspMsg[]{null,
                                RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Event_Rear_FileList, queryParams.setPage(rearEventOffset))},
                        2);
                if (tempList != null && tempList.size() > 0) {
                    rearEventOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                    return tempList;
                } else {
                    rearEventDone = true;
                    return nextFilePage(device, fileType);
                }
            } else if (hasMid && !midEventDone) {
                List<RemoteFile> tempList = MStarDeviceMsgHelper.parseRemoteFiles(device,
                        new BaseRspMsg[]{null,
                                null,
                                RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Event_Mid_FileList, queryParams.setPage(midEventOffset))},
                        2);
                if (tempList != null && tempList.size() > 0) {
                    midEventOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                    return tempList;
                } else {
                    midEventDone = true;
                    return nextFilePage(device, fileType);
                }
            } else if (hasOutside && !outsideEventDone) {
                List<RemoteFile> tempList = MStarDeviceMsgHelper.parseRemoteFiles(device,
                        new BaseRspMsg[]{null,
                                null,
                                null,
                                RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Event_Outside_FileList, queryParams.setPage(outsideEventOffset))},
                        2);
                if (tempList != null && tempList.size() > 0) {
                    outsideEventOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                } else {
                    outsideEventDone = true;
                }
                return tempList;
            }
        } else if (fileType == 3) {
            if (!parkDone) {
                List<RemoteFile> tempVideoList = MStarDeviceMsgHelper.parseRemoteFiles(device,
                        new BaseRspMsg[]{RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Park_FileList, queryParams.setPage(parkOffset))},
                        3);
                if (tempVideoList != null && tempVideoList.size() > 0) {
                    parkOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                    return tempVideoList;
                } else {
                    parkDone = true;
                    return nextFilePage(device, fileType);
                }
            } else if (hasRear && !rearParkDone) {
                List<RemoteFile> tempList = MStarDeviceMsgHelper.parseRemoteFiles(device,
                        new BaseRspMsg[]{null,
                                RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Park_Rear_FileList, queryParams.setPage(rearParkOffset))},
                        3);
                if (tempList != null && tempList.size() > 0) {
                    rearParkOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                    return tempList;
                } else {
                    rearParkDone = true;
                    return nextFilePage(device, fileType);
                }
            } else if (hasMid && !midParkDone) {
                List<RemoteFile> tempList = MStarDeviceMsgHelper.parseRemoteFiles(device,
                        new BaseRspMsg[]{null,
                                null,
                                RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Park_Mid_FileList, queryParams.setPage(midParkOffset))},
                        3);
                if (tempList != null && tempList.size() > 0) {
                    midParkOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                    return tempList;
                } else {
                    midParkDone = true;
                    return nextFilePage(device, fileType);
                }
            } else if (hasOutside && !outsideParkDone) {
                List<RemoteFile> tempList = MStarDeviceMsgHelper.parseRemoteFiles(device,
                        new BaseRspMsg[]{null,
                                null,
                                null,
                                RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Park_Outside_FileList, queryParams.setPage(outsideParkOffset))},
                        3);
                if (tempList != null && tempList.size() > 0) {
                    outsideParkOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                } else {
                    outsideParkDone = true;
                }
                return tempList;
            }
        } else if (fileType == 6) {
            // Audio has only the main list. After an empty page it sets audioDone, and the
            // repeated call falls through to the empty list.
            if (!audioDone) {
                List<RemoteFile> tempVideoList = MStarDeviceMsgHelper.parseRemoteFiles(device,
                        new BaseRspMsg[]{RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Audio_FileList, queryParams.setPage(audioOffset))},
                        6);
                if (tempVideoList.size() > 0) {
                    audioOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                    return tempVideoList;
                } else {
                    audioDone = true;
                    return nextFilePage(device, fileType);
                }
            }
        }
        // Reached when every present camera of the type is done, or when fileType is none of 0, 1,
        // 2, 3 or 6; returns a new empty list rather than null.
        return new ArrayList<>();
    }

    /**
     * 合并执行：一次解析多个mid列表命令
     */
    public final synchronized List<RemoteFile> fetchFilePage(Device device, int fileType) {

        // Starts as null and stays null for a fileType outside 0, 1, 2, 3 and 6; that null is
        // returned without any request being sent.
        List<RemoteFile> tempVideoList = null;
        if (fileType == 0) {
            // Array elements are evaluated left to right, so the commands go out one after another
            // in the order main, rear, mid, outside. Each setPage call sets the shared queryParams
            // just before its own command.
            tempVideoList = MStarDeviceMsgHelper.parseRemoteFiles(device,
                    new BaseRspMsg[]{RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Video_FileList, queryParams.setPage(videoOffset)),
                    hasRear ? RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Video_Rear_FileList, queryParams.setPage(rearVideoOffset)) : null,
                    hasMid ? RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Video_Mid_FileList, queryParams.setPage(midVideoOffset)) : null,
                    hasOutside ? RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Video_Outside_FileList, queryParams.setPage(outsideVideoOffset)) : null},
                    0);
            // All four offsets move together when the merged page is non-empty, matching
            // loadFilesParallel, so they stay equal. No done flag is set, and an empty merged page
            // leaves the offsets unchanged, so a repeat call asks for the same offsets again.
            if (tempVideoList != null && tempVideoList.size() > 0) {
                videoOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                rearVideoOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                midVideoOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                outsideVideoOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
            }
        } else if (fileType == 1) {
            tempVideoList = MStarDeviceMsgHelper.parseRemoteFiles(device,
                    new BaseRspMsg[]{RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Photo_FileList, queryParams.setPage(photoOffset)),
                    hasRear ? RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Photo_Rear_FileList, queryParams.setPage(rearPhotoOffset)) : null,
                    hasMid ? RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Photo_Mid_FileList, queryParams.setPage(midPhotoOffset)) : null,
                    hasOutside ? RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Photo_Outside_FileList, queryParams.setPage(outsidePhotoOffset)) : null},
                    1);
            if (tempVideoList != null && tempVideoList.size() > 0) {
                photoOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                rearPhotoOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                midPhotoOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                outsidePhotoOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
            }
        } else if (fileType == 2) {
            tempVideoList = MStarDeviceMsgHelper.parseRemoteFiles(device,
                    new BaseRspMsg[]{RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Event_FileList, queryParams.setPage(eventOffset)),
                    hasRear ? RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Event_Rear_FileList, queryParams.setPage(rearEventOffset)) : null,
                    hasMid ? RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Event_Mid_FileList, queryParams.setPage(midEventOffset)) : null,
                    hasOutside ? RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Event_Outside_FileList, queryParams.setPage(outsideEventOffset)) : null},
                    2);
            if (tempVideoList != null && tempVideoList.size() > 0) {
                eventOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                rearEventOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                midEventOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                outsideEventOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
            }
        } else if (fileType == 3) {
            tempVideoList = MStarDeviceMsgHelper.parseRemoteFiles(device,
                    new BaseRspMsg[]{RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Park_FileList, queryParams.setPage(parkOffset)),
                    hasRear ? RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Park_Rear_FileList, queryParams.setPage(rearParkOffset)) : null,
                    hasMid ? RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Park_Mid_FileList, queryParams.setPage(midParkOffset)) : null,
                    hasOutside ? RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Park_Outside_FileList, queryParams.setPage(outsideParkOffset)) : null},
                    3);
            if (tempVideoList != null && tempVideoList.size() > 0) {
                parkOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                rearParkOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                midParkOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
                outsideParkOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
            }
        } else if (fileType == 6) {
            // Audio queries only the main list at audioOffset, with no camera variants.
            tempVideoList = MStarDeviceMsgHelper.parseRemoteFiles(device,
                    new BaseRspMsg[]{RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Audio_FileList, queryParams.setPage(audioOffset))},
                    6);
            if (tempVideoList.size() > 0) {
                audioOffset += FileQuery.QUERY_FILE_PAGE_SIZE;
            }
        }
        // Returns the parsed list as given; it is empty once every present camera has run out.
        return tempVideoList;
    }

    /**
     * Case-insensitive match on the brand field. Calling equalsIgnoreCase on the constant means a
     * null brand yields false and selects the sequential path.
     */
    public final boolean isPapagoDevice(Device device) {
        return "PAPAGO".equalsIgnoreCase(device.brand);
    }
}
