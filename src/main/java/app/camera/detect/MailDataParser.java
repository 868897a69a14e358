/*
 * Turns each chunk received from a camera into device state changes. onData decodes the bytes as
 * one JSON object, reads "eventid" and passes the object to handleEvent. handleEvent updates
 * fields of the Device and posts CameraEBusMsg events on the default EventBus. lastGpsData carries
 * the last accepted GPS record from one GPS message to the next.
 */
package app.camera.detect;

import android.text.TextUtils;

import app.geo.MapUtils;
import app.geo2.GnrmcRecord;
import app.transport.DataListener;
import app.transport.ProgressUtils;
import app.util.FileLogger;
import app.share.StringUtils;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.camera.model.Device;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MailDataParser implements DataListener {
    /**
     * Fixed at construction; onData always passes this device to handleEvent.
     */
    public final Device device;
    /**
     * Stays null until a fix passes MapUtils.acceptLiveGpsPoint, and each new GnrmcRecord is built
     * with it as its predecessor.
     */
    public GnrmcRecord lastGpsData = null;

    public MailDataParser(Device dev) {
        device = dev;
    }

    @Override
    public void onData(byte[] data, int len) {
        // Decodes only the first len bytes with the platform default charset. A chunk holding half
        // an object, or several objects, fails JSON parsing and is logged and dropped.
        String info = new String(data, 0, len);

        try {
            JSONObject json = new JSONObject(info);
            String msgType = json.optString("eventid");
            // Messages without an eventid are ignored.
            if (!TextUtils.isEmpty(msgType)) {
                handleEvent(device, msgType, json);
            }
        } catch (Exception ex) {
            FileLogger.errorException("NorthwindMStarSocketMailDataPhraser", ex);
        }
    }

    @Override
    public void onStatus(int event) {
        ProgressUtils.notifyProgress(this, event);
    }

    /**
     * Unknown event ids match no case and change nothing.
     */
    public void handleEvent(final Device dev, final String msgType, final JSONObject eventData) {
        switch (msgType) {
            case "GPS_DATA_PACK":
                JSONObject gpslog = eventData.optJSONObject("payload");
                if (gpslog != null) {
                    // optInt gives 0 when the field is missing.
                    int satellites = gpslog.optInt("SatelliteNum");
                    String longitude = gpslog.optString("Longitude");// 经度
                    String latitude = gpslog.optString("Latitude");// 纬度
                    // Trimmed and lowercased so that unit suffixes such as "KM/H" still match
                    // below.
                    String speed = gpslog.optString("Speed").trim().toLowerCase();
                    // An empty coordinate marks the data status -98 and skips all GPS updates,
                    // including lastGpsData.
                    if (longitude.isEmpty() || latitude.isEmpty()) {
                        dev.status.gpsDataStatus = -98;
                        break;
                    }
                    // Each coordinate is split into its leading character and the rest; the two
                    // parts are recombined as "char:rest" in the line below.
                    String lon = longitude.substring(1);      //东西经
                    String ns = longitude.substring(0, 1);
                    String la = latitude.substring(1);        //南北纬
                    String we = latitude.substring(0, 1);
                    float spd = -1;
                    // Example: "60km/h" gives 60, and "30mph" gives 30 × 1.609344 ≈ 48.28, printed
                    // as "48". Any other unit leaves -1.
                    if (speed.endsWith("km/h")) {
                        spd = StringUtils.parseFloatSafe(speed.substring(0,speed.length()-4));
                    } else if (speed.endsWith("mph")) {
                        spd = StringUtils.parseFloatSafe(speed.substring(0,speed.length()-3)) * 1.609344f;
                    }
                    // Clamps both the unknown-unit -1 and any negative parsed speed to 0.
                    spd = Math.max(spd,0);
                    // Builds the text line handed to GnrmcRecord. The English locale keeps number
                    // formatting independent of the device locale, speed is rounded to whole km/h,
                    // and dashes fill the fields not supplied.
                    String ansline = String.format(Locale.ENGLISH, "%s %s:%s %s:%s %.0f km/h - - %d - - -",
                            GnrmcRecord.FORMAT.format(System.currentTimeMillis()),
                            we, la, ns, lon, spd, satellites);

                    GnrmcRecord gpsRecord = new GnrmcRecord(ansline, lastGpsData);
                    boolean fixed = gpsRecord.isValidFix();
                    if (fixed) {
                        // While gpsStatus still holds -99, the first fix sets it to the satellite
                        // count and posts DEVICE_GPS_PLUGIN_STATUS_CHANGED. The check below then
                        // finds the counts equal and posts nothing more for that message.
                        if (dev.status.gpsStatus == -99) {
                            dev.status.gpsStatus = gpsRecord.satelliteCount;
                            EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_GPS_PLUGIN_STATUS_CHANGED, dev.status.gpsStatus));
                        }
                        // Later changes in satellite count post GPS_SIGNAL_CHANGE with the full
                        // record.
                        if (dev.status.gpsStatus != gpsRecord.satelliteCount) {
                            dev.status.gpsStatus = gpsRecord.satelliteCount;
                            EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.GPS_SIGNAL_CHANGE, gpsRecord));
                        }
                        // Only accepted points become lastGpsData and are published as
                        // DEVICE_GPS_CHANGED.
                        if (MapUtils.acceptLiveGpsPoint(gpsRecord)) {
                            lastGpsData = gpsRecord;
                            EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_GPS_CHANGED, gpsRecord));
                        }
                    }
                    // Set even when the point was rejected above: 0 for any valid fix, -98
                    // otherwise.
                    dev.status.gpsDataStatus = fixed ? 0 : -98;
                }
                break;
            case "EMERG_RECORD_START":
                // The flag is set before posting, so subscribers reading the device see the new
                // value.
                dev.recordInfo.isSensorRecOn = true;
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_SENSOR_RECORD_STATUS_CHANGE, true));
                break;
            case "EMERG_RECORD_STOP":
                dev.recordInfo.isSensorRecOn = false;
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_SENSOR_RECORD_STATUS_CHANGE, false));
                break;
            case "SD_UNMOUNT":
                dev.status.sdcardState = 2;
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.SD_CARD_STATUS_CHANGED, dev.status.sdcardState));
                break;
            // Resets the state without posting an event, unlike SD_UNMOUNT.
            case "FORMAT_SD_OK":
                dev.status.sdcardState = 0;
                break;
        }
    }
}
