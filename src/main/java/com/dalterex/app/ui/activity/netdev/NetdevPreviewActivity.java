/*
 * Base screen for the live preview of one networked device; subclasses supply the video render
 * view and react once a camera stream is ready. onCreate takes the Device from CameraService and
 * the DeviceCloud handed over through IntentObjectHolder, binds the views, loads a shutter sound
 * and refreshes the device status in the background. Each onResume checks connectivity and device
 * state, wakes an offline device if needed, and then either starts the preview or opens the remote
 * album. While the preview runs, a keep-alive loop re-posts itself every 3 seconds to refresh
 * stream parameters, location and flow usage, and shows a keep-playing countdown each time the
 * next threshold in timeoutIntervals is passed. Background tasks replace deviceCloud, baseStatus
 * and pushParam, which the UI callbacks then read; onStop stops the preview on a separate thread.
 */
package com.dalterex.app.ui.activity.netdev;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.FileLogger;
import app.util.JsonUtils;
import app.util.NamedTask;
import app.share.StringUtils;

import app.async.AsyncTask2;

import com.dalterex.app.R;
import com.dalterex.app.core.libs.maps.VMapView;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.modules.account.model.IpAddress;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.app.core.modules.netdev.model.CloudSignature;
import com.dalterex.app.core.modules.netdev.model.DevBasestatus;
import com.dalterex.app.core.modules.netdev.model.DevGpsPoint;
import com.dalterex.app.core.modules.netdev.model.PushStreamCam;
import com.dalterex.app.core.modules.netdev.model.PushStreamInfo;
import com.dalterex.app.core.modules.netdev.model.PushStreamParam;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.ui.activity.RemoteAlbumActivity;
import com.dalterex.app.ui.widget.dialogs.CountdownDialog;
import com.dalterex.app.ui.widget.dialogs.UserAvatarDialog;
import com.dalterex.base.ui.activity.InternetActivity;

import app.ui2.DialogFactory;

import app.geo2.LocationInfo;

import app.geo.LocationUtils;

import app.util2.IntentObjectHolder;
import app.util2.TimeUtils;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.maps.util.MapCameraParams;

import app.map.controller.MapController;

import app.map.options.MarkerOptions2;

import app.update.ui.NetworkChecker;

import dialog.BaseDialog2;
import dialog.WaitingDialog;

import org.json.JSONObject;

import app.map.overlay.MapMarker;

import app.share.DensityUtil;

import app.api.CodedValue;


public abstract class NetdevPreviewActivity extends InternetActivity {

    /**
     * Millisecond thresholds measured from the last resume, consumed in order by updateFlowUsage:
     * 30 s, 60 s, 2 min, 5 min, 10 min, then 1000 s, 1400 s and 1800 s. After all eight have been
     * consumed, the next flow update finishes the activity.
     */
    public static final Long[] timeoutIntervals = new Long[]{
            30000L, 60000L, 2 * 60 * 1000L, 5 * 60 * 1000L,
            10 * 60 * 1000L, 1000 * 1000L, 1400 * 1000L, 1800 * 1000L
    };

    /**
     * Looked up once in onCreate; every device call in this class goes through it, and only from
     * background tasks or a NamedTask thread.
     */
    public NetdevService netdevService;
    public Device device;
    /**
     * Replaced with the result of checkStatus inside doInBackground of the wake-up and refresh
     * tasks, so the UI callbacks always read whatever the most recent background fetch returned.
     */
    public DeviceCloud deviceCloud;
    /**
     * Rebuilt from deviceCloud.basestatus in refreshDeviceInfo; its camid is what snapshots use
     * and what camera switching advances.
     */
    public DevBasestatus baseStatus;


    public MapController mapAdapter;
    public View actionBarVer, actionBarHor;
    public TextView titleVer, titleHor;
    public View signalLayout;
    public ImageView gpsStatusIcon, netStatusIcon;
    public TextView speedText;
    public View flowUseLayout;
    public TextView locationLabel, locationTime, locationDetail;
    public ImageView accOffSnapshot;
    public TextView accOffTime;
    public View playerParent;
    public LinearLayout renderLayout;
    public View sdcardErrorView, loadingLayout, retryLayout;
    public TextView retryText;

    public View ctrlBottom, flowUsedLayout;
    public ImageView orientationHorIcon, orientationVerIcon;
    public TextView flowUseVer, flowUseHor;

    public ImageView snapshotProgressHor, snapshotProgressVer;
    public View snapshotLayoutHor;
    public ImageView snapshotVer, snapshotHor, snapshotThumb;
    /**
     * Created in setupPreview and released and nulled in onDestroy; playSnapshotSound assumes it
     * is still set.
     */
    public SoundPool soundPool;
    public View renderView;
    /**
     * Last valid position placed on the map; it is the target for both the refresh zoom and the
     * locate button.
     */
    public VLatlng lastLatlng;
    public MapMarker locationMarker;


