package app.client;

import android.text.format.DateFormat;

import com.evsalor.control.customer.ICatchCameraControl;
import com.evsalor.control.customer.ICatchCameraProperty;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import locator.ServiceLocator;

/**
 * Property and control calls of an iCatch camera session, handed on to the SDK clients.
 * Calls on a session that is gone answer like a camera that refuses (false, 0, null).
 */
public class CameraSettingsApi {
    /** Recording time property; the same id SettingsManager listens to for recording time. */
    public static final int PROP_RECORD_DURATION = 20481;
    public static final int PROP_DATE_TIME = 20497;
    public static final int PROP_TIME_FORMAT = 55358;

    public final ICatchCameraProperty property;
    public final ICatchCameraControl control;

    public CameraSettingsApi(ICatchCameraProperty property, ICatchCameraControl control) {
        this.property = property;
        this.control = control;
    }

    public boolean isSupported(int id) {
        List<Integer> ids = property != null ? property.getSupportedProperties() : null;
        return ids != null && ids.contains(id);
    }

    public int getIntValue(int id) {
        return property != null ? property.getCurrentPropertyValue(id) : 0;
    }

    public List<Integer> getIntList(int id) {
        return property != null ? property.getSupportedPropertyValues(id) : null;
    }

    public List<Integer> getCamNumOptions(int id) {
        return getIntList(id);
    }

    public List<String> getStringList(int id) {
        return property != null ? property.getSupportedStringPropertyValues(id) : null;
    }

    public String getString(int id) {
        return property != null ? property.getCurrentStringPropertyValue(id) : null;
    }

    public String getStringValue(int id) {
        return getString(id);
    }

    public String getStringProperty(int id) {
        return getString(id);
    }

    public String getProperty(int id) {
        return getString(id);
    }

    public boolean setProperty(int id, int value) {
        return property != null && property.setPropertyValue(id, value);
    }

    public boolean setIntProperty(int id, int value) {
        return setProperty(id, value);
    }

    public boolean setStringProperty(int id, String value) {
        return property != null && property.setStringPropertyValue(id, value);
    }

    /** Seconds recorded so far. */
    public int getRecordDuration() {
        return getIntValue(PROP_RECORD_DURATION);
    }

    public boolean setAntiFlicker(int value) {
        return property != null && property.setLightFrequency(value);
    }

    public boolean setCaptureResolution(String size) {
        return property != null && property.setImageSize(size);
    }

    /** The video OSD is the camera's date stamp setting. */
    public boolean setVideoOsd(int value) {
        return property != null && property.setDateStamp(value);
    }

    public int getVideoOsd() {
        return property != null ? property.getCurrentDateStamp() : 0;
    }

    public List<Integer> getOsdItemList() {
        return property != null ? property.getSupportedDateStamps() : null;
    }

    public List<String> getResolutionList() {
        return property != null ? property.getSupportedVideoSizes() : null;
    }

    public boolean setVerticalMirror(int value) {
        return property != null && property.setUpsideDown(value);
    }

    /** Deletes an event-recording file by writing its name to the capability's delete key. */
    public boolean deleteEventFile(int key, String name) {
        return setStringProperty(key, name);
    }

    public boolean isSdcardInserted() {
        return control != null && control.isSDCardExist();
    }

    public int getBatteryLevel() {
        return control != null ? control.getCurrentBatteryLevel() : 0;
    }

    /** Wi-Fi name of the camera's access point. */
    public String getApSsid() {
        return control != null ? control.getWifiSsid() : null;
    }

    public boolean setAccountName(String name) {
        return control != null && control.setWifiSsid(name);
    }

    public boolean setAccountPassword(String password) {
        return control != null && control.setWifiPassword(password);
    }

    /** Sets the camera's clock to the phone's time. */
    public boolean applyDateFormat() {
        String now = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US).format(new Date());
        return setStringProperty(PROP_DATE_TIME, now);
    }

    /** Sets the camera's 12/24-hour clock to the phone's (1 = 24-hour). */
    public boolean applyTimeFormat() {
        boolean is24 = DateFormat.is24HourFormat(ServiceLocator.getInstance().application);
        return setProperty(PROP_TIME_FORMAT, is24 ? 1 : 0);
    }
}
