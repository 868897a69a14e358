/*
 * Turns camera SDK callbacks into app state and messages. attach stores a Device and registers
 * listeners on the camera client taken from ICatchManager, and detach clears the Device and
 * removes those listeners. Each SDK event ID or property ID maps to one inner listener class, and
 * the register methods keep that instance in a field or a SparseArray entry so the unregister
 * methods can hand the same instance back. When an event fires, its listener either updates the
 * attached Device and posts a CameraEBusMsg on EventBus, or queues a local EVENT_* code on the
 * main-looper Handler. The device field is the shared state, and several listeners read it as soon
 * as events arrive.
 */
package app.icatch;

import org.greenrobot.eventbus.EventBus;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import com.evsalor.control.customer.ICatchCameraListener;
import com.evsalor.control.customer.type.ICatchCamEvent;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.RecordInfo;

import app.util.FileLogger;
import locator.ServiceLocator;

public class SettingsManager {
    /**
     * Set by attach and cleared by detach. Null means no camera is attached, and in that case the
     * battery and property listeners return early.
     */
    public Device device;
    /**
     * Camera client read once from the ICatchManager singleton in the constructor. Every add and
     * remove call goes through it, so a listener is removed from the same client it was added to.
     */
    public CameraController cameraApi;
    /**
     * Holds the listeners for property IDs that have no dedicated field, keyed by property ID, so
     * unregisterPropertyListener can find the exact instance that was added.
     */
    public final SparseArray<PropertyEventListener> propertyListeners = new SparseArray<>();
    /**
     * Bound to the main looper, so messages the listeners queue through getHandler are delivered
     * on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Each listener field holds the instance currently registered for its ID so the unregister
     * methods can pass it back to cameraApi; null means no instance is held.
     */
    public BatteryStateListener batteryStateListener;
    public CaptureDoneListener captureDoneListener;
    public CaptureStartListener captureStartListener;
    public SdCardFullListener sdCardFullListener;
    public VideoOnListener videoOnListener;
    public VideoOffListener videoOffListener;

    public FileAddedListener fileAddedListener;
    public ConnectionFailureListener connectionFailureListener;
    public TimeLapseStopListener timeLapseStopListener;
    public FileDownloadListener fileDownloadListener;
    public FwCompletedListener fwCompletedListener;
    public FwPoweroffListener fwPoweroffListener;
    public NoSdcardListener noSdcardListener;
    public VideoRecordingTimeListener videoRecordingTimeListener;
    public InsertSdcardListener insertSdcardListener;
    public SdcardErrorListener sdcardErrorListener;
    public FwCheckListener fwCheckListener;
    public FwChecksumErrListener fwChecksumErrListener;
    public FwNgListener fwNgListener;

    public SettingsManager() {
        cameraApi = ICatchManager.getInstance().cameraClients;
    }

    /**
     * Property IDs 14081 and 20481 get dedicated listener fields, and every other ID gets a
     * PropertyEventListener stored in propertyListeners under that ID. For example, attach passes
     * 14088, which takes the default branch and is stored at key 14088.
     */
    public void registerPropertyListener(int propertyName) {
        switch (propertyName) {
            case 14081: {
                // insertSdcardListener is also the field that registerListener uses for event 20,
                // so it holds the instance from whichever of the two calls ran last.
                insertSdcardListener = new InsertSdcardListener();
                cameraApi.addPropertyListener(propertyName, insertSdcardListener);
                break;
            }
            case 20481: {
                videoRecordingTimeListener = new VideoRecordingTimeListener();
                cameraApi.addPropertyListener(propertyName, videoRecordingTimeListener);
                break;
            }
            default:
                PropertyEventListener listener = new PropertyEventListener(propertyName);
                // The map entry is what unregisterPropertyListener later looks up. Putting the
                // same ID again replaces the stored entry.
                propertyListeners.put(propertyName, listener);
                cameraApi.addPropertyListener(propertyName, listener);
                break;
        }
    }

