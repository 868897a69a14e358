/*
 * Sends device commands through the W18DVToolApi library. Only the base-info and SD card calls
 * actually query the device. All other commands return the shared success response without
 * contacting it. Results are written into the Device object passed in.
 */
package app.tutk;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.lanterel.api.W18DVToolApi;

import org.json.JSONObject;

public class TutkDevApiSender extends AbsDevApiSender{

    public final String tag = "TutkDevApiSender";

    /**
     * A single shared response object is returned to every caller. A change made to it by one
     * caller is seen by all the others.
     */
    public BaseRspMsg okResult  = new BaseRspMsg();
    public BaseRspMsg errorResult = new BaseRspMsg(-1);

    @Override
    public BaseRspMsg logon(Device device) {
        return okResult;
    }

    @Override
    public BaseRspMsg logout(Device device) {
        return okResult;
    }

    @Override
    public BaseRspMsg getDeviceBaseinfo(Device device) {
        JSONObject info = W18DVToolApi.getDevInfos();

        // optString returns an empty string for a missing key. The version then becomes
        // "type_version", for example "A" and "1.2" give "A_1.2". With no type it is "1.2", and
        // with no version it is "A_".
        String v0 = info.optString("producttype");
        String v1 = info.optString("softwareversion");
        String st0 = "";

        if(!v0.equals(""))
            st0 += v0 + "_";

        if(!v1.equals(""))
            st0 += v1;

        device.version = st0;

        return okResult;
    }

    @Override
    public void setDeviceDatetime(Device device) {
    }

    @Override
    public BaseRspMsg setVideoQuality(Device device, int quality) {
        return okResult;
    }

    @Override
    public BaseRspMsg setSnapshotImageQuality(Device device, int quality) {
        return okResult;
    }

    @Override
    public BaseRspMsg setSnapshotImageRes(Device device, int res) {
        return okResult;
    }

    @Override
    public BaseRspMsg setAutoPowerOffDuration(Device device, int seconds) {
        return okResult;
    }

    @Override
    public BaseRspMsg setVideoRecordFileDuration(Device device, int duration) {
        return okResult;
    }

    @Override
    public BaseRspMsg sdcardPresentQuery(Device device) {
        // Both sizes are read from the library on each call and stored on the device.
        long free = W18DVToolApi.getDVCtrl().getTFCardSizeLeft();
        long total = W18DVToolApi.getDVCtrl().getTFCardSizeTotal();
        device.sdCapacity = total;
        device.params.sdFree = free;
        // A positive total capacity marks the card as present with state 0. Otherwise the state
        // field is left unchanged.
        if (total > 0) {
            device.status.sdcardState = 0;
        }
        return okResult;
    }

    @Override
    public BaseRspMsg setMediaPreviewStatus(Device device,boolean open) {
        return okResult;
    }

    @Override
    public BaseRspMsg getMediaRecordStatus(Device device) {
        return okResult;
    }

    @Override
    public BaseRspMsg setMediaRecordStatus(Device device, boolean start) {
        return okResult;
    }

    @Override
    public BaseRspMsg setMediaRecordBitrate(Device device, int level) {
        return okResult;
    }

    @Override
    public BaseRspMsg setMovieExposure(Device device, int exposure) {
        return okResult;
    }
}