    /**
     * Allows only one previewStart request at a time; it is cleared in onPostExecute whatever the
     * outcome.
     */
    public boolean previewLoading;
    /**
     * Latest stream parameters from previewInfo; it stays null until a keep-alive round succeeds,
     * and until then updateFlowUsage returns early and the flow row stays hidden.
     */
    public PushStreamParam pushParam;
    public PushStreamCam pushCam;
    public int retryCount = 0;
    /**
     * Mutable queue of the remaining thresholds; its head is removed each time the countdown
     * dialog is shown, and it is never refilled, so later resumes continue from where the queue
     * left off.
     */
    public ArrayList<Long> keepAliveIntervals;
    /**
     * Non-null only while a countdown dialog is open; both listener outcomes set it back to null.
     */
    public CountdownDialog countdownDialog;
    /**
     * Start of the current viewing session, compared with the queue head in updateFlowUsage.
     */
    public long resumeTime;
    public int snapshotSoundId = -1;
    public AnimationSet thumbAnimation;
    /**
     * Hides the snapshot thumbnail and clears its tag, so tapping the spot afterwards no longer
     * opens the image viewer.
     */
    public Runnable hideThumbTask = new Runnable() {
        @Override
        public void run() {
            snapshotThumb.setVisibility(View.GONE);
            snapshotThumb.setTag(null);
        }
    };


    /**
     * Written on the worker thread in refreshStatus; it is null until the first fetch completes.
     */
    public List<CloudFile> cloudFiles;

    /**
     * Order matters: views must be bound before setupPreview writes titles and starts the refresh,
     * and renderView must exist before updateOrientationLayout calls postInvalidate on it. If
     * setupPreview calls finish, onCreate still runs to the end.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netdev_preview);
        netdevService = DalterexSDK.getModule(NetdevService.class);

        // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and the
        // remove(0) calls in updateFlowUsage would throw UnsupportedOperationException on it.
        keepAliveIntervals = new ArrayList<Long>(Arrays.asList(timeoutIntervals));
        resumeTime = System.currentTimeMillis();

        device = DalterexSDK.getModule(CameraService.class).getStickDevice();
        // A null result here makes setupPreview finish the screen.
        deviceCloud = (DeviceCloud) IntentObjectHolder.takeObject(this);

        bindViews();
        setupPreview();

        renderView = createRenderView();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        renderLayout.addView(renderView, layoutParams);

        updateOrientationLayout();
    }

    /**
     * 创建渲染view
     */
    public abstract View createRenderView();

    private void setupPreview() {
        // Both objects are needed by every later step, so the screen closes at once without them.
        if (null == device || null == deviceCloud) {
            FileLogger.warn(TAG, "device or cloud is null");
            finish();
            return;
        }

        // Shutter sound is played through the media stream; at most 3 sounds can play at the same
        // time.
        AudioAttributes aa = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        soundPool = new SoundPool.Builder()
                .setMaxStreams(3)
                .setAudioAttributes(aa)
                .build();
        snapshotSoundId = soundPool.load(this, R.raw.snapshot, 1);


        // When the device has no name, a generic remote-check title is used in both the portrait
        // and the landscape action bar.
        String title = StringUtils.isEmpty(device.deviceName) ? getString(R.string.devnet_btn_remote_check) : device.deviceName;
        titleVer.setText(title);
        titleHor.setText(title);

        // Stays hidden until updateFlowUsage has stream parameters to show.
        flowUseLayout.setVisibility(View.GONE);
        locationDetail.setText("");

        refreshStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapAdapter.onResume();

        // Restarting the clock means the keep-alive thresholds are counted from this resume, not
        // from the first launch.
        resumeTime = System.currentTimeMillis();
        // Runs on every resume, so returning from RemoteAlbumActivity or from the background
        // reopens the live view.
        checkDeviceThenOpen(false);
    }

