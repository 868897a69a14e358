/*
 * Renders an album tab of up to five rows (video, image, warning, picture-in-picture, audio), each
 * a count label plus a strip of thumbnails, and routes taps to viewers or full album lists. Every
 * refresh goes through updateUiByDataChange, which starts an AlbumDataLoader that fills this
 * fragment's package-private lists and views. A first refresh runs on first appearance if the
 * album module is ready, otherwise on the first thumbnails-created event. Later refreshes follow
 * upload-success events, or a resume or appearance that finds the service's fileChangDate newer
 * than the last value seen. Taps pass a storage-permission check before onItemClick handles them.
 */
package com.dalterex.app.ui.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.FileLogger;
import app.util.ViewHelper;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.album.model.VImage;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.LocalResService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.app.ui.activity.LocalAlbumActivity;
import com.dalterex.app.ui.activity.LocalImagePagerActivity;
import com.dalterex.app.ui.activity.LocalVideoPlayerActivity;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.ui.activity.PipPlayerActivity;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.ui.fragment.BaseTabFragment;
import com.xiaojinzi.component.anno.FragmentAnno;

import app.camera.capability.OemUtils;
import app.camera.device.SocUtils;
import app.share.StringUtils;
import app.util2.TimeUtils;
import app.ui2.PermissionUtils;
import app.share.DensityUtil;
import app.share.ShareVipGuard;
import app.clouddrive.CloudUploadHelper;
import router.AppRouter;

import locator.ServiceLocator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@FragmentAnno("fragment.album")
public class AlbumTabFragment extends BaseTabFragment implements View.OnClickListener {
	
	/**
	 * Cleared by the first onTabFragmentAppear, so only that call may start the initial load or
	 * show the wait view.
	 */
	private boolean isFirstAppear = true;

	public static final int MAX_SHOW_NUM = 4;
	/**
	 * Width and height of every thumbnail and placeholder, set equal in initView; zero until then.
	 */
	private int fileItemWidth = 0;
	private int fileItemHeight = 0;

	/**
	 * Resolved lazily in updateUiByDataChange and read directly by AlbumDataLoader.
	 */
	LocalResService resService;
	/**
	 * Set once a first load has been requested; until then checkDataNeedUpdate does nothing.
	 */
	private boolean isDataInited = false;
	/**
	 * Only checkDataNeedUpdate advances this, so the first check after a load starts from zero and
	 * reloads once if fileChangDate is positive.
	 */
	private long lastDataUpdateDate = 0;

	private ViewGroup actionbar;
	ViewGroup emptyLayout;

	View waitView;

	ViewGroup containerLayout;
	LinearLayout videoContainerLayout;
	List<VVideo> videoList;
	private RelativeLayout moreVideoLayout;

	private ViewGroup videoAreaLayout;
	TextView videoNumTv;
	private ViewGroup imageAreaLayout;
	TextView imageNumTv;
	LinearLayout imageContainerLayout;
	List<VImage> imageList;
	private RelativeLayout moreImageLayout;

	private ViewGroup warnAreaLayout;
	TextView warnNumTv;
	LinearLayout warnContainerLayout;
	List<VVideo> warnList;
	private RelativeLayout moreWarnLayout;

	private ViewGroup pipAreaLayout;
	TextView pipNumTv;
	LinearLayout pipContainerLayout;
	List<VVideo> pipList;
	private RelativeLayout morePipLayout;

	private ViewGroup audioAreaLayout;
	TextView audioNumTv;
	LinearLayout audioContainerLayout;
	List<VVideo> audioList;
	private RelativeLayout moreAudioLayout;
		
	private ImageView ivBDPan;

	/**
	 * Reloads only when the service reports a change time later than the last one acted on, so
	 * repeated resumes without file changes cost nothing.
	 */
	private void checkDataNeedUpdate() {
		if (isDataInited && resService != null) {
			if (resService.fileChangDate > lastDataUpdateDate) {
				lastDataUpdateDate = resService.fileChangDate;
				updateUiByDataChange();
			}
		}
	}

	/**
	 * Attached to each thumbnail so onItemClick can tell thumbnails from the untagged "more"
	 * layouts and know which file, index and row was tapped.
	 */
	public class ItemTag {
		public VBaseFile file;
		public int position;
		public int sourceType;
	}

