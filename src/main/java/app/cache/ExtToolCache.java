/*
 * Builds thumbnail images in the background and keeps a record of finished ones. Each enqueue call
 * creates a ThumbnailTask, adds it to runnables and submits it to a scheduled thread pool. The
 * shared listener then adds a finished task to cachedEntries, appends it as a line to the xf.cache
 * index in the cache folder under storage.rootPath, and broadcasts its JSON through the
 * DeviceController. runnables holds the pending tasks, used to skip duplicates of the same name
 * and size and to refuse clearCache. The index file is read back into cachedEntries at
 * construction.
 */
package app.cache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ui3.DeviceController;

public class ExtToolCache {
	private final String TAG = "XFExtTool";
	private final String CACHE_DIR_NAME = "cache";
	private final String INDEX_FILE_NAME = "xf.cache";

	/**
	 * Core size for newScheduledThreadPool, used here and whenever an enqueue call recreates the
	 * pool after shutdown.
	 */
	private final int MAX_THREADS = 10;

	/**
	 * like a queue;
	 */
	private List runnables;

	private ExecutorService executor;

	private String cacheDir;

	private File indexFile = null;

	private  DeviceController storage;

	/**
	 * In-memory copy of the index file. It is created empty even if creating the index file fails.
	 */
	private List cachedEntries;

