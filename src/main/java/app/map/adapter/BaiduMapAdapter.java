/*
 * Adapts the Baidu map SDK to the shared map-controller contract. The base constructor hands the
 * view to setMapView. initMap then fetches the BaiduMap, creates the view, applies the zoom limits
 * and installs the SDK listeners, and only after that do overlay, camera and UI-setting calls take
 * effect. Until initMap has run, baiduMap and uiSettings are null, so the setters quietly do
 * nothing and the add methods return null. SDK callbacks are turned into the app's own types
 * (VLatlng, MapCameraParams, MapOverlayHolder, PoiInfo) and passed to the click and status
 * listeners held by the base class, and each zoom change also refreshes the cached viewport
 * measurements.
 */
package app.map.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import app.functional.VoidCallback;
import app.geo.PositionUtil;
import app.map.options.CircleOptions2;
import app.map.options.MarkerOptions2;
import app.map.options.PolylineOptions2;
import app.map.overlay.MapCircle;
import app.map.overlay.MapMarker;
import app.map.overlay.MapPolyline;
import app.maps.util.MapCameraParams;
import app.maps.util.MapOverlayHolder;
import app.maps.util.PoiInfo;
import app.maps.util.ZoomLevel;
import app.util.FileLogger;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.dalterex.app.core.libs.maps.modle.MapType;

public class BaiduMapAdapter extends BaseMapAdapter<com.baidu.mapapi.map.MapView, BaiduMap, com.baidu.mapapi.map.UiSettings> {
    /**
     * Null until initMap reads it from the map, which is why every UI setter checks it first.
     */
    public com.baidu.mapapi.map.UiSettings uiSettings;
    /**
     * Assigned through setMapView while the base constructor runs; because the field has no
     * initializer, that assignment survives the subclass field initialization that follows, and
     * adding an explicit initializer would reset it.
     */
    public com.baidu.mapapi.map.MapView mapView;
    /**
     * Set only in initMap; setupMapListeners and screenToLatLng dereference it, so both rely on
     * initMap having succeeded first.
     */
    public BaiduMap baiduMap;
    public static final float DFT_BDMAP_ZOOM = 14;
    public BaiduMapAdapter(Context context, com.baidu.mapapi.map.MapView mapView) {
        super(context, mapView);
    }

    @Override
    public MapType getMapType() {
        return MapType.BAIDU;
    }

    @Override
    public void setCompassEnabled(boolean enabled) {
        if (uiSettings != null) {
            uiSettings.setCompassEnabled(enabled);
        }
    }

    @Override
    public void setRotateEnabled(boolean enabled) {
        if (uiSettings != null) {
            uiSettings.setRotateGesturesEnabled(enabled);
        }
    }

    @Override
    public void setOverlookingEnabled(boolean enabled) {
        if (uiSettings != null) {
            uiSettings.setOverlookingGesturesEnabled(enabled);
        }
    }

    @Override
    public void setScaleControlVisible(boolean visible) {
        if (mapView != null) {
            mapView.showScaleControl(visible);
        }
    }

    @Override
    public void setZoomControlsVisible(boolean visible) {
        if (mapView != null) {
            mapView.showZoomControls(visible);
        }
    }

    @Override
    public void saveState(Bundle bundle) {
        mapView.onSaveInstanceState(bundle);
    }

    @Override
    public MapMarker addMarker(MarkerOptions2 markerOptions) {
        MapMarker mapMarker = null;
        if (markerOptions != null && this.baiduMap != null) {
            // The generic overlay returned by addOverlay is cast to Marker, and the options' tag
            // is copied onto the wrapper.
            Marker o = (Marker) this.baiduMap.addOverlay(markerOptions.toBaiduOptions());
            mapMarker = new MapMarker(o);
            mapMarker.tag = markerOptions.tag;
        }
        return mapMarker;
    }

    @Override
    public MapPolyline addPolyline(PolylineOptions2 polylineOptions) {
        if (polylineOptions != null && this.baiduMap != null) {
            Object o = this.baiduMap.addOverlay(polylineOptions.toBaiduOptions());
            // The polyline wrapper keeps the option's point list alongside the SDK polyline.
            return new MapPolyline<>((Polyline) o,polylineOptions.getPoints());
        }
        return null;
    }

    @Override
    public MapCircle addCircle(CircleOptions2 circleOptions) {
        if (circleOptions != null && this.baiduMap != null) {
            Object o = this.baiduMap.addOverlay(circleOptions.toBaiduOptions());
            return new MapCircle<>((Circle) o);
        }
        return null;
    }

