/*
 * Layout that hosts one map view of a chosen provider and exposes it through a MapController.
 * getAdapter or initMapView builds the view once, adds it full size as a child and caches the
 * controller in adapter, so later calls return the same controller. getDefaultMapType picks the
 * provider from the map settings service and the China-map requirement. onInterceptTouchEvent
 * stops a registered parent from stealing drags that start inside the map, and lets an optional
 * listener decide interception.
 */
package com.dalterex.app.core.libs.maps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.functional.ThrowingFunction;

import locator.ServiceLocator;

import app.map.controller.MapController;

import app.map.adapter.BaiduMapAdapter;
import app.map.adapter.EmptyMapAdapter;
import app.map.adapter.GoogleMapAdapter;

import app.util.FileLogger;
import app.util.ViewHelper;

import app.util2.SystemUtils;

import com.baidu.mapapi.map.MapView;
import com.dalterex.app.core.libs.maps.modle.MapType;

public class VMapView extends LinearLayout {

    public ViewGroup parentView;
    public Dialog dialog;
    public MapController adapter;
    public MapType mapType;
    /**
     * Mirrors the last request sent to parentView: false while a touch inside the map is in
     * progress, true after its ACTION_UP.
     */
    public boolean interceptEnabled = true;
    public ThrowingFunction<MotionEvent, Boolean> interceptTouchEventListener;

    public VMapView(Context context) {
        super(context);
    }

    public VMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * BAIDU is returned only when Baidu is supported and a China map is required; otherwise no
     * China-map requirement gives GOOGLE, and a requirement without Baidu support gives EMPTY_MAP.
     * Example: supported and not required returns GOOGLE.
     */
    public static MapType getDefaultMapType() {
        boolean supportedBaiduMap = ServiceLocator.getInstance().services.mapSettings.isBaiduMapSupported();
        if (supportedBaiduMap) {
            if (SystemUtils.isChinaMapRequired()) {
                FileLogger.verbose("VMapView", "map： use baidu.");
                return MapType.BAIDU;
            }
            if (!SystemUtils.isChinaMapRequired()) {
                return MapType.GOOGLE;
            }
            return MapType.EMPTY_MAP;
        }
        if (!SystemUtils.isChinaMapRequired()) {
            return MapType.GOOGLE;
        }
        return MapType.EMPTY_MAP;
    }

    /**
     * The first call fixes the map: once adapter is set, later calls return it and ignore mapType.
     * If mapType matches no branch, such as null, nothing is added and null is returned, though
     * mapType is still stored.
     */
    public MapController initMapView(MapType mapType) {
        if (adapter != null)
            return adapter;
        this.mapType = mapType;
        if (MapType.BAIDU == mapType) {
            MapView baiduMapView = new MapView(getContext());
            addView(baiduMapView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            adapter = new BaiduMapAdapter(getContext(), baiduMapView);
        } else if (MapType.GOOGLE == mapType) {
            com.google.android.gms.maps.MapView mapView = new com.google.android.gms.maps.MapView(getContext());
            addView(mapView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            adapter = new GoogleMapAdapter(getContext(), mapView);
            // A nonzero result means Google Play services is unavailable; the error dialog needs
            // an Activity context, so the cast fails for any other Context, and request code 10 is
            // what that Activity receives back.
            int e = com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext());
            if (e != 0) {
                dialog = com.google.android.gms.common.GooglePlayServicesUtil.getErrorDialog(e, (Activity) getContext(), 10);
                dialog.show();
            }
        } else if (MapType.EMPTY_MAP == mapType) {
            FrameLayout frameLayout = new FrameLayout(getContext());
            addView(frameLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            adapter = new EmptyMapAdapter(getContext(), frameLayout);
        }
        return adapter;
    }
    public void setParentView(ViewGroup viewGroup) {
        this.parentView = viewGroup;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Acts only when a parent was registered through setParentView, and only for events inside
        // this view.
        if (parentView != null) {
            if (ViewHelper.isTouchInside(this, ev)) {
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    parentView.requestDisallowInterceptTouchEvent(false);
                    interceptEnabled = true;
                } else {
                    parentView.requestDisallowInterceptTouchEvent(true);
                    interceptEnabled = false;
                }
            }
        }
        ThrowingFunction<MotionEvent, Boolean> listener = interceptTouchEventListener;
        if (listener != null) {
            try {
                return listener.invoke(ev).booleanValue();
            } catch (Throwable e) {
                // a failing listener falls back to the default handling
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public MapController getAdapter() {
        return initMapView(mapType == null ? getDefaultMapType() : mapType);
    }

    public MapType getMapType() {
        return mapType;
    }

    public void setInterceptTouchEventListener(ThrowingFunction<MotionEvent, Boolean> interceptTouchEventListener) {
        this.interceptTouchEventListener = interceptTouchEventListener;
    }
}
