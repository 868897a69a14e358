package udp;

import app.callback2.DownloadListener;
import app.error.ServiceException;
import app.transport.AbstractTransport;

import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.HostInfo;
import com.dalterex.libs.transport.model.SendMsg;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * udp传输器: sends a message's payload as one datagram to its destination and takes the first
 * datagram that comes back as the reply.
 */
public class UdpTransport extends AbstractTransport {

	public HostInfo transportInfo;
	public int timeoutMillis = 5 * 1000;

	@Override
	public void sendCommand(HostInfo msg) throws ServiceException {
		transportInfo = msg;
		connected = true;
	}

	@Override
	public void download(String addr, File file, DownloadListener listener, boolean resume) {
		throw new UnsupportedOperationException("unsupport download.");
	}

	@Override
	public BaseRspMsg request(SendMsg sendMsg) {
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.setSoTimeout(timeoutMillis);
			byte[] payload = sendMsg.getPayloadBytes();
			socket.send(new DatagramPacket(payload, payload.length, sendMsg.dstAddr, sendMsg.dstPort));
			byte[] buf = new byte[64 * 1024];
			DatagramPacket reply = new DatagramPacket(buf, buf.length);
			socket.receive(reply);
			BaseRspMsg rsp = new BaseRspMsg();
			rsp.data = new String(reply.getData(), 0, reply.getLength());
			rsp.device = sendMsg.device;
			return rsp;
		} catch (Exception e) {
			// no reply in time: the same fault number as a transport without answer
			BaseRspMsg rsp = new BaseRspMsg(4120);
			rsp.device = sendMsg.device;
			return rsp;
		}
	}

	@Override
	public HostInfo getHostInfo() {
		return transportInfo;
	}
}