    /**
     * Creates the listener class matched to the SDK event ID, keeps it in that class's field and
     * adds it to cameraApi under the same ID. An ID with no matching branch registers nothing. For
     * example, registerListener(36) stores a new BatteryStateListener and adds it under 36.
     */
    public void registerListener(int eventID) {
        if (eventID == 17) {
            sdCardFullListener = new SdCardFullListener();
            cameraApi.addEventListener(17, sdCardFullListener);
        }
        //battery capity
        else if (eventID == 36) {
            batteryStateListener = new BatteryStateListener();
            cameraApi.addEventListener(eventID, batteryStateListener);
        } else if (eventID == 82) {
            captureStartListener = new CaptureStartListener();
            cameraApi.addEventListener(eventID, captureStartListener);
        } else if (eventID == 35) {
            captureDoneListener = new CaptureDoneListener();
            cameraApi.addEventListener(eventID, captureDoneListener);
        } else if (eventID == 34) {
            videoOffListener = new VideoOffListener();
            cameraApi.addEventListener(eventID, videoOffListener);
        } else if (eventID == 1) {
            fileAddedListener = new FileAddedListener();
            cameraApi.addEventListener(eventID, fileAddedListener);
        } else if (eventID == 33) {
            videoOnListener = new VideoOnListener();
            cameraApi.addEventListener(eventID, videoOnListener);
        } else if (eventID == 81) {
            timeLapseStopListener = new TimeLapseStopListener();
            cameraApi.addEventListener(eventID, timeLapseStopListener);
        } else if (eventID == 103) {
            fileDownloadListener = new FileDownloadListener();
            cameraApi.addEventListener(eventID, fileDownloadListener);
        } else if (eventID == 97) {
            fwCompletedListener = new FwCompletedListener();
            cameraApi.addEventListener(eventID, fwCompletedListener);
        } else if (eventID == 98) {
            fwPoweroffListener = new FwPoweroffListener();
            cameraApi.addEventListener(eventID, fwPoweroffListener);
        } else if (eventID == 19) {
            noSdcardListener = new NoSdcardListener();
            cameraApi.addEventListener(eventID, noSdcardListener);
        } else if (eventID == 74) {
            connectionFailureListener = new ConnectionFailureListener();
            cameraApi.addEventListener(eventID, connectionFailureListener);
        } else if (eventID == 20) {
            insertSdcardListener = new InsertSdcardListener();
            cameraApi.addEventListener(eventID, insertSdcardListener);
        } else if (eventID == 18) {
            sdcardErrorListener = new SdcardErrorListener();
            cameraApi.addEventListener(eventID, sdcardErrorListener);
        }
        // IDs 96, 99 and 100 are tested in separate ifs after the else-if chain. No ID appears in
        // both places, so one call still registers at most one listener.
        if (eventID == 96) {
            fwCheckListener = new FwCheckListener();
            cameraApi.addEventListener(eventID, fwCheckListener);
        }
        if (eventID == 99) {
            fwChecksumErrListener = new FwChecksumErrListener();
            cameraApi.addEventListener(eventID, fwChecksumErrListener);
        }
        if (eventID == 100) {
            fwNgListener = new FwNgListener();
            cameraApi.addEventListener(eventID, fwNgListener);
        }
    }

    /**
     * Mirrors registerPropertyListener: dedicated IDs are removed through their fields, and other
     * IDs through their propertyListeners entry. Each branch checks for null first, so an ID with
     * nothing registered does nothing.
     */
    public void unregisterPropertyListener(int propertyName) {
        PropertyEventListener listener;
        switch (propertyName) {
            case 14081: {
                if (insertSdcardListener != null) {
                    cameraApi.removePropertyListener(propertyName, insertSdcardListener);
                    insertSdcardListener = null;
                }
                break;
            }
            case 20481: {
                if (videoRecordingTimeListener != null) {
                    cameraApi.removePropertyListener(propertyName, videoRecordingTimeListener);
                    videoRecordingTimeListener = null;
                }
                break;
            }
            default:
                listener = propertyListeners.get(propertyName);
                if (listener != null) {
                    // The entry is dropped from the map before the SDK removal, so a later
                    // registerPropertyListener for the same ID starts from an empty slot.
                    propertyListeners.remove(propertyName);
                    cameraApi.removePropertyListener(propertyName, listener);
                }
                break;
        }
    }

