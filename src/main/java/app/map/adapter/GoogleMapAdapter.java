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

import i4.h_2;
import i4.j_2;

/**
 * Adapter over the Google map view; the map object arrives asynchronously through initMap, and
 * calls made before that are no-ops.
 */
public class GoogleMapAdapter extends BaseMapAdapter<com.google.android.gms.maps.MapView, i4.c_2, j_2> {
    public j_2 uiSettings;
    public com.google.android.gms.maps.MapView mapView;
    public i4.c_2 googleMap;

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
            uiSettings.c(enabled);
        }
    }

    @Override
    public void setCompassEnabled(boolean enabled) {
        if (uiSettings != null) {
            uiSettings.a(enabled);
        }
    }

    @Override
    public void setRotateEnabled(boolean enabled) {
        if (uiSettings != null) {
            uiSettings.b(enabled);
        }
    }

    @Override
    public void setScaleControlVisible(boolean visible) {
    }

    @Override
    public void setZoomControlsVisible(boolean visible) {
        if (uiSettings != null) {
            uiSettings.d(visible);
        }
    }

    @Override
    public void saveState(Bundle outState) {
        // State is saved only once the map is ready; earlier calls leave the bundle untouched.
        if (mapView != null && googleMap != null) {
            try {
                mapView.g(outState);
            } catch (Exception e) {
                FileLogger.errorException("GoogleMapAdapter", e);
            }
        }
    }

    @Override
    public MapMarker addMarker(MarkerOptions2 markerOptions) {
        if (markerOptions!= null && googleMap != null) {
            return new MapMarker(googleMap.b(markerOptions.toGoogleOptions()));
        }
        return null;
    }

    @Override
    public MapPolyline addPolyline(PolylineOptions2 polylineOptions) {
        if (polylineOptions != null && googleMap != null) {
             return new MapPolyline(googleMap.c(polylineOptions.toGoogleOptions()), polylineOptions.getPoints());
        }
        return null;
    }

    @Override
    public MapCircle addCircle(CircleOptions2 circleOptions) {
        if (circleOptions!= null && googleMap !=null) {
            return new MapCircle(googleMap.a(circleOptions.toGoogleOptions()));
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
            i4.a_2 cameraUpdate = i4.b_2.a(cameraPosition);
            if (cameraUpdate != null) {
                // Durations below 1 ms are raised to 1, as in the Baidu adapter.
                googleMap.d(cameraUpdate, durationMill < 1 ? 1 : durationMill, null);
            }
        }
    }

    @Override
    public void onLowMemory() {
        if (mapView != null && googleMap != null) {
            mapView.d();
        }
    }

    private void onMapReady(VoidCallback readyListener, i4.c_2 googleMap) {
        this.googleMap = googleMap;
        // ready is set before uiSettings and listeners exist, so callers may briefly see ready
        // with a null uiSettings.
        this.ready = true;

        uiSettings = googleMap.f();
        setupMapListeners();

        if (readyListener != null) {
            readyListener.invoke();
        }
    }

    @Override
    public void initMap(VoidCallback readyListener) {
        // Completes later through a callback, unlike the Baidu adapter, which is ready when this
        // returns.
        mapView.a(googleMap -> {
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

        if (point != null && this.googleMap != null) {
            h_2 projection = this.googleMap.e();
            if (projection == null) {
                FileLogger.info("GoogleMapAdapter", "fromScreenLocation fail : ggMap.getProjection == null");
                return null;
            }
            LatLng latLng = projection.a(point);
            ret = new com.dalterex.app.core.libs.maps.modle.VLatlng(latLng);
        }
        return ret;
    }

    public final void setupMapListeners() {
        googleMap.g(new i4.c_2.b_2() {
            @Override
            public void a(CameraPosition cameraPosition) {
                FileLogger.verbose("GoogleMapAdapter", "MapStatus zoom="+cameraPosition.b);
                // reset zoomlevel
                if (cameraPosition.b > GOOGLE_MAPZOOM[1]) {
                    animateToZoom(cameraPosition, GOOGLE_MAPZOOM[1]);
                }

                // Recomputed only on zoom change and once the view has a size, using the same
                // three-corner projection as the Baidu adapter.
                if (viewport == null || viewport.zoom != cameraPosition.b) {
                    int width = mapView.getWidth(), height = mapView.getHeight();
                    if (width > 0 && height > 0) {
                        com.dalterex.app.core.libs.maps.modle.VLatlng tl = screenToLatLng(new Point(0 , 0));
                        com.dalterex.app.core.libs.maps.modle.VLatlng tr = screenToLatLng(new Point(width , 0));
                        com.dalterex.app.core.libs.maps.modle.VLatlng dl = screenToLatLng(new Point(0,height));
                        if (tl != null && tr != null && dl != null) {
                            double worldLgt, worldLat, scrLgtMeters, scrLatMeters;
                            scrLgtMeters = PositionUtil.distanceMeters(tl,tr);
                            scrLatMeters = PositionUtil.distanceMeters(tl,dl);

                            worldLat = Math.abs(tl.latitude - dl.latitude);
                            worldLgt = Math.abs(tl.longitude - tr.longitude);

                            viewport = new ZoomLevel(cameraPosition.b,width , height, scrLgtMeters, scrLatMeters, worldLat, worldLgt);
                        }
                    }
                }

                if (statusListener != null) {
                    statusListener.onMapStatusChange(new MapCameraParams<>(cameraPosition));
                }
            }
        });

        googleMap.i(new i4.c_2.d_2() {
            @Override
            public void onMapLoaded() {
                loaded = true;
                if (statusListener != null) {
                    statusListener.onMapLoaded();
                }
            }
        });

        googleMap.h(new i4.c_2.c_3() {
            @Override
            public void a(LatLng latLng) {
                if (clickListener != null) {
                    clickListener.onMapClick(new com.dalterex.app.core.libs.maps.modle.VLatlng(latLng));
                }
            }
        });

        googleMap.j(new i4.c_2.e_2() {
            @Override
            public void a(LatLng latLng) {
                if (clickListener!= null) {
                    clickListener.onMapLongClick(new com.dalterex.app.core.libs.maps.modle.VLatlng(latLng));
                }
            }
        });

        googleMap.k(new i4.c_2.f_2() {
            @Override
            public boolean a(k4.e_2 marker) {
                if (clickListener != null) {
                    return clickListener.onMarkerClick(new MapOverlayHolder(marker));
                }
                return false;
            }
        });
        googleMap.l(new i4.c_2.g_2() {
            @Override
            public void a(k4.e_2 marker) {
            }

            @Override
            public void b(k4.e_2 marker) {
            }

            @Override
            public void c(k4.e_2 marker) {
            }
        });
    }

    @Override
    public void setMapView(Context context, com.google.android.gms.maps.MapView mapView) {
        this.mapView = mapView;
        // Runs while the superclass constructor is still executing, before this class's own fields
        // are initialized.
        i4.d_2.a(context);
        mapView.b(null);
    }

    public void animateToZoom(CameraPosition cameraPosition, float zoom) {
        if (cameraPosition!=null && googleMap!=null) {
            // Copies the current camera and changes only the zoom, keeping target, tilt and
            // bearing.
            i4.a_2 cameraUpdate = i4.b_2.a(new CameraPosition.a_2(cameraPosition).e(zoom).b());
            if (cameraUpdate != null) {
                googleMap.d(cameraUpdate, 1, null);
            }
        }
    }
}
