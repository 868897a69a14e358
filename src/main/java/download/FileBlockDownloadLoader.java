/*
 * Downloads one URL into a local file as a set of byte-range tasks, so a local player proxy can
 * serve parts of the file before the whole file has arrived. The main task starts at offset 0. It
 * sizes the file, records the response headers and sets fileSize. More tasks come from seekRange
 * when a request falls outside the bytes already held. Each task writes at its own start offset
 * through its own RandomAccessFile. It stops when it runs into a later task's span, when total
 * traffic passes three times the file size, or when stopInternal clears its running flag. When the
 * loader stops, the cached file is kept or removed depending on whether the spans cover the file.
 */
package download;

import android.text.TextUtils;
import android.util.Log;

import app.util.FileLogger;
import app.io.IoUtils;
import app.util.NamedTask;

import com.dalterex.libs.player.PlayerConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class FileBlockDownloadLoader {
	/**
	 * Holds the loader made by the latest create call; create stops the previous one before
	 * replacing it.
	 */
	public static FileBlockDownloadLoader instance;

	/**
	 * Gets onReady when a task cannot start or fails with an IOException; stopInternal sets it to
	 * null.
	 */
	public LocalHttpServer.ReadyCallback listener;
	public String url = null;
	/**
	 * Stays -1 until the main task gets a positive Content-Length, so every size check first tests
	 * getFileSize() > 0.
	 */
	public long fileSize = -1;
	public boolean running = false;
	public File saveDir;

	/**
	 * Kept sorted by start offset and guarded by this loader's monitor in the synchronized
	 * methods; getEnd of each task is start + written, an exclusive end.
	 */
	public ArrayList<BlockDownloadTask> tasks = new ArrayList<BlockDownloadTask>();
	public final ExecutorService executor = Executors.newCachedThreadPool();
	public StringBuffer responseHeaders = new StringBuffer();
	
	public String getFilePath() {
		return mFilePath;
	}

	/**
	 * Counts bytes of fragments dropped by seekRange, so they still count toward the
	 * three-times-file-size traffic limit.
	 */
	public long discardedBytes;
	/**
	 * Sum of per-read counts from every task, with bytes past an overlap point subtracted.
	 */
	public long downloadedBytes;
	/**
	 * When true, a complete download's temp file is deleted in stopInternal instead of being
	 * renamed into the save directory.
	 */
	public boolean fileSaved;
	public String mFilePath;

	public boolean finished = false;

	public FileBlockDownloadLoader(String url, String filePath, LocalHttpServer.ReadyCallback listener) {
		running = true;
		setUrl(url);
		setFilePath(filePath);
		setListener(listener);
		// getSocketFactory returns the Apache library's shared default factory, so this verifier
		// applies process-wide, not only to this loader.
		SSLSocketFactory.getSocketFactory().setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		long startPos = 0;
		long limit = -1;
		// The main task covers offset 0 with no end, and it is the only task that sizes the file
		// from the response length.
		BlockDownloadTask task = new BlockDownloadTask(startPos, true, false, limit);
		tasks.add(task);
		executor.execute(task);
		task.setRunning(true);
	}

	public synchronized static FileBlockDownloadLoader create(String url, String filePath,
			LocalHttpServer.ReadyCallback listener) {
		if (instance != null) {
			// The old loader is stopped on the caller's thread with isPlayStop false, so its temp
			// file is kept as a finished cache if its spans are complete.
			instance.stop(false, 0, false);
			instance = null;
		}
		instance = new FileBlockDownloadLoader(url, filePath, listener);
		return instance;
	}
	
	/**
	 * Returns null for a null or empty key or when MD5 is unavailable; otherwise 32 lowercase hex
	 * characters, used as the cache file name for a URL.
	 */
	public static String md5Hash(final String key){
		if(TextUtils.isEmpty(key)){
			FileLogger.debug("FileBlockDownloadLoader", "md5Hash input key is null");
			return null;
		}
		
		MessageDigest md5Mark;
		try {
			md5Mark = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
        md5Mark.update(key.getBytes());
        byte[] bytes = md5Mark.digest();

        StringBuilder stringBuilder = new StringBuilder();
        for (byte aByte : bytes) {
        	// The high nibble is masked after the signed shift, so negative bytes still give one
        	// digit: byte 0xF0 (-16) >> 4 is -1, and -1 & 0xf is 15, giving "f" then "0".
        	stringBuilder.append(Integer.toHexString((aByte >> 4) & 0xf));
        	stringBuilder.append(Integer.toHexString(((aByte & 0xFF) >> 0) & 0xf));
        }
        return stringBuilder.toString();
	}

	public void stop(final boolean isSaveTempFile, final long stopDurtion, final boolean isPlayStop) {
		FileLogger.verbose("FileBlockDownloadLoader", "isSaveTempFile:" + isSaveTempFile + ",stopDurtion=" + stopDurtion + " isPlayStop:" + isPlayStop);
		// With isSaveTempFile the work runs on a new thread and deletes inline there; otherwise it
		// runs on the caller's thread and hands deletions to separate threads.
		if (isSaveTempFile) {
			new NamedTask("stop proxy") {
				@Override
				public void vrun() {
					stopInternal(isSaveTempFile, stopDurtion, true, isPlayStop);
				}
			}.start();
		} else {
			stopInternal(isSaveTempFile, stopDurtion, false, isPlayStop);
		}
	}

	public final void stopInternal(final boolean isSaveTempFile, final long stopDurtion, boolean deleNow, boolean isPlayStop) {
		FileLogger.verbose("FileBlockDownloadLoader", "stopAction:" + isSaveTempFile);
		// Clearing the flags makes every download loop leave at its next read, because the loop
		// checks isRunning() before each read.
		running = false;
		long writenNum = 0L;
		synchronized (this) {
			for (BlockDownloadTask task : tasks) {
				task.setRunning(false);
				// The summed byte count is only logged.
				writenNum += task.getWritten();
			}
		}
		FileLogger.info("FileBlockDownloadLoader", "stop writenNum : " + writenNum);

		// saveDir is normally set by the main task; this covers a stop that happens before that
		// task got a valid response.
		if (saveDir == null) {
			saveDir = new File(PlayerConfig.getCacheDir());
			if (!saveDir.exists()) {
				boolean reMkDirs = saveDir.mkdirs();
				if (!reMkDirs) {
					FileLogger.verbose("FileBlockDownloadLoader", "save Foler not exits, reMkDirs = " + reMkDirs);
				}
			}
		}

		long startTime = System.currentTimeMillis();
		// isFileCacheFinish also sorts tasks and drops those with no bytes, so it changes the task
		// list as it checks it.
		if (!isPlayStop && isFileCacheFinish()) {
			FileLogger.info("FileBlockDownloadLoader", "Download file complete success url : " + url + "  fileSize : " + getFileSize());

			boolean isSetFinish = false;
			// The finished cache is named by the MD5 of the URL in the save directory, so a later
			// lookup only needs the URL.
			File saveFile = new File(saveDir, md5Hash(url));
			final File tmpFile = getTempFile();

			boolean isCacheExist = tmpFile.exists();
			if (isCacheExist) {
				if (fileSaved) {
					FileLogger.info("FileBlockDownloadLoader", "file bas been saved when download finish !");
					if (deleNow) {
						tmpFile.delete();
					} else {
						new NamedTask("dele temp file") {
							@Override
							public void vrun() {
								tmpFile.delete();
							}
						}.start();
					}
					isSetFinish = true;
				} else {
					// The temp file is kept only if the rename succeeds; on failure it stays where
					// it is and only a log line records it.
					isSetFinish = tmpFile.renameTo(saveFile);
				}
			}
			
			if (isSetFinish) {
				FileLogger.info("FileBlockDownloadLoader", "Set file write complete success !");
			} else {
				FileLogger.info("FileBlockDownloadLoader", "remove video file to save Foler failed! isCacheExist=" + isCacheExist);
			}
			
		} else {
			// Incomplete downloads and stops with isPlayStop true both drop the temp file rather
			// than keep partial data.
			FileLogger.info("FileBlockDownloadLoader", "Download file not complete url : " + url + "  fileSize : " + getFileSize());
			String path = getTempFile().getAbsolutePath();
			final File f = new File(path);
			if (f.exists()) {
				if (deleNow) {
					f.delete();
				} else {
					new NamedTask("dele temp file") {
						@Override
						public void vrun() {
							f.delete();
						}
					}.start();
				}
			}
		}
		// Clearing the listener stops failing tasks from calling back after the loader is stopped.
		setListener(null);
		FileLogger.verbose("FileBlockDownloadLoader", "stop use time : " + String.valueOf(System.currentTimeMillis() - startTime));
	}

	/**
	 * Returns false without starting anything when a task already starts at threadPosition, or
	 * when discarded plus written bytes exceed three times a known file size. For example, with
	 * fileSize 1000 and 3001 bytes counted, the task is refused.
	 */
	public final synchronized boolean addDownloadTask(long threadPosition, boolean needsFileSetup, long limit) {
		long writenNum = 0L;
		for (BlockDownloadTask task : tasks) {
			if (threadPosition == task.getStart()) {
				return false;
			} else {
				writenNum += task.getWritten();
				if (getFileSize() > 0 && discardedBytes + writenNum > getFileSize() * 3) {
					FileLogger.info("FileBlockDownloadLoader", "addThreadDownloadTask check writenNum larger than the file size : " + threadPosition + ",writenNum=" + writenNum);
					return false;
				}
			}
		}
		FileLogger.verbose("FileBlockDownloadLoader", "addThreadDownloadTask  : " + threadPosition + ",size :" + tasks.size());

		BlockDownloadTask task = new BlockDownloadTask(threadPosition, false, needsFileSetup, limit);
		tasks.add(task);
		// Sorting after each add keeps the start-order rule that isFileCacheFinish and seekRange's
		// scans rely on.
		Collections.sort(tasks);
		executor.execute(task);
		task.setRunning(true);
		return true;
	}
	
	/**
	 * Called by each task after each read. It drops stopped tasks that wrote nothing and returns
	 * true once discarded plus written bytes pass three times the file size, which makes the
	 * calling task stop.
	 */
	public final synchronized boolean pruneTasks() {
		long writenNum = 0L;
		Iterator<BlockDownloadTask> its = tasks.iterator();
		while (its.hasNext()) {
			BlockDownloadTask task = its.next();
			writenNum += task.getWritten();

			if (!task.isRunning() && task.getWritten() <= 0) {
				FileLogger.info("FileBlockDownloadLoader", "checkDownNum Write=0 remove : " + task.getStart());
				its.remove();
			}

			if (getFileSize() > 0 && discardedBytes + writenNum > getFileSize() * 3) {
				FileLogger.info("FileBlockDownloadLoader", "checkDownNum larger than the file size : " + writenNum);
				return true;
			}
		}
		return false;
	}

	/**
	 * Answers whether bytes [startPosition+offset, that + length) are already on disk, clamping
	 * the end to a known file size. true means serve now; false means wait, and a task may have
	 * been started to fetch the missing part.
	 */
	synchronized public boolean seekRange(final long startPosition, final long offset, final long length) {
		long positionFileStart = startPosition + offset;
		long positionFileEnd = positionFileStart + length;
		if (getFileSize() > 0 && positionFileEnd > getFileSize()) {
			positionFileEnd = getFileSize();
		}

		if (PlayerConfig.IS_DEV_MOD) {
			Log.v("FileBlockDownloadLoader", "positionFileStart=" + positionFileStart + ",positionFileEnd=" + positionFileEnd);
		}
		Iterator<BlockDownloadTask> its = tasks.iterator();
		while (its.hasNext()) { 
			BlockDownloadTask task = its.next();
			if (PlayerConfig.IS_DEV_MOD) {
				Log.v("FileBlockDownloadLoader", "isExistLocalFileDate:t{Start=" + task.getStart() + ",Write=" + task.getWritten() + ",isRunning" + task.running + "}");
			}
			// Case one: the whole range lies in one task's span. If that task has stopped short of
			// the file end and no task starts at its end, a task is started there so later reads
			// keep flowing.
			if (task.getStart() <= positionFileStart && positionFileEnd <= task.getEnd()) {
				if (!task.isRunning() && task.getEnd() < getFileSize()) {
					boolean skip = false;
					Iterator<BlockDownloadTask> itss = tasks.iterator();
					while (itss.hasNext()) {
						if (itss.next().getStart() == task.getEnd()) {
							skip = true;
							break;
						}
					}
					if (!skip) {
						FileLogger.verbose("FileBlockDownloadLoader", "完全落在已下区间，且没有后续的下载任务，顺序补齐后续 ：" + task.getEnd());
						addDownloadTask(task.getEnd(), true, startPosition);
					}
				}
				return true;
			}
			// Case two: the range starts inside this span but ends past it.
			if (task.getStart() <= positionFileStart && positionFileStart < task.getEnd()
					&& task.getEnd() < positionFileEnd) {
				if (positionFileEnd > getFileSize() && task.getEnd() == getFileSize()) {
					FileLogger.verbose("FileBlockDownloadLoader", "文件已经下载完");
					return true;
				}
				
				// A running task will grow into the rest of the range, so the caller waits instead
				// of starting a parallel download.
				if (task.isRunning()) {
					return false;
				}
				
				long diffBegin = task.getEnd();
				long diff = positionFileEnd - diffBegin;
				long over = -1L;
				FileLogger.verbose("FileBlockDownloadLoader", "部分数据存在区间，超出部分大小 " + diff + "  文件请求start: " + positionFileStart + "   超出部分start: " + diffBegin + "   超出部分end : " + positionFileEnd);
				
				// If another span covers from the gap start to the request end, the data is
				// already held. For example, span [0,100) plus span [50,300) covers a request
				// [40,250).
				for (BlockDownloadTask t : tasks) {
					if (t.getStart() <= diffBegin && positionFileEnd <= t.getEnd()) {
						over = positionFileEnd;
						FileLogger.verbose("FileBlockDownloadLoader", "有区间连续覆盖，继续！");
						break;
					}
				}
				
				if (over > 0) {
					return true;
				} else {
					synchronized (tasks) {
						FileLogger.verbose("FileBlockDownloadLoader", "没有连续区间覆盖，清除超出部分内的碎片");
						Iterator<BlockDownloadTask> ts = tasks.iterator();
						while (ts.hasNext()) {
							BlockDownloadTask t = ts.next();
							// Stopped fragments wholly inside the gap are dropped and their bytes
							// are added to discardedBytes, since the new task at diffBegin will
							// write over that region.
							if (diffBegin <= t.getStart() && t.getEnd() < positionFileEnd) {
								if (!t.isRunning()) {
									FileLogger.verbose("FileBlockDownloadLoader", "发现并删除连接区间内碎片：" + t.getStart() + "--" + t.getEnd());
									discardedBytes += t.getWritten();
									ts.remove();
								}
							}
							
							// A task that starts inside the gap but runs beyond the request end
							// has its start moved to the request end. Written shrinks by the same
							// amount, so the reported end stays where the bytes on disk end.
							if (diffBegin <= t.getStart() && t.getStart() < positionFileEnd) {
								if (t.getEnd() > positionFileEnd) {
									FileLogger.verbose("FileBlockDownloadLoader", "强行修改不完全碎片：" + t.getStart() + "  为  : " + positionFileEnd);
									// Example: start 1000, written 500 (end 1500), request end
									// 1200: written becomes 300, start 1200, and the end stays
									// 1500.
									t.written -= positionFileEnd - t.getStart();
									t.setStart(positionFileEnd);
								}
							}
						}
					}
					
					FileLogger.verbose("FileBlockDownloadLoader", "部分数据存在区间，启动一条任务补充超出部分:" + diffBegin);
					// The range is still incomplete, so false is returned even though the gap is
					// now being fetched.
					addDownloadTask(diffBegin, true, startPosition);
					return false;
				}
			}
		}

		// 无相连区间，直接发享新连接进行下载。
		for (BlockDownloadTask task : tasks) {
			if (task.isRunning() && task.getStart() <= positionFileStart 
					&& (task.getEnd() + 512 * 1024) >= positionFileStart) {
				FileLogger.verbose("FileBlockDownloadLoader", "无交集，距离近等待 : " + positionFileStart);
				return false;
			} else {
				FileLogger.verbose("FileBlockDownloadLoader", "无交集，发起一条新的连接进行下载 : " + positionFileStart);
				addDownloadTask(positionFileStart, false, -1);
				return false;
			}
		}

		FileLogger.verbose("FileBlockDownloadLoader", "no match thread task . error .");
		return false;
	}

	synchronized public boolean isFileCacheFinish() {
		FileLogger.verbose("FileBlockDownloadLoader", "--isFileCacheFinish--");
		// Tasks are sorted by start and empty tasks are removed. The file counts as complete only
		// when the first span starts at 0, each span reaches or passes the next start and the last
		// span ends exactly at the file size.
		Collections.sort(tasks);
		Iterator<BlockDownloadTask> its = tasks.iterator();
		while (its.hasNext()) {
			BlockDownloadTask t = its.next();
			FileLogger.verbose("FileBlockDownloadLoader", "checkFileCache :  [" + t.getStart() + "--" + t.getEnd() + "]");
			if (t.getWritten() <= 0) {
				its.remove();
			}
		}

		// An empty list counts as not finished. Spans [0,500) and [400,1000) with fileSize 1000
		// count as finished, because overlap is allowed but a gap is not.
		if (tasks.size() > 0) {
			for (int i = 0; i < tasks.size(); i++) {
				if (i == 0 && tasks.get(i).getStart() != 0) {
					return false;
				}
				if (i == tasks.size() - 1) {
					if (tasks.get(i).getEnd() != getFileSize()) {
						return false;
					}
				} else {
					if (tasks.get(i).getEnd() < tasks.get(i + 1).getStart()) {
						return false;
					}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns how far this task's span [start, start+writen) has run past the start of another
	 * task that begins after it, or -1 if none. A stopped task with no bytes there gives -1. For
	 * example, start 0, writen 1000 against a task at 800 gives 200.
	 */
	public final synchronized long getCompletedOverlap(BlockDownloadTask task, long start, long writen) {
		for (BlockDownloadTask t : tasks) {
			if (task != t && start < t.getStart() && (start + writen) >= t.getStart()) {
				if (!t.isRunning() && t.getWritten() <= 0) {
					return -1;
				} else {
					FileLogger.verbose("FileBlockDownloadLoader", "isSingleThreadDownloadComplete find : " + t.getStart());
					return (start + writen) - t.getStart();
				}
			}
		}
		return -1;
	}

	public void setFileSize(long size) {
		FileLogger.verbose("FileBlockDownloadLoader", "===setFileSize : " + size);
		this.fileSize = size;
	}

	public void setFinished(final boolean finished) {
		this.finished = finished;
	}

	public void setCallback(LocalHttpServer.ResponseCallback callback) {
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getFileSize() {
		return fileSize;
	}

	public LocalHttpServer.ReadyCallback getListener() {
		return listener;
	}

	public final File getTempFile() {
		// Built from the cache directory plus "tmp/" and the URL's MD5, so it is the same file
		// each time for one URL.
		return new File(PlayerConfig.getCacheDir() + "tmp/", md5Hash(url));
	}

	public String getUrl() {
		return url;
	}

	/**
	 * @param filePath the mFilePath to set
	 */
	public void setFilePath(String filePath) {
		this.mFilePath = filePath;
	}

	public void setListener(LocalHttpServer.ReadyCallback listener) {
		this.listener = listener;
	}

	/**
	 * One HTTP range download writing into the shared file at offset start; start and written can
	 * be changed by seekRange while the task is stopped.
	 */
	public class BlockDownloadTask implements Runnable, Comparable<BlockDownloadTask> {
		public long start;
		/**
		 * Bytes from start that this task owns; the overlap check trims it so spans of different
		 * tasks meet instead of overlapping.
		 */
		public long written = 0L;
		public boolean mainTask;
		public RandomAccessFile file;
		/**
		 * stopInternal, pruneTasks and the overlap check clear this flag, and the read loops test
		 * it before each read.
		 */
		public boolean running = false;
		public boolean needsFileSetup;
		public long limit;

		public boolean isRunning() {
			return running;
		}

		public void setRunning(boolean isRunning) {
			this.running = isRunning;
		}

		public BlockDownloadTask(long start, boolean mainTask, boolean needsFileSetup, long limit) { 
			this.start = start;
			this.mainTask = mainTask;
			this.needsFileSetup = needsFileSetup;
			this.limit = limit;
		}

		@Override
		public int compareTo(BlockDownloadTask another) {
			if (start > another.getStart()) {
				return 1;
			} else if (start == another.getStart()) {
				return 0;
			} else if (start < another.getStart()) {
				return -1;
			}
			return 0;
		}

		@Override
		public void run(){
			HttpURLConnection httpUrlConn = null;
			InputStream inputStream = null;
			try {
		        final int timeout = 20 * 1000;
	            BasicHttpParams httpParams = new BasicHttpParams();
	            HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
	            HttpConnectionParams.setSoTimeout(httpParams, timeout);
	            HttpConnectionParams.setSocketBufferSize(httpParams, 1024 * 16);
	            FileLogger.info("FileBlockDownloadLoader", "[Thread " + Thread.currentThread().getName()
						+ "] start download file range : " + start);
	            URL httpUrl = new URL(getUrl());
	            httpUrlConn = (HttpURLConnection)httpUrl.openConnection();
	            httpUrlConn.setConnectTimeout(60000);
	            httpUrlConn.setReadTimeout(60000);
	            httpUrlConn.setRequestMethod("GET");
	            httpUrlConn.setRequestProperty("Accept", "*/*");
	            httpUrlConn.setRequestProperty("Referer", url);
	            httpUrlConn.setRequestProperty("Charset", "UTF-8");
	            httpUrlConn.setRequestProperty("Connection", "Keep-Alive");
	            httpUrlConn.setRequestProperty("User-Agent", "ddp/6.0.0");
	            // Open-ended range from this task's start. The server may send 200 with the whole
	            // body, which is read from start on. The file is written at start, and only the main
	            // task, which starts at 0, uses the length to size the file.
	            httpUrlConn.setRequestProperty("Range", "bytes=" + String.valueOf(start) + "-");
	            httpUrlConn.connect();
	            int responseCode = httpUrlConn.getResponseCode();
	            final long contentLen = httpUrlConn.getContentLength();
				// A missing length or a status other than 200 or 206 ends the task and still wakes
				// the listener, so a waiting request is not left hanging; the finally block still
				// runs after the return.
				if (contentLen <= 0 || (responseCode != 200 && responseCode != 206)) {
					setRunning(false);
					if (getListener() != null) {
						getListener().onReady();
					}
					return;
				}
	            inputStream = httpUrlConn.getInputStream();

	            /* Record the response header and the file size for the main task. */
				if (isMainTask()) {
					saveDir = new File(PlayerConfig.getCacheDir()); 
					if (saveDir != null && !saveDir.exists()) {
						boolean res = saveDir.mkdirs();
						if (!res) {
							FileLogger.verbose("FileBlockDownloadLoader", "save Foler not exits, reMkDirs = " + res);
						}
					}
					
					File dFile = new File(getFilePath());
					file = new RandomAccessFile(dFile,"rw");
					// Sizing the file up front lets later tasks seek past bytes that have not been
					// written yet.
					file.setLength(contentLen);
					responseHeaders.append("HTTP/1.1 ");
					responseHeaders.append(responseCode == 206 ? "206 Partial Content" : "200 OK").append("\n");
					Map<String, List<String>> map = httpUrlConn.getHeaderFields();
					// Only the first value of each header is kept; the blank line after the loop
					// ends the header block that is stored for replaying.
					for (String key : map.keySet()) {
						List<String> l = map.get(key);
						if (l == null) {
							continue;
						}
						if (l.isEmpty()) {
							continue;
						}
						String val = l.get(0);
						responseHeaders.append(key).append(": ").append(val).append("\n");
					}
					responseHeaders.append("\n");
					setFileSize(contentLen);
					FileLogger.info("FileBlockDownloadLoader", "mainTask setFileSize : " + contentLen);
				} 

				// Non-main tasks open their own handle and size the file only if it is still empty
				// and the size is known.
				if (file == null) {
					File dFile = new File(getFilePath());
					file = new RandomAccessFile(dFile,"rw");
					if (0 == file.length() && getFileSize() > 0){
						FileLogger.info("FileBlockDownloadLoader", "set randomaccessfile length : " + getFileSize());
						file.setLength(getFileSize());
					}
				}

				if (inputStream == null) {
					FileLogger.verbose("FileBlockDownloadLoader", "inputStream is null");
					setRunning(false);
					if (getListener() != null) {
						getListener().onReady();
					}
					return;
				}

	            //Prepare to read the content
	            file.seek(start);
			    // A buffer of 80 * 16 * 1024 = 1,310,720 bytes.
			    byte[] buffer = new byte[80 * 16 * 1024];
			    int read = -1;
			    // A 200 reply sends the body from byte 0, so the first start bytes are read and
			    // dropped. For example, start 4096 drops 4096 bytes, in reads of at most the
			    // buffer size, before anything is written.
			    long skip = responseCode == 200 ? start : 0;
			    while (skip > 0 && isRunning() && (read = inputStream.read(buffer, 0, (int) Math.min(buffer.length, skip))) != -1) {
			    	skip -= read;
			    }
			    while (isRunning() && (read = inputStream.read(buffer)) != -1) {
			    	if (PlayerConfig.IS_DEV_MOD) {
				    	Log.v("FileBlockDownloadLoader", "start" + start + ",--------------------------------read=" + read);
				    }
			    	file.write(buffer, 0, read);
			    	written += read;
			    	long count = read;
			    	boolean isExit = false;
			    	// Checked after each write, so bytes up to one buffer past another task's
			    	// start may already be on disk when written is trimmed back.
			    	long over = getCompletedOverlap(this, start, written);
			    	if (over > 0) {
			    		written -= over;
			    		// count is trimmed with written so downloadedBytes does not count the
			    		// overlapping bytes twice.
			    		count -= over;
			    		FileLogger.verbose("FileBlockDownloadLoader", "最终完成区间：[" + start + "--" + (start + written) + "--over=" + over + "]");
			    		setRunning(false);
			    		isExit = true;
			    	}
			    	
			    	if (!isExit) {
			    		// The traffic limit is checked only when no overlap has ended the task.
			    		if (pruneTasks()) {
					    	setRunning(false);
					    	isExit = true;
					    }
			    	}

			    	downloadedBytes += count;
					if (isExit) {
				    	break;
				    }
			    }

				FileLogger.verbose("FileBlockDownloadLoader", "====download file finish range====: " + start + ",write=" + written + ",isRunning()=" + isRunning() + ",read=" + read+ " ,downSize=" + downloadedBytes + " ,fileSize=" + fileSize);

				setRunning(false);
			} catch (ClientProtocolException e1) {
				FileLogger.errorException("FileBlockDownloadLoader", e1);
				if (getListener() != null) {
					getListener().onReady();
				}
			} catch (IOException e) {
				FileLogger.errorException("FileBlockDownloadLoader", e);
				if (getListener() != null) {
					getListener().onReady();
				}
			} finally {
				// The flag is cleared on every exit, so seekRange and isFileCacheFinish see a
				// finished or failed task as stopped.
				setRunning(false);
				if (httpUrlConn != null) {
					try {
						httpUrlConn.disconnect();
					} catch (Exception e) {
					}
				}

				IoUtils.closeQuietly(inputStream);
				IoUtils.closeFile(file);
			}
		}

		public boolean isMainTask() {
			return mainTask;
		}

		public long getStart() {
			return start;
		}
		
		public void setStart(long start) {
			this.start = start;
		}

		public long getWritten() {
			return written;
		}

		/**
		 * Exclusive end offset; a task with nothing written has end equal to start.
		 */
		public long getEnd() {
			return (start + written);
		}
	}
}
