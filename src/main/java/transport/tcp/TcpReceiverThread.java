/*
 * Reads bytes from a TCP connection on its own thread, through either a blocking Socket stream or
 * a non-blocking SocketChannel with a Selector, chosen at construction. Each read goes to
 * DataListener.onData when a callback is set, otherwise it is wrapped with the sender's address as
 * a ReceivedPacket and put on the response queue. run notifies the LifecycleListener, runs one
 * read loop, then closes the resources and reports a status: 0 for a normal end, 4119 for NIO
 * timeouts and read failures, 4118 for an escaped exception.
 */
package transport.tcp;

import android.util.Log;

import app.net.config.HttpConfig;
import app.transport.DataListener;
import app.transport.LifecycleListener;
import app.util.FileLogger;
import app.io.IoUtils;

import com.dalterex.libs.transport.model.PacketMsg;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;

public class TcpReceiverThread extends Thread {
	public boolean useNio;
	public DataListener dataCallback;
	public BlockingQueue<PacketMsg> responseQueue;
	public Socket socket;
	public Selector selector = null;
	public SocketChannel socketChannel = null;
	public InputStream inputStream;
	/**
	 * Set from outside to end either read loop at its next check; run resets it to false when the
	 * thread begins.
	 */
	public boolean stopped = false;
	public boolean started = false;
	public LifecycleListener listener;
	public boolean running = false;
	/**
	 * Honoured only by the stream loop; the NIO loop does not read it.
	 */
	public boolean paused = false;

	public TcpReceiverThread(String tag, boolean useNio,
			BlockingQueue<PacketMsg> responseQueue, Object obj,
			DataListener dataCallback) {
		super(tag);

		this.useNio = useNio;
		if (this.useNio) {
			// obj must match useNio, a SocketChannel for NIO and a Socket otherwise, or the cast
			// throws ClassCastException.
			this.socketChannel = (SocketChannel) obj;
		} else {
			socket = (Socket) obj;
		}
		this.responseQueue = responseQueue;
		this.dataCallback = dataCallback;
	}

	public void setListener(LifecycleListener listener) {
		this.listener = listener;
	}

	/**
	 * Each field is nulled after closing so a repeated call skips it, and close errors are
	 * swallowed so one failing close does not stop the rest.
	 */
	public final void closeResources() {
		IoUtils.closeQuietly(inputStream);

		if (socket != null) {
			try {
				socket.close();
			} catch (Throwable t) {
			}
			socket = null;
		}

		if (selector != null) {
			try {
				selector.close();
			} catch (Throwable t) {
			}

			selector = null;
		}

		if (socketChannel != null) {
			try {
				socketChannel.close();
			} catch (Throwable t) {
			}
			socketChannel = null;
		}
	}

	/**
	 * Uses the blocking socket, or on the channel path the socket behind the channel.
	 */
	public final PacketMsg buildPacket(byte[] data, int dataLen) {
		Socket s = (socket != null) ? socket : socketChannel.socket();
		FileLogger.verbose("TCPReceiverThread", "[receive data size]:" + dataLen
				+ ",from " + s.getInetAddress().getHostAddress());
		ReceivedPacket packet = new ReceivedPacket(data, dataLen,
				s.getInetAddress(), s.getPort());
		return packet;
	}