    @Override
    public void animateToStatus(MapCameraParams mapCameraParams, int durationMill) {
        if (mapCameraParams!=null && baiduMap!=null) {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapCameraParams.toMapStatus());
            if (mapStatusUpdate != null) {
                // Durations below 1 ms are raised to 1, so 0 and -200 both become a 1 ms
                // animation.
                baiduMap.animateMapStatus(mapStatusUpdate, durationMill < 1 ? 1 : durationMill);
            }
        }
    }

    @Override
    public void onLowMemory() {
        // nothing
    }



    @Override
    public void initMap(VoidCallback readyListener) {
        if (mapView != null) {
            baiduMap = mapView.getMap();
            // The map handle is read before onCreate, and ready is flagged straight after, before
            // any load callback, so isReady can be true while isLoaded is still false.
            mapView.onCreate(context, null);

            this.ready = true;

            // Argument order is max then min: with BAIDU_MAPZOOM = {4, 18.6f} the zoom is limited
            // to 4..18.6.
            baiduMap.setMaxAndMinZoomLevel(BAIDU_MAPZOOM[1] , BAIDU_MAPZOOM[0]);

            uiSettings = baiduMap.getUiSettings();
            // Must follow the baiduMap assignment above, since every listener registration
            // dereferences it.
            setupMapListeners();

            try {
                // clear the dim-behind flag of the hosting activity window
                if (this.context instanceof Activity) {
                    Window window = ((Activity) this.context).getWindow();
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
            } catch (Exception e) {
                FileLogger.errorException("BaiduMapAdapter", e);
            }

            if (readyListener != null) {
                // Called synchronously on the calling thread; when mapView is null it is never
                // called and ready stays false.
                readyListener.invoke();
            }
        } else {
            FileLogger.info("BaiduMapAdapter", "baiduMap is null by mapView");
        }

    }

    /**
     * Converts a screen pixel to map coordinates through the current projection; returns null for
     * a null point or when no projection is available yet, and expects initMap to have set
     * baiduMap.
     */
    public com.dalterex.app.core.libs.maps.modle.VLatlng screenToLatLng(Point point) {
        if (point == null) {
            return null;
        }
        Projection projection = this.baiduMap.getProjection();
        if (projection == null) {
            FileLogger.verbose("BaiduMapAdapter", "fromScreenLocation fail : bdMap.getProjection == null");
            return null;
        }
        LatLng latLng = projection.fromScreenLocation(point);
        return new com.dalterex.app.core.libs.maps.modle.VLatlng(latLng);
    }

    public final void setupMapListeners() {
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                loaded = true;
                if (statusListener != null) {
                    statusListener.onMapLoaded();
                }
            }
        });

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChange(final MapStatus mapStatus) {
                FileLogger.verbose("BaiduMapAdapter", "MapStatus zoom=" + mapStatus.zoom);
                // computeViewport with sample points
                if (viewport == null || viewport.zoom!= mapStatus.zoom) {
                    int width = mapView.getWidth(), height = mapView.getHeight();
                    // A view not yet laid out reports a size of 0; measurement is then skipped and
                    // the old viewport, possibly null, is kept.
                    if (width > 0 && height > 0) {
                        // Samples three corners; for a 1080 by 1920 view these are pixels (0,0),
                        // (1080,0) and (0,1920).
                        com.dalterex.app.core.libs.maps.modle.VLatlng tl = screenToLatLng(new Point(0 , 0));
                        com.dalterex.app.core.libs.maps.modle.VLatlng tr = screenToLatLng(new Point(width , 0));
                        com.dalterex.app.core.libs.maps.modle.VLatlng dl = screenToLatLng(new Point(0,height));
                        if (tl != null && tr != null && dl != null) {
                            double worldLgt, worldLat, scrLgtMeters, scrLatMeters;
                            // Ground distance along the top edge and down the left edge in meters,
                            // together with the absolute latitude and longitude spans in degrees,
                            // form the scale stored in the ZoomLevel.
                            scrLgtMeters = PositionUtil.distanceMeters(tl,tr);
                            scrLatMeters = PositionUtil.distanceMeters(tl,dl);

                            worldLat = Math.abs(tl.latitude - dl.latitude);
                            worldLgt = Math.abs(tl.longitude - tr.longitude);

                            viewport = new ZoomLevel(mapStatus.zoom,width , height, scrLgtMeters, scrLatMeters, worldLat, worldLgt);
                        }
                    }
                }

                if (statusListener!=null) {
                    // The listener hears about every status change, whether or not the viewport
                    // was recomputed.
                    statusListener.onMapStatusChange(new MapCameraParams<>(mapStatus));
                }
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

            }

        });


        baiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                if (clickListener != null) {
                    clickListener.onMapLongClick(new com.dalterex.app.core.libs.maps.modle.VLatlng(latLng));
                }
            }
        });

        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (clickListener != null) {
                    // The listener's boolean is handed back to the SDK as the click result; with
                    // no listener, false is returned.
                    return clickListener.onMarkerClick(new MapOverlayHolder(marker));
                }
                return false;
            }
        });

        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (clickListener != null) {
                    clickListener.onMapClick(new com.dalterex.app.core.libs.maps.modle.VLatlng(latLng));
                }
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
                if (clickListener != null) {
                    // POI taps are routed separately from plain map taps and wrapped in PoiInfo.
                    clickListener.onMapPoiClick(new PoiInfo(mapPoi));
                }
            }
        });

        baiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDrag(Marker marker) {
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
            }

            @Override
            public void onMarkerDragStart(Marker marker) {
            }
        });
    }

    @Override
    public void setMapView(Context context, com.baidu.mapapi.map.MapView mapView) {
        // Runs from the base constructor, before this subclass's own constructor body; it only
        // stores the view, and initMap does the SDK setup.
        this.mapView = mapView;
    }


}
