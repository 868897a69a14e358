/*
 * Live data source for a connected device. GPS points and AR results arrive as event-bus messages
 * on a background thread. Decoded preview frames travel from the player's frame listener to a
 * detection thread through a two-slot queue. Detection output is copied under lock into
 * laneLineCache and ten reused carInfos, and advance copies the latest values into the presenter.
 * start must run before any frames flow; release stops the thread and unregisters from the bus.
 */
package app.tpl;

import app.base.AbsPlayer;
import app.camera.capability.OemUtils;
import app.decoder.FrameListener;
import app.geo2.GnrmcRecord;
import app.util.FileLogger;

import ar.oblenex.CarDetVideoParser;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.base.fw.gpstpl.DataTplViewLayout;
import com.dalterex.libs.ar.model.CarInfoData;
import com.dalterex.libs.ar.model.LaneLineData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RtTplDataSource extends AbsTplDataSource {

	public static final String TAG = "RtTplDataSource";

	public Device device;
	public GnrmcRecord latestPoint;
	public DataTplViewLayout viewLayout;
	public DetectThread detectThread;
	public boolean hasLatestPoint = false;
	public boolean hasArData = false;

	/**
	 * Written by the detection thread and the event handler, and read by advance, always under
	 * lock.
	 */
	public final LaneLineData laneLineCache = new LaneLineData();
	public final List<CarInfoData> carInfos;
	public final Object lock = new Object();
	public CarDetVideoParser arDetector;
	public int frameWidth = 0, frameHeight = 0;

	/**
	 * The constructor copies len bytes from the frame. fill copies as many bytes as the existing
	 * array holds, so a reused buffer keeps its first size.
	 */
	public static class FrameBuffer {
		public byte[] data;
		public int width, height;

		public FrameBuffer(byte[] first, int w, int h, int len) {
			this.width = w;
			this.height = h;
			this.data = new byte[len];
			System.arraycopy(first, 0, data, 0, data.length);
		}

		// 使用新的数据改写
		public void fill(byte[] newOne) {
			if (data == null) {
				data = new byte[newOne.length];
			}
			System.arraycopy(newOne, 0, data, 0, data.length);
		}
	}

	/**
	 * The capacity of two bounds how many frames wait for detection. onFrameData skips frames
	 * while the queue is full.
	 */
	public final LinkedBlockingQueue<FrameBuffer> frameQueue = new LinkedBlockingQueue<FrameBuffer>(2);
	public final List<FrameBuffer> framePool = new ArrayList<FrameBuffer>();

	/**
	 * Blocks on the queue and starts the detector on the first frame, or again whenever it reports
	 * that detection is not started. The interrupt from release breaks the take, and that
	 * exception is not logged, so the loop then re-checks running.
	 */
	public class DetectThread extends Thread {
		public boolean running = false;

		public DetectThread(String name) {
			super(name);
		}

		@Override
		public void run() {
			FileLogger.verbose(TAG, "start ar detect thread.");
			while (running) {
				// 获取Buffer 以及 接下来使用。
				try {
					FrameBuffer buf = frameQueue.take();
					// 检测视频数据。
					if (arDetector.detector == null || arDetector.detector.isStartDet == false) {
						arDetector.loadModel(StorageMgr.APP_MUSIC_THUMB_PATH, StorageMgr.TEMP_CACHE_FILE_PATH);
						arDetector.dropRequested = true;
						arDetector.startDetection(frameWidth, frameHeight, false);
					}
					boolean found = arDetector.detectImage(buf.data, buf.width, buf.height);
					synchronized (lock) {
						if (found) {
							laneLineCache.cloneFrom(arDetector.detector.laneLineData);
							for (int i = 0; i < carInfos.size(); i++) {
								carInfos.get(i).cloneFrom(arDetector.detector.carInfoArray[i]);
							}
							// Only buffers that produced a detection return to the pool. For other
							// frames, onFrameData allocates a new buffer later.
							framePool.add(buf);
							hasArData = true;
						} else {
							laneLineCache.clear();
						}
					}
				} catch (Exception e) {
					if (!(e instanceof InterruptedException)) {
						FileLogger.errorException(TAG, e);
					}
				}
			}
			// Detection is stopped after the loop exits, on the same thread that ran it.
			if (arDetector.detector != null && arDetector.detector.isStartDet == true) {
				arDetector.stopDetection();
				arDetector.dropRequested = false;
			}
			FileLogger.verbose(TAG, "exit ar detect thread.");
		}
	}

	/**
	 * Registers with the bus at once, so messages can arrive before start. The ten car slots are
	 * fixed and overwritten in place by each result.
	 */
	public RtTplDataSource(Device device, DataTplViewLayout listener) {
		this.device = device;
		viewLayout = listener;
		presenter = new DefaultDataPresenter(this);
		EventBus.getDefault().register(this);
		carInfos = new ArrayList<CarInfoData>(10);
		for (int i = 0; i < 10; i++) {
			carInfos.add(new CarInfoData());
		}
	}

	/**
	 * time is unused here. The presenter's car list holds references to the shared carInfos
	 * objects, which later detections overwrite in place.
	 */
	@Override
	public DefaultDataPresenter advance(long time, boolean isSeek) {
		presenter.seeking = isSeek;
		GnrmcRecord point = latestPoint;
		if (hasLatestPoint && point != null) {
			presenter.updateFromPoint(point);
			presenter.gpsUpdated = true;
		} else {
			presenter.gpsUpdated = false;
		}
		if (hasArData) {
			synchronized (lock) {
				presenter.laneLine = laneLineCache.isValid() ? laneLineCache : null;
				presenter.carInfos.clear();
				for (CarInfoData car : carInfos) {
					if (car.isValid()) {
						presenter.carInfos.add(car);
					}
				}
				presenter.laneUpdated = true;
			}
		}
		return presenter;
	}

	@Override
	public void release() {
		// The listener is detached first so no new frames are queued. The thread is then flagged
		// and interrupted to wake a blocked take.
		if (player != null) {
			player.setEventListener(null);
			player = null;
		}
		if (detectThread != null) {
			detectThread.running = false;
			detectThread.interrupt();
			detectThread = null;
		}
		EventBus.getDefault().unregister(this);
		device = null;
	}

	/**
	 * Does nothing if a detection thread exists or the device lacks preview AR. The thread is
	 * created later, in onFrameFormat, once the frame size is known.
	 */
	@Override
	public void start(AbsPlayer player) {
		// we only first time start
		if (detectThread != null) {
			return;
		}
		if (OemUtils.isPreviewArSupported(device)) {
			this.arDetector = CarDetVideoParser.getInstance();
		} else {
			return;
		}
		this.player = player;
		player.secureSinker = true;
		player.setEventListener(new FrameListener() {
			public int bufferStride = 0;

			@Override
			public void onFrameFormat(int w, int h, int linestride, int neededLen) {
				RtTplDataSource.this.frameWidth = w;
				RtTplDataSource.this.frameHeight = h;
				bufferStride = neededLen;
				RtTplDataSource.this.detectThread = new DetectThread("my_img_detect");
				RtTplDataSource.this.detectThread.running = true;
				RtTplDataSource.this.detectThread.start();
			}

			@Override
			public void onFrameData(byte[] data, int offset) {
				// A pooled buffer is reused when one exists. Otherwise a new buffer is made, using
				// offset as its length.
				if (frameQueue.remainingCapacity() > 0 && ready == true) {
					FrameBuffer candidate = null;
					synchronized (lock) {
						if (!framePool.isEmpty()) {
							candidate = framePool.remove(0);
						}
					}
					// 先获取，再填充进去，然后刷入内存池。
					if (candidate == null) {
						candidate = new FrameBuffer(data, frameWidth, frameHeight, offset);
					} else {
						candidate.fill(data);
					}
					frameQueue.add(candidate);
				}
			}
		});
	}

	@Override
	public boolean isGpsValid(boolean showLog) {
		return latestPoint != null;
	}

	@Override
	public boolean isAnyDataValid() {
		return true;
	}

	@Override
	public int getFrameRate() {
		return 200;
	}

	/**
	 * Runs on a background thread. GPS fields are set without the lock, while AR results are
	 * copied under it, one car per slot by index. A gpsStatus of -99 clears the point.
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onReceiveMsg(CameraEBusMsg<?> msg) {
		switch (msg.msgId) {
		case CameraEBusMsg.DEVICE_GPS_CHANGED:
			// new gps point
			latestPoint = (GnrmcRecord) msg.param;
			hasLatestPoint = true;
			break;
		case CameraEBusMsg.DEVICE_GPS_PLUGIN_STATUS_CHANGED:
			if (device != null && device.status.gpsStatus == -99) {
				latestPoint = null;
				hasLatestPoint = false;
			}
			break;

		case CameraEBusMsg.DEVICE_AR_CHANGED:
			// ar detection result
			synchronized (lock) {
				if (msg.param instanceof CarDetVideoParser.ArResult) {
					CarDetVideoParser.ArResult result = (CarDetVideoParser.ArResult) msg.param;
					laneLineCache.cloneFrom(result.laneLine);
					for (int i = 0; i < carInfos.size(); i++) {
						carInfos.get(i).cloneFrom(result.cars.get(i));
					}
				}
				hasArData = true;
			}
			break;
		}
	}

}
