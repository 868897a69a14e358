/*
 * Shows one cloud-bound device's last known position on a map, the time of its last status, a
 * reverse-geocoded address and a row of its most recently uploaded files, and opens playback, live
 * preview, sharing or file viewers from there. The device object arrives through
 * IntentObjectHolder in onCreate. loadDeviceStatus refreshes it off the UI thread and parses the
 * file list out of its extend JSON; then, on the UI thread, updateTimeAndLocation places the
 * marker and populateFileList rebuilds the thumbnails. initViews must run first because it fills
 * the view and mapController fields that every later step uses. Playback and preview go through
 * checkDeviceThenOpen, which tries to wake an offline device before opening.
 */
package com.dalterex.app.ui.activity.netdev;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.async.AsyncTask2;
import app.geo.LocationUtils;
import app.geo2.LocationInfo;
import app.map.overlay.MapMarker;
import app.maps.util.MapCameraParams;
import app.share.DensityUtil;
import app.update.ui.NetworkChecker;
import app.util.FileLogger;
import app.util.JsonUtils;
import app.util2.IntentObjectHolder;
import app.share.StringUtils;
import app.util2.TimeUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import dialog.WaitingDialog;
import app.map.controller.MapController;
import com.bumptech.glide.Glide;
import app.map.options.MarkerOptions2;

import com.dalterex.app.R;
import com.dalterex.app.core.libs.maps.VMapView;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.modules.account.model.IpAddress;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.fw.DeviceLens;
import com.dalterex.app.core.modules.netdev.fw.FileType;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.app.core.modules.netdev.model.DevBasestatus;
import com.dalterex.app.core.modules.netdev.model.DevGpsPoint;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.ui.activity.CloudImagePagerActivity;
import com.dalterex.app.ui.activity.CloudVideoPlayerActivity;
import com.dalterex.app.ui.activity.RemoteAlbumActivity;
import com.dalterex.base.ui.activity.InternetActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 定位详情页
 *
 */
public class NetdevLocationActivity extends InternetActivity {

	public static final String TAG = "NetdevLocationActivity";
	/**
	 * Number of file cells that fit across the screen width; it is the divisor for itemWidth and
	 * itemHeight in initViews.
	 */
	public static final int MAX_SHOW_NUM = 4;
	
	public VMapView mapView;
	public MapController mapController;
	public TextView shareText, timeText, locationDetailView;
	public ImageView playbackIcon;
	/**
	 * Position last shown, set by updateTimeAndLocation and read by updateLocationDetail, the
	 * camera moves and onActionLocation. It may hold the phone's or the IP-based position instead
	 * of the device's GPS point.
	 */
	public VLatlng location;
	/**
	 * Only one marker is kept: showLocation removes this one before adding a new one.
	 */
	public MapMarker locationMarker;
	
	public NetdevService netdevService;
	
	/**最新上传数据列表的容器*/
	public LinearLayout fileListContainer;
	/**最新上传的数据*/
	public List<CloudFile> cloudFiles;
	/**
	 * Side in pixels of the square cell used for every file-list item, computed once in initViews.
	 */
	public int itemWidth, itemHeight;
	
