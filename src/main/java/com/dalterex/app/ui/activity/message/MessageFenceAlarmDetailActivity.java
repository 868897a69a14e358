/*
 * Shows the detail screen for a device geofence alarm from a message object passed through
 * IntentObjectHolder. The map draws the fence as a circle with a marker at its centre, plus a
 * location marker for the device point, and the camera centres on the fence. Text fields show the
 * device, the time, the fence address, name, alarm direction and radius. initViews runs before
 * showFenceInfo so that mapController exists for the lifecycle callbacks even when the screen
 * finishes early.
 */
package com.dalterex.app.ui.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.util.FileLogger;
import app.util2.IntentObjectHolder;
import app.util2.TimeUtils;
import app.maps.util.MapCameraParams;

import com.dalterex.app.R;
import com.dalterex.app.core.libs.maps.VMapView;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.modules.account.model.UserMessage;
import com.dalterex.app.core.modules.msger.detail.dev.DeviceFenceDetail;
import com.dalterex.app.core.modules.netdev.model.DevFence;
import com.dalterex.app.core.modules.netdev.model.DevGpsPoint;
import com.dalterex.base.ui.activity.InternetActivity;

import app.map.controller.MapController;

import app.map.options.CircleOptions2;
import app.map.options.MarkerOptions2;

public class MessageFenceAlarmDetailActivity extends InternetActivity {

    public static final String TAG = MessageFenceAlarmDetailActivity.class.getSimpleName();

    public TextView devNameView;
    public TextView timeView;
    public TextView addressView;
    public TextView nameView;
    public TextView typeView;
    public TextView radiusView;

    public UserMessage userMessage;
    public DeviceFenceDetail fenceDetail;
    public MapController mapController;
    public VLatlng latlng;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_fence_alarm);
        initTitleBar();

        userMessage = (UserMessage) IntentObjectHolder.takeObject(this);
        // optDetail may give null; showFenceInfo then closes the screen.
        fenceDetail = (DeviceFenceDetail) userMessage.optDetail();

        initViews();
        showFenceInfo();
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

    public final void initViews() {
        mapController = ((VMapView) findViewById(R.id.mapview)).getAdapter();

        devNameView = (TextView) findViewById(R.id.tv_dev);
        timeView = (TextView) findViewById(R.id.tv_time);
        addressView = (TextView) findViewById(R.id.tv_address);
        nameView = (TextView) findViewById(R.id.tv_name);
        typeView = (TextView) findViewById(R.id.tv_type);
        radiusView = (TextView) findViewById(R.id.tv_radius);
    }

    public final void showFenceInfo() {
        // Both the detail and its fence are needed, because the circle, the centre marker and all
        // the fence text come from the fence.
        if (fenceDetail == null || fenceDetail.fence == null) {
            FileLogger.verbose(TAG, "fence is null");
            finish();
            return;
        }

        TextView titleTxt = (TextView) findViewById(R.id.tv_title_ver);
        titleTxt.setText(userMessage.title);

        mapController.setZoomControlsEnabled(false);
        mapController.setScaleControlsEnabled(false);
        mapController.setCompassEnabled(false);
        mapController.setMyLocationButtonEnabled(false);
        mapController.setRotateGesturesEnabled(false);

        DevFence fence = fenceDetail.fence;
        // The altitude is 0; this fence centre is the point that the circle, the centre marker,
        // the camera and onActionLocation all use, rather than the device point.
        latlng = new VLatlng(fence.latitude, fence.longitude, 0);
        DevGpsPoint point = fenceDetail.optGpsPoint();

        // 显示围栏范围
        CircleOptions2 circleOptions2 = new CircleOptions2();
        circleOptions2.center(latlng);
        circleOptions2.radius(fence.radius);
        circleOptions2.fillColor(getColor(R.color.color_2074FF_10));
        // Stroke width 1 with a 10 % fill colour and an 80 % stroke colour, by their resource
        // names, draws a light disc with a stronger outline.
        circleOptions2.strokeWidth(1);
        circleOptions2.strokeColor(getColor(R.color.color_2074FF_80));
        mapController.addCircle(circleOptions2);

        // 显示围栏中心
        MarkerOptions2 markerOptions1 = new MarkerOptions2();
        markerOptions1.position(latlng);
        markerOptions1.icon(R.drawable.map_ic_pp);
        mapController.addMarker(markerOptions1);

        // 显示位置
        MarkerOptions2 markerOptions2 = new MarkerOptions2();
        markerOptions2.position(point.getLatlng());
        markerOptions2.icon(R.drawable.map_ic_sign_location);
        markerOptions2.anchor(0.5f, 1f);
        mapController.addMarker(markerOptions2);
        // Camera targets the fence centre at zoom 15, so the device marker may sit off centre when
        // it lies far from the fence.
        mapController.animateCamera(MapCameraParams.create()
                .setZoom(15f)
                .setTarget(latlng),100);

        devNameView.setText(fenceDetail.devName);
        // Unlike the crash screen, the time shown is the device time from the detail.
        timeView.setText(TimeUtils.formatDateTime(fenceDetail.devTime,true));
        addressView.setText(fence.address);
        nameView.setText(fence.name);
        // alarmType 0 selects the drive-in notice; any other value selects drive-out.
        typeView.setText(fence.alarmType == 0 ? R.string.devnet_fence_drive_in_notify
                : R.string.devnet_fence_drive_out_notify);
        // The radius is shown as a raw number followed by m, so a radius of 200 reads "200m".
        radiusView.setText(fence.radius + "m");
    }

    /**
     * Recenters on the fence centre without changing the zoom, and logs any map exception instead
     * of throwing it.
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
}
