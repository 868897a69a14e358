/*
 * Runs one background thread that drains a lock-guarded queue of remote files, downloading each
 * file's thumbnail through the camera service's device router and posting an album event on
 * success. Callers fill the queue with addJob or addJobs, optionally at the front, and start and
 * stop control the worker thread. pause, pauseAndWait and resume set volatile flags that the
 * worker reads under the lock before it takes each item. The worker waits on a single condition
 * while the queue is empty, while a pause is requested, or while the camera's work mode is not 2.
 * Adds, resume, and a work-mode event reporting mode 2 wake it.
 */
package com.dalterex.app.core.modules.album.service.download;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.util.FileLogger;
import app.util.FileUtils2;
import app.util.ThreadUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.service.CameraService;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import app.camera.device.SocUtils;

import org.greenrobot.eventbus.ThreadMode;


public class DownloadKeeper implements Runnable {

    private static final String TAG = "DownloadKeeper";
    /**
     * Pending jobs in download order; the add, remove, clear and poll paths touch it only while
     * holding lock, and contains() keeps equal items from being queued twice.
     */
    private final LinkedList<RemoteFile> taskList = new LinkedList<>();
    /**
     * Fair lock, so waiting threads acquire it roughly in arrival order.
     */
    private final Lock lock = new ReentrantLock(true);
    /**
     * One condition serves both the empty-queue wait and the pause or work-mode wait; addJob,
     * addJobs and resume signal it, and the worker is its only waiter.
     */
    private final Condition notEmptyOrWorkModeErr = lock.newCondition();
    /**
     * Starts true, so the worker loop only runs after start(); setting it true makes the loop exit
     * at its next check.
     */
    public volatile boolean isStopped = true;
    protected Thread mThread;
    private final CameraService cameraService;
    /**
     * Pause request that the worker turns into isPaused the next time it reaches the pause check.
     */
    private volatile boolean isPausing = false;
    /**
     * Set by the worker when it parks for a pause or a wrong work mode, or directly by
     * pauseAndWait when the worker is idle on an empty queue.
     */
    private volatile boolean isPaused = false;
    /**
     * True only while the worker waits on an empty queue, letting pauseAndWait pause without
     * waiting.
     */
    private volatile boolean isBlocked = false;
    /**
     * Number of jobs added since the queue last drained; the worker resets it on an empty queue
     * and only logs it as progress.
     */
    private volatile int totalCount;

