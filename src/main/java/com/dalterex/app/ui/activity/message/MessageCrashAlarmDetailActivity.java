/*
 * Shows the detail screen for a device crash alarm, taking the message object that was handed over
 * through IntentObjectHolder. onCreate first looks up the views and the map controller, then fills
 * the title, the map marker and the text fields from the crash detail. Finally it loads the
 * attached cloud files on a background task. Once the activity is still alive, those files become
 * a row of square thumbnails. Tapping a thumbnail opens a video player or an image pager on all
 * files of the same type. The fields files, itemWidth and itemHeight are shared between the
 * loader, the list builder and the click listener.
 */
package com.dalterex.app.ui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.FileLogger;
import app.util2.IntentObjectHolder;
import app.share.StringUtils;
import app.util2.TimeUtils;
import app.async.AsyncTask2;
import app.share.DensityUtil;
import app.maps.util.MapCameraParams;

import com.dalterex.app.R;
import com.dalterex.app.core.libs.maps.VMapView;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.modules.account.model.UserMessage;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.msger.detail.dev.DeviceCrashDetail;
import com.dalterex.app.core.modules.netdev.fw.DeviceLens;
import com.dalterex.app.core.modules.netdev.fw.FileType;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.ui.activity.CloudImagePagerActivity;
import com.dalterex.app.ui.activity.CloudVideoPlayerActivity;
import com.dalterex.base.ui.activity.InternetActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;

import app.map.controller.MapController;

import app.map.options.MarkerOptions2;

import java.util.ArrayList;
import java.util.List;

public class MessageCrashAlarmDetailActivity extends InternetActivity {

    public static final String TAG = MessageCrashAlarmDetailActivity.class.getSimpleName();

    public TextView devNameView;
    public TextView timeView;
    public TextView addressView;
    public LinearLayout fileListContainer;

