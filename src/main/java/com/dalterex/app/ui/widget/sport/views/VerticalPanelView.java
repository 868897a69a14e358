/*
 * Shows a live riding panel that switches between an on-screen-data mode and a map mode, driven by
 * camera messages from the EventBus. Construction inflates the layout, hides the optional rows,
 * applies the starting mode and registers for events. The host activity callbacks then resume,
 * pause or destroy the embedded map and unregister. Each GPS message updates the climb total and
 * the track list, then updateGpsPanel redraws the signal, altitude, speed, track line, marker and
 * camera. Tire and voltage messages create their views on first use, which also switches to the
 * cycle-speed and tire-bar layout that applyViewMode keeps.
 */
package com.dalterex.app.ui.widget.sport.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util.FileLogger;
import app.util.ViewHelper;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.libs.maps.VMapView;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.TiredInfo;
import com.dalterex.app.core.modules.camera.model.VoltInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.widget.sport.PanelSpeedVer;
import com.dalterex.base.ui.activity.BaseActivity;

import app.camera.capability.OemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.navigation2.ScreenLauncher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.map.controller.MapController;

import app.geo2.GnrmcRecord;

import app.maps.util.MapCameraParams;

import app.map.overlay.MapMarker;
import app.map.overlay.MapPolyline;

import app.tips.OfflineMapTips;

import app.util2.TextUtils2;

import app.map.options.MarkerOptions2;
import app.map.options.PolylineOptions2;

public class VerticalPanelView extends AbsPanelView {
    public ImageView gpsStatusIcon;
    public ImageView modeButton;
    public TextView speedTitleText;
    public ImageView offlineIcon;
    public LinearLayout panelOsdNormal;
    public TextView previewResWarnText;
    public TextView altitudeCurrentText;
    public TextView altitudeUpText;
    public TextView sensorSpeedText;
    /**
     * Most recent GPS record. It is null until the first DEVICE_GPS_CHANGED message and is read by
     * updateGpsPanel and by the location and offline click handlers.
     */
    public GnrmcRecord lastGpsInfo;
    public PanelSpeedVer speedPanel;
    /**
     * Running total of climb. Only rises between consecutive valid fixes are added, drops are
     * ignored, and this class never resets it.
     */
    public float altitudeUpTotal;
    /**
     * When set, the panel waits for the first GPS or signal message to make itself visible. Each
     * such message clears the flag, so this happens once.
     */
    public boolean pendingVisible = false;
    public LinearLayout altitudeCurrentLayout;
    public LinearLayout altitudeUpLayout;
    public LinearLayout sensorSpeedLayout;
    public MapController<?, ?, ?> mapAdapter;
    public VMapView mapView;
    public boolean mapMode = false; // true:map  false:osd;
    public View speedCycleLayout;
    public TextView speedCycleValueText;
    public TextView speedCycleUnitText;
    /**
     * Set once the tire or voltage views are created. applyViewMode then keeps the tire bar shown
     * in both modes.
     */
    public boolean tireBarVisible = false;
    /**
     * Mirrors the last setCycleSpeedVisible call. In map mode it chooses the round speed view over
     * the speed bar.
     */
    public boolean cycleSpeedVisible = false;
    public LinearLayout tireBarLayout;
    public ImageView frontTireIcon;
    public ImageView rearTireIcon;
    public TextView frontTireValueText;
    public TextView rearTireValueText;
    public TextView frontTireLabel;
    public TextView rearTireLabel;
    public TextView frontTempText;
    public TextView rearTempText;

    public TextView voltText;
    public ImageView voltIcon;
    public Device curDevice;

    /**
     * Last front and rear readings, kept so that refreshTireInfos can redraw both slots.
     */
    public TiredInfo frontTireInfo;
    public TiredInfo rearTireInfo;

    public MapPolyline<?, ?> trackOverlay;
    /**
     * Positions fed to the track line. The list grows with each GPS message and is never trimmed.
     */
    public final List<VLatlng> trackPoints = new ArrayList<>();
    public MapMarker<?, ?> positionMarker;
    /**
     * True for the app modes listed in initViews. It hides the altitude and sensor rows.
     */
    public boolean simpleOsd = false;
    /**
     * Limits the offline map hint to one showing per panel instance.
     */
    public boolean offlineTipShown = false;

    public VerticalPanelView(Context context) {
        super(context);
        initViews(context);
    }

