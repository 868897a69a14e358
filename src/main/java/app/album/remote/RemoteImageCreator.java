/*
 * Builds a RemoteImage from a response whose string payload is a file path. It registers the image
 * with the album remote resource service and posts an event asking for it to be downloaded. The
 * caller gets the image, or null when the path is blank, in which case nothing is posted.
 */
package app.album.remote;

import app.nvt.NvtUtils;

import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteImage;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.XmlRspMsg;

import app.share.StringUtils;

import app.util.FileUtils2;

import org.greenrobot.eventbus.EventBus;

/** 将接口返回的文件路径包装为远程图片实体 */
public class RemoteImageCreator {

	public static RemoteImage createRemoteImage(BaseRspMsg rspMsg) {
		RemoteImage remoteFile = null;
		// The cast means any BaseRspMsg that is not an XmlRspMsg throws ClassCastException.
		String filePath = NvtUtils.getString((XmlRspMsg) rspMsg);
		if (!StringUtils.isBlank(filePath)) {

			// 创建远程文件对象。并填充属性值
			remoteFile = new RemoteImage();
			// Backslashes are converted only to extract the name; remoteUrl keeps the path exactly
			// as received.
			remoteFile.name = FileUtils2.getNameFromPath(filePath.replace("\\", "/"));
			// The creation time is the phone's clock at parse time, not a time reported by the
			// device.
			remoteFile.createTime = System.currentTimeMillis();
			// handler自己创建的缓存文件存储的远程路径
			remoteFile.remoteUrl = filePath;
			remoteFile.makeType = 3;

			// post msg
			DalterexSDK.getModule(AlbumService.class).remoteResService
					.newRemoteFile(remoteFile);
			EventBus.getDefault().post(new AlbumEBusMsg(
					AlbumEBusMsg.RESOURCE_IMG_NEED_DOWNLOAD, remoteFile));
		}
		return remoteFile;
	}
}
