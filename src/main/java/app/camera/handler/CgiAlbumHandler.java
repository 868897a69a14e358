package app.camera.handler;

import app.album.sync.FileListParser;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.SendMsg;

import org.json.JSONObject;

/**
 * Album commands of the hisnet cgi interface: fills the folder list from the folder query and
 * appends each command's arguments (the file path to delete, the folder and range of a page).
 */
public class CgiAlbumHandler extends BaseHandler {

    public FileListParser fileListParser = new FileListParser();

    @Override
    public void handleResponse(AbsApi api, BaseRspMsg rsp) {
        if (api == AbsApi.Album_Playback_FileFolderListQuery && rsp.isSuccess() && rsp.extras != null) {
            fileListParser.applyCapability((Device) rsp.device, rsp.extras);
        }
    }

    @Override
    public String getDisplayValue(AbsApi api, SendMsg msg) {
        Object param = msg.paramObj;
        if (param instanceof RemoteFile) {
            return ((RemoteFile) param).remoteUrl;
        }
        if (param instanceof JSONObject) {
            JSONObject range = (JSONObject) param;
            return "&-dir=" + range.optString("folder") + "&-start=" + range.optString("start")
                    + "&-end=" + range.optString("end");
        }
        return param == null ? "" : String.valueOf(param);
    }
}
