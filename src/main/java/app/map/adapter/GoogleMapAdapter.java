/*
 * Adapts the Google Maps SDK to the shared map-controller contract. The base constructor passes
 * the view to setMapView, which initializes the SDK and calls the view's onCreate. initMap then
 * requests the GoogleMap asynchronously, and onMapReady stores it, reads the UI settings, installs
 * listeners and finally invokes the ready callback. Before that callback googleMap and uiSettings
 * are null, so setters, overlays and camera moves do nothing or return null. Camera changes cap
 * the zoom at GOOGLE_MAPZOOM[1], refresh the cached viewport measurements and, like taps and
 * marker clicks, are forwarded to the base listeners.
 */
package app.map.adapter;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;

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
import app.maps.util.ZoomLevel;
import app.util.FileLogger;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.dalterex.app.core.libs.maps.modle.MapType;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.Marker;

public class GoogleMapAdapter extends BaseMapAdapter<com.google.android.gms.maps.MapView, GoogleMap, UiSettings> {
    /**
     * Null until onMapReady, which is why each UI setter checks it.
     */
    public UiSettings uiSettings;
    /**
     * Assigned from the base constructor via setMapView; having no initializer keeps that
     * assignment from being reset afterwards.
     */
    public com.google.android.gms.maps.MapView mapView;
    public GoogleMap googleMap;

    public GoogleMapAdapter(Context context, com.google.android.gms.maps.MapView mapView) {
        super(context, mapView);
    }

    @Override
    public MapType getMapType() {
        return MapType.GOOGLE;
    }

