/*
 * Shows a swipeable full-screen viewer for images stored on a connected camera. It reuses the
 * local image pager base class, but its file list is copied from the album service's temporary
 * download list when loading starts. Each page's PhotoView carries its list index as a tag.
 * loadImageIntoView decodes the best local file on a background thread: the downloaded original,
 * then the big thumbnail, then the small one. If a big thumbnail is missing and the device
 * supports them, a priority download is queued, and its completion event reloads the current page.
 * Delete and download run in background tasks, then update fileList, the adapters and the bottom
 * menu on the main thread.
 */
package com.dalterex.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.async.AsyncTask2;
import app.camera.capability.OemUtils;
import app.util2.ImageUtils;
import app.share.StringUtils;
import app.util2.TimeUtils;
import app.camera.device.SocUtils;
import dialog.BaseDialog2;
import dialog.WaitingDialog;
import app.exit.AppExitManager;
import app.navigation2.MediaEditLauncher;
import app.share.ShareUtils;
import app.toast.ToastUtil;
import app.ui2.DialogFactory;
import app.ui2.PermissionUtils;
import app.util.FileLogger;
import app.util.ViewHelper;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteImage;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.RemoteResService;
import com.dalterex.app.core.modules.album.service.download.DownloadHandler;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.widget.photoviewer.PhotoView;
import com.dalterex.app.ui.widget.player.PlayerControllerGestureLayout;
import com.dalterex.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 远程相册大图预览
 * 
 */
public class RemoteImagePagerActivity extends LocalImagePagerActivity {

	/**
	 * The pager and thumbnail strip both index into this list by position. addAll copies only the
	 * entries, so later changes to the service's tmpDownFileList do not appear here.
	 */
	public List<RemoteFile> fileList = new ArrayList<RemoteFile>();
	public AlbumService albumService2;
	public CameraService cameraService;
	/**
	 * Spinner shown while no larger image is available yet; updateBottomMenu, loadImageIntoView
	 * and onReceiveMsg each set it from the image's thumbnail and download state.
	 */
	public View waitProgressView;
	
	@Override
	public void loadData() {
		// Pairs with the unregister in onDestroy; onReceiveMsg gets thumbnail-finished messages
		// only after this call.
		EventBus.getDefault().register(this);
		
		//初始加载指定文件Ur
		currentPosition = getIntent().getExtras().getInt("img_pos", 0);
		// The start index comes from the "img_pos" extra, which defaults to 0 when absent, and is
		// also recorded as the last settled position.
		lastSettledPosition = currentPosition;
		
		albumService2 = DalterexSDK.getModule(AlbumService.class);
		fileList.addAll(albumService2.remoteResService.tmpDownFileList);
		cameraService = DalterexSDK.getModule(CameraService.class);
		
		// The cast requires the entry at the start index to be a RemoteImage.
		currentImage = (RemoteImage) this.fileList.get(currentPosition);
		// filePaths mirrors fileList one-to-one by remote URL, so thumbnail i always describes
		// fileList entry i.
		this.filePaths = new ArrayList<String>(fileList.size());
		for (RemoteFile file : fileList) {
			filePaths.add(file.remoteUrl);
		}
	}
	
	public RemoteImage currentImage;
	@Override
	public void updateTitle(int position) {
		super.updateTitle(position);
		// Reads the entry at the activity's currentPosition, not at the position argument;
		// onFileDeleted sets currentPosition before calling this so the two agree.
		currentImage = (RemoteImage) this.fileList.get(currentPosition);
		updateBottomMenu(currentImage);
	}
	
