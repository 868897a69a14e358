/*
 * Handles a device whose replies come as XML. prepare turns a snapshot mailbox event into a remote
 * image, and onResponse accepts only successful XML replies with a document but acts on no API.
 * buildParams returns the parameter string directly instead of writing msg.sendCmdStr.
 */
package app.camera.settings;

import app.album.remote.RemoteFileParser;
import app.album.remote.RemoteImageCreator;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.custom.impl.soc.nvt.NvtMailMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.SendMsg;
import com.dalterex.libs.transport.model.XmlRspMsg;

public class NvtCommandHandler extends BaseCommandHandler {

	public RemoteFileParser albumHelper = new RemoteFileParser();

	@Override
	public void prepare(Device camera, Object mailMsg, Object data) {
		NvtMailMsg mail = (NvtMailMsg) mailMsg;
		switch (mail) {
			case SNAPSHOT_IMG_EVENT:
				// The event's extra payload must be a BaseRspMsg; the cast fails otherwise.
				RemoteImageCreator.createRemoteImage((BaseRspMsg) mail.extra);
				break;
			default:
				break;
		}
	}

	@Override
	public void onResponse(AbsApi api, BaseRspMsg rspMsg) {
		if(rspMsg instanceof XmlRspMsg && rspMsg.faultNo==0){
			XmlRspMsg rsp = (XmlRspMsg) rspMsg;
			if(rsp.document==null){
				return;
			}
			switch (api){
				default:
					break;
			}
		}
	}

	@Override
	public String buildParams(AbsApi api, SendMsg msg) {
		String params = "";
		switch (api){
			case Album_Event_FileCount:
				// String.valueOf turns a null paramObj into the text "null" rather than throwing.
				String paramObj = String.valueOf(msg.paramObj);
				params = paramObj;
				break;
			case Album_Event_DeleteFile:{
				RemoteFile file = (RemoteFile) msg.paramObj;
				// The delete parameter is the file's remote URL built by RemoteFileParser.
				params = albumHelper.getRemoteOrginUrl(file);
			}
			break;
			default:
				break;	
		}
		return params;
	}

}