    /**
     * 检查设备状态，然后再进行其他操作
     */
    public final void checkDeviceThenOpen(final boolean isPlayback) {
        if (!NetworkChecker.checkInternet(this, false)) {
            return;
        }

        if (deviceCloud.status == 0) {
            showInfo(R.string.devnet_check_status_shotdown);
            return;
        }

        if (deviceCloud.isOnline()) {
            handlePlaybackAction(isPlayback);
        } else {
            // Waiting dialog covers the wake-up round trip and is dismissed in onPostExecute.
            final WaitingDialog waiting = WaitingDialog.showWaiting(getActivity(), getString(R.string.devnet_check_wakeup_doing), Boolean.TRUE);
            waiting.showTimed(getActivity(), 60);
            new AsyncTask2() {

                public boolean awakened;

                @Override
                public Object doInBackground(Object o) {
                    awakened = netdevService.awaken(deviceCloud.certid, -1L);

                    // Status is fetched again after the wake-up attempt, so onPostExecute sees
                    // whether the device actually came online.
                    deviceCloud = netdevService.checkStatus(deviceCloud.uuid, true);

                    return null;
                }

                @Override
                public void onPostExecute(Object o) {
                    waiting.dismiss();
                    // The screen proceeds if either the wake-up call succeeded or the fresh status
                    // reports the device online; it stops only when both fail.
                    if (!awakened) {
                        if (!deviceCloud.isOnline()) {
                            showInfo(R.string.devnet_check_wakeup_fail);
                            return;
                        }
                    }

                    handlePlaybackAction(isPlayback);
                }
            }.execute();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapAdapter.pause();
    }

    @Override
    public void onStop() {
        super.onStop();


        // Stops the preview off the main thread on every onStop, which pairs with onResume
        // starting it again.
        new NamedTask("stopPreview..") {
            @Override
            public void vrun() {
                netdevService.previewStop(deviceCloud.certid);
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapAdapter.onDestroy();
        // Pauses playback, unloads the sound and releases the pool; the field is then nulled so
        // the release runs at most once.
        if (null != soundPool) {
            soundPool.autoPause();
            soundPool.unload(snapshotSoundId);
            soundPool.release();
            soundPool = null;
        }
    }

    public final void bindViews() {
        mapAdapter = ((VMapView) findViewById(R.id.mapview)).getAdapter();
        // The map is used only for display here, so no map listener is installed.
        mapAdapter.setMapListener(null);

        actionBarVer = findViewById(R.id.acitonbar_layout_ver);
        actionBarHor = findViewById(R.id.acitonbar_layout_hor);
        titleVer = (TextView) findViewById(R.id.tv_title_ver);
        titleHor = (TextView) findViewById(R.id.tv_title_hor);

        signalLayout = findViewById(R.id.rl_signal);
        gpsStatusIcon = (ImageView) findViewById(R.id.iv_gps_status);
        speedText = (TextView) findViewById(R.id.tv_speed);
        netStatusIcon = (ImageView) findViewById(R.id.iv_4g_status);
        flowUseLayout = findViewById(R.id.ll_flowuse);
        locationLabel = (TextView) findViewById(R.id.tv_localtion_lab);
        locationTime = (TextView) findViewById(R.id.tv_localtion_time);
        locationDetail = (TextView) findViewById(R.id.tv_location_detail);
        accOffSnapshot = (ImageView) findViewById(R.id.iv_accoff_snapshot);
        accOffTime = (TextView) findViewById(R.id.tv_accoff_time);

        playerParent = findViewById(R.id.player_parent_layout);
        renderLayout = (LinearLayout) findViewById(R.id.render_layout);
        sdcardErrorView = findViewById(R.id.tv_sdcard_error);
        loadingLayout = findViewById(R.id.rl_media_loading_layout);
        retryLayout = findViewById(R.id.rl_media_retry_layout);
        retryText = (TextView) findViewById(R.id.tv_retry);


        ctrlBottom = findViewById(R.id.rl_ctrl_bottom);
        flowUsedLayout = findViewById(R.id.ll_flow_used);
        orientationHorIcon = (ImageView) findViewById(R.id.iv_orientation_hor);
        orientationVerIcon = (ImageView) findViewById(R.id.iv_orientation_ver);
        flowUseVer = (TextView) findViewById(R.id.tv_flowuse_ver);
        flowUseHor = (TextView) findViewById(R.id.tv_flowuse_hor);
        snapshotProgressHor = (ImageView) findViewById(R.id.iv_snapshot_progress_hor);
        snapshotProgressVer = (ImageView) findViewById(R.id.iv_snapshot_progress_ver);

        snapshotLayoutHor = findViewById(R.id.fl_snapshot_hor);
        snapshotVer = (ImageView) findViewById(R.id.iv_snapshot_ver);
        snapshotHor = (ImageView) findViewById(R.id.iv_snapshot_hor);
        snapshotThumb = (ImageView) findViewById(R.id.iv_snapshot_thumb);
    }

    public void onActionGotoPlayback(View view) {
        checkDeviceThenOpen(true);
    }

    public void onActionRetry(View view) {
        checkDeviceThenOpen(false);
    }

    /**
     * For playback, a fresh DevBasestatus is parsed, and sdcard 0 is treated as a usable card,
     * matching refreshDeviceInfo, which hides the error view on 0. The album opens on tab 0 with
     * deviceCloud handed over through IntentObjectHolder. Otherwise the live stream and the
     * keep-alive loop both start.
     */
    public final void handlePlaybackAction(boolean isPlayback) {
        if (isPlayback) {
            DevBasestatus devBasestatus = new DevBasestatus(deviceCloud.basestatus);
            if (devBasestatus.sdcard == 0) {
                Intent intent = new Intent(getActivity(), RemoteAlbumActivity.class);
                intent.putExtra("index_tab", 0);
                IntentObjectHolder.putObjectInIntent(intent, deviceCloud);
                startActivity(intent);
            } else {
                showInfo(R.string.comm_lable_sdcard_error);
            }
        } else {
            startPreview();
            startKeepAlive();
        }
    }

    /**
     * Requests a stream for the device and hands the first camera in the reply to the subclass
     * through onCameraReady.
     */
    public final void startPreview() {
        if (previewLoading) {
            return;
        }
        previewLoading = true;

        new AsyncTask2() {
            public CodedValue<PushStreamInfo> response;

            @Override
            public void onPreExecute() {
                retryLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public Object doInBackground(Object o) {
                response = netdevService.previewStart(deviceCloud.certid);
                return null;
            }

            @Override
            public void onPostExecute(Object o) {
                previewLoading = false;
                // Code 200006 shows the quota dialog; such a reply also goes through the else
                // branch below, which shows the retry layout.
                if (response != null && response.code == 200006) {
                    retryLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    BaseDialog2 dlg = DialogFactory.createOneButtonDialog(getActivity(), getString(R.string.devnet_msg_function_quota), "dlg_no_quota");
                    dlg.setFirstButtonText(getString(R.string.comm_btn_confirm));
                    dlg.showForActivity(getActivity());
                }
                // Only code 0 counts as success. Any other reply leaves the retry layout showing,
                // and a null reply also shows a network error.
                if (response != null && response.code == 0) {
                    // Takes the first entry of camList only, so a successful reply is expected to
                    // list at least one camera.
                    pushCam = response.value.camList.get(0);
                    onCameraReady(pushCam);
                } else {
                    retryLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    if (response == null) {
                        showInfo(R.string.comm_network_err);
                    }
                }
            }
        }.execute();
    }

    /**
     * 相机准备完成
     */
    public abstract void onCameraReady(PushStreamCam pushCam);

    /**
     * Self-rescheduling loop: each call launches one background round and then re-posts itself 3 s
     * later without waiting for that round, so rounds can overlap when a request takes longer than
     * 3 s. Once the screen is no longer resumed or is finishing, the pending tick is removed and
     * the loop ends.
     */
    public final void startKeepAlive() {
        if (isFinishing() || !isResumed()) {
            handler.removeCallbacks(keepAliveTask);
            return;
        }

        new AsyncTask2() {
            public DevBasestatus basestatus;

            @Override
            public Object doInBackground(Object o) {
                // Sends the keep-alive first; stream info is then fetched, and base status is
                // fetched only when the stream info came back.
                netdevService.previewKeep(deviceCloud.certid);

                PushStreamParam pushInfo = netdevService.previewInfo(deviceCloud.certid);
                if (pushInfo != null) {
                    // Only non-null results replace pushParam, so a failed round keeps the last
                    // known flow figures.
                    pushParam = pushInfo;
                    basestatus = netdevService.remoteBasestatus(deviceCloud.certid);
                }
                return null;
            }

            @Override
            public void onPostExecute(Object o) {
                if (basestatus != null) {
                    if (basestatus.gpsline != null) {
                        // Called with isInfoView false, so only the map marker moves and the
                        // address text is left as it is.
                        updateLocation(basestatus.gpsline, false);
                    }
                }
                updateFlowUsage();
            }
        }.execute();

        // Removing before posting keeps at most one pending tick, even though onResume and the
        // retry action can both start the loop.
        handler.removeCallbacks(keepAliveTask);
        runDelayed(keepAliveTask, 3000L);
    }

    public Runnable keepAliveTask = new Runnable() {
        @Override
        public void run() {
            startKeepAlive();
        }
    };

    /**
     * Picks a position in fallback order: the device's GPS fix, then the phone's last location,
     * then the account's IP location. The marker is created once and moved after that. Only a real
     * device fix with isInfoView set triggers an address lookup.
     */
    public final void updateLocation(String gpsline, boolean isInfoView) {
        DevGpsPoint gpsPoint = new DevGpsPoint(gpsline);
        VLatlng gpsLatlng = new VLatlng(gpsPoint.lat, gpsPoint.lng, 0);

        boolean hasGps = false;
        VLatlng target = gpsLatlng;
        if (!gpsLatlng.isValid()) {
            target = DalterexSDK.getModule(PhoneService.class).locMgr.getLastLatlng();
            if (target == null || !target.isValid()) {
                IpAddress ipAddress = DalterexSDK.getModule(AccountService.class).ipAddress;
                // IP coordinates are stored as integers scaled by 100000; for example, a latitude
                // of 3123456 becomes 31.23456.
                target = new VLatlng(((double) ipAddress.latitude) / 100000, ((double) ipAddress.longitude) / 100000, 2);
            }
        } else {
            hasGps = true;
        }

        if (target.isValid()) {
            lastLatlng = target;
            if (locationMarker != null) {
                locationMarker.setPosition(lastLatlng);
            } else {
                MarkerOptions2 markerOption = new MarkerOptions2();
                markerOption.position(lastLatlng);
                markerOption.icon(R.drawable.map_ic_sign_location);
                markerOption.anchor(0.5f, 1f);
                locationMarker = mapAdapter.addMarker(markerOption);
            }

            // Address lookups are limited to device fixes on the info path, so keep-alive ticks
            // never trigger geocoding.
            if (isInfoView && hasGps) {
                showAddress(target, locationDetail);
            }
        } else {
            if (hasGps) {
                if (isInfoView)
                    locationDetail.setText("");
            } else {
                // When no source gives a valid position, the info view shows the GPS-lost message.
                if (isInfoView)
                    locationDetail.setText(R.string.devnet_check_gpsinfo_lost);
            }
        }

    }


    /**
     * Resolves the address off the main thread; a null result leaves the previous text in place.
     */
    public final void showAddress(VLatlng gpsLatlng, final TextView textView) {
        new AsyncTask2<Object, LocationInfo>() {
            @Override
            public LocationInfo doInBackground(Object contxt) {
                return LocationUtils.resolveAddress(gpsLatlng);
            }

            @Override
            public void onPostExecute(LocationInfo locationInfo) {
                if (locationInfo != null) {
                    textView.setText(locationInfo.getFullAddress());
                }
            }
        }.execute();
    }

    /**
     * onPreExecute draws the cached deviceCloud at once. The background step then fetches fresh
     * status and parses the cloud files, and onPostExecute redraws the screen and centres the map
     * on the position at zoom 15.
     */
    public final void refreshStatus() {
        new AsyncTask2() {
            @Override
            public Object doInBackground(Object o) {
                deviceCloud = netdevService.checkStatus(deviceCloud.uuid, true);
                cloudFiles = parseCloudFiles();

                return null;
            }

            @Override
            public void onPostExecute(Object o) {
                refreshDeviceInfo();
                updateLocation(deviceCloud.gpslast, true);

                if (lastLatlng != null && lastLatlng.isValid()) {
                    mapAdapter.animateCamera(
                            MapCameraParams.create()
                                    .setZoom(15.0F).setTarget(lastLatlng), 100);
                }
            }

            @Override
            public void onPreExecute() {
                refreshDeviceInfo();
                updateLocation(deviceCloud.gpslast, true);
            }
        }.execute();

    }

    /**
     * Rebuilds the info panel from deviceCloud. The signal row is shown and the parking snapshot
     * hidden first, and then the offline branch changes them, so every call starts from the same
     * state.
     */
    public final void refreshDeviceInfo() {
        baseStatus = new DevBasestatus(deviceCloud.basestatus);

        sdcardErrorView.setVisibility(baseStatus.sdcard == 0 ? View.GONE : View.VISIBLE);
        // The switch-camera button appears only when the device reports more than one camera id.
        findViewById(R.id.switch_camera_btn_ver).setVisibility(baseStatus.camids.size() > 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.iv_playback).setVisibility(deviceCloud.isBindMyslef() ? View.VISIBLE : View.GONE);
        // When no status time is set, the current time is shown instead.
        if (deviceCloud.lastStatusTime > 0) {
            locationTime.setText(TimeUtils.formatDate(deviceCloud.lastStatusTime, ConfigMgr.timeFormat.fullLessYearSecond, true));
        } else {
            locationTime.setText(TimeUtils.formatDate(System.currentTimeMillis(), ConfigMgr.timeFormat.fullLessYearSecond, true));
        }
        signalLayout.setVisibility(View.VISIBLE);
        accOffSnapshot.setVisibility(View.GONE);
        accOffTime.setVisibility(View.GONE);

        if (deviceCloud.isOnline()) {
            retryText.setText(R.string.devnet_btn_retry);
            locationLabel.setText(R.string.devnet_check_location_update);
            accOffSnapshot.setVisibility(View.GONE);
            accOffTime.setVisibility(View.GONE);
        } else {
            // Status 3 keeps the retry wording, and every other offline status shows the offline
            // message on the retry button.
            if (deviceCloud.status == 3) {
                retryText.setText(R.string.devnet_btn_retry);
            } else {
                retryText.setText(R.string.devnet_msg_remote_offline);
            }


            locationLabel.setText(R.string.devnet_check_location_parking);
            signalLayout.setVisibility(View.GONE);
            // Shows the first cloud file as the parking snapshot with its time in "MM-dd HH:mm"
            // form. During onPreExecute of the first refresh, cloudFiles is still null, so the
            // snapshot appears only after the fetch.
            if (cloudFiles != null && cloudFiles.size() > 0) {
                CloudFile file = cloudFiles.get(0);
                accOffSnapshot.setVisibility(View.VISIBLE);
                accOffTime.setVisibility(View.VISIBLE);


                Glide.with(getActivity()).load(file.getRemoteThumb()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(accOffSnapshot);
                accOffTime.setText(new SimpleDateFormat("MM-dd HH:mm").format(file.time));
            }
        }

        DevBasestatus base = new DevBasestatus(deviceCloud.basestatus);
        // Icons are driven from a separately parsed copy of the same basestatus string.
        updateStatusIcons(base);
    }

    /**
     * Both icons are mapped from base.starnum. GPS: below 1 gives level 0, 1 to 3 gives level 1, 4
     * to 8 gives level 2, and 9 or more gives level 3. Network: 0 gives level 1, 1 gives level 2,
     * 2 gives level 3, and 3 or more gives level 4.
     */
    public final void updateStatusIcons(DevBasestatus base) {
        if (base.starnum < 1) {
            gpsStatusIcon.setImageResource(R.drawable.gps_icon_signal_0);
        } else if (base.starnum < 4) {
            gpsStatusIcon.setImageResource(R.drawable.gps_icon_signal_1);
        } else if (base.starnum < 9) {
            gpsStatusIcon.setImageResource(R.drawable.gps_icon_signal_2);
        } else {
            gpsStatusIcon.setImageResource(R.drawable.gps_icon_signal_3);
        }


        if (base.starnum < 1) {
            netStatusIcon.setImageResource(R.drawable.net_icon_signal_1);
        } else if (base.starnum < 2) {
            netStatusIcon.setImageResource(R.drawable.net_icon_signal_2);
        } else if (base.starnum < 3) {
            netStatusIcon.setImageResource(R.drawable.net_icon_signal_3);
        } else {
            netStatusIcon.setImageResource(R.drawable.net_icon_signal_4);
        }


        if (base.point != null) {
            float speed = base.point.getSpeed();
            //m/s转为km/h  speed1 * 3600 / 1000
            String speedStr = String.format("%.1f", speed * 3600 / 1000);

            speedText.setText(speedStr);
        } else {
            speedText.setText("0.0");
        }
    }

    /**
     * Reads the "filelist" string from the JSON in deviceCloud.extend and maps it to CloudFile
     * objects. An empty extend or any parsing error gives an empty list, never null; errors are
     * only logged.
     */
    public final List<CloudFile> parseCloudFiles() {
        List<CloudFile> cloudFiles = new ArrayList<CloudFile>();

        try {
            if (StringUtils.isEmpty(deviceCloud.extend)) {
                return cloudFiles;
            }
            JSONObject jsonObject = new JSONObject(deviceCloud.extend);
            String filelist = jsonObject.optString("filelist");

            List arrayList = JsonUtils.parseJsonListWith(JsonUtils.createMapper(), filelist, ArrayList.class, CloudFile.class);
            for (CloudFile cf : (List<CloudFile>) arrayList) {
                // getRemoteThumb is called once per file on the worker thread before the list is
                // published to the UI.
                cf.getRemoteThumb();
            }

            cloudFiles.addAll(arrayList);
        } catch (Throwable t) {
            FileLogger.errorException("parseCloudFiles", t);
        }

        return cloudFiles;
    }

    /**
     * Shows the data used by the stream and runs the session-length check. Each keep-alive round
     * and each camera switch call it.
     */
    public void updateFlowUsage() {
        if (pushParam == null) {
            return;
        }
        flowUseLayout.setVisibility(View.VISIBLE);


        // flowdata is divided as a byte count with integer division. For example, 1048576 gives
        // "1024KB", and anything above 2048000 switches to megabytes, so 3145728 gives "3.00MB".
        String flowuseStr = (pushParam.flowdata / 1024) + "KB";
        if (pushParam.flowdata > 1024 * 2000) {
            double flowuseM = pushParam.flowdata / 1024d / 1024d;
            flowuseStr = String.format("%.2f", flowuseM) + "MB";
        }

        String flowUseLabel = MessageFormat.format(getString(R.string.devnet_preview_flow_used), flowuseStr);
        flowUseVer.setText(flowUseLabel);
        flowUseHor.setText(flowUseLabel);

        String msg = MessageFormat.format(getString(R.string.devnet_preview_flow_dlg_tip), flowuseStr);

        // An open countdown dialog gets the latest figure as well.
        if (countdownDialog != null) {
            countdownDialog.setInfoText(msg);
        }

        if (keepAliveIntervals.isEmpty()) {
            finish();
        } else {
            long now = System.currentTimeMillis();
            // Example: 35 s after resume with 30000 at the head, the head is removed and the
            // dialog is shown; the next check then waits until 60000 is passed.
            if (now - resumeTime > keepAliveIntervals.get(0)) {

                keepAliveIntervals.remove(0);
                CountdownDialog.CountdownListener countdownListener = new CountdownDialog.CountdownListener() {
                    @Override
                    public void onCancelled(boolean isCanceled) {
                        // Cancelling or letting the countdown run out ends the screen, while
                        // confirming just clears the reference and keeps the stream running.
                        finish();
                        countdownDialog = null;
                    }

                    @Override
                    public void onConfirmed() {
                        countdownDialog = null;
                    }

                    @Override
                    public void onTick(int countdown) {

                    }
                };

                // The countdown lasts 10 ticks.
                countdownDialog = new CountdownDialog(this, 10, countdownListener);
                countdownDialog.setInfoText(msg);
                countdownDialog.setCancelText(getString(R.string.devnet_preview_stop_playing));
                countdownDialog.setConfirmText(getString(R.string.devnet_preview_keep_playing));
                countdownDialog.showDialog();
            }
        }

    }

    public void onActionLocation(View view) {
        try {
            // Recentres on the last position without changing the zoom; any exception from the map
            // is logged instead of being thrown.
            if (lastLatlng != null && lastLatlng.isValid()) {
                mapAdapter.animateCamera(
                        MapCameraParams.create()
                                .setTarget(lastLatlng), 100);
            }
        } catch (Exception e) {
            FileLogger.error(TAG, "onActionLocation", e);
        }
    }

    /**
     * Toggles the orientation, keeping the current orientation lock.
     */
    public void onActionOrientation(View view) {
        if (isLandscape()) {
            setOrientationPortrait(orientationLocked);
        } else {
            setOrientationLandscape(orientationLocked);
        }
    }

    /**
     * Requests a remote snapshot from the current camera. Shutdown and SD-card errors are refused
     * up front, and the tapped button stays disabled until the reply arrives, so only one request
     * runs at a time.
     */
    public void onActionSnapshot(View view) {

        if (deviceCloud.status == 0) {
            showInfo(R.string.devnet_check_status_shotdown);
            return;
        }

        if (sdcardErrorView.getVisibility() == View.VISIBLE) {
            showInfo(R.string.comm_lable_sdcard_error);
            return;
        }

        view.setEnabled(false);
        playSnapshotSound();

        // Each spinner gets its own loaded animation instance.
        Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_forever);
        LinearInterpolator lir = new LinearInterpolator();
        rotateAnim.setInterpolator(lir);
        snapshotProgressHor.setAnimation(rotateAnim);
        snapshotProgressHor.setVisibility(View.VISIBLE);

        rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_forever);
        lir = new LinearInterpolator();
        rotateAnim.setInterpolator(lir);
        snapshotProgressVer.setAnimation(rotateAnim);
        snapshotProgressVer.setVisibility(View.VISIBLE);

        playerParent.postInvalidate();
        playerParent.requestLayout();
        snapshotThumb.postInvalidate();
        snapshotThumb.requestLayout();

        int[] loc = new int[2];
        playerParent.getLocationInWindow(loc);
        int[] snapshotLoc = new int[2];
        snapshotThumb.getLocationInWindow(snapshotLoc);
        // Any earlier thumbnail and its animation are removed before the new request.
        snapshotThumb.clearAnimation();
        snapshotThumb.setVisibility(View.GONE);
        if (thumbAnimation != null) {
            thumbAnimation.cancel();
        }


        new AsyncTask2() {
            public CodedValue<CloudSignature> response = null;

            @Override
            public Object doInBackground(Object o) {
                long now = System.currentTimeMillis();

                // Uses baseStatus.camid, so after a camera switch the snapshot follows the newly
                // selected camera.
                response = netdevService.remoteSnapshot(deviceCloud, baseStatus.camid);

                // Pads the request to about one second so the spinner is seen; for example, a 300
                // ms call sleeps the remaining 700 ms.
                TimeUtils.sleep(1000 - (System.currentTimeMillis() - now));
                return null;
            }

            @Override
            public void onPostExecute(Object o) {
                view.setEnabled(true);
                snapshotProgressHor.clearAnimation();
                snapshotProgressHor.setVisibility(View.GONE);
                snapshotProgressVer.clearAnimation();
                snapshotProgressVer.setVisibility(View.GONE);

                // Code 200006 shows the quota dialog. A reply without a URL is a failure, and code
                // 200005 also shows the SD-card error view, which blocks later snapshots through
                // the check at the top of onActionSnapshot.
                if (response.code == 200006) {
                    BaseDialog2 dlg = DialogFactory.createOneButtonDialog(getActivity(), getString(R.string.devnet_msg_function_quota), "dlg_no_quota");
                    dlg.setFirstButtonText(getString(R.string.comm_btn_confirm));
                    dlg.showForActivity(getActivity());
                } else if (response.value == null || StringUtils.isEmpty(response.value.url)) {
                    if (response.code == 200005)//磁盘错误
                    {
                        sdcardErrorView.setVisibility(View.VISIBLE);
                        showInfo(R.string.comm_lable_sdcard_error);
                    } else {
                        showInfo(R.string.comm_btn_snapshot_failed);
                    }
                } else {
                    showSnapshotThumb(response.value.url);
                }


            }
        }.execute();

    }

    private void playSnapshotSound() {
        soundPool.play(snapshotSoundId, 1, 1, 0, 0, 1F);
    }

    /**
     * Animates the thumbnail from the size of the player down to its own size, pivoting on its
     * bottom-left corner. For example, a 1080x608 player and a 270x152 thumbnail give a starting
     * scale of 4.0 on both axes. The thumbnail hides itself after 10 seconds.
     */
    public final void showSnapshotThumb(String url) {
        long duration = isPortrait() ? 450 : 300;
        thumbAnimation = new AnimationSet(false);
        thumbAnimation.setDuration(duration);

        int[] loc = new int[2];
        int[] snapshotLoc = new int[2];
        playerParent.getLocationInWindow(loc);
        snapshotThumb.getLocationInWindow(snapshotLoc);
        snapshotThumb.clearAnimation();

        float scalex = ((1f) * playerParent.getWidth()) / (float) snapshotThumb.getWidth();
        float scaley = ((1f) * playerParent.getHeight()) / (float) snapshotThumb.getHeight();
        ScaleAnimation scaleAnimation = new ScaleAnimation(scalex, 1, scaley, 1, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        scaleAnimation.setDuration(duration);
        thumbAnimation.addAnimation(scaleAnimation);


        // Gap between the player's bottom edge and the thumbnail's bottom edge, measured in
        // thumbnail heights, so the thumbnail starts level with the bottom of the video and slides
        // into its own place.
        float moveY = ((1f) * (loc[1] + playerParent.getHeight() - snapshotLoc[1] - snapshotThumb.getHeight()))
                / (float) snapshotThumb.getHeight();

        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.25f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, moveY, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(duration);
        thumbAnimation.addAnimation(translateAnimation);
        snapshotThumb.setVisibility(View.VISIBLE);

        Glide.with(getBaseContext()).load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(snapshotThumb);
        snapshotThumb.startAnimation(thumbAnimation);
        // The URL tag lets onActionSnapshotThumb open the full image until hideThumbTask clears
        // it.
        snapshotThumb.setTag(url);
        // Removing the earlier hide first restarts the 10-second timer for each new snapshot.
        handler.removeCallbacks(hideThumbTask);
        runDelayed(hideThumbTask, 10 * 1000L);//10秒后消失
    }

    public void onActionSnapshotThumb(View view) {
        String tag = (String) snapshotThumb.getTag();
        if (tag != null) {
            new UserAvatarDialog(this, tag).show(getSupportFragmentManager(), "UserAvatarDialog");
        }
    }

    /**
     * Asks the device to move to the next camera id; baseStatus.camid changes only when the
     * request succeeds, and the change is written from the worker thread.
     */
    public void onActionSwitchCamera(View view) {
        new AsyncTask2() {
            @Override
            public Object doInBackground(Object o) {
                int nextcamid = baseStatus.nextCamid();
                boolean ok = netdevService.previewCamid(deviceCloud.certid, nextcamid);
                if (ok) {
                    baseStatus.camid = nextcamid;
                }
                return null;
            }

            @Override
            public void onPostExecute(Object o) {
                updateFlowUsage();
            }
        }.execute();
    }

    @Override
    public void onBackPressed() {
        // In landscape, back returns to portrait instead of leaving the screen.
        if (isLandscape()) {
            setOrientationPortrait(orientationLocked);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        updateOrientationLayout();
    }

    /**
     * Portrait gives the player a 16:9 height from the screen width, for example 1080 * 9 / 16 =
     * 607 px, and uses the short control bar. Landscape goes full screen, with the player filling
     * the height, the tall control bar, and the landscape-only flow and snapshot controls. The
     * changed params are set back on the views so the new sizes take effect.
     */
    public void updateOrientationLayout() {
        boolean portrait = isPortrait();
        ViewGroup.LayoutParams lp = playerParent.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

        ViewGroup.LayoutParams ctrlParams = ctrlBottom.getLayoutParams();
        ctrlParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        if (portrait) {
            setFullScreen(false);

            actionBarVer.setVisibility(View.VISIBLE);
            actionBarHor.setVisibility(View.GONE);
            lp.height = DensityUtil.getDisplayMetrics(this).widthPixels * 9 / 16;
            ctrlParams.height = getResources().getDimensionPixelSize(R.dimen.dp_40);

            flowUsedLayout.setVisibility(View.GONE);
            orientationVerIcon.setVisibility(View.VISIBLE);
            orientationHorIcon.setVisibility(View.GONE);

            snapshotLayoutHor.setVisibility(View.GONE);
        } else {
            setFullScreen(true);

            actionBarVer.setVisibility(View.GONE);
            actionBarHor.setVisibility(View.VISIBLE);
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ctrlParams.height = getResources().getDimensionPixelSize(R.dimen.dp_78);

            flowUsedLayout.setVisibility(View.VISIBLE);
            orientationVerIcon.setVisibility(View.GONE);
            orientationHorIcon.setVisibility(View.VISIBLE);

            snapshotLayoutHor.setVisibility(View.VISIBLE);
        }

        playerParent.setLayoutParams(lp);
        ctrlBottom.setLayoutParams(ctrlParams);

        renderView.postInvalidate();
    }


    public static final String TAG = NetdevPreviewActivity.class.getSimpleName();
}