	/**
	 * 填充文件列表视图，无文件时显示占位图
	 * @param sourceType 文件类型
	 *                 视频：0,照片：1，预警视频：2,画中画视频：4,录音：5
	 */
	final void fillFileListView(List<? extends VBaseFile> files, int sourceType, ViewGroup parentLayout) {
		// Clearing first keeps repeated loads from stacking thumbnails in the same strip.
		parentLayout.removeAllViews();

		// A null or empty list gets one placeholder of the same size as a thumbnail, so empty rows
		// keep their height.
		if (files == null || files.isEmpty()) {
			ImageView tvTipNoData = new ImageView(parentLayout.getContext());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// The end margin is density plus 0.2, truncated: density 2.0 gives 2 px, 1.5 gives 1
			// px, 2.75 gives 2 px.
			layoutParams.setMarginEnd((int) (getResources().getDisplayMetrics().density + 0.2f));
			layoutParams.width = fileItemWidth;
			layoutParams.height = fileItemHeight;
			int padding = getRes().getDimensionPixelOffset(R.dimen.dp_26);
			tvTipNoData.setPadding(padding, padding, padding, padding);
			tvTipNoData.setBackgroundColor(getRes().getColor(R.color.color_table_head_bg));
			tvTipNoData.setImageResource(R.drawable.empty_data_album_no_file1);
			parentLayout.addView(tvTipNoData, layoutParams);
			return;
		}
		for (int i = 0; i < files.size(); i++) {
			VBaseFile file = files.get(i);
			View item = View.inflate(getContext(), R.layout.album_grid_list_item, null);
			ImageView ivImg = item.findViewById(R.id.file_cover_img);
			TextView tvDuration = item.findViewById(R.id.video_duration_txt);
			TextView tvSize = item.findViewById(R.id.video_size_txt);
			ImageView ivVideoType = item.findViewById(R.id.video_type_ind);
			TextView tvPos = item.findViewById(R.id.position_ind);
			ImageView ivCloudStatus = item.findViewById(R.id.iv_cloud_status);
			// Files with make type 10 get a fixed audio background instead of a generated
			// thumbnail.
			boolean isAudioFile = file.getMakeType() == 10;
			Glide.with(getContext()).
					load(!isAudioFile ? resService.getFileThumbnail(file) : R.drawable.bg_audio_file_black).
					diskCacheStrategy(DiskCacheStrategy.RESOURCE).
					into(ivImg);
			// Only media type 2 is cast to VVideo and shows duration and size; the duration is
			// scaled by 1000 before formatting, so 65 becomes 65000.
			if (file.getMediaType() == 2) {
				ivVideoType.setVisibility(View.VISIBLE);
				tvDuration.setVisibility(View.VISIBLE);
				VVideo mediaVideo = (VVideo) file;
				tvDuration.setText(TimeUtils.formatDurationWithUnits(mediaVideo.getDuration() * 1000L));
				tvSize.setVisibility(View.VISIBLE);
				tvSize.setText(StringUtils.formatFileSize(file.getFileSize()));
			} else {
				tvDuration.setVisibility(View.GONE);
				ivVideoType.setVisibility(View.GONE);
			}
			// Position codes 1, 2 and 5 map to the front, rear and centre labels; any other code
			// hides the label.
			if (file.getPostion() == 1) {
				tvPos.setVisibility(View.VISIBLE);
				tvPos.setText(getString(R.string.file_pos_front));
			} else if (file.getPostion() == 2) {
				tvPos.setVisibility(View.VISIBLE);
				tvPos.setText(getString(R.string.file_pos_rear));
			} else if (file.getPostion() == 5) {//中间位置
				tvPos.setVisibility(View.VISIBLE);
				tvPos.setText(getString(R.string.file_pos_center));
			} else {
				tvPos.setVisibility(View.GONE);
			}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.setMarginEnd((int) (getResources().getDisplayMetrics().density + 0.2f));
			layoutParams.width = fileItemWidth;
			layoutParams.height = fileItemHeight;
			parentLayout.addView(item, layoutParams);

			ItemTag tag = new ItemTag();
			tag.file = file;
			// The index within the displayed list, which onItemClick passes on as the start
			// position.
			tag.position = i;
			tag.sourceType = sourceType;
			item.setTag(tag);
			// Clicks reach onClick, which checks storage permission before calling onItemClick.
			item.setOnClickListener(this);
		}
	}