    /**
     * Removes the listener held in the field that matches the SDK event ID from cameraApi. An ID
     * with no matching branch is ignored.
     */
    public void unregisterListener(int eventID) {
        if (eventID == 17 && sdCardFullListener != null) {
            cameraApi.removeEventListener(17, sdCardFullListener);
            sdCardFullListener = null;
        } else if (eventID == 36 && batteryStateListener != null) {
            cameraApi.removeEventListener(eventID, batteryStateListener);
            batteryStateListener = null;
        } else if (eventID == 35 && captureDoneListener != null) {
            cameraApi.removeEventListener(eventID, captureDoneListener);
            captureDoneListener = null;
        } else if (eventID == 82 && captureStartListener != null) {
            cameraApi.removeEventListener(eventID, captureStartListener);
            captureStartListener = null;
        } else if (eventID == 34 && videoOffListener != null) {
            cameraApi.removeEventListener(eventID, videoOffListener);
            videoOffListener = null;
        } else if (eventID == 1 && fileAddedListener != null) {
            cameraApi.removeEventListener(eventID, fileAddedListener);
            fileAddedListener = null;
        } else if (eventID == 33 && videoOnListener != null) {
            cameraApi.removeEventListener(eventID, videoOnListener);
            videoOnListener = null;
        } else if (eventID == 81 && timeLapseStopListener != null) {
            cameraApi.removeEventListener(eventID, timeLapseStopListener);
            timeLapseStopListener = null;
        } else if (eventID == 103 && fileDownloadListener != null) {
            cameraApi.removeEventListener(eventID, fileDownloadListener);
            fileDownloadListener = null;
        } else if (eventID == 97 && fwCompletedListener != null) {
            cameraApi.removeEventListener(eventID, fwCompletedListener);
            fwCompletedListener = null;
        } else if (eventID == 98 && fwPoweroffListener != null) {
            cameraApi.removeEventListener(eventID, fwPoweroffListener);
            fwPoweroffListener = null;
        } else if (eventID == 19 && noSdcardListener != null) {
            cameraApi.removeEventListener(eventID, noSdcardListener);
            noSdcardListener = null;
        } else if (eventID == 18 && sdcardErrorListener != null) {
            cameraApi.removeEventListener(eventID, sdcardErrorListener);
            sdcardErrorListener = null;
        } else if (eventID == 74 && connectionFailureListener != null) {
            Log.d("1111", "connectionFailureListener != null");
            cameraApi.removeEventListener(eventID, connectionFailureListener);
            connectionFailureListener = null;
        } else if (eventID == 20) {
            cameraApi.removeEventListener(eventID, insertSdcardListener);
            insertSdcardListener = null;
        }
        if (eventID == 96 && fwCheckListener != null) {
            cameraApi.removeEventListener(eventID, fwCheckListener);
        }
        if (eventID == 99 && fwChecksumErrListener != null) {
            cameraApi.removeEventListener(eventID, fwChecksumErrListener);
        }
        if (eventID == 100 && fwNgListener != null) {
            cameraApi.removeEventListener(eventID, fwNgListener);
        }
    }

    /**
     * A null device returns without registering anything. device is set before any listener is
     * added because the listeners read it as soon as events arrive. Events 19, 20, 18, 34, 33 and
     * 36 go through registerListener. Properties 14088, 14089 and 14096 go through
     * registerPropertyListener, where they land in propertyListeners.
     */
    public void attach(Device device) {
        if (device == null) {
            return;
        }
        this.device = device;
        // no sdcard, insert sdcard, sdcard error
        registerListener(19);
        registerListener(20);
        registerListener(18);
        // video off, video on, battery
        registerListener(34);
        registerListener(33);
        registerListener(36);
        // sensor capture on, sensor capture off, device update
        registerPropertyListener(14088);
        registerPropertyListener(14089);
        registerPropertyListener(14096);
        FileLogger.verbose("SDKEvent", "register icatch event.");
    }

    /**
     * Returns early when nothing is attached, so a second call does nothing. device is cleared
     * before the listeners are removed, so the battery and property listeners ignore any event
     * that arrives during removal.
     */
    public void detach() {
        if (this.device == null) {
            return;
        }
        this.device = null;

        // Removes the same event and property IDs that attach registered, so the two methods stay
        // paired.
        unregisterListener(19);
        unregisterListener(20);
        unregisterListener(18);
        unregisterListener(34);
        unregisterListener(33);
        unregisterListener(36);
        unregisterPropertyListener(14088);
        unregisterPropertyListener(14089);
        unregisterPropertyListener(14096);
        FileLogger.verbose("SDKEvent", "unregister icatch event.");
    }