    public VerticalPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VerticalPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // The device is read once here. applyViewMode uses its GPS status to hide the data panel,
        // and later device changes are not picked up.
        curDevice = DalterexSDK.getModule(CameraService.class).curConnectedDevice;
        simpleOsd = OemUtils.isAppMode(AppMode.peztio, AppMode.navycrest, AppMode.wolfbox, AppMode.redtiger, AppMode.aspiring,
            AppMode.km99, AppMode.asanicam, AppMode.hugologdash,AppMode.gkugo);
        // In remote-only mode this flag lets onReceiveMsg force the panel visible when the first
        // GPS data arrives.
        pendingVisible = OemUtils.isRemoteOnlyMode();
        View view = View.inflate(context, R.layout.sport_vertical_panel_layout, this);
        panelOsdNormal = (LinearLayout) view.findViewById(R.id.ll_panel_osd_nor);
        gpsStatusIcon = (ImageView) view.findViewById(R.id.iv_gps_status);
        modeButton = (ImageView) view.findViewById(R.id.iv_btn_mode);
        speedTitleText = (TextView) view.findViewById(R.id.tv_title_speed);
        previewResWarnText = (TextView) view.findViewById(R.id.preview_res_warn_txt);
        speedCycleValueText = (TextView) view.findViewById(R.id.tv_speed_cycle_value);
        speedCycleUnitText = (TextView) view.findViewById(R.id.tv_speed_cycle_unit);
        speedCycleLayout = view.findViewById(R.id.speed_cycle_layout);
        offlineIcon = (ImageView) view.findViewById(R.id.iv_offline);

        ImageView locationIcon = (ImageView) view.findViewById(R.id.iv_location);
        mapView = (VMapView) view.findViewById(R.id.mapview);
        // The adapter comes from the inflated map view, so it must be read after inflation and
        // before the listener and mode calls below.
        mapAdapter = mapView.getAdapter();

        modeButton.setOnClickListener(clickListener);
        offlineIcon.setOnClickListener(clickListener);
        locationIcon.setOnClickListener(clickListener);

        speedPanel = (PanelSpeedVer) view.findViewById(R.id.panel_speed1);
        altitudeCurrentText = (TextView) view.findViewById(R.id.tv_osd_altitude_current);
        altitudeCurrentLayout = (LinearLayout) view.findViewById(R.id.ll_osd_altitude_current);
        altitudeUpText = (TextView) view.findViewById(R.id.tv_osd_altitude_up);
        altitudeUpLayout = (LinearLayout) view.findViewById(R.id.ll_osd_altitude_up);
        sensorSpeedText = (TextView) view.findViewById(R.id.tv_osd_sensor_speed);
        sensorSpeedLayout = (LinearLayout) view.findViewById(R.id.ll_osd_sensor_speed);

        tireBarLayout = view.findViewById(R.id.ll_tire_bar);
        // The optional rows start hidden. The GPS, tire and voltage handlers reveal them when
        // matching data arrives.
        tireBarLayout.setVisibility(GONE);
        altitudeCurrentLayout.setVisibility(GONE);
        altitudeUpLayout.setVisibility(GONE);
        sensorSpeedLayout.setVisibility(GONE);
        gpsStatusIcon.setVisibility(INVISIBLE);
        // This runs before applyViewMode while mapMode is still false, so it only clears
        // cycleSpeedVisible and leaves the speed layout untouched.
        setCycleSpeedVisible(GONE);

        TextView stvCurrent = (TextView) view.findViewById(R.id.tv_unit_altitude_current);
        TextView stvUp = (TextView) view.findViewById(R.id.tv_unit_altitude_up);
        TextView stvSpeed = (TextView) view.findViewById(R.id.tv_unit_sensor_speed);