	public final int receiveWithNio() throws IOException {
		ByteBuffer buf = ByteBuffer.allocate(HttpConfig.VIDEO_DIRECT_DATA_BUF_SIZE);
		byte[] data = new byte[HttpConfig.VIDEO_DIRECT_DATA_BUF_SIZE];
		FileLogger.verbose("TCPReceiverThread", "start receive data with nio.");

		if (selector == null) {
			selector = Selector.open();
		}
		// The channel is first watched for connect readiness; read interest is registered only
		// once the connection completes below.
		socketChannel.register(selector, SelectionKey.OP_CONNECT);

		long selTime = System.currentTimeMillis();
		long lastReadTime = System.currentTimeMillis();
		while (!stopped) {
			// Polls every 10 ms; selTime advances only when a key is ready, so 40000 ms with no
			// ready key ends the loop with 4119.
			int selected = selector.select(10);
			if (selected <= 0) {
				if (HttpConfig.IS_SHOW_REC_LOG) {
					Log.v("TCPReceiverThread",
							"selector.select <= 0:" + Thread.currentThread().getName());
				}
				if (System.currentTimeMillis() - selTime > 40000) {
					FileLogger.verbose("TCPReceiverThread",
							"handleNio socket read data time out 1");
					return 4119;
				}
				continue;
			}
			selTime = System.currentTimeMillis();
			Iterator<SelectionKey> it = selector.selectedKeys().iterator();
			while (it.hasNext()) {
				SelectionKey key = it.next();
				// Removing the key is required, since the selector does not clear its selected set
				// and the key would be handled again.
				it.remove();
				if (key.isConnectable()) {
					SocketChannel sc = (SocketChannel) key.channel();
					if (sc.isConnectionPending())
						sc.finishConnect();
					sc.register(selector, SelectionKey.OP_READ);
					FileLogger.verbose("TCPReceiverThread",
							"start receive data with nio connected.");
				} else if (key.isReadable()) {
					SocketChannel sc = (SocketChannel) key.channel();
					buf.clear();
					if (!sc.isConnected()) {
						return 4119;
					}
					try {
						int rLen = sc.read(buf);
						// A negative count means the peer closed the stream, which ends the loop
						// as a normal end with 0.
						if (rLen < 0) {
							FileLogger.verbose("TCPReceiverThread", "pear socket closed exception.");
							return 0;
						}
						if (rLen <= 0) {
							// A zero read counts towards the idle timeout instead of ending the
							// loop.
							if ((System.currentTimeMillis() - lastReadTime) > 40000) {
								FileLogger.verbose("TCPReceiverThread",
										"handleNio socket read data time out 2");
								return 4119;
							}
							continue;
						}
						lastReadTime = System.currentTimeMillis();
						if (HttpConfig.IS_SHOW_REC_LOG) {
							Log.v("TCPReceiverThread",
									"read data num:" + rLen + ":" + Thread.currentThread().getName());
						}

						buf.flip();
						if (dataCallback != null) {
							long callTime = System.currentTimeMillis();
							// The callback gets the same data array on every read, so the next
							// read overwrites it; only the first rLen bytes are valid.
							buf.get(data, 0, rLen);
							dataCallback.onData(data, rLen);
							if (HttpConfig.IS_SHOW_REC_LOG) {
								Log.d("@@",
										"buf length:" + rLen + ":" + Thread.currentThread().getName());
								Log.v("TCPReceiverThread",
										"cost:" + (System.currentTimeMillis() - callTime));
							}
						} else {
							// The same data array is reused for every read.
							buf.get(data, 0, rLen);
							// put blocks while the queue is full, stalling reads until a consumer
							// takes a packet.
							responseQueue.put(buildPacket(data, rLen));
							FileLogger.verbose("TCPReceiverThread",
									"rspQueue size:" + responseQueue.size()
											+ ",data num: " + rLen);
						}
					} catch (IOException e) {
						FileLogger.warn("TCPReceiverThread", e.getMessage());
						// Read failures end the loop with 4119, while other exceptions, such as an
						// interrupted put, are only logged and reading goes on.
						return 4119;
					} catch (Exception e) {
						FileLogger.warn("TCPReceiverThread", e.getMessage());
					}
				} else if (HttpConfig.IS_SHOW_REC_LOG) {
					Log.v("TCPReceiverThread", "isReadable : false");
				}
			}
		}
		return 0;
	}

	public final int receiveWithStream() throws IOException, InterruptedException {
		// A read timeout set on the socket surfaces as an exception from read, which run reports
		// as 4118.
		inputStream = socket.getInputStream();
		byte[] data = new byte[HttpConfig.VIDEO_DIRECT_DATA_BUF_SIZE];
		FileLogger.verbose("TCPReceiverThread",
				"start receive data from:" + socket.getInetAddress().getHostAddress());
		while (!stopped) {
			// Paused waits on this thread object, which nothing notifies, so the wait ends after
			// a second; after waking the loop checks stopped again first.
			if (paused) {
				synchronized (TcpReceiverThread.this) {
					TcpReceiverThread.this.wait(1000);
					continue;
				}
			}

			int rLen = inputStream.read(data, 0, data.length);
			if (-1 == rLen) {
				FileLogger.verbose("TCPReceiverThread", "pear socket closed exception.");
				return 0;
			}

			if (HttpConfig.IS_SHOW_REC_LOG) {
				Log.d("@@", "buf length:" + rLen);
			}

			if (dataCallback != null) {
				// Data goes to the callback or the queue, never both, and the array is refilled by
				// the next read.
				dataCallback.onData(data, rLen);
				continue;
			}

			responseQueue.put(buildPacket(data, rLen));
			FileLogger.verbose("TCPReceiverThread", "rspQueue size:" + responseQueue.size()
					+ ",data num: " + rLen);
		}
		FileLogger.verbose("TCPReceiverThread", "TCPReceiverThread is stoped");
		return 0;
	}

	@Override
	public synchronized void start() {
		// Set before the thread starts and never cleared, so it only tells that start was called.
		started = true;
		super.start();
	}

	@Override
	public void run() {
		stopped = false;
		running = true;

		try {
			if (listener != null) {
				listener.onStart();
			}
		} catch (Exception e) {
			// ignore
		}

		int rc = 0;
		try {
			if (useNio) {
				rc = receiveWithNio();
			} else {
				rc = receiveWithStream();
			}
		} catch (Exception e) {
			FileLogger.errorException("TCPReceiverThread", e);
			rc = 4118;
		} finally {
			// clear data
			try {
				if (listener != null) {
					listener.onStop();
				}
			} catch (Exception e) {
				// ignore
			}

			// onStop runs before resources are closed and onStatus after, so the status callback
			// sees the connection already torn down.
			closeResources();

			// callback
			try {
				dataCallback.onStatus(rc);
			} catch (Exception e) {
				// ignore
			}
			running = false;
		}
	}
}