	private void onItemClick(View view) {
		ItemTag tag = (ItemTag) view.getTag();
		if (tag != null) {
			// The image viewer gets only the URLs of the images shown in this row, with the tapped
			// index as start.
			if (tag.sourceType == 1) {
				FileLogger.verbose(TAG, "view image:" + tag.file.getLocalUrl());
				String[] imgUrls = new String[imageList.size()];
				for (int i = 0; i < imageList.size(); i++) {
					imgUrls[i] = imageList.get(i).getLocalUrl();
				}
				Intent intent = new Intent(getContext(), LocalImagePagerActivity.class);
				intent.putExtra("imgs_extr", imgUrls);
				intent.putExtra("img_pos", tag.position);
				intent.putExtra("from", 1);
				getContext().startActivity(intent);
			} else if (tag.sourceType == 0 || tag.sourceType == 2) {
				Intent intent = new Intent(getContext(), LocalVideoPlayerActivity.class);
				Bundle extras = new Bundle();
				extras.putInt("img_pos", tag.position);
				// Video rows send from 1 and warning rows from 2, so one player serves both
				// sources.
				extras.putInt("from", tag.sourceType == 0 ? 1 : 2);
				intent.putExtras(extras);
				startActivity(intent);
				FileLogger.verbose(TAG, "play video:" + tag.file.getLocalUrl());
			} else if (tag.sourceType == 4) {//从画中画跳转过来的
				Intent intent = new Intent(getContext(), PipPlayerActivity.class);
				Bundle extras = new Bundle();
				extras.putInt("img_pos", tag.position);
				extras.putInt("from", 4);//画中画
				intent.putExtras(extras);
				startActivity(intent);
				FileLogger.verbose(TAG, "play pip video:" + tag.file.getLocalUrl());
			} else if (tag.sourceType == 5) {//从录音跳转过来的
				Intent intent = new Intent(getContext(), LocalVideoPlayerActivity.class);
				Bundle extras = new Bundle();
				extras.putInt("img_pos", tag.position);
				extras.putInt("from", 5);//录音
				intent.putExtras(extras);
				startActivity(intent);
			}
		} else {
			// No tag means one of the "more" layouts was tapped; each opens the local album for
			// the same type number its row uses.
			Intent intent = new Intent(getContext(), LocalAlbumActivity.class);
			switch (view.getId()) {
				case R.id.album_video_group_more_layout:
					AppRouter.navigateToLocalAlbum(baseActivity, 0);
					break;
				case R.id.album_image_group_more_layout:
					AppRouter.navigateToLocalAlbum(baseActivity, 1);
					break;
				case R.id.album_warn_group_more_layout:
					AppRouter.navigateToLocalAlbum(baseActivity, 2);
					break;
				case R.id.album_pip_group_more_layout:
					AppRouter.navigateToLocalAlbum(baseActivity, 4);
					break;
				case R.id.album_audio_group_more_layout:
					AppRouter.navigateToLocalAlbum(baseActivity, 5);
					break;
			}
		}
	}

	/**
	 * Each call starts a new loader with its own count array, so overlapping refreshes do not
	 * share counts.
	 */
	private void updateUiByDataChange() {
		if (resService == null) {
			resService = ((AlbumService) DalterexSDK.getModule("module_album")).localResService;
		}
		new AlbumDataLoader(this, new long[5]).execute();
	}

	/**
	 * Hides the pip and warning rows when the device lacks those tabs, and outside MainActivity,
	 * where no tab switch will call onTabFragmentAppear, triggers it here and hides the action
	 * bar.
	 */
	@Override
	public void initData() {
		ViewHelper.setVisible(ServiceLocator.getInstance().settings.features.isCloudPanEnabled(), ivBDPan);
		//不是画中画的机型，不需要显示画中画区域
		if (!OemUtils.isPipTabEnabled()) {
			pipAreaLayout.setVisibility(View.GONE);
		}
		if(!SocUtils.isUrgentTabEnabled(null)){
			warnAreaLayout.setVisibility(View.GONE);
		}
		if (!(baseActivity instanceof MainActivity)) {//不在主页面时，直接展示数据
			onTabFragmentAppear();
			actionbar.setVisibility(View.GONE);
		}
	}

