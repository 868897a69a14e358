/*
 * Builds album request commands for the device and turns pushed file events into EventBus
 * messages. buildParams starts from the API's base command, appends an index range for file
 * listing or a remote file path for deleting and copying, and stores the result in the outgoing
 * message instead of returning it. prepare reads the "info" object of a pushed JSON message and
 * posts a deleted-file or copy-status event. onResponse only filters successful JSON replies for
 * the album APIs.
 */
package app.api.handler;

import org.greenrobot.eventbus.EventBus;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.custom.impl.soc.vii.ViiMailMsg;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.NormalJsonRspMsg;
import com.dalterex.libs.transport.model.SendMsg;

import app.camera.device.FileQuery;
import app.device.settings.AlbumHelper;
import app.share.StringUtils;

import org.json.JSONObject;

public class AlbumFileHandler extends BaseApiHandler {

    /**
     * Turns a RemoteFile into the path suffix appended to the delete and copy commands.
     */
    public AlbumHelper fileUrlBuilder = new AlbumHelper();

    @Override
    public void onResponse(AbsApi vApi, BaseRspMsg rspMsg) {
        if(rspMsg.faultNo == 0 && rspMsg instanceof NormalJsonRspMsg) {
            NormalJsonRspMsg jsonRspMsg = (NormalJsonRspMsg)rspMsg;
            if(jsonRspMsg.info == null || (jsonRspMsg.info instanceof String)) return;
            Device vDev = (Device)rspMsg.device;
            switch(vApi) {
                case Album_Event_DeleteFile:
                case Album_Photo_DeleteFile:
                    break;
                case Album_Photo_Downloading_all:
                case Album_Video_Transfering_all:
                    break;
            }
        }
    }

    @Override
    public void prepare(Device vDev, Object vApiType, Object jsonData) {
        // A missing payload, or one without an "info" object, returns early, so no event is
        // posted.
        JSONObject json = null == jsonData ? null : (JSONObject)jsonData;
        if (null == json)
            return;
        JSONObject info = json.optJSONObject("info");
        if (null == info)
            return;
        switch ((ViiMailMsg)vApiType) {
            case FILE_DEL:
                String name = info.optString("name");
                // optString yields an empty string when the key is absent, so a message without a
                // name posts nothing.
                if (!StringUtils.isBlank(name)) {
                    EventBus.getDefault().post(new AlbumEBusMsg(AlbumEBusMsg.RESOURCE_REMOTE_FILE_DELETED, name));
                }
                break;
            case FILE_COPY:
                String filename = info.optString("filename");
                if (!StringUtils.isBlank(filename)) {
                    // The whole info object is posted, not just the file name, so subscribers get
                    // every field the device sent.
                    EventBus.getDefault().post(new AlbumEBusMsg(AlbumEBusMsg.RESOURCE_REMOTE_FILE_COPY_STATUS, info));
                }
                break;
        }
    }

    @Override
    public String buildParams(AbsApi vApi, SendMsg sendMsg) {
        Device vDev = (Device)sendMsg.device;
        String command = buildCommand(vApi, vDev);
        switch (vApi) {
            case Album_Event_FileList:
                Object param = sendMsg.paramObj;
                if(param != null) {
                    FileQuery fileQuery = (FileQuery)param;
                    // The range is inclusive: page is the start index and end is start plus
                    // pageSize minus one, e.g. page 0 with pageSize 20 gives start=0&end=19.
                    // Without a query object the bare command is sent.
                    command += String.format("?folder=%s&start=%s&end=%s",fileQuery.fileName, fileQuery.page, fileQuery.page + fileQuery.pageSize-1);
                }
                break;
            case Album_Event_DeleteFile:
            case Album_Emmc_copyto_sdcard:
                RemoteFile file = (RemoteFile)sendMsg.paramObj;
                command += fileUrlBuilder.getRemoteUrl(file);
                break;
        }
        // The full command goes back through sendCmdStr; the returned empty string carries
        // nothing.
        sendMsg.sendCmdStr = command;
        return "";
    }

}
