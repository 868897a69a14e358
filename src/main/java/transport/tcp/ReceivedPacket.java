package transport.tcp;

import com.dalterex.libs.transport.model.PacketMsg;

import java.net.InetAddress;

/**
 * Carries received bytes with the sending host and port; dataLen, not data.length, is the valid
 * byte count.
 */
public class ReceivedPacket extends PacketMsg {

	/**
	 * 接收到的数据包
	 * @param data
	 *            byte[] 数据内容
	 * @param dataLen
	 *            int 数据长度
	 * @param dataHost
	 *            InetAddress 该数据包来自的主机IP
	 * @param dataPort
	 *            int 该数据包来自的端口号
	 */
	public ReceivedPacket(byte[] data, int dataLen, InetAddress dataHost,
			int dataPort) {
		super(data, dataLen, dataHost, dataPort);
	}
}
