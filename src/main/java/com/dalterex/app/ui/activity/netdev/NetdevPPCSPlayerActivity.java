/*
 * Test page for a peer-to-peer link to one device. It registers the device with P2PTransport,
 * connects and disconnects on button taps, sends preview commands and logs their replies, shows
 * incoming mailbox messages, and streams microphone audio to the device while the mic toggle is
 * on. P2PTransport acts as shared static state: initViews installs this page's mailbox listener
 * and onDestroy clears it. The video and speaker toggles drive the P2PPlayer view, while recorder
 * frames pass through frameListener, which sends either encoded or raw PCM audio depending on
 * aacEnabled.
 */
package com.dalterex.app.ui.activity.netdev;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.async.AsyncTask2;
import app.util.FileLogger;

import com.dalterex.app.R;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.libs.transport.impl.ppcs.P2PPlayer;
import com.dalterex.libs.transport.model.JsonRspBase;

import app.callback2.DeviceMailboxListener;
import net.welrolor.CommandType;
import p2p.P2PTransport;
import app.audio.AudioRecorder;
import app.audio.FrameCallback;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 使用P2P播放
 * {@link P2PPlayer}
 */
public class NetdevPPCSPlayerActivity extends AbsActionbarActivity {
	
	public P2PPlayer player;
	public SimpleDateFormat dateFormat = new SimpleDateFormat("");
	//log
	public TextView cmdLogText, mailLogText, statusLogText;
	/**
	 * Kept newest first and capped at ten entries by mailboxListener.
	 */
	public LinkedList<String> logLines =new LinkedList<>();
	
	public AudioRecorder audioRecorder;
	