    public UserMessage userMessage;
    public DeviceCrashDetail crashDetail;
    public MapController mapController;
    public VLatlng latlng;
    public NetdevService netdevService;
    public List<CloudFile> files;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_crash_alarm);
        initTitleBar();

        // The holder returns the object that was put into the launching intent; optDetail may
        // yield null, and bindAlarmData handles that case by finishing the activity.
        userMessage = (UserMessage) IntentObjectHolder.takeObject(this);
        crashDetail = (DeviceCrashDetail) userMessage.optDetail();
        netdevService = DalterexSDK.getModule(NetdevService.class);

        // initViews must come first: it assigns mapController, which the lifecycle callbacks use
        // even when bindAlarmData finishes early, and it sets the item size used later by
        // populateFileList.
        initViews();
        bindAlarmData();
    }

    @Override
    public void onDestroy() {
        mapController.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapController.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapController.onPause();
    }

    public final void initViews(){
        // The map controller comes from the VMapView adapter; onResume, onPause and onDestroy
        // forward to it so the map follows the activity lifecycle.
        mapController =  ((VMapView) findViewById(R.id.mapview)).getAdapter();

        devNameView = (TextView) findViewById(R.id.tv_dev);
        timeView = (TextView) findViewById(R.id.tv_time);
        addressView = (TextView) findViewById(R.id.tv_address);
        fileListContainer = (LinearLayout) findViewById(R.id.filelist_container);
        int spacing = 10;
        // square items, MAX_SHOW_NUM per row across the screen width minus side spacing
        itemWidth = itemHeight = ((getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(getActivity(), spacing) * 2) )/ 4;
    }

    public final void bindAlarmData(){
        // Without a crash detail there is nothing to show, so the screen closes before any map or
        // file work starts.
        if(crashDetail == null ){
            FileLogger.verbose(TAG, "eventData is null");
            finish();
            return;
        }

        TextView titleTxt = (TextView) findViewById(R.id.tv_title_ver);
        titleTxt.setText(userMessage.title);

        // The stored point is reused by onActionLocation to recenter the camera.
        latlng = crashDetail.optGpsPoint().getLatlng();
        mapController.setZoomControlsEnabled(false);
        mapController.setScaleControlsEnabled(false);
        mapController.setCompassEnabled(false);
        mapController.setMyLocationButtonEnabled(false);
        mapController.setRotateGesturesEnabled(false);

        // 地图上显示位置
        MarkerOptions2 markerOptions2 = new MarkerOptions2();
        markerOptions2.position(latlng);
        markerOptions2.icon(R.drawable.map_ic_sign_location);
        // Anchor (0.5, 1) places the bottom centre of the pin icon on the coordinate, so the tip
        // marks the spot.
        markerOptions2.anchor(0.5f, 1f);
        mapController.addMarker(markerOptions2);
        // Moves the camera to zoom level 15 centred on the crash point, passing 100 as the
        // animation argument.
        mapController.animateCamera(MapCameraParams.create()
                .setZoom(15f)
                .setTarget(latlng),100);

        devNameView.setText(crashDetail.devName);
        // The time shown is the message time, not a device time from the detail.
        timeView.setText(TimeUtils.formatDateTime(userMessage.time,true));
        addressView.setText(crashDetail.address);
        loadFiles();
    }

    /**
     * Recenters on the stored point without setting a zoom; any exception from the map is logged
     * instead of being thrown.
     */
    public void onActionLocation(View view) {
        try {
            mapController.animateCamera(
                    MapCameraParams.create()
                            .setTarget(latlng),100);
        } catch (Exception e) {
            FileLogger.errorWithThrowable(TAG, "onActionLocation", e);
        }
    }

    public static final int MAX_SHOW_NUM = 4;
    public int itemWidth;
    public int itemHeight;

    public View.OnClickListener fileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each thumbnail carries its CloudFile as its view tag, which populateFileList sets
            // up.
            CloudFile file = (CloudFile) view.getTag();
            if(file != null
                    && files != null && !files.isEmpty()){
                // Only files of the same type as the tapped one are passed on. For example, with
                // files [image A, video B, image C], tapping C gives the list [A, C], the extra
                // img_pos is 1, and the image pager opens.
                List<CloudFile> subfiles = new ArrayList<>();
                for (CloudFile f : files) {
                    if(f.type == file.type){
                        subfiles.add(f);
                    }
                }
                Intent intent = new Intent(getActivity(),(file.type == FileType.video.type)
                        ?
                        CloudVideoPlayerActivity.class :
                        CloudImagePagerActivity.class);
                // The position comes from indexOf, which finds the tapped object in the filtered
                // list because the same instances are copied into it.
                intent.putExtra("img_pos",subfiles.indexOf(file));
                IntentObjectHolder.putObjectInIntent(intent, subfiles);
                getActivity().startActivity(intent);
            }
        }
    };

    public final void populateFileList(){
        // Clearing first keeps repeated calls from stacking duplicate items.
        fileListContainer.removeAllViews();
        // When there are no files, one placeholder image is shown at the same size as a thumbnail,
        // so the row keeps its height.
        if(files == null || files.isEmpty()){

            ImageView imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The end margin is the display density plus 0.2, truncated to an int. For example, a
            // density of 2.75 gives 2.95 and a margin of 2 px, while 3.0 gives 3 px.
            params.setMarginEnd((int) ((getResources().getDisplayMetrics().density)+0.2f));
            params.width = itemWidth;
            params.height = itemHeight;
            int padding = getResources().getDimensionPixelOffset(R.dimen.dp_26);

            imageView.setPadding(padding,padding,padding,padding);
            imageView.setBackgroundColor(getResources()
                    .getColor(R.color.color_table_head_bg));
            imageView.setImageResource(R.drawable.empty_data_album_no_file1);
            fileListContainer.addView(imageView, params);
            return;
        }

        for (int i = 0; i < files.size(); i++) {
            CloudFile file = files.get(i);
            View layout = View.inflate(getActivity(), R.layout.album_grid_list_item, null);
            ImageView coverImg = (ImageView) layout.findViewById(R.id.file_cover_img);
            TextView durationTxt = (TextView) layout.findViewById(R.id.video_duration_txt);
            TextView fileSizeTxt = (TextView) layout.findViewById(R.id.video_size_txt);
            ImageView videoTypeInd = (ImageView) layout.findViewById(R.id.video_type_ind);
            TextView posIndView = (TextView) layout.findViewById(R.id.position_ind);

            // RESOURCE caches the decoded thumbnail on disk, so later loads skip both the network
            // and the decoding.
            Glide.with(getActivity())
                    .load(file.getRemoteThumb())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(coverImg);

            if(file.type == FileType.video.type){
                videoTypeInd.setVisibility(View.VISIBLE);
                durationTxt.setVisibility(View.VISIBLE);
                // The duration is multiplied by 1000L, which makes the product a long and avoids
                // int overflow for large values.
                durationTxt.setText(TimeUtils.formatDurationWithUnits(file.duration * 1000L));
                fileSizeTxt.setVisibility(View.VISIBLE);
                fileSizeTxt.setText(StringUtils.formatFileSize(file.size));
            } else {

                durationTxt.setVisibility(View.GONE);
                videoTypeInd.setVisibility(View.GONE);
            }

            // The lens id picks the position label: outside_front is front, outside_rear is rear,
            // inside_front is center, and any other lens hides the label.
            if(file.camid == DeviceLens.outside_front.camid){
                posIndView.setVisibility(View.VISIBLE);
                posIndView.setText(getString(R.string.file_pos_front));
            }else if(file.camid == DeviceLens.outside_rear.camid){
                posIndView.setVisibility(View.VISIBLE);
                posIndView.setText(getString(R.string.file_pos_rear));
            }else if(file.camid == DeviceLens.inside_front.camid){
                posIndView.setVisibility(View.VISIBLE);
                posIndView.setText(getString(R.string.file_pos_center));
            } else {
                posIndView.setVisibility(View.GONE);
            }


            LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMarginEnd((int) ((getResources().getDisplayMetrics().density)+0.2f));
            params.width = itemWidth;
            params.height = itemHeight;
            fileListContainer.addView(layout,params);
            // The tag is what fileClickListener reads back to find out which file was tapped.
            layout.setTag(file);
            layout.setOnClickListener(fileClickListener);
        }
    }

    public final void loadFiles(){
        new AsyncTask2(){

            @Override
            public Object doInBackground(Object param) {
                // The result is written to the shared files field from the background thread and
                // is read on the main thread only after onPostExecute.
                files = netdevService.clouddevNao
                        .getFiles(userMessage.userid, crashDetail.cfids);
                return null;
            }

            @Override
            public void onPostExecute(Object param) {
                // Skips building views when the activity was destroyed while the request was
                // running.
                if (MessageCrashAlarmDetailActivity.this.isDestroyed()) {
                    return;
                }
                populateFileList();
            }
        }.execute();
    }
}
