/*
 * Keeps one process-wide manager that receives device messages through a BroadcastHelper. It
 * parses each message as JSON and records the message type, mode and refresh flag in a shared
 * Status2 object. init wires the listener, registers the receiver with the locator's context and
 * obtains the DV control API.
 */
package app.tutk;

import app.util.FileLogger;

import locator.ServiceLocator;

import broadcast.BroadcastHelper;

import com.lanterel.api.DVCtrlApi;
import com.lanterel.api.W18DVToolApi;

import org.json.JSONException;
import org.json.JSONObject;

public class TutkManager {
	public static TutkManager instance;
	public static boolean w18DVToolApiInited = false;  //判断W18DVToolAPi是否已初始化成功
	
	public final String tag = "TutkMgr";
	
	public BroadcastHelper connection;
	
	public static final int MSG_REVED = 1;
	public static final int MSG_SEARCH_DEVICE = 45074;
	public static final int MSG_REFRESH_FILE_DATA = 45073;
	
	public static final int MSG_TIMEOUT = 0;
	
	public final Status2 state = new Status2();
	
	public DVCtrlApi dvCtrl;
	
	/**
	 * Double-checked locking creates the instance on first use. Later calls return it without
	 * locking.
	 */
	public static TutkManager getInstance(){
		if(instance == null){
			synchronized (TutkManager.class) {
				if(instance == null){
					instance = new TutkManager();
				}
			}
		}
		return instance;
	}
	
	public TutkManager() {}
	
	public synchronized boolean init() {
		connection = new BroadcastHelper();
		connection.listener = msg -> handleMessage(msg);
		
		// register the receiver again
		connection.unregister(ServiceLocator.getInstance().context);
		connection.register(ServiceLocator.getInstance().context);
		
		dvCtrl = W18DVToolApi.getDVCtrl();
		
		return true;
	}
	
	private void handleMessage(String msg) {
		try {
			JSONObject json = new JSONObject(msg);
			FileLogger.verbose(tag, "rev msg:" + json);
			
			// A JSON error, including a missing type field, is only logged and leaves state
			// unchanged. Any parsed type is stored, even one the branches below do not match.
			int details = json.getInt("type");
			
			state.msgType = details;
			
			// All four codes set mode 1. The first two clear needsRefresh, the third leaves it as
			// it was, and the fourth sets it.
			if(details == 0x00003002 || details == 0x0000cf01){
				state.mode = 1;
				state.needsRefresh = false;
			}else if(details == 0x0000cf03){
				state.mode = 1;
			}else if(details == 0x0000cf08){
				state.mode = 1;
				state.needsRefresh = true;
			}
		}catch (JSONException e) {
			FileLogger.errorException(tag, e);
		}
	}
	
	/**
	 * Its fields are overwritten in place by each handled message, so they reflect only the latest
	 * one.
	 */
	public class Status2{
		public int mode = 0;
		public boolean needsRefresh = false;
		public int msgType;//the message type
	}
	
}
