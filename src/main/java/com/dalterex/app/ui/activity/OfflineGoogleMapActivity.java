/*
 * Shows a Google map with a marker on one location: the intent's "MAP_LATLNG" extra, else the last
 * known location, else a fresh fix fetched in the background. When the map finishes loading, its
 * listener calls onActionLocation, which places the marker or starts requestLocation. Each
 * onResume pings off the main thread, and when that fails it offers a dialog that opens Wi-Fi
 * settings, or shows a toast if Wi-Fi is disabled. firstFocus and confirmDialog are shared by the
 * resume check, the focus handler and showLoadingTip so that the loading indicator does not
 * reappear after a failed check or over the dialog.
 */
package com.dalterex.app.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import app.async.AsyncTask2;
import app.map.overlay.MapMarker;
import app.maps.util.MapCameraParams;
import app.share.ActivityUtils;
import app.toast.ToastUtil;
import app.util.FileLogger;
import app.util2.NetworkUtils;
import app.share.StringUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.libs.maps.VMapView;
import com.dalterex.app.core.libs.maps.modle.MapType;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.base.ui.activity.InternetActivity;

import dialog.BaseDialog2;

import app.map.controller.MapController;

import app.map.options.MarkerOptions2;

/**
 * Google离线地图
 */
public class OfflineGoogleMapActivity extends InternetActivity {
    /**
     * Created in onCreate from the VMapView; every lifecycle override forwards to it, so it must
     * be set before them.
     */
    public MapController<?, ?, ?> mapView;
    /**
     * Created on the first updateMarker call that can place it, then only moved.
     */
    public MapMarker<?, ?> marker;
    public PhoneService phoneService;
    public CameraService cameraService;

    /**
     * Stays null until the intent, the last known location or requestLocation supplies a value.
     */
    public VLatlng location;
    /**
     * Cleared by the first window focus or by a failed connectivity check, so only the first focus
     * can open the loading indicator.
     */
    public boolean firstFocus = true;
    /**
     * Kept so a second dialog is not stacked on a showing one, and so showLoadingTip stays quiet
     * while it is visible.
     */
    public BaseDialog2 confirmDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_google_map_layout);
        setStatusBar(Color.TRANSPARENT, !StringUtils.isBlank(getString(R.string.status_bar_black)));

        phoneService = DalterexSDK.getModule(PhoneService.class);
        cameraService = DalterexSDK.getModule(CameraService.class);
        this.location = getIntent().getParcelableExtra("MAP_LATLNG");
        // Falls back to the last known location when the caller passed none.
        if (location == null) {
            location = phoneService.locMgr.getLastLatlng();
        }
        mapView = ((VMapView) findViewById(R.id.mapview)).initMapView(MapType.GOOGLE);
        mapView.setMapListener(new MapController.SimpleMapListener() {
            @Override
            public void onMapLoaded() {
                // Uses the same path as the location button, with a null view.
                onActionLocation(null);
            }
        });
        // The my-location layer is switched on only once the map reports ready.
        mapView.setOnMapReadyCallback(() -> enableMyLocation());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        showLoadingTip();
        // The ping can block for up to 8000 ms, so it runs in the background.
        new AsyncTask2<Object, Boolean>("checkInternet") {
            @Override
            public Boolean doInBackground(Object param) {
                // When the current camera device reports a connection, the ping is skipped and the
                // result counts as no internet.
                if (cameraService.isCurDevConnected()) {
                    return false;
                }
                return NetworkUtils.pingUrl("http://www.google.com", 8000L);
            }

            @Override
            public void onPostExecute(Boolean isConnect) {
                // The activity may have been destroyed while the ping ran.
                if (isDestroyed()) {
                    return;
                }
                // A successful check does nothing here, so the loading indicator stays until the
                // map-loaded path dismisses it.
                if (!isConnect) {
                    firstFocus = false;
                    dismissLoading();
                    // The dialog is offered only while Wi-Fi is enabled; otherwise a generic
                    // network-error toast is shown.
                    if (networkMgr.wifiHandler.checkWifiIsEnable()) {
                        showConfirmDialog();
                    } else {
                        ToastUtil.showShort(R.string.comm_network_err);
                    }
                }
            }
        }.execute();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (firstFocus) {
            firstFocus = false;
            showLoadingTip();
        }
    }

    public final void updateMarker() {
        // Does nothing until the map is ready and a location is known, so early callers simply
        // return.
        if(!this.mapView.isMapReady()) return;
        if (location == null) return;
        if (marker == null) {
            MarkerOptions2 options = new MarkerOptions2();
            options.setIcon(R.drawable.gps_icon_point_01);
            options.setPosition(this.location);
            this.marker = mapView.addMarker(options);
            // Both branches centre the camera on the location at zoom 15 with an animation
            // argument of 100.
            mapView.animateCamera(MapCameraParams.create().setZoom(15.0F).setTarget(this.location), 100);
        } else {
            marker.setPosition(this.location);
            mapView.animateCamera(MapCameraParams.create().setZoom(15.0F).setTarget(this.location), 100);
        }
    }

    public void onActionLocation(View view) {
        try {
            updateMarker();
            // A new fix is requested only when no location is known and the location check passes;
            // otherwise the loading indicator is closed.
            if (location == null && ActivityUtils.checkLocationEnabled(true)) {
                requestLocation();
            } else {
                dismissLoading();
            }
        } catch (Exception e) {
            // Failures are only logged, so the map-loaded callback cannot crash the screen.
            FileLogger.errorWithThrowable(tag, "onActionLocation", e);
        }
    }

    public final void requestLocation() {
        showLoading(10);
        new AsyncTask2<Object, Object>() {
            @Override
            public void onPostExecute(Object loc) {
                if (loc != null) {
                    // A null fix keeps the previous location, and updateMarker then returns early
                    // if that is still null.
                    location = (VLatlng) loc;
                }
                updateMarker();
                dismissLoading();
            }

            @Override
            public Object doInBackground(Object param) {
                return phoneService.locMgr.getLocation(5);
            }
        }.execute();
    }

    public final void showLoadingTip() {
        // Skips the indicator once the map has loaded or while the Wi-Fi dialog is showing.
        if (mapView != null && mapView.isLoaded()) {
            return;
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }
        showLoading(60);
    }

    public final void showConfirmDialog() {
        // Guards against opening a second dialog while one is visible.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }
        confirmDialog = new BaseDialog2(this, "showConfirmDialog");
        confirmDialog.setMessageLayout(BaseDialog2.LayoutType.TWO_BUTTON_VIEW);
        confirmDialog.setInfoTextStyled(getString(R.string.offline_map_promp_google), 0);
        confirmDialog.showDescription(getString(R.string.dlg_title_info));
        confirmDialog.setFirstButtonText(getString(R.string.comm_btn_cancel));
        confirmDialog.setFirstButtonListener((view) -> onCancelClick(view));
        confirmDialog.setSecondButtonText(getString(R.string.goto_close_wifi));
        confirmDialog.setSecondButtonListener((view) -> onOpenWifiSettings(view));
        confirmDialog.showForActivity(this);
    }

    private void onCancelClick(View view){
        confirmDialog.dismiss();
    }

    private void onOpenWifiSettings(View view) {
        confirmDialog.dismiss();
        ActivityUtils.openWifiSettings(this);
    }

    private void enableMyLocation() {
        this.mapView.setMyLocationEnabled(true);
    }
}