    /**
     * These are local Handler message codes, not SDK event IDs. For example, SDK event 35 is
     * queued as EVENT_CAPTURE_COMPLETED, which is 1, while EVENT_FILE_ADDED is 7 even though its
     * SDK event is 1. Code that reads a Message's what must compare against these values.
     */
    public static final int EVENT_BATTERY_ELETRIC_CHANGED = 0;
    public static final int EVENT_CAPTURE_COMPLETED = 1;
    public static final int EVENT_CAPTURE_START = 3;
    public static final int EVENT_SD_CARD_FULL = 4;
    public static final int EVENT_VIDEO_OFF = 5;
    public static final int EVENT_VIDEO_ON = 6;
    public static final int EVENT_FILE_ADDED = 7;
    public static final int EVENT_CONNECTION_FAILURE = 8;
    public static final int EVENT_TIME_LAPSE_STOP = 9;

    public static final int EVENT_FILE_DOWNLOAD = 11;
    public static final int EVENT_FW_UPDATE_COMPLETED = 13;
    public static final int EVENT_FW_UPDATE_POWEROFF = 14;
    public static final int EVENT_SEARCHED_NEW_CAMERA = 15;
    public static final int EVENT_VIDEO_RECORDING_TIME = 12;
    public static final int EVENT_SDCARD_REMOVED = 16;
    public static final int EVENT_SDCARD_INSERT = 17;
    public static final int EVENT_VIDEO_PLAY_PTS = 23;
    public static final int EVENT_VIDEO_PLAY_CLOSED = 24;
    public static final int EVENT_FW_UPDATE_CHECK = 25;
    public static final int EVENT_FW_UPDATE_CHKSUMERR = 26;
    public static final int EVENT_FW_UPDATE_NG = 27;
    public static final int EVENT_SERVER_STREAM_ERROR = 10;

    /**
     * Static accessor the inner listeners call with SettingsManager.this to reach this instance's
     * main-looper Handler.
     */
    public static Handler getHandler(SettingsManager manager) {
        return manager.handler;
    }


    public class BatteryStateListener implements ICatchCameraListener {

        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            FileLogger.info("SDKEvent", "--------------receive event:BatteryStateListener" + " intValue1:" +
                    iCatchCamEvent.getIntValue1() + " intValue2:" + iCatchCamEvent.getIntValue2());

            // Checked after logging, so events that arrive while detached still show in the log
            // but change nothing.
            if (device == null) {
                return;
            }