	/**
	 * Creates the cache folder if needed, then either creates an empty index file with an empty
	 * in-memory list or loads the existing index.
	 */
	public ExtToolCache(DeviceController storage) {
		DebugLog.log(TAG);
		this.storage = storage;

		runnables = Collections.synchronizedList(new LinkedList());
		executor = Executors.newScheduledThreadPool(MAX_THREADS);

		cacheDir = storage.rootPath + File.separator + CACHE_DIR_NAME;
		File cacheDirObj = new File(cacheDir);
		if(!cacheDirObj.exists()){
			cacheDirObj.mkdirs();
		}

		indexFile = new File(cacheDir + File.separator + INDEX_FILE_NAME);
		if(!indexFile.exists()){
			this.cachedEntries = Collections.synchronizedList(new LinkedList());
			try {
				indexFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			loadIndex();
		}
	}
	
	/**
	 * Returns -1 while tasks are running. Deleting the files removes the index too, so it is
	 * recreated empty. A missing directory has no files to delete.
	 */
	public int clearCache(){
		if(runnables.size() > 0) {
			DebugLog.log(TAG,"extool is running can not clean cache now!");
			return -1;
		}
		File cacheDirObj = new File(cacheDir);
		File files[] = cacheDirObj.listFiles();
		for(int i = 0; files != null && i < files.length;i++){
			files[i].delete();
		}
		// The listing above includes xf.cache, so after a successful delete this branch recreates
		// it empty and replaces cachedEntries with a new empty list.
		indexFile = new File(cacheDir + File.separator + INDEX_FILE_NAME);
		if(!indexFile.exists()){
			this.cachedEntries = Collections.synchronizedList(new LinkedList());
			try {
				indexFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			loadIndex();
		}
		return 0;
	}
	
	/**
	 * Shared by every task this class submits. Removing from runnables is the last step of each
	 * callback, so isRunning keeps reporting a task until its result has been recorded and
	 * broadcast.
	 */
	private TaskListener listener = new TaskListener() {

		@Override
		public void onFinished(ThumbnailTask task) {
			cachedEntries.add(task);
			appendIndexLine(task);
			notifyHost(task);
			synchronized(runnables){
				runnables.remove(task);
			}
		}

		// A replacement is broadcast, but it is neither added to cachedEntries nor written to the
		// index.
		@Override
		public void onReplaced(ThumbnailTask oldTask, ThumbnailTask newTask) {
			notifyHost(newTask);
			synchronized(runnables){
				runnables.remove(oldTask);
			}
		}

		// A failed task is only dropped from runnables, so the same name and size can be enqueued
		// again.
		@Override
		public void onFailed(ThumbnailTask task) {
			synchronized(runnables){
				runnables.remove(task);
			}
		}		
	};

	private void notifyHost(ThumbnailTask task) {
		storage.broadcastJsonString(task.toJson());
	}

	public boolean isRunning(String srcPath, int width, int height) {
		boolean running = false;
		synchronized(runnables){
			for(int index = 0,  size = runnables.size(); index < size; index++ ){
				ThumbnailTask task = (ThumbnailTask)runnables.get(index);
				if(task.getName().equals(srcPath) && task.getHeight() == height
						&& task.getWidth() == width){
					running = true;
					break;
				}
			}
		}
		return running;
	}

	public void enqueue(int width, int height,
			String name, String filePath,
			String fuzzyKey, String key) {

		DebugLog.log(TAG);
		// Holding the runnables lock across the check and the add keeps two callers from queuing
		// the same task; isRunning takes the same lock again, which Java allows for the thread
		// that already holds it.
		synchronized(runnables){
			if(!isRunning(name, width , height)){
				ThumbnailTask thumb = new ThumbnailTask(this, name, filePath, cacheDir, fuzzyKey, key);

				thumb.setSize(width, height);
				thumb.setListener(listener);

				runnables.add(0, thumb);

				if(executor == null){
					executor = Executors.newScheduledThreadPool(MAX_THREADS);
				}
				executor.submit(thumb);		
			}	else{
				DebugLog.log(TAG,name + " exist in runnables");
			}
		}
	}

	public void enqueueThumbnail( String name, String filePath,
										 String fuzzyKey, String key) {

		DebugLog.log(TAG);
		synchronized(runnables){
			if(!isRunning(name, 200 , 200)){
				ThumbnailTask thumb = new ThumbnailTask(this, name, filePath, cacheDir, fuzzyKey, key);

				thumb.setListener(listener);

				runnables.add(0, thumb);

				if(executor == null){
					executor = Executors.newScheduledThreadPool(MAX_THREADS);
				}
				executor.submit(thumb);
			}	else{
				DebugLog.log(TAG,name + " exist in runnables");
			}
		}
	}

	public void enqueueForced(String name, String filePath) {

		DebugLog.log(TAG);
		synchronized(runnables){
			// Tasks from this method have empty key strings and are marked size-only; their
			// duplicate check uses -1 by -1.
			if(!isRunning(name, -1 , -1)){
				ThumbnailTask thumb = new ThumbnailTask(this, name, filePath,
						cacheDir, "", "");

				thumb.setSizeOnly(true);
				thumb.setListener(listener);

				runnables.add(0, thumb);

				if(executor == null){
					executor = Executors.newScheduledThreadPool(MAX_THREADS);
				}
				executor.submit(thumb);		
			}	else{
				DebugLog.log(TAG,name + " exist in runnables");
			}
		}
	}

	/**
	 * Returns the first entry with the same name and size, or null.
	 */
	public ThumbnailTask findCached(ThumbnailTask task){
		ThumbnailTask match = null;
		int count = cachedEntries.size();
		String fileName = task.getName();
		for(int index = 0; index < count; index++){
			ThumbnailTask thumb =  (ThumbnailTask)cachedEntries.get(index);
			if(thumb.getName().equals(fileName) && (task.getWidth() == thumb.getWidth()) &&
					(task.getHeight() == thumb.getHeight() )){
				match = thumb;
				break;
			}
		}
		return match;
	}

	/**
	 * Lines that are blank or shorter than 10 characters are skipped, and so are lines with fewer
	 * than 5 ";;"-separated fields or with numbers that do not parse: a record cut short by a
	 * crash, or one that the next record was appended to.
	 */
	private void loadIndex() {

		if(cachedEntries == null){
			this.cachedEntries = Collections.synchronizedList(new LinkedList());
		}	

		FileReader reader = null;
		BufferedReader buffer = null;
		try {
			reader = new FileReader(indexFile.getPath());
			buffer = new BufferedReader(reader);
			String line = null;
			while((line = buffer.readLine()) != null){
				if(line.trim().equals("") || line.length() < 10) continue;
				String terms[] = line.split(";;");
				if(terms.length < 5) continue;
				try {
					ThumbnailTask task = new ThumbnailTask(terms[0].trim()
							, terms[1].trim()
							, terms[2].trim()
							, terms[3].trim(), terms[4].trim());
					cachedEntries.add(task);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			buffer.close();
			reader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int shutdown() {
		if(executor != null){
			// runnables is cleared as well, so no interrupted task blocks clearCache or a new
			// enqueue of the same name and size.
			executor.shutdownNow();
			executor = null;
		}
		if(runnables != null) runnables.clear();
		return 0;
	}

	private void appendIndexLine(ThumbnailTask task) {
		// Each record ends with a tab and a newline; loadIndex trims every field, so the tab does
		// not end up in the last field.
		String line = task.toRecordString() + "\t\n";
		try {
			// Opened in append mode so earlier records stay; a write failure is only printed, and
			// the in-memory entry is kept.
			FileOutputStream out = new FileOutputStream(indexFile, true);
			out.write(line.toString().getBytes("utf-8"));	
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
