/*
 * Tracks open activities and shuts the app down. addActivity and removeActivity keep a list
 * guarded by the list's own monitor. exitApp finishes every listed activity on a new thread, then
 * tears down the first connected camera link it finds. getInstance creates the single instance on
 * first use.
 */
package app.exit;

import org.greenrobot.eventbus.EventBus;
import app.async.TaskUtils;
import app.camera.command.GoPlusManager;
import app.icatch.ICatchManager;
import app.jieli.JieliManager;
import app.util.FileLogger;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.base.ui.activity.BaseActivity;

import java.util.LinkedList;
import java.util.List;


public class AppExitManager {

    private static final String TAG = "ExitApp";

    public static AppExitManager instance;
    public final LinkedList<BaseActivity> activities = new LinkedList<BaseActivity>();

    public static AppExitManager getInstance() {
        if (instance == null) {
            instance = new AppExitManager();
        }
        return instance;
    }

    /**
     * Duplicates are ignored. New entries go to the front, so finishing runs from the most
     * recently added activity to the oldest.
     */
    public void addActivity(BaseActivity activity) {
        synchronized (activities) {
            if (!activities.contains(activity)) {
                activities.addFirst(activity);
                FileLogger.debug(TAG, "activityList size=" + activities.size() + ", add activity=" + activity.getClass().getSimpleName());
            }
        }
    }

    public void exitApp() {
        FileLogger.info(TAG, "start finsh activity");
        // Finishing runs off the calling thread; the worker copies and clears the list under its
        // lock, which add and remove also take.
        TaskUtils.runOnNewThread(this::finishAll);
    }

    public void removeActivity(BaseActivity activity) {
        synchronized (activities) {
            activities.remove(activity);
            FileLogger.debug(TAG, "activityList size=" + activities.size() + ", remove activity=" + activity.getClass().getSimpleName());
        }
    }

    /**
     * Clears the list it is given once every entry is finished. The device checks run even when
     * the list is empty, in the order ICatch, GoPlus, Jieli, then the CameraService. Only the
     * first connected one is torn down, because each branch returns.
     */
    public final void finishActivities(List<BaseActivity> activities) {
        if (!activities.isEmpty()) {
            for (BaseActivity activity : activities) {
                FileLogger.warn(TAG, "finishAllActivity [start]:" + activity.getClass().getSimpleName());
                activity.finishFromWorker();
                FileLogger.warn(TAG, "finishAllActivity [end]:" + activity.getClass().getSimpleName());
            }
            activities.clear();
        }
        ICatchManager icatch = ICatchManager.getInstance();
        if (icatch.isConnected()) {
            icatch.destroy(true);
            return;
        }
        GoPlusManager goplus = GoPlusManager.getInstance();
        if (goplus.isConnected()) {
            goplus.disconnectDevice();
            return;
        }
        JieliManager jieli = JieliManager.getInstance();
        if (jieli.isDeviceConnected()) {
            jieli.destroyAndNotifyDisconnect();
            return;
        }
        CameraService cs = DalterexSDK.getModule(CameraService.class);
        // With no CameraService module registered, nothing is posted.
        if (cs == null) {
            return;
        }
        if (cs.isDevTypeConnected(2, 10)) {
            // Posts a Wi-Fi disconnect message carrying the current device to the default
            // EventBus.
            EventBus.getDefault().post(new CameraEBusMsg<>(
                    CameraEBusMsg.DEVICE_WIFI_DISCONNECTED,
                    cs.curConnectedDevice));
        }
    }

    private void finishAll() {
        List<BaseActivity> snapshot;
        synchronized (activities) {
            // The copy is taken under the lock, so activities can still add or remove themselves
            // while they are being finished without changing the list being iterated.
            snapshot = new LinkedList<BaseActivity>(activities);
            activities.clear();
        }
        finishActivities(snapshot);
    }
}