    @Override
    public void setOverlookingEnabled(boolean enabled) {
        if (uiSettings != null) {
            uiSettings.setTiltGesturesEnabled(enabled);
        }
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
    public void setScaleControlVisible(boolean visible) {
    }

    @Override
    public void setZoomControlsVisible(boolean visible) {
        if (uiSettings != null) {
            // Zoom-control visibility maps onto the SDK's zoom-controls setting.
            uiSettings.setZoomControlsEnabled(visible);
        }
    }

    @Override
    public void saveState(Bundle outState) {
        // State is saved only once the map exists, and SDK exceptions are logged rather than
        // propagated.
        if (mapView != null && googleMap != null) {
            try {
                mapView.onSaveInstanceState(outState);
            } catch (Exception e) {
                FileLogger.errorException("GoogleMapAdapter", e);
            }
        }
    }

    @Override
    public MapMarker addMarker(MarkerOptions2 markerOptions) {
        if (markerOptions!= null && googleMap != null) {
            return new MapMarker(googleMap.addMarker(markerOptions.toGoogleOptions()));
        }
        return null;
    }

    @Override
    public MapPolyline addPolyline(PolylineOptions2 polylineOptions) {
        if (polylineOptions != null && googleMap != null) {
             return new MapPolyline(googleMap.addPolyline(polylineOptions.toGoogleOptions()), polylineOptions.getPoints());
        }
        return null;
    }

    @Override
    public MapCircle addCircle(CircleOptions2 circleOptions) {
        if (circleOptions!= null && googleMap !=null) {
            return new MapCircle(googleMap.addCircle(circleOptions.toGoogleOptions()));
        }
        return null;
    }

    @Override
    public void animateToStatus(MapCameraParams mapCameraParams, int durationMill) {
        if (mapCameraParams!=null && googleMap!=null) {
            CameraPosition cameraPosition = mapCameraParams.toCameraPosition();
            if (cameraPosition == null) {
                return;
            }
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
            if (cameraUpdate != null) {
                // Durations below 1 ms are raised to 1, e.g. 0 becomes 1; no completion callback
                // is passed.
                googleMap.animateCamera(cameraUpdate, durationMill < 1 ? 1 : durationMill, null);
            }
        }
    }

    @Override
    public void onLowMemory() {
        // Forwarded only after the map is ready.
        if (mapView != null && googleMap != null) {
            mapView.onLowMemory();
        }
    }

    /**
     * Runs in the getMapAsync callback. googleMap must be assigned before setupMapListeners
     * because each registration dereferences it, and the caller's callback comes last so it sees a
     * fully configured adapter.
     */
    private void onMapReady(VoidCallback readyListener, GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.ready = true;

        uiSettings = googleMap.getUiSettings();
        setupMapListeners();

        if (readyListener != null) {
            readyListener.invoke();
        }
    }

    @Override
    public void initMap(VoidCallback readyListener) {
        // Returns at once; the ready callback runs later, when the SDK delivers the map.
        mapView.getMapAsync(googleMap -> {
            onMapReady(readyListener, googleMap);
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public com.dalterex.app.core.libs.maps.modle.VLatlng screenToLatLng(Point point) {
        com.dalterex.app.core.libs.maps.modle.VLatlng ret = null;

        // Returns null when the point is null, the map is not ready yet or no projection is
        // available.
        if (point != null && this.googleMap != null) {
            Projection projection = this.googleMap.getProjection();
            if (projection == null) {
                FileLogger.info("GoogleMapAdapter", "fromScreenLocation fail : ggMap.getProjection == null");
                return null;
            }
            LatLng latLng = projection.fromScreenLocation(point);
            ret = new com.dalterex.app.core.libs.maps.modle.VLatlng(latLng);
        }
        return ret;
    }

    public final void setupMapListeners() {
        googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                FileLogger.verbose("GoogleMapAdapter", "MapStatus zoom="+cameraPosition.zoom);
                // reset zoomlevel
                if (cameraPosition.zoom > GOOGLE_MAPZOOM[1]) {
                    animateToZoom(cameraPosition, GOOGLE_MAPZOOM[1]);
                }

                // The viewport records the zoom before the cap. For example, zoom 18 is stored;
                // the correction then fires a change at 17.1, which differs, so measurement runs
                // again at the capped zoom.
                if (viewport == null || viewport.zoom != cameraPosition.zoom) {
                    int width = mapView.getWidth(), height = mapView.getHeight();
                    // A size of 0 means the view has no layout yet; the old viewport, possibly
                    // null, is kept.
                    if (width > 0 && height > 0) {
                        // The top-left, top-right and bottom-left pixels give the top and left
                        // edge lengths in meters and the latitude and longitude spans in degrees.
                        com.dalterex.app.core.libs.maps.modle.VLatlng tl = screenToLatLng(new Point(0 , 0));
                        com.dalterex.app.core.libs.maps.modle.VLatlng tr = screenToLatLng(new Point(width , 0));
                        com.dalterex.app.core.libs.maps.modle.VLatlng dl = screenToLatLng(new Point(0,height));
                        if (tl != null && tr != null && dl != null) {
                            double worldLgt, worldLat, scrLgtMeters, scrLatMeters;
                            scrLgtMeters = PositionUtil.distanceMeters(tl,tr);
                            scrLatMeters = PositionUtil.distanceMeters(tl,dl);

                            worldLat = Math.abs(tl.latitude - dl.latitude);
                            worldLgt = Math.abs(tl.longitude - tr.longitude);

                            viewport = new ZoomLevel(cameraPosition.zoom,width , height, scrLgtMeters, scrLatMeters, worldLat, worldLgt);
                        }
                    }
                }

                if (statusListener != null) {
                    // Notified on every camera change, including the one caused by the zoom
                    // correction above.
                    statusListener.onMapStatusChange(new MapCameraParams<>(cameraPosition));
                }
            }
        });

        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                loaded = true;
                if (statusListener != null) {
                    statusListener.onMapLoaded();
                }
            }
        });

        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (clickListener != null) {
                    clickListener.onMapClick(new com.dalterex.app.core.libs.maps.modle.VLatlng(latLng));
                }
            }
        });

        googleMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                if (clickListener!= null) {
                    clickListener.onMapLongClick(new com.dalterex.app.core.libs.maps.modle.VLatlng(latLng));
                }
            }
        });

        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (clickListener != null) {
                    // The listener's boolean is handed back to the SDK; false is returned when no
                    // listener is set.
                    return clickListener.onMarkerClick(new MapOverlayHolder(marker));
                }
                return false;
            }
        });
        googleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {
            }

            @Override
            public void onMarkerDrag(Marker marker) {
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
            }
        });
    }

    @Override
    public void setMapView(Context context, com.google.android.gms.maps.MapView mapView) {
        this.mapView = mapView;
        // The SDK is initialized and onCreate is called with no saved state before any map is
        // requested; this runs during the base constructor, so context and mapView here are the
        // constructor's arguments.
        MapsInitializer.initialize(context);
        mapView.onCreate(null);
    }

    public void animateToZoom(CameraPosition cameraPosition, float zoom) {
        if (cameraPosition!=null && googleMap!=null) {
            // Copies the given position, replaces only the zoom, and animates over 1 ms.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder(cameraPosition).zoom(zoom).build());
            if (cameraUpdate != null) {
                googleMap.animateCamera(cameraUpdate, 1, null);
            }
        }
    }
}