	/**
	 * These field values are what initViews passes to registerDevice, and deviceUid is also the
	 * target of every connect and command call.
	 */
	public String deviceUid = "";
	public String deviceUser = "";
	public String devicePassword = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_netdev_ppcs_player);
		initViews();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		refreshButtons();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The mailbox listener set in initViews and the recorder that the mic button started
		// would outlive the page; stop(true) ends the capture and the silence fed in between.
		P2PTransport.setDeviceListener(null);
		if (audioRecorder.audioCollector != null) {
			audioRecorder.audioCollector.stop(true);
			audioRecorder.mediaCodec.release();
		}
		player.release();
	}
	
	public final void initViews() {
		player = (P2PPlayer) this.findViewById(R.id.ppcs_player);
		//log
		cmdLogText = (TextView) this.findViewById(R.id.log_cmd);
		mailLogText = (TextView) this.findViewById(R.id.log_mail);
		statusLogText = (TextView) this.findViewById(R.id.log_status);
		// The recorder reports its frames to frameListener, which sends them only while micOn is
		// true.
		audioRecorder = new AudioRecorder(frameListener);
		P2PTransport.setDeviceListener(mailboxListener);
		P2PTransport.registerDevice(deviceUid, deviceUser, devicePassword);
	}
	
	/**收到邮箱消息的监听器*/
	public DeviceMailboxListener mailboxListener = new DeviceMailboxListener() {
		@Override
		public void onDeviceMailbox(String uid, CommandType action, JSONObject data) {
			FileLogger.info("PPCSPlayerActivity", uid +" onDeviceMailbox.action="+action.label+" data="+data);
			logLines.addFirst(dateFormat.format(System.currentTimeMillis())+" cmd="+action+" data="+data);
			// Adds the new line at the front and drops the oldest past ten, then rewrites the
			// whole text view from every kept line.
			if(logLines.size() > 10)logLines.removeLast();
			StringBuilder sb = new StringBuilder();
			for (String l : logLines) {
				sb.append(l).append("\n");
			}
			mailLogText.setText(sb.toString());
		}
	};
	
	/**音视频监听器*/
	public FrameCallback frameListener = new FrameCallback() {
		@Override
		public void onEncodedFrame(ByteBuffer bb, int size, long ts) {
			// Only one of the two callbacks sends each frame: the encoded one when aacEnabled is
			// true, the PCM one otherwise, so the device receives a single format.
			if(micOn && aacEnabled){
				byte[] ds = new byte[size];
				// Rewind moves the position to 0 before the copy, and the copy is sized by the
				// reported size, not by the buffer's limit.
				bb.rewind();
				bb.get(ds);
				P2PTransport.sendData(ds);
			}
		}

		@Override
		public void onPcmFrame(ByteBuffer bb, int size, long ts) {
			if(micOn && !aacEnabled){
				byte[] ds = new byte[size];
				bb.rewind();
				bb.get(ds);
				P2PTransport.sendData(ds);
			}
		}
	};
	
	/**命令调用*/
	public final void sendCommand(final CommandType cmdType, final JSONObject obj){
		// The command is sent on a background thread, where the log text is built with the send
		// time, request, reply time, fault number and reply JSON; onPostExecute shows it.
		new AsyncTask2<Object, Object>() {
			public JsonRspBase r;
			public StringBuilder sb = new StringBuilder();
			@Override
			public Object doInBackground(Object params) {
				sb.append("").append(dateFormat.format(System.currentTimeMillis())).append("\n");
				r = P2PTransport.sendCommand(deviceUid, cmdType, obj);
				sb.append("").append(obj).append("\n\n");
				sb.append("").append(dateFormat.format(System.currentTimeMillis())).append("\n");
				sb.append("").append(r.faultNo).append("\n");
				sb.append("").append(r.json).append("\n");
				return null;
			}
			@Override
			public void onPostExecute(Object result) {
				cmdLogText.setText(sb.toString());
			}
		}.execute();
	}
	
	
	/**P2P点击控制*/
	public boolean videoOn, audioOn, micOn, aacEnabled;
	
	public void onP2PStart(View v){
		new AsyncTask2<Object, Object>() {
			public boolean connected =false;
			@Override
			public Object doInBackground(Object params) {
				connected = P2PTransport.connectDevice(deviceUid);
				return null;
			}
			@Override
			public void onPostExecute(Object result) {
				if(!connected){
					showInfo("");
				}
				refreshButtons();
			}
		}.execute();
	}
	
	public void onP2PStop(View v){
		new AsyncTask2<Object, Object>() {
			@Override
			public Object doInBackground(Object arg0) {
				P2PTransport.disconnectDevice(deviceUid);
				return null;
			}
			@Override
			public void onPostExecute(Object result) {
				refreshButtons();
			}
		}.execute();
	}
	
	public void onBtnAac(View v){
		// The flag is read for each frame, so switching the format takes effect on the next frame
		// from the recorder.
		aacEnabled = !aacEnabled;
		refreshButtons();
	}
	
	public void onBtnVideo(View v){
		if(videoOn){
			player.stopCollecting();
			videoOn =false;
		}else{
			player.startCollecting();
			videoOn =true;
		}
		refreshButtons();
	}
	
	public void onBtnAudio(View v){
		if(audioOn){
			player.stopPlayback();
			audioOn =false;
		}else{
			// audioOn stays false if startPlayback reports failure.
			audioOn = player.startPlayback();
		}
		refreshButtons();
	}
	
	public void onBtnMic(View v){
		// The flag is set before recording starts, so the first frames the recorder delivers are
		// already sent.
		this.micOn = !this.micOn;
		if(this.micOn){
			audioRecorder.startRecording();
		}else{
			audioRecorder.stopRecording();
		}
		refreshButtons();
	}
	
	public final void refreshButtons(){
		P2PTransport.isConnected();
	}
	
	
	/**P2P命令控制*/
	public void onBtnCmdPreviewStart(View v){
		// The preview start request asks for 10 fps over UDP; a failed put is logged and the
		// command is still sent with whatever was filled in.
		JSONObject obj = new JSONObject();
		try {
			obj.put("fps", 10);
			obj.put("protocol", "udp");
		} catch (Throwable e) {
			FileLogger.errorWithThrowable("PPCSPlayerActivity", "onBtnCmdPreviewStart...", e);
		}
		sendCommand(CommandType.PREVIEW_START, obj);
	}
	
	public void onBtnCmdPreviewKeep(View v){
		// The keep and stop commands carry no body, so null is passed as the JSON.
		sendCommand(CommandType.PREVIEW_KEEP, null);
	}
	
	public void onBtnCmdPreviewStop(View v){
		sendCommand(CommandType.PREVIEW_STOP, null);
	}

}