            int batVal = iCatchCamEvent.getIntValue1();
            // Acts only while the device service reports charging; otherwise the event is logged
            // and dropped.
            boolean isCharging = ServiceLocator.getInstance().cameraModule.deviceService.isCharging(device);
            if (isCharging) {
                // A reading above 100 sets battery status 5 and leaves the stored capacity
                // unchanged, while 100 or below stores the capacity and derives the status from
                // it. For example, charging with 80 stores capacity 80 with its derived status and
                // then posts 80. With 120 it sets status 5 and posts whatever capacity was stored
                // before.
                if (batVal > 100) {
                    device.status.setBatteryStatus(5);
                } else {
                    device.status.setBatteryCapactiy(batVal);
                    device.status.setBatteryStatus(device.status.getBatteryStatusByCapacity(batVal));
                }
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_BATTARY_VALUE_CHANGED, Integer.valueOf(device.status.batteryCapactiy)));
            }
        }
    }

    public class CaptureDoneListener implements ICatchCameraListener {

        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            FileLogger.info("SDKEvent", "--------------receive event:capture done");
            // Only queues EVENT_CAPTURE_COMPLETED (1) on the main-looper Handler. No Device state
            // changes, and the event's values are not read.
            getHandler(SettingsManager.this).obtainMessage(EVENT_CAPTURE_COMPLETED).sendToTarget();
        }
    }

    public class CaptureStartListener implements ICatchCameraListener {

        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            FileLogger.info("SDKEvent", "--------------receive event:capture start");
            // Only queues EVENT_CAPTURE_START (3). Like the other Handler-based listeners, it
            // sends the code alone with no message payload.
            getHandler(SettingsManager.this).obtainMessage(EVENT_CAPTURE_START).sendToTarget();
        }
    }

    public class VideoOffListener implements ICatchCameraListener {

        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            RecordInfo recordInfo = device.recordInfo;
            // Marks recording as stopped only when recordInfo.isOperating is false. While it is
            // true, the event is logged and recordInfo is left unchanged.
            if (!recordInfo.isOperating) {
                recordInfo.stoped();
            }
            FileLogger.info("SDKEvent", "--------------receive event:video off");
        }
    }

    public class VideoOnListener implements ICatchCameraListener {

        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            RecordInfo recordInfo = device.recordInfo;
            // Same guard as the video-off listener: recordInfo.started runs only while isOperating
            // is false.
            if (!recordInfo.isOperating) {
                recordInfo.started();
            }
            FileLogger.info("SDKEvent", "--------------receive event:video on");

        }
    }

    public class SdCardFullListener implements ICatchCameraListener {

        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            // Queues EVENT_SD_CARD_FULL (4); the SD card state on the Device is not updated here.
            getHandler(SettingsManager.this).obtainMessage(EVENT_SD_CARD_FULL).sendToTarget();
            FileLogger.info("SDKEvent", "event: EVENT_SD_CARD_FULL");
        }
    }

    public class FileAddedListener implements ICatchCameraListener {

        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            FileLogger.info("SDKEvent", "--------------receive event:FileAddedListener");
            // Queues EVENT_FILE_ADDED (7) for SDK event 1, with no file data attached to the
            // message.
            getHandler(SettingsManager.this).obtainMessage(EVENT_FILE_ADDED).sendToTarget();
        }
    }

    public class ConnectionFailureListener implements ICatchCameraListener {

        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            FileLogger.info("SDKEvent", "--------------receive event:ConnectionFailureListener");
            // Queues EVENT_CONNECTION_FAILURE (8) for SDK event 74. detach does not remove this
            // listener, because attach does not register it.
            getHandler(SettingsManager.this).obtainMessage(EVENT_CONNECTION_FAILURE).sendToTarget();
        }
    }

    public class TimeLapseStopListener implements ICatchCameraListener {

        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            FileLogger.info("SDKEvent", "--------------receive event:TimeLapseStopListener");
            // Queues EVENT_TIME_LAPSE_STOP (9) for SDK event 81.
            getHandler(SettingsManager.this).obtainMessage(EVENT_TIME_LAPSE_STOP).sendToTarget();
        }
    }

    public class FileDownloadListener implements ICatchCameraListener {

        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            FileLogger.info("SDKEvent", "--------------receive event:FileDownloadListener");
            Log.d("1111", "receive event:FileDownloadListener");
            // The event's file value travels as the Message's obj, so the receiver of
            // EVENT_FILE_DOWNLOAD (11) reads the file from msg.obj. It is the only listener here
            // that passes event data through the Handler.
            getHandler(SettingsManager.this).obtainMessage(EVENT_FILE_DOWNLOAD, iCatchCamEvent.getFileValue1()).sendToTarget();
        }
    }

    public class FwCompletedListener implements ICatchCameraListener {

        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            FileLogger.info("SDKEvent", "--------------receive UpdateFWCompletedListener");
            // Queues EVENT_FW_UPDATE_COMPLETED (13) for SDK event 97.
            getHandler(SettingsManager.this).obtainMessage(EVENT_FW_UPDATE_COMPLETED).sendToTarget();
        }
    }

    public class FwPoweroffListener implements ICatchCameraListener {

        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            FileLogger.info("SDKEvent", "--------------receive UpdateFWPoweroffListener");
            // Queues EVENT_FW_UPDATE_POWEROFF (14) for SDK event 98.
            getHandler(SettingsManager.this).obtainMessage(EVENT_FW_UPDATE_POWEROFF).sendToTarget();
        }
    }

    public class VideoRecordingTimeListener implements ICatchCameraListener {

        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            FileLogger.info("SDKEvent", "--------------receive VideoRecordingTimeStartListener");
            // Queues EVENT_VIDEO_RECORDING_TIME (12) when property 20481 fires. No recording time
            // from the event is attached.
            getHandler(SettingsManager.this).obtainMessage(EVENT_VIDEO_RECORDING_TIME).sendToTarget();
        }
    }

    public class NoSdcardListener implements ICatchCameraListener {

        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            FileLogger.info("SDKEvent", "--------------receive NoSdcardListener");
            // No sdcard, insert and sdcard error all post message code SD_CARD_STATUS_CHANGED carrying the new
            // sdcardState. Subscribers tell them apart by that value (2, 0 or 99).
            device.status.sdcardState = 2;
            EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.SD_CARD_STATUS_CHANGED, Integer.valueOf(device.status.sdcardState)));
        }
    }

    public class InsertSdcardListener implements ICatchCameraListener {

        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            FileLogger.info("SDKEvent", "--------------receive InsertSdcardListener");
            // Sets sdcardState to 0 and posts it. This class also serves property 14081 when
            // registerPropertyListener is called with that ID.
            device.status.sdcardState = 0;
            EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.SD_CARD_STATUS_CHANGED, Integer.valueOf(device.status.sdcardState)));
        }
    }

    public class SdcardErrorListener implements ICatchCameraListener {

        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            FileLogger.info("SDKEvent", "--------------receive SdcardErrorListener");
            // Sets sdcardState to 99, the value subscribers of SD_CARD_STATUS_CHANGED read as an
            // SD card error.
            device.status.sdcardState = 99;
            EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.SD_CARD_STATUS_CHANGED, Integer.valueOf(device.status.sdcardState)));
        }
    }

    public class FwCheckListener implements ICatchCameraListener {

        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            FileLogger.info("SDKEvent", "--------------receive UpdateFWCheckListener");
            // Queues EVENT_FW_UPDATE_CHECK (25) for SDK event 96.
            getHandler(SettingsManager.this).obtainMessage(EVENT_FW_UPDATE_CHECK).sendToTarget();
        }
    }

    public class FwChecksumErrListener implements ICatchCameraListener {

        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            FileLogger.info("SDKEvent", "--------------receive UpdateFWCHKSumErrListener");
            // Queues EVENT_FW_UPDATE_CHKSUMERR (26) for SDK event 99.
            getHandler(SettingsManager.this).obtainMessage(EVENT_FW_UPDATE_CHKSUMERR).sendToTarget();
        }
    }

    public class FwNgListener implements ICatchCameraListener {

        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            FileLogger.info("SDKEvent", "--------------receive UpdateFWNGListener");
            // Queues EVENT_FW_UPDATE_NG (27) for SDK event 100.
            getHandler(SettingsManager.this).obtainMessage(EVENT_FW_UPDATE_NG).sendToTarget();
        }
    }

    /**
     * One instance serves each property ID and keeps that ID so eventNotify can branch on it. The
     * event's own values are only logged.
     */
    public class PropertyEventListener implements ICatchCameraListener {
        public final int propertyId;

        public PropertyEventListener(int propertyId) {
            this.propertyId = propertyId;
        }

        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            // %#x prints the property ID in hexadecimal with a 0x prefix, so the logged ID does
            // not read like the decimal constants in the switch below.
            FileLogger.debug("SDKEvent", String.format("eventNotify iCatchCamEvent propertyId = %#x \n %s", propertyId, iCatchCamEvent.toString()));
            if (device == null) {
                return;
            }

            // Property 14088 sets isSensorRecOn and posts TRUE, and 14089 clears it and posts
            // FALSE. 14096 posts DEVICE_POWEROFF_MSG with the Device itself as payload. Any other
            // ID is only logged.
            switch (propertyId) {
                case 14088: {
                    device.recordInfo.isSensorRecOn = true;
                    EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_SENSOR_RECORD_STATUS_CHANGE, Boolean.TRUE));
                    break;
                }
                case 14089: {
                    device.recordInfo.isSensorRecOn = false;
                    EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_SENSOR_RECORD_STATUS_CHANGE, Boolean.FALSE));
                    break;
                }
                case 14096: {
                    EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_POWEROFF_MSG, device));
                    break;
                }
            }
        }

    }
}