	@Override
	public void initView() {
		actionbar = (ViewGroup) rootView.findViewById(R.id.acitonbar_layout);
		emptyLayout = (ViewGroup) rootView.findViewById(R.id.empty_layout);
		// An empty click listener makes the empty layout consume taps so they do not reach the
		// views beneath it.
		emptyLayout.setOnClickListener((view) -> {});
		containerLayout = (ViewGroup) rootView.findViewById(R.id.album_tab_container);
		waitView = rootView.findViewById(R.id.wait_progress);
		// Both stay hidden until either a load finishes or the first appearance shows the wait
		// view.
		containerLayout.setVisibility(View.GONE);
		waitView.setVisibility(View.GONE);

		videoAreaLayout = rootView.findViewById(R.id.video_area_layout);
		videoNumTv = (TextView) rootView.findViewById(R.id.album_video_group_num);
		videoContainerLayout = (LinearLayout) rootView.findViewById(R.id.video_file_list_container);
		moreVideoLayout = (RelativeLayout) rootView.findViewById(R.id.album_video_group_more_layout);

		imageAreaLayout = rootView.findViewById(R.id.image_area_layout);
		imageNumTv = (TextView) rootView.findViewById(R.id.album_image_group_num);
		imageContainerLayout = (LinearLayout) rootView.findViewById(R.id.image_file_list_container);
		moreImageLayout = (RelativeLayout) rootView.findViewById(R.id.album_image_group_more_layout);

		warnAreaLayout = rootView.findViewById(R.id.warn_area_layout);
		warnNumTv = (TextView) rootView.findViewById(R.id.album_warn_group_num);
		warnContainerLayout = (LinearLayout) rootView.findViewById(R.id.warn_file_list_container);
		moreWarnLayout = (RelativeLayout) rootView.findViewById(R.id.album_warn_group_more_layout);

		pipAreaLayout = rootView.findViewById(R.id.pip_area_layout);
		pipNumTv = (TextView) rootView.findViewById(R.id.album_pip_group_num);
		pipContainerLayout = (LinearLayout) rootView.findViewById(R.id.pip_file_list_container);
		morePipLayout = (RelativeLayout) rootView.findViewById(R.id.album_pip_group_more_layout);

		audioAreaLayout = rootView.findViewById(R.id.audio_area_layout);
		audioNumTv = (TextView) rootView.findViewById(R.id.album_audio_group_num);
		audioContainerLayout = (LinearLayout) rootView.findViewById(R.id.audio_file_list_container);
		moreAudioLayout = (RelativeLayout) rootView.findViewById(R.id.album_audio_group_more_layout);
		ivBDPan = rootView.findViewById(R.id.iv_baidu_pan);
		// 每行显示4个，减去两侧边距
		fileItemWidth = fileItemHeight = (getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(getContext(), 10.0f) * 2) / 4;

		moreVideoLayout.setOnClickListener(this);
		moreImageLayout.setOnClickListener(this);
		moreWarnLayout.setOnClickListener(this);
		morePipLayout.setOnClickListener(this);
		moreAudioLayout.setOnClickListener(this);
		// The cloud upload starts only if ShareVipGuard allows the VIP pan feature, and is given
		// an empty file list.
		ivBDPan.setOnClickListener((view)->{
			ShareVipGuard.runIfAllowed(baseActivity, Func.VIP_PAN,()->CloudUploadHelper.uploadFiles(baseActivity, new ArrayList<>()));
		});
	}

	@Override
	public View onBindView(LayoutInflater inflater, ViewGroup container) {
		// Registration here is paired with the unregister in onDestroy, so events are received for
		// the fragment's whole view lifetime.
		EventBus.getDefault().register(this);
		return inflater.inflate(R.layout.album_tab_fragment_layout, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveMsg(AlbumEBusMsg msg) {
		FileLogger.verbose(TAG, "[[eventBus]], new msg received:" + msg.msgId);
		switch (msg.msgId) {
			// The thumbnails-created event starts the first load only when none has begun,
			// covering the case where onTabFragmentAppear found the module not yet ready.
			case AlbumEBusMsg.RESOURCE_ALL_THUMB_CRETED:
				if (!isDataInited) {
					isDataInited = true;
					updateUiByDataChange();
				}
				break;
			// Uploads change state without changing fileChangDate as far as this fragment tracks,
			// so they always reload.
			case AlbumEBusMsg.RESOURCE_CLOUD_FILE_UPLOAD_SUCCESS:
				updateUiByDataChange();
				break;
			default:
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		checkDataNeedUpdate();
	}

	@Override
	public void onTabFragmentAppear() {
		// The first appearance either loads at once or shows the wait view until the
		// thumbnails-created event arrives; later appearances reload only on a file change.
		if (isFirstAppear) {
			isFirstAppear = false;
			if (DalterexSDK.isModuleInited("module_album")) {
				isDataInited = true;
				updateUiByDataChange();
			} else {
				waitView.setVisibility(View.VISIBLE);
			}
		} else {
			checkDataNeedUpdate();
		}
		//根据配置显示录音区域
		ViewHelper.setVisible(ServiceLocator.getInstance().settings.features.isAudioEnabled(), audioAreaLayout);
	}

	@Override
	public void onClick(View view) {
		// Runs onItemClick only with storage permission granted; on denial it resets the shared
		// flag on BaseActivity instead.
		PermissionUtils.checkStoragePermission(baseActivity,
				() -> onItemClick(view),  // 如果有存储权限，则执行！！！
				() -> BaseActivity.isInitGrantStoragePermission = false);  // 存储权限被拒绝
	}
}