	/**
	 * Runs after the user confirms the dialog. The range check against filePaths rejects an index
	 * left stale by an earlier delete that shrank the lists.
	 */
	private void onDeleteConfirmed(final BaseDialog2 confirmDialog, View v) {
		confirmDialog.dismiss();
		if(currentPosition >= filePaths.size() || currentPosition < 0){
			showError(R.string.album_con_deleted_file);
			return;
		}
		waitProgressView.setVisibility(View.VISIBLE);
		// The removal from fileList and filePaths runs on the main thread after the background delete
		// succeeds, and the adapters are notified in onFileDeleted; both lists must stay the same length
		// because the pager indexes fileList while thumbnails use filePaths.
		new AsyncTask2<Object, Boolean>(){
			
			@Override
			public Boolean doInBackground(Object args) {
				boolean flag = false;
				// Checked again on the worker thread, this time against fileList, before anything
				// is deleted.
				if(currentPosition >= fileList.size() || currentPosition < 0){
					return flag;
				}
				flag = albumService2.remoteResService.deleteFile(currentImage, false, null);
				return flag;
			}
			
			@Override
			public void onPostExecute(Boolean aFlag){
				if(aFlag){
					// fileList loses the entry by index while filePaths loses it by its URL value.
					fileList.remove(currentPosition);
					filePaths.remove(currentImage.remoteUrl);
					onFileDeleted();
				}else{
					showError(R.string.comm_file_del_failed);
				}
				// The spinner is hidden on both success and failure.
				waitProgressView.setVisibility(View.GONE);
			}
		}.execute();
	}
	/**
	 * Example: with 3 files and currentPosition 2, a delete leaves 2, so currentPosition is
	 * clamped to 1. Deleting the only remaining file closes the activity. Because getItemPosition
	 * returns POSITION_NONE, notifying the pager adapter recreates every page with fresh index
	 * tags.
	 */
	public void onFileDeleted() {
		showError(R.string.comm_file_del_done);
		if (fileList.size() <= 0){
			finish();
		}else{
			if(currentPosition >= fileList.size()){
				currentPosition = fileList.size() -1;
			}
			pagerAdapter.notifyDataSetChanged();
			thumbAdapter.notifyDataSetChanged();
			pager.setCurrentItem(currentPosition);
			updateTitle(currentPosition);
		}
	}
	@Override
	public void onDeleteClick() {
		BaseDialog2 dlg = DialogFactory.createTwoButtonDialog(this, getString(R.string.comm_confirm_delete), "DO_VIDEO_DLG");
		dlg.setFirstButtonText(getString(R.string.comm_btn_delete));
		dlg.setFirstButtonColor(R.color.color_front_warn);
		// The lambda passes in the dialog itself so onDeleteConfirmed can dismiss it before the
		// delete starts.
		dlg.setFirstButtonListener(view -> onDeleteConfirmed(dlg, view));
		dlg.showForActivity(this);
	}
	@Override
	public void onPageSettled(int position) {
	}
    @Override
	public void onResume() {
		super.onResume();
		// Added on each resume; the matching removal happens only in onDestroy.
		AppExitManager.getInstance().addActivity(this);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is already in place while the base class's
		// onCreate runs.
		sourceType = 1;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		AppExitManager.getInstance().removeActivity(this);
		EventBus.getDefault().unregister(this);
		// Each pager child's tag holds its PhotoView (set in instantiateItem), so pages still
		// attached have their bitmaps recycled and released here, as destroyItem does for pages
		// scrolled away.
		if(pager != null){
			pager.destroyDrawingCache();
			int count = pager.getChildCount();
			for (int i = 0; i < count; i++) {
				View view = pager.getChildAt(i);
				Object tmp = view.getTag();
				if(null != tmp && tmp instanceof PhotoView){
					PhotoView photoView = (PhotoView) tmp;
					if(photoView.getPhoto() != null && !photoView.getPhoto().isRecycled()){
						photoView.getPhoto().recycle();
					}

					photoView.release();
				}
			}
			pager.removeAllViews();
			pager = null;
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveMsg(AlbumEBusMsg msg){
		switch(msg.msgId){
		// Any finished thumbnail refreshes the thumbnail strip. The visible page is reloaded only
		// when the message's URL matches the image currently shown.
		case AlbumEBusMsg.LOACL_RESOURCE_THUMB_DOWNLOAD_FINISH:{
			Object obj = msg.param;
			// Ignored while no page is primary, for example after destroyItem cleared currentView.
			if(obj instanceof RemoteImage && null != currentView){
				RemoteImage msgParam = (RemoteImage) msg.param;
				FileLogger.v(tag, "img thumb msg come:"+ msgParam.remoteUrl +
						" cur img:"+ this.currentImage.remoteUrl);
				//缩略图加载完成
				thumbAdapter.notifyDataSetChanged();
				if(this.currentImage.remoteUrl.equals(msgParam.remoteUrl)){
					View currentView = this.currentView;
					PhotoView photoView = (PhotoView)currentView.getTag();
					//重新加载
					loadImageIntoView(photoView);
					waitProgressView.setVisibility(
							currentImage.isSomeThumbnailBigExists()?
									View.GONE : View.VISIBLE);
				}
			}
			break;
		}
		}
	}

	@Override
	public void initViews() {
		super.initViews();
		waitProgressView = this.findViewById(R.id.wait_progress);
		// Hides both delete controls for devices that do not allow deletion; cameraService must
		// already be set by loadData.
		if(!OemUtils.canDeleteFile(cameraService.curConnectedDevice)){
			deleteButtonLayout.setVisibility(View.GONE);
			titleDeleteButton.setVisibility(View.GONE);
		}
		downloadButtonLayout.setOnClickListener(this);
	}
	/*************************************************************************/
	@Override
	public PagerAdapter createPagerAdapter() {
		return new PhotoPagerAdapter();
	}
	@Override
	public boolean canReport(int position) {
		// Reporting is allowed only for entries already downloaded to local storage.
		return fileList.get(position).isDownloaded();
	}
	public class PhotoPagerAdapter extends PagerAdapter implements PlayerControllerGestureLayout.ScaleListener {
		/**
		 * Separate from the activity's currentPosition: it tracks the last index passed to
		 * setPrimaryItem, and -1 forces the next call to run in full.
		 */
		public int currentPosition = -1;
		
		@Override
		public int getCount() {
			return fileList==null?0: fileList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			FileLogger.v(tag, "instantiateItem:"+ position);
			View view = LayoutInflater.from(getBaseContext()).
					inflate(R.layout.image_listitem_pager, container, false);
			
			PhotoView photoView = (PhotoView) view.findViewById(R.id.image);
			photoView.setOnScaleListener(this);
			//关闭最大初始大小
			photoView.setMaxInitialScale(1f);
			photoView.setZoomEnabled(true);
			// loadImageIntoView reads this index to choose the fileList entry, so it must be set
			// before that call.
			photoView.setTag(position);
			loadImageIntoView(photoView);
			
			// The outer view's tag is how destroyItem, setPrimaryItem, onReceiveMsg and onDestroy
			// reach the PhotoView.
			view.setTag(photoView);
			container.addView(view, 0);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View) object;
			Object tmp = view.getTag();
			if(null != tmp && tmp instanceof PhotoView){
				PhotoView photoView = (PhotoView) tmp;
				if(photoView.getPhoto() != null && !photoView.getPhoto().isRecycled()){
					photoView.getPhoto().recycle();
					photoView.setOnScaleListener(null);
				}

				photoView.release();
			}
			// Clearing currentView keeps onReceiveMsg off a destroyed page. Setting the adapter
			// position back to -1 makes setPrimaryItem treat the next page as new.
			if(RemoteImagePagerActivity.this.currentView == view){
				RemoteImagePagerActivity.this.currentView = null;
				currentPosition = -1;
			}
			container.removeView(view);
		}

		@Override
		public void startUpdate(View container) {}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page object returned by instantiateItem is the inflated view itself.
			return arg0.equals(arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {}
		@Override
		public Parcelable saveState() {return null;}
		@Override
		public void finishUpdate(View container) {}

		@Override
		public void setPrimaryItem(View container, int position, Object object) {

			// The pager calls this repeatedly while scrolling; work is done only when the primary
			// index changes.
			if(currentPosition == position){
				return;
			}
			currentPosition = position;
			// The outgoing page's zoom is reset before the new page becomes current.
			if (RemoteImagePagerActivity.this.currentView != null && RemoteImagePagerActivity.this.currentView.getTag() != null && RemoteImagePagerActivity.this.currentView.getTag() instanceof PhotoView){
				((PhotoView)RemoteImagePagerActivity.this.currentView.getTag()).reset();
			}
			if(RemoteImagePagerActivity.this.currentView != object){
				// Turns paging back on when a different page becomes primary, since onScaleUpdate
				// may have turned it off while zoomed.
				pager.setScrollEnable(true);
			}
			RemoteImagePagerActivity.this.currentView = (View) object;
			PhotoView photoView = (PhotoView) currentView.getTag();
			// Reloading picks up a better file that arrived after the page was created. loadBitmap
			// returns null for an already loaded path, so an unchanged page is not decoded twice.
			loadImageIntoView(photoView);
			if(position < fileList.size() && selectedPositions.contains(position)){
				ToastUtil.showShort(R.string.album_con_deleted_file);
			}
		}
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every notifyDataSetChanged destroy and recreate all pages, which
			// keeps the index tags right after a delete.
			return POSITION_NONE;
		}
		/**
		 * Paging is allowed only at scale 1 or during a pinch. Example: pinch to 2.0 and release,
		 * and scrolling is disabled so drags pan the image instead.
		 */
		@Override
		public void onScaleUpdate(ScaleGestureDetector scaleGestureDetector, int position, float scale, boolean isScaling) {
			//缩放为1时允许页面滑动
			pager.setScrollEnable(scale == 1 || isScaling);
		}
	}
	/*************************************************************************/

	public final void loadImageIntoView(final PhotoView photoView) {
		// The index comes from the tag set in instantiateItem; the entry is captured before the
		// task starts.
		final RemoteImage image = (RemoteImage) fileList.get((Integer)photoView.getTag());
		new AsyncTask2<Object, Bitmap>(){
			@Override
			public Bitmap doInBackground(Object args) {
				Bitmap bitmap = null;
				try{
					// A sample size of 1 asks for a bitmap sized to the full screen.
					bitmap = loadBitmap(1, image, photoView);
				}catch (OutOfMemoryError err){
					bitmap = null;
					System.gc();
				}
				return bitmap;
			}
			
			@Override
			public void onPostExecute(Bitmap aBitmap){
				// A null result also happens when the path is already loaded; in that case only
				// the spinner may change, and only for devices with big-thumbnail support.
				if(aBitmap != null){
					photoView.setPhoto(aBitmap);
				}else if(OemUtils.supportsBigThumbnail(cameraService.curConnectedDevice)){
					waitProgressView.setVisibility(image.isSomeThumbnailBigExists()? View.GONE : View.VISIBLE);
				}
			}
		}.execute();
	}
	
	/**
	 * Example: a downloaded image in suichepai mode hides the spinner and the download button and
	 * shows filter, share and report. An image with only a small thumbnail shows the spinner and
	 * the download button only.
	 */
	public void updateBottomMenu(RemoteImage image) {
		if(image == null){
			return;
		}
		boolean downloaded = image.isDownloaded();
		waitProgressView.setVisibility((image.isSomeThumbnailBigExists() 
				|| downloaded)? View.GONE :View.VISIBLE);
		FileLogger.v(tag, "updateBottomMenu img:"+ image.remoteUrl);
		//下载按钮
		ViewHelper.setVisible(!downloaded, downloadButtonLayout);
		//文件操作按钮：过滤 分享
		ViewHelper.setVisible(!OemUtils.isAppMode(AppMode.avylet, AppMode.kycam2) && downloaded, 
				filterButton, shareButton);
		//举报按钮
		ViewHelper.setVisible(OemUtils.isAppMode(AppMode.suichepai) && downloaded, 
				reportButtonLayout);
	}
	@Override
	public void onFilterClick() {
		
		// localFile is used here and in onShareClick; updateBottomMenu shows these buttons only
		// for downloaded images.
		MediaEditLauncher.openImageEdit(this, currentImage.localFile.getLocalUrl());
	}

	@Override
	public void onShareClick() {
		ShareUtils.getInstance().shareWithChooser(this, currentImage.localFile.getLocalUrl(), ShareUtils.SHARE_TYPE_IMG);
	}


	@Override
	public String getThumbnailPath(int itemPosition) {
		// An index past the end falls back to the first entry; for example, index 7 of 5 files
		// uses 0.
		if(itemPosition >= fileList.size()){
			itemPosition = 0;
		}
		RemoteFile file = this.fileList.get(itemPosition);
		// Tries the small thumbnail, then the big one, then the downloaded file's thumbnail. When
		// none exists it still returns the small-thumbnail path.
		if(file.isThumbnailExists()){
			return file.getThumbnailLocalPath();
		}else if(file.isThumbnailBigExists()){
			return file.getBigThumbnailLocalPath();
		}else if(file.isDownloaded()){
			return file.localFile.getThumbnailPath();
		}
		return file.getThumbnailLocalPath();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if(id == R.id.file_download_btn_lay){
			//下载
			if(null != currentImage && !currentImage.isDownloaded()){
				// Downloads after storage permission is granted; on denial the static
				// permission-init flag is cleared.
				PermissionUtils.checkStoragePermission(this, 
						RemoteImagePagerActivity.this::downloadCurrentFile,
						() -> resetGrantStoragePermission());
			}
		}
	}
	public void downloadCurrentFile(){
		WaitingDialog loadingDialog =  WaitingDialog.showWaiting(this, getString(R.string.comm_wait_simple), true);
		loadingDialog.showTimed(RemoteImagePagerActivity.this, 6);
		new AsyncTask2<Object, Boolean>(){

			@Override
			public Boolean doInBackground(Object aObj) {
				try {
					DownloadHandler downLoadTask = new DownloadHandler(cameraService);
					// Devices matched by isDebugOnlyDevice download directly. For all others the
					// background download queue is paused around this single download.
					if(SocUtils.isDebugOnlyDevice(cameraService.curConnectedDevice)){
						downLoadTask.downLoadFile(currentImage);
					}else {
						//暂停后台下载队列, 下载完成后再恢复
						RemoteResService remoteResService= ((AlbumService) DalterexSDK.getModule("module_album")).remoteResService;
						// Resume sits in the finally block, so the queue restarts even when the
						// download throws.
						remoteResService.downloadKeeper.pauseAndWait();
						try {
							TimeUtils.sleep(200L);
							downLoadTask.downLoadFile(currentImage);
							TimeUtils.sleep(200L);
						} finally {
							remoteResService.downloadKeeper.resume();
						}
					}
				} catch (Exception e) {
					FileLogger.errorException(tag, e);
				}
				// Success is read from the image's downloaded state after the attempt, not from
				// whether an exception was thrown; exceptions are only logged.
				return currentImage.isDownloaded();
			}

			@Override
			public void onPostExecute(Boolean aSuccess){
				// When the activity is already destroyed, nothing is updated and the waiting
				// dialog is not dismissed here.
				if(!RemoteImagePagerActivity.this.isDestroyed()) {
					if (aSuccess) {
						showError(R.string.dialog_save_to_local_album_des);
						updateBottomMenu(currentImage);
						// Once downloaded, loadBitmap prefers the local original, so this reload
						// swaps the thumbnail for the full image.
						loadImageIntoView((PhotoView) currentView.getTag());
						thumbAdapter.notifyDataSetChanged();
					} else {
						// On failure, the shared tmpDownFileList is replaced by just the current
						// image before FileDownloadActivity opens. The bundle is empty, so that
						// list is the only thing passed on.
						Intent intent = new Intent(RemoteImagePagerActivity.this, FileDownloadActivity.class);
						Bundle bundle = new Bundle();
						albumService2.remoteResService.tmpDownFileList.clear();
						albumService2.remoteResService.tmpDownFileList.add(currentImage);
						intent.putExtras(bundle);
						startActivity(intent);
					}
					loadingDialog.dismiss();
				}
			}
		}.execute();
	}

	public static void resetGrantStoragePermission() {
		// Clears a static flag on BaseActivity; onClick passes this as the permission-denied
		// callback.
		BaseActivity.isInitGrantStoragePermission = false;
	}

	/**
	 * Returns null in three cases: no local path exists, the path equals canvasView.loadedPath, or
	 * decoding fails twice.
	 */
	public Bitmap loadBitmap(int sampleSize, RemoteImage image, PhotoView canvasView) {
		String finalFilePath = null;
		if(image.isDownloaded()){
			finalFilePath = image.localFile.getLocalUrl();
		}else if(image.isThumbnailBigExists()){
			finalFilePath = image.getBigThumbnailLocalPath();
		}else{
			if(image.isThumbnailExists()){
				finalFilePath = image.getThumbnailLocalPath();
			}
			// When no big thumbnail exists yet, a priority download is queued; its completion
			// arrives as message LOACL_RESOURCE_THUMB_DOWNLOAD_FINISH, which reloads the current page through onReceiveMsg.
			if(OemUtils.supportsBigThumbnail(cameraService.curConnectedDevice)) {
				//大缩略图不存在, 优先下载
				image.isNeedDownBigThumb = true;
				albumService2.remoteResService.downloadThumbnailsPrior(image);
			}
		}
		if(StringUtils.isBlank(finalFilePath)){
			FileLogger.v(tag, "finalFilePath null "+ image.remoteUrl);
			return null;
		}
		// Skips decoding when the view already shows this file, which keeps repeated
		// loadImageIntoView calls cheap.
		if(finalFilePath.equals(canvasView.loadedPath)){
			return null;
		}
		Bitmap bitmap = null;
		//缩略图 压缩到屏幕大小
		int reqWidth = displayMetrics.widthPixels/sampleSize;
		int reqHeight = displayMetrics.heightPixels/sampleSize;
		try{
			bitmap = ImageUtils.decodeThumbnail(finalFilePath, reqWidth, reqHeight, false);
		}catch (OutOfMemoryError err){
			bitmap = null;
			System.gc();
			sampleSize *= 2;
			reqWidth = displayMetrics.widthPixels/sampleSize;
			reqHeight = displayMetrics.heightPixels/sampleSize;
			try{
				bitmap = ImageUtils.decodeThumbnail(finalFilePath, reqWidth, reqHeight, false);
			}catch (OutOfMemoryError err2){
				bitmap = null;
				FileLogger.errorException(tag, err2);
			}
		}
		if(bitmap != null){
			// The path is stored only on success, so a failed decode is tried again on the next
			// load.
			canvasView.loadedPath = finalFilePath;
		}else{
			canvasView.loadedPath = null;
			FileLogger.error(tag, "Bitmap is null :"+ finalFilePath);
		}
		return bitmap;
	}
}