        // The unit suffix is appended directly to the localized label, giving the label text
        // followed by (m), (m) and (G).
        stvCurrent.setText(getResources().getString(R.string.sport_altitude_current) + "(m)");
        stvUp.setText(getResources().getString(R.string.sport_altitude_up) + "(m)");
        stvSpeed.setText(getResources().getString(R.string.sport_sensor_speed) + "(G)");
        // Setting any click listener makes the panel clickable, so taps on its empty areas are
        // consumed by onSelfClick.
        setOnClickListener(VerticalPanelView::onSelfClick);
        // The map controls are turned off only after the map reports that it has loaded.
        mapAdapter.setOnMapLoadedListener(this::disableMapLayers);
        // Applies the starting layout, which is data mode because mapMode is false at this point.
        applyViewMode();
        // Registration happens at construction. onActivityHidden holds the matching unregister.
        EventBus.getDefault().register(this);
    }

    /**
     * Turns off the map's compass, zoom, scale and my-location controls and its rotate gesture
     * once the map has loaded.
     */
    private void disableMapLayers() {
        mapAdapter.setCompassEnabled(false);
        mapAdapter.setZoomControlsEnabled(false);
        mapAdapter.setScaleControlsEnabled(false);
        mapAdapter.setMyLocationButtonEnabled(false);
        mapAdapter.setRotateGesturesEnabled(false);
    }

    @Override
    public void onActivityShown(BaseActivity activity) {
        super.onActivityShown(activity);
        // Until the first GPS record arrives, the speed texts show zero converted into the
        // configured unit, followed by a space and the unit string.
        mapAdapter.onResume();

        speedTitleText.setText((int) TextUtils2.convertSpeed(0, DalterexSDK.configMgr.config.speedUnit) + " " + DalterexSDK.configMgr.config.speedUnit);
        speedCycleValueText.setText(String.valueOf((int) TextUtils2.convertSpeed(0, DalterexSDK.configMgr.config.speedUnit)));
        speedCycleUnitText.setText(DalterexSDK.configMgr.config.speedUnit);
    }

    @Override
    public void onActivityHidden(BaseActivity activity) {
        super.onActivityHidden(activity);
        // Destroys the map and stops event delivery. Registration only happens in initViews, so
        // this view receives no further messages afterwards.
        mapAdapter.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityEntered(BaseActivity activity) {
        super.onActivityEntered(activity);
        // Entering pauses the map, and onActivityShown resumes it.
        mapAdapter.onPause();
    }

    /**
     * The isFront flags are reasserted here, so each stored info is redrawn into the same slot
     * it came from. If both infos are not yet known, nothing happens.
     */
    public final void refreshTireInfos() {
        if (frontTireInfo == null || rearTireInfo == null) {
            return;
        }
        frontTireInfo.isFront = true;
        updateTireInfo(frontTireInfo);
        rearTireInfo.isFront = false;
        updateTireInfo(rearTireInfo);
    }

    public final void initTireViews() {
        setCycleSpeedVisible(View.VISIBLE);
        tireBarLayout.setVisibility(View.VISIBLE);
        tireBarVisible = true;
        frontTireIcon = (ImageView) findViewById(R.id.iv_tire_front);
        frontTireLabel = (TextView) findViewById(R.id.tv_tire_front_label);
        frontTireValueText = (TextView) findViewById(R.id.tv_tire_front);
        frontTempText = (TextView) findViewById(R.id.tv_front_temp);
        rearTireIcon = (ImageView) findViewById(R.id.iv_tire_rear);
        rearTireLabel = (TextView) findViewById(R.id.tv_tire_rear_label);
        rearTireValueText = (TextView) findViewById(R.id.tv_tire_rear);
        rearTempText = (TextView) findViewById(R.id.tv_rear_temp);
        voltIcon = (ImageView) findViewById(R.id.iv_volt);
        voltText = (TextView) findViewById(R.id.tv_volt);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The map runs only in portrait. In landscape it is paused even when map mode is on.
        if (activity.isPortrait()) {
            mapAdapter.onResume();
        } else {
            mapAdapter.onPause();
        }
    }

    /**
     * Delivered on the main thread, so the UI updates below run directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(CameraEBusMsg<?> msg) {
        if (msg.msgId == CameraEBusMsg.DEVICE_GPS_CHANGED) {
            GnrmcRecord record = (GnrmcRecord) msg.param;
            // Climb is counted only between two valid fixes. For example, a previous altitude of
            // 100 and a new one of 112 give a gap of -12, so 12 is added, while a fall to 95 adds
            // nothing.
            if (lastGpsInfo != null && record.isValid() && lastGpsInfo.isValid()) {
                float gap = lastGpsInfo.altitude - record.altitude;
                if (gap < 0) {
                    altitudeUpTotal += (record.altitude - lastGpsInfo.altitude);
                }
            }
            if (pendingVisible) {
                pendingVisible = false;
                FileLogger.warn("VerticalPanelView", "[[eventBus]], new msg received:DEVICE_GPS_CHANGED,set visible.");
                setVisibility(View.VISIBLE);
            }
            lastGpsInfo = record;
            // On the first fix the point is added twice, so the list holds two points when
            // updateGpsPanel builds the track line from it.
            if (trackPoints.size() == 0) {
                trackPoints.add(lastGpsInfo.latLng);
            }
            trackPoints.add(lastGpsInfo.latLng);
            updateGpsPanel();
        } else if (msg.msgId == CameraEBusMsg.GPS_SIGNAL_CHANGE) {
            if (pendingVisible) {
                pendingVisible = false;
                FileLogger.warn("VerticalPanelView", "[[eventBus]], new msg received:GPS_SIGNAL_CHANGE,set visible.");
                setVisibility(View.VISIBLE);
            }
        } else if (msg.msgId == CameraEBusMsg.TIRE_INFO_DATA_CHANGE) { // tire info changed
            // A message whose param is not a TiredInfo is ignored. The voltage branch below does
            // the same for VoltInfo.
            if (msg.param instanceof TiredInfo) {
                TiredInfo tiredInfo = (TiredInfo) msg.param;
                updateTireInfo(tiredInfo);
            }
        } else if (msg.msgId == CameraEBusMsg.VOLT_INFO_DATA_CHANGE) { // voltage changed
            if (msg.param instanceof VoltInfo) {
                VoltInfo voltInfo = (VoltInfo) msg.param;
                updateVoltInfo(voltInfo);
            }
        } else if (msg.msgId == CameraEBusMsg.TIRE_INFO_DATA_EXCHANGE) {
            // Redraws the stored front and rear readings into their slots without any new data.
            refreshTireInfos();
        }
    }

    public final void updateGpsPanel() {
        // A count of -999 hides the icon. Otherwise a bar image is chosen: 0 or less gives
        // signal_0, 1 to 3 gives signal_1, 4 to 8 gives signal_2, and 9 or more gives signal_3, so
        // 5 satellites shows signal_2.
        gpsStatusIcon.setVisibility(lastGpsInfo.satelliteCount == -999 ? INVISIBLE : VISIBLE);
        if (lastGpsInfo.satelliteCount < 1) {
            gpsStatusIcon.setBackgroundResource(R.drawable.gps_icon_signal_0);
        } else if (lastGpsInfo.satelliteCount < 4) {
            gpsStatusIcon.setBackgroundResource(R.drawable.gps_icon_signal_1);
        } else if (lastGpsInfo.satelliteCount < 9) {
            gpsStatusIcon.setBackgroundResource(R.drawable.gps_icon_signal_2);
        } else {
            gpsStatusIcon.setBackgroundResource(R.drawable.gps_icon_signal_3);
        }

        if (!simpleOsd) {
            // -999 means no altitude data
            if (lastGpsInfo.altitude != -999.0F) {
                altitudeCurrentLayout.setVisibility(VISIBLE);
                altitudeUpLayout.setVisibility(VISIBLE);
            }

            // An altitude of -1 shows dashes for both values. Any other value is printed truncated
            // to an int, so 152.8 shows 152.
            if (lastGpsInfo.altitude == -1) {
                altitudeCurrentText.setText("-");
                altitudeUpText.setText("-");
            } else if (lastGpsInfo.altitude != -1) {
                altitudeCurrentText.setText(String.valueOf((int) lastGpsInfo.altitude));
                altitudeUpText.setText(String.valueOf((int) altitudeUpTotal));
            }
            // The sensor row appears once a record carries an extraCode other than -999. It shows
            // getSpeedCode to one decimal in an English locale, so the decimal mark is a dot.
            if (lastGpsInfo.extraCode != -999.0F) {
                sensorSpeedLayout.setVisibility(VISIBLE);
                sensorSpeedText.setText(String.format(Locale.ENGLISH, "%.1f", lastGpsInfo.getSpeedCode()));
            }
        }

        // A negative speed leaves the previous speed texts and the speed panel untouched.
        if (lastGpsInfo.speed >= 0) {
            speedTitleText.setText((int) TextUtils2.convertSpeed(lastGpsInfo.speed, DalterexSDK.configMgr.config.speedUnit) + " " + DalterexSDK.configMgr.config.speedUnit);
            speedCycleValueText.setText(String.valueOf((int) TextUtils2.convertSpeed(lastGpsInfo.speed, DalterexSDK.configMgr.config.speedUnit)));
            speedCycleUnitText.setText(DalterexSDK.configMgr.config.speedUnit);
            speedPanel.setSpeed(lastGpsInfo.speed, lastGpsInfo.distance);
        }

        // The first call creates the track line from the whole point list. Later calls append only
        // the newest point, so the overlay and trackPoints grow together.
        if (trackOverlay == null) {
            final PolylineOptions2 options = new PolylineOptions2();
            options.points(trackPoints);
            options.width(8);
            trackOverlay = mapAdapter.addPolyline(options);
        } else {
            trackOverlay.addPoint(lastGpsInfo.latLng);
        }
        // The first fix places the marker and zooms to 15. Later fixes move the marker and keep
        // the current zoom, passing 15 to getCameraPosition. In both cases the camera rotation
        // comes from the record's distance field.
        if (positionMarker == null) {
            final MarkerOptions2 options = new MarkerOptions2();
            options.icon(R.drawable.gps_icon_coordinate);
            options.rotate(0);
            options.position(lastGpsInfo.latLng);
            positionMarker = mapAdapter.addMarker(options);
            final MapCameraParams params = MapCameraParams.create()
                .setZoom(15)
                .setTarget(lastGpsInfo.latLng)
                .setRotate(lastGpsInfo.distance);
            mapAdapter.animateCamera(params, 100);
        } else {
            positionMarker.setPositionAndRotation(lastGpsInfo.latLng, 0);
            final MapCameraParams params = MapCameraParams.create()
                .setTarget(lastGpsInfo.latLng)
                .setZoom(mapAdapter.getCameraPosition(15).zoom)
                .setRotate(lastGpsInfo.distance);
            mapAdapter.animateCamera(params, 100);
        }

        // For the simple OSD modes, the three rows are forced hidden on every update.
        if (simpleOsd) {
            altitudeCurrentLayout.setVisibility(GONE);
            altitudeUpLayout.setVisibility(GONE);
            sensorSpeedLayout.setVisibility(GONE);
        }
        ViewHelper.setVisible(true, modeButton);
        // The mode button is made visible on every update, including where applyViewMode hid it
        // for a device GPS status of -99. The data panel is shown only in data mode.
        ViewHelper.setVisible(!mapMode, panelOsdNormal);
    }

    /**
     * Outside map mode this only records the requested state, which applyViewMode later reads.
     * Passing VISIBLE also hides the speed bar immediately.
     */
    public void setCycleSpeedVisible(int visible) {
        cycleSpeedVisible = visible == View.VISIBLE;
        if (mapMode) {
            speedCycleLayout.setVisibility(visible);
        }
        if (cycleSpeedVisible) {
            findViewById(R.id.ll_speed_bar).setVisibility(GONE);
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_btn_mode:
                    // Toggles between map mode and data mode.
                    setViewMode(!mapMode);
                    break;
                case R.id.iv_location:
                    // Recentering does nothing before the first fix, and it keeps the current
                    // zoom.
                    if (lastGpsInfo != null) {
                        final MapCameraParams params = MapCameraParams.create()
                            .setTarget(lastGpsInfo.latLng)
                            .setZoom(mapAdapter.getCameraPosition(15).zoom)
                            .setRotate(lastGpsInfo.distance);
                        mapAdapter.animateCamera(params, 100);
                    }
                    break;
                case R.id.iv_offline:
                    // The offline map screen opens with the last fix, or with null when no fix has
                    // arrived yet.
                    ScreenLauncher.openOfflineMap(getContext(), lastGpsInfo != null ? lastGpsInfo.latLng : null);
                    break;
                default:
                    break;
            }
        }
    };

    // Swallows clicks on the panel.
    public static void onSelfClick(View v){
    }

    public void setViewMode(boolean map) {
        mapMode = map;
        applyViewMode();
    }

    /**
     * Builds one of the two layouts from mapMode and the visibility flags. Each branch sets every
     * shared view's visibility, so calling it again reproduces the same state.
     */
    public final void applyViewMode() {
        if (mapMode) {
            mapAdapter.onResume();
            modeButton.setVisibility(VISIBLE);
            modeButton.setBackgroundResource(R.drawable.nav_icon_close_b);
            mapView.setVisibility(VISIBLE);
            // In map mode the round speed view replaces the speed bar once cycle speed is on, and
            // the tire bar is kept if it has been created.
            if (cycleSpeedVisible) {
                findViewById(R.id.ll_speed_bar).setVisibility(GONE);
                findViewById(R.id.speed_cycle_layout).setVisibility(VISIBLE);
                if (tireBarVisible) {
                    tireBarLayout.setVisibility(VISIBLE);
                }
            } else {
                findViewById(R.id.ll_speed_bar).setVisibility(VISIBLE);
            }
            findViewById(R.id.ll_panel_osd_map).setVisibility(VISIBLE);
            panelOsdNormal.setVisibility(GONE);
            previewResWarnText.setVisibility(View.GONE);
            // The hint is posted to the icon's queue, so it runs after this call returns. Only the
            // first switch into map mode triggers it.
            if (!offlineTipShown) {
                offlineTipShown = true;
                offlineIcon.post(this::showOfflineHint);
            }
        } else {
            mapAdapter.onPause();
            modeButton.setVisibility(VISIBLE);
            modeButton.setBackgroundResource(R.drawable.gps_btn_toggle_mode);
            mapView.setVisibility(GONE);
            findViewById(R.id.ll_speed_bar).setVisibility(GONE);
            // The resolution warning shows only for car dashcams, and it is hidden again when the
            // tire bar is shown.
            previewResWarnText.setVisibility(OemUtils.isCarDashcam(null) ? View.VISIBLE : View.GONE);
            findViewById(R.id.ll_panel_osd_map).setVisibility(GONE);
            findViewById(R.id.speed_cycle_layout).setVisibility(GONE);
            panelOsdNormal.setVisibility(VISIBLE);
            if (tireBarVisible) {
                tireBarLayout.setVisibility(VISIBLE);
                previewResWarnText.setVisibility(View.GONE);
            }
            // A connected device whose GPS status is -99 gets neither the mode button nor the data
            // panel.
            if (curDevice != null && curDevice.status.gpsStatus == -99) {
                modeButton.setVisibility(GONE);
                panelOsdNormal.setVisibility(GONE);
            }
        }
    }

    /**
     * Builds the tire views on first use, which also switches to the tire-bar layout. A reading is
     * bad when either its pressure status or its temperature status is nonzero, and a bad reading
     * turns the icon and all three texts to the warning style. An invalid reading shows -- but
     * keeps the status colours. isFront picks the slot and stores the info for refreshTireInfos.
     */
    public final void updateTireInfo(TiredInfo tiredInfo) {
        if (frontTireIcon == null) {
            initTireViews();
        }
        boolean isValid = tiredInfo.isValid;
        boolean isBad = (tiredInfo.tireStatus != 0 || tiredInfo.tempStatus != 0);
        if (tiredInfo.isFront) {
            frontTireInfo = tiredInfo;
            frontTireIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), isBad ? R.drawable.tire_pressure_warn : R.drawable.tire_pressure_normal));
            frontTireValueText.setText(isValid ? tiredInfo.tiredStr + tiredInfo.tireUnit : "--");
            frontTempText.setText(isValid ? tiredInfo.temperature + tiredInfo.tempUnit : "--");
            frontTireLabel.setTextColor(getContext().getColor(isBad ? R.color.color_front_warn : R.color.color_font_normal));
            frontTireValueText.setTextColor(getContext().getColor(isBad ? R.color.color_front_warn : R.color.color_font_normal));
            frontTempText.setTextColor(getContext().getColor(isBad ? R.color.color_front_warn : R.color.color_font_normal));
        } else {
            rearTireInfo = tiredInfo;
            rearTireIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), isBad ? R.drawable.tire_pressure_warn : R.drawable.tire_pressure_normal));
            rearTireValueText.setText(isValid ? tiredInfo.tiredStr + tiredInfo.tireUnit : "--");
            rearTempText.setText(isValid ? tiredInfo.temperature + tiredInfo.tempUnit : "--");
            rearTireLabel.setTextColor(getContext().getColor(isBad ? R.color.color_front_warn : R.color.color_font_normal));
            rearTireValueText.setTextColor(getContext().getColor(isBad ? R.color.color_front_warn : R.color.color_font_normal));
            rearTempText.setTextColor(getContext().getColor(isBad ? R.color.color_front_warn : R.color.color_font_normal));
        }
    }

    @SuppressLint("SetTextI18n")
    public final void updateVoltInfo(VoltInfo voltInfo) {
        if (voltIcon == null) {
            initTireViews();
        }
        boolean isValid = voltInfo.isValid;
        boolean isBad = voltInfo.status != 0;
        voltIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), isBad ? R.drawable.battery_voltage_warn : R.drawable.battery_voltage_normal));
        voltText.setText(isValid ? voltInfo.value + "V" : "--");
        voltText.setTextColor(getContext().getColor(isBad ? R.color.color_front_warn : R.color.color_font_normal));
    }

    /**
     * Shows the offline map tip anchored to the offline icon.
     */
    private void showOfflineHint() {
        OfflineMapTips.showOfflineMapTip(getContext(), offlineIcon);
    }
}