	/**此页面当前选中的设备*/
	public DeviceCloud deviceCloud;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_netdev_location);
		
		// Gets the device that the launching screen stored with putObjectInIntent; when it is
		// null, refreshBindControls closes the page and no initial load runs.
		deviceCloud = (DeviceCloud) IntentObjectHolder.takeObject(this);
		netdevService = DalterexSDK.getModule(NetdevService.class);
		
		initViews();
		refreshBindControls();
		// The first load uses the passed-in device without asking the cloud; onResume then follows
		// with a cloud refresh.
		if( deviceCloud != null ) loadDeviceStatus(false);
		
		NetworkChecker.checkInternet(this);
	}
	
	
	
	@Override
	public void onDestroy() {
		mapController.onDestroy();
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mapController.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		mapController.onResume();
		// If the device is no longer bound when the page returns to the front, the page closes
		// instead of reloading.
		if( deviceCloud != null && !deviceCloud.isBinded() ){
			finish();
			return ;
		}
		
		// Runs on every resume, including the first one right after onCreate, so the status is
		// fetched from the cloud each time the page comes to the front.
		loadDeviceStatus(true);
	}
	
	/**
	 * Status 0 stops with a message; an online device opens at once; otherwise a wake-up request
	 * runs in the background and the page opens if the wake call succeeded or the recheck reports
	 * the device online. isPlayer true opens the remote album, false the live preview.
	 */
	public final void checkDeviceThenOpen(boolean isPlayer){
		//0表示设备已关机
		if( deviceCloud.status == 0 ){
			showInfo(R.string.devnet_check_status_shotdown);
			return ;
		}else{
			if( deviceCloud.isOnline() ){
				launchPlayback(isPlayer);
			}else{
				waitingDialog = WaitingDialog.showWaiting(getActivity(), getString(R.string.devnet_check_wakeup_doing), true);
				waitingDialog.showTimed(getActivity(), 60);
				new AsyncTask2<Object, Object>() {
					public boolean awakened = false;
					@Override
					public Object doInBackground(Object arg0) {
						// The device is replaced with the rechecked status, so the page keeps the
						// fresh state after the wake attempt whether or not it succeeds.
						awakened = netdevService.awaken(deviceCloud.certid, -1L);
						deviceCloud = netdevService.checkStatus(deviceCloud.uuid, true);
						return null;
					}
					@Override
					public void onPostExecute(Object result) {
						waitingDialog.dismiss();
						// Either signal is enough, so a device that accepted the wake call is
						// opened even if the immediate recheck does not yet see it online.
						if( awakened || deviceCloud.isOnline() ){
							launchPlayback(isPlayer);
						}else{
							showInfo(R.string.devnet_check_wakeup_fail);
						}
					}
				}.execute();
			}
		}
	}
	
	/**
	 * 打开RemoteAlbumActivity或实时预览
	 */
	public final void launchPlayback(boolean isPlayer){
		if( isPlayer ){
			// The album opens only when the sdcard field parsed from basestatus is 0; any other
			// value shows the SD card error instead.
			if( new DevBasestatus(deviceCloud.basestatus).sdcard == 0 ){
				Intent it = new Intent(getActivity(), RemoteAlbumActivity.class);
				it.putExtra("index_tab", 0);
				IntentObjectHolder.putObjectInIntent(it, deviceCloud);
				startActivity(it);
			}else{
				showInfo(R.string.comm_lable_sdcard_error);
			}
		}else{
			Intent it = new Intent(this, NetdevPreviewRtmpActivity.class);
			IntentObjectHolder.putObjectInIntent(it, deviceCloud);
			startActivity(it);
		}
	}

	/**刷新绑定状态的相关控件*/
	public final void refreshBindControls() {
		// Guard for a page launched without a device: it logs, closes the page, and skips all
		// control setup.
		if( deviceCloud == null ){
			FileLogger.warn(TAG, "deviceCloud is null");
			finish();
			return;
		}
		// The share and playback controls appear only when isBindMyslef is true; otherwise they
		// are set to GONE and take no layout space.
		shareText.setVisibility( deviceCloud.isBindMyslef() ? View.VISIBLE : View.GONE );
		playbackIcon.setVisibility( deviceCloud.isBindMyslef() ? View.VISIBLE : View.GONE );
		// Clears any old address until the reverse geocode for the new position arrives.
		locationDetailView.setText("");
		// Zoom, my-location, compass and scale widgets and rotation gestures are switched off, so
		// the map only displays the position.
		mapController.setZoomControlsEnabled(false);
		mapController.setMyLocationButtonEnabled(false);
		mapController.setCompassEnabled(false);
		mapController.setScaleControlsEnabled(false);
		mapController.setRotateGesturesEnabled(false);
	}
	
	public final void initViews() {
		mapView = (VMapView) this.findViewById(R.id.mapview);
		// The controller from the view's adapter serves every later map call, so this must run
		// before refreshBindControls and the lifecycle callbacks.
		mapController = mapView.getAdapter();
		mapController.setListener(null);
		shareText = (TextView) this.findViewById(R.id.tv_share);
		timeText = (TextView) this.findViewById(R.id.tv_time);
		locationDetailView = (TextView) this.findViewById(R.id.tv_location_detail);
		playbackIcon = (ImageView) this.findViewById(R.id.iv_playback);
		fileListContainer = (LinearLayout) this.findViewById(R.id.filelist_container);
		
		// Screen width minus 10dp on each side, split into MAX_SHOW_NUM equal square cells.
		// Example: 1080 px wide at density 3 gives 10dp = 30 px, so (1080 - 60) / 4 = 255 px per
		// side.
		itemWidth = itemHeight = ( getResources().getDisplayMetrics().widthPixels - DensityUtil.dpToPx(getActivity(), 10.0F) * 2 ) / MAX_SHOW_NUM;
	}

	/**
	 * A marker is placed only for a valid position. viewDetail true, passed only for the device's
	 * own GPS point, starts the address lookup, or shows the lost-GPS text when the point is
	 * invalid. With false, the address text is left as it was.
	 */
	public final void showLocation(VLatlng latlng, boolean viewDetail){
		if(latlng.isValid()){
			if(locationMarker != null)locationMarker.remove();
			MarkerOptions2 markerOptions = new MarkerOptions2();
			markerOptions.position(latlng);
			markerOptions.icon(R.drawable.map_ic_sign_location);
			// The anchor sits at the horizontal centre and bottom edge, so the pin's tip lands on
			// the coordinate.
			markerOptions.anchor(0.5f, 1f);
			locationMarker = mapController.addMarker(markerOptions);
			if( viewDetail )updateLocationDetail();
		}
		if( !latlng.isValid() && viewDetail ){ 
			locationDetailView.setText(R.string.devnet_check_gpsinfo_lost);
		}
	}

	/**显示逆地理编码地址*/
	public final void updateLocationDetail(){
		// Reverse geocoding runs off the UI thread and reads the location field when it runs, not
		// the latlng given to showLocation; from updateTimeAndLocation the two are the same. A
		// null result leaves the text unchanged.
		new AsyncTask2<Object, LocationInfo>() {
			@Override
			public LocationInfo doInBackground(Object arg0) {
				return LocationUtils.resolveAddress(location);
			}
			@Override
			public void onPostExecute(LocationInfo result) {
				if( result != null ){
					locationDetailView.setText(result.getFullAddress());
				}
			}
		}.execute();
	}
	
	/**更新时间和地址信息*/
	public final void updateTimeAndLocation(){
		// Tries three sources in order: the device's last GPS point, then the phone's last known
		// position, then the account's IP-based position. Only the first leads to an address
		// lookup. The time shows lastStatusTime when it is positive, otherwise the current time.
		DevGpsPoint devGpsPoint = new DevGpsPoint(deviceCloud.gpslast);
		if(deviceCloud.lastStatusTime > 0){
			timeText.setText(TimeUtils.formatDate(deviceCloud.lastStatusTime, ConfigMgr.timeFormat.fullLessYearSecond, true));
		}else{
			timeText.setText(TimeUtils.formatDate(System.currentTimeMillis(), ConfigMgr.timeFormat.fullLessYearSecond, true));
		}
		this.location = new VLatlng(devGpsPoint.lat, devGpsPoint.lng, 0);;
		if(location.isValid()){
			showLocation(location, true);
		}else{
			this.location = DalterexSDK.getModule(PhoneService.class).locMgr.getLastLatlng();
			if( this.location == null || !location.isValid() ){
				IpAddress ipAddress = DalterexSDK.getModule(AccountService.class).ipAddress;
				//IP定位的经纬度以十万分之一度为单位
				this.location = new VLatlng(ipAddress.latitude / 100000.0, ipAddress.longitude / 100000.0, 2);
			}
			showLocation(location, false);
		}
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked", "unused" })
	public final void loadDeviceStatus(final boolean loadFromCloud){
		new AsyncTask2() {
			@Override
			public Object doInBackground(Object params) {
				if( deviceCloud == null || loadFromCloud )
					deviceCloud = netdevService.checkStatus(deviceCloud.uuid, true);
				// Stored in the field before the UI pass, because both populateFileList and the
				// click listener read it.
				cloudFiles = parseCloudFiles();
				return null;
			}
			@Override
			public void onPostExecute(Object result) {
				updateTimeAndLocation();
				populateFileList();
				// The camera zooms to level 15 on whichever position was chosen, including the
				// phone and IP fallbacks.
				if(location != null && location.isValid()){
					mapController.animateCamera(MapCameraParams.create()
							.setZoom(15.0F).setTarget(location), 100);
				}
			}
		}.execute();
	}
	
	/**
	 * 填充最新的文件列表
	 */
	public final void populateFileList(){
		// The container is rebuilt from scratch on each load, so old cells and their listeners are
		// dropped.
		fileListContainer.removeAllViews();
		// With no files, a single placeholder cell of the same size is shown, with no click
		// listener.
		if( cloudFiles == null || cloudFiles.isEmpty() ){
			ImageView iv = new ImageView(getActivity());
			LinearLayout.LayoutParams imglp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The end margin is the density plus 0.2, truncated to an int, so about 1dp: density
			// 3.0 gives 3 px, and 2.75 gives 2 px.
			imglp.setMarginEnd((int)(0.2f + getResources().getDisplayMetrics().density));
			imglp.width = itemWidth;
			imglp.height = itemHeight;
			int pad = getResources().getDimensionPixelOffset(R.dimen.dp_26);
			iv.setPadding(pad, pad, pad, pad);
			iv.setBackgroundColor(getResources().getColor(R.color.color_table_head_bg));
			iv.setImageResource(R.drawable.empty_data_album_no_file1);
			fileListContainer.addView(iv, imglp);
			return;
		}
		// Adds one cell per parsed file; MAX_SHOW_NUM only sizes the cells and does not limit how
		// many are added.
		for(int i=0; i < cloudFiles.size(); ++i){
			CloudFile f = cloudFiles.get(i);
			View itemView = View.inflate(getActivity(), R.layout.album_grid_list_item, null);
			ImageView thumb = (ImageView) itemView.findViewById(R.id.file_cover_img);
			TextView videoDur = (TextView) itemView.findViewById(R.id.video_duration_txt);
			TextView videoSize = (TextView) itemView.findViewById(R.id.video_size_txt);
			ImageView vType = (ImageView) itemView.findViewById(R.id.video_type_ind);
			TextView posText = (TextView) itemView.findViewById(R.id.position_ind);
			Glide.with(getActivity()).load(f.getRemoteThumb()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(thumb);
			//加载文件信息
			if( f.type == FileType.video.type ){
				vType.setVisibility(View.VISIBLE);
				videoDur.setVisibility(View.VISIBLE);
				// Duration is multiplied by 1000L, so it is treated as seconds and formatted as
				// milliseconds; 95 becomes 95000, and the long literal keeps the product in long.
				videoDur.setText(TimeUtils.formatDurationWithUnits(f.duration * 1000L));
				videoSize.setVisibility(View.VISIBLE);
				videoSize.setText(StringUtils.formatFileSize(f.size));
			}else{
				videoDur.setVisibility(View.GONE);
				vType.setVisibility(View.GONE);
			}
			// The position label comes from matching camid against three DeviceLens values; any
			// other id hides the label.
			if( f.camid == DeviceLens.outside_front.camid ){
				posText.setVisibility(View.VISIBLE);
				posText.setText(getString(R.string.file_pos_front));
			}else if( f.camid == DeviceLens.outside_rear.camid ){
				posText.setVisibility(View.VISIBLE);
				posText.setText(getString(R.string.file_pos_rear));
			}else if( f.camid == DeviceLens.inside_front.camid ){
				posText.setVisibility(View.VISIBLE);
				posText.setText(getString(R.string.file_pos_center));
			}else{
				posText.setVisibility(View.GONE);
			}
			//显示文件信息
			LinearLayout.LayoutParams imglp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			imglp.setMarginEnd((int)(0.2f + getResources().getDisplayMetrics().density));
			imglp.width = itemWidth;
			imglp.height = itemHeight;
			fileListContainer.addView(itemView, imglp);
			// The file is stored as the view's tag so that the shared fileClickListener can tell
			// which cell was tapped.
			itemView.setTag(f);
			itemView.setOnClickListener(fileClickListener);
		}
	}
	
	/**解析出{@link #deviceCloud}相关的云端视频*/
	public final List<CloudFile> parseCloudFiles(){
		// Returns an empty list, never null, when extend is blank or parsing throws; the error is
		// logged and swallowed, and nothing from a failed parse is added.
		List<CloudFile> files = new ArrayList<CloudFile>();
		try{
			if( StringUtils.isBlank(deviceCloud.extend) ) return files;
			JSONObject jsobj = new JSONObject(deviceCloud.extend);
			String fileListJson = jsobj.optString("filelist");
			@SuppressWarnings("unchecked")
			List<CloudFile> fs = JsonUtils.parseJsonListWith(JsonUtils.createMapper(), fileListJson, ArrayList.class, CloudFile.class);
			// getRemoteThumb is called for each file here on the background thread, before
			// populateFileList calls it again on the UI thread.
			for (CloudFile f : fs) f.getRemoteThumb();
			files.addAll(fs);
		}catch(Throwable t){
			FileLogger.errorException("parseCloudFiles", t);
		}
		return files;
	}
	
	/**
	 * Opens the tapped file among only the files of its own type: videos go to
	 * CloudVideoPlayerActivity, everything else to CloudImagePagerActivity, and img_pos is the
	 * index in that filtered list. Example: for [video, image, video], tapping the second video
	 * sends a two-video list with img_pos 1.
	 */
	public View.OnClickListener fileClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CloudFile f = (CloudFile) v.getTag();
			if( f != null && cloudFiles != null && !cloudFiles.isEmpty() ){
				List<CloudFile> files = new ArrayList<CloudFile>();
				for (CloudFile rf : cloudFiles){
					if( rf.type == f.type )files.add(rf);
				}
				Intent it = new Intent(getActivity(), f.type == FileType.video.type ? CloudVideoPlayerActivity.class : CloudImagePagerActivity.class);
				it.putExtra("img_pos", files.indexOf(f));
				IntentObjectHolder.putObjectInIntent(it, files);
				getActivity().startActivity(it);
			}
		}
	};;
	
	
	public void onActionGotoPlayback(View v){
		checkDeviceThenOpen(true);
	}
	
	public void onActionGotoPreview(View v){
		checkDeviceThenOpen(false);
	}
	
	/**
	 * Recenters the map on the stored position without changing the zoom; map exceptions are
	 * logged, not thrown.
	 */
	public void onActionLocation(View v){
		try{
			if(location != null && location.isValid()) mapController.animateCamera(MapCameraParams.create().setTarget(location), 100);
		}catch(Exception e){
			FileLogger.errorWithThrowable(TAG, "onActionLocation", e);
		}
	}
	
	/**
	 * The share page gets the same device object; if it comes back unbound, onResume closes this
	 * page.
	 */
	public void onActionShare(View v){
		Intent it = new Intent(getActivity(), NetdevShareActivity.class);
		IntentObjectHolder.putObjectInIntent(it, deviceCloud);
		startActivity(it);
	}
}
