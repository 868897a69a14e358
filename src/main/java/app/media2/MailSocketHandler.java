/*
 * Opens a TCP connection to a device's mail socket port on a background thread and passes every
 * chunk it reads to a SocketMailDataPhraser for that device. shouldHandle configures the socket,
 * starts the thread and returns at once. The thread and onDone share the stopped flag and the
 * socket, and the thread's finally block reports 0 to the listener after a stop or -1 after any
 * other end.
 */
package app.media2;

import app.camera.device.DeviceCheckCallback;
import app.transport.DataListener;
import app.util.FileLogger;
import app.io.IoUtils;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class MailSocketHandler implements DeviceCheckCallback {

	public static final int SOCKET_BUFFER = 2048;
	
	public Socket socket;
	public boolean stopped = false;
	public boolean paused = false;
	public DataListener handler;
	public SocketStopListener listener;
	public Device device;
	public Thread thread;
	
	public boolean running = false;
	
	@Override
	public boolean shouldHandle(Device device, SocketStopListener listener) {
		this.device = device;
		this.handler = new SocketMailDataPhraser(device);
		this.listener = listener;
		final Socket socket = new Socket();
		this.socket = socket;
		try {
			// Buffers are eight times SOCKET_BUFFER, which is 16384 bytes; a timeout of 0 makes
			// reads block without limit, and TCP_NODELAY false leaves Nagle batching on.
			socket.setSendBufferSize(SOCKET_BUFFER * 8);
			socket.setReceiveBufferSize(SOCKET_BUFFER * 8);
			socket.setSoTimeout(0);
			socket.setTcpNoDelay(false);
			socket.setKeepAlive(true);
		} catch (Exception e) {
			FileLogger.errorException("ViiTcpSocketShakeHandler", e);
			listener.socketStopped(-1);
			return false;
		}
		
		thread = new Thread(new Runnable() {

			public InputStream inputStream;
			
			@Override
			public void run() {
				stopped = false;
				running = true;
				byte[] buffer = new byte[SOCKET_BUFFER];
				try {
					// mark as not supported until the connection succeeds
					if (1 != device.supportMailSocket) {
						device.supportMailSocket = 0;
					}
					InetSocketAddress socketAddress = new InetSocketAddress(device.ipAddrStr, device.mailSocketPort);
					// Connect waits up to 10000 ms; a failure throws into the catch, leaving
					// supportMailSocket at 0 and reporting -1.
					socket.connect(socketAddress, 10000);
					inputStream = socket.getInputStream();
					// At this point the value is 0 or 1, so the device record is saved only when
					// the flag changes from 0 to 1.
					if (1 != device.supportMailSocket) {
						device.supportMailSocket = 1;
						((CameraService) DalterexSDK.getModule("module_camera")).devDao.save(device);
					}
					FileLogger.verbose("ViiTcpSocketShakeHandler", "start vii mail from:" + device.ipAddrStr);
				
					while (!stopped) {
						// block while paused, looking again each second
						if (paused) {
							// Nothing notifies the anonymous Runnable, so the wait ends after a
							// second; the continue re-checks stopped and paused after waking.
							synchronized (this) {
								this.wait(1000);
								continue;
							}
						}
						int c = inputStream.read(buffer, 0, SOCKET_BUFFER);
						if (-1 == c) {
							FileLogger.verbose("ViiTcpSocketShakeHandler", "pear socket closed exception.");
							return;
						}
						// The buffer is reused by the next read, so only the first c bytes are new
						// and the handler must use them before returning.
						handler.onData(buffer, c);
					}
					FileLogger.verbose("ViiTcpSocketShakeHandler", "vii mail thread is stoped");
				} catch (Exception e) {
					FileLogger.errorException("ViiTcpSocketShakeHandler", e);
				} finally {
					running = false;
					IoUtils.close(inputStream);
					IoUtils.close(socket);
					if (stopped) {
						listener.socketStopped(0);
					} else {
						listener.socketStopped(-1);
					}
				}
			}
			
		}, "mail_tcp_socket");
		thread.start();
		return true;
	}

	@Override
	public void onDone() {
		// The flag alone does not unblock a pending read; interrupt wakes a paused wait and closing
		// the socket ends a blocking socket read.
		stopped = true;
		IoUtils.closeQuietly(socket);
		if (null != thread) {
			thread.interrupt();
			thread = null;
		}
	}

}
