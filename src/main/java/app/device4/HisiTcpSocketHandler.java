/*
 * Runs a TCP server that devices connect to. It reads one chunk of up to 2048 bytes from each
 * connection and passes it to a MailDataPhraser for the device. shouldHandle stores the device and
 * callback, makes a five-thread pool and starts the server thread; onDone tears everything down.
 * The server thread listens on port 9000 when useType is 1 and on 9002 otherwise, and reopens the
 * socket after each error until stopped is set. Once five failures have been counted, the next
 * failure runs onDone on a separate thread.
 */
package app.device4;

import app.camera.device.DeviceCheckCallback;
import app.transport.DataListener;
import app.util.FileLogger;
import app.io.IoUtils;
import app.util.NamedThread;

import com.dalterex.app.core.modules.camera.model.Device;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HisiTcpSocketHandler implements DeviceCheckCallback {
	public static final String TAG = "HisiTcpSocketServerShakeHandler";

	/**
	 * Volatile because onDone sets it from another thread while the server thread polls it.
	 */
	public volatile boolean stopped = false;
	public boolean ready = false;

	public SocketStopListener callback;
	public boolean ignoreData = false;
	public boolean running = false;
	public OutputStream outputStream;

	public Device device;
	public DataListener dispatcher = null;
	
	public ServerSocket serverSocket = null;
	public Socket clientSocket;
	public ExecutorService threadPool;
	
	public TimerTask timeoutTask;
	public Timer timer = new Timer();
	/**
	 * Counts failures of the server loop. It is reset by each accepted connection and by onDone.
	 */
	public int failCount = 0;
	
	@Override
	public boolean shouldHandle(Device device, SocketStopListener callback) {
		this.device = device;
		this.dispatcher = new MailDataPhraser(device);
		this.callback = callback;
		
		threadPool = Executors.newFixedThreadPool(5);
		startServer();
		
		return true;
	}
	
	@Override
	public void onDone() {
		// Set first, so that when closing the server socket makes the blocked accept throw, both
		// server loops end.
		stopped = true;
		
		if (timeoutTask != null) {
			timeoutTask.cancel();
			timeoutTask = null;
		}
		
		if (timer != null) {
			timer.purge();
			timer.cancel();
			timer = null;
		}
		
		if (outputStream != null) {
			IoUtils.closeQuietly(outputStream);
			outputStream = null;
		}
		
		// Interrupting does not unblock ServerSocket.accept. Closing the socket below is what ends
		// the wait.
		if (serverThread.isAlive()) {
			serverThread.interrupt();
		}
		
		if (serverSocket != null && !serverSocket.isClosed()) {
			IoUtils.closeQuietly(serverSocket);
		}
		
		if (threadPool != null) {
			threadPool.shutdown();
			threadPool = null;
		}
		
		failCount = 0;
	}
	
	public final void startServer(){
		stopped = false;
		
		if(!serverThread.isAlive()){
			serverThread.start();
		}
	}
	
	public Thread serverThread = new Thread("messageServerThread"){
		public void run() {
			do {
				running = true;
				try{
					// A socket left open from a failed pass is closed before the port is bound
					// again.
					if (serverSocket != null && !serverSocket.isClosed()) {
						serverSocket.close();
					}
					
					FileLogger.debug(TAG,"Current DeviceType  is "+device.useType);
					int serverPort = 9000;
					
					if(device.useType == 1){
						serverPort = 9000;
					}else{
						serverPort = 9002;
					}
					
					serverSocket = new ServerSocket(serverPort);
					serverSocket.setReuseAddress(true);
					
					while(!stopped){
						FileLogger.debug(TAG,"Server begin accept");
						
						clientSocket = serverSocket.accept();
						// 重置失败次数
						failCount = 0;

						FileLogger.debug(TAG, "new socket coming... " + clientSocket.hashCode());
						// A three-second read timeout stops a silent client from holding a pool
						// thread.
						clientSocket.setSoTimeout(1000*3);
						if(threadPool != null){
							threadPool.submit(new SocketReadTask(clientSocket));
						}
					}
				} catch (Exception e) {
					if (failCount >= 5) {
						new NamedThread("exp_stop_socket"){
							@Override
							public void vrun() {
								onDone();
							}
						}.start();
					} else {
						// Each counted failure reports status -1 to the dispatcher, then the outer
						// loop rebuilds the server socket.
						failCount ++;
						FileLogger.errorException(TAG, e);
						dispatcher.onStatus(-1);
					}
				}
			} while(!stopped);
			
			running = false;
		}
	};
	
	public class SocketReadTask implements Runnable {

		public final Socket socket;
		public SocketReadTask(Socket socket){
			this.socket = socket;
		}
		
		@Override
		public void run() {
			byte[] buffer = new byte[2048];

			try{
				InputStream inputStream = socket.getInputStream();
				
				// Only one read is made per connection, so bytes after the first chunk, or beyond
				// 2048, are not passed on.
				int receiveLen = inputStream.read(buffer,0,buffer.length);
				
				if(receiveLen > 0 && ! ignoreData){
					dispatcher.onData(buffer,receiveLen);
				}
			}catch(Exception ex){
				FileLogger.errorException(TAG, ex);
			}finally{
				// The connection is closed after its single read, whether the read succeeded or
				// not.
				IoUtils.closeQuietly(socket);
			}
			
			FileLogger.debug(TAG, "new socket stop... " + socket.hashCode() 
					+ " thread name: " + Thread.currentThread().getName());
		}
	}
}
