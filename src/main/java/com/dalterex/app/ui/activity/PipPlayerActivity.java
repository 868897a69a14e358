/*
 * Video player screen where each page is a picture-in-picture layout driving a main and a sub
 * player. createPlayerItem inflates a page and binds its controller to both players.
 * schedulePlayback debounces page changes into one delayed loadVideo call. takeSnapshot captures
 * both players into paired files under a busy flag. updateOrientation and updatePlayerSize resize
 * the pager for portrait or landscape, and updatePlayerLayout passes the screen size on to the
 * current page's surfaces.
 */
package com.dalterex.app.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.async.AsyncTask2;
import app.share.DensityUtil;
import app.util.FileLogger;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.ui.widget.player.AbsPlayView;
import com.dalterex.app.ui.widget.player.PlayViewPipLayout;
import com.dalterex.app.ui.widget.player.SimplePlayerControllerLayout;

public class PipPlayerActivity extends LocalVideoPlayerActivity {

    private void loadVideo(VVideo video) {
        // Surfaces are sized for the current orientation before playback starts.
        updatePlayerLayout(isPortrait());
        ((PlayViewPipLayout) currentView).startPlay(video);
    }

    @Override
    public void updatePlayerLayout(boolean isProtrait) {
        FileLogger.verbose("PipPlayerActivity", "_updatePlayerLayout , isProtrait:" + isProtrait);
        // Paging is re-enabled every time the layout is refreshed.
        pager.setScrollEnable(true);
        ((AbsPlayView) currentView).updateSurfaceSize(isProtrait, displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    @Override
    public void takeSnapshot(String dstVideoPath) {
        // snapshotBusy lets only one snapshot run at a time, and every path below clears it again.
        if (snapshotBusy) return;
        snapshotBusy = true;
        PlayViewPipLayout playView = (PlayViewPipLayout) currentView;
        if (playView != null) {
            new AsyncTask2<Void, Boolean>() {
                // Both paths are built when the task is created, using the same time format; only
                // the _A and _B suffixes tell them apart.
                public String frontPath = newFrontSnapshotPath();
                public String backPath = newBackSnapshotPath();
                @Override
                public Boolean doInBackground(Void param) {
                    playView.mainPlayer.snapshot(frontPath);
                    // The main player's result is discarded; the returned flag is the sub player's
                    // result.
                    return playView.subPlayer.snapshot(backPath);
                }

                @Override
                public void onPostExecute(Boolean aBoolean) {
                    if (aBoolean) {
                        showInfo(R.string.comm_btn_snapshot_success);
                        // On success both files are registered with the local resource service.
                        albumService.localResService.newFileSave(frontPath);
                        albumService.localResService.newFileSave(backPath);
                    } else {
                        showInfo(R.string.comm_btn_snapshot_failed);
                    }
                    snapshotBusy = false;
                }
            }.execute();
        } else {
            snapshotBusy = false;
        }
    }

    @Override
    public View createPlayerItem(ViewGroup container, PlayerPagerAdapter adapter, int position) {
        PlayViewPipLayout playerItem = (PlayViewPipLayout)
              LayoutInflater.from(this).inflate(R.layout.video_pip_listitem_pager, container, false);
        SimplePlayerControllerLayout controller = playerItem.findViewById(R.id.play_controller_layout);
        playerItem.controller = controller;
        // Each page's controller is wired to both players, and its progress views are hidden when
        // play control is disabled.
        controller.playScreenSwitch.setOnClickListener(this::onActionOrientationSwitch);
        controller.setOsdOnShowListener(osdShowListener);
        controller.setRemotePlay(false);
        controller.setPlayerLib(playerItem.mainPlayer);
        controller.setPlayerLib2(playerItem.subPlayer);
        controller.refreshVipVisibility(isNotVeecarMode());
        if (!isPlayControlEnabled()) {
            controller.hideProgressViews();
        }
        // The controller is stored as a tag on the page, keyed by its view id.
        playerItem.setTag(R.id.play_controller_layout, controller);
        container.addView(playerItem, 0);
        return playerItem;
    }

    @Override
    public void schedulePlayback(int index, long playPosTime, long delay) {
        VVideo video = videoList.get(index);
        // Any pending load is cancelled first, so a burst of page changes plays only the last
        // index.
        if (pendingPlayRunnable != null) {
            handler.removeCallbacks(pendingPlayRunnable);
        }
        // The video is looked up now, so a later change to videoList does not change what the
        // delayed run plays.
        pendingPlayRunnable = () -> loadVideo(video);
        runDelayed(pendingPlayRunnable, delay);
    }

    @Override
    public void updateOrientation() {
        FileLogger.verbose("PipPlayerActivity", "updateOrientation, isPortrait:" + isPortrait());
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) pager.getLayoutParams();
        if (isPortrait()) {
            protraitCtrlMenu.setVisibility(View.VISIBLE);
            setControlsVisible(true, false);
            findViewById(R.id.acitonbar_layout).setBackgroundResource(0);
            titleText.setTextColor(getColor(R.color.color_font_normal));
            backButton.setImageResource(R.drawable.common_nav_back_black);
            params.width = displayMetrics.widthPixels;
            // The height is twice the 16:9 height of the width; for example a 1080 px width gives
            // 2*1080*9/16 = 1215 px.
            params.height = 2 * params.width * 9 / 16;
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.action_status_bar_height);
            pager.setLayoutParams(params);
        } else {
            protraitCtrlMenu.setVisibility(View.GONE);
            setControlsVisible(false, true);
            titleText.setTextColor(getColor(R.color.white_full));
            backButton.setImageResource(R.drawable.common_nav_back_white);
            // Landscape gives the action bar a rounded gray background and white title and back
            // icon, and the pager fills its parent.
            findViewById(R.id.acitonbar_layout).setBackgroundResource(R.drawable.round_gray_preview_action);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.topMargin = 0;
            pager.setLayoutParams(params);
        }
        boolean isProtrait = isPortrait();
        updatePlayerLayout(isProtrait);
    }

    @Override
    public void updatePlayerSize(boolean isProtrait) {
        RelativeLayout.LayoutParams vsParams = (RelativeLayout.LayoutParams) pager.getLayoutParams();
        int mWidth = displayMetrics.widthPixels;
        int mHeight = displayMetrics.heightPixels;
        vsParams.width = mWidth;
        vsParams.height = 2 * vsParams.width * 9 / 16;
        // Portrait, and the papago and gosafe modes, keep the pager just under the status bar.
        if (isProtrait || DalterexSDK.appMode == AppMode.papago
              || DalterexSDK.appMode == AppMode.gosafe) {
            vsParams.topMargin = (int) getResources().getDimension(R.dimen.action_status_bar_height);
        } else {
            // Otherwise the pager is centred around a point 45 dp above mid-screen; for example
            // with 1080x2340 px at 3x density, 2340/2 - 135 = 1035, and 1035 - 1215/2 gives a 428
            // px top margin.
            int surfaceMaxHeight = Math.max(mWidth, mHeight) / 2 - DensityUtil.dp2px(this, 45.0F);
            vsParams.topMargin = surfaceMaxHeight - vsParams.height / 2;
        }
        pager.setLayoutParams(vsParams);
    }

    public String newFrontSnapshotPath() {
        // Front snapshot path: the timestamp followed by _A_snap.jpg.
        return StorageMgr.USER_IMG_PATH + dateFormat.format(System.currentTimeMillis()) + "_A_snap.jpg";
    }

    public String newBackSnapshotPath() {
        return StorageMgr.USER_IMG_PATH + dateFormat.format(System.currentTimeMillis()) + "_B_snap.jpg";
    }
}
