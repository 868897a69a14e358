/*
 * Plays an RTSP stream by handing the URL to an RtspDecoder on a background thread and drawing the
 * bitmaps it decodes onto a SurfaceView from a separate refresh thread. openSource starts decoding
 * and blocks, polling every 300 ms, until the first frame arrives, an error is flagged or 8 s
 * pass. onFrameDecoded then marks the player as playing and starts a RefreshFrameThread. That
 * thread polls the decoder for frames, draws each one scaled into dstRect, decrements the
 * decoder's validCacheBitmapNum and, when throttle is set, paces itself from that count. Decoder
 * errors, timeouts and detaching all end in stopPlayback, which waits for a pending openSource,
 * ends the refresh thread and the decode, and resets the state.
 */
package player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.base.AbsPlayer.PlayerState2;
import app.base.AbsSurfacePlayer;
import app.base.PlayerCallback;
import app.util.CancellableTimer;
import app.util.FileLogger;
import app.util.NamedThread;
import app.util.ThreadUtils;

import com.dalterex.libs.player.EventHandler;
import com.dalterex.libs.player.PlayerConfig;
import com.dalterex.libs.utils.decoder.DecodeListener;
import com.dalterex.libs.utils.decoder.DecodedFrame;
import com.dalterex.libs.utils.decoder.FrameInfo;
import com.dalterex.libs.utils.decoder.RtspDecoder;

import java.util.TimerTask;

public class RtspDirectMediaPlayer extends AbsSurfacePlayer implements DecodeListener, PlayerCallback {
	private static final String TAG = "RtspDirectMediaPlayer";
	/**
	 * Defaults for the cache limits and levels; maxCacheNum and minCacheNum start from the first
	 * two and can be changed through setCacheLimits.
	 */
	private static final int MAX_CACHE_NUM = 10;
	private static final int MIN_CAHE_NUM = 2;
	private static final int DEFAULT_VALUE = 5;
	private static final int DEFALT_OFFSET = -3;
	public RtspDecoder decoder;

	public Rect dstRect = new Rect();

	public boolean throttle = false;// 按缓存帧数控制刷新节奏

	public boolean firstFrameReceived = false;

	public boolean stopped = false;

	public RefreshFrameThread refreshThread;
	public int refreshNum = 0;
	public CancellableTimer countTimer;
	/**
	 * Base period of the refresh pacing in milliseconds; the throttle adds or subtracts a fraction
	 * of it.
	 */
	public int frameIntervalMs = 33;
	public int maxCacheNum = MAX_CACHE_NUM;
	public int minCacheNum = MIN_CAHE_NUM;
	public int defaultCacheLevel = DEFAULT_VALUE;
	public int defaultOffset = DEFALT_OFFSET;
	/**
	 * True only while openSource waits for the first frame; stopPlayback polls it for up to 3 s
	 * before tearing down.
	 */
	public boolean preparing = false;
	public long lastPlayTime = 0;
	public RtspDirectMediaPlayer(SurfaceView mSurfaceView, Context context) {
		super(mSurfaceView, context);
		// The callback only tracks flags. surfaceChanged sets canvasPending, which makes the
		// refresh thread recompute dstRect on its next draw.
		surfaceCallback = new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder surfaceHolder) {
				FileLogger.verbose(TAG, "--surfaceCreated-- " + surfaceHolder.getSurface().isValid());
				surfaceCreated = true;
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
				FileLogger.verbose(TAG, "--surfaceDestroyed--");
				surfaceCreated = false;
			}