    public DownloadKeeper(CameraService cameraService) {
        this.cameraService = cameraService;
        // The instance stays subscribed for workModeChanged until destory() unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Blocking download on the worker thread for the currently connected device; a failure is only
     * logged and the item is not queued again.
     */
    private void _doTask(RemoteFile item) {
        FileLogger.verbose(TAG,"start to download thumb: "+item.getThumbnailLocalPath());
        long validStart = System.currentTimeMillis();
        boolean isDownThumbSuccess = cameraService.deviceRouter.downloadFileThumbnail(cameraService.curConnectedDevice, item);
        if(isDownThumbSuccess) {
            FileLogger.verbose(TAG,"download thumb success,notify: "
                    + item.isNeedDownBigThumb + " : " + item.remoteUrl
                    + " cost: "+(System.currentTimeMillis()-validStart));
            EventBus.getDefault().post(new AlbumEBusMsg(AlbumEBusMsg.LOACL_RESOURCE_THUMB_DOWNLOAD_FINISH, item));
        } else {
            FileLogger.error(TAG,"download thumb failed:"+item.remoteUrl);
        }
    }

    /**
     * Thumbnails may be fetched when the album's camera download manager is idle, or on a
     * debug-only device; getModule blocks until AlbumService has finished its delayed init.
     */
    private boolean isAllowdDownThumb() {
        return !DalterexSDK.getModule(AlbumService.class).cameraDownloadMgr.isInDownloading() ||
                SocUtils.isDebugOnlyDevice(cameraService.curConnectedDevice);
    }

    public void addJob(RemoteFile item) {
        addJob(item, false);
    }

    /**
     * Defaults to isEnd=true, which places the whole batch at the front in its original order.
     */
    public void addJobs(List<RemoteFile> items) {
        addJobs(items, true);
    }

    /**
     * 清空任务
     */
    public void clearJobs() {
        lock.lock();
        try {
            taskList.clear();
            totalCount = 0;
            FileLogger.verbose(TAG,"clear thumb jobs.");
        } finally {
            lock.unlock();
        }
    }

    public void destory() {
        // stop() flags and interrupts the worker, the queue is then emptied, and the event
        // subscription is dropped last.
        stop();
        clearJobs();
        EventBus.getDefault().unregister(this);
    }

    public void pause() {
        // Only requests a pause; a download already in progress finishes, and the worker parks
        // when it next reaches the pause check.
        if (isPaused || isStopped) {
            return;
        }
        isPausing = true;
    }

    public void pauseAndWait() {
        FileLogger.verbose(TAG,"pauseAndWait start");

        if (isPaused || isStopped) {
            FileLogger.verbose(TAG,"no need , pauseAndWait end");
            return;
        }
        // An idle worker can be marked paused at once: the add methods then skip their signal, so
        // it stays parked until resume().
        if (isBlocked) {
            isPaused = true;
        } else {
            isPausing = true;
            // 等待暂停生效
            for (int i = 0; !(isBlocked || isPaused) && i < 5000; i += 100) {
                ThreadUtils.sleep(100);
            }
        }
        FileLogger.verbose(TAG,"pauseAndWait end");
    }

    public void reSortTaskList() {
        lock.lock();
        // Orders the queue by RemoteFile's natural ordering.
        Collections.sort(taskList);
        lock.unlock();
    }

    public void removeJobs(List<RemoteFile> jobList) {
        lock.lock();
        try {
            if (!taskList.isEmpty()) {
                for (RemoteFile item : jobList) {
                    // Only items actually found and removed lower the count. For example, a queue
                    // of 5 with totalCount 5, asked to remove 3 items of which 2 are queued, ends
                    // with totalCount 3.
                    totalCount = taskList.remove(item) ? totalCount - 1 : totalCount;
                }
            }
        } finally {
            lock.unlock();
        }
    }

    public void resume() {
        FileLogger.verbose(TAG,"resume download thumbs.");
        // Does nothing unless a pause is requested or in effect and thumbnails are allowed, so a
        // pause stays in force while the camera download manager is busy.
        if ((isPaused || isPausing) && isAllowdDownThumb()) {
            lock.lock();

            isPaused = false;
            isPausing = false;
            notEmptyOrWorkModeErr.signal();

            lock.unlock();
        }
    }

    @Override
    public void run() {
        FileLogger.verbose(TAG,"Thumbnail started");
        RemoteFile item = null;
        boolean isEnd = false;
        int validCount = 0;
        while (!isStopped) {
            try {
                lock.lock();
                try {
                    // On an empty queue the progress counters restart and the worker parks; after
                    // a signal, continue goes back to recheck isStopped and the queue.
                    if (taskList.size() == 0) {
                        validCount = 0;
                        totalCount = 0;
                        try {
                            isBlocked = true;
                            notEmptyOrWorkModeErr.await();
                            isBlocked = false;
                            continue;
                        } catch (InterruptedException ignore) {
                            FileLogger.verbose(TAG,"interruption probably requested by stop()");
                            isEnd = true;
                        }
                    }
                    if (isEnd) {
                        break;
                    }
                    // Parks on a pause request or when the camera is not in work mode 2; resume()
                    // wakes it, and execution then carries on to take an item.
                    if (isPausing || cameraService.curWorkMode != 2) {
                        try {
                            isPaused = true;
                            isPausing = false;
                            notEmptyOrWorkModeErr.await();
                        } catch (InterruptedException ignore) {
                            FileLogger.verbose(TAG,"interruption probably requested by stop()");
                            break;
                        }
                    }
                    // The queue may have been cleared or trimmed while the worker was parked.
                    if (taskList.size() == 0) {
                        continue;
                    }
                    // The item is taken under the lock, but the download runs after unlock so that
                    // adds and removes are not held up by network I/O.
                    item = taskList.poll();
                    FileLogger.verbose(TAG,String.format("Thumbnail works %s/%s ", validCount, totalCount));
                } finally {
                    lock.unlock();
                }
                // Counts every item taken, including ones skipped below, so the log shows taken
                // against added.
                validCount++;
                if (item == null) {
                    FileLogger.verbose(TAG,"item==null");
                    continue;
                }
                // A thumbnail already on disk is skipped unless the item asks for the big
                // thumbnail, in which case it is fetched again.
                if (FileUtils2.isPathExists(item.getThumbnailLocalPath()) &&
                        !item.isNeedDownBigThumb) {
                    FileLogger.verbose(TAG,"file is exist: " + true + "---" + item.getThumbnailLocalPath());
                    continue;
                }
                if (SocUtils.isNotXdType4(cameraService.curConnectedDevice)) {
                    ThreadUtils.sleep(100);
                }
                _doTask(item);

                // In motocam mode the worker throttles. It waits 3000 ms when the remaining queue
                // size is a multiple of 20, including 0, and 400 ms otherwise; for example, with
                // 40, 20 or 0 items left it waits 3 s.
                if (DalterexSDK.appMode == AppMode.motocam) {
                    if (taskList.size() % 20 == 0) {
                        ThreadUtils.sleep(3000);
                    } else {
                        ThreadUtils.sleep(400);
                    }
                } else {
                    if (SocUtils.isNotXdType4(cameraService.curConnectedDevice)) {
                        ThreadUtils.sleep(100);
                    }
                }
            } catch (Exception e) {
                // Exceptions are logged and the loop moves on, so one bad item does not end the
                // thread.
                FileLogger.errorException(TAG,e);
            }
        }
        FileLogger.verbose(TAG,"Thumbnailer stopped");
    }

    public void start() {
        isStopped = false;
        // A new thread is made only when none exists or the old one has terminated; calling
        // start() while running just clears isStopped.
        if (mThread == null || mThread.getState() == Thread.State.TERMINATED) {
            mThread = new Thread(this, TAG);
            mThread.start();
        }
    }

    public void stop() {
        isPausing = false;
        isPaused = false;
        isStopped = true;
        isBlocked = false;
        // Dropping mThread lets a later start() create a fresh thread. The old worker exits once
        // it sees isStopped or its await is interrupted.
        if (null != mThread) {
            mThread.interrupt();
            mThread = null;
        }
    }

    /**
     * Runs on an EventBus background thread; a change to work mode 2 resumes paused downloads, and
     * exceptions from resume are swallowed.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void workModeChanged(CameraEBusMsg<?> msg) {
        if (msg.msgId == CameraEBusMsg.DEVICE_WORKMODE_CHANGED) {
            int workMode = (int) msg.param;
            if (workMode == 2) {
                try{
                    resume();
                }catch (Exception ignore){}
            }
        }
    }

    public void addJob(RemoteFile item, boolean insertTop) {
        lock.lock();
        try {
            // A new item goes to the front or back and raises totalCount. An item already queued
            // moves to the front only when insertTop is set, without changing the count.
            if (!taskList.contains(item)) {
                if (insertTop) {
                    taskList.add(0, item);
                } else {
                    taskList.add(item);
                }
                totalCount++;
            } else if (insertTop) {
                taskList.remove(item);
                taskList.add(0, item);
            }

            // The worker is woken only when no pause is in place and thumbnails are allowed.
            if (!isPaused && !isPausing && isAllowdDownThumb()) {
                notEmptyOrWorkModeErr.signal();
            }
        } finally {
            lock.unlock();
        }
        FileLogger.verbose(TAG,"Job added: "+item.getThumbnailLocalPath());
    }

    public void addJobs(List<RemoteFile> items, boolean isEnd) {
        lock.lock();
        // Reverses the caller's list in place. Each item is then inserted at index 0, so [a,b,c]
        // becomes [c,b,a] and ends up as a,b,c ahead of the existing jobs; items already queued
        // keep their position.
        if (isEnd) {
            Collections.reverse(items);
        }
        try {
            for (RemoteFile item : items) {
                if (!taskList.contains(item)) {
                    if (isEnd) {
                        taskList.add(0, item);
                    } else {
                        taskList.add(item);
                    }
                    totalCount++;
                }
            }
            // On devices needing it, the whole queue is sorted by natural order, replacing the
            // insert positions chosen above.
            if(SocUtils.needSortThumbTasks()){
                Collections.sort(taskList);
            }

            if (!isPaused && !isPausing && isAllowdDownThumb()) {
                notEmptyOrWorkModeErr.signal();
            }
        } finally {
            lock.unlock();
        }
        FileLogger.verbose(TAG,"Job added: "+items.size());
    }

}
