/*
 * Prepares a TCP receiver: sendCommand creates a bounded response queue, a blocking Socket or
 * non-blocking SocketChannel with 16 KB buffers, and a TcpReceiverThread bound to them, then marks
 * the transport connected. The thread reports back through onStart and onStop, which keep the
 * running and connected flags. request does not use this connection and sends each message over
 * its own short-lived socket.
 */
package transport.tcp;

import app.callback2.DownloadListener;
import app.error.ServiceException;
import app.transport.AbstractTransport;
import app.transport.DataListener;
import app.transport.LifecycleListener;

import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.HostInfo;
import com.dalterex.libs.transport.model.PacketMsg;
import com.dalterex.libs.transport.model.SendMsg;

import java.io.File;
import java.net.Socket;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * tcp传输器
 */
public class TcpTransport extends AbstractTransport implements LifecycleListener {

	/**
	 * Read once when sendCommand builds the receiver thread, so changing it afterwards does not
	 * reach that thread.
	 */
	public DataListener dataCallback;
	public HostInfo transportInfo;

	public TcpReceiverThread receiveThread = null; //接收数据的线程

	public int retryCount = 0;
	public boolean connected = false;
	public boolean running = false;

	public LinkedBlockingQueue<PacketMsg> responseQueue = null;
	public Socket socket = null;
	public SocketChannel socketChannel = null;
	public boolean useNio = true;
	/**
	 * Applied only to the blocking socket; the NIO path has no read timeout besides the receiver's
	 * 40 second idle checks.
	 */
	public int timeoutMillis = 60*1000;
	public int readyOps = SelectionKey.OP_READ | SelectionKey.OP_CONNECT;

	@Override
	public void sendCommand(HostInfo msg) throws ServiceException {
		transportInfo = msg;
		// Capacity is 100 packets; a full queue blocks the receiver thread in put.
		responseQueue = new LinkedBlockingQueue<PacketMsg>(100);
		if (!useNio) {
			try {
				socket = new Socket();
				socket.setSendBufferSize(16*1024);
				socket.setReceiveBufferSize(16*1024);
				socket.setSoTimeout(timeoutMillis);
				socket.setTcpNoDelay(true);
			} catch (Exception e) {
				throw new ServiceException("create receive socket failed.", e);
			}
		} else {
			try {
				this.socketChannel = SocketChannel.open();
				this.socketChannel.configureBlocking(false);
				this.socketChannel.socket().setSendBufferSize(16*1024);
				this.socketChannel.socket().setReceiveBufferSize(16*1024);
				this.socketChannel.socket().setTcpNoDelay(true);
			} catch (Exception e) {
				throw new ServiceException("create receive socket failed.", e);
			}
		}

		try {
			receiveThread = new TcpReceiverThread(transportInfo.host + "_" + transportInfo.port, useNio,
					responseQueue, useNio ? socketChannel : socket, dataCallback);
			// The thread is created but not started here, so receiving begins only once
			// receiveThread.start is called.
			receiveThread.setListener(this);
		}catch (Exception e){
			throw new ServiceException("create receive thread failed.", e);
		}
		connected = true;
	}

	@Override
	public void download(String addr, File file, DownloadListener listener, boolean resume) {
		throw new UnsupportedOperationException("unsupport download.");
	}

	@Override
	public BaseRspMsg request(SendMsg sendMsg) {
		return TcpSocketUtils.sendAndReceive(sendMsg.dstAddr, sendMsg.dstPort, sendMsg);
	}

	@Override
	public HostInfo getHostInfo() {
		return transportInfo;
	}

	@Override
	public void onStop() {
		// Runs on the receiver thread as it finishes, so connected turns false after the read loop
		// ends.
		running = false;
		connected = false;
	}

	@Override
	public void onStart() {
		running = true;
	}
}