			@Override
			public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int w, int h) {
				FileLogger.verbose(TAG, "--surfaceChanged--:width-" + w + ",height-" + h + ",format:" + format + ",mSurfaceView.getWidth():" + surfaceViewTarget.getWidth() + ",mSurfaceView.getHeight():" + surfaceViewTarget.getHeight());
				canvasPending = true;
			}
		};
		// The same callback is added again in initDecoder and removed in stopPlayback.
		surfaceViewTarget.getHolder().addCallback(surfaceCallback);
	}

	@Override
	public synchronized int openSource(String url, int streamType) {
		// A second call while preparing or playing returns 0 without starting another decode;
		// because the method is synchronized, concurrent callers wait up to about 8 s.
		if (this.state == PlayerState2.PLAYER_PREPARING || this.state == PlayerState2.PLAYER_PLAYING) {
			return 0;
		}

		int REQUEST_TIME_OUT = 8*1000;
		int checkInterval = 300;
		preparing = true;
		// A new decoder is built only when none exists or the existing one reports isInited false.
		if(this.decoder == null || !this.decoder.isInited) {
			initDecoder();
		}
		FileLogger.verbose(TAG, "LIVE set media:" + url);
		this.state = PlayerState2.PLAYER_PREPARING;
		this.canvasPending = true;
		stopped = false;
		// Decoding runs on its own thread so that this method can keep polling firstFrameReceived,
		// which onFrameDecoded sets.
		Thread rtspDecodeTh = new Thread(()->{
			runDecode(url);
		});
		rtspDecodeTh.setPriority(Thread.MAX_PRIORITY);
		rtspDecodeTh.start();
		int wait = 0;
		// wait grows by 300 per pass, so a stream that never delivers a frame leaves after 27
		// passes with wait at 8100, which meets the timeout test below.
		while (wait < REQUEST_TIME_OUT && !this.firstFrameReceived && this.state != PlayerState2.PLAYER_ERR) {
			ThreadUtils.sleep(checkInterval);
			wait += checkInterval;
			FileLogger.verbose(TAG, "wait preview first frame show: " + wait);
		}
		preparing = false;
		// Returns -1 when no first frame came within 8 s or the decoder reported an error; a
		// timeout stops the decode thread.
		if (wait >= REQUEST_TIME_OUT || this.state == PlayerState2.PLAYER_ERR) {
			FileLogger.error(TAG, "wait preview first frame show timeout " + (REQUEST_TIME_OUT / 1000) + "s" + " or  curStatus is:" + this.state);
			// In the error state, runDecode or onDecodeError has already started stopPlayback on a
			// "stop" thread, so only a plain timeout stops here.
			if (this.state != PlayerState2.PLAYER_ERR) {
				stopPlayback();
			}
			return -1;
		}
		return 0;
	}

	private void runDecode(String url) {
		try {
			// Ends any refresh thread left from earlier playback before the decoder gets the new
			// URL and display size.
			stopRefreshThread();
			decoder.setRtspUrl(url);
			decoder.setDisplaySize(surfaceParentWidth, surfaceParentHeight);
			decoder.decode();
			FileLogger.verbose(TAG, "decoder.decode() end");
		} catch (Exception e) {
			FileLogger.errorException(TAG, e);
			// Clearing preparing lets openSource's loop and stopPlayback's wait stop waiting for
			// this attempt.
			preparing = false;
			state = PlayerState2.PLAYER_ERR;
			// Stopping and reporting run on a new thread, so this decode thread finishes its catch
			// block at once.
			new NamedThread("stop") {
				@Override
				public void vrun() {
					stopPlayback();
					Bundle bundle = new Bundle();
					bundle.putInt("err_type", EventHandler.PREVIEW_MP_RTSP_ERROR);
					EventHandler.getInstance().callback(EventHandler.MediaPlayerEncounteredError, bundle);
				}
			}.start();
		}
		FileLogger.verbose(TAG, "rtsp-decode inner end");
	}

	@Override
	public void stopPlayback() {
		FileLogger.verbose(TAG, "stop");
		// Waits at most 3000 ms in 300 ms steps (ten checks) for openSource to finish its wait,
		// then forces preparing off.
		int wait = 0;
		while (preparing && wait < 3000) {
			ThreadUtils.sleep(300);
			wait += 300;
		}
		preparing = false;
		// The refresh thread is stopped before decodeEnd, so drawing stops before the decoder
		// ends.
		if (refreshThread != null) {
			refreshThread.stopRefreshing();
			refreshThread = null;
		}

		if (decoder != null) {
			decoder.decodeEnd(0);
		}

		if (surfaceViewTarget != null) {
			// The callback is registered again only by initDecoder, which openSource calls when
			// the decoder is missing or not inited.
			surfaceViewTarget.getHolder().removeCallback(surfaceCallback);
		}

		state = PlayerState2.PLAYER_STOP;
		// Resetting this flag makes the next openSource wait for a new first frame and makes
		// onFrameDecoded send MediaPlayerVout again.
		firstFrameReceived = false;
		// Drops any pending message with what 1 from surfaceHandler.
		surfaceHandler.removeMessages(1);
		FileLogger.verbose(TAG, "stop done");
	}

	@Override
	public void pause() {
		FileLogger.verbose(TAG, "pause");
		// Only drawing stops; the decoder is left running, and play starts a fresh refresh thread.
		if (refreshThread != null) {
			refreshThread.stopRefreshing();
			refreshThread = null;
		}
		state = PlayerState2.PLAYER_PAUSE;
	}

	@Override
	public void play() {
		FileLogger.verbose(TAG, "play");
		if (decoder != null) {
			// A new thread is made on every call because a finished Thread object cannot be
			// started again; its priority is 8.
			stopRefreshThread();
			refreshThread = new RefreshFrameThread("frame_refresh");
			refreshThread.setPriority(Thread.NORM_PRIORITY + 3);
			refreshThread.start();
		}
		state = PlayerState2.PLAYER_PLAYING;
	}

	@Override
	public void onFrameDecoded(DecodedFrame frame) {
		// Only the first decoded frame switches the state to playing, sends event MediaPlayerVout and starts
		// the refresh thread if none is running.
		if (!firstFrameReceived) {
			firstFrameReceived = true;
			state = PlayerState2.PLAYER_PLAYING;
			FileLogger.verbose(TAG, "the tcp first frame is come.");
			EventHandler.getInstance().callback(EventHandler.MediaPlayerVout, null);
			if (refreshThread == null) {
				refreshThread = new RefreshFrameThread("frame_refresh");
				refreshThread.setPriority(Thread.NORM_PRIORITY + 3);
				refreshThread.start();
			}
		}
	}

	@Override
	public void onFrameInfo(FrameInfo info) {
		// The visible size keeps the decoder's exact dimensions, while videoWidth and videoHeight
		// are rounded up to a multiple of 8, e.g. 1270 % 8 = 6, so 2 is added to give 1272.
		visibleHeight = info.height;
		visibleWidth = info.width;
		videoWidth = visibleWidth;
		videoHeight = visibleHeight;
		if (videoWidth % 8 != 0) {
			videoWidth += (8 - videoWidth % 8);
		}
		if (videoHeight % 8 != 0) {
			videoHeight += (8 - videoHeight % 8);
		}

		requestLayout();
	}

	@Override
	public boolean snapshot(String path) {
		return false;
	}

	@Override
	public void seekTo(long position) {

	}

	@Override
	public void onModeChanged(int mode) {
	}

	@Override
	public void onPositionChanged(int position) {
		this.surfaceState = position;
	}

	@Override
	public void setCacheLimits(int max, int min) {
		// The values are stored without checks; the refresh thread reads them only when throttle
		// is set.
		maxCacheNum = max;
		minCacheNum = min;
		FileLogger.verbose("RtspDirectMediaPlayer", "setCachaBtimapFrame max:" + maxCacheNum + " min:" + minCacheNum);
	}

	@Override
	public long getDuration() {
		return 0;
	}

	@Override
	public long getCurrentPosition() {
		return 0;
	}

	@Override
	public boolean isPaused() {
		return state == PlayerState2.PLAYER_PAUSE;
	}

	@Override
	public boolean isBuffering() {
		return state == PlayerState2.PLAYER_PLAYING;
	}

	@Override
	public void toggleMirror() {
		// The refresh thread reads mirrored on every draw, so a change takes effect on the next
		// frame.
		mirrored = !mirrored;
	}

	@Override
	public void resetMirror() {
		mirrored = false;
	}

	/**
	 * Leaves refreshThread null, so play or the next first frame creates a new thread.
	 */
	public void stopRefreshThread() {
		if (refreshThread != null) {
			refreshThread.stopRefreshing();
			refreshThread = null;
		}
	}

	@Override
	public void onDecodeError(int errorCode) {
		// Error code 0 is ignored; any other code leads to stopPlayback and event MediaPlayerEncounteredError on a new thread.
		if (errorCode != 0) {
			state = PlayerState2.PLAYER_ERR;
			new NamedThread("stop") {
				@Override
				public void vrun() {
					stopPlayback();
					Bundle bundle = new Bundle();
					bundle.putInt("err_type", EventHandler.PREVIEW_MP_RTSP_ERROR);
					EventHandler.getInstance().callback(EventHandler.MediaPlayerEncounteredError, bundle);
				}
			}.start();
		}
	}

	/**
	 * stopPlayback runs before the surface is detached, so the refresh thread stops before its surface
	 * goes away.
	 */
	@Override
	public synchronized void detachSurface() {
		FileLogger.verbose(TAG, "destroy");
		stopPlayback();
		super.detachSurface();
		stopped = true;
	}
	/**
	 * setUseTcp takes useTcp and setLowDelay takes lowDelay, and the listener is set only after
	 * init.
	 */
	public void initDecoder() {
		FileLogger.verbose(TAG, "init");
		surfaceViewTarget.getHolder().addCallback(surfaceCallback);
		// The result is ignored; the call is made for its side effect of setting surfaceCreated
		// when the surface is already valid.
		isSurfaceReady();
		decoder = new RtspDecoder();
		decoder.setUseTcp(this.useTcp);
		decoder.setLowDelay(this.lowDelay);
		decoder.setDisplaySize(surfaceParentWidth, surfaceParentHeight);
		decoder.init();
		decoder.setDecoderListener(this);
	}

	public final boolean isSurfaceReady() {
		if (surfaceViewTarget != null && surfaceViewTarget.getHolder() != null) {
			// Returns false while the holder is still creating its surface, even if the surface is
			// already valid.
			if (surfaceViewTarget.getHolder().isCreating()) {
				return false;
			}

			if (surfaceViewTarget.getHolder().getSurface().isValid()) {
				FileLogger.verbose(TAG, "mSurfaceView.isValid=true");
				surfaceCreated = true;
				return true;
			}
		}
		return false;
	}

	/**
	 * Draws decoded frames until stopRefreshing clears running; lock serves both as the short idle
	 * wait and as the throttle's critical section.
	 */
	public class RefreshFrameThread extends Thread {
		public boolean running = false;
		public Object lock = new Object();

		public RefreshFrameThread(String name) {
			super(name);
		}

		/**
		 * The notify wakes a pending lock.wait(5) early; the loop exits at its next running check.
		 * If the thread is sleeping in the throttle while holding lock, this call blocks until
		 * that sleep ends.
		 */
		public void stopRefreshing() {
			running = false;
			synchronized (lock) {
				lock.notify();
			}
		}

		@Override
		public void run() {
			running = true;
			FileLogger.verbose(TAG, "RefreshFrameThread started...");
			Canvas canvas = null;
			long waitDrawFPSDts = 0;
			Paint paint = new Paint();
			paint.setAntiAlias(true);

			paint.setFilterBitmap(true);
			// The draw filter and paint are applied only on a hardware canvas; software draws pass
			// a null paint.
			PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			while (running) {
				boolean isHwRender = false;
				DecodedFrame tempBitmap;
				long time = System.currentTimeMillis();
				// getShowBitmap returns null when no frame is ready, which leads to the short wait
				// below.
				tempBitmap = decoder.getShowBitmap();
				if (PlayerConfig.IS_SHOW_DECODER_LOG) {
					Log.v(TAG, "getShowCacheBitmap cost = " +
							(System.currentTimeMillis() - time) + ", cmap == null : " + (tempBitmap == null));
				}
				if (tempBitmap == null) {
					// no frame ready yet, wait briefly and poll again
					try {
						synchronized (lock) {
							lock.wait(5);
						}
					} catch (InterruptedException e) {
					}
					continue;
				}
				try {
					if (RtspDirectMediaPlayer.this.surfaceCreated) {
						// While surfaceDestroyed is set, up to 6 frames are skipped by counting;
						// on the seventh pass the count is 6, so the flag is cleared and drawing
						// resumes.
						if (RtspDirectMediaPlayer.this.surfaceDestroyed && surfaceRetryCount < 6) {
							surfaceRetryCount++;
						} else {
							surfaceRetryCount = 0;
							surfaceDestroyed = false;
							// A canvas that was locked but not posted on an earlier pass, because
							// the surface was then marked destroyed, is posted before a new one is
							// locked.
							if (canvas != null) {
								surfaceViewTarget.getHolder().unlockCanvasAndPost(canvas);
							}
							if (RtspDirectMediaPlayer.this.surfaceViewTarget.getHolder().getSurface().isValid()) {
								// From API 26 a hardware canvas is tried first; if it is null,
								// nothing is drawn this pass.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
									canvas = RtspDirectMediaPlayer.this.surfaceViewTarget.getHolder().lockHardwareCanvas();
									if (canvas != null) {
										isHwRender = true;
										canvas.setDrawFilter(paintFlagsDrawFilter);
										if (PlayerConfig.IS_SHOW_DECODER_LOG) {
											Log.v(TAG, "isHw render true");
										}
									}
								} else {
									canvas = surfaceViewTarget.getHolder().lockCanvas();
								}
								if (canvas != null) {
									long drawBitmapTime = 0;
									if (tempBitmap != null && tempBitmap.bitmap != null && !tempBitmap.bitmap.isRecycled()) {
										drawBitmapTime = System.currentTimeMillis();
										// dstRect is recomputed when the view height differs from
										// it or after surfaceChanged has set canvasPending.
										if (surfaceViewTarget.getHeight() != dstRect.height() || canvasPending) {
											computeCanvasSize(dstRect, tempBitmap.bitmap.getWidth(), tempBitmap.bitmap.getHeight(), surfaceViewTarget.getWidth(), surfaceViewTarget.getHeight());
										}
										// While mirrored is set, the frame is flipped horizontally
										// around the view centre.
										if (mirrored) {
											canvas.scale(-1, 1, surfaceViewTarget.getWidth() / 2, surfaceViewTarget.getHeight() / 2);
										}
										canvas.drawBitmap(tempBitmap.bitmap, null, dstRect, isHwRender ? paint : null);
										if (PlayerConfig.IS_SHOW_DECODER_LOG) {
											Log.v(TAG, "cmap.dts "+" drawBitmap=" + (System.currentTimeMillis() - drawBitmapTime));
										}
                                        // Marks the frame as drawn and lowers the decoder's count
                                        // of cached frames, which the throttle reads.
                                        tempBitmap.isReady = true;
										if (decoder != null) {
											decoder.validCacheBitmapNum--;
										}
										if(PlayerConfig.IS_SHOW_DECODER_LOG) {
                                            refreshNum++;
                                            Log.v(TAG, "cmap.dts="  + tempBitmap.timestamp +
                                                    ", wTime = " + waitDrawFPSDts + ", drawBitmap cost = " +
                                                    (System.currentTimeMillis() - time));
                                        }
									}
									// The canvas is posted and released only while the surface
									// still exists; otherwise it is kept and posted at the start
									// of the next draw.
									if (RtspDirectMediaPlayer.this.surfaceCreated && !RtspDirectMediaPlayer.this.surfaceDestroyed) {
										RtspDirectMediaPlayer.this.surfaceViewTarget.getHolder().unlockCanvasAndPost(canvas);
										canvas = null;
									}
								}
							} else if (PlayerConfig.IS_SHOW_DECODER_LOG) {
								Log.v(TAG, "mSurfaceView.getHolder().getSurface().isValid()");
							}
						}
					}
					if (RtspDirectMediaPlayer.this.throttle) {
						synchronized (lock) {
							int deltTime = 0;
							// With the defaults (interval 33, max 10, min 2): 0 or 1 cached frames
							// adds 8 ms; 7 or more subtracts 16; exactly 6 subtracts 11; 2 to 5
							// keeps 33. A negative count fails the first test and reaches neither
							// of the others, so it gets 0.
							int validNum = RtspDirectMediaPlayer.this.decoder.validCacheBitmapNum;
							if (validNum < minCacheNum && validNum >= 0) {
								deltTime = frameIntervalMs / 4;
							} else if (validNum > (maxCacheNum * 2 / 3)) {
								deltTime = -frameIntervalMs / 2;
							} else if (validNum > maxCacheNum / 2) {
                                deltTime = -frameIntervalMs / 3;
                            }

							// The time already spent on this pass is subtracted, e.g. 33 + 8 − 10
							// ms elapsed = 31 ms left to wait.
							waitDrawFPSDts = frameIntervalMs + deltTime - (System.currentTimeMillis() - time);

                            // The wait is capped at two intervals, 66 ms with the defaults.
                            waitDrawFPSDts = Math.min(waitDrawFPSDts, frameIntervalMs*2);
							if (waitDrawFPSDts > 0) {
                                long sleepStart = System.currentTimeMillis();
                                // Sleeps in chunks of half the target until the measured time
                                // reaches it, e.g. 31 ms becomes 15 ms sleeps, usually three of
                                // them.
                                while (true) {
                                    ThreadUtils.sleep(waitDrawFPSDts/ 2);

                                    if ((System.currentTimeMillis() - sleepStart) >= waitDrawFPSDts) {
                                        break;
                                    }
                                }
							}
						}
					}
				} catch (Exception e) {
					FileLogger.errorException(TAG, e);
				} finally {
					// The once-a-second logging timer is created once, stored on the outer player,
					// and cancelled when this thread exits.
					if(PlayerConfig.isShowDropFrameNum && countTimer == null) {
						countTimer = new CancellableTimer("log_refresh_num");
						countTimer.schedule(new TimerTask() {
							@Override
							public void run() {
								if(PlayerConfig.IS_SHOW_DECODER_LOG) {
									Log.e(TAG, "refreshNum num = " + refreshNum + ", validCacheBitmapNum = "+decoder.validCacheBitmapNum);
								}
								// refreshNum is only increased while IS_SHOW_DECODER_LOG is set,
								// so each logged value counts the frames drawn in the last second.
								refreshNum = 0;
							}
						}, 1000, 1000);
					}
				}
				if (PlayerConfig.IS_SHOW_DECODER_LOG) {
					Log.v(TAG, "runOneRoune cost = "
							+ (System.currentTimeMillis() - time));
				}
			}
			FileLogger.verbose(TAG, "RefreshFrameThread exit...");
			if(PlayerConfig.isShowDropFrameNum && countTimer != null) {
				FileLogger.verbose(TAG, "destory countRefreshFrameTimer.cancel() ");
				countTimer.cancel();
				countTimer = null;
			}
		}
	}
}
